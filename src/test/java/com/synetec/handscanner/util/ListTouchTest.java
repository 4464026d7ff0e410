/*
 * Feeds touch sequences into XListView and SwipeLayout inside plain activities and checks the
 * listener calls and visible state they cause. touch sends one MotionEvent. drag builds a down,
 * ten moves and an up out of touch calls. frames then idles and redraws the window repeatedly, so
 * animated scrolling finishes before the asserts. The list test pulls down once and then up twice;
 * the swipe test opens a row, closes it with a tap and then clicks it.
 */
package com.synetec.handscanner.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.synetec.TestKit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** XListView pulled by touch (refresh, load more) and SwipeLayout swiped open, closed and tapped. */
@RunWith(RobolectricTestRunner.class)
public class ListTouchTest {

    /**
     * Builds the event with the current uptime as both its down time and event time, dispatches it
     * to the view and recycles it.
     */
    private static void touch(View v, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    /**
     * The moves are spread evenly over ten steps. For a drag from y 100 to 400, they land at 130,
     * 160 and so on up to 400.
     */
    private static void drag(View v, float x0, float y0, float x1, float y1) {
        touch(v, MotionEvent.ACTION_DOWN, x0, y0);
        for (int i = 1; i <= 10; i++) {
            touch(v, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 10, y0 + (y1 - y0) * i / 10);
        }
        touch(v, MotionEvent.ACTION_UP, x1, y1);
        frames(v);
    }

    /** Draws the window frame by frame for half a second, so scrollers and the drag helper settle. */
    private static void frames(View v) {
        View root = v.getRootView();
        // The 480 by 800 bitmap matches the content size the tests use, and 40 rounds of 16 ms
        // give 640 ms of looper time.
        Canvas canvas = new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 40; i++) {
            TestKit.idleFor(16);
            root.draw(canvas);
        }
    }

    /**
     * Joins the list's visible texts into one string, which also serves as the assertion message.
     */
    private static String footerText(XListView lv) {
        return TestKit.visibleTexts(lv, false).toString();
    }

    @Test
    public void pullingDownRefreshesAndPullingUpAtTheEndLoadsMore() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> calls = new ArrayList<String>();
        XListView lv = new XListView(a);
        // Enables the footer pull that the two upward drags rely on.
        lv.setPullLoadEnable(true);
        lv.setAdapter(new ArrayAdapter<String>(a, android.R.layout.simple_list_item_1, Arrays.asList("甲", "乙")));
        lv.setXListViewListener(new XListView.IXListViewListener() {
            @Override public void onRefresh() { calls.add("refresh"); }
            @Override public void onLoadMore() { calls.add("more"); }
        });
        // Sized 480 by 800, so both the 300 px and the 400 px drags stay inside the list.
        a.setContentView(lv, new ViewGroup.LayoutParams(480, 800));
        TestKit.idle();

        drag(lv, 100, 100, 100, 400); // 300 px down: header pulled past its height
        assertEquals("[refresh]", calls.toString());
        // While refreshing, the header shows the loading text until stopRefresh returns it to the
        // pull-down hint.
        assertTrue(footerText(lv), TestKit.visibleTexts(lv, false).contains("正在加载..."));
        lv.stopRefresh();
        frames(lv);
        assertTrue(TestKit.visibleTexts(lv, false).contains("下拉刷新"));

        drag(lv, 100, 700, 100, 300); // 400 px up at the last row: footer pulled past the threshold
        assertEquals("[refresh, more]", calls.toString());
        lv.setResult(2); // fewer than a page: no more
        lv.stopLoadMore();
        // After setResult(2) and stopLoadMore the footer reads no more data, and the next upward
        // pull adds no call.
        assertTrue(footerText(lv), footerText(lv).contains("没有更多数据了"));
        drag(lv, 100, 700, 100, 300);
        assertEquals("[refresh, more]", calls.toString());
    }

    @Test
    public void swipeOpensTheBackViewAndATapOnAClosedRowClicks() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        SwipeLayout s = new SwipeLayout(a);
        TextView back = new TextView(a);
        back.setText("删除");
        TextView front = new TextView(a);
        front.setText("一号仓");
        // The back view is added first and is 200 px wide; the front view covers the full 480 px
        // row.
        s.addView(back, new FrameLayout.LayoutParams(200, 100));
        s.addView(front, new FrameLayout.LayoutParams(480, 100));
        final List<String> events = new ArrayList<String>();
        s.addSwipeListener(new SwipeLayout.SwipeListener() {
            @Override public void onStartOpen(SwipeLayout l) { }
            @Override public void onOpen(SwipeLayout l) { events.add("open"); }
            @Override public void onStartClose(SwipeLayout l) { }
            @Override public void onClose(SwipeLayout l) { events.add("close"); }
            @Override public void onUpdate(SwipeLayout l, int left, int top) { }
            @Override public void onHandRelease(SwipeLayout l, float xv, float yv) { }
        });
        s.setOnClickListener(v -> events.add("click"));
        FrameLayout root = new FrameLayout(a);
        root.addView(s, new FrameLayout.LayoutParams(480, 100));
        a.setContentView(root);
        TestKit.idle();

        // The 250 px swipe goes past the 200 px back width, yet the opened front stops at -200,
        // exactly the back view's width.
        drag(s, 400, 50, 150, 50); // swipe left by 250 px
        assertEquals(SwipeLayout.Status.Open, s.getOpenStatus());
        assertEquals(-200, front.getLeft());
        touch(s, MotionEvent.ACTION_DOWN, 100, 50); // a tap on an open row closes it
        touch(s, MotionEvent.ACTION_UP, 100, 50);
        frames(s);
        assertEquals(SwipeLayout.Status.Close, s.getOpenStatus());
        touch(s, MotionEvent.ACTION_DOWN, 100, 50); // a tap on a closed row is a click
        touch(s, MotionEvent.ACTION_UP, 100, 50);
        // The tap that closed the row produced no click; only the tap on the closed row did.
        assertEquals("[open, close, click]", events.toString());
    }
}
