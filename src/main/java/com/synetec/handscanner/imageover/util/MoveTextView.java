/*
 * Draggable, resizable text label laid over a RelativeLayout for marking up an image. The
 * constructor records the layout's screen position. setlineParams styles the view and installs the
 * touch listener. On each press the listener stores the view's screen position and the raw press
 * point, then picks a mode. setTranslation uses those stored points to either move the view or
 * resize it, and setrotate turns it about the pivot chosen on the press. The listener also writes
 * ImageOverLaysActivity.type and currentView, which tie the pressed view to the activity.
 */
package com.synetec.handscanner.imageover.util;

import android.content.Context;
import android.graphics.PointF;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synetec.handscanner.manage.ui.ImageOverLaysActivity;
import com.synetec.handscanner.util.CommonUtil;
import com.synetec.wmsboard.R;

/**
 * 线View拖动效果类
 */



public class MoveTextView extends TextView {

    /**
     * Screen position of the view at the last press; it is the origin for both moving and
     * resizing.
     */
    PointF lineviewPoint = new PointF();
    /**
     * Raw screen point of the last press; moves are measured from it.
     */
    PointF statPress = new PointF();
    public int textType = 0;
    public String holeNumStr;
    public int holeStyle;
    public String holeStr;

    public String toothNumStr;
    public int toothStyle;
    public String toothStr;
    int headHeight;

    public String customStr;
    public String customStr2;
    public String customStr3;
    public String diameterStr;
    public String textStr;
    public String powerStr;
    public String electriCurrentStr;
    public String toothSize;
    public String voltageStr;
    public String toothThickness;

    Context context;
    /**
     * Mode chosen on press: 0 moves the view, 1 resizes it from its top-left corner.
     */
    int switchwhich = 0;
    /**
     * Set by setlineParams; the resize mode can only be chosen while this is true.
     */
    public boolean isShowBg = false;
    MoveTextView textView;
    /**
     * Captured once in the constructor; its y is subtracted to turn a screen y into a y inside the
     * layout.
     */
    int[] location1;// 布局在屏幕上的坐标

    public MoveTextView(Context context, int headHeight, RelativeLayout rl) {
        super(context);
        this.context = context;
        this.headHeight = headHeight;
        location1 = new int[2];
        rl.getLocationOnScreen(location1);
    }

    /**
     * @param context 上下文
     */
    public void setlineParams(MoveTextView lineView, Context context, int flag) {
        textView = lineView;
        this.textType = flag;

        this.setTextColor(getResources().getColor(R.color.red_color));
        this.setHintTextColor(getResources().getColor(R.color.red_color));
        this.setBackgroundResource(R.drawable.red_line_color);
        isShowBg = true;
        this.setHint("请输入值");

        this.setGravity(Gravity.CENTER);
        // Default size is 150×20 dp and the start position is (100 dp, 200 dp) inside the parent
        // layout.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                CommonUtil.dip2px(context, 150), CommonUtil.dip2px(context, 20));
        this.setLayoutParams(params);

        this.setX(CommonUtil.dip2px(context, 100));
        this.setY(CommonUtil.dip2px(context, 100) * 2);
        // The listener is attached to lineView, the view passed in, and the same params object is
        // given to both views.
        lineView.setOnTouchListener(new LineOntuchListener());
        lineView.setLayoutParams(params);
    }

    /**
     * 赋值
     *
     * @param valueStr 值
     */
    public void setvlaudate(String valueStr) {
        this.setText(valueStr);
    }

    /**
     * 设置锚点
     *
     * @param view 被设置的view
     * @param x    坐标x
     * @param y    坐标y
     */
    public static void setPivot(View view, float x, float y) {

        int[] location1 = new int[2];
        view.getLocationOnScreen(location1);
        view.setPivotX(x);
        view.setPivotY(y);
    }

    /**
     * Takes raw screen coordinates of the pointer. Example in mode 0: a press at (300, 500) on a
     * view at screen (200, 480), in a layout whose top is at screen y 100. Moving to (350, 520)
     * gives translation (350-300+200, 520-500+480-100) = (250, 400).
     */
    public void setTranslation(float x, float y) {
        if (switchwhich == 0) {
            float disx = x - statPress.x + lineviewPoint.x;
            float disy = y - statPress.y + lineviewPoint.y - location1[1];
            textView.setTranslationY(disy);
            textView.setTranslationX(disx);

        } else {
            // Resize: the new size is the distance from the view's top-left screen corner to the
            // pointer. For example, corner (200, 480) and pointer (500, 560) give 300×80 px.
            float lineX = x - lineviewPoint.x;
            float lineY = y - lineviewPoint.y;

            int lineWidth = (int) lineX;
            int lineHeight = (int) lineY;
            // Sizes no more than 20 dp tall or 30 dp wide are ignored, so the label cannot be
            // shrunk to nothing.
            if (lineHeight > CommonUtil.dip2px(context, 20) && lineWidth > CommonUtil.dip2px(context, 30)) {
                RelativeLayout.LayoutParams setparams = new RelativeLayout.LayoutParams(lineWidth, lineHeight);
                setGravity(Gravity.CENTER);
                setLayoutParams(setparams);
                // Setting the position again keeps the top-left corner in place while the size
                // changes.
                this.setX(lineviewPoint.x);
                this.setY(lineviewPoint.y - location1[1]);
            }

        }

    }

    public void setrotate(float f) {
        setRotation(f);
    }

    class LineOntuchListener implements OnTouchListener {

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            // Only ACTION_DOWN is handled; returning false lets the view's own touch handling
            // still run.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // While the keyboard is flagged as shown, a press only hides it and the event is
                // consumed.
                if (ImageOverLaysActivity.isShowKeyInput == 1) {
                    CommonUtil.hiddenInput(context, view);
                    return true;
                } else {
                    ImageOverLaysActivity.type = 1;
                    ImageOverLaysActivity.currentView = view;

                    int[] location = new int[2];
                    view.getLocationOnScreen(location);

                    // The pivot sits at the midpoint of the left edge, so setrotate turns the view
                    // about that point.
                    setPivot(view, 0, view.getHeight() / 2);
                    lineviewPoint.set(location[0], location[1]);
                    statPress.set(event.getRawX(), event.getRawY());

                    // The resize handle is the right third and bottom half of the view. On a
                    // 300×40 px view, that is a press at x ≥ 200 and y ≥ 20.
                    if (event.getX() >= view.getWidth() - view.getWidth() / 3
                            && event.getY() >= view.getHeight()
                            - view.getHeight() / 2 && isShowBg) {
                        switchwhich = 1;

                    } else {
                        switchwhich = 0;
                    }

                }
            }
            return false;
        }
    }
}
