/*
 * Lets a list row be dragged sideways and thrown off the screen. dispatchTouchEvent records the
 * down point, the row under it and a velocity sample for each event. It sets isSlide once a move
 * is mostly horizontal past the touch slop, or fast enough. onTouchEvent then scrolls that row
 * with the finger and, on release, picks a direction from the fling speed or the dragged distance.
 * The Scroller animates the row and computeScroll steps it each frame; when the animation ends the
 * row is scrolled back to 0 before the listener is told the direction and position.
 */
package com.synetec.handscanner.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;
import android.widget.Scroller;

/**
 * 滑动删除的ListView。
 * A row dragged sideways follows the finger; released past a third of the width (or flung) it
 * slides off the screen, is put back, and the listener gets removeItem(direction, position).
 * Released short of that it springs back. setOnTouch(false) turns the sliding off (plain list).
 */
public class SlideCutListView extends ListView {

    /**
     * The side the row left the screen on, passed to RemoveListener.
     */
    public enum RemoveDirection {
        RIGHT, LEFT
    }

    /**
     * Called from computeScroll after the slide-off animation, once the row is back at scroll 0;
     * position is the list position pointToPosition found at ACTION_DOWN.
     */
    public interface RemoveListener {
        void removeItem(RemoveDirection direction, int position);
    }

    /** 手指滑动速度(像素/秒)超过它即视为甩出 */
    private static final int SNAP_VELOCITY = 600;

    /**
     * Animates the slide-off; while it is unfinished a new ACTION_DOWN is refused.
     */
    private final Scroller scroller;
    /**
     * Platform touch slop in pixels; a move must pass it horizontally to count as a row slide.
     */
    private final int touchSlop;
    /**
     * Obtained lazily on the first event of a gesture and recycled at its end; null between
     * gestures, which getScrollVelocity reads as speed 0.
     */
    private VelocityTracker velocityTracker;
    private RemoveListener removeListener;
    /**
     * Set by scrollRight or scrollLeft before the animation starts, and read in computeScroll when
     * it ends.
     */
    private RemoveDirection removeDirection;
    /** 是否允许滑动删除 */
    private boolean onTouch = true;
    /**
     * True once the current gesture has been judged a row slide; only then does onTouchEvent take
     * over from ListView.
     */
    private boolean isSlide = false;
    /**
     * List position under the down point, or INVALID_POSITION when the touch hit no row.
     */
    private int slidePosition = INVALID_POSITION;
    /**
     * The dragged row's child view; children are indexed from the first visible row, so position
     * 12 with first visible 10 is child 2.
     */
    private View itemView;
    /**
     * X of the last handled point: set at down, then advanced on every slide move so scrollBy gets
     * only the step since the previous event.
     */
    private int downX;
    private int downY;

    public SlideCutListView(Context context) {
        this(context, null);
    }

    public SlideCutListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public SlideCutListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        scroller = new Scroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setRemoveListener(RemoveListener removeListener) {
        this.removeListener = removeListener;
    }

    /** true: 行可以滑动删除; false: 不能滑动 */
    public void setOnTouch(boolean onTouch) {
        this.onTouch = onTouch;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // With sliding off, events go straight to ListView and no velocity is tracked.
        if (!onTouch) {
            return super.dispatchTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // 上一行还在滑动时不接新的手势
                if (!scroller.isFinished()) {
                    // Returning false for the down means the rest of this gesture is not delivered
                    // to the list.
                    return false;
                }
                addVelocityTracker(event);
                downX = (int) event.getX();
                downY = (int) event.getY();
                isSlide = false;
                slidePosition = pointToPosition(downX, downY);
                itemView = slidePosition == INVALID_POSITION ? null : getChildAt(slidePosition - getFirstVisiblePosition());
                break;
            case MotionEvent.ACTION_MOVE:
                addVelocityTracker(event);
                if (itemView != null && !isSlide) {
                    int dx = (int) event.getX() - downX;
                    int dy = (int) event.getY() - downY;
                    // A fast horizontal fling counts even inside the slop; otherwise dx must pass
                    // the slop while dy stays under it. With slop 16: dx 20, dy 5 slides; dx 20,
                    // dy 18 stays a list scroll.
                    if (Math.abs(getScrollVelocity()) > SNAP_VELOCITY
                            || (Math.abs(dx) > touchSlop && Math.abs(dy) < touchSlop)) {
                        isSlide = true;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A slide keeps its tracker because onTouchEvent, reached through
                // super.dispatchTouchEvent below, still reads the release velocity and recycles
                // it.
                if (!isSlide) {
                    recycleVelocityTracker();
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (onTouch && isSlide && itemView != null && slidePosition != INVALID_POSITION) {
            // Keeps ancestors from taking the gesture while the row follows the finger.
            requestDisallowInterceptTouchEvent(true);
            int x = (int) ev.getX();
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_MOVE:
                    // 行在滑动时取消列表自身的点击/按下状态
                    MotionEvent cancelEvent = MotionEvent.obtain(ev);
                    cancelEvent.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancelEvent);
                    cancelEvent.recycle();
                    // Positive scroll moves content left, so a finger going from x 100 to 130
                    // gives scrollBy(-30) and the row shifts 30px right.
                    itemView.scrollBy(downX - x, 0);
                    downX = x;
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // Positive velocity means the finger was moving right, in pixels per second.
                    int velocityX = getScrollVelocity();
                    if (velocityX > SNAP_VELOCITY) {
                        scrollRight();
                    } else if (velocityX < -SNAP_VELOCITY) {
                        scrollLeft();
                    } else {
                        scrollByDistanceX();
                    }
                    // The tracker is released and isSlide cleared so the next gesture is judged
                    // afresh.
                    recycleVelocityTracker();
                    isSlide = false;
                    return true;
                default:
                    // Other actions of a slide gesture are consumed so ListView does not react to
                    // them.
                    return true;
            }
        }
        return super.onTouchEvent(ev);
    }

    /** 行向右滑出 */
    private void scrollRight() {
        removeDirection = RemoveDirection.RIGHT;
        // Remaining distance to scrollX -width, i.e. fully off to the right: width 480, scrollX
        // -100 gives delta 380, a scroll by -380 to -480 lasting 380 ms.
        int delta = getWidth() + itemView.getScrollX();
        scroller.startScroll(itemView.getScrollX(), 0, -delta, 0, Math.abs(delta));
        postInvalidate();
    }

    /** 行向左滑出 */
    private void scrollLeft() {
        removeDirection = RemoveDirection.LEFT;
        // Remaining distance to scrollX +width, fully off to the left: width 480, scrollX 100
        // gives delta 380 and an end at 480.
        int delta = getWidth() - itemView.getScrollX();
        scroller.startScroll(itemView.getScrollX(), 0, delta, 0, Math.abs(delta));
        postInvalidate();
    }

    /** 松手时按滑过的距离决定滑出还是回到原位 */
    private void scrollByDistanceX() {
        int scrollX = itemView.getScrollX();
        // The threshold is a third of the width: with width 480 (160), scrollX 200 slides left,
        // -200 slides right, and 100 jumps back at once with no animation and no callback.
        if (scrollX >= getWidth() / 3) {
            scrollLeft();
        } else if (scrollX <= -getWidth() / 3) {
            scrollRight();
        } else {
            itemView.scrollTo(0, 0);
        }
    }

    @Override
    public void computeScroll() {
        // The last call that returns true already marks the Scroller finished, so the block below
        // runs once per animation.
        if (itemView != null && scroller.computeScrollOffset()) {
            itemView.scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
            if (scroller.isFinished()) {
                // 行滑出后放回原处,由回调决定这一行去哪里
                itemView.scrollTo(0, 0);
                if (removeListener != null) {
                    removeListener.removeItem(removeDirection, slidePosition);
                }
            }
        }
    }

    private void addVelocityTracker(MotionEvent event) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
    }

    private void recycleVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    private int getScrollVelocity() {
        if (velocityTracker == null) {
            return 0;
        }
        // Units of 1000 give pixels per second, the unit SNAP_VELOCITY is in.
        velocityTracker.computeCurrentVelocity(1000);
        return (int) velocityTracker.getXVelocity();
    }
}
