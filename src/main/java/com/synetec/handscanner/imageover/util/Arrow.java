/*
 * Draws a red arrow as a custom View inside a RelativeLayout and lets the user reshape it by
 * touch. The head is a triangle whose tip sits at the view's left edge, and the shaft is a thin
 * rectangle. On a press, the touch listener sorts the point into head, middle or tail zones,
 * records start positions and publishes them to static fields of ImageOverLaysActivity. Moves then
 * do different things by zone: a middle drag translates the view, a head drag rotates and
 * stretches it around the tail end, and a tail drag rotates and stretches it around the left
 * pivot. setlineParams must run before the view draws or is touched, because it builds the path,
 * the shaft rect and the touch zones.
 */
package com.synetec.handscanner.imageover.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synetec.handscanner.manage.ui.ImageOverLaysActivity;
import com.synetec.handscanner.util.CommonUtil;
import com.synetec.wmsboard.R;

/**
 * 画箭头的类
 *
 */
public class Arrow extends View {
    int raw = 30;

    Context context;

    /**
     * Set on ACTION_DOWN and read on ACTION_MOVE; it is forced to -1 only when the keyboard flag
     * is 1, so later moves do nothing.
     */
    public int ontuchIsWho = -1;// -1没有，0，头，1中部，2，尾

    /**
     * Screen coordinates of the view's top-left, captured on each press; it is the base for every
     * translation and length computed during the drag.
     */
    PointF lineviewPoint = new PointF(); // 箭头View左上角的点
    PointF lineEndPoint = new PointF(); // 箭头View的终点
    /**
     * Read by setTranslation as the press origin that is subtracted from the given coordinates.
     */
    PointF statPress = new PointF();

    // 箭头总长度，箭头高度，箭头宽度，箭杆高和宽
    int lineWidth, lineHeight, headHeight, trangleHeight, lineSize, trangleWidth;
    // 箭头需旋转的角度
    float lineRotation;
    // 移动坐标值
    int positionX, positionY;
    // 箭头view在屏幕的坐标
    int[] location1;

    /**
     * rect is the drawn shaft; the other three are touch zones in view-local pixels, rebuilt by
     * initTouchRect.
     */
    Rect rect, arrowRect, lineMiddleRect, lineRect;

    // 附属属性
    // View内添加的textview
    TextView tvView;

    // View内添加的箭头起始的view
    public View leftView;

    /**
     * Gap left between the shaft's right end and the view's right edge in setlineParams,
     * lineEndTouch and setRightRotate.
     */
    private int rightPading;

    // 画笔
    Paint paint;

    // 画三角型
    Path path;

    Matrix matrix = new Matrix();

    public Arrow(Context context, RelativeLayout relativeLayout) {
        super(context);
        this.context = context;

        trangleHeight = CommonUtil.dip2px(context, 15); // 箭头三角高
        trangleWidth = CommonUtil.dip2px(context, 20); // 箭头三角宽

        // 杆
        rightPading = CommonUtil.dip2px(context, 20);
        lineSize = CommonUtil.dip2px(context, 1);
        location1 = new int[2];
        // Only the y value is used: subtracting it turns screen y into the layout's y for
        // setTranslationY.
        relativeLayout.getLocationOnScreen(location1);

        // 定义笔刷
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(getResources().getColor(R.color.red_color));
        paint.setStyle(Paint.Style.FILL);
    }

    // 创建指定长度和宽度的箭头（原始）
    public void setlineParams(int headHeight, Arrow lineView, Context context) {
        // Creates the path, rect and touch zones that onDraw and the listener dereference, so it
        // must be called first.
        this.headHeight = headHeight;
        lineWidth = CommonUtil.dip2px(context, 200);

        lineHeight = CommonUtil.dip2px(context, 30);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(lineWidth, lineHeight);
        // The same value is used for X and Y, which places the arrow one third of the screen width
        // from both the left and the top.
        float x = CommonUtil.getScreenWidth(context) / 3;
        lineView.setX(x);
        lineView.setY(x);
        // The listener is an inner class, so it always works on this Arrow's fields even when
        // lineView is a different instance.
        lineView.setOnTouchListener(new LineOntuchListener());
        lineView.setLayoutParams(params);

        // 画出三角形
        path = new Path();
        // The tip is at x 0, mid-height, and the base is at trangleWidth. With a density of 1
        // (lineHeight 30, trangleHeight 15), the base runs from y 7 to y 22.
        path.moveTo(0, lineHeight / 2);// 此点为多边形的顶点
        path.lineTo(trangleWidth, lineHeight / 2 - trangleHeight / 2);// 此点为多边形的底点
        path.lineTo(trangleWidth, lineHeight / 2 + trangleHeight / 2);// 此点为多边形的底点
        path.close(); // 使这些点构成封闭的多边形

        // 画出直线
        rect = new Rect(trangleWidth, lineHeight / 2 - lineSize, lineWidth - rightPading, lineHeight / 2 + lineSize); // 左，上，右，下

        // Zones follow the current lineWidth. For 200 px they are head 0–40, middle 40–140 and
        // tail 140–180; the literal 20 is in pixels, not dp.
        initTouchRect();
    }

    /**
     * 初始化触摸区域
     */
    private void initTouchRect() {
        // 箭头rect
        arrowRect = new Rect(0, 0, (int) (lineWidth * 0.2), lineHeight); // 左，上，右，下
        // 箭杆中部
        lineMiddleRect = new Rect((int) (lineWidth * 0.2), 0, lineWidth - (int) (lineWidth * 0.2) - 20, lineHeight); // 左，上，右，下
        // 箭尾
        lineRect = new Rect(lineWidth - (int) (lineWidth * 0.2) - 20, 0, lineWidth - 20, lineHeight); // 左，上，右，下
    }

    /**
     * Overwrites lineWidth and lineHeight on every measure pass: an AT_MOST spec gives 200 dp by
     * 23 dp, and any other spec gives the spec size, so resizing through layout params feeds back
     * into lineWidth.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 得到传入模式
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        if (widthSpecMode == MeasureSpec.AT_MOST) {// 如果没有指定明确大小则设置为需要的大小
            lineWidth = CommonUtil.dip2px(context, 200);
        } else {
            lineWidth = MeasureSpec.getSize(widthMeasureSpec);
        }

        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {// 如果没有指定明确大小则设置为需要的大小
            lineHeight = CommonUtil.dip2px(context, 23);
        } else {
            lineHeight = MeasureSpec.getSize(heightMeasureSpec);
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * 画箭头的东西
     */
    @Override
    protected void onDraw(Canvas canvas) {
        // path and rect are null until setlineParams has run.
        canvas.drawPath(path, paint);
        canvas.drawRect(rect, paint);
    }

    /**
     * 设置旋转轴心
     *
     * @param picView
     * @param pivot
     * @param pivot2
     */
    private void setPivot(View picView, float pivot, float pivot2) {
        picView.setPivotX(pivot);
        picView.setPivotY(pivot2);
    }

    /**
     * 检查触摸的是首尾中哪部分
     */
    public class LineOntuchListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View picView, MotionEvent event) {
            // getAction() keeps pointer-index bits, so secondary-pointer events land in default.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Head is tested before tail, and tail before middle. A point outside every
                    // zone returns false, letting the event pass to views below.
                    if (arrowRect.contains((int) event.getX(), (int) event.getY())) {
                        ontuchIsWho = 0;
                    } else if (lineRect.contains((int) event.getX(), (int) event.getY())) {
                        ontuchIsWho = 2;
                    } else if (lineMiddleRect.contains((int) event.getX(), (int) event.getY())) {
                        ontuchIsWho = 1;
                    } else {
                        return false;
                    }


                    // While the keyboard flag is 1, a press only hides the keyboard and is
                    // consumed; the -1 makes the following moves no-ops.
                    if (ImageOverLaysActivity.isShowKeyInput == 1) {
                        ontuchIsWho = -1;
                        CommonUtil.hiddenInput(context, picView);
                        return true;
                    }
                    // Publishes the raw start point, type 2 and the touched view for the activity
                    // to read.
                    ImageOverLaysActivity.firstX = event.getRawX();
                    ImageOverLaysActivity.firstY = event.getRawY();
                    ImageOverLaysActivity.type = 2;
                    ImageOverLaysActivity.currentView = picView;

                    // The raw press point is the origin of the drag deltas in the middle and head
                    // cases.
                    positionX = (int) event.getRawX();
                    positionY = (int) event.getRawY();

                    int[] location = new int[2];
                    picView.getLocationOnScreen(location);
                    lineviewPoint.set(location[0], location[1]);

                    // Needs lineviewPoint from the lines above and uses the rotation from before
                    // this drag.
                    initLineEndPoint();

                    break;
                case MotionEvent.ACTION_MOVE:
                    switch (ontuchIsWho) {
                        case 0:

                            arrowTouch(event);
                            return false;

                        case 1:

                            // Translation equals the start location plus the finger delta. For
                            // example, a start at (300, 500), a layout at screen y 100 and a move
                            // of (+10, +20) give translation (310, 420).
                            setPivot(picView, 0f, picView.getHeight() / 2);
                            setTranslationX(event.getRawX() - positionX + lineviewPoint.x);
                            setTranslationY(event.getRawY() - positionY + (lineviewPoint.y - location1[1]));
                            break;

                        case 2:

                            setPivot(picView, 0f, picView.getHeight() / 2);
                            lineEndTouch(event);
                            return false;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    //用于首尾中点
                    initTouchRect();
                    // Zones are rebuilt from the lineWidth left by the drag, so the next press
                    // hits the resized arrow.
                    return false;
                default:
                    break;
            }
            return true;

        }
    }

    /**
     * 计算终点坐标
     */
    private void initLineEndPoint() {
        // The end point is the start point plus lineWidth along the rotation, then shifted half a
        // height perpendicular. At 0° this gives (x + lineWidth, y + lineHeight/2), the
        // right-middle of the view. At exactly 180° the else branch is taken.
        double currentRotation = getRotation();
        lineRotation = (float) (currentRotation * Math.PI / 180);

        Log.e("rotation", "Rotation=" + getRotation() + " Math.sin(lineRotation)=" + Math.sin(lineRotation) + "" + "  Math.cos(lineRotation)=" + Math.cos(lineRotation));

        float pX = lineviewPoint.x + (float) Math.cos(lineRotation) * lineWidth;
        float pY = lineviewPoint.y + (float) Math.sin(lineRotation) * lineWidth;

        /**
         * 下面部分是调整角度,如果为正只，看图很简单，点+高，直接代数运算看起来负担过重，且容易出错，就用if else
         * 代替
         */

        // 情况一，0-90正数
        if (0 < lineRotation && lineRotation < Math.PI / 2) {
            pX -= (float) Math.sin(lineRotation) * lineHeight / 2;
            pY += (float) Math.cos(lineRotation) * lineHeight / 2;

            // 情况二，0-(-90)负数
        } else if (0 >= lineRotation && lineRotation > -Math.PI / 2) {
            pX -= (float) Math.sin(lineRotation) * lineHeight / 2;
            pY += (float) Math.cos(lineRotation) * lineHeight / 2;

            // 大于90小于180正数
        } else if (Math.PI > lineRotation && lineRotation >= Math.PI / 2) {
            pX -= (float) Math.sin(lineRotation) * lineHeight / 2;
            pY += (float) Math.cos(lineRotation) * lineHeight / 2;

            // 其余情况，-180到-90负数
        } else {
            pX += (float) Math.sin(lineRotation) * lineHeight / 2;
            pY -= (float) Math.cos(lineRotation) * lineHeight / 2;
        }

        lineEndPoint.set(pX, pY);
    }

    /**
     * 箭头处触摸平移和旋转
     *
     * @param event
     */
    private void arrowTouch(MotionEvent event) {

        // 第一步，角度大小，长度
        // 大小
        // 把中心点设为定点
        setPivotX(lineWidth);
        setPivotY(lineHeight / 2);

        // Vector from the fixed tail end to the finger, nudged by half the view height on the side
        // chosen by the current rotation.
        float lineEndX = event.getRawX() - lineEndPoint.x;
        float lineEndY = event.getRawY() - lineEndPoint.y;

        // 如果角度大于90或小于-90，向上偏移
        if (Math.abs(lineRotation) > Math.PI / 2) {
            lineEndY += getHeight() / 2;
        } else {
            lineEndY -= getHeight() / 2;
        }

        // The new length is the distance from the tail end to the finger.
        lineWidth = (int) Math.sqrt(lineEndX * lineEndX + lineEndY * lineEndY);
        // atan of absolute values gives 0–90°; the branches map it so the head faces the finger. A
        // finger straight left (x −100, y 0) hits the third branch and gives 0°. Left-up points
        // keep the raw angle.
        double lineEndrotation = Math.atan(Math.abs(lineEndY) / Math.abs(lineEndX)) * 180 / Math.PI;
        if (lineEndX >= 0 && lineEndY < 0) {
            // 右上为正
            lineEndrotation = 180 - lineEndrotation;
        } else if (lineEndX > 0 && lineEndY > 0) {
            // 右下为负
            lineEndrotation = -(180 - lineEndrotation);
        } else if (lineEndX < 0 && lineEndY >= 0) {
            // 左下为负
            lineEndrotation = -lineEndrotation;
        }

        // Rotates about the pivot set above, which used lineWidth from before this move.
        setRotation((float) lineEndrotation);
        // Changing the width triggers a layout pass, and onMeasure then resets lineWidth from the
        // exact spec.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getLayoutParams();
        layoutParams.width = lineWidth;
        setLayoutParams(layoutParams);

        // 第一步完成，变坐标
        setPivotX(0f);
        setPivotY(lineHeight / 2);

        // Same translation rule as a middle drag, made after the pivot has moved back to the
        // left-middle.
        float touchX = event.getRawX() - positionX + lineviewPoint.x;
        float touchY = event.getRawY() - positionY + (lineviewPoint.y - location1[1]);

        if (Math.abs(lineRotation) > Math.PI / 2) {
            touchY = touchY - lineHeight;
        }

        // 因为是顶部边线点记录，所以只能是附近点调整
        // 如果角度大于0小于90，向右下偏移
        if (0 < lineRotation && lineRotation < Math.PI / 2) {
            // Quarter-height perpendicular correction, with the same sign pattern per range as
            // initLineEndPoint.
            touchX -= (float) Math.sin(lineRotation) * lineHeight / 4;
            touchY += (float) Math.cos(lineRotation) * lineHeight / 4;

            // 0-(-90)负数
        } else if (0 >= lineRotation && lineRotation > -Math.PI / 2) {
            touchX -= (float) Math.sin(lineRotation) * lineHeight / 4;
            touchY += (float) Math.cos(lineRotation) * lineHeight / 4;

            // 大于90小于180正数
        } else if (Math.PI > lineRotation && lineRotation >= Math.PI / 2) {
            touchX -= (float) Math.sin(lineRotation) * lineHeight / 4;
            touchY += (float) Math.cos(lineRotation) * lineHeight / 4;

            // 其余情况，-180到-90负数
        } else {
            touchX += (float) Math.sin(lineRotation) * lineHeight / 4;
            touchY -= (float) Math.cos(lineRotation) * lineHeight / 4;
        }

        setTranslationX(touchX);
        setTranslationY(touchY);

        // 刷新箭身
        rect = new Rect(trangleWidth, lineHeight / 2 - lineSize, lineWidth, lineHeight / 2 + lineSize); // 左，上，右，下
        // After a head drag the shaft reaches the full width, with no right padding.
        invalidate();
    }

    /**
     * 拖动箭头并旋转适应方向
     *
     * @param event
     */
    private void lineEndTouch(MotionEvent event) {

        // 第一步：确定角度（一直处于原点，所以只需顾及大小）
        float lineEndX = event.getRawX() - lineviewPoint.x;
        // Vector from the left-middle of the view to the finger, since the left end stays at
        // lineviewPoint.
        float lineEndY = event.getRawY() - lineviewPoint.y - getHeight() / 2;

        lineWidth = (int) Math.sqrt(lineEndX * lineEndX + lineEndY * lineEndY);
        // Angle mapping for a tail drag. A finger at (100, −100) gives 45° mapped to −45°, which
        // turns the view counterclockwise so the tail follows upward.
        double lineEndrotation = Math.atan(Math.abs(lineEndY) / Math.abs(lineEndX)) * 180 / Math.PI;
        if (lineEndX >= 0 && lineEndY < 0) {
            // 右上为负
            lineEndrotation = -lineEndrotation;
        } else if (lineEndX < 0 && lineEndY <= 0) {
            // 左上为负
            lineEndrotation = -(180 - lineEndrotation);
        } else if (lineEndX < 0 && lineEndY >= 0) {
            // 左下为正
            lineEndrotation = 180 - lineEndrotation;
        }
        setRotation((float) lineEndrotation);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getLayoutParams();
        layoutParams.width = lineWidth;
        // The width change triggers a re-measure, and the rect below then redraws the shaft to the
        // new length.
        setLayoutParams(layoutParams);

        // 第二步：调整箭身
        rect = new Rect(trangleWidth, lineHeight / 2 - lineSize, lineWidth - rightPading, lineHeight / 2 + lineSize); // 左，上，右，下
        invalidate();
    }

    public void setTranslation(Arrow inputView, RelativeLayout relativeLayout, float totalWidth, float edgew, float contentHeight) {
        // Position is lineviewPoint plus the offset of the given coordinates from statPress; y is
        // made relative to the layout through location1.
        float x = totalWidth - statPress.x + lineviewPoint.x;
        float y = edgew - statPress.y + (lineviewPoint.y - location1[1]);
        inputView.setTranslationY(y);
        inputView.setTranslationX(x);
    }

    /**
     * 拖动箭头头处，箭头尾始终不动，箭头尾作为固定点，修改箭头 旋转角度，箭头长度
     *
     * @param inputView
     * @param relativeLayout
     */
    public void setRightRotate(Arrow inputView, RelativeLayout relativeLayout, float totalWidth, float edgew, int contentHeight) {
        // 第一步：确定角度（一直处于原点，所以只需顾及大小）
        float lineEndX = totalWidth - lineviewPoint.x;
        // Same geometry as lineEndTouch, but driven by the given coordinates and inputView's
        // height.
        float lineEndY = edgew - lineviewPoint.y - inputView.getHeight() / 2;

        lineWidth = (int) Math.sqrt(lineEndX * lineEndX + lineEndY * lineEndY);
        // The shaft rect and invalidate apply to this view, while the rotation below is applied to
        // inputView.
        rect = new Rect(trangleWidth, lineHeight / 2 - lineSize, lineWidth - rightPading, lineHeight / 2 + lineSize); // 左，上，右，下
        invalidate();
        // Same quadrant mapping as lineEndTouch: right-up gives −a, left-up gives −(180 − a),
        // left-down gives 180 − a, and right-down keeps a.
        double lineEndrotation = Math.atan(Math.abs(lineEndY) / Math.abs(lineEndX)) * 180 / Math.PI;
        if (lineEndX >= 0 && lineEndY < 0) {
            // 右上为负
            lineEndrotation = -lineEndrotation;
        } else if (lineEndX < 0 && lineEndY <= 0) {
            // 左上为负
            lineEndrotation = -(180 - lineEndrotation);
        } else if (lineEndX < 0 && lineEndY >= 0) {
            // 左下为正
            lineEndrotation = 180 - lineEndrotation;
        }
        inputView.setRotation((float) lineEndrotation);
    }

}
