/*
 * Shows a paged list of reviews for the INTENT_KEY extra, with four filter tabs above it. A tab
 * click stores a filter code, restyles the tabs through highlightTab and reloads through
 * network(true). getNetWorkData posts the page number, the extra and the filter code. On success
 * it hands the returned comment list to the base list class and relabels every tab with its count.
 */
package com.briveto.yonggongbao.modules.pingjia;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.briveto.yonggongbao.R;
import com.briveto.yonggongbao.HttpRequestManager;
import com.briveto.yonggongbao.base.BaseListOtherActivity;
import com.briveto.yonggongbao.entity.Base;
import com.briveto.yonggongbao.entity.FWSDetailPJEntity;
import com.briveto.yonggongbao.interfaces.NormalStringInterface;
import com.briveto.yonggongbao.modules.independent.ApiRequests;
import com.briveto.yonggongbao.utils.DialogHelper;
import com.briveto.yonggongbao.utils.GsonUtils;
import com.briveto.yonggongbao.utils.MiscUtils;
import com.briveto.yonggongbao.views.TitleBar;

public class PingjiaListActivity extends BaseListOtherActivity {
    TitleBar              titleBar;
    PingjiaListAdapter    adapter;
    String                intentValue;
    /**
     * Filter code sent with every request. It is empty for all, and "1", "2" or "3" for the good,
     * medium and bad tabs. It stays null until a tab is clicked, so the first load carries null.
     */
    String                filterType;
    private TextView      allTab;
    private TextView      goodTab;
    private TextView      mediumTab;
    private TextView      badTab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_pingjia_list);
        // Tabs must be bound before initViews, because initViews starts a request whose success
        // handler writes counts into all four tabs.
        bindFilterTabs();
        initViews();
    }

    private void bindFilterTabs() {
        allTab = (TextView) findViewById(R.id.layout_pingjia_list_sx_all);
        goodTab = (TextView) findViewById(R.id.layout_pingjia_list_sx_hp);
        mediumTab = (TextView) findViewById(R.id.layout_pingjia_list_sx_zp);
        badTab = (TextView) findViewById(R.id.layout_pingjia_list_sx_cp);
    }

    private void initViews() {
        intentValue = getIntent().getStringExtra("INTENT_KEY");
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle("评价列表");

        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.base_listview);
        // false means comment text is not collapsed, so each row may show up to 30 lines.
        adapter = new PingjiaListAdapter(this, false);
        pullToRefreshListView.setAdapter(adapter);
        network(true);
    }

    // 全部/好评/中评/差评
    public void PingjiaListClick(View v) {
        switch (v.getId()) {
            case R.id.layout_pingjia_list_sx_all:
                Log.e("zhuxu", "click all");
                highlightTab(allTab);
                filterType = "";
                break;
            case R.id.layout_pingjia_list_sx_hp:
                Log.e("zhuxu", "click hp");
                highlightTab(goodTab);
                filterType = "1";
                break;
            case R.id.layout_pingjia_list_sx_zp:
                Log.e("zhuxu", "click zp");
                highlightTab(mediumTab);
                filterType = "2";
                break;
            case R.id.layout_pingjia_list_sx_cp:
                Log.e("zhuxu", "click cp");
                highlightTab(badTab);
                filterType = "3";
                break;
            default:
                // Any other view id returns before reloading, so it neither changes the filter nor
                // sends a request.
                return;
        }
        network(true);
    }

    /**
     * Resets all four tabs to the unselected background and black text, then styles only the given
     * tab as selected. The previous selection is not tracked, so resetting every tab is what
     * clears it.
     */
    private void highlightTab(TextView textView) {
        allTab.setBackgroundResource(R.drawable.shape_tv_orange_back_pj_unset);
        allTab.setTextColor(ContextCompat.getColor(MiscUtils.getAppContext(), R.color.text_black));
        goodTab.setBackgroundResource(R.drawable.shape_tv_orange_back_pj_unset);
        goodTab.setTextColor(ContextCompat.getColor(MiscUtils.getAppContext(), R.color.text_black));
        mediumTab.setBackgroundResource(R.drawable.shape_tv_orange_back_pj_unset);
        mediumTab.setTextColor(ContextCompat.getColor(MiscUtils.getAppContext(), R.color.text_black));
        badTab.setBackgroundResource(R.drawable.shape_tv_orange_back_pj_unset);
        badTab.setTextColor(ContextCompat.getColor(MiscUtils.getAppContext(), R.color.text_black));

        textView.setBackgroundResource(R.drawable.shape_tv_orange_back_pj_set);
        textView.setTextColor(ContextCompat.getColor(MiscUtils.getAppContext(), R.color.white));
    }

    /**
     * The page number is turned into a string for the request. The loading dialog shown here is
     * dismissed first thing in the callback.
     */
    @Override protected void getNetWorkData(int page) {
        DialogHelper.showLoading(this);
        HttpRequestManager.getInstance().post(ApiRequests.getShopCommentList(page + "", intentValue, filterType), new NormalStringInterface() {
            @Override public void click(String json) {
                DialogHelper.dismissDialogs();
                Base base = GsonUtils.createGson().fromJson(json, Base.class);
                // The response is parsed twice: first as Base only to read the success flag, then
                // as FWSDetailPJEntity for the list and the counts.
                if (base.success() == true) {
                    FWSDetailPJEntity entity = GsonUtils.createGson().fromJson(json, FWSDetailPJEntity.class);
                    DialogHelper.dismissDialogs();
                    initListViewState(entity.data.commont_list);

                    // Counts come with every page, so the labels refresh on each load. For
                    // example, an all count of 12 gives 所有(12).
                    allTab.setText("所有(" + entity.data.deal_all_commont_num + ")");
                    goodTab.setText("好评(" + entity.data.deal_good_commont_num + ")");
                    mediumTab.setText("中评(" + entity.data.deal_normal_commont_num + ")");
                    badTab.setText("差评(" + entity.data.deal_bad_commont_num + ")");
                } else {
                    // On failure only the pull-to-refresh spinner is stopped, and the list and tab
                    // labels keep their previous contents.
                    pullToRefreshListView.onRefreshComplete();
                }
            }
        });
    }

    /**
     * Hint text handed to the base list class for an empty result.
     */
    @Override protected String setNullHintString() {return "暂无评价";}
}
