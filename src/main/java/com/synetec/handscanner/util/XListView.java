/*
 * Adds pull-to-refresh and load-more to a ListView, both driven from onTouchEvent. At the top,
 * dragging down grows the header's layout height and, released past 60dp, calls onRefresh; at the
 * end, dragging up grows the footer content's bottom margin and, released past 50px or on a footer
 * tap, calls onLoadMore. One Scroller animates whichever part springs back, with mScrollBack
 * telling computeScroll which one to resize. The caller ends each round with stopRefresh or
 * stopLoadMore plus setResult, which decides through mNoMore whether more can load. The list
 * listens to its own scrolling to learn the item count and forwards those events.
 */
package com.synetec.handscanner.util;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Scroller;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 下拉刷新、上拉加载更多的 ListView。
 * The header (pull-to-refresh) is the list's first header view, so item positions handed to
 * OnItemClickListener are one higher than the adapter index. The footer ("load more") is added
 * when load-more is enabled and shows once the adapter has been set.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

    /** 刷新、加载更多的回调 */
    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    /**
     * Tells computeScroll whether the Scroller's value is a header height or a footer margin.
     */
    private static final int SCROLL_BACK_HEADER = 0;
    private static final int SCROLL_BACK_FOOTER = 1;
    /**
     * Spring-back duration in milliseconds.
     */
    private static final int SCROLL_DURATION = 400;
    /**
     * Footer bottom margin in pixels past which a release loads more.
     */
    private static final int PULL_LOAD_MORE_DELTA = 50;
    /**
     * Finger travel is divided by this, so a 90px move stretches the header or footer by 50px.
     */
    private static final float OFFSET_RADIO = 1.8f;
    /**
     * A result below this many rows counts as the last page in setResult.
     */
    private static final int PAGE_SIZE = 10;

    /**
     * States shared by the header and the footer, used to pick their hint text and progress
     * visibility.
     */
    private static final int STATE_NORMAL = 0;
    private static final int STATE_READY = 1;
    private static final int STATE_LOADING = 2;

    /**
     * Last raw Y of the gesture; -1 means none, and it is reset after each gesture so the next
     * event seeds it.
     */
    private float mLastY = -1;
    private Scroller mScroller;
    private OnScrollListener mScrollListener;
    private IXListViewListener mListViewListener;

    private LinearLayout mHeaderView;
    private LinearLayout mHeaderContent;
    private TextView mHeaderHint;
    private TextView mHeaderTime;
    private ProgressBar mHeaderProgress;
    /**
     * Height of the header content, 60dp; also the pull threshold for refreshing and the height
     * the header keeps while refreshing.
     */
    private int mHeaderViewHeight;
    private int mHeaderState = STATE_NORMAL;
    private boolean mEnablePullRefresh = true;
    /**
     * True from the release that starts a refresh until stopRefresh.
     */
    private boolean mPullRefreshing = false;

    private LinearLayout mFooterView;
    private LinearLayout mFooterContent;
    private TextView mFooterHint;
    private ProgressBar mFooterProgress;
    private int mFooterState = STATE_NORMAL;
    /**
     * Defaults to false, so the footer content stays hidden until setPullLoadEnable(true).
     */
    private boolean mEnablePullLoad;
    /**
     * True while onLoadMore's work is running; blocks a second load.
     */
    private boolean mPullLoading;
    /**
     * Makes sure the footer is added only once, however often setAdapter is called.
     */
    private boolean mIsFooterReady = false;
    /** 最近一页不足一页或为空：不再加载更多，直到下一次 setResult 报满页 */
    private boolean mNoMore = false;
    private String mNoMoreHint = "没有更多数据了";

    /**
     * Taken from onScroll, counting the header and footer views; compared with the last visible
     * position to detect the end of the list.
     */
    private int mTotalItemCount;
    private int mScrollBack;

    public XListView(Context context) {
        super(context);
        initWithContext(context);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWithContext(context);
    }

    public XListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initWithContext(context);
    }

    /**
     * Converts dp to pixels with the display density: at density 2, dp(60) is 120.
     */
    private int dp(float v) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
    }

    private void initWithContext(Context context) {
        mScroller = new Scroller(context, new DecelerateInterpolator());
        super.setOnScrollListener(this);

        // header: a container whose height follows the pull; its content sits at the bottom
        mHeaderView = new LinearLayout(context);
        mHeaderView.setGravity(Gravity.BOTTOM);
        mHeaderContent = new LinearLayout(context);
        mHeaderContent.setOrientation(LinearLayout.HORIZONTAL);
        mHeaderContent.setGravity(Gravity.CENTER);
        mHeaderViewHeight = dp(60);
        mHeaderProgress = new ProgressBar(context);
        mHeaderProgress.setVisibility(View.GONE);
        mHeaderContent.addView(mHeaderProgress, new LinearLayout.LayoutParams(dp(24), dp(24)));
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(LinearLayout.VERTICAL);
        texts.setGravity(Gravity.CENTER);
        mHeaderHint = new TextView(context);
        mHeaderHint.setText("下拉刷新");
        mHeaderHint.setTextColor(Color.GRAY);
        mHeaderTime = new TextView(context);
        mHeaderTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        mHeaderTime.setTextColor(Color.GRAY);
        mHeaderTime.setVisibility(View.GONE);
        texts.addView(mHeaderHint);
        texts.addView(mHeaderTime);
        LinearLayout.LayoutParams tlp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tlp.leftMargin = dp(8);
        mHeaderContent.addView(texts, tlp);
        mHeaderView.addView(mHeaderContent, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mHeaderViewHeight));
        // The header starts with height 0, so it is hidden until pulled; that height is what
        // pulling changes.
        mHeaderView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        // Added as not selectable, so it takes no item clicks and sits at position 0.
        addHeaderView(mHeaderView, null, false);

        // footer: "查看更多", lifted by pulling up at the end of the list
        mFooterView = new LinearLayout(context);
        mFooterView.setOrientation(LinearLayout.VERTICAL);
        mFooterContent = new LinearLayout(context);
        mFooterContent.setOrientation(LinearLayout.HORIZONTAL);
        mFooterContent.setGravity(Gravity.CENTER);
        mFooterContent.setPadding(dp(10), dp(10), dp(10), dp(10));
        mFooterProgress = new ProgressBar(context);
        mFooterProgress.setVisibility(View.GONE);
        mFooterContent.addView(mFooterProgress, new LinearLayout.LayoutParams(dp(20), dp(20)));
        mFooterHint = new TextView(context);
        mFooterHint.setText("查看更多");
        mFooterHint.setTextColor(Color.GRAY);
        mFooterContent.addView(mFooterHint);
        mFooterView.addView(mFooterContent, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mFooterContent.setVisibility(View.GONE);
        // Tapping the footer loads more; startLoadMore itself checks whether loading is allowed.
        mFooterView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // the footer goes in once, as the last footer, before the adapter is wrapped
        if (!mIsFooterReady) {
            mIsFooterReady = true;
            addFooterView(mFooterView, null, false);
        }
        super.setAdapter(adapter);
    }

    /** 是否允许下拉刷新 */
    public void setPullRefreshEnable(boolean enable) {
        mEnablePullRefresh = enable;
        if (!enable) {
            // Only the header content is hidden; touch handling also stops growing the header
            // while this flag is false.
            mHeaderContent.setVisibility(View.INVISIBLE);
        } else {
            mHeaderContent.setVisibility(View.VISIBLE);
        }
    }

    /** 是否允许上拉加载更多 */
    public void setPullLoadEnable(boolean enable) {
        mEnablePullLoad = enable;
        if (!mEnablePullLoad) {
            mFooterContent.setVisibility(View.GONE);
            mFooterView.setOnClickListener(null);
        } else {
            // Enabling clears any loading flag and resets the footer hint.
            mPullLoading = false;
            mFooterContent.setVisibility(View.VISIBLE);
            setFooterState(STATE_NORMAL);
            mFooterView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    startLoadMore();
                }
            });
        }
    }

    /** 停止刷新，收起头部 */
    public void stopRefresh() {
        if (mPullRefreshing) {
            mPullRefreshing = false;
            // Stamps the current local time under the header hint.
            setRefreshTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date()));
            // Called after clearing mPullRefreshing, so the header animates all the way back to 0.
            resetHeaderHeight();
        }
        setHeaderState(STATE_NORMAL);
    }

    /** 停止加载更多，底部恢复为普通状态 */
    public void stopLoadMore() {
        if (mPullLoading) {
            mPullLoading = false;
        }
        setFooterState(STATE_NORMAL);
        // Animates any remaining pull margin back to 0.
        resetFooterHeight();
    }

    /**
     * 报告本次加载的结果，决定底部的状态：
     * 行数 ≥ 一页（10 行）时可继续上拉加载；不足一页时显示“没有更多数据了”；
     * -1 表示第一页为空（显示“暂无数据”）；-2 表示后面的页为空或加载失败（没有更多）。
     */
    public void setResult(int result) {
        // setResult(10) or more keeps loading possible, setResult(7) shows the no-more hint,
        // setResult(-1) shows the empty hint; any value below PAGE_SIZE ends loading.
        if (result == -1) {
            mNoMore = true;
            mNoMoreHint = "暂无数据";
        } else if (result == -2 || result < PAGE_SIZE) {
            mNoMore = true;
            mNoMoreHint = "没有更多数据了";
        } else {
            mNoMore = false;
        }
        // Also clears the loading flag, so the footer shows either the normal hint or the no-more
        // hint.
        mPullLoading = false;
        setFooterState(STATE_NORMAL);
    }

    /** 设置上次刷新时间 */
    public void setRefreshTime(String time) {
        mHeaderTime.setText("最近更新：" + time);
        mHeaderTime.setVisibility(View.VISIBLE);
    }

    public void setXListViewListener(IXListViewListener l) {
        mListViewListener = l;
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        // The list is already registered as its own scroll listener, so the caller's listener is
        // kept here and called from onScroll and onScrollStateChanged.
        mScrollListener = l;
    }

    private void setHeaderState(int state) {
        // An unchanged state changes nothing.
        if (state == mHeaderState) return;
        mHeaderProgress.setVisibility(state == STATE_LOADING ? View.VISIBLE : View.GONE);
        switch (state) {
            case STATE_NORMAL:
                mHeaderHint.setText("下拉刷新");
                break;
            case STATE_READY:
                mHeaderHint.setText("松开刷新数据");
                break;
            case STATE_LOADING:
                mHeaderHint.setText("正在加载...");
                break;
        }
        mHeaderState = state;
    }

    private void setFooterState(int state) {
        // While mNoMore is set, any non-loading state shows the no-more hint and records NORMAL.
        if (mNoMore && state != STATE_LOADING) {
            mFooterProgress.setVisibility(View.GONE);
            mFooterHint.setText(mNoMoreHint);
            mFooterState = STATE_NORMAL;
            return;
        }
        mFooterProgress.setVisibility(state == STATE_LOADING ? View.VISIBLE : View.GONE);
        switch (state) {
            case STATE_READY:
                mFooterHint.setText("松开载入更多");
                break;
            case STATE_LOADING:
                mFooterHint.setText("正在加载...");
                break;
            default:
                mFooterHint.setText("查看更多");
                break;
        }
        mFooterState = state;
    }

    private int getVisibleHeaderHeight() {
        return mHeaderView.getLayoutParams().height;
    }

    private void setVisibleHeaderHeight(int height) {
        // Negative heights are clamped, so pushing up past closed leaves 0.
        if (height < 0) height = 0;
        ViewGroup.LayoutParams lp = mHeaderView.getLayoutParams();
        lp.height = height;
        mHeaderView.setLayoutParams(lp);
    }

    private int getFooterBottomMargin() {
        return ((LinearLayout.LayoutParams) mFooterContent.getLayoutParams()).bottomMargin;
    }

    private void setFooterBottomMargin(int margin) {
        if (margin < 0) margin = 0;
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mFooterContent.getLayoutParams();
        lp.bottomMargin = margin;
        mFooterContent.setLayoutParams(lp);
    }

    private void updateHeaderHeight(float delta) {
        // With a 60px content height, a 40px header pulled by 30 more becomes 70 and turns READY;
        // dropping back under 60 returns to NORMAL.
        setVisibleHeaderHeight((int) delta + getVisibleHeaderHeight());
        if (mEnablePullRefresh && !mPullRefreshing) {
            if (getVisibleHeaderHeight() > mHeaderViewHeight) {
                setHeaderState(STATE_READY);
            } else {
                setHeaderState(STATE_NORMAL);
            }
        }
        // Keeps the list at its top while the header grows, so the pull does not scroll the rows.
        setSelection(0);
    }

    private void resetHeaderHeight() {
        int height = getVisibleHeaderHeight();
        // Three cases: not refreshing, back to 0; refreshing and taller than the content, back to
        // its height; refreshing and at most that tall, left as it is.
        if (height == 0) return;
        if (mPullRefreshing && height <= mHeaderViewHeight) return;
        int finalHeight = 0;
        if (mPullRefreshing && height > mHeaderViewHeight) {
            finalHeight = mHeaderViewHeight;
        }
        mScrollBack = SCROLL_BACK_HEADER;
        // Scrolls the y value from the current height toward the target; computeScroll applies
        // each step as the header height.
        mScroller.startScroll(0, height, 0, finalHeight - height, SCROLL_DURATION);
        invalidate();
    }

    private void updateFooterHeight(float delta) {
        int height = getFooterBottomMargin() + (int) delta;
        // The hint changes only when a load could actually start.
        if (mEnablePullLoad && !mPullLoading && !mNoMore) {
            if (height > PULL_LOAD_MORE_DELTA) {
                setFooterState(STATE_READY);
            } else {
                setFooterState(STATE_NORMAL);
            }
        }
        // The margin is clamped at 0, so pushing down past closed does nothing.
        setFooterBottomMargin(height);
    }

    private void resetFooterHeight() {
        int bottomMargin = getFooterBottomMargin();
        if (bottomMargin > 0) {
            mScrollBack = SCROLL_BACK_FOOTER;
            mScroller.startScroll(0, bottomMargin, 0, -bottomMargin, SCROLL_DURATION);
            invalidate();
        }
    }

    private void startLoadMore() {
        // At most one load runs at a time, and none once no more data was reported.
        if (!mEnablePullLoad || mPullLoading || mNoMore) return;
        mPullLoading = true;
        setFooterState(STATE_LOADING);
        if (mListViewListener != null) {
            mListViewListener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // When no down was seen, the first event seeds mLastY so its delta is 0.
        if (mLastY == -1) {
            mLastY = ev.getRawY();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                final float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                // The header branch needs position 0 (the header) in view and either an already
                // opened header or a downward move; otherwise the footer branch needs the last
                // position (the footer) in view and an open margin or an upward move.
                if (getFirstVisiblePosition() == 0 && (getVisibleHeaderHeight() > 0 || deltaY > 0)) {
                    if (mEnablePullRefresh) {
                        // A 36px downward move grows the header by 20px.
                        updateHeaderHeight(deltaY / OFFSET_RADIO);
                    }
                } else if (getLastVisiblePosition() == mTotalItemCount - 1
                        && (getFooterBottomMargin() > 0 || deltaY < 0)) {
                    if (mEnablePullLoad) {
                        // Negated so an upward move, with negative delta, grows the margin.
                        updateFooterHeight(-deltaY / OFFSET_RADIO);
                    }
                }
                break;
            default:
                // Any action other than down and move ends the pull.
                mLastY = -1;
                if (getFirstVisiblePosition() == 0) {
                    // Refresh starts only when released past the content height; it also clears
                    // mNoMore so the footer offers loading again.
                    if (mEnablePullRefresh && !mPullRefreshing && getVisibleHeaderHeight() > mHeaderViewHeight) {
                        mPullRefreshing = true;
                        mNoMore = false;
                        setFooterState(STATE_NORMAL);
                        setHeaderState(STATE_LOADING);
                        if (mListViewListener != null) {
                            mListViewListener.onRefresh();
                        }
                    }
                    // Either keeps the header at its content height during the refresh or
                    // collapses it.
                    resetHeaderHeight();
                }
                if (getLastVisiblePosition() == mTotalItemCount - 1) {
                    // Releasing past the 50px margin loads more; the margin then springs back
                    // either way.
                    if (mEnablePullLoad && getFooterBottomMargin() > PULL_LOAD_MORE_DELTA) {
                        startLoadMore();
                    }
                    resetFooterHeight();
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            if (mScrollBack == SCROLL_BACK_HEADER) {
                setVisibleHeaderHeight(mScroller.getCurrY());
            } else {
                // SCROLL_BACK_FOOTER is the only other value, so any non-header animation resizes
                // the footer margin.
                setFooterBottomMargin(mScroller.getCurrY());
            }
            // Requests another frame so the animation keeps stepping until the Scroller finishes.
            postInvalidate();
        }
        super.computeScroll();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (mScrollListener != null) {
            mScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The count includes the header and footer views.
        mTotalItemCount = totalItemCount;
        if (mScrollListener != null) {
            mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }
}
