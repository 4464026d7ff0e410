/*
 * Turns a frame into a swipeable row: ViewDragHelper moves the surface, and the callback limits it
 * to horizontal positions between closed (left padding) and open (left padding minus the menu
 * width). onViewReleased settles it open or closed, and computeScroll keeps that settle animation
 * running. Status is read from the surface's left edge; dispatchStatus compares it with mPreStatus
 * so onOpen and onClose fire only when it changes, and onLayout uses mPreStatus to keep an open
 * row open. Each gesture becomes either a horizontal drag, which claims the events from the
 * parent, or a tap, which closes an open row or clicks the enclosing list item.
 */
package com.synetec.handscanner.util;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 左滑显示菜单的行布局。
 * The last child is the surface (the row itself); the child before it is the bottom view (the
 * menu, e.g. 删除), laid out against the right edge behind the surface. Dragging the surface to
 * the left reveals the menu; releasing past half of it opens, otherwise it closes.
 */
public class SwipeLayout extends FrameLayout {

    /**
     * Every callback loop iterates over a copy of the list, so a listener may add or remove
     * listeners while being called.
     */
    public interface SwipeListener {
        void onStartOpen(SwipeLayout layout);

        void onOpen(SwipeLayout layout);

        void onStartClose(SwipeLayout layout);

        void onClose(SwipeLayout layout);

        /**
         * leftOffset is the surface's left minus the left padding: 0 when closed, minus the menu
         * width when open; topOffset is always 0.
         */
        void onUpdate(SwipeLayout layout, int leftOffset, int topOffset);

        /**
         * Velocities come from ViewDragHelper, in pixels per second.
         */
        void onHandRelease(SwipeLayout layout, float xvel, float yvel);
    }

    public enum Status {
        Middle, Open, Close
    }

    private ViewDragHelper mDragHelper;
    private final List<SwipeListener> mSwipeListeners = new ArrayList<SwipeListener>();
    private boolean mSwipeEnabled = true;
    private int mTouchSlop;
    /**
     * Raw screen coordinates of the down point, so movement of the parent does not shift them.
     */
    private float mDownX, mDownY;
    /**
     * True once the current gesture has moved past the slop, more horizontally than vertically.
     */
    private boolean mIsBeingDragged;
    /**
     * Last status reported to listeners; onLayout also reads it to place the surface.
     */
    private Status mPreStatus = Status.Close;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mDragHelper = ViewDragHelper.create(this, mDragCallback);
    }

    public View getSurfaceView() {
        if (getChildCount() == 0) return null;
        return getChildAt(getChildCount() - 1);
    }

    public View getBottomView() {
        if (getChildCount() < 2) return null;
        return getChildAt(getChildCount() - 2);
    }

    /**
     * The menu's measured width, which is the full drag range; 0 without a menu, so the surface
     * cannot move.
     */
    private int getDragDistance() {
        View bottom = getBottomView();
        return bottom == null ? 0 : bottom.getMeasuredWidth();
    }

    public void addSwipeListener(SwipeListener l) {
        mSwipeListeners.add(l);
    }

    public void removeSwipeListener(SwipeListener l) {
        mSwipeListeners.remove(l);
    }

    public void setSwipeEnabled(boolean enabled) {
        mSwipeEnabled = enabled;
    }

    public boolean isSwipeEnabled() {
        return mSwipeEnabled;
    }

    /**
     * Exact comparisons on the surface's left edge: with padding 0 and a 150px menu, left 0 is
     * Close, -150 is Open, -60 is Middle.
     */
    public Status getOpenStatus() {
        View surface = getSurfaceView();
        if (surface == null) return Status.Close;
        int left = surface.getLeft();
        if (left == getPaddingLeft()) return Status.Close;
        if (left == getPaddingLeft() - getDragDistance()) return Status.Open;
        return Status.Middle;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The surface is placed from mPreStatus, not from its current drag offset: at the open
        // spot when Open, otherwise at the left padding.
        View surface = getSurfaceView();
        View bottom = getBottomView();
        int left = getPaddingLeft();
        int top = getPaddingTop();
        if (surface != null) {
            int sl = left;
            if (mPreStatus == Status.Open) {
                sl = left - getDragDistance();
            }
            surface.layout(sl, top, sl + surface.getMeasuredWidth(), top + surface.getMeasuredHeight());
        }
        if (bottom != null) {
            // The menu's right edge is aligned with the inner right edge, behind the surface's
            // open gap.
            int right = getMeasuredWidth() - getPaddingRight();
            bottom.layout(right - bottom.getMeasuredWidth(), top, right, top + bottom.getMeasuredHeight());
        }
        // other children (if any) keep FrameLayout's placement
        for (int i = 0; i < getChildCount() - 2; i++) {
            View c = getChildAt(i);
            c.layout(left, top, left + c.getMeasuredWidth(), top + c.getMeasuredHeight());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // FrameLayout measures every child first; then the menu is remeasured to the surface's
        // height, e.g. a 40px menu beside a 72px row becomes exactly 72px tall with its width
        // kept.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // the bottom view is as tall as the row
        View bottom = getBottomView();
        View surface = getSurfaceView();
        if (bottom != null && surface != null && bottom.getMeasuredHeight() != surface.getMeasuredHeight()) {
            bottom.measure(MeasureSpec.makeMeasureSpec(bottom.getMeasuredWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(surface.getMeasuredHeight(), MeasureSpec.EXACTLY));
        }
    }

    private final ViewDragHelper.Callback mDragCallback = new ViewDragHelper.Callback() {
        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            // Only the surface can be grabbed, and only with swiping enabled and a menu present.
            return mSwipeEnabled && child == getSurfaceView() && getBottomView() != null;
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            // With padding 0 and a 150px menu, a requested left of -200 becomes -150 and +30
            // becomes 0.
            int min = getPaddingLeft() - getDragDistance();
            int max = getPaddingLeft();
            return Math.max(min, Math.min(max, left));
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            // Vertical movement is pinned at the top padding.
            return getPaddingTop();
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            // Reports the menu width as the horizontal range; 0 when there is no menu.
            return getDragDistance();
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            int offset = left - getPaddingLeft();
            // Moving left from Close starts opening and right from Open starts closing;
            // dispatchStatus then records Middle, so each start callback fires only on the first
            // step away from rest.
            if (mPreStatus == Status.Close && dx < 0) {
                for (SwipeListener l : new ArrayList<SwipeListener>(mSwipeListeners)) l.onStartOpen(SwipeLayout.this);
            } else if (mPreStatus == Status.Open && dx > 0) {
                for (SwipeListener l : new ArrayList<SwipeListener>(mSwipeListeners)) l.onStartClose(SwipeLayout.this);
            }
            for (SwipeListener l : new ArrayList<SwipeListener>(mSwipeListeners)) l.onUpdate(SwipeLayout.this, offset, 0);
            // Reports Open or Close when the surface reaches either end.
            dispatchStatus();
            invalidate();
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            for (SwipeListener l : new ArrayList<SwipeListener>(mSwipeListeners)) l.onHandRelease(SwipeLayout.this, xvel, yvel);
            int distance = getDragDistance();
            int left = releasedChild.getLeft() - getPaddingLeft();
            // Opens on a leftward fling faster than 800 px/s, or, unless flung right faster than
            // 800, when dragged past half the menu. With a 150px menu: released at -80 and no
            // speed opens, at -70 closes, at -140 flung right at 1000 closes.
            if (xvel < -800 || (xvel <= 800 && -left > distance / 2)) {
                open();
            } else {
                close();
            }
        }
    };

    /**
     * Sends onOpen or onClose only on a change into that status; leaving either end records
     * Middle, so the next arrival at an end fires again.
     */
    private void dispatchStatus() {
        Status status = getOpenStatus();
        if (status == mPreStatus) return;
        Status old = mPreStatus;
        mPreStatus = status;
        if (status == Status.Open) {
            for (SwipeListener l : new ArrayList<SwipeListener>(mSwipeListeners)) l.onOpen(this);
        } else if (status == Status.Close) {
            for (SwipeListener l : new ArrayList<SwipeListener>(mSwipeListeners)) l.onClose(this);
        } else if (old == Status.Close) {
            mPreStatus = Status.Middle;
        }
    }

    /** 打开菜单（带动画） */
    public void open() {
        View surface = getSurfaceView();
        if (surface == null || getBottomView() == null) return;
        // smoothSlideViewTo returns true when the surface still has to move, and computeScroll
        // continues the animation; false means it is already there, so the status is settled now.
        if (mDragHelper.smoothSlideViewTo(surface, getPaddingLeft() - getDragDistance(), getPaddingTop())) {
            ViewCompat.postInvalidateOnAnimation(this);
        } else {
            dispatchStatus();
        }
    }

    /** 收起菜单（带动画） */
    public void close() {
        View surface = getSurfaceView();
        if (surface == null) return;
        // Already at the closed spot: only the recorded status is updated and no onClose is sent.
        if (surface.getLeft() == getPaddingLeft()) {
            mPreStatus = Status.Close;
            return;
        }
        if (mDragHelper.smoothSlideViewTo(surface, getPaddingLeft(), getPaddingTop())) {
            ViewCompat.postInvalidateOnAnimation(this);
        } else {
            dispatchStatus();
        }
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        // computeScroll runs on every draw, so dispatchStatus is also reached while idle; it
        // returns early when the status has not changed.
        if (mDragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        } else {
            dispatchStatus();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!mSwipeEnabled) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getRawX();
                mDownY = ev.getRawY();
                mIsBeingDragged = false;
                mDragHelper.processTouchEvent(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getRawX() - mDownX;
                float dy = ev.getRawY() - mDownY;
                // With slop 16: dx 25, dy 10 is a drag; dx 25, dy 30 is not.
                if (!mIsBeingDragged && Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy)) {
                    mIsBeingDragged = true;
                    ViewGroup parent = (ViewGroup) getParent();
                    if (parent != null) parent.requestDisallowInterceptTouchEvent(true);
                }
                mDragHelper.processTouchEvent(ev);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A gesture that never became a drag is cancelled in the helper and left to the
                // child under the finger.
                if (mIsBeingDragged) {
                    mDragHelper.processTouchEvent(ev);
                } else {
                    mDragHelper.cancel();
                }
                break;
        }
        // Returning true takes the rest of the gesture from the child and sends it to
        // onTouchEvent.
        return mIsBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // With swiping off, touch handling falls back to FrameLayout.
        if (!mSwipeEnabled) {
            return super.onTouchEvent(ev);
        }
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            mDownX = ev.getRawX();
            mDownY = ev.getRawY();
        } else if (action == MotionEvent.ACTION_MOVE && !mIsBeingDragged) {
            float dx = ev.getRawX() - mDownX;
            float dy = ev.getRawY() - mDownY;
            if (Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy)) {
                mIsBeingDragged = true;
                ViewGroup parent = (ViewGroup) getParent();
                if (parent != null) parent.requestDisallowInterceptTouchEvent(true);
            }
        }
        // The helper sees every event, including the down, so it can capture the surface when this
        // view gets the gesture directly.
        mDragHelper.processTouchEvent(ev);
        if (action == MotionEvent.ACTION_UP && !mIsBeingDragged) {
            // a tap: an open row closes; a closed row is a click on the list item (or on this view)
            if (getOpenStatus() != Status.Close) {
                close();
            } else {
                performItemClickOrClick();
            }
        }
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            mIsBeingDragged = false;
        }
        // Always consumes, so the rest of the gesture keeps arriving here.
        return true;
    }

    private void performItemClickOrClick() {
        ViewParent parent = getParent();
        View child = this;
        // Walks up until an AdapterView, leaving child as the view directly inside it, the row
        // whose position can be looked up.
        while (parent instanceof View && !(parent instanceof AdapterView)) {
            child = (View) parent;
            parent = parent.getParent();
        }
        if (parent instanceof AdapterView) {
            AdapterView<?> adapterView = (AdapterView<?>) parent;
            int position = adapterView.getPositionForView(child);
            if (position != AdapterView.INVALID_POSITION) {
                adapterView.performItemClick(child, position, adapterView.getItemIdAtPosition(position));
                return;
            }
        }
        // Used when there is no enclosing AdapterView or the row has no valid position.
        performClick();
    }
}
