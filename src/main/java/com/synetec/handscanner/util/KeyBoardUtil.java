package com.synetec.handscanner.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Showing and hiding the soft keyboard.
 */
public class KeyBoardUtil {

	/** Hides the keyboard of the activity's focused view. */
	public static void hideSoftInput(Activity activity) {
		View view = activity.getCurrentFocus();
		if (view == null) {
			// With nothing focused, the decor view's token still points the call at this window.
			view = activity.getWindow().getDecorView();
		}
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	/** Focuses view and shows the keyboard for it. */
	public static void showSoftInput(View view) {
		if (view == null) {
			return;
		}
		// The keyboard opens only for the focused view, so focus is forced first.
		view.setFocusable(true);
		view.setFocusableInTouchMode(true);
		view.requestFocus();
		InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
		}
	}

	/** As showSoftInput, a moment later (once a dialog holding view is on screen). */
	public static void showSoftInputDelay(final View view) {
		if (view == null) {
			return;
		}
		// The 200 ms delay lets the view be attached and focusable before the keyboard is asked
		// for.
		view.postDelayed(new Runnable() {
			@Override
			public void run() {
				showSoftInput(view);
			}
		}, 200);
	}
}
