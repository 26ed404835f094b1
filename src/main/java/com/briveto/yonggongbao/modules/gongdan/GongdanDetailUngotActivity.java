/*
 * Shows one work order, fetched by the id in the launch intent, and lets the viewer act on it:
 * view its images, navigate to it with Baidu or Amap, call the publisher, quote or accept it,
 * edit, cancel or report it. loadDetail posts the detail request, and bindDetail turns the
 * response into labels, a status badge, list adapters and button visibility. That load runs again
 * from the listener on refreshLayout, on each REFRESH_ACTION broadcast, after an accept or a
 * failed cancel, and on resume once bindDetail has cleared isFirst. The shared detail field holds
 * the latest response, and every click handler reads it. The publisher's number stays masked until
 * the server reports it shown or a paid unlock succeeds: callOwner starts payment with request
 * code 102, onActivityResult hands the result to confirmSelection, and that sets phoneUnlocked and
 * redisplays and dials through refreshPhoneNumber.
 */
package com.briveto.yonggongbao.modules.gongdan;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.maps.CoordinateConverter;
import com.amap.api.maps.model.Poi;
import com.amap.api.navi.AmapNaviPage;
import com.amap.api.navi.AmapNaviParams;
import com.amap.api.navi.AmapNaviType;
import com.amap.api.navi.INaviInfoCallback;
import com.amap.api.navi.model.AMapNaviLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.navi.BaiduMapAppNotSupportNaviException;
import com.baidu.mapapi.navi.BaiduMapNavigation;
import com.baidu.mapapi.navi.NaviParaOption;
import com.briveto.yonggongbao.R;
import com.briveto.yonggongbao.base.BaseActivity;
import com.briveto.yonggongbao.entity.Base;
import com.briveto.yonggongbao.entity.CheckPhoneShow;
import com.briveto.yonggongbao.entity.ImgEntity;
import com.briveto.yonggongbao.entity.ListSetEntity;
import com.briveto.yonggongbao.entity.XQDetailEntity;
import com.briveto.yonggongbao.interfaces.ItemClickCallBack;
import com.briveto.yonggongbao.interfaces.NormalStringInterface;
import com.briveto.yonggongbao.HttpRequestManager;
import com.briveto.yonggongbao.SessionManager;
import com.briveto.yonggongbao.modules.baojia.BaojiaListAdapter;
import com.briveto.yonggongbao.modules.baojia.TgBaojiaAdapter;
import com.briveto.yonggongbao.modules.independent.ApiRequests;
import com.briveto.yonggongbao.modules.independent.ExamineGlideAdapter;
import com.briveto.yonggongbao.modules.independent.JubaoActivity;
import com.briveto.yonggongbao.store.AppConstants;
import com.briveto.yonggongbao.store.PreferenceStore;
import com.briveto.yonggongbao.utils.DateUtils;
import com.briveto.yonggongbao.utils.DialogHelper;
import com.briveto.yonggongbao.utils.DialogUtils3;
import com.briveto.yonggongbao.utils.GsonUtils;
import com.briveto.yonggongbao.utils.MiscUtils;
import com.briveto.yonggongbao.utils.Navigator;
import com.briveto.yonggongbao.views.CustomNoscrollListView;
import com.briveto.yonggongbao.views.HorizontalGridView;
import com.briveto.yonggongbao.views.TitleBar;

import java.util.ArrayList;

public class GongdanDetailUngotActivity extends BaseActivity {

    /**
     * Order id read from the "INTENT_KEY" extra; every loadDetail request is built from it.
     */
    String orderId;
    /**
     * Its listener reloads the detail and the phone number, and finishRefresh is called on it
     * after each detail response.
     */
    private com.scwang.smartrefresh.layout.a.h refreshLayout;
    ExamineGlideAdapter imageAdapter;
    /**
     * Created on the first bind whose add_type is "1" or "3", then kept and reused on later
     * reloads.
     */
    BaojiaListAdapter quoteAdapter;
    /**
     * Created on the first bind whose add_type is "2"; it then receives feed_list in place of
     * quoteAdapter.
     */
    TgBaojiaAdapter feedAdapter;
    /**
     * Passed to the quote list screen; bindDetail and setNeedQuote set it true for add_type "2"
     * and for need_status "2", "-1" or "9".
     */
    boolean needQuote = false;
    /**
     * True when the order's pub_uid equals the logged-in uid; recomputed on every bind.
     */
    boolean isOwner = false;
    /**
     * Set only after a paid unlock succeeds; it makes refreshPhoneNumber and callOwner treat the
     * number as visible even when the server still reports is_show false.
     */
    boolean phoneUnlocked = false; // 是否支付获取到完整电话号码
    /**
     * Filled from the payment result in onActivityResult and sent with the unlock request in
     * confirmSelection.
     */
    String selectedDealId = "";
    /**
     * Optional id from the "INTENT_KEY7" extra; when present, initData posts it once through
     * requestDealInfo.
     */
    String secondaryId;

    private TitleBar titleBar;
    /**
     * Replaced on each successful loadDetail; it stays null until the first response arrives, and
     * the click handlers below read it.
     */
    XQDetailEntity detail;
    private LinearLayout payHintLayout, callLayout;
    private TextView contentText, categoryText, timeText, priceText, detailText, typeText, moreButton, quoteTitle, quoteEmptyText, editButton, cancelButton,
            addressText, introText, actionButton, seeButton, ownerText, phoneText;
    private HorizontalGridView imageGrid;
    private CustomNoscrollListView quoteList;

    private NestedScrollView scrollView;
    private MapView mapView;
    BaiduMap baiduMap;
    private TextView mapRefreshButton;
    private ImageView statusImage;

    /**
     * Rebuilt from detail.file on each bind, so the image grid never keeps URLs from an earlier
     * response.
     */
    ArrayList<ImgEntity> imgEntities = new ArrayList<>();
    private View listAllLayout;
    private View listSpaceView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // bindViews runs first because initData sets an adapter and listeners on the views it
        // finds; initMap then assigns baiduMap, which showMapLocation draws on.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_gongdan_detail_ungot);
        bindViews();
        initData();
        initMap();
    }

    private void bindViews() {
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle("工单详情");
        refreshLayout = (com.scwang.smartrefresh.layout.a.h) findViewById(R.id.refreshLayout);
        payHintLayout = (LinearLayout) findViewById(R.id.layout_gongdan_detail_ungot_payhint);
        contentText = (TextView) findViewById(R.id.layout_gongdan_detail_ungot_gongdan_contnt);
        categoryText = (TextView) findViewById(R.id.layout_gongdan_detail_ungot_gongdan_fenlei);
        timeText = (TextView) findViewById(R.id.layout_gongdan_detail_ungot_gongdan_time);
        priceText = (TextView) findViewById(R.id.layout_gongdan_detail_ungot_gongdan_money);
        detailText = (TextView) findViewById(R.id.layout_gongdan_detail_ungot_gongdan_detail);
        typeText = (TextView) findViewById(R.id.layout_gongdan_detail_ungot_gongdan_type);
        imageGrid = (HorizontalGridView) findViewById(R.id.layout_gongdan_detail_ungot_grid);
        moreButton = (TextView) findViewById(R.id.layout_gongdan_detail_baojia_more);
        quoteTitle = (TextView) findViewById(R.id.layout_gongdan_detail_baojia_title);
        quoteList = (CustomNoscrollListView) findViewById(R.id.layout_gongdan_detail_baojia_listview);
        quoteEmptyText = (TextView) findViewById(R.id.layout_gongdan_detail_baojia_listview_null);
        editButton = (TextView) findViewById(R.id.layout_gongdan_detail_edit);
        cancelButton = (TextView) findViewById(R.id.layout_gongdan_detail_cancel);
        addressText = (TextView) findViewById(R.id.layout_gongdan_detail_ungot_gongdan_adress);
        introText = (TextView) findViewById(R.id.layout_gongdan_detail_ungot_gongdan_intro);
        statusImage = (ImageView) findViewById(R.id.gongdan_status);
        actionButton = (TextView) findViewById(R.id.layout_gongdan_detail_btn);
        seeButton = (TextView) findViewById(R.id.layout_gongdan_detail_see);
        ownerText = (TextView) findViewById(R.id.layout_gongdan_detail_ungot_gongdan_uname);
        callLayout = (LinearLayout) findViewById(R.id.layout_gongdan_detail_ungot_gongdan_call);
        phoneText = (TextView) findViewById(R.id.layout_gongdan_detail_ungot_gongdan_phonenum);
        listSpaceView = findViewById(R.id.layout_gongdan_detail_baojia_listview_space);
        listAllLayout = findViewById(R.id.layout_gongdan_detail_baojia_listview_all);

        // Both the "more" button and the whole-list area open the same quote list with the current
        // needQuote and isOwner flags.
        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigator.openQuoteList(GongdanDetailUngotActivity.this, detail.id, needQuote, isOwner);
            }
        });
        listAllLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigator.openQuoteList(GongdanDetailUngotActivity.this, detail.id, needQuote, isOwner);
            }
        });

        scrollView = (NestedScrollView) findViewById(R.id.scrollview);
        mapRefreshButton = (TextView) findViewById(R.id.layout_fuwushang_detail_map_refresh);
        mapView = (MapView) findViewById(R.id.layout_fuwushang_detail_map);
        mapRefreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Redraws the markers from the order's stored latitude and longitude strings;
                // nothing is drawn when either string is empty.
                if (!TextUtils.isEmpty(detail.weidu) && !TextUtils.isEmpty(detail.jingdu)) {
                    Log.e("zhuxu", "got weidu jingdu " + detail.weidu + ":" + detail.jingdu);
                    showMapLocation(new LatLng(Double.parseDouble(detail.weidu), Double.parseDouble(detail.jingdu)));
                } else {
                    Log.e("zhuxu", "weidu jingdu is null");
                }
            }
        });
    }

    private void initData() {
        orderId = getIntent().getStringExtra("INTENT_KEY");
        secondaryId = getIntent().getStringExtra("INTENT_KEY7");
        imageAdapter = new ExamineGlideAdapter(this);
        // A tap on image n opens the preview at index n over the full detail.file list, which is
        // the same list the grid was built from in bindDetail.
        imageAdapter.setClickCallback(new ItemClickCallBack() {
            @Override
            public void clickCallBack(int position, int childPosition, String buttonName, boolean b) {
                if (detail.file == null || detail.file.size() == 0) {
                    toast("数据解析错误!请联系客服");
                } else {
                    Navigator.openImagePreview(GongdanDetailUngotActivity.this, new ListSetEntity(detail.file), "" + position);
                }
            }
        });
        imageGrid.setAdapter(imageAdapter);
        // The detail request goes out here; views that need detail are filled only when its
        // response reaches bindDetail.
        loadDetail();
        // Registered here and unregistered in onDestroy.
        registerRefreshReceiver();

        seeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Offers the names from detail.getDealName() and maps the chosen name back to its
                // index in deal_id; this relies on both lists having the same order. With
                // duplicate names, the first match wins.
                DialogUtils3.showListDialog(GongdanDetailUngotActivity.this, "选择要查看的订单", detail.getDealName(), new NormalStringInterface() {
                    @Override
                    public void click(String str) {
                        String[] names = detail.getDealName();
                        for (int i = 0; i < names.length; i++) {
                            if (names[i].equals(str)) {
                                Navigator.openWorkOrderDetail(GongdanDetailUngotActivity.this, detail.deal_id.get(i), detail.id);
                                return;
                            }
                        }
                    }
                });
            }
        });

        // The secondary id is optional; without it no extra request is made.
        if (!TextUtils.isEmpty(secondaryId)) {
            requestDealInfo(secondaryId);
        }

        refreshLayout.b(new com.scwang.smartrefresh.layout.d.d() {
            @Override
            public void a_(com.scwang.smartrefresh.layout.a.h refreshlayout) {
                loadDetail();
                refreshPhoneNumber(false);
            }
        });
    }

    // 调起百度地图导航
    private void openBaiduNavi(LatLng destination) {
        // The stored device location serves as the route start, so navigation is refused while its
        // latitude is still empty.
        if (TextUtils.isEmpty(PreferenceStore.getInstance().getLocation().lat)) {
            MiscUtils.showShortToast("定位中，请稍候再试");
            return;
        }
        LatLng startLatlng = PreferenceStore.getInstance().getLocation().getLatlng();
        if (destination == null) {
            MiscUtils.showShortToast("位置信息错误!");
            return;
        }
        // The start and end names are fixed labels; only the coordinates come from data.
        NaviParaOption naviParaOption = new NaviParaOption()
                .startPoint(startLatlng).endPoint(destination).startName("出发点").endName("目的地");
        // The more specific Baidu exception has to be caught before the general Exception, so an
        // outdated Baidu Maps app gets its own message.
        try {
            BaiduMapNavigation.openBaiduMapNavi(naviParaOption, MiscUtils.getAppContext());
        } catch (BaiduMapAppNotSupportNaviException e) {
            e.printStackTrace();
            MiscUtils.showShortToast("请升级百度地图APP!");
        } catch (Exception e) {
            e.printStackTrace();
            MiscUtils.showShortToast("调起百度地图失败!");
        }
    }


    /**
     * Only the point, the icon resource and an "addr" extra go into the marker; the overlay is
     * added straight to baiduMap.
     */
    private void addMarker(LatLng point, int drawableId, String type, String address, String orderId, String action) {
        BitmapDescriptor icon = BitmapDescriptorFactory.fromResource(drawableId);
        Bundle bundle = new Bundle();
        bundle.putString("addr", address);
        MarkerOptions markerOptions = new MarkerOptions().position(point).icon(icon).extraInfo(bundle).perspective(true);
        baiduMap.addOverlay(markerOptions);
    }


    /**
     * Posts the readMsgLog request for the given id; the response is not inspected.
     */
    private void requestDealInfo(String orderId) {
        HttpRequestManager.getInstance().post(ApiRequests.readMsgLog(orderId + ""), new NormalStringInterface() {
            @Override
            public void click(String json) {
            }
        });
    }

    // 获取电话
    private void refreshPhoneNumber(final boolean callAfter) {
        // Logged-in users get the server's view of whether the number is unlocked; everyone else
        // always sees the masked number from detail.getTel().
        if (SessionManager.getInstance().isLoggedIn()) {  // 若已登录：根据用户是否支付，显示完整的手机号码或者模拟的电话号码
            DialogHelper.showLoading(getThisActivity());
            HttpRequestManager.getInstance().post(ApiRequests.getNeedTelIsShow(detail.id), new NormalStringInterface() {
                @Override
                public void click(String json) {
                    // 未支付的时候获取电话是{is_show:false}
                    Base base = GsonUtils.createGson().fromJson(json, Base.class);
                    DialogHelper.dismissDialogs();
                    if (base.success()) {
                        CheckPhoneShow show = GsonUtils.createGson().fromJson(json, CheckPhoneShow.class);
                        // The number stays masked only when the server says not shown and no local
                        // unlock has happened; either one alone reveals detail.phone.
                        if (!show.data.is_show && !phoneUnlocked) {
                            phoneText.setText(detail.getTel());
                        } else {
                            phoneText.setText(detail.phone);
                            // callAfter is true only on the call from confirmSelection, so a
                            // reload redisplays the number without dialing.
                            if (callAfter) {
                                Navigator.callPhone(getThisActivity(), detail.phone);
                            }
                        }
                    } else {
                        MiscUtils.showShortToast(base.info);
                    }
                }
            });
        } else {
            phoneText.setText(detail.getTel());
        }
    }

    // 调起高德地图
    private void openAmapNavi(LatLng destination) {
        // change destination latlng to amap type
        if (TextUtils.isEmpty(PreferenceStore.getInstance().getLocation().lat)) {
            // Same guard as the Baidu path: a route start is needed before anything is built.
            MiscUtils.showShortToast("定位中，请稍候再试");
            return;
        }
        LatLng startLatlng = PreferenceStore.getInstance().getLocation().getLatlng();
        // Both ends come from Baidu-based LatLng values and are converted before Amap receives
        // them.
        Poi startPoi = new Poi("当前位置", toAmapLatLng(startLatlng), "");
        Poi endPoi = new Poi("目的地", toAmapLatLng(destination), "");
        // The null argument is the waypoint slot, and the route is for driving.
        AmapNaviParams params = new AmapNaviParams(startPoi, null, endPoi, AmapNaviType.DRIVER);

        // Only launching the route page matters here: every callback is empty, and the three view
        // hooks return null.
        AmapNaviPage.getInstance().showRouteActivity(this, params, new INaviInfoCallback() {
            @Override
            public void onInitNaviFailure() {

            }

            @Override
            public void onGetNavigationText(String s) {

            }

            @Override
            public void onLocationChange(AMapNaviLocation aMapNaviLocation) {

            }

            @Override
            public void onArriveDestination(boolean b) {

            }

            @Override
            public void onStartNavi(int i) {

            }

            @Override
            public void onCalculateRouteSuccess(int[] ints) {

            }

            @Override
            public void onCalculateRouteFailure(int i) {

            }

            @Override
            public void onStopSpeaking() {

            }

            @Override
            public void onReCalculateRoute(int i) {

            }

            @Override
            public void onExitPage(int i) {

            }

            @Override
            public void onStrategyChanged(int i) {

            }

            @Override
            public View getCustomNaviBottomView() {
                return null;
            }

            @Override
            public View getCustomNaviView() {
                return null;
            }

            @Override
            public void onArrivedWayPoint(int i) {

            }

            @Override
            public void onMapTypeChanged(int i) {

            }

            @Override
            public View getCustomMiddleView() {
                return null;
            }
        });
    }

    // 转换成高德坐标
    private com.amap.api.maps.model.LatLng toAmapLatLng(LatLng baiduLatLng) {
        // Declares the input as Baidu coordinates, feeds the point in, and returns Amap's
        // converted point; the latitude and longitude are copied unchanged first.
        CoordinateConverter converter = new CoordinateConverter(MiscUtils.getAppContext());
        converter.from(CoordinateConverter.CoordType.BAIDU);
        com.amap.api.maps.model.LatLng latlng = new com.amap.api.maps.model.LatLng(baiduLatLng.latitude, baiduLatLng.longitude);
        converter.coord(latlng);
        return converter.convert();
    }


    /**
     * Runs after every detail response, success or not, so the state left by refreshLayout's
     * listener is closed either way.
     */
    private void finishRefresh() {
        Log.e("zhuxu", "target_index is " + target_index);
        if (refreshLayout != null && refreshLayout.s()) {
            refreshLayout.s(true);
        }
    }

    /**
     * add_type "2" forces true whatever b is; for example, setNeedQuote(false) with add_type "2"
     * still leaves needQuote true.
     */
    private void setNeedQuote(boolean b) {
        if ("2".equals(detail.add_type)) {
            b = true;
        }
        needQuote = b;
    }

    /**
     * Any broadcast matching AppConstants.REFRESH_ACTION reloads the whole detail, including the
     * bind and the map markers.
     */
    private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            loadDetail();
        }
    };

    // register receiver to receive refresh broadcast
    private void registerRefreshReceiver() {
        final IntentFilter refreshFilter = new IntentFilter(AppConstants.REFRESH_ACTION);
        registerReceiver(refreshReceiver, refreshFilter);
    }

    // 取消订单
    private void confirmCancelOrder() {
        // The positive button does the cancel; the final true argument is passed through to
        // DialogHelper.
        DialogHelper.showCustomDialog(getThisActivity(), "确定取消订单吗?", "确定取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogHelper.showLoading(getThisActivity());
                HttpRequestManager.getInstance().post(ApiRequests.cancelNeed(detail.id), new NormalStringInterface() {
                    @Override
                    public void click(String json) {
                        DialogHelper.dismissDialogs();
                        Base base = GsonUtils.createGson().fromJson(json, Base.class);
                        MiscUtils.showShortToast(base.message());
                        // On success the screen closes; on failure the detail reloads so the page
                        // shows the order's current state after the server's message.
                        if (base.success()) {
                            finish();
                        } else {
                            loadDetail();
                        }
                    }
                });
            }
        }, "点错了", null, true);
    }

    // 请求解锁雇主电话，成功后显示并拨打
    private void confirmSelection() {
        DialogHelper.showLoading(getThisActivity());
        // Sends the deal id returned by payment together with the order id; on success, setting
        // phoneUnlocked before refreshPhoneNumber(true) makes that method show and dial
        // detail.phone even if is_show is still false.
        HttpRequestManager.getInstance().post(ApiRequests.getUserTelForNeed(selectedDealId, detail.id), new NormalStringInterface() {
            @Override
            public void click(String json) {
                DialogHelper.dismissDialogs();
                Base base = GsonUtils.createGson().fromJson(json, Base.class);
                if (base.success()) {
                    phoneUnlocked = true;
                    refreshPhoneNumber(true);
                } else {
                    toast(base.info);
                }
            }
        });
    }

    // 拨打雇主电话
    private void callOwner() {
        // 检查一下号码有没有被解锁
        HttpRequestManager.getInstance().post(ApiRequests.getNeedTelIsShow(detail.id), new NormalStringInterface() {
            // No loading dialog is shown here, and a response that is not successful leads to no
            // action.
            @Override
            public void click(String json) {
                Base base = GsonUtils.createGson().fromJson(json, Base.class);
                if (base.success()) {
                    CheckPhoneShow show = GsonUtils.createGson().fromJson(json, CheckPhoneShow.class);
                    if (!show.data.is_show && !phoneUnlocked) {
                        // 未解密电话，弹出支付界面
                        DialogHelper.showCustomDialog(getThisActivity(), "为了保障雇主的信息安全，手机号码已隐藏.\n请支付费用 ￥" + AppConstants.PHONE_FEE + " 以获得完整电话号码。\n是否确定支付?", "支付", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Request code 102 is matched in onActivityResult, which continues
                                // the unlock in confirmSelection.
                                Navigator.startPayForResult(getThisActivity(), "雇主电话", AppConstants.PHONE_FEE, 102);
                            }
                        }, "点错了", null, false);
                    } else {
                        // 电话没被隐藏，可以呼叫
                        Navigator.callPhone(getThisActivity(), detail.phone);
                    }
                }
            }
        });
    }

    // 接单
    private void acceptOrder() {
        DialogHelper.showLoading(this);
        // Accepting sends the order id together with its publisher's uid.
        HttpRequestManager.getInstance().post(ApiRequests.addFeedToday(detail.id, detail.pub_uid), new NormalStringInterface() {
            @Override
            public void click(String json) {
                Base base = GsonUtils.createGson().fromJson(json, Base.class);
                DialogHelper.dismissDialogs();
                // The server's info message is shown whether or not the accept succeeded; only
                // success reloads.
                toast(base.info);
                if (base.success()) {
                    // refresh detail
                    loadDetail();
                }
            }
        });
    }


    private void loadDetail() {
        DialogHelper.showLoading(this);
        // Loading is dismissed and finishRefresh runs before parsing, so a failure response still
        // clears both.
        HttpRequestManager.getInstance().post(ApiRequests.getNeedDetailIndex(orderId), new NormalStringInterface() {
            @Override
            public void click(String json) {
                DialogHelper.dismissDialogs();
                finishRefresh();
                Base base = GsonUtils.createGson().fromJson(json, Base.class);
                if (base.success()) {
                    // The response wrapper parses as XQDetailEntity, and its data field holds the
                    // actual order, which replaces detail.
                    detail = GsonUtils.createGson().fromJson(json, XQDetailEntity.class);
                    detail = detail.data;
                    bindDetail();
                } else {
                    toast(base.info);
                }
            }
        });
    }

    private void showMapLocation(LatLng destination) {
        // Clearing first keeps repeated refreshes from stacking markers.
        baiduMap.clear();
        // The device location marker comes first when a location is stored, then the order
        // location. The camera centers on the order at zoom 16.
        if (!TextUtils.isEmpty(PreferenceStore.getInstance().getLocation().lat)) {
            addMarker(PreferenceStore.getInstance().getLocation().getLatlng(), R.mipmap.icon_location_mine, "location", "location", "", "");
        }
        addMarker(destination, R.mipmap.icon_map_target, "location", "location", "", "");

        MapStatus.Builder builder = new MapStatus.Builder();
        builder.target(destination).zoom(16.0f);
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(builder.build());
        baiduMap.setMapStatus(mapStatusUpdate);
        // Turns the compass on after initMap had disabled it.
        baiduMap.getUiSettings().setCompassEnabled(true);
    }

    private void bindDetail() {
        // Once this is false, onResume reloads on every later resume.
        isFirst = false;
        // Compares the publisher's uid with the session uid; isOwner decides adapter modes and the
        // "see" button below.
        isOwner = detail.pub_uid.equals(SessionManager.getInstance().getUid());
        if (!TextUtils.isEmpty(detail.weidu) && !TextUtils.isEmpty(detail.jingdu)) {
            Log.e("zhuxu", "got weidu jingdu " + detail.weidu + ":" + detail.jingdu);
            showMapLocation(new LatLng(Double.parseDouble(detail.weidu), Double.parseDouble(detail.jingdu)));
        } else {
            Log.e("zhuxu", "weidu jingdu is null");
        }

        // Re-fetches the phone visibility on each bind, because a reload may reflect a new unlock.
        refreshPhoneNumber(false);
        // add_type picks the labels and which adapter backs the list: "1" and "3" use
        // quoteAdapter, "2" uses feedAdapter.
        if ("1".equals(detail.add_type)) {
            // 显示报价
            actionButton.setText("报价");
            quoteTitle.setText("报价列表");
            typeText.setText("实时发布");
            // The adapter is attached only when first created, so later binds keep the same list
            // adapter.
            if (quoteAdapter == null) {
                quoteAdapter = new BaojiaListAdapter(this, true);
                quoteList.setAdapter(quoteAdapter);
            }
        } else if ("2".equals(detail.add_type)) {
            // 接单
            actionButton.setText("接单");
            introText.setVisibility(View.VISIBLE);
            quoteTitle.setText("接单列表");
            typeText.setText("天工 ,  " + DateUtils.formatTimestampString(detail.open_time, 103) + " 至 " + DateUtils.formatTimestampString(detail.over_time, 103));
            if (feedAdapter == null) {
                feedAdapter = new TgBaojiaAdapter(this);
                quoteList.setAdapter(feedAdapter);
            }
            needQuote = true;
        } else if ("3".equals(detail.add_type)) {
            // 显示报价
            actionButton.setText("报价");
            quoteTitle.setText("报价列表");
            typeText.setText("包工");
            if (quoteAdapter == null) {
                quoteAdapter = new BaojiaListAdapter(this, true);
                quoteList.setAdapter(quoteAdapter);
            }
        }

        // Owners get the call button in the feed list and a read-only quote list; these calls
        // happen only for adapters that already exist.
        if (isOwner) {
            if (feedAdapter != null) {
                feedAdapter.showCallButton();
            }
            if (quoteAdapter != null) {
                quoteAdapter.enableReadOnly();
            }
        }

        imgEntities = new ArrayList<>();
        payHintLayout.setVisibility(View.GONE);

        // need_status "2", "-1" and "9" all force needQuote true and put quoteAdapter in owner
        // mode, and each shows its own badge; only "-1" also shows the pay hint. Any other status
        // shows the remaining badge.
        if ("2".equals(detail.need_status)) {
            setNeedQuote(true);
            if (quoteAdapter != null) {
                quoteAdapter.enableOwnerMode();
            }
            statusImage.setImageResource(R.mipmap.status_yzm);
        } else if ("-1".equals(detail.need_status)) {
            // 未支付的工单，显示支付标识
            setNeedQuote(true);
            if (quoteAdapter != null) {
                quoteAdapter.enableOwnerMode();
            }
            statusImage.setImageResource(R.mipmap.status_dzf);
            payHintLayout.setVisibility(View.VISIBLE);
        } else if ("9".equals(detail.need_status)) {
            setNeedQuote(true);
            if (quoteAdapter != null) {
                quoteAdapter.enableOwnerMode();
            }
            statusImage.setImageResource(R.mipmap.status_ysx);
        } else {
            statusImage.setImageResource(R.mipmap.status_jxz);
        }
        // The badge is made visible on every bind, whichever status was matched.
        statusImage.setVisibility(View.VISIBLE);
        contentText.setText(detail.need_name);
        categoryText.setText(detail.need_type_name + "/" + detail.need_type_name2 + "/" + detail.need_type_name3);
        timeText.setText(detail.update_time);
        // Example: price "200" and advance_payment "50" show as "￥ 200  (预付款 ￥50)".
        priceText.setText("￥ " + detail.price + "  (预付款 ￥" + detail.advance_payment + ")");
        // detail.detail is rendered as HTML, not plain text.
        detailText.setText(Html.fromHtml(detail.detail));
        // Example: province, city and area names joined with no separator, then a comma and the
        // street address.
        addressText.setText(detail.province_name + detail.city_name + detail.area_name + "," + detail.address);
        if (detail.file != null) {
            for (String entry : detail.file) {
                // Each stored file entry is resolved into a full URL before going to the image
                // grid.
                imgEntities.add(new ImgEntity("", ApiRequests.resolveUrl(entry)));
            }
        }
        imageAdapter.setData(imgEntities);
        // An empty feed_list hides the list, its spacer and its "all" link and shows the empty
        // text instead.
        if (detail.feed_list.size() == 0) {
            quoteEmptyText.setVisibility(View.VISIBLE);
            quoteList.setVisibility(View.GONE);
            listSpaceView.setVisibility(View.GONE);
            listAllLayout.setVisibility(View.GONE);
        } else {
            quoteEmptyText.setVisibility(View.GONE);
            quoteList.setVisibility(View.VISIBLE);
            listSpaceView.setVisibility(View.VISIBLE);
            listAllLayout.setVisibility(View.VISIBLE);
            // add_type "2" sends the feed list to feedAdapter; every other add_type sends it to
            // quoteAdapter.
            if ("2".equals(detail.add_type)) {
                feedAdapter.setData(detail.feed_list);
            } else {
                quoteAdapter.setData(detail.feed_list);
            }
        }

        // The action button is hidden for the publisher, for need_status "2", and whenever
        // baojia_show is not "1"; for example, a non-publisher viewing an order with baojia_show
        // "0" sees no button.
        if (detail.pub_uid.equals(SessionManager.getInstance().getUid()) || "2".equals(detail.need_status)
                || !detail.baojia_show.equals("1")) { // 发布者本人不能显示按钮
            actionButton.setVisibility(View.GONE);
        } else {
            actionButton.setVisibility(View.VISIBLE);
        }

        // Edit and cancel appear only to the publisher, and only while need_status is "1" or "7".
        if ("1".equals(detail.need_status) || "7".equals(detail.need_status)) {
            if (detail.pub_uid.equals(SessionManager.getInstance().getUid())) {
                editButton.setVisibility(View.VISIBLE);
                cancelButton.setVisibility(View.VISIBLE);
            } else {
                editButton.setVisibility(View.GONE);
                cancelButton.setVisibility(View.GONE);
            }
        } else {
            editButton.setVisibility(View.GONE);
            cancelButton.setVisibility(View.GONE);
        }

        introText.setVisibility(View.GONE);
        ownerText.setVisibility(View.VISIBLE);
        ownerText.setText("雇主:" + detail.getPubUnameStr());

        // The "see" button needs all three deal lists to be non-null and non-empty, and even then
        // only the owner sees it.
        if (detail.deal_id == null || detail.deal_name == null || detail.deal_feed_username == null
                || detail.deal_id.size() == 0 || detail.deal_name.size() == 0 || detail.deal_feed_username.size() == 0) {
            seeButton.setVisibility(View.GONE);
        } else {
            if (isOwner) {
                seeButton.setVisibility(View.VISIBLE);
            } else {
                seeButton.setVisibility(View.GONE);
            }
        }
    }


    private void initMap() {
        baiduMap = mapView.getMap();
        UiSettings mUiSettings = baiduMap.getUiSettings();
        // Rotation, scroll and zoom gestures stay on; the compass and overlooking gestures start
        // off.
        mUiSettings.setRotateGesturesEnabled(true);
        mUiSettings.setCompassEnabled(false);
        mUiSettings.setOverlookingGesturesEnabled(false);
        mUiSettings.setScrollGesturesEnabled(true);
        mUiSettings.setZoomGesturesEnabled(true);
        // While a finger is on the map, the scroll view is told not to intercept, so map drags
        // don't scroll the page; ACTION_UP hands control back. Returning false lets the map still
        // handle the event.
        mapView.getChildAt(0).setOnTouchListener(

                new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            scrollView.requestDisallowInterceptTouchEvent(false);
                        } else {
                            scrollView.requestDisallowInterceptTouchEvent(true);
                        }
                        return false;
                    }
                });
    }

    public void GongdanDetailUngotClick(View view) {
        // Dispatches clicks on views of this layout by id; each branch reads detail.
        switch (view.getId()) {
            case R.id.layout_gongdan_detail_ungot_gongdan_daohang:
                DialogUtils3.showListDialog(GongdanDetailUngotActivity.this, "选择地图", new String[]{"百度地图", "高德地图"}, new NormalStringInterface() {
                    @Override
                    public void click(String method) {
                        // Both map choices need the order's coordinate strings, so they are
                        // checked once before either navigation starts.
                        if (TextUtils.isEmpty(detail.weidu) || TextUtils.isEmpty(detail.jingdu)) {
                            MiscUtils.showShortToast("位置信息错误!");
                            return;
                        }
                        if (method.equals("百度地图")) {
                            openBaiduNavi(new LatLng(Double.parseDouble(detail.weidu), Double.parseDouble(detail.jingdu)));
                        } else if (method.equals("高德地图")) {
                            openAmapNavi(new LatLng(Double.parseDouble(detail.weidu), Double.parseDouble(detail.jingdu)));
                        }
                    }
                });
                break;
            case R.id.layout_gongdan_detail_ungot_gongdan_call:
                // Calling needs a session; without one the user is sent into the main flow and no
                // request is made.
                if (!SessionManager.getInstance().isLoggedIn()) {
                    SessionManager.getInstance().enterMain(getThisActivity());
                    return;
                }
                callOwner();
                break;
            case R.id.layout_gongdan_detail_jubao:
                // Reporting needs a loaded order with a non-empty id.
                if (detail == null || TextUtils.isEmpty(detail.id)) {
                    DialogHelper.showDataErrorDialog(getThisActivity());
                    return;
                }
                JubaoActivity.start(getThisActivity(), detail.id);
                break;
            case R.id.layout_gongdan_detail_btn:
                if (!SessionManager.getInstance().isLoggedIn()) {
                    SessionManager.getInstance().enterMain(this);
                    return;
                }
                // Users whose is_shop is "0" are prompted to register as a merchant instead of
                // quoting or accepting.
                if ("0".equals(PreferenceStore.getInstance().getUserInfo().is_shop)) {
                    SessionManager.getInstance().promptRegisterMerchant(this);
                    return;
                }
                /**
                 * 报价
                 * 接单
                 */
                if ("2".equals(detail.add_type)) {
                    DialogHelper.showCustomDialog(this, "是否确定接单?", "接单", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            acceptOrder();
                        }
                    }, "点错了", null, false);


                } else {
                    // For add_type other than "2", the user goes to the quote form with the whole
                    // detail object.
                    Navigator.openQuoteForm(this, detail);
                }
                break;
            case R.id.layout_gongdan_detail_edit:
                Navigator.openEditOrder(this, detail.id);
                break;
            case R.id.layout_gongdan_detail_cancel:
                confirmCancelOrder();
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request 102, the phone-fee payment from callOwner,
        // continues the unlock; its "INTENT_KEY" extra is the deal id that confirmSelection sends.
        if (resultCode == RESULT_OK && requestCode == 102) {
            selectedDealId = data.getStringExtra("INTENT_KEY");
            confirmSelection();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The first resume is skipped because initData has already started a load; later resumes
        // reload the detail and the phone state.
        if (!isFirst) {
            loadDetail();
            refreshPhoneNumber(false);
        }
    }


    @Override
    protected void onDestroy() {
        // unregisterReceiver throws when the receiver is not registered; the exception is
        // swallowed, and finally makes sure super.onDestroy still runs.
        try {
            unregisterReceiver(refreshReceiver);
        } catch (Exception e) {

        } finally {
            super.onDestroy();
        }
    }
}
