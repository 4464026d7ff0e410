/*
 * Lays a full-size overlay over an activity's content view and switches it between loading,
 * network-error, failure and hidden states. The constructor builds and attaches the overlay
 * hidden; each show method sets the shared isNetworkErr flag and the visible parts. A tap on the
 * message runs the retry listener only while the network-error state is showing.
 */
package com.synetec.handscanner.util;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Loading state over an activity's content: a spinner while loading, a message for a network
 * error (a tap runs the retry listener) or a failure, and nothing once the content has loaded.
 */
public class LoadingUtil {
    private final FrameLayout layer;
    private final ProgressBar progressBar;
    private final TextView tvMessage;
    private View.OnClickListener netWorkErrListener;
    /**
     * True only between showNetworkErr and the next show call; it gates the retry tap.
     */
    private boolean isNetworkErr;

    public LoadingUtil(Activity activity) {
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        layer = new FrameLayout(activity);
        // A non-clickable layer does not take taps, so touches outside the message still reach the
        // content underneath.
        layer.setClickable(false);
        LinearLayout box = new LinearLayout(activity);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        progressBar = new ProgressBar(activity);
        tvMessage = new TextView(activity);
        tvMessage.setTextColor(Color.parseColor("#666666"));
        tvMessage.setGravity(Gravity.CENTER);
        tvMessage.setPadding(20, 20, 20, 20);
        box.addView(progressBar);
        box.addView(tvMessage);
        layer.addView(box, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // The listener field is read at tap time, so the retry listener can be set before or after
        // construction.
        tvMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isNetworkErr && netWorkErrListener != null) {
                    netWorkErrListener.onClick(v);
                }
            }
        });
        layer.setVisibility(View.GONE);
        // When the activity has no content view, the layer is never attached and the show methods
        // change only views that are not on screen.
        if (content != null) {
            content.addView(layer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public void setNetWrokErrnClickListener(View.OnClickListener listener) {
        netWorkErrListener = listener;
    }

    public void showLoading() {
        // The spinner must be made visible again here, because the error and failure states hide
        // it.
        isNetworkErr = false;
        layer.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        tvMessage.setText("加载中...");
    }

    public void showSuccess() {
        isNetworkErr = false;
        // Only the layer is hidden; the spinner and text keep their last state until the next show
        // call.
        layer.setVisibility(View.GONE);
    }

    public void showNetworkErr() {
        isNetworkErr = true;
        layer.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        tvMessage.setText("网络异常，点击重试");
    }

    public void showFailure() {
        isNetworkErr = false;
        layer.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        tvMessage.setText("加载失败");
    }
}
