/*
 * Hosts two dispatch list pages in a tabbed pager and opens on the page index passed in the
 * intent. setupViews sets the title, links the tabs to the pager, styles the tab strip, creates
 * two list fragments whose arguments setupFragments fills, adds them to the pager adapter and
 * selects the start page.
 */
package com.briveto.yonggongbao.modules.gongdan;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.widget.LinearLayout;

import com.briveto.yonggongbao.R;
import com.briveto.yonggongbao.base.BaseActivity;
import com.briveto.yonggongbao.views.HackyViewPager;
import com.briveto.yonggongbao.views.TitleBar;

/**
 * Layout and the three injected views come from these annotations, so they are ready when
 * setupViews runs.
 */
@org.xutils.view.annotation.ContentView(R.layout.layout_gongdanlist)
public class PDGTListActivity extends BaseActivity {

    @org.xutils.view.annotation.ViewInject(R.id.title_bar)
    private TitleBar titleBar;
    @org.xutils.view.annotation.ViewInject(R.id.layout_gongdanlist_tabs)
    private TabLayout tabLayout;
    @org.xutils.view.annotation.ViewInject(R.id.layout_gongdanlist_viewpager)
    private HackyViewPager viewPager;
    GongdanFragmentPagerAdapter pagerAdapter;
    PDGTInListFragment toMeFragment, myAssignFragment;

    /**
     * Page to open first; defaults to 0 when the intent has no "INTENT_KEY".
     */
    int startIndex = 0;

    private void setupViews() {
        startIndex = getIntent().getIntExtra("INTENT_KEY", 0);
        titleBar.setTitle("派单给他");
        tabLayout.setupWithViewPager(viewPager);

        tabLayout.addTab(tabLayout.newTab().setText("指派给我的"));
        tabLayout.addTab(tabLayout.newTab().setText("我指派的"));
        // The tab layout's first child is cast to LinearLayout to draw vertical dividers between
        // tabs, with 25 pixels of divider padding.
        LinearLayout layout = ((LinearLayout) tabLayout.getChildAt(0));
        layout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        layout.setBackgroundResource(R.color.white);
        layout.setDividerDrawable(ContextCompat.getDrawable(this, R.drawable.layout_divider_vertical));
        layout.setDividerPadding(25);

        pagerAdapter = new GongdanFragmentPagerAdapter(getSupportFragmentManager());
        toMeFragment = new PDGTInListFragment();
        myAssignFragment = new PDGTInListFragment();
        // Arguments must be set before the pager attaches the fragments, since each reads its type
        // in initAdapter.
        setupFragments();
        // Page 0 is the fragment with type "1" and page 1 the fragment with type "0".
        pagerAdapter.addFragment(myAssignFragment, "指派给我的");
        pagerAdapter.addFragment(toMeFragment, "我指派的");
        viewPager.setAdapter(pagerAdapter);

        // Example: an intent value of 1 opens on the second page, the type "0" list.
        viewPager.setCurrentItem(startIndex);
    }

    private void setupFragments() {
        Bundle args = new Bundle();
        args.putString("INTENT_KEY", "0");
        toMeFragment.setArguments(args);
        Bundle args2 = new Bundle();
        args2.putString("INTENT_KEY", "1");
        myAssignFragment.setArguments(args2);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupViews();
    }
}
