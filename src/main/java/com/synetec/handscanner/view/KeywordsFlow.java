package com.synetec.handscanner.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.TextView;

import com.synetec.wmsboard.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A tag cloud: keywords fed with feedKeyword are shown by go2Show as tappable text tags that flow
 * in rows, coloured in turn by the colours of setArrayColors. Tags named in setDefaultSelect start
 * with the selected background; taps go to the listener of setOnItemClickListener with the tag's
 * TextView.
 */
public class KeywordsFlow extends ViewGroup {

	/** go2Show: tags fade and grow in. */
	public static final int ANIMATION_IN = 1;
	/** go2Show: tags fade and shrink in. */
	public static final int ANIMATION_OUT = 2;

	private final List<String> keywords = new ArrayList<String>();
	private List<String> defaultSelect = new ArrayList<String>();
	private int[] arrayColors;
	private long duration = 800;
	private OnClickListener itemClickListener;
	private final int spacing;

	public KeywordsFlow(Context context) {
		this(context, null);
	}

	public KeywordsFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
		spacing = dp(8);
	}

	private int dp(int value) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
				getResources().getDisplayMetrics());
	}

	public void setArrayColors(int[] colors) {
		this.arrayColors = colors;
	}

	public void setDuration(long duration) {
		this.duration = duration;
	}

	public void setOnItemClickListener(OnClickListener listener) {
		this.itemClickListener = listener;
	}

	/**
	 * Names of the tags drawn as selected by the next go2Show. The list is kept by reference.
	 */
	public void setDefaultSelect(List<String> select) {
		this.defaultSelect = select == null ? new ArrayList<String>() : select;
	}

	/**
	 * Adds a keyword to show; empty and repeated keywords are ignored.
	 *
	 * @return whether it was added
	 */
	public boolean feedKeyword(String keyword) {
		if (keyword == null || keyword.length() == 0 || keywords.contains(keyword)) {
			return false;
		}
		return keywords.add(keyword);
	}

	/** Forgets the fed keywords (the shown tags stay until the next go2Show). */
	public void rubKeywords() {
		keywords.clear();
	}

	/**
	 * Replaces the shown tags by the fed keywords, with the given animation (ANIMATION_IN or
	 * ANIMATION_OUT) over the set duration.
	 *
	 * @return false when there is nothing to show
	 */
	public boolean go2Show(int animType) {
		// Views are cleared before the empty check, so showing with no keywords removes the old
		// tags.
		removeAllViews();
		if (keywords.isEmpty()) {
			return false;
		}
		for (int i = 0; i < keywords.size(); i++) {
			String keyword = keywords.get(i);
			TextView tv = new TextView(getContext());
			tv.setText(keyword);
			tv.setGravity(Gravity.CENTER);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
			tv.setPadding(dp(10), dp(6), dp(10), dp(6));
			if (arrayColors != null && arrayColors.length > 0) {
				// Colours repeat in turn; with colours {a, b}, tags get a, b, a, b.
				tv.setTextColor(arrayColors[i % arrayColors.length]);
			}
			if (defaultSelect.contains(keyword)) {
				tv.setBackgroundResource(R.drawable.text_background);
			} else {
				tv.setBackgroundResource(R.color.white);
			}
			tv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The listener is read at click time, so it can be set or changed after
					// go2Show.
					if (itemClickListener != null) {
						itemClickListener.onClick(v);
					}
				}
			});
			addView(tv);
			tv.startAnimation(createAnimation(animType));
		}
		return true;
	}

	private Animation createAnimation(int animType) {
		AnimationSet set = new AnimationSet(true);
		// Both kinds fade in from 0; ANIMATION_OUT starts at 1.5x and shrinks to full size, any
		// other value starts at 0.3x and grows.
		float from = animType == ANIMATION_OUT ? 1.5f : 0.3f;
		set.addAnimation(new ScaleAnimation(from, 1f, from, 1f, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f));
		set.addAnimation(new AlphaAnimation(0f, 1f));
		set.setDuration(duration);
		return set;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int maxWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
				: widthSize - getPaddingLeft() - getPaddingRight();
		// Tags flow left to right and wrap when the next one would pass maxWidth. Example, taking
		// spacing as 8 with widths 120, 120 and 100 against maxWidth 300: x reaches 128, then 256.
		// Then 256 + 100 > 300, so the third tag starts row two.
		int x = 0, rowHeight = 0, height = 0, usedWidth = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// Each tag is limited to the available width; an unbounded parent leaves it unbounded.
			child.measure(MeasureSpec.makeMeasureSpec(Math.max(0, maxWidth == Integer.MAX_VALUE ? 0 : maxWidth),
					maxWidth == Integer.MAX_VALUE ? MeasureSpec.UNSPECIFIED : MeasureSpec.AT_MOST),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
			// The x > 0 test puts a tag wider than the row on a row of its own instead of leaving
			// an empty row before it.
			if (x > 0 && x + w > maxWidth) {
				height += rowHeight + spacing;
				x = 0;
				rowHeight = 0;
			}
			x += w + spacing;
			// The trailing spacing after the last tag in a row is not counted in the width.
			usedWidth = Math.max(usedWidth, x - spacing);
			rowHeight = Math.max(rowHeight, h);
		}
		height += rowHeight + getPaddingTop() + getPaddingBottom();
		int width = widthMode == MeasureSpec.EXACTLY ? widthSize
				: Math.min(usedWidth + getPaddingLeft() + getPaddingRight(),
				widthMode == MeasureSpec.AT_MOST ? widthSize : Integer.MAX_VALUE);
		setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int maxRight = r - l - getPaddingRight();
		int x = getPaddingLeft(), y = getPaddingTop(), rowHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
			// The wrap rule must match onMeasure, or the rows laid out will not match the measured
			// height.
			if (x > getPaddingLeft() && x + w > maxRight) {
				y += rowHeight + spacing;
				x = getPaddingLeft();
				rowHeight = 0;
			}
			child.layout(x, y, x + w, y + h);
			x += w + spacing;
			rowHeight = Math.max(rowHeight, h);
		}
	}
}
