/*
 * Hosts two lists of commission changes for one record inside a tabbed pager: additions in the
 * first tab, deductions in the second. start() passes the record id, the tab to open and an edit
 * flag. initViews() builds the tabs, gives each list fragment its arguments and opens the
 * requested tab. Activity results go to both fragments, and each decides for itself whether to
 * act.
 */
package com.briveto.yonggongbao.modules.gongdan.kczj;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.widget.LinearLayout;

import com.briveto.yonggongbao.R;
import com.briveto.yonggongbao.base.BaseActivity;
import com.briveto.yonggongbao.modules.gongdan.GongdanFragmentPagerAdapter;
import com.briveto.yonggongbao.views.HackyViewPager;
import com.briveto.yonggongbao.views.TitleBar;

import org.xutils.view.annotation.ViewInject;

/*
* 扣除增加列表
* */
@org.xutils.view.annotation.ContentView(R.layout.layoout_kczj_list)
public class KCZJListAtctivity extends BaseActivity {
    @ViewInject(R.id.title_bar)
    private TitleBar titleBar;
    @ViewInject(R.id.layout_gongdanlist_tabs)
    private TabLayout tabLayout;
    @ViewInject(R.id.layout_gongdanlist_viewpager)
    private HackyViewPager viewPager;

    String intentId;//传入的id
    int initialTab = 0;//初始化tab

    GongdanFragmentPagerAdapter pagerAdapter;
    KCZJListFragment addFragment, deductFragment;
    boolean canEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    private void initViews() {
        // When the extras are missing, initialTab defaults to 0 (the add list) and canEdit to
        // true.
        intentId = getIntent().getStringExtra("INTENT_ID");
        initialTab = getIntent().getIntExtra("INTENT_KEY", 0);
        canEdit = getIntent().getBooleanExtra("INTENT_KEY_2", true);

        titleBar.setTitle("变动历史");

        tabLayout.setupWithViewPager(viewPager);
        tabLayout.addTab(tabLayout.newTab().setText("追加"));
        tabLayout.addTab(tabLayout.newTab().setText("扣除"));
        // Child 0 of the TabLayout is taken as the LinearLayout that holds the tabs, so dividers
        // can be drawn between them with 25 pixels of padding.
        LinearLayout linearLayout = (LinearLayout) tabLayout.getChildAt(0);
        linearLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        linearLayout.setBackgroundResource(R.color.white);
        linearLayout.setDividerDrawable(ContextCompat.getDrawable(this, R.drawable.layout_divider_vertical));
        linearLayout.setDividerPadding(25);

        pagerAdapter = new GongdanFragmentPagerAdapter(getSupportFragmentManager());
        addFragment = new KCZJListFragment();
        deductFragment = new KCZJListFragment();
        // Arguments are set before the fragments go into the adapter. Each fragment reads them in
        // its own initViews().
        setFragmentArguments();
        pagerAdapter.addFragment(addFragment, "追加");
        pagerAdapter.addFragment(deductFragment, "扣除");
        viewPager.setAdapter(pagerAdapter);
        // Index 0 is the add list and index 1 the deduct list, matching the order in which the
        // fragments were added.
        viewPager.setCurrentItem(initialTab);
    }

    public static void start(Activity context, String intentId, int initialTab, boolean canEdit) {
        Intent intent = new Intent(context, KCZJListAtctivity.class);
        intent.putExtra("INTENT_ID", intentId);
        intent.putExtra("INTENT_KEY", initialTab);
        intent.putExtra("INTENT_KEY_2", canEdit);
        context.startActivity(intent);
    }

    private void setFragmentArguments() {
        Bundle b = new Bundle();
        // "0" and "1" tell each fragment which list it is. Both get the same record id, and
        // canEdit goes under INTENT_KEY_3, where the fragment reads it as isAddMode.
        b.putString("INTENT_KEY", "0");
        b.putString("INTENT_KEY_2", intentId);
        b.putBoolean("INTENT_KEY_3", canEdit);
        addFragment.setArguments(b);

        Bundle b2 = new Bundle();
        b2.putString("INTENT_KEY", "1");
        b2.putString("INTENT_KEY_2", intentId);
        b2.putBoolean("INTENT_KEY_3", canEdit);
        deductFragment.setArguments(b2);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to both fragments; only the add fragment reacts to the payment request
        // code.
        deductFragment.onActivityResult(requestCode, resultCode, data);
        addFragment.onActivityResult(requestCode, resultCode, data);
    }
}
