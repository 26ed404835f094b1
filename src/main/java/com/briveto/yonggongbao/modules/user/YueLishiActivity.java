/*
 * Full, paged balance history in a pull-to-refresh list. The base list activity calls
 * getNetWorkData with a page index, which is sent as a string to the money-list request. A
 * successful response is parsed and handed to initListViewState, while a failure only ends the
 * refresh. The rows are drawn by WalletHistoryAdapter, the same adapter the balance screen uses.
 */
package com.briveto.yonggongbao.modules.user;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.briveto.yonggongbao.HttpRequestManager;
import com.briveto.yonggongbao.R;
import com.briveto.yonggongbao.base.BaseListActivity;
import com.briveto.yonggongbao.entity.Base;
import com.briveto.yonggongbao.entity.MineYueListEntity;
import com.briveto.yonggongbao.interfaces.NormalStringInterface;
import com.briveto.yonggongbao.modules.independent.ApiRequests;
import com.briveto.yonggongbao.utils.GsonUtils;
import com.briveto.yonggongbao.views.TitleBar;

@org.xutils.view.annotation.ContentView(R.layout.layout_normalpulllist_withtitle)
public class YueLishiActivity extends BaseListActivity<MineYueListEntity> {
    TitleBar titleBar;

    private void initTitleBar() {
        this.titleBar = (TitleBar) findViewById(R.id.title_bar);
        this.titleBar.setTitle("余额历史");
    }

    /**
     * Opens the screen with no extras. It is the target of the footer link on the balance screen.
     */
    public static void launch(android.support.v7.app.AppCompatActivity activity) {
        Intent intent = new Intent(activity, YueLishiActivity.class);
        activity.startActivity(intent);
    }

    String filterType;

    private void initList() {
        filterType = getIntent().getStringExtra("INTENT_KEY");
        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.base_listview);
        adapter = new WalletHistoryAdapter(this);
        adapter.setActivity(this);
        pullToRefreshListView.setAdapter(adapter);
        network(true);
    }

    WalletHistoryAdapter adapter;

    @Override
    protected void getNetWorkData(int index) {
        // The index is turned into a string by concatenation, so 2 becomes "2".
        HttpRequestManager.getInstance().post(ApiRequests.getMoneyList(index + ""), new NormalStringInterface() {

            @Override
            public void click(String arg) {
                // The body is parsed twice: as Base for the success flag, then as
                // MineYueListEntity for the page.
                Base firstBase = GsonUtils.createGson().fromJson(arg, Base.class);
                if (firstBase.success()) {
                    MineYueListEntity mineYueListData = GsonUtils.createGson().fromJson(arg, MineYueListEntity.class);
                    initListViewState(mineYueListData);
                } else {
                    // A failed response shows no message and only stops the refresh indicator.
                    pullToRefreshListView.onRefreshComplete();
                }
            }
        });
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitleBar();
        initList();
        network(true);
    }

    @Override
    protected String setNullHintString() {
        // Text the base list shows when the history is empty.
        return "暂无余额历史";
    }
}
