// Stand-in for XBanner (com.stx.xhb.xbanner.XBanner; some members are called under scrambled names):
// a carousel on a ViewPager with one ImageView page per item. The app's loader (XBanner.e) fills each
// page, a click on a page calls the item listener (XBanner.d) with its position, and with more than one
// item the pages turn by themselves every few seconds while the banner is on screen.
package com.stx.xhb.xbanner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.stx.xhb.xbanner.a.c_2;

import java.util.ArrayList;
import java.util.List;

public class XBanner extends RelativeLayout {

    /** Fills a page's view for its item (XBannerAdapter.loadBanner). */
    public interface e {
        void a(XBanner banner, Object model, View view, int position);
    }

    /** Called when a page is clicked (OnItemClickListener.onItemClick). */
    public interface d {
        void a(XBanner banner, Object model, View view, int position);
    }

    private static final long AUTO_PLAY_INTERVAL = 5000;

    private final ViewPager pager;
    private final List<c_2> items = new ArrayList<>();
    private final List<ImageView> pages = new ArrayList<>();
    private e loader;
    private d itemClickListener;
    private final Runnable autoPlay = new Runnable() {
        @Override
        public void run() {
            if (pages.size() > 1) {
                pager.setCurrentItem((pager.getCurrentItem() + 1) % pages.size(), true);
                postDelayed(this, AUTO_PLAY_INTERVAL);
            }
        }
    };

    public XBanner(Context context) {
        this(context, null);
    }

    public XBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Replaces the items; each gets a page, filled by the loader if one is set.
     */
    public void setBannerData(List<? extends c_2> models) {
        items.clear();
        pages.clear();
        if (models != null) {
            items.addAll(models);
        }
        for (int i = 0; i < items.size(); i++) {
            final int position = i;
            ImageView page = new ImageView(getContext());
            page.setScaleType(ImageView.ScaleType.CENTER_CROP);
            page.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.a(XBanner.this, items.get(position), v, position);
                    }
                }
            });
            pages.add(page);
            if (loader != null) {
                loader.a(this, items.get(i), page, i);
            }
        }
        pager.setAdapter(new PagesAdapter());
        restartAutoPlay();
    }

    /**
     * Sets the loader and has it fill the pages already there.
     */
    public void a(e loader) {
        this.loader = loader;
        if (loader != null) {
            for (int i = 0; i < pages.size(); i++) {
                loader.a(this, items.get(i), pages.get(i), i);
            }
        }
    }

    public void setOnItemClickListener(d listener) {
        itemClickListener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        restartAutoPlay();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(autoPlay);
        super.onDetachedFromWindow();
    }

    private void restartAutoPlay() {
        removeCallbacks(autoPlay);
        if (pages.size() > 1 && isAttachedToWindow()) {
            postDelayed(autoPlay, AUTO_PLAY_INTERVAL);
        }
    }

    private class PagesAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView page = pages.get(position);
            if (page.getParent() != null) {
                ((ViewGroup) page.getParent()).removeView(page);
            }
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
