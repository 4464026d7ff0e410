/*
 * Horizontally scrolling tab bar tied to a ViewPager. setViewPager installs an internal page
 * listener and builds one TextView per adapter page in a LinearLayout. As the pager scrolls, that
 * listener records the page and fraction, scrolls the strip to keep the tab in view and redraws,
 * and onDraw slides the indicator between the current and next tab. Selecting a page recolors the
 * tab text. Every pager callback is passed on to the delegate listener, if one is set.
 */
package com.synetec.handscanner.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 与 ViewPager 联动的标签栏：每页一个标签（取 adapter 的 getPageTitle），当前页下方画指示线。
 * 点击标签时回调 SelectCurrentListerener.setCurrent(位置)，由调用方切换页面。
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    /** 点击标签的回调 */
    public interface SelectCurrentListerener {
        void setCurrent(int current);
    }

    /**
     * The only listener set on the pager; callers who need page events register through this
     * class's setOnPageChangeListener, which makes theirs the delegate.
     */
    private final PageListener pageListener = new PageListener();
    public ViewPager.OnPageChangeListener delegatePageListener;
    private SelectCurrentListerener selectCurrentListerener;

    private LinearLayout tabsContainer;
    private ViewPager pager;
    private int tabCount;
    /**
     * Page and scroll fraction last reported by the pager; onDraw places the indicator from them.
     */
    private int currentPosition = 0;
    private float currentPositionOffset = 0f;

    private Paint rectPaint;
    private int indicatorColor = 0xFF1E90FF;
    private int underlineColor = 0x1A000000;
    private int selectedTextColor = 0xFF1E90FF;
    private int tabTextColor = 0xFF666666;
    /**
     * Given in dp (sp for text size) and turned into pixels once in the constructor, so they hold
     * pixels afterwards.
     */
    private int tabTextSize = 12;
    private int indicatorHeight = 2;
    private int underlineHeight = 1;
    private int tabPadding = 12;
    /**
     * Last scroll target, so scrollTo runs only when the target moves.
     */
    private int lastScrollX = 0;
    private int scrollOffset = 52;
    /**
     * True gives every tab equal weight, so the tabs share the width between them.
     */
    private boolean shouldExpand = true;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Stretches the tab row to at least the strip's width, which the weighted tabs need in
        // order to fill it.
        setFillViewport(true);
        // Without this the view group skips onDraw, and neither the underline nor the indicator
        // shows.
        setWillNotDraw(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        tabsContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(tabsContainer);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // For example, at density 2 the 2 dp indicator becomes 4 px.
        indicatorHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, indicatorHeight, dm);
        underlineHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, underlineHeight, dm);
        tabPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, tabPadding, dm);
        scrollOffset = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, scrollOffset, dm);
        tabTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, tabTextSize, dm);
        rectPaint = new Paint();
        rectPaint.setAntiAlias(true);
        rectPaint.setStyle(Paint.Style.FILL);
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        if (pager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        // The pager's setOnPageChangeListener keeps a single listener, so this replaces any
        // listener set on the pager before.
        pager.setOnPageChangeListener(pageListener);
        notifyDataSetChanged();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.delegatePageListener = listener;
    }

    public void setSelectCurrent(SelectCurrentListerener listener) {
        this.selectCurrentListerener = listener;
    }

    /** 按 adapter 重建标签 */
    public void notifyDataSetChanged() {
        tabsContainer.removeAllViews();
        // The tab count is read only here, so this must run again after the adapter's count
        // changes.
        tabCount = pager.getAdapter().getCount();
        for (int i = 0; i < tabCount; i++) {
            CharSequence title = pager.getAdapter().getPageTitle(i);
            addTextTab(i, title == null ? "" : title.toString());
        }
        updateTabStyles();
        // Tab positions and the pager's item are reliable only after layout, so the first scroll
        // waits for the next global layout; the listener removes itself so it runs once.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                getViewTreeObserver().removeGlobalOnLayoutListener(this);
                currentPosition = pager.getCurrentItem();
                scrollToChild(currentPosition, 0);
            }
        });
    }

    private void addTextTab(final int position, String title) {
        TextView tab = new TextView(getContext());
        tab.setText(title);
        tab.setGravity(Gravity.CENTER);
        tab.setSingleLine();
        tab.setFocusable(true);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A registered listener decides how to switch; otherwise the pager switches
                // itself.
                if (selectCurrentListerener != null) {
                    selectCurrentListerener.setCurrent(position);
                } else {
                    pager.setCurrentItem(position);
                }
            }
        });
        tab.setPadding(tabPadding, 0, tabPadding, 0);
        LinearLayout.LayoutParams lp = shouldExpand
                ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f)
                : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        // Tabs go in page order into a cleared container, so child i is the tab for page i, which
        // scrollToChild and onDraw rely on.
        tabsContainer.addView(tab, position, lp);
    }

    private void updateTabStyles() {
        // Before a pager is set, tab 0 counts as selected.
        int selected = pager == null ? 0 : pager.getCurrentItem();
        for (int i = 0; i < tabCount; i++) {
            View v = tabsContainer.getChildAt(i);
            if (v instanceof TextView) {
                TextView tab = (TextView) v;
                // tabTextSize already holds pixels, so it is applied in px.
                tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, tabTextSize);
                tab.setTextColor(i == selected ? selectedTextColor : tabTextColor);
            }
        }
    }

    private void scrollToChild(int position, int offset) {
        // Nothing to scroll to before tabs exist or for a position past the last tab.
        if (tabCount == 0 || tabsContainer.getChildAt(position) == null) {
            return;
        }
        int newScrollX = tabsContainer.getChildAt(position).getLeft() + offset;
        // Leaves scrollOffset pixels of the earlier tabs visible; only page 0 at rest scrolls to
        // the tab's own left edge. For example, tab left 300, offset 0 and scrollOffset 104 give
        // 196.
        if (position > 0 || offset > 0) {
            newScrollX -= scrollOffset;
        }
        if (newScrollX != lastScrollX) {
            lastScrollX = newScrollX;
            scrollTo(newScrollX, 0);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isInEditMode() || tabCount == 0) {
            return;
        }
        final int height = getHeight();
        rectPaint.setColor(underlineColor);
        // Thin underline across the whole tab row, drawn first so the indicator lies on top of it.
        canvas.drawRect(0, height - underlineHeight, tabsContainer.getWidth(), height, rectPaint);
        View currentTab = tabsContainer.getChildAt(currentPosition);
        if (currentTab == null) {
            return;
        }
        float lineLeft = currentTab.getLeft();
        float lineRight = currentTab.getRight();
        // Mid-swipe, both edges blend linearly toward the next tab: offset 0.25 from a tab
        // spanning 0–100 to one spanning 100–220 gives 25–130.
        if (currentPositionOffset > 0f && currentPosition < tabCount - 1) {
            View nextTab = tabsContainer.getChildAt(currentPosition + 1);
            lineLeft = currentPositionOffset * nextTab.getLeft() + (1f - currentPositionOffset) * lineLeft;
            lineRight = currentPositionOffset * nextTab.getRight() + (1f - currentPositionOffset) * lineRight;
        }
        rectPaint.setColor(indicatorColor);
        canvas.drawRect(lineLeft, height - indicatorHeight, lineRight, height, rectPaint);
    }

    private class PageListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            currentPosition = position;
            currentPositionOffset = positionOffset;
            if (tabsContainer.getChildAt(position) != null) {
                // Turns the fraction into pixels of the current tab's width, so the strip scrolls
                // along with the swipe.
                scrollToChild(position, (int) (positionOffset * tabsContainer.getChildAt(position).getWidth()));
            }
            invalidate();
            if (delegatePageListener != null) {
                delegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                // Once the swipe settles, snaps the strip to the pager's actual item.
                scrollToChild(pager.getCurrentItem(), 0);
            }
            if (delegatePageListener != null) {
                delegatePageListener.onPageScrollStateChanged(state);
            }
        }

        @Override
        public void onPageSelected(int position) {
            currentPosition = position;
            currentPositionOffset = 0f;
            // Text colors change only when a page is selected, not during the swipe.
            updateTabStyles();
            invalidate();
            if (delegatePageListener != null) {
                delegatePageListener.onPageSelected(position);
            }
        }
    }

    /** 标签文字颜色（未选中） */
    public void setTextColor(int textColor) {
        this.tabTextColor = textColor;
        // Applies at once to the tabs already built; later rebuilds apply it too.
        updateTabStyles();
    }

    /** 标签文字大小（px） */
    public void setTextSize(int textSizePx) {
        this.tabTextSize = textSizePx;
        // Takes pixels, unlike the sp default, because it is applied as px.
        updateTabStyles();
    }
}
