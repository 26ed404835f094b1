// Stand-in for BGABanner (cn.bingoogolapple.bgabanner), used as a guide: a ViewPager of ImageViews of
// the given drawables (setData). With setEnterSkipViewIdAndDelegate, the enter view (looked up by id
// in the window holding the banner) shows on the last page only and the skip view on every other
// page; a click on either calls GuideDelegate.onClickEnterOrSkip().
package cn.bingoogolapple.bgabanner;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class BGABanner extends RelativeLayout {

    public interface GuideDelegate {
        void onClickEnterOrSkip();
    }

    private final ViewPager pager;
    private int enterViewId;
    private int skipViewId;
    private GuideDelegate guideDelegate;
    private View enterView;
    private View skipView;

    public BGABanner(Context context) {
        this(context, null);
    }

    public BGABanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Visibility switches only when a page is selected; the library also fades the
                // skip and enter views in and out while the last two pages are dragged, which this
                // stub does not.
                showGuideViews();
            }
        });
    }

    public void setData(BGALocalImageSize localImageSize, ImageView.ScaleType scaleType, int... drawableResIds) {
        final List<ImageView> pages = new ArrayList<>();
        for (int resId : drawableResIds) {
            ImageView page = new ImageView(getContext());
            page.setScaleType(scaleType);
            Bitmap bitmap = localImageSize.decode(getResources(), resId);
            if (bitmap != null) {
                page.setImageBitmap(bitmap);
            } else {
                page.setImageResource(resId);
            }
            pages.add(page);
        }
        pager.setAdapter(new PagerAdapter() {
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
                View page = pages.get(position);
                container.addView(page, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        showGuideViews();
    }

    public void setEnterSkipViewIdAndDelegate(int enterViewId, int skipViewId, GuideDelegate delegate) {
        this.enterViewId = enterViewId;
        this.skipViewId = skipViewId;
        this.guideDelegate = delegate;
        bindGuideViews();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        bindGuideViews();
    }

    private void bindGuideViews() {
        if (guideDelegate == null) {
            return;
        }
        OnClickListener click = new OnClickListener() {
            @Override
            public void onClick(View v) {
                guideDelegate.onClickEnterOrSkip();
            }
        };
        if (enterViewId != 0 && enterView == null) {
            enterView = findInWindow(enterViewId);
            if (enterView != null) {
                enterView.setOnClickListener(click);
            }
        }
        if (skipViewId != 0 && skipView == null) {
            skipView = findInWindow(skipViewId);
            if (skipView != null) {
                skipView.setOnClickListener(click);
            }
        }
        showGuideViews();
    }

    private View findInWindow(int id) {
        Context context = getContext();
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (context instanceof Activity) {
            View view = ((Activity) context).findViewById(id);
            if (view != null) {
                return view;
            }
        }
        return getRootView().findViewById(id);
    }

    private void showGuideViews() {
        if (pager.getAdapter() == null || pager.getAdapter().getCount() == 0) {
            return;
        }
        boolean last = pager.getCurrentItem() == pager.getAdapter().getCount() - 1;
        if (enterView != null) {
            enterView.setVisibility(last ? VISIBLE : GONE);
        }
        if (skipView != null) {
            skipView.setVisibility(last ? GONE : VISIBLE);
        }
    }
}
