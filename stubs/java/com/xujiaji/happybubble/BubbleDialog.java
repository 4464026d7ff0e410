/* Small replacement for HappyBubble's BubbleDialog (com.xujiaji.happybubble, not served): a Dialog
 * showing its content in a bubble right under the clicked view (above it when there is no room
 * below), with the arrow pointing at the view. */
package com.xujiaji.happybubble;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

public class BubbleDialog extends Dialog {

    private final BubbleLayout bubbleLayout;
    private View contentView;
    private View clickedView;
    private boolean calBar;
    private int offsetX;
    private int offsetY;

    public BubbleDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        bubbleLayout = new BubbleLayout(context);
        setCanceledOnTouchOutside(true);
    }

    public BubbleDialog addContentView(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        contentView = view;
        bubbleLayout.removeAllViews();
        bubbleLayout.addView(view);
        return this;
    }

    /** The view the bubble points at. */
    public BubbleDialog setClickedView(View view) {
        clickedView = view;
        return this;
    }

    /** Whether the status bar height is taken off the anchor's screen position (the window starts below it). */
    public BubbleDialog calBar(boolean cal) {
        calBar = cal;
        return this;
    }

    public BubbleDialog setOffsetX(int offsetX) {
        this.offsetX = offsetX;
        return this;
    }

    public BubbleDialog setOffsetY(int offsetY) {
        this.offsetY = offsetY;
        return this;
    }

    public View getContentView() {
        return contentView;
    }

    public BubbleLayout getBubbleLayout() {
        return bubbleLayout;
    }

    @Override
    public void show() {
        if (bubbleLayout.getParent() == null) {
            setContentView(bubbleLayout);
        }
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            position(window);
        }
        super.show();
    }

    private void position(Window window) {
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        int screenW = dm.widthPixels;
        int screenH = dm.heightPixels;
        int bar = calBar ? statusBarHeight() : 0;

        int[] loc = new int[2];
        int anchorW = 0;
        int anchorH = 0;
        if (clickedView != null) {
            clickedView.getLocationOnScreen(loc);
            anchorW = clickedView.getWidth();
            anchorH = clickedView.getHeight();
        } else {
            loc[0] = screenW / 2;
            loc[1] = screenH / 2;
        }
        int anchorCenterX = loc[0] + anchorW / 2;

        // The bubble starts below the clicked view and moves above it only when there is no room
        // below, so callers cannot choose a side; HappyBubble's BubbleDialog also lets callers
        // pick a left, top, right or bottom position.
        bubbleLayout.setLook(BubbleLayout.Look.TOP);
        bubbleLayout.measure(View.MeasureSpec.makeMeasureSpec(screenW, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(screenH, View.MeasureSpec.AT_MOST));
        int w = bubbleLayout.getMeasuredWidth();
        int h = bubbleLayout.getMeasuredHeight();

        int x = Math.max(0, Math.min(screenW - w, anchorCenterX - w / 2 + offsetX));
        int y = loc[1] + anchorH + offsetY - bar;
        if (y + h > screenH - bar && loc[1] - bar - offsetY - h >= 0) {
            bubbleLayout.setLook(BubbleLayout.Look.BOTTOM);
            y = loc[1] - bar - offsetY - h;
        }
        bubbleLayout.setLookPosition(anchorCenterX - x);

        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.TOP | Gravity.LEFT;
        lp.x = x;
        lp.y = Math.max(0, y);
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
    }

    private int statusBarHeight() {
        int id = getContext().getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? getContext().getResources().getDimensionPixelSize(id) : 0;
    }
}
