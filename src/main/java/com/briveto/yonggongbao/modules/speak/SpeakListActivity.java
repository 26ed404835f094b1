/*
 * Reads out the demand orders for the signed-in shop's area one by one. initView registers a
 * playback callback on ToastUtil and calls loadDetail, which reads the shop's need types, province
 * and city and then triggers a list load. getNetWorkData fetches the matching orders, stores them
 * in xuqiuList and starts playback. The shared speakIndex drives the sequence: -1 announces the
 * start, 0 to size-1 is the order being read, -2 means playback has ended and -3 means the screen
 * is exiting.
 */
package com.briveto.yonggongbao.modules.speak;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.briveto.yonggongbao.HttpRequestManager;
import com.briveto.yonggongbao.R;
import com.briveto.yonggongbao.base.BaseListActivity;
import com.briveto.yonggongbao.entity.Base;
import com.briveto.yonggongbao.entity.FWSDetailEntity;
import com.briveto.yonggongbao.entity.XuqiuListEntity;
import com.briveto.yonggongbao.interfaces.NormalStringInterface;
import com.briveto.yonggongbao.modules.gongdan.GongdanDemandAdapter;
import com.briveto.yonggongbao.modules.independent.ApiRequests;
import org.xutils.http.RequestParams;
import com.briveto.yonggongbao.store.PreferenceStore;
import com.briveto.yonggongbao.utils.DialogHelper;
import com.briveto.yonggongbao.utils.GsonUtils;
import com.briveto.yonggongbao.utils.ToastUtil;

import java.util.ArrayList;

public class SpeakListActivity extends BaseListActivity {

    GongdanDemandAdapter adapter;
    ArrayList<XuqiuListEntity> xuqiuList;
    Handler handler = new Handler();
    /**
     * Playback position; negative values are control states, not list positions.
     */
    int speakIndex = 0;
    /**
     * Filled from the shop detail response in loadDetail and sent as query filters in
     * getNetWorkData.
     */
    String needType2 = "";
    String needType = "";

    String province = "";
    String city = "";
    TextView rightButton;

    private void initView() {
        rightButton = (TextView) findViewById(R.id.layout_titlebar_right_btn);
        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.base_listview);
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        adapter = new GongdanDemandAdapter(this, false);
        pullToRefreshListView.setAdapter(adapter);
        adapter.enableMic();
        // Invoked by ToastUtil after each playback, so from -1 the next call moves to item 0. With
        // an empty list, size()-1 is -1, so the first call after the start announcement ends
        // playback.
        ToastUtil.setPlayCallback(new NormalStringInterface() {
            @Override
            public void click(String s) {
                // -3 is set only by the exit dialog, so nothing more is read once the user
                // confirms leaving.
                if (speakIndex < - 2) {
                    return;
                }
                if (speakIndex == - 2) {
                    rightButton.setVisibility(View.VISIBLE);
                    return;
                }
                if (speakIndex == xuqiuList.size() - 1) {
                    speakIndex = - 2;
                    ToastUtil.showToast("播报已结束");
                    // Clears the highlight on every row so that no row stays marked after the end.
                    for (XuqiuListEntity entity : xuqiuList) {
                        entity.isSpeaking = false;
                    }
                    adapter.setData(xuqiuList);
                } else {
                    rightButton.setVisibility(View.GONE);
                    speakIndex++;
                    speakCurrent();
                }
            }
        });
        loadDetail();
    }

    /**
     * Leaves exactly one row flagged as speaking and hands the whole list back to the adapter so
     * the highlight redraws.
     */
    private void markSpeaking(XuqiuListEntity entity) {
        for (XuqiuListEntity entity_ : xuqiuList) {
            entity_.isSpeaking = false;
        }
        entity.isSpeaking = true;
        adapter.setData(xuqiuList);
    }

    /**
     * The shop detail must load first because its fields feed the order query; network(true) runs
     * only on a successful response.
     */
    private void loadDetail() {
        RequestParams url = ApiRequests.getShopDetail(PreferenceStore.getInstance().getUserInfo().shop_id);
        HttpRequestManager.getInstance().post(url, new NormalStringInterface() {
            @Override
            public void click(String s) {
                DialogHelper.dismissDialogs();
                Base base_ = GsonUtils.createGson().fromJson(s, Base.class);
                if (base_.success()) {
                    FWSDetailEntity entity = GsonUtils.createGson().fromJson(s, FWSDetailEntity.class);
                    needType = (entity.data).need_type;
                    needType2 = (entity.data).need_type2;
                    province = (entity.data).province;
                    city = (entity.data).city;
                    SpeakListActivity.this.network(true);
                }
            }
        });
    }

    private void speakCurrent() {
        // -1 is the intro step: it only shows the start message, and the next callback moves on to
        // item 0.
        if (speakIndex == - 1) {
            ToastUtil.showToast("开始播报");
            return;
        }

        final XuqiuListEntity entity = xuqiuList.get(speakIndex);
        // For example, price 500 and advance_payment 100 give "订单金额500元,预付100元," followed by
        // need_name.
        final String message =  "订单金额" + entity.price + "元,预付" + entity.advance_payment + "元," + entity.need_name;
        markSpeaking(entity);
        // The highlight shows at once and the message a second later; the check drops the message
        // if playback ended or the user exited in the meantime.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (speakIndex > - 2) {
                    ToastUtil.showToast(message);
                }
            }
        }, 1000);
    }

    /**
     * Restarts from the intro step; it runs after each list load and from the title-bar right
     * button.
     */
    private void startSpeaking() {
        speakIndex = - 1;
        speakCurrent();
    }

    private void showExitDialog() {
        DialogHelper.showCustomDialog(this, "确定停止语音播报,并退出吗?", "退出", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting -3 silences the playback callback and any pending delayed message before
                // the activity finishes.
                speakIndex = - 3;
                ToastUtil.stopPlaying();
                finish();
            }
        }, "点错了", null, false);
    }

    public void SpeakClick(View v) {
        switch (v.getId()) {
            case R.id.layout_titlebar_back:
                showExitDialog();
                break;
            case R.id.layout_titlebar_right_btn:
                startSpeaking();
                break;
            default:
                break;
        }
    }

    @Override
    protected void getNetWorkData(int page) {
        DialogHelper.showLoading(this);
        // The page number goes as a string, the three empty arguments leave those filters blank,
        // and the last four come from loadDetail.
        HttpRequestManager.getInstance().post(ApiRequests.getNeedListForCity("" + page, "", "", "",
                needType, needType2, province, city), new NormalStringInterface() {
            @Override
            public void click(String s) {
                XuqiuListEntity entity = GsonUtils.createGson().fromJson(s, XuqiuListEntity.class);
                DialogHelper.dismissDialogs();
                if (entity.success()) {
                    initListViewState(entity);
                    // Each successful load replaces the list rather than appending to it, then
                    // playback restarts from the intro.
                    xuqiuList = entity.data;
                    startSpeaking();
                } else {
                    pullToRefreshListView.onRefreshComplete();
                    toast(entity.info);
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back goes through the same confirmation as the title-bar back button, so playback stops
        // before leaving.
        showExitDialog();
    }

    @Override
    protected String setNullHintString() {
        return "暂无相关订单";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_speak_list);
        initView();
    }

}
