package com.synetec.handscanner.view;

import android.app.Activity;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * On-screen VIN keyboard shared by the VIN screens. setKeyVINRequestResult shows the keyboard at the
 * bottom of the given content root (the view passed to setContentView) and reports each key to the
 * callback as a key code: 1 keyboard hidden, 2 delete, 3 a character (given as the string), 4 search,
 * 5 cursor left, 6 cursor right. Callers hide it again through lr_gv.
 */
public class KeyVINRequestResult {

	/**
	 * This single shared instance keeps the panel, host and callback between the screens that use
	 * it.
	 */
	private static KeyVINRequestResult instence;

	/** The keyboard panel; null until the keyboard has been shown once. */
	public LinearLayout lr_gv;

	private ViewGroup host;
	private GetKeyVINRequestResult result;

	/** VIN characters: digits and the letters a VIN may hold (no I, O or Q). */
	private static final String[] CHARS = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "0",
			"A", "B", "C", "D", "E", "F", "G", "H", "J", "K",
			"L", "M", "N", "P", "R", "S", "T", "U", "V", "W",
			"X", "Y", "Z"};

	/** Control keys after the characters, with their key codes. */
	private static final String[] CONTROL = {"←", "→", "删除", "收起", "搜索"};
	/**
	 * Matched to CONTROL by position; both arrays must keep the same length and order.
	 */
	private static final int[] CONTROL_CODE = {5, 6, 2, 1, 4};

	private KeyVINRequestResult() {
	}

	public static synchronized KeyVINRequestResult getInstence() {
		if (instence == null) {
			instence = new KeyVINRequestResult();
		}
		return instence;
	}

	public interface GetKeyVINRequestResult {
		void sucess(int type, String string);
	}

	/**
	 * Shows the keyboard over the bottom of view and sends its keys to result. The panel is built once
	 * per content root; a later call with the same root only shows it again and takes the new callback.
	 */
	public void setKeyVINRequestResult(Activity activity, View view, GetKeyVINRequestResult result) {
		this.result = result;
		ViewGroup target = null;
		// When view is the content root inside a FrameLayout, the panel is added to that parent so
		// Gravity.BOTTOM can pin it over the screen.
		if (view != null && view.getParent() instanceof FrameLayout) {
			target = (ViewGroup) view.getParent();
		} else if (view instanceof ViewGroup) {
			target = (ViewGroup) view;
		} else if (activity != null) {
			// If there is no usable view, the activity's content frame is used.
			target = (ViewGroup) activity.findViewById(android.R.id.content);
		}
		if (target == null) {
			return;
		}
		// The panel is rebuilt only when the host changes, and the old panel is first removed from
		// its old parent. A repeat call with the same host just shows the existing panel.
		if (lr_gv == null || host != target) {
			if (lr_gv != null && lr_gv.getParent() instanceof ViewGroup) {
				((ViewGroup) lr_gv.getParent()).removeView(lr_gv);
			}
			// When activity is null, the host's context must be an Activity, or this cast throws.
			lr_gv = buildKeyboard(activity != null ? activity : (Activity) target.getContext());
			host = target;
			if (target instanceof FrameLayout) {
				target.addView(lr_gv, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
			} else {
				// A host that is not a FrameLayout gets the panel appended after its children, not
				// pinned to the bottom.
				target.addView(lr_gv, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));
			}
		}
		lr_gv.setVisibility(View.VISIBLE);
		lr_gv.bringToFront();
	}

	private LinearLayout buildKeyboard(final Activity activity) {
		LinearLayout panel = new LinearLayout(activity);
		panel.setOrientation(LinearLayout.VERTICAL);
		panel.setBackgroundColor(Color.parseColor("#D1D5DB"));
		// A clickable panel takes taps that fall in the gaps between keys, so they do not reach
		// the views beneath.
		panel.setClickable(true);
		int pad = dp(activity, 4);
		panel.setPadding(pad, pad, pad, pad);

		GridView gv = new GridView(activity);
		gv.setNumColumns(10);
		gv.setHorizontalSpacing(pad);
		gv.setVerticalSpacing(pad);
		gv.setAdapter(new KeyAdapter(activity, CHARS));
		gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				if (result != null) {
					// The position indexes CHARS directly, because the grid's adapter is built
					// from the same array.
					result.sucess(3, CHARS[position]);
				}
			}
		});
		panel.addView(gv, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		GridView controls = new GridView(activity);
		controls.setNumColumns(CONTROL.length);
		controls.setHorizontalSpacing(pad);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.topMargin = pad;
		controls.setAdapter(new KeyAdapter(activity, CONTROL));
		controls.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				int code = CONTROL_CODE[position];
				// The hide key closes the panel here; the screens only act on the other codes.
				if (code == 1 && lr_gv != null) {
					lr_gv.setVisibility(View.GONE);
				}
				if (result != null) {
					result.sucess(code, "");
				}
			}
		});
		panel.addView(controls, lp);
		return panel;
	}

	private static int dp(Activity activity, int v) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v,
				activity.getResources().getDisplayMetrics());
	}

	private static class KeyAdapter extends BaseAdapter {
		private final Activity activity;
		private final String[] keys;

		KeyAdapter(Activity activity, String[] keys) {
			this.activity = activity;
			this.keys = keys;
		}

		@Override
		public int getCount() {
			return keys.length;
		}

		@Override
		public Object getItem(int position) {
			return keys[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView tv = (TextView) convertView;
			if (tv == null) {
				tv = new TextView(activity);
				tv.setGravity(Gravity.CENTER);
				tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
				tv.setTextColor(Color.parseColor("#333333"));
				tv.setBackgroundColor(Color.WHITE);
				tv.setMinHeight(dp(activity, 40));
			}
			tv.setText(keys[position]);
			return tv;
		}
	}
}
