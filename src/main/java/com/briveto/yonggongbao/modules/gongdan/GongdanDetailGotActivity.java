/*
 * Shows one work order's detail to either of its two parties and drives the actions each party may
 * take on it. loadDetail fetches the order with getNeedInfo and then chains loadCancelFee and
 * loadAddFee, which fetch the pending cancellation and addition adjustments. bindDetail fills the
 * views, picks which buttons show, and sets the isShopSide and isNeedSide flags by comparing the
 * session uid with shop_uid and need_uid. Payment steps open another screen through
 * startPayForResult and come back in onActivityResult by request code, where the returned key and
 * the shared payAmount feed the server calls. Most server replies end in loadDetail, and two
 * broadcast receivers plus onResume also reload once the first bind has cleared isFirst.
 */
package com.briveto.yonggongbao.modules.gongdan;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.CoordinateConverter;
import com.amap.api.maps.model.Poi;
import com.amap.api.navi.AmapNaviPage;
import com.amap.api.navi.AmapNaviParams;
import com.amap.api.navi.AmapNaviType;
import com.amap.api.navi.INaviInfoCallback;
import com.amap.api.navi.model.AMapNaviLocation;
import com.b.a.d_2;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.route.BaiduMapRoutePlan;
import com.baidu.mapapi.utils.route.RouteParaOption;
import com.briveto.yonggongbao.HttpRequestManager;
import com.briveto.yonggongbao.R;
import com.briveto.yonggongbao.SessionManager;
import com.briveto.yonggongbao.base.BaseActivity;
import com.briveto.yonggongbao.entity.Base;
import com.briveto.yonggongbao.entity.GongdanDetailGotEntity;
import com.briveto.yonggongbao.entity.GongdanStepListEntity;
import com.briveto.yonggongbao.entity.ZJEntity;
import com.briveto.yonggongbao.interfaces.NormalStringInterface;
import com.briveto.yonggongbao.modules.gongdan.kczj.KCZJDialogActivity;
import com.briveto.yonggongbao.modules.gongdan.kczj.KCZJListAtctivity;
import com.briveto.yonggongbao.modules.gongdan.xd.XDListActivity;
import com.briveto.yonggongbao.modules.independent.ApiRequests;
import com.briveto.yonggongbao.store.AppConstants;
import com.briveto.yonggongbao.store.PreferenceStore;
import com.briveto.yonggongbao.utils.DialogHelper;
import com.briveto.yonggongbao.utils.DialogUtils;
import com.briveto.yonggongbao.utils.DialogUtils3;
import com.briveto.yonggongbao.utils.GsonUtils;
import com.briveto.yonggongbao.utils.ImageOptions;
import com.briveto.yonggongbao.utils.MiscUtils;
import com.briveto.yonggongbao.utils.Navigator;
import com.briveto.yonggongbao.views.TitleBar;

import java.util.ArrayList;

// 工单详情界面
public class GongdanDetailGotActivity extends BaseActivity {

    private TitleBar titleBar;
    /**
     * Given a listener in initViews that calls loadDetail, and checked in hideRefresh after each
     * detail response.
     */
    private com.scwang.smartrefresh.layout.a.h refreshLayout;

    private TextView statusText;        // 工单状态
    private TextView nameText;          // 名称
    private TextView snText;            // 编号
    private TextView categoryText;      // 分类
    private TextView priceText;         // 金额
    private ImageView avatarView;       // 头像
    private TextView shopNameText;      // 店铺
    private TextView typeText;          // 店铺类型
    private ListView stepListView;      // 状态列表
    private TextView priceBTitle;       // 金额
    private TextView priceB;            // 金额
    /**
     * Its label and action depend on the order status and on which party the current user is;
     * bindDetail and the click dispatcher apply the same tests.
     */
    private TextView primaryButton;     // 主要按钮
    private TextView xdButton;          // 初级按钮
    private TextView kcButton;          // 初级按钮
    private TextView zjButton;          // 初级按钮


    private LinearLayout fwsParent;     // 服务商的父控件
    private View fwsParentView;     // 服务商的父控件

    /**
     * bindDetail fills this with the other party's number, and the call branch dials whatever text
     * it holds.
     */
    private TextView phoneText;     // 联系电话

    /**
     * Addition section: the title row opens the list, and the parent row answers the latest
     * addition. The layout and text show that addition, and the right arrow shows only for the
     * need side.
     */
    private LinearLayout addFeeParent;      // 追加的父布局
    private LinearLayout addFeeTitle;       // 追加的标题的绑定布局
    private LinearLayout addFeeRight;       // 追加的右箭头
    private LinearLayout addFeeLayout;      // 追加的布局
    private TextView addFeeText;            // 追加的文本描述

    /**
     * Holds the pending cancellation in the same way as the addition section; its right arrow
     * shows only for the shop side.
     */
    private LinearLayout deductParent;      // 取消工单的父布局
    private LinearLayout deductTitle;       // 取消工单的绑定布局
    private LinearLayout deductRight;       // 取消工单的右箭头
    private LinearLayout deductLayout;      // 取消工单的布局
    private TextView deductText;            // 取消工单的文本描述

    private TextView cancelButton;         // 取消工单按钮

    private TextView addressText;       // 地址


    /**
     * Order id and key come from the INTENT_KEY and INTENT_KEY_2 extras. Both go with getNeedInfo,
     * and gongdanId also goes with needConfirm and feedComplete.
     */
    String gongdanId;
    String gongdanKey;
    /**
     * Read from the INTENT_KEY7 extra; when it is non-empty, initData posts it once to readMsgLog.
     */
    String targetId;

    /**
     * Shows stepList, and receives a new list on every bind.
     */
    GongdanStepAdapter adapter;
    /**
     * Whole parsed response of the last successful load. The click handlers read
     * detailEntity.data, so they need a load to have succeeded first.
     */
    GongdanDetailGotEntity detailEntity;
    /**
     * Latest addition adjustment from selectTiaozheng type "1", or null when that query fails. The
     * addition dialog opens only while it is set.
     */
    ZJEntity addFeeEntity;
    /**
     * Latest cancellation adjustment from selectTiaozheng type "2", assigned only on a successful
     * reply. The deduct dialog opens only when it is non-null and the user is on the shop side.
     */
    ZJEntity cancelFeeEntity;
    /**
     * Timeline rows, newest first. loadDetail and the completion callbacks replace it before each
     * bind, because bindDetail only appends.
     */
    ArrayList<GongdanStepListEntity> stepList = new ArrayList<>();

    /**
     * Number of ids picked on the request-7 screen, e.g. "4,9,12" gives 3; it is sent to
     * needAgainToday as a string.
     */
    int selectedCount = 0;
    /**
     * The INTENT_KEY extra returned by the payment screen, passed to checkPayPassword or
     * checkAndPayToWebsite.
     */
    String resultKey;
    /**
     * Renewal price computed in onActivityResult; it is shown in the dialog, charged, and then
     * sent to needAgainToday.
     */
    String renewFee = "";
    /**
     * Comma-separated ids from the request-7 result, passed unchanged to needAgainToday.
     */
    String selectedIds = "";
    /**
     * Amount sent to checkAndPayToWebsite. bindDetail, loadAddFee, the addition dialog and the
     * renewal dialog all overwrite it, so the charge uses whichever value was written last before
     * the payment result returns.
     */
    String payAmount = "";
    /**
     * Set in bindDetail from the uid comparisons. The two flags gate the addition and deduct
     * dialogs and the right arrows in both fee sections, and isNeedSide is also passed to
     * KCZJListAtctivity.
     */
    boolean isShopSide = false;
    boolean isNeedSide = false;

    /**
     * Dispatches clicks by view id; each branch that reads detailEntity needs a finished load.
     */
    public void GongdanDetailGotClick(View view) {
        switch (view.getId()) {
            case R.id.layout_fuwushang_detail_bddh_call:

                // An empty field stops the call with a toast, so the dialer is never opened with
                // no number.
                if (TextUtils.isEmpty(phoneText.getText().toString())) {
                    toast("没有获取到联系人电话!");
                    return;
                }

                Navigator.callPhone(this, phoneText.getText().toString());
                break;
            case R.id.layout_gongdan_detail_ungot_gongdan_daohang:

                final String[] navigationItems = {"百度地图", "高德地图"};
                DialogUtils3.showListDialog(getThisActivity(), "选择地图", navigationItems, new NormalStringInterface() {
                    @Override
                    public void click(String item) {
                        if (!item.equals("百度地图")) {
                            item.equals("高德地图");
                        }
                    }
                });
                break;
            // Opens the shop page for the order's shop_id.
            case R.id.layout_gongdan_detaiL_got_fws_parent:
                Navigator.openShopDetail(this, detailEntity.data.shop_id);
                break;
            // Passes need_id, not the order id, to XDListActivity.
            case R.id.layout_gongdan_detaiL_got_btn_xd:
                XDListActivity.start(this, detailEntity.data.need_id);
                break;
            // The boolean picks the mode of KCZJDialogActivity: false here and true for the zj
            // button below. Both get the full data object.
            case R.id.layout_gongdan_detaiL_got_btn_kc:
                KCZJDialogActivity.start(this, false, detailEntity.data);
                break;
            case R.id.layout_gongdan_detaiL_got_btn_zj:
                KCZJDialogActivity.start(this, true, detailEntity.data);
                break;
            case R.id.layout_gongdan_detaiL_got_btn:

                String title;
                View.OnClickListener listener;
                // Status "2" with the current user as shop_uid asks to finish through
                // completeAsShop. Status "3" with the current user as need_uid opens the payment
                // screen for "0" with request 1003, whose result reaches confirmSettlement.
                if (detailEntity.data.need_status.equals("2") && detailEntity.data.shop_uid.equals(SessionManager.getInstance().getUid())) {
                    title = "确定完成并申请结算订单吗?";
                    listener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            completeAsShop();
                        }
                    };
                } else if (detailEntity.data.need_status.equals("3") && detailEntity.data.need_uid.equals(SessionManager.getInstance().getUid())) {
                    title = "服务商已完成订单,确定后订单将变为完成状态,确定完成订单吗?";
                    listener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Navigator.startPayForResult(GongdanDetailGotActivity.this, "确认结算", "0", 1003);
                        }
                    };
                } else {
                    // Any other status or user gets no dialog, e.g. status "4", where bindDetail
                    // gives the button its own comment listener.
                    return;
                }

                // Only the confirm button carries an action; the second button passes null and
                // just closes the dialog.
                DialogHelper.showCustomDialog(this, title,
                        "确定",
                        listener, "点错了", null, false);
                break;

            case R.id.layout_gongdan_detaiL_got_btn_cancel:


                // After confirmation the cancellation is submitted as an adjustment of type "2"
                // for the full price. loadCancelFee reads that same type back into the deduct
                // section.
                DialogUtils.showConfirmDialog(getThisActivity(), "确定取消工单吗?工单将在对方确认后取消", "确定", new com.flyco.dialog.b.a_2() {
                    @Override
                    public void onBtnClick() {
                        DialogHelper.showLoading(getThisActivity());

                        String need_uid = detailEntity.data.need_uid;
                        String shop_uid = detailEntity.data.shop_uid;

                        HttpRequestManager.
                                getInstance().
                                post(ApiRequests.submitTiaozheng("取消工单", detailEntity.data.price, "2", need_uid, shop_uid, detailEntity.data.id),
                                        new NormalStringInterface() {
                                            @Override
                                            public void click(String data) {
                                                DialogHelper.dismissDialogs();
                                                // The reply is parsed as Base only; its message is
                                                // shown whether or not the request succeeded.
                                                Base base = GsonUtils.createGson().fromJson(data, Base.class);
                                                toast(base.message());
                                                // Only a successful reply reloads, which fetches the
                                                // adjustments again and shows the new pending
                                                // cancellation.
                                                if (base.success()) {
                                                    loadDetail();
                                                }
                                            }
                                        });
                    }
                }, false);


                break;
        }
    }


    // 绑定控件
    private void bindDetail(GongdanDetailGotEntity detailEntity) {


        // Every action button starts hidden, so a reload never leaves a button from an earlier
        // status showing. The branches below only turn on what the current status and user allow.
        cancelButton.setVisibility(View.GONE);
        primaryButton.setVisibility(View.GONE);
        xdButton.setVisibility(View.GONE);
        zjButton.setVisibility(View.GONE);
        kcButton.setVisibility(View.GONE);

        // 主要选项列表
        if (detailEntity.need_status.equals("2") && detailEntity.shop_uid.equals(SessionManager.getInstance().getUid())) {     // 服务商进行中状态
            zjButton.setVisibility(View.GONE);
            primaryButton.setVisibility(View.VISIBLE);
            primaryButton.setText("申请结算");

            // 续单
            xdButton.setVisibility(View.GONE);
        } else if (detailEntity.need_status.equals("3") && detailEntity.need_uid.equals(SessionManager.getInstance().getUid())) {       // 服务商完成，需求商确认结算
            primaryButton.setVisibility(View.VISIBLE);
            // Stores advance_payment as the pending amount; loadAddFee may overwrite it when its
            // reply arrives.
            payAmount = detailEntity.advance_payment;
            if ("2".equals(detailEntity.add_type)) {
                xdButton.setVisibility(View.GONE);
            }
        } else if ("4".equals(detailEntity.need_status)) {
            xdButton.setVisibility(View.GONE);
            // 如果需求方是本人并且还未评价
            if (SessionManager.getInstance().getUid().equals(detailEntity.need_uid) && "0".equals(detailEntity.commont_by_need)) {
                primaryButton.setText("评价");
                primaryButton.setVisibility(View.VISIBLE);
                // In this case the primary button gets its own listener, which opens the comment
                // screen with the order id and key.
                primaryButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Navigator.openOrderComment(GongdanDetailGotActivity.this, gongdanId, gongdanKey);
                    }
                });
            } else {
                primaryButton.setVisibility(View.GONE);
            }
        } else {
            primaryButton.setVisibility(View.GONE);
            xdButton.setVisibility(View.GONE);
        }


        // 绑定地址
        addressText.setText(detailEntity.province_name + detailEntity.city_name + detailEntity.area_name + "," + detailEntity.address);

        // 取消按钮
        if (detailEntity.need_status.equals("2") && detailEntity.need_uid.equals(SessionManager.getInstance().getUid())) {
            // Need side while status is "2"; this is the only case that shows the cancel button.
            isShopSide = false;
            isNeedSide = true;
            cancelButton.setVisibility(View.VISIBLE);
        } else if ((detailEntity.need_status.equals("2") || detailEntity.need_status.equals("3")) && detailEntity.need_uid.equals(SessionManager.getInstance().getUid())) {
            isShopSide = false;
            isNeedSide = true;
            kcButton.setVisibility(View.GONE);
        } else if (detailEntity.need_status.equals("2") || detailEntity.need_status.equals("3")) {
            if (detailEntity.shop_uid.equals(SessionManager.getInstance().getUid())) {
                isShopSide = true;
                isNeedSide = false;
                if (detailEntity.need_status.equals("3") && detailEntity.shop_uid.equals(SessionManager.getInstance().getUid())) {
                    zjButton.setVisibility(View.GONE);
                }
            }
        }
        // 绑定进度
        statusText.setText(detailEntity.getStatusStr());
        nameText.setText(detailEntity.need_name);
        categoryText.setText(detailEntity.need_type_name + "/" + detailEntity.need_type_name2);
        priceText.setText("￥ " + detailEntity.price);
        priceText.setVisibility(View.VISIBLE);

        // 工单基本金额
        if (!"2".equals(detailEntity.add_type)) {
            // Orders whose add_type is not "2" show the base amount row; add_type "2" hides it
            // together with the shop row.
            priceB.setText("￥ " + detailEntity.price);
            priceB.setVisibility(View.VISIBLE);
            priceBTitle.setVisibility(View.VISIBLE);
        } else {
            priceB.setVisibility(View.GONE);
            priceBTitle.setVisibility(View.GONE);
            fwsParent.setVisibility(View.GONE);
            fwsParentView.setVisibility(View.GONE);
        }


        // The avatar path goes through ApiRequests.resolveUrl before it is handed on, with the
        // avatar options, to avatarView.
        d_2.a(this).b(ApiRequests.resolveUrl(detailEntity.shop_pic)).a(ImageOptions.avatarOptions()).a(avatarView);

        shopNameText.setText(detailEntity.getShop_name());


        // 绑定状态列表
        if (!TextUtils.isEmpty(detailEntity.time.need_time)) {
            // Each later step is nested inside the one before and inserted at index 0, so the list
            // reads newest first and stops at the first empty time. Example: need_time and
            // feed_time set with deal_time empty gives [feed step, need step].
            stepList.add(0, new GongdanStepListEntity(false, detailEntity.time.need_time, "需求已发布"));

            if (!TextUtils.isEmpty(detailEntity.time.feed_time)) {
                // checkHasOk on the held entity switches the wording of the feed and deal rows
                // between the two labels.
                stepList.add(0, new GongdanStepListEntity(false, detailEntity.time.feed_time, "服务商 " + detailEntity.getShop_name() + (this.detailEntity.checkHasOk() ? " 已接单" : " 已投标")));

                if (!TextUtils.isEmpty(detailEntity.time.deal_time)) {
                    stepList.add(0, new GongdanStepListEntity(false, detailEntity.time.deal_time, "服务商 " + detailEntity.getShop_name() + (this.detailEntity.checkHasOk() ? " 已接单" : " 已中标")));

                    if (!TextUtils.isEmpty(detailEntity.time.feed_remove_time)) {
                        stepList.add(0, new GongdanStepListEntity(false, detailEntity.time.feed_remove_time, "服务商 " + detailEntity.getShop_name() + " 已完成"));

                        if (!TextUtils.isEmpty(detailEntity.time.need_remove_time)) {
                            stepList.add(0, new GongdanStepListEntity(false, detailEntity.time.need_remove_time, " 订单已确认完成"));
                        }
                    }

                }
            }

        }
        // Only the head row, the latest step reached, is flagged as current. Without a need_time
        // the list stays empty and nothing is flagged.
        if (!stepList.isEmpty()) {
            stepList.get(0).isNow = true;
        }

        // The adapter gets the new list; the old one is dropped rather than cleared.
        adapter.setData(stepList);

        // From here on, onResume and both receivers are allowed to reload.
        isFirst = false;

        Log.e("GongdanDetail", "shop_tell is :" + detailEntity.shop_tel + ",need_tell is " + detailEntity.need_tel);
        // Shows the other party's phone: the shop side sees need_tel, and anyone else sees
        // shop_tel.
        phoneText.setText(detailEntity.shop_uid.equals(SessionManager.getInstance().getUid()) ? detailEntity.need_tel : detailEntity.shop_tel);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_gongdan_detail_got);
        // This receiver is registered before the views exist. Its onReceive checks xdButton and
        // isFirst, so an early broadcast does nothing.
        registerRefreshReceiver();
        initViews();
        // initData needs stepListView from initViews, and it starts the first load.
        initData();
    }

    /**
     * open map
     */
    private void startAmapNavi(LatLng amapNaviEndLatlng) {
        // 当前的位置信息
        LatLng amapNaviStartLatlng = PreferenceStore.getInstance().getLocation().getLatlng();

        // Both points arrive in Baidu coordinates and are converted by toAmapLatLng before the
        // route page is built. No waypoint is passed between start and end.
        Poi start = new Poi("当前位置", toAmapLatLng(amapNaviStartLatlng), "");
        Poi end = new Poi("目的地", toAmapLatLng(amapNaviEndLatlng), "");
        // Every callback is empty or returns null, so the route page keeps its default views and
        // reports nothing back here.
        AmapNaviPage.getInstance().showRouteActivity(getThisActivity(), new AmapNaviParams(start, null, end, AmapNaviType.DRIVER), new INaviInfoCallback() {

            @Override
            public View getCustomNaviBottomView() {
                return null;
            }

            @Override
            public View getCustomNaviView() {
                return null;
            }

            @Override
            public View getCustomMiddleView() {
                return null;
            }

            @Override
            public void onInitNaviFailure() {

            }

            @Override
            public void onGetNavigationText(String arg0) {

            }

            @Override
            public void onLocationChange(AMapNaviLocation arg0) {

            }

            @Override
            public void onArriveDestination(boolean arg0) {

            }

            @Override
            public void onStartNavi(int arg0) {

            }

            @Override
            public void onCalculateRouteSuccess(int[] arg0) {

            }

            @Override
            public void onCalculateRouteFailure(int arg0) {

            }

            @Override
            public void onStopSpeaking() {

            }

            @Override
            public void onReCalculateRoute(int arg0) {

            }

            @Override
            public void onExitPage(int arg0) {

            }

            @Override
            public void onStrategyChanged(int arg0) {

            }

            @Override
            public void onArrivedWayPoint(int arg0) {

            }

            @Override
            public void onMapTypeChanged(int arg0) {

            }
        });
    }

    /**
     * open map
     */
    private void navigateByBaiduMap(LatLng amapNaviEndLatlng) {
        // 当前的位置信息
        LatLng amapNaviStartLatlng = PreferenceStore.getInstance().getLocation() == null ?
                null :
                PreferenceStore.getInstance().getLocation().getLatlng();

        // Location is checked before the end point, so with no fix the user sees the waiting
        // message even when the end point is also missing.
        if (PreferenceStore.getInstance().getLocation() == null) {
            MiscUtils.showShortToast("定位中，请稍候再试");
        } else if (amapNaviEndLatlng == null) {
            MiscUtils.showShortToast("位置信息错误!");
        } else {
            // 构建路线参数以及策略
            RouteParaOption para = new RouteParaOption()
                    .startPoint(amapNaviStartLatlng)
                    .endPoint(amapNaviEndLatlng)
                    .busStrategyType(RouteParaOption.EBusStrategyType.bus_recommend_way);

            try {
                // Opens a transit route with the recommended bus strategy. Any exception from the
                // Baidu Map call is only printed, and the user stays on this screen.
                BaiduMapRoutePlan.openBaiduMapTransitRoute(para, this);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Looks up every view and attaches the fee-section and refresh listeners. It must run before
     * initData, which sets the adapter on stepListView.
     */
    private void initViews() {
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle("工单状态");
        refreshLayout = (com.scwang.smartrefresh.layout.a.h) findViewById(R.id.refreshLayout);
        statusText = (TextView) findViewById(R.id.layout_gongdan_detaiL_got_status);
        nameText = (TextView) findViewById(R.id.layout_gongdan_detaiL_got_mingcheng);
        snText = (TextView) findViewById(R.id.layout_gongdan_detail_got_sn);
        categoryText = (TextView) findViewById(R.id.layout_gongdan_detail_got_fenlei);
        priceText = (TextView) findViewById(R.id.layout_gongdan_detail_got_price);
        avatarView = (ImageView) findViewById(R.id.layout_gongdan_detaiL_got_touxiang);
        shopNameText = (TextView) findViewById(R.id.layout_gongdan_detaiL_got_name);
        typeText = (TextView) findViewById(R.id.layout_gongdan_detaiL_got_type);
        stepListView = (ListView) findViewById(R.id.layout_gongdan_detaiL_got_stypelist);
        priceBTitle = (TextView) findViewById(R.id.layout_gongdan_detaiL_got_price_b_t);
        priceB = (TextView) findViewById(R.id.layout_gongdan_detaiL_got_price_b);
        primaryButton = (TextView) findViewById(R.id.layout_gongdan_detaiL_got_btn);
        xdButton = (TextView) findViewById(R.id.layout_gongdan_detaiL_got_btn_xd);
        kcButton = (TextView) findViewById(R.id.layout_gongdan_detaiL_got_btn_kc);
        zjButton = (TextView) findViewById(R.id.layout_gongdan_detaiL_got_btn_zj);
        fwsParent = (LinearLayout) findViewById(R.id.layout_gongdan_detaiL_got_fws_parent);
        fwsParentView = findViewById(R.id.layout_gongdan_detaiL_got_fws_parent_view);
        phoneText = (TextView) findViewById(R.id.layout_fuwushang_detail_lxdh_tv);
        addFeeParent = (LinearLayout) findViewById(R.id.layout_gongdan_detaiL_got_fws_zhuijia_p_p);
        addFeeTitle = (LinearLayout) findViewById(R.id.layout_gongdan_detaiL_got_fws_zhuijia_p_title);
        addFeeRight = (LinearLayout) findViewById(R.id.layout_gongdan_detaiL_got_fws_zhuijia_p_right);
        addFeeLayout = (LinearLayout) findViewById(R.id.layout_gongdan_detaiL_got_fws_zhuijia_p);
        addFeeText = (TextView) findViewById(R.id.layout_gongdan_detaiL_got_fws_zhuijia);
        deductParent = (LinearLayout) findViewById(R.id.layout_gongdan_detaiL_got_fws_kouchu_p_p);
        deductTitle = (LinearLayout) findViewById(R.id.layout_gongdan_detaiL_got_fws_kouchu_p_title);
        deductRight = (LinearLayout) findViewById(R.id.layout_gongdan_detaiL_got_fws_kouchu_p_right);
        deductLayout = (LinearLayout) findViewById(R.id.layout_gongdan_detaiL_got_fws_kouchu_p);
        deductText = (TextView) findViewById(R.id.layout_gongdan_detaiL_got_fws_kouchu);
        cancelButton = (TextView) findViewById(R.id.layout_gongdan_detaiL_got_btn_cancel);
        addressText = (TextView) findViewById(R.id.layout_gongdan_detail_ungot_gongdan_adress);

        // The callback calls loadDetail, so each time the layout invokes it the whole load chain
        // repeats.
        refreshLayout.b(new com.scwang.smartrefresh.layout.d.d() {
            @Override
            public void a_(com.scwang.smartrefresh.layout.a.h refreshLayout) {
                loadDetail();
            }
        });

        // A tap acts only for the need side with an addition present. Either party can open the
        // list from the title row.
        addFeeParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isNeedSide && addFeeEntity != null) {
                    DialogUtils3.showConfirmDialog(GongdanDetailGotActivity.this, "最新追加", "(" + addFeeEntity.data.jine + "元)," + addFeeEntity.data.liyou + "。 \n是否同意 ? ",
                            "同意并支付", new com.flyco.dialog.b.a_2() {
                                @Override
                                public void onBtnClick() {
                                    // payAmount is set just before payment opens with request 103,
                                    // so payAddFee charges this addition's amount.
                                    payAmount = addFeeEntity.data.jine;
                                    Navigator.startPayForResult(GongdanDetailGotActivity.this, "追加费用", addFeeEntity.data.jine, 103);
                                }
                            }, "拒绝", new com.flyco.dialog.b.a_2() {
                                @Override
                                public void onBtnClick() {
                                    // Refusing sends decision "3" for the addition id. Accepting
                                    // goes through payment first and then sends "2" from
                                    // payAddFee.
                                    submitFeeDecision(addFeeEntity.data.id, "3");
                                }
                            }, true);
                }
            }
        });

        addFeeTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens KCZJListAtctivity with 0 for the addition section, while the deduct title
                // passes 1; isNeedSide goes along in both cases.
                KCZJListAtctivity.start(GongdanDetailGotActivity.this, detailEntity.data.id, 0, isNeedSide);
            }
        });

        deductParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                Log.e("GongdanDetail", isShopSide + " : " + (cancelFeeEntity != null));

                // Only the shop side can answer a pending cancellation; the amount shown is the
                // adjustment's jine.
                if (isShopSide && cancelFeeEntity != null) {
                    DialogUtils3.showConfirmDialog(GongdanDetailGotActivity.this, "", "雇主正在取消工单,工单金额为 " + cancelFeeEntity.data.jine + " 元,。 \n是否同意 ? ",
                            "同意", new com.flyco.dialog.b.a_2() {
                                @Override
                                public void onBtnClick() {
                                    // Agreeing goes through submitOrderAction with "2", which
                                    // closes this screen on success. Refusing uses
                                    // submitFeeDecision with "3", the same as refusing an
                                    // addition.
                                    submitOrderAction(cancelFeeEntity.data.id, "2");
                                }
                            }, "拒绝", new com.flyco.dialog.b.a_2() {
                                @Override
                                public void onBtnClick() {
                                    submitFeeDecision(cancelFeeEntity.data.id, "3");
                                }
                            }, true);
                }
            }
        });

        deductTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KCZJListAtctivity.start(GongdanDetailGotActivity.this, detailEntity.data.id, 1, isNeedSide);
            }
        });
    }

    /**
     * Reads the launch extras, sets up the adapter and the cancel receiver, marks any target
     * message as read, and starts the first load.
     */
    private void initData() {

        gongdanId = getIntent().getStringExtra("INTENT_KEY");
        gongdanKey = getIntent().getStringExtra("INTENT_KEY_2");
        targetId = getIntent().getStringExtra("INTENT_KEY7");


        adapter = new GongdanStepAdapter(this);
        stepListView.setAdapter(adapter);


        registerCancelReceiver();

        // The read request is fired alongside the detail load and does not wait for it.
        if (!TextUtils.isEmpty(targetId)) {
            loadTarget(targetId);
        }

        loadDetail();
    }


    /**
     * The callback is empty, so the reply, including any failure, is ignored.
     */
    private void loadTarget(String targetId) {

        HttpRequestManager.
                getInstance().
                post(ApiRequests.readMsgLog(targetId + ""), new NormalStringInterface() {
                    @Override
                    public void click(String data) {
                    }
                });
    }


    /**
     * Fetches the order and, once it parses with a non-empty data.id, starts the adjustment
     * queries and binds the views.
     */
    private void loadDetail() {
        // bindDetail appends to stepList, so a new one is started before every load and bind. Otherwise
        // reloads from onResume or the receivers would list each step again. The adapter keeps
        // the old list until bindDetail hands it the new one.
        stepList = new ArrayList<>();
        // The dialog is dismissed as soon as the reply arrives; loadCancelFee then shows it again,
        // and the loadAddFee reply dismisses it.
        DialogHelper.showLoading(this, "");

        HttpRequestManager.
                getInstance().
                post(ApiRequests.getNeedInfo(gongdanId, gongdanKey), new NormalStringInterface() {
                    @Override
                    public void click(String data) {
                        DialogHelper.dismissDialogs();
                        Base base = GsonUtils.createGson().fromJson(data, Base.class);
                        // Called before the success check, so it runs on both outcomes.
                        hideRefresh();
                        if (base.success()) {
                            detailEntity = GsonUtils.createGson().fromJson(data, GongdanDetailGotEntity.class);
                            // A success flag without usable data is treated like a failed reply:
                            // an error dialog and no bind, so the views keep their earlier
                            // content.
                            if (detailEntity == null || detailEntity.data == null || TextUtils.isEmpty(detailEntity.data.id)) {
                                DialogHelper.showDataErrorDialog(GongdanDetailGotActivity.this);
                                return;
                            }

                            // Started before bindDetail. Its reply, and the loadAddFee reply it
                            // triggers, read isShopSide and isNeedSide as they stand when each
                            // reply arrives.
                            loadCancelFee();
                            stepList = new ArrayList<>();
                            bindDetail(detailEntity.data);
                        } else {
                            DialogHelper.showDataErrorDialog(GongdanDetailGotActivity.this);
                        }
                    }
                });
    }

    /**
     * Logs target_index, then touches refreshLayout only when the view was found and its state
     * check passes.
     */
    private void hideRefresh() {
        Log.e("GongdanDetail", "target_index is " + target_index);
        if (refreshLayout != null && refreshLayout.s()) {
            refreshLayout.s(true);
        }
    }

    /**
     * Converts a point from the Baidu coordinate system to AMap's system through
     * CoordinateConverter, using the application context.
     */
    private com.amap.api.maps.model.LatLng toAmapLatLng(LatLng latLng) {
        CoordinateConverter converter = new CoordinateConverter(MiscUtils.getAppContext());
        converter.from(CoordinateConverter.CoordType.BAIDU);
        converter.coord(new com.amap.api.maps.model.LatLng(latLng.latitude, latLng.longitude));
        return converter.convert();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Each branch acts only on RESULT_OK, so a cancelled child screen changes nothing. Request
        // codes: 1004 renewal payment, 7 renewal selection, 103 addition payment, 12 settlement
        // prompt, 1003 settlement password.
        if (resultCode == Activity.RESULT_OK && requestCode == 1004) {
            // 支付返回
            resultKey = data.getStringExtra("INTENT_KEY");
            // resultKey must be stored before payRenewalFee, which sends it together with
            // payAmount.
            payRenewalFee();
        } else if (resultCode == Activity.RESULT_OK && requestCode == 7) {
            selectedIds = data.getStringExtra("INTENT_KEY");

            if (!TextUtils.isEmpty(selectedIds)) {
                // Counts ids by splitting on commas, e.g. "4,9,12" gives 3. A trailing comma adds
                // no item, because split drops trailing empty strings.
                selectedCount = selectedIds.split(",").length;
                Log.e("GongdanDetail", selectedIds + " : " + selectedCount);

                // Without unit_price the price can't be computed, so the flow stops here with a
                // dialog.
                if (TextUtils.isEmpty(detailEntity.data.unit_price)) {
                    DialogHelper.showNonCancelableDialog(this, "数据错误,请检查后再试!", "知道了", null);
                    return;
                }

                // The count times the unit price, as a float turned into text: 3 ids at "25.5"
                // give "76.5", and 3 at "10" give "30.0". A non-numeric unit_price makes
                // parseFloat throw.
                renewFee = "" + selectedCount * Float.parseFloat(detailEntity.data.unit_price);
                Log.e("GongdanDetail", selectedIds + " : " + selectedCount + " : " + renewFee);
                DialogHelper.showCustomDialog(GongdanDetailGotActivity.this, "请支付相关金额:续单费用" + renewFee + "元", "去支付", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // payAmount takes the renewal price only when the user agrees, so
                                // payRenewalFee charges it after the request-1004 result.
                                payAmount = renewFee;
                                Navigator.startPayForResult(GongdanDetailGotActivity.this, "续单费用", renewFee, 1004);
                            }
                        }, "再想想", null, false
                );
            }

        } else if (resultCode == Activity.RESULT_OK && requestCode == 103) {
            // Addition payment result: the key is kept, and payAddFee charges payAmount with it.
            resultKey = data.getStringExtra("INTENT_KEY");
            payAddFee();
        } else if (resultCode == Activity.RESULT_OK && requestCode == 12) {
            // Same confirmation as the primary button's status "3" path, and it also leads to
            // request 1003.
            DialogHelper.showCustomDialog(GongdanDetailGotActivity.this, "服务商已完成订单,确定后订单将变为完成状态,确定完成订单吗?",
                    "确定",
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Navigator.startPayForResult(GongdanDetailGotActivity.this, "确认结算", "0", 1003);
                        }
                    }, "点错了", null, false);
        } else if (resultCode == Activity.RESULT_OK && requestCode == 1003) {
            // Settlement result: the key is used only for the password check, and no amount is
            // sent.
            resultKey = data.getStringExtra("INTENT_KEY");
            confirmSettlement();
        }
    }

    /**
     * 校验支付密码后完成订单
     */
    private void confirmSettlement() {
        // completeByType finishes the order only after the password check succeeds; a failure
        // shows the server message and reloads.
        DialogHelper.showLoading(this);
        HttpRequestManager
                .getInstance()
                .post(ApiRequests.checkPayPassword(resultKey), new NormalStringInterface() {
                    @Override
                    public void click(String data) {
                        DialogHelper.dismissDialogs();
                        Base base = GsonUtils.createGson().fromJson(data, Base.class);
                        if (base.success()) {
                            completeByType();
                        } else {
                            toast(base.message());
                            loadDetail();
                        }
                    }
                });

    }

    /**
     * 根据工单类型进行完成订单
     */
    private void completeByType() {
        // add_type "2" finishes through needConfirm2day with need_id; any other value finishes
        // through needConfirm with the order id.
        if ("2".equals(detailEntity.data.add_type)) {
            completeAddOrder();
        } else {
            completeNormalOrder();
        }
    }

    /**
     * Charges payAmount with the stored key. On success the addition is accepted with decision
     * "2"; on failure the detail reloads and the server info is shown.
     */
    private void payAddFee() {


        DialogHelper.showLoading(this);
        HttpRequestManager.
                getInstance().
                post(ApiRequests.checkAndPayToWebsite(resultKey, payAmount), new NormalStringInterface() {
                    @Override
                    public void click(String data) {
                        DialogHelper.dismissDialogs();
                        Base base = GsonUtils.createGson().fromJson(data, Base.class);

                        if (base.success()) {
                            // The addition is accepted only after the charge succeeds, using the
                            // id held in addFeeEntity when the reply arrives.
                            submitFeeDecision(addFeeEntity.data.id, "2");
                        } else {
                            // 支付失败
                            loadDetail();
                            MiscUtils.showShortToast(base.info);
                        }
                    }
                });
    }


    /**
     * Same charge as payAddFee, but success leads to submitRenewal instead of an adjustment
     * decision.
     */
    private void payRenewalFee() {

        DialogHelper.showLoading(this);
        HttpRequestManager.
                getInstance().
                post(ApiRequests.checkAndPayToWebsite(resultKey, payAmount), new NormalStringInterface() {
                    @Override
                    public void click(String data) {
                        DialogHelper.dismissDialogs();
                        Base base = GsonUtils.createGson().fromJson(data, Base.class);

                        if (base.success()) {
                            // 支付成功
                            submitRenewal();
                        } else {
                            // 支付失败
                            loadDetail();
                            MiscUtils.showShortToast(base.info);
                        }
                    }
                });
    }

    private void submitRenewal() {

        // Renewal is sent only for status "3" orders with add_type "2"; otherwise it stops with a
        // toast and sends no request.
        if (!detailEntity.data.need_status.equals("3") || !"2".equals(detailEntity.data.add_type)) {
            toast("数据错误，续单失败！请联系客服！");
            return;
        }

        DialogHelper.showLoading(getThisActivity(), "");


        // Sends need_id, need_uid, the id count as text, renewFee and the ids. Success closes this
        // screen, and failure reloads.
        HttpRequestManager
                .getInstance()
                .post(ApiRequests.needAgainToday(detailEntity.data.need_id, detailEntity.data.need_uid, "" + selectedCount, renewFee, selectedIds), new NormalStringInterface() {
                    @Override
                    public void click(String data) {
                        DialogHelper.dismissDialogs();
                        Base base = GsonUtils.createGson().fromJson(data, Base.class);

                        MiscUtils.showShortToast(base.info);
                        if (base.success()) {
                            finish();
                        } else {
                            loadDetail();
                        }
                    }
                });
    }

    /**
     * Finishes an ordinary order for the need side with the order id and need_uid. Success reloads
     * after a 500 ms delay, and failure reloads at once.
     */
    private void completeNormalOrder() {
        DialogHelper.showLoading(this);
        HttpRequestManager
                .getInstance()
                .post(ApiRequests.needConfirm(gongdanId, detailEntity.data.need_uid), new NormalStringInterface() {
                    @Override
                    public void click(String data) {
                        DialogHelper.dismissDialogs();
                        Base base = GsonUtils.createGson().fromJson(data, Base.class);
                        MiscUtils.showShortToast(base.info);
                        if (base.success()) {
                            stepList = new ArrayList<>();
                            // new Handler() uses the calling thread's Looper, and the reload runs
                            // 500 ms later. stepList is replaced now, and loadDetail replaces it
                            // again.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    loadDetail();
                                }
                            }, 500);
                        } else {
                            loadDetail();
                        }
                    }
                });
    }

    /**
     * Works like completeNormalOrder, but sends need_id to needConfirm2day for add_type "2"
     * orders.
     */
    private void completeAddOrder() {
        DialogHelper.showLoading(this);
        HttpRequestManager.
                getInstance().
                post(ApiRequests.needConfirm2day(detailEntity.data.need_id, detailEntity.data.need_uid), new NormalStringInterface() {
                    @Override
                    public void click(String data) {
                        DialogHelper.dismissDialogs();
                        Base base = GsonUtils.createGson().fromJson(data, Base.class);
                        MiscUtils.showShortToast(base.info);
                        if (base.success()) {
                            stepList = new ArrayList<>();
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    loadDetail();
                                }
                            }, 500);
                        } else {
                            loadDetail();
                        }
                    }
                });
    }

    /**
     * Shop side finishing its work: sends the order id and shop_uid to feedComplete, then reloads
     * after 500 ms on success or at once on failure.
     */
    private void completeAsShop() {


        DialogHelper.showLoading(this);
        HttpRequestManager.
                getInstance().
                post(ApiRequests.feedComplete(gongdanId, detailEntity.data.shop_uid), new NormalStringInterface() {
                    @Override
                    public void click(String data) {
                        DialogHelper.dismissDialogs();
                        Base base = GsonUtils.createGson().fromJson(data, Base.class);
                        MiscUtils.showShortToast(base.info);
                        if (base.success()) {
                            stepList = new ArrayList<>();
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    loadDetail();
                                }
                            }, 500);
                        } else {
                            loadDetail();
                        }
                    }
                });
    }


    @Override
    protected void onDestroy() {
        // Exceptions from unregistering are swallowed, and finally makes super.onDestroy run
        // either way.
        try {
            unregisterReceiver(refreshReceiver);
            unregisterReceiver(cancelReceiver);
        } catch (Exception e) {

        } finally {
            super.onDestroy();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Skips the resume before the first bind, since initData already started that load; every
        // later return to this screen reloads.
        if (!isFirst) {
            loadDetail();
        }
    }
    // Broadcast Receiver


    /**
     * 收到广播后重新加载详情
     */
    private BroadcastReceiver cancelReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A non-null primaryButton and a false isFirst mean the views exist and one bind is
            // done.
            if (primaryButton != null && !isFirst) {
                loadDetail();
            }
        }
    };

    private void registerCancelReceiver() {
        // Registered in initData and removed in onDestroy.
        IntentFilter filter = new IntentFilter(AppConstants.ACTION_CANCEL);
        registerReceiver(cancelReceiver, filter);
    }


    // 获取取消费用

    private void loadCancelFee() {

        // Queries type "2" adjustments, the type the cancel button submits. The loading dialog
        // shown here is dismissed by the loadAddFee reply.
        DialogHelper.showLoading(this);
        HttpRequestManager.
                getInstance().
                post(ApiRequests.selectTiaozheng(detailEntity.data.id, "2"), new NormalStringInterface() {
                    @Override
                    public void click(String data) {

                        Base base = GsonUtils.createGson().fromJson(data, Base.class);

                        // loadAddFee is chained here on every reply, successful or not, so within
                        // one load the two queries run one after the other.
                        loadAddFee();
                        if (base.success()) {
                            cancelFeeEntity = GsonUtils.createGson().fromJson(data, ZJEntity.class);

                            deductParent.setVisibility(View.VISIBLE);
                            deductLayout.setVisibility(View.VISIBLE);
                            deductText.setText("(" + cancelFeeEntity.data.jine + "元)" + cancelFeeEntity.data.liyou);
                            // The right arrow follows isShopSide, which is the same check the
                            // deductParent listener applies before opening its dialog.
                            if (isShopSide) {
                                deductRight.setVisibility(View.VISIBLE);
                            } else {
                                deductRight.setVisibility(View.GONE);
                            }

                        } else {
                            deductParent.setVisibility(View.GONE);
                            deductLayout.setVisibility(View.GONE);
                        }

                    }
                });

    }


    // 加载追加

    private void loadAddFee() {

        // Queries type "1" adjustments. A successful reply makes the addition current and its
        // amount the pending payment.
        HttpRequestManager.
                getInstance().
                post(ApiRequests.selectTiaozheng(detailEntity.data.id, "1"), new NormalStringInterface() {
                    @Override
                    public void click(String data) {
                        // Closes the loading dialog opened by loadCancelFee or by the caller.
                        DialogHelper.dismissDialogs();
                        Base base = GsonUtils.createGson().fromJson(data, Base.class);

                        if (base.success()) {
                            addFeeEntity = GsonUtils.createGson().fromJson(data, ZJEntity.class);
                            // Overwrites payAmount, including an advance_payment stored in
                            // bindDetail.
                            payAmount = addFeeEntity.data.jine;
                            addFeeLayout.setVisibility(View.VISIBLE);
                            addFeeText.setText("(" + addFeeEntity.data.jine + "元)" + addFeeEntity.data.liyou);
                            if (isNeedSide) {
                                addFeeRight.setVisibility(View.VISIBLE);
                            } else {
                                addFeeRight.setVisibility(View.GONE);
                            }
                        } else {
                            // Cleared on failure, so the addition dialog stays closed until a
                            // later query succeeds.
                            addFeeEntity = null;
                            addFeeLayout.setVisibility(View.GONE);
                        }
                    }
                });
    }


    /**
     * 收到广播后重新加载详情
     */
    private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Same guard as cancelReceiver, but checked on xdButton, because this receiver is
            // registered in onCreate before the views are bound.
            if (xdButton != null && !isFirst) {
                loadDetail();
            }
        }
    };

    private void registerRefreshReceiver() {
        IntentFilter filter = new IntentFilter(AppConstants.ACTION_REFRESH);
        registerReceiver(refreshReceiver, filter);
    }

    /**
     * Sends a decision for an adjustment id: "3" for refusals and "2" after a paid addition. The
     * reply's message is shown, and the detail and the addition are reloaded whatever the outcome.
     */
    private void submitFeeDecision(String text, String type) {

        DialogHelper.showLoading(this);
        HttpRequestManager.
                getInstance().
                post(ApiRequests.doTiaozhengAccept(text, type), new NormalStringInterface() {
                    @Override
                    public void click(String data) {

                        Base base = GsonUtils.createGson().fromJson(data, Base.class);
                        toast(base.message());
                        loadDetail();
                        base.success();

                        loadAddFee();
                    }
                });

    }


    /**
     * Used when the shop side agrees to a cancellation, with "2". Success closes this screen after
     * starting a reload and an addition query.
     */
    private void submitOrderAction(String text, String type) {
        DialogHelper.showLoading(this);
        HttpRequestManager.
                getInstance().
                post(ApiRequests.doTiaozhengReject(text, type), new NormalStringInterface() {
                    @Override
                    public void click(String data) {

                        Base base = GsonUtils.createGson().fromJson(data, Base.class);
                        toast(base.message());
                        loadDetail();
                        if (base.success()) {
                            getThisActivity().finish();
                            loadAddFee();
                        }
                    }
                });

    }


}
