/*
 * Hosts four work-order list pages in swipeable tabs: my published, my bids, in progress and
 * completed. Each page is a GongdanOrderListFragment told which list to show by a string argument
 * from "0" to "3". The activity opens on the page given by the int "INTENT_KEY" extra.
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

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.layout_gongdanlist)
public class GongDanListActivity extends BaseActivity {

    @ViewInject(R.id.title_bar)
    private TitleBar titleBar;
    @ViewInject(R.id.layout_gongdanlist_tabs)
    private TabLayout tabLayout;
    @ViewInject(R.id.layout_gongdanlist_viewpager)
    private HackyViewPager viewPager;

    /**
     * Index of the page to open first, 0 unless the intent supplies "INTENT_KEY".
     */
    int initialTab = 0;

    GongdanOrderListFragment myPublishFragment;
    GongdanOrderListFragment myBidFragment;
    GongdanOrderListFragment inProgressFragment;
    GongdanOrderListFragment completedFragment;

    GongdanFragmentPagerAdapter pagerAdapter;

    private void initViews() {
        initialTab = getIntent().getIntExtra("INTENT_KEY", initialTab);

        titleBar.setTitle("工单列表");
        tabLayout.setupWithViewPager(viewPager);

        tabLayout.addTab(tabLayout.newTab().setText("我的发布"));
        tabLayout.addTab(tabLayout.newTab().setText("我的竞标"));
        tabLayout.addTab(tabLayout.newTab().setText("进行单"));
        tabLayout.addTab(tabLayout.newTab().setText("完成单"));

        // Child 0 of the TabLayout is the strip that holds the tab views. Vertical dividers,
        // padded 25 px at each end, are drawn between the tabs on a white background.
        LinearLayout linearLayout = (LinearLayout) tabLayout.getChildAt(0);
        linearLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        linearLayout.setBackgroundResource(R.color.white);
        linearLayout.setDividerDrawable(ContextCompat.getDrawable(this, R.drawable.layout_divider_vertical));
        linearLayout.setDividerPadding(25);

        pagerAdapter = new GongdanFragmentPagerAdapter(getSupportFragmentManager());
        myPublishFragment = new GongdanOrderListFragment();
        myBidFragment = new GongdanOrderListFragment();
        inProgressFragment = new GongdanOrderListFragment();
        completedFragment = new GongdanOrderListFragment();

        // Arguments are set before the fragments are added to the adapter, so each one carries its
        // list type from the start.
        setFragmentArguments();

        pagerAdapter.addFragment(myPublishFragment, "我的发布");
        pagerAdapter.addFragment(myBidFragment, "我的竞标");
        pagerAdapter.addFragment(inProgressFragment, "进行单");
        pagerAdapter.addFragment(completedFragment, "完成单");
        viewPager.setAdapter(pagerAdapter);

        // ViewPager clamps the index into range, so 2 opens the in-progress page and 7 opens the
        // last page.
        viewPager.setCurrentItem(initialTab);
    }

    private void setFragmentArguments() {
        // Each fragment gets a fresh Bundle, and its value "0" to "3" matches its tab order.
        Bundle bundle = new Bundle();
        bundle.putString("INTENT_KEY", "0");
        myPublishFragment.setArguments(bundle);

        bundle = new Bundle();
        bundle.putString("INTENT_KEY", "1");
        myBidFragment.setArguments(bundle);

        bundle = new Bundle();
        bundle.putString("INTENT_KEY", "2");
        inProgressFragment.setArguments(bundle);

        bundle = new Bundle();
        bundle.putString("INTENT_KEY", "3");
        completedFragment.setArguments(bundle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews runs after super.onCreate because it dereferences the annotation-injected
        // views straight away.
        initViews();
    }
}
