/*
 * Shows Android toasts in three ways: one shared toast reused for string messages, so a new
 * message replaces the text and duration of the one on screen; a fresh centered toast per call for
 * string resource ids; and a throttled path on the application context that cancels the previous
 * toast if it was shown under five seconds ago. Because gravity is never reset on the shared
 * toast, once showToast(Context, String) centers it, later showmToast calls stay centered too.
 */
package com.synetec.handscanner.util;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.synetec.handscanner.AppContext;

public class ToastUtil {
    /**
     * Created lazily by the first string call with that caller's context, then reused by every
     * later string call.
     */
    private static Toast mToast;
    /**
     * Used only by showToast(String); beforeTime holds the milliseconds of its last show and is 0
     * until the first call.
     */
    private static Toast lastToast ;
    private static long beforeTime;
    public void initToast(View view) {

    }

    /**
     * 显示吐司,多次显示吐司会替换之前的显示内容,显示时间为设置的时间
     *
     * @param ctx      上下文
     * @param msg      要显示的文本
     * @param duration 显示时间
     */
    public static void showmToast(Context ctx, String msg, int duration) {
        if (mToast == null) {
            mToast = Toast.makeText(ctx, msg, duration);
        } else {
            mToast.setText(msg);
            mToast.setDuration(duration);
        }
        mToast.show();
    }

    public static void showmToast(Context ctx, String msg) {
        if (mToast == null) {
            mToast = Toast.makeText(ctx, msg, Toast.LENGTH_LONG);
        } else {
            mToast.setText(msg);
            mToast.setDuration(Toast.LENGTH_LONG);
        }
        mToast.show();
    }

    /**
     * 显示吐司,多次显示吐司会替换之前的显示内容,显示时间为long,居中显示
     *
     * @param ctx 上下文
     * @param msg 要显示的文本
     */
    public static void showToast(Context ctx, String msg) {

        // An empty message returns before the shared toast is created or changed.
        if (StringUtil.isEmpty(msg))
            return;
        if (mToast == null) {
            mToast = Toast.makeText(ctx, msg, Toast.LENGTH_LONG);
        } else {
            mToast.setText(msg);
            mToast.setDuration(Toast.LENGTH_LONG);
        }
        mToast.setGravity(Gravity.CENTER, 0, 0);
        mToast.show();
    }

    /**
     * 每次新建吐司并居中显示,显示时间为short
     *
     * @param ctx 上下文
     * @param msg 要显示的文本资源 id,通过 R.string.xxx获得
     */
    public static void showToast(Context ctx, int msg) {
        Toast toast = Toast.makeText(ctx, msg, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();

    }

    /**
     * 每次新建吐司并居中显示,显示时间为设置的时间
     *
     * @param ctx      上下文
     * @param msg      要显示的文本资源 id,通过 R.string.xxx获得
     * @param duration 显示时间
     */
    public static void showToast(Context ctx, int msg, int duration) {
        Toast toast = Toast.makeText(ctx, msg, duration);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    public static void showToast(String content){
        // Example: a previous call at 1000 ms and this one at 4000 ms gives 3000 < 5000, so the
        // old toast is cancelled; at 7000 ms it is left alone. A new toast is created either way.
        if(System.currentTimeMillis()-beforeTime<5*1000){
            if(lastToast!=null){
                lastToast.cancel();
            }
        }
        // Uses the application context, so callers need no Context of their own.
        lastToast = Toast.makeText(AppContext.getInstance(),content,Toast.LENGTH_SHORT);
        lastToast.show();
        beforeTime = System.currentTimeMillis();
    }
}
