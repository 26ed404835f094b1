/*
 * Loads one list of commission changes for a record, either additions ("0") or deductions ("1"),
 * and lets the user accept or reject an entry. initViews() reads the arguments, attaches an
 * adapter whose taps open a confirm dialog, and starts the first load. Each load replaces
 * dataList, which tap positions index into. Accepting a deduction, or rejecting either kind, posts
 * a status change directly. Accepting an addition goes through a payment screen and a payment
 * request before the status changes, and every successful status change reloads the list.
 */
package com.briveto.yonggongbao.modules.gongdan.kczj;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.briveto.yonggongbao.HttpRequestManager;
import com.briveto.yonggongbao.R;
import com.briveto.yonggongbao.base.BaseListFragment;
import com.briveto.yonggongbao.entity.Base;
import com.briveto.yonggongbao.entity.ZJKCListEntity;
import com.briveto.yonggongbao.interfaces.NormalStringInterface;
import com.briveto.yonggongbao.modules.independent.ApiRequests;
import com.briveto.yonggongbao.utils.DialogHelper;
import com.briveto.yonggongbao.utils.DialogUtils3;
import com.briveto.yonggongbao.utils.GsonUtils;
import com.briveto.yonggongbao.utils.MiscUtils;
import com.briveto.yonggongbao.utils.Navigator;

import java.util.ArrayList;

/*
* 扣除、增加佣金的记录
* */
@org.xutils.view.annotation.ContentView(R.layout.layout_base_listview_pulldown)
public class KCZJListFragment extends BaseListFragment {
    /**
     * Only the adapter that matches type is created; the other stays null.
     */
    KCZJListAdapter addAdapter, deductAdapter;
    String type = "";//0--追加 1--扣除
    String entityId = "";
    boolean isAddMode = false;
    /**
     * money and recordId are stored when an addition is accepted and read again after the payment
     * screen returns, linking the two steps.
     */
    String money = "";//同意追加时候的钱
    String recordId = "";//同意追加的记录id
    /**
     * Filled from the payment screen's result and sent with the payment request.
     */
    String reason;
    ArrayList<ZJKCListEntity> dataList = new ArrayList<>();

    private void initViews() {
        type = getArguments().getString("INTENT_KEY");
        entityId = getArguments().getString("INTENT_KEY_2");
        // isAddMode holds the activity's canEdit flag. Taps act in the add list only when it is
        // true, and in the deduct list only when it is false.
        isAddMode = getArguments().getBoolean("INTENT_KEY_3");

        pullToRefreshListView = (PullToRefreshListView) getView().findViewById(R.id.base_listview);
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);//只能下拉刷新

        if ("0".equals(type)) {
            addAdapter = new KCZJListAdapter((AppCompatActivity) getActivity());
            pullToRefreshListView.setAdapter(addAdapter);
            addAdapter.setClickListener(new NormalStringInterface() {
                @Override
                public void click(String result) {
                    if (isAddMode) {
                        // result is the row position from the adapter, parsed back to index
                        // dataList as last loaded.
                        final ZJKCListEntity entity = dataList.get(Integer.parseInt(result));
                        DialogUtils3.showConfirmDialog((AppCompatActivity) getActivity(), "追加",
                                "(" + entity.jine + "元)," + entity.liyou + "。 \n是否同意 ? ",
                                "同意并支付", new com.flyco.dialog.b.a_2() {
                                    @Override
                                    public void onBtnClick() {
                                        money = entity.jine;
                                        recordId = entity.id;
                                        // onActivityResult waits for request code 103. The status
                                        // is not changed here; that happens only after payment
                                        // succeeds.
                                        Navigator.startPayForResult(getActivity(), "追加费用", money, 103);
                                    }

                                }, "拒绝", new com.flyco.dialog.b.a_2() {

                                    @Override
                                    public void onBtnClick() {
                                        // Rejecting needs no payment, so the status goes straight
                                        // to "3".
                                        updateStatus(entity.id, "3");
                                    }
                                }, true);
                    }
                }
            });
        } else if ("1".equals(type)) {
            deductAdapter = new KCZJListAdapter((AppCompatActivity) getActivity());
            pullToRefreshListView.setAdapter(deductAdapter);
            deductAdapter.setClickListener(new NormalStringInterface() {
                @Override
                public void click(String result) {
                    if (!isAddMode) {
                        final ZJKCListEntity entity = dataList.get(Integer.parseInt(result));
                        DialogUtils3.showConfirmDialog((AppCompatActivity) getActivity(), "扣除",
                                "(" + entity.jine + "元)," + entity.liyou + "。 \n是否同意 ? ",
                                "同意", new com.flyco.dialog.b.a_2() {
                                    @Override
                                    public void onBtnClick() {
                                        updateStatus(entity.id, "2");//同意
                                    }

                                }, "拒绝", new com.flyco.dialog.b.a_2() {

                                    @Override
                                    public void onBtnClick() {
                                        updateStatus(entity.id, "3");//拒绝
                                    }
                                }, true);
                    }
                }
            });
        }
        network(true);
    }

    /**
     * Posts the new status for one record and toasts the server's message either way. On success
     * the whole list reloads so the row shows its new state.
     */
    private void updateStatus(String id, String status) {
        DialogHelper.showLoading((AppCompatActivity) getActivity());
        HttpRequestManager.getInstance().post(ApiRequests.doTiaozhengAccept(id, status), new NormalStringInterface() {
            @Override
            public void click(String result) {
                DialogHelper.dismissDialogs();
                Base base = GsonUtils.createGson().fromJson(result, Base.class);
                toast(base.message());
                if (base.success()) {
                    network(true);
                }
            }
        });
    }

    //请求支付
    private void requestPayment() {
        DialogHelper.showLoading((AppCompatActivity) getActivity());
        // Sends the reason from the payment screen with the amount saved on acceptance. Only a
        // successful payment marks the record accepted; a failed one leaves its status unchanged
        // and shows base.info.
        HttpRequestManager.getInstance().post(ApiRequests.checkAndPayToWebsite(reason, money), new NormalStringInterface() {
            @Override
            public void click(String result) {
                DialogHelper.dismissDialogs();
                Base base = GsonUtils.createGson().fromJson(result, Base.class);
                if (base.success()) {
                    updateStatus(recordId, "2");//设置状态为同意
                } else {
                    MiscUtils.showShortToast(base.info);
                }
            }
        });
    }

    @Override
    protected void getNetWorkData(final int requestDateType) {
        DialogHelper.showLoading((AppCompatActivity) getActivity());
        // Type "1" loads the buyer-side list; any other type loads the seller-side one.
        HttpRequestManager.getInstance().post("1".equals(type) ? ApiRequests.getTiaozhengListBuyer(entityId) : ApiRequests.getTiaozhengListSeller(entityId), new NormalStringInterface() {
            @Override
            public void click(String result) {
                DialogHelper.dismissDialogs();
                Base base = GsonUtils.createGson().fromJson(result, Base.class);
                if (base.success()) {
                    ZJKCListEntity entity = GsonUtils.createGson().fromJson(result, ZJKCListEntity.class);
                    // The whole list is replaced, so positions reported by the adapter refer to
                    // this latest load.
                    dataList = entity.data;
                    initListViewState(entity);
                } else {
                    // On failure the refresh indicator is stopped and the empty hint is shown.
                    pullToRefreshListView.onRefreshComplete();
                    setNull(setNullHintString());
                }
                // Cleared after each response, success or not, so that onResume reloads from then
                // on.
                isFirst = false;
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed payment screen (RESULT_OK with code 103) starts the payment, and only in
        // the add list, which opened it (the activity hands the result to both lists). Its reason
        // comes from the INTENT_KEY extra.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 103 && "0".equals(type)) {//支付
                reason = data.getStringExtra("INTENT_KEY");
                requestPayment();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume once a response has cleared isFirst, so changes made elsewhere
        // show when the user returns.
        if (!isFirst) {
            network(true);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
    }

    @Override
    protected String setNullHintString() {
        return "暂无数据";
    }
}
