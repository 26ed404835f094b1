package com.briveto.yonggongbao.views;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;

/**
 * Image carousel: a pager over the given pages that, once auto-scroll is started, moves to the
 * next page every few seconds and wraps from the last page to the first. Auto-scroll stops while
 * the view is detached from its window.
 */
public class CarouselView extends FrameLayout {

    private static final long INTERVAL = 3000L;

    private ViewPager pager;
    private boolean autoScroll = false;
    private Handler handler = new Handler();

    private Runnable scrollTask = new Runnable() {
        @Override
        public void run() {
            int count = pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
            if (count > 1) {
                pager.setCurrentItem((pager.getCurrentItem() + 1) % count, true);
            }
            handler.postDelayed(this, INTERVAL);
        }
    };

    public CarouselView(Context context) {
        super(context);
        initView();
    }

    public CarouselView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CarouselView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        pager = new ViewPager(getContext());
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * The adapter shows the given pages; the list is the one the adapter was built with.
     */
    public void setViews(ArrayList<View> pages, CarouselAdapter adapter) {
        pager.setAdapter(adapter);
    }

    /**
     * Starts the timed move to the next page. Calling it again restarts the timer.
     */
    public void startAutoScroll() {
        autoScroll = true;
        handler.removeCallbacks(scrollTask);
        handler.postDelayed(scrollTask, INTERVAL);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (autoScroll) {
            handler.removeCallbacks(scrollTask);
            handler.postDelayed(scrollTask, INTERVAL);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(scrollTask);
        super.onDetachedFromWindow();
    }
}
