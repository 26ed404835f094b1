/*
 * Shows the user's bank cards in a pull-to-refresh list. The screen is either for browsing or,
 * when launched with INTENT_KEY true, for picking one card and returning it as the result.
 * onCreate sets up the views before the first request. getNetWorkData loads the cards, keeps them
 * in bankCards for the add limit and for picking, and passes the parsed entity to
 * initListViewState. Once a load has succeeded, onResume reloads on every return, so a card added
 * on another screen shows up.
 */
package com.briveto.yonggongbao.modules.user;

import android.os.Bundle;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.briveto.yonggongbao.HttpRequestManager;
import com.briveto.yonggongbao.R;
import com.briveto.yonggongbao.base.BaseListActivity;
import com.briveto.yonggongbao.entity.Base;
import com.briveto.yonggongbao.entity.YHKListEntity;
import com.briveto.yonggongbao.interfaces.NormalNumsClickListener;
import com.briveto.yonggongbao.interfaces.NormalStringInterface;
import com.briveto.yonggongbao.modules.independent.ApiRequests;
import com.briveto.yonggongbao.utils.DialogHelper;
import com.briveto.yonggongbao.utils.GsonUtils;
import com.briveto.yonggongbao.utils.Navigator;
import com.briveto.yonggongbao.views.TitleBar;

import java.util.ArrayList;

public class YHKListActivity extends BaseListActivity<YHKListEntity> {
    TitleBar titleBar;
    BankCardListAdapter adapter;
    /**
     * Stays null until a successful response. Both the add button handler and the pick handler
     * index into it.
     */
    ArrayList<YHKListEntity> bankCards;
    boolean isSelectMode = false;

    private void initViews() {
        isSelectMode = getIntent().getBooleanExtra("INTENT_KEY", false);
        this.titleBar = (TitleBar) findViewById(R.id.title_bar);
        this.titleBar.setTitle(isSelectMode ? " 选择银行卡" : "我的银行卡");
        this.titleBar.setRightBtnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Caps the account at five cards: with 5 cards loaded, a dialog appears instead of
                // the add-card screen.
                if (bankCards.size() >= 5) {
                    DialogHelper.showNonCancelableDialog(YHKListActivity.this, "最大银行卡张数为五张!请删除废弃银行卡后重试",
                            "知道了", null);
                } else {
                    Navigator.openAddBankCard(YHKListActivity.this);
                }
            }
        });

        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.base_listview);

        adapter = new BankCardListAdapter(this);
        pullToRefreshListView.setAdapter(adapter);

        adapter.setSelectable(isSelectMode);
        adapter.setClickListener(new NormalNumsClickListener() {
            @Override
            public void click(int postion) {
                // The picked card goes back on the launching intent under INTENT_ENTITY, where the
                // caller reads it in onActivityResult.
                setResult(RESULT_OK, getIntent().putExtra("INTENT_ENTITY", bankCards.get(postion)));
                finish();
            }
        });
    }

    @Override
    protected void getNetWorkData(int index) {
        DialogHelper.showLoading(this);
        HttpRequestManager.getInstance().post(ApiRequests.getWithdrawMethodIndex(), new NormalStringInterface() {
            @Override
            public void click(String arg) {
                DialogHelper.dismissDialogs();
                // The body is parsed twice: first as Base for the success flag, then as
                // YHKListEntity for the card list.
                Base firstBase = GsonUtils.createGson().fromJson(arg, Base.class);
                if (firstBase.success()) {
                    YHKListEntity yhkListEntity = GsonUtils.createGson().fromJson(arg, YHKListEntity.class);
                    bankCards = yhkListEntity.data;
                    initListViewState(yhkListEntity);
                    // The right button only gets its label after a successful load.
                    titleBar.setRightBtnText("新增");
                    // Clearing isFirst enables the reload in onResume. A failed load leaves it
                    // unchanged.
                    isFirst = false;
                } else {
                    // initListViewState is not reached on failure, so the refresh indicator is
                    // stopped here and the server's info text is shown.
                    pullToRefreshListView.onRefreshComplete();
                    toast(firstBase.info);
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_normalpulllist_withtitle);
        initViews();
        network(true);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // While isFirst is still set, the load started in onCreate is the only one, and a resume
        // starts no second request.
        if (!isFirst) network(true);
    }

    @Override
    protected String setNullHintString() {
        return "您还没有添加银行卡";
    }
}
