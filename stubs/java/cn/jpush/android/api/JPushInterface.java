/* Stand-in for JPush (not served): there is no push server; nothing is ever pushed. Alias and tags are
 * kept here and reported as set (code 0) to the callback, later on the main thread. */
package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public class JPushInterface {

    private static String alias;
    private static Set<String> tags = Collections.emptySet();

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void setAliasAndTags(Context context, final String alias, final Set<String> tags,
                                       final TagAliasCallback callback) {
        JPushInterface.alias = alias;
        JPushInterface.tags = tags == null ? Collections.<String>emptySet() : new LinkedHashSet<>(tags);
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Always 0 here; the SDK gives a nonzero code when setting fails.
                callback.gotResult(0, alias, tags);
            }
        });
    }
}
