/*
 * Every pull is held as the top margin of the header, the first child: -headerHeight hides it, 0
 * shows it fully, and -(header+footer height) lifts the content far enough to show the footer,
 * which is added last. onInterceptTouchEvent takes over a move only when the content child is at
 * its top or bottom. onTouchEvent then shifts that margin by a damped amount and updates the
 * labels. On release the margin either snaps back or is held during the refresh, until the
 * matching complete method hides the header or footer again.
 */
package com.synetec.handscanner.util;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * Vertical layout around one scrolling child (a list, grid or scroll view, given in the layout):
 * pulling down at the top of the child shows a header and, when released far enough, asks the
 * OnHeaderRefreshListener to refresh; pulling up at the bottom shows a footer and asks the
 * OnFooterRefreshListener to load more. The screen calls onHeaderRefreshComplete /
 * onFooterRefreshComplete when its data has arrived.
 */
public class PullToRefreshView extends LinearLayout {

	/**
	 * Header and footer states; mPullState holds PULL_UP_STATE or PULL_DOWN_STATE for the gesture
	 * under way.
	 */
	private static final int PULL_TO_REFRESH = 2;
	private static final int RELEASE_TO_REFRESH = 3;
	private static final int REFRESHING = 4;
	private static final int PULL_UP_STATE = 0;
	private static final int PULL_DOWN_STATE = 1;

	/**
	 * Raw Y of the last touch seen, so each move's delta is measured from the previous event.
	 */
	private int mLastMotionY;
	private View mHeaderView;
	private View mFooterView;
	private TextView mHeaderTextView;
	private TextView mFooterTextView;
	private AdapterView<?> mAdapterView;
	private ScrollView mScrollView;
	private int mHeaderViewHeight;
	private int mFooterViewHeight;
	private int mHeaderState;
	private int mFooterState;
	private int mPullState;
	private OnFooterRefreshListener mOnFooterRefreshListener;
	private OnHeaderRefreshListener mOnHeaderRefreshListener;

	public PullToRefreshView(Context context) {
		super(context);
		init();
	}

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setOrientation(LinearLayout.VERTICAL);
		// Header and footer are both 50 dp, for example 100 px at density 2.
		int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50,
				getResources().getDisplayMetrics());
		mHeaderViewHeight = height;
		mFooterViewHeight = height;
		mHeaderTextView = makeLabel("下拉刷新");
		mHeaderView = mHeaderTextView;
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, mHeaderViewHeight);
		// The header sits above the visible area until it is pulled down.
		params.topMargin = -mHeaderViewHeight;
		addView(mHeaderView, params);
	}

	private TextView makeLabel(String text) {
		TextView tv = new TextView(getContext());
		tv.setGravity(Gravity.CENTER);
		tv.setText(text);
		return tv;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The footer is added after the inflated children, so it sits below the content.
		mFooterTextView = makeLabel("上拉加载更多");
		mFooterView = mFooterTextView;
		addView(mFooterView, new LayoutParams(LayoutParams.MATCH_PARENT, mFooterViewHeight));
		initContentAdapterView();
	}

	private void initContentAdapterView() {
		// Keeps the last AdapterView and the last ScrollView among the children; only these two
		// kinds are checked for reaching an edge.
		for (int i = 0; i < getChildCount(); i++) {
			View view = getChildAt(i);
			if (view instanceof AdapterView<?>) {
				mAdapterView = (AdapterView<?>) view;
			}
			if (view instanceof ScrollView) {
				mScrollView = (ScrollView) view;
			}
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent e) {
		// Screen coordinates, which don't change when the margin shifts this layout's children
		// under the finger.
		int y = (int) e.getRawY();
		switch (e.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mLastMotionY = y;
				break;
			case MotionEvent.ACTION_MOVE:
				int deltaY = y - mLastMotionY;
				// Returning true takes the rest of the gesture from the content and sends it to
				// onTouchEvent.
				if (isRefreshViewScroll(deltaY)) {
					return true;
				}
				break;
			default:
				break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int y = (int) event.getRawY();
		switch (event.getAction()) {
			case MotionEvent.ACTION_MOVE:
				int deltaY = y - mLastMotionY;
				if (mPullState == PULL_DOWN_STATE) {
					headerPrepareToRefresh(deltaY);
				} else if (mPullState == PULL_UP_STATE) {
					footerPrepareToRefresh(deltaY);
				}
				// Stored after each move, so the next delta is incremental.
				mLastMotionY = y;
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				int topMargin = getHeaderTopMargin();
				if (mPullState == PULL_DOWN_STATE) {
					// Refreshes only when the header was pulled fully into view (margin 0 or
					// more); otherwise the header slides back out of sight.
					if (topMargin >= 0) {
						headerRefreshing();
					} else {
						setHeaderTopMargin(-mHeaderViewHeight);
					}
				} else if (mPullState == PULL_UP_STATE) {
					// Loads more only when the margin reached -(header+footer), that is, when the
					// whole footer was exposed.
					if (Math.abs(topMargin) >= mHeaderViewHeight + mFooterViewHeight) {
						footerRefreshing();
					} else {
						setHeaderTopMargin(-mHeaderViewHeight);
					}
				}
				break;
			default:
				break;
		}
		return true;
	}

	/** Whether a move of deltaY pixels should pull the header or footer instead of scrolling the content. */
	private boolean isRefreshViewScroll(int deltaY) {
		// No new pull starts while a refresh or load is running.
		if (mHeaderState == REFRESHING || mFooterState == REFRESHING) {
			return false;
		}
		if (mAdapterView != null) {
			if (deltaY > 0) {
				View child = mAdapterView.getChildAt(0);
				// An empty list counts as being at the top.
				if (child == null) {
					mPullState = PULL_DOWN_STATE;
					return true;
				}
				// At the top means the first item is showing and is not scrolled above the list's
				// top padding.
				if (mAdapterView.getFirstVisiblePosition() == 0 && child.getTop() >= mAdapterView.getPaddingTop()) {
					mPullState = PULL_DOWN_STATE;
					return true;
				}
			} else if (deltaY < 0) {
				View lastChild = mAdapterView.getChildAt(mAdapterView.getChildCount() - 1);
				if (lastChild == null) {
					return false;
				}
				// At the bottom means the last item is the last child shown and its bottom is no
				// lower than this layout's height.
				if (lastChild.getBottom() <= getHeight()
						&& mAdapterView.getLastVisiblePosition() == mAdapterView.getCount() - 1) {
					mPullState = PULL_UP_STATE;
					return true;
				}
			}
		}
		if (mScrollView != null) {
			View child = mScrollView.getChildAt(0);
			// For a ScrollView the top is scroll 0, and the bottom is reached when the content's
			// height fits within this layout's height plus the scroll.
			if (deltaY > 0 && mScrollView.getScrollY() == 0) {
				mPullState = PULL_DOWN_STATE;
				return true;
			} else if (deltaY < 0 && child != null
					&& child.getMeasuredHeight() <= getHeight() + mScrollView.getScrollY()) {
				mPullState = PULL_UP_STATE;
				return true;
			}
		}
		return false;
	}

	private void headerPrepareToRefresh(int deltaY) {
		int newTopMargin = changingHeaderViewTopMargin(deltaY);
		// The label flips at margin 0, the point where a release would refresh; the state check
		// keeps the text from being set again on every move.
		if (newTopMargin >= 0 && mHeaderState != RELEASE_TO_REFRESH) {
			mHeaderTextView.setText("松开刷新");
			mHeaderState = RELEASE_TO_REFRESH;
		} else if (newTopMargin < 0 && newTopMargin > -mHeaderViewHeight) {
			mHeaderTextView.setText("下拉刷新");
			mHeaderState = PULL_TO_REFRESH;
		}
	}

	private void footerPrepareToRefresh(int deltaY) {
		int newTopMargin = changingHeaderViewTopMargin(deltaY);
		// Uses the same threshold as onTouchEvent on release, so the label matches what releasing
		// will do.
		if (Math.abs(newTopMargin) >= (mHeaderViewHeight + mFooterViewHeight) && mFooterState != RELEASE_TO_REFRESH) {
			mFooterTextView.setText("松开加载");
			mFooterState = RELEASE_TO_REFRESH;
		} else if (Math.abs(newTopMargin) < (mHeaderViewHeight + mFooterViewHeight)) {
			mFooterTextView.setText("上拉加载更多");
			mFooterState = PULL_TO_REFRESH;
		}
	}

	/** Moves the header by a damped share of the finger's move; returns the new top margin. */
	private int changingHeaderViewTopMargin(int deltaY) {
		LayoutParams params = (LayoutParams) mHeaderView.getLayoutParams();
		// Only 30% of the finger's move is applied: a 100 px drag moves the header 30 px.
		float newTopMargin = params.topMargin + deltaY * 0.3f;
		// Keep the pull within the header (down) or footer (up) it belongs to.
		if (deltaY > 0 && mPullState == PULL_UP_STATE && Math.abs(params.topMargin) <= mHeaderViewHeight) {
			return params.topMargin;
		}
		if (deltaY < 0 && mPullState == PULL_DOWN_STATE && Math.abs(params.topMargin) >= mHeaderViewHeight) {
			return params.topMargin;
		}
		params.topMargin = (int) newTopMargin;
		mHeaderView.setLayoutParams(params);
		invalidate();
		return params.topMargin;
	}

	/** Shows the header as refreshing and asks the listener for new data. */
	public void headerRefreshing() {
		// Can also be called from code to show a refresh without a gesture; margin 0 keeps the
		// header visible until onHeaderRefreshComplete.
		mHeaderState = REFRESHING;
		setHeaderTopMargin(0);
		mHeaderTextView.setText("正在刷新...");
		if (mOnHeaderRefreshListener != null) {
			mOnHeaderRefreshListener.onHeaderRefresh(this);
		}
	}

	private void footerRefreshing() {
		mFooterState = REFRESHING;
		int top = mHeaderViewHeight + mFooterViewHeight;
		// Holds the content lifted so the footer stays in view while loading.
		setHeaderTopMargin(-top);
		mFooterTextView.setText("正在加载...");
		if (mOnFooterRefreshListener != null) {
			mOnFooterRefreshListener.onFooterRefresh(this);
		}
	}

	private void setHeaderTopMargin(int topMargin) {
		LayoutParams params = (LayoutParams) mHeaderView.getLayoutParams();
		params.topMargin = topMargin;
		mHeaderView.setLayoutParams(params);
		invalidate();
	}

	/** Hides the header again after a refresh. */
	public void onHeaderRefreshComplete() {
		setHeaderTopMargin(-mHeaderViewHeight);
		mHeaderTextView.setText("下拉刷新");
		mHeaderState = PULL_TO_REFRESH;
	}

	/** Hides the footer again after loading more. */
	public void onFooterRefreshComplete() {
		setHeaderTopMargin(-mHeaderViewHeight);
		// The footer label exists only after onFinishInflate, so a view built purely in code has
		// none.
		if (mFooterTextView != null) {
			mFooterTextView.setText("上拉加载更多");
		}
		mFooterState = PULL_TO_REFRESH;
	}

	private int getHeaderTopMargin() {
		// The header's margin is the single measure of pull distance in both directions.
		LayoutParams params = (LayoutParams) mHeaderView.getLayoutParams();
		return params.topMargin;
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener headerRefreshListener) {
		mOnHeaderRefreshListener = headerRefreshListener;
	}

	public void setOnFooterRefreshListener(OnFooterRefreshListener footerRefreshListener) {
		mOnFooterRefreshListener = footerRefreshListener;
	}

	public interface OnFooterRefreshListener {
		void onFooterRefresh(PullToRefreshView view);
	}

	public interface OnHeaderRefreshListener {
		void onHeaderRefresh(PullToRefreshView view);
	}
}
