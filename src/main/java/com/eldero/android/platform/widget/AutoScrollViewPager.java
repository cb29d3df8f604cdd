/*
 * Advances a ViewPager page by page from a main-thread Handler. startAutoScroll posts a runnable
 * that moves one page and reposts itself while autoScroll stays true. A touch down removes the
 * pending post, and a touch up or cancel posts it again, so the timer restarts from the release.
 * stopAutoScroll and detaching from the window both clear pending posts.
 */
package com.eldero.android.platform.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 自动翻页的ViewPager：每隔interval毫秒翻到下一页；触摸时暂停，松开后继续。
 * slideBorderMode：0 到最后一页停止，1 从最后一页回到第一页
 */
public class AutoScrollViewPager extends ViewPager {

    public static final int SLIDE_BORDER_MODE_NONE = 0;
    public static final int SLIDE_BORDER_MODE_CYCLE = 1;

    private long interval = 1500;
    private int slideBorderMode = SLIDE_BORDER_MODE_NONE;
    private boolean autoScroll;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * It reposts only while autoScroll is true, so stopAutoScroll ends the loop.
     */
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            scrollOnce();
            if (autoScroll) {
                handler.postDelayed(this, interval);
            }
        }
    };

    public AutoScrollViewPager(Context context) {
        super(context);
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public void setSlideBorderMode(int slideBorderMode) {
        this.slideBorderMode = slideBorderMode;
    }

    public void startAutoScroll() {
        autoScroll = true;
        // Removing first keeps repeated starts from stacking several timers.
        handler.removeCallbacks(next);
        handler.postDelayed(next, interval);
    }

    public void stopAutoScroll() {
        autoScroll = false;
        handler.removeCallbacks(next);
    }

    private void scrollOnce() {
        PagerAdapter adapter = getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        // With zero or one page there is nothing to move to.
        if (count <= 1) {
            return;
        }
        int nextItem = getCurrentItem() + 1;
        if (nextItem < count) {
            setCurrentItem(nextItem, true);
        } else if (slideBorderMode == SLIDE_BORDER_MODE_CYCLE) {
            // Jumps back without animation so the pager does not scroll through every page. In
            // NONE mode the pager stays on the last page while the timer keeps firing.
            setCurrentItem(0, false);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Pausing and resuming apply only while auto-scrolling is on, and the event is always
        // passed on to ViewPager.
        if (ev.getAction() == MotionEvent.ACTION_DOWN && autoScroll) {
            handler.removeCallbacks(next);
        } else if ((ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) && autoScroll) {
            handler.postDelayed(next, interval);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(next);
        super.onDetachedFromWindow();
    }
}
