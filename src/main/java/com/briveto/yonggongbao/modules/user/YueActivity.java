/*
 * Balance screen: shows the current balance from the stored user info and the first page of money
 * history, with buttons for recharge, withdraw and the bank card list. refreshBalance reloads the
 * user info, writes the balance, then chains into loadHistory, so the history is always fetched
 * after a balance refresh. That chain runs on pull-to-refresh, after a successful withdraw, and on
 * every resume once isFirst has been cleared. applyWithdraw posts with the card picked under
 * result code 7 and the password returned under code 102. The loading dialog shown in initViews is
 * closed by the history response.
 */
package com.briveto.yonggongbao.modules.user;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.a.h;
import com.briveto.yonggongbao.HttpRequestManager;
import com.briveto.yonggongbao.R;
import com.briveto.yonggongbao.SessionManager;
import com.briveto.yonggongbao.base.BaseActivity;
import com.briveto.yonggongbao.entity.Base;
import com.briveto.yonggongbao.entity.MineYueListEntity;
import com.briveto.yonggongbao.entity.YHKListEntity;
import com.briveto.yonggongbao.interfaces.NormalBooleanInterface;
import com.briveto.yonggongbao.interfaces.NormalStringInterface;
import com.briveto.yonggongbao.modules.independent.ApiRequests;
import com.briveto.yonggongbao.modules.independent.ChargeTypeDialogActivity;
import com.briveto.yonggongbao.store.PreferenceStore;
import com.briveto.yonggongbao.utils.DialogHelper;
import com.briveto.yonggongbao.utils.DialogUtils;
import com.briveto.yonggongbao.utils.GsonUtils;
import com.briveto.yonggongbao.utils.MiscUtils;
import com.briveto.yonggongbao.views.TitleBar;

@org.xutils.view.annotation.ContentView(R.layout.layout_yue)
public class YueActivity extends BaseActivity {
    TitleBar titleBar;

    /**
     * Holds the id of the card returned under request code 7. It is null until a card is picked.
     */
    String selectedCardId;
    String withdrawAmount;
    private SmartRefreshLayout refreshLayout;

    private void initTitleBar() {
        this.titleBar = (TitleBar) findViewById(R.id.title_bar);
        this.titleBar.setTitle("余额");
        this.titleBar.setRightBtnText("我的银行卡");
        this.titleBar.setRightBtnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(YueActivity.this, YHKListActivity.class));
            }
        });
    }

    private void applyWithdraw(String amount, String safePass) {
        // On success, a message dialog is shown and the balance chain runs again so the balance
        // and the history are reloaded. On failure, only the server's info text is shown.
        HttpRequestManager.getInstance().post(ApiRequests.addWithdraw(selectedCardId,amount,safePass), new NormalStringInterface() {
            @Override
            public void click(String arg) {
                Base firstBase = GsonUtils.createGson().fromJson(arg, Base.class);
                if (firstBase.success()) {
                    DialogUtils.showMessageDialog(YueActivity.this, "提示", "余额转出申请已提交，预计24小时内到账。", "知道了", null, false);
                    refreshBalance();

                } else {
                    toast(firstBase.info);
                }
            }
        });
    }

    private TextView moneyText;
    private TextView emptyView;
    private ListView historyListView;
    private Button rechargeButton;
    private Button withdrawButton;

    WalletHistoryAdapter adapter;

    private void initViews() {
        moneyText = (TextView) findViewById(R.id.layout_wallet_money);
        emptyView = (TextView) findViewById(R.id.layout_base_listview_null_tv);
        historyListView = (ListView) findViewById(R.id.layout_wallet_history_listview);
        rechargeButton = (Button) findViewById(R.id.layout_yue_chongzhi_parent);
        withdrawButton = (Button) findViewById(R.id.layout_yue_tixina_parent);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.layout_userinfo_smartrefresh);


        adapter = new WalletHistoryAdapter(this);
        historyListView.setAdapter(adapter);

        refreshLayout.a(false);
        refreshLayout.a(new com.scwang.smartrefresh.layout.d.d() {

            @Override
            public void a_(h refreshLayout) {
                refreshBalance();
            }
        });

        // Shown before the first refresh. Only the loadHistory response dismisses it.
        DialogHelper.showLoading(getThisActivity());

        refreshBalance();
    }

    private void refreshBalance() {
        SessionManager.getInstance().loadUserInfo(true, new NormalBooleanInterface() {
            @Override
            public void click(boolean arg) {
                // The balance comes from PreferenceStore, not from the callback argument. arg is
                // never checked, so the stored value is shown even when the load reports false.
                moneyText.setText(PreferenceStore.getInstance().getUserInfo().money);
                // Clearing isFirst lets onResume repeat the whole chain on later returns.
                isFirst = false;
                loadHistory();
            }
        });
    }

    private void loadHistory() {

        // Always requests page "1". Paged access to the full history is on YueLishiActivity.
        HttpRequestManager.getInstance().post(ApiRequests.getMoneyList("1"), new NormalStringInterface() {
            @Override
            public void click(String arg) {
                Base firstBase = GsonUtils.createGson().fromJson(arg, Base.class);
                // Dismissed before the success check, so both outcomes close the loading dialog.
                DialogHelper.dismissDialogs();
                if (firstBase.success()) {
                    refreshLayout.o();
                    MineYueListEntity mineYueListData = GsonUtils.createGson().fromJson(arg, MineYueListEntity.class);
                    adapter.setData(mineYueListData.data);
                    // On an empty list, the empty hint is shown and any footer attached by an
                    // earlier load is removed.
                    if (mineYueListData.data.size() == 0) {
                        emptyView.setVisibility(View.VISIBLE);
                        if (historyListView.getFooterViewsCount() != 0)
                            historyListView.removeFooterView(footerView);
                    } else {
                        emptyView.setVisibility(View.GONE);
                        // The link to the full history is added only when more than 10 entries
                        // come back: 11 entries add it, 10 do not. The footer count check stops a
                        // second footer from being added on refresh.
                        if (historyListView.getFooterViewsCount() == 0 && mineYueListData.data.size() > 10)
                            historyListView.addFooterView(createFooterView());
                    }

                } else {
                    refreshLayout.o();
                    MiscUtils.showShortToast(firstBase.message());
                }
            }
        });
    }

    TextView footerView;

    private TextView createFooterView() {
        Log.e("walletdev", "init bottom view");
        // Returns the existing footer while it is attached. Otherwise a new TextView is built and
        // replaces footerView.
        if (footerView != null && historyListView.getFooterViewsCount() != 0)
            return footerView;
        footerView = new TextView(getThisActivity());
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
        // setPadding takes raw pixels, so the 30 px vertical padding is not scaled by screen
        // density.
        footerView.setPadding(0, 30, 0, 30);
        footerView.setLayoutParams(params);
        footerView.setText("查看全部");
        footerView.setGravity(Gravity.CENTER);
        footerView.setBackgroundColor(ContextCompat.getColor(getThisActivity(), R.color.white));
        footerView.setTextColor(ContextCompat.getColor(getThisActivity(), R.color.color_orange));
        footerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                YueLishiActivity.launch(getThisActivity());
            }
        });
        return footerView;
    }

    public void YueClick(View v) {
        // Dispatches on the clicked view's id. Ids other than the recharge and withdraw buttons do
        // nothing.
        switch (v.getId()) {
            case R.id.layout_yue_chongzhi_parent:
                startActivity(new Intent(this, ChargeTypeDialogActivity.class));
                break;
            case R.id.layout_yue_tixina_parent:
                TixianActivity.start(YueActivity.this);

                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 7: a bank card was picked; 102: the payment password was entered
        if (resultCode == RESULT_OK && requestCode == 7) {
            // Only the id of the returned card is kept, and applyWithdraw sends it later.
            YHKListEntity yhkListEntity = (YHKListEntity) data.getExtras().get("INTENT_ENTITY");
            this.selectedCardId = yhkListEntity.id;
        } else if (resultCode == RESULT_OK && requestCode == 102) {
            String safePass = data.getStringExtra("INTENT_KEY");
            // The password arrives under INTENT_KEY and is sent together with the stored
            // withdrawAmount.
            applyWithdraw(withdrawAmount, safePass);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitleBar();
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // While isFirst is still set, the chain started in initViews is the only one, and a resume
        // starts no second load.
        if (!isFirst) refreshBalance();
    }
}
