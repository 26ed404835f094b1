/*
 * Shows the user's messages, fetched from the server page by page through the base list activity,
 * and lets the user mark one message or all of them as read. Tapping a row marks it read silently,
 * a long press asks for confirmation first, and the title bar's right button marks every message
 * read after a confirm dialog. After each read request the server's reply triggers network(true)
 * on the base class, so the list is requested again with the new read state. A broadcast receiver,
 * registered in onCreate and unregistered in onDestroy, also calls network(true) whenever
 * AppConstants.MSG_CHANGED_ACTION is broadcast.
 */
package com.briveto.yonggongbao.modules.user.msg;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import com.flyco.dialog.listener.OnBtnClickL;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.briveto.yonggongbao.HttpRequestManager;
import com.briveto.yonggongbao.R;
import com.briveto.yonggongbao.base.BaseListActivity;
import com.briveto.yonggongbao.entity.Base;
import com.briveto.yonggongbao.entity.MessageListEntity;
import com.briveto.yonggongbao.interfaces.NormalStringInterface;
import com.briveto.yonggongbao.modules.independent.ApiRequests;
import com.briveto.yonggongbao.store.AppConstants;
import com.briveto.yonggongbao.utils.DialogHelper;
import com.briveto.yonggongbao.utils.DialogUtils3;
import com.briveto.yonggongbao.utils.GsonUtils;
import com.briveto.yonggongbao.utils.MiscUtils;
import com.briveto.yonggongbao.views.TitleBar;

public class MessageListActivity extends BaseListActivity {

    TitleBar titleBar;

    MessageListAdapter adapter;

    /**
     * Calls network(true) when another part of the app broadcasts a message change. The null check
     * skips the call if the list view has not yet been looked up in initViews.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (pullToRefreshListView != null)
                network(true);
        }
    };

    /**
     * Registration runs in onCreate and must be matched by the unregisterReceiver call in
     * onDestroy, or the activity's receiver outlives it.
     */
    private void registerMessageReceiver() {
        IntentFilter filter = new IntentFilter(AppConstants.MSG_CHANGED_ACTION);
        registerReceiver(receiver, filter);
    }

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, MessageListActivity.class));
    }

    /**
     * showLoading is true on the long-press path, which shows a spinner and then the server's info
     * text as a toast; the tap path passes false and stays silent. The reply is not checked for
     * success: in both paths network(true) runs once the server answers.
     */
    private void markMessageRead(final String id, final boolean showLoading) {
        if (showLoading)
            DialogHelper.showLoading(getThisActivity());

        HttpRequestManager.getInstance().post(ApiRequests.readMsgLog("" + id),
                new NormalStringInterface() {
                    @Override
                    public void click(String s) {
                        Base base = GsonUtils.createGson()
                                .fromJson(s, Base.class);
                        if (showLoading) {
                            DialogHelper.dismissDialogs();
                            MiscUtils.showShortToast(base.info);
                        }
                        network(true);
                    }
                });


    }

    private void initViews() {
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle("消息中心");
        titleBar.setRightBtnText("全部已读");
        titleBar.setRightBtnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only the confirm button does work, by calling markAllRead; the cancel button is
                // given a null listener.
                DialogUtils3.showConfirmDialog(getThisActivity(), "提示",
                        "确定全部设为已读?", "是", new OnBtnClickL() {
                            @Override
                            public void onBtnClick() {
                                markAllRead();
                            }
                        }, "取消", null, true);


            }
        });

        // The inherited list view is assigned here, before the adapter is attached and before
        // onCreate calls network(true).
        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.base_listview);

        // Rows report ids back through this listener. A tap marks the message read without a
        // dialog, and a long press first asks for confirmation and then marks it read with the
        // loading spinner.
        adapter = new MessageListAdapter(getThisActivity(),
                new MessageItemListener() {
                    @Override
                    public void onItemClick(String id) {
                        markMessageRead(id, false);
                    }

                    @Override
                    public void onItemLongClick(final String id) {
                        DialogUtils3.showConfirmDialog(getThisActivity(), "提示",
                                "确定将此消息设为已读吗?", "是", new OnBtnClickL() {
                                    @Override
                                    public void onBtnClick() {
                                        markMessageRead(id, true);
                                    }
                                }, "取消", null, true);
                    }
                });
        pullToRefreshListView.setAdapter(adapter);
    }

    /**
     * Shows a spinner, posts the request, then dismisses it and toasts the server's info text. The
     * list is refreshed through network(true) whatever the reply says.
     */
    private void markAllRead() {
        DialogHelper.showLoading(getThisActivity());

        HttpRequestManager.getInstance().post(ApiRequests.readAllMsgLog(),
                new NormalStringInterface() {
                    @Override
                    public void click(String s) {
                        DialogHelper.dismissDialogs();
                        MiscUtils.showShortToast(GsonUtils.createGson()
                                .fromJson(s, Base.class).info);
                        network(true);
                    }
                });

    }

    /**
     * Supplies the base list activity's null-hint string.
     */
    @Override
    protected String setNullHintString() {
        return "暂无数据";
    }

    /**
     * The page number is sent as a string. The reply is parsed twice: first as Base to read the
     * success flag, then in full as MessageListEntity, which is handed to initListViewState.
     */
    @Override
    protected void getNetWorkData(int page) {

        DialogHelper.showLoading(getThisActivity());

        HttpRequestManager.getInstance().post(ApiRequests.getMsgLogList("" + page),
                new NormalStringInterface() {
                    @Override
                    public void click(String s) {
                        DialogHelper.dismissDialogs();
                        Base base = GsonUtils.createGson()
                                .fromJson(s, Base.class);
                        if (base.success()) {
                            MessageListEntity entity = GsonUtils
                                    .createGson().fromJson(s,
                                            MessageListEntity.class);
                            initListViewState(entity);
                        } else {
                            // On failure the pull-to-refresh indicator is stopped here, because
                            // initListViewState is not reached, and the server's info text is
                            // shown.
                            pullToRefreshListView.onRefreshComplete();
                            MiscUtils.showShortToast(base.info);
                        }
                    }
                });

    }

    /**
     * The order matters: the layout must be set before initViews looks up views, and initViews
     * must create the list view and adapter before network(true) loads the first page.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_msg_center);
        registerMessageReceiver();
        initViews();
        network(true);

    }

    @Override
    protected void onDestroy() {
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered. Catching it lets super.onDestroy still run.
        try {
            unregisterReceiver(receiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }
}
