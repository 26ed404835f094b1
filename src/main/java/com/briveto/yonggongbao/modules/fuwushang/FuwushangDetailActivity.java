/*
 * Shows a service provider's detail page: it takes the shop id from the launching intent, fetches
 * the shop's detail and its comment summary over HTTP, and fills the header, image strip, tags,
 * status, description and a Baidu map marker from the replies. The parsed detail is kept in
 * detailEntity, and the click handlers, map refresh and phone logic all read that field. When the
 * phone number is hidden, a call attempt offers a paid unlock. The payment result (request code
 * 102) feeds unlockPhone, which sets phoneUnlocked so that later phone lookups and calls show and
 * dial the full number.
 */
package com.briveto.yonggongbao.modules.fuwushang;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.b.a.d_2;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.route.BaiduMapRoutePlan;
import com.baidu.mapapi.utils.route.RouteParaOption;
import com.briveto.yonggongbao.HttpRequestManager;
import com.briveto.yonggongbao.R;
import com.briveto.yonggongbao.SessionManager;
import com.briveto.yonggongbao.base.BaseActivity;
import com.briveto.yonggongbao.entity.Base;
import com.briveto.yonggongbao.entity.CheckPhoneShow;
import com.briveto.yonggongbao.entity.FWSDetailEntity;
import com.briveto.yonggongbao.entity.FWSDetailPJEntity;
import com.briveto.yonggongbao.entity.ImgEntity;
import com.briveto.yonggongbao.entity.ListSetEntity;
import com.briveto.yonggongbao.interfaces.ItemClickCallBack;
import com.briveto.yonggongbao.interfaces.NormalStringInterface;
import com.briveto.yonggongbao.modules.independent.ApiRequests;
import com.briveto.yonggongbao.modules.independent.ExamineImageAdapter;
import com.briveto.yonggongbao.modules.pingjia.PingjiaListAdapter;
import com.briveto.yonggongbao.store.AppConstants;
import com.briveto.yonggongbao.store.PreferenceStore;
import com.briveto.yonggongbao.utils.DialogHelper;
import com.briveto.yonggongbao.utils.GsonUtils;
import com.briveto.yonggongbao.utils.ImageOptions;
import com.briveto.yonggongbao.utils.MiscUtils;
import com.briveto.yonggongbao.utils.Navigator;
import com.briveto.yonggongbao.views.CustomNoscrollListView;
import com.briveto.yonggongbao.views.CustomWebView;
import com.briveto.yonggongbao.views.FwsTypeTvView;
import com.briveto.yonggongbao.views.HorizontalGridView;
import com.briveto.yonggongbao.views.TitleBar;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;

public class FuwushangDetailActivity extends BaseActivity {

    /**
     * Shop id read from the "INTENT_KEY" extra in loadIntentData; it is sent with the detail and
     * comment requests and passed on to the comment list and publish screens.
     */
    String shopId;

    /**
     * 头部店铺
     */
    private ImageView shopImage;
    private ImageView certificateImage;
    private TextView shopName;
    private TextView authTypeText;
    private TextView phoneText;
    private TextView addressText;
    private TextView serviceTypeText;
    private CustomWebView describeWebView;
    private TextView speedScoreText;
    private TextView qualityScoreText;
    private TextView serviceScoreText;

    /**
     * 评论
     */
    private TextView allCommentTab;
    private TextView goodCommentTab;
    private TextView mediumCommentTab;
    private TextView badCommentTab;

    private TextView callButton;
    private ScrollView scrollView;

    private TextView mapRefreshButton;
    private TextView navigateText;
    private TextView statusText;
    private TitleBar titleBar;

    private CustomNoscrollListView commentList;

    private HorizontalGridView imageGrid;
    private TagFlowLayout tagLayout;
    private LinearLayout personalInfoLayout;
    private TextView personalInfoText;

    /**
     * Created inside the detail callback, and only when the service type list is non-empty.
     */
    FwsTypeTagAdapter tagAdapter;
    PingjiaListAdapter commentAdapter;
    ExamineImageAdapter imageAdapter;

    private MapView mapView;
    /**
     * Assigned in setupMapTouch from mapView.getMap(); showLocation and addMarker depend on it, so
     * setupMapTouch must run before the first detail response.
     */
    BaiduMap baiduMap;

    /**
     * Null until the first successful detail response. The image and certificate click handlers,
     * map refresh, navigation and phone calls all dereference it, so they rely on the detail
     * having loaded.
     */
    FWSDetailEntity detailEntity;

    /**
     * Key returned by the payment screen in onActivityResult and sent with the unlock request in
     * unlockPhone.
     */
    String callbackKey;

    /**
     * 手机号是否已解锁
     */
    boolean phoneUnlocked = false;

    /**
     * Reads the shop id before any request is made; onCreate calls this first.
     */
    private void loadIntentData() {
        shopId = getIntent().getStringExtra("INTENT_KEY");
    }

    /**
     * Caches every view this screen uses and sets the title. setupViews and the request callbacks
     * read these fields, so this must run before them.
     */
    private void bindViews() {
        titleBar = findViewById(R.id.title_bar);
        titleBar.setTitle("服务商详情");
        shopImage = findViewById(R.id.layout_fuwushang_detail_img);
        certificateImage = findViewById(R.id.layout_fuwushang_detail_yyzz);
        shopName = findViewById(R.id.layout_fuwushang_detail_name);
        authTypeText = findViewById(R.id.layout_fuwushang_detail_rzlx_tv);
        phoneText = findViewById(R.id.layout_fuwushang_detail_lxdh_tv);
        addressText = findViewById(R.id.layout_fuwushang_detail_sjdz_tv);
        serviceTypeText = findViewById(R.id.layout_fuwushang_detail_fwlx_tv);
        describeWebView = (CustomWebView) findViewById(R.id.layout_fuwushang_detail_describe);
        speedScoreText = findViewById(R.id.layout_fuwushang_detail_pjlb_sx_gzsd);
        qualityScoreText = findViewById(R.id.layout_fuwushang_detail_pjlb_sx_gzzl);
        serviceScoreText = findViewById(R.id.layout_fuwushang_detail_pjlb_sx_gztd);
        allCommentTab = findViewById(R.id.layout_fuwushang_detail_pjlb_sx_all);
        goodCommentTab = findViewById(R.id.layout_fuwushang_detail_pjlb_sx_hp);
        mediumCommentTab = findViewById(R.id.layout_fuwushang_detail_pjlb_sx_zp);
        badCommentTab = findViewById(R.id.layout_fuwushang_detail_pjlb_sx_cp);
        mapRefreshButton = findViewById(R.id.layout_fuwushang_detail_map_refresh);
        navigateText = findViewById(R.id.layout_fuwushang_detail_daohang);
        statusText = findViewById(R.id.layout_fuwushang_detail_status);
        personalInfoLayout = findViewById(R.id.layout_fuwushang_detail_grxx);
        personalInfoText = findViewById(R.id.layout_fuwushang_detail_grxx_tv);
        commentList = (CustomNoscrollListView) findViewById(R.id.layout_fuwushang_detail_pjlb);
        callButton = findViewById(R.id.layout_fuwushang_detail_btn);
        scrollView = findViewById(R.id.scrollview);

        imageGrid = (HorizontalGridView) findViewById(R.id.layout_fuwushang_detail_grid);
        tagLayout = (TagFlowLayout) findViewById(R.id.layout_fuwushang_detail_fwlx_layout);

        mapView = (MapView) findViewById(R.id.layout_fuwushang_detail_map);

    }

    /**
     * Wires adapters and listeners. It runs before loadDetail in onCreate, so imageAdapter,
     * commentAdapter and baiduMap already exist when the first response arrives.
     */
    private void setupViews() {
        imageAdapter = new ExamineImageAdapter(getThisActivity());
        imageAdapter.setClickCallback(new ItemClickCallBack() {

            @Override
            public void clickCallBack(int position, int type, String parameter, boolean isChecked) {
                // Opens the preview on the raw image URL list, with the tapped grid position
                // passed as a string start index.
                Navigator.openImagePreview(getThisActivity(), new ListSetEntity(detailEntity.data.images), String.valueOf(position));
            }
        });
        imageGrid.setAdapter(imageAdapter);

        commentAdapter = new PingjiaListAdapter(this, true);
        commentList.setAdapter(commentAdapter);
        // Highlights the "all" tab at start-up; this is the only call to selectCommentTab in this
        // class.
        selectCommentTab(allCommentTab);

        setupMapTouch();

        mapRefreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Re-centres the map on the stored shop coordinates: weidu becomes the LatLng's
                // first argument (latitude) and jingdu its second. If either string is empty,
                // nothing moves.
                if (!TextUtils.isEmpty(detailEntity.data.weidu) && !TextUtils.isEmpty(detailEntity.data.jingdu)) {
                    Log.e("wangwu", "got weidu jingdu " + detailEntity.data.weidu + ":" + detailEntity.data.jingdu);
                    showLocation(new LatLng(Double.parseDouble(detailEntity.data.weidu), Double.parseDouble(detailEntity.data.jingdu)));
                } else {
                    Log.e("wangwu", "weidu jingdu is null");
                }
            }
        });

        certificateImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The certificate is a single URL, so it is wrapped in a one-item list and
                // previewed from index 0.
                ArrayList<String> list = new ArrayList<>();
                list.add(detailEntity.data.certificates);
                Navigator.openImagePreview(getThisActivity(), new ListSetEntity(list), String.valueOf(0));
            }
        });


    }

    /**
     * 加载服务商详情
     */
    private void loadDetail() {
        // The loading dialog stays up until this callback or the comment callback calls
        // dismissDialogs.
        DialogHelper.showLoading(this);
        HttpRequestManager.getInstance().post(ApiRequests.getShopDetail(shopId), new NormalStringInterface() {

            @Override
            public void click(String json) {
                // Cleared on every response, successful or not; onResume refetches only once this
                // flag is false.
                isFirst = false;

                Base base = GsonUtils.createGson().fromJson(json, FWSDetailEntity.class);

                // Dismissed before the success check, so a failed reply also closes the loading
                // dialog.
                DialogHelper.dismissDialogs();


                if (base.success()) {

                    // Kept in the field so the click handlers and loadPhone can reach the shop
                    // data after this callback returns.
                    detailEntity = GsonUtils.createGson().fromJson(json, FWSDetailEntity.class);


                    // Runs here because loadPhone does nothing while detailEntity is null and
                    // needs data.shop_uid for its request.
                    loadPhone();

                    d_2.a(FuwushangDetailActivity.this).b(ApiRequests.resolveUrl(detailEntity.data.pic)).a(ImageOptions.defaultOptions()).a(shopImage);

                    // The certificate thumbnail is hidden when no certificate URL is present, so
                    // it only appears when there is something to preview.
                    if (TextUtils.isEmpty(detailEntity.data.certificates)) {
                        certificateImage.setVisibility(View.GONE);
                    } else {
                        certificateImage.setVisibility(View.VISIBLE);
                        d_2.a(getThisActivity()).b(ApiRequests.resolveUrl(detailEntity.data.certificates)).a(ImageOptions.defaultOptions()).a(certificateImage);

                    }

                    // Each image URL is wrapped in an ImgEntity whose first argument is empty,
                    // which is the form the adapter's setData takes.
                    ArrayList<ImgEntity> list_img = new ArrayList<>();
                    Log.e("wangwu", "images size is " + detailEntity.data.images.size());
                    for (String img : detailEntity.data.images) {
                        list_img.add(new ImgEntity("", img));
                    }

                    Log.e("wangwu", "list_img size is " + detailEntity.data.images.size());

                    imageAdapter.setData(list_img);
                    if (!TextUtils.isEmpty(detailEntity.data.weidu) && !TextUtils.isEmpty(detailEntity.data.jingdu)) {
                        Log.e("wangwu", "got weidu jingdu " + detailEntity.data.weidu + ":" + detailEntity.data.jingdu);
                        showLocation(new LatLng(Double.parseDouble(detailEntity.data.weidu), Double.parseDouble(detailEntity.data.jingdu)));
                    } else {
                        Log.e("wangwu", "weidu jingdu is null");
                    }
                    shopName.setText(detailEntity.data.getShop_name());
                    // Only type "1" counts as company certification and shows the navigation
                    // entry; any other value, null included, shows personal certification and
                    // hides navigation.
                    authTypeText.setText("1".equals(detailEntity.data.type) ? "公司认证" : "个人认证");
                    if ("1".equals(detailEntity.data.type)) {
                        navigateText.setVisibility(View.VISIBLE);
                    } else {
                        navigateText.setVisibility(View.GONE);
                    }

                    "1".equals(detailEntity.data.type);

                    // The region names and street address are joined with no separators, in the
                    // order province, city, area, address.
                    addressText.setText(detailEntity.data.province_name + detailEntity.data.city_name + detailEntity.data.area_name + detailEntity.data.address);
                    // Summarises the first service type plus the count, e.g. names ["A","B","C"]
                    // give "A等3项"; a null or empty list shows "未选择分类".
                    serviceTypeText.setText(detailEntity.data.need_type_name != null && detailEntity.data.need_type_name.size() != 0 ? detailEntity.data.need_type_name.get(0) + "等" + detailEntity.data.need_type_name.size() + "项" : "未选择分类");

                    // The intro is treated as HTML and rendered in the custom web view.
                    describeWebView.loadHtml(detailEntity.data.intro);


                    // The publish button is hidden when the signed-in user owns this shop.
                    // Otherwise pai_show "1" shows it, "0" hides it, and any other value leaves
                    // its visibility as it was.
                    if (detailEntity.data.shop_uid.equals(SessionManager.getInstance().getUid())) {
                        Log.e("wangwu", "is i,not show");
                        callButton.setVisibility(View.GONE);
                    } else {
                        if (detailEntity.data.pai_show.equals("1")) {
                            callButton.setVisibility(View.VISIBLE);
                            Log.e("wangwu", "is not i, yes , show");
                        } else if (detailEntity.data.pai_show.equals("0")) {
                            callButton.setVisibility(View.GONE);
                            Log.e("wangwu", "is not i, no , show");
                        }
                    }
                    // The tag layout is shown only when the service type list has at least one
                    // entry; otherwise it is hidden.
                    if (detailEntity.data.need_type_name != null && detailEntity.data.need_type_name.size() > 0) {
                        tagLayout.setVisibility(View.VISIBLE);

                        tagAdapter = new FwsTypeTagAdapter(FuwushangDetailActivity.this, tagLayout, detailEntity.data.need_type_name3
                        );
                        tagLayout.setAdapter(tagAdapter);
                    } else {
                        tagLayout.setVisibility(View.GONE);
                    }

                    // has_time maps to a status label and colour: "0" busy (orange), "1" free
                    // (blue), "-1" resting (grey). Anything else, null included, shows "未知" in
                    // grey.
                    if ("0".equals(detailEntity.data.has_time)) {

                        statusText.setText("忙碌");
                        statusText.setTextColor(ContextCompat.getColor(getThisActivity(), R.color.color_orange));
                    } else if ("1".equals(detailEntity.data.has_time)) {

                        statusText.setText("空闲");
                        statusText.setTextColor(ContextCompat.getColor(getThisActivity(), R.color.color_blue_base));

                    } else if ("-1".equals(detailEntity.data.has_time)) {

                        statusText.setText("休息");
                        statusText.setTextColor(ContextCompat.getColor(getThisActivity(), R.color.text_color_hint_99));

                    } else {
                        statusText.setText("未知");
                        statusText.setTextColor(ContextCompat.getColor(getThisActivity(), R.color.text_color_hint_99));
                    }

                    // The scroll view is made visible only in this success branch; a failed reply
                    // shows just a toast of the server's info message.
                    scrollView.setVisibility(View.VISIBLE);
                } else {
                    MiscUtils.showShortToast(base.info);
                }
            }
        });
    }

    /**
     * 加载手机号码
     */
    private void loadPhone() {
        // 登录后才查询电话是否可见
        if (SessionManager.getInstance().isLoggedIn() && detailEntity != null) {
            // Login is required, and the shop uid comes from the last loaded detail. When onResume
            // calls this, it may run before the fresh detail arrives, so it uses the previous
            // entity.
            HttpRequestManager.getInstance().post(ApiRequests.getTelIsShow(detailEntity.data.shop_uid), new NormalStringInterface() {

                @Override
                public void click(String json) {

                    Base base = GsonUtils.createGson().fromJson(json, Base.class);
                    if (base.success()) {
                        CheckPhoneShow showPhone = GsonUtils.createGson().fromJson(json, CheckPhoneShow.class);
                        // The full tel is shown when the server allows it or this instance has
                        // paid to unlock it; otherwise the entity's getTel() value is shown.
                        phoneText.setText(showPhone.data.is_show || phoneUnlocked ? detailEntity.data.tel : detailEntity.data.getTel());
                    } else {
                        MiscUtils.showShortToast(base.info);
                    }
                }
            });
        }
    }

    /**
     * Fetches the comment list and score summary; a failed reply is ignored without a message.
     */
    private void loadComments() {
        HttpRequestManager.getInstance().post(ApiRequests.getShopCommentList("1", shopId, ""), new NormalStringInterface() {

            @Override
            public void click(String json) {

                Base base = GsonUtils.createGson().fromJson(json, Base.class);

                if (base.success()) {

                    FWSDetailPJEntity shopCommontEntity = GsonUtils.createGson().fromJson(json, FWSDetailPJEntity.class);


                    // This also closes the loading dialog that loadDetail opened, whichever reply
                    // arrives first.
                    DialogHelper.dismissDialogs();

                    commentAdapter.setData(shopCommontEntity.data.commont_list);

                    // The three average scores are set straight from the server strings, with no
                    // formatting.
                    speedScoreText.setText(shopCommontEntity.data.deal_avg_speed);
                    qualityScoreText.setText(shopCommontEntity.data.deal_avg_quality);
                    serviceScoreText.setText(shopCommontEntity.data.deal_avg_service);


                    // Each tab label carries its count, e.g. a count of 12 gives "所有(12)".
                    allCommentTab.setText("所有(" + shopCommontEntity.data.deal_all_commont_num + ")");
                    goodCommentTab.setText("好评(" + shopCommontEntity.data.deal_good_commont_num + ")");
                    mediumCommentTab.setText("中评(" + shopCommontEntity.data.deal_normal_commont_num + ")");
                    badCommentTab.setText("差评(" + shopCommontEntity.data.deal_bad_commont_num + ")");

                }
            }
        });
    }


    /**
     * 选择评论tab
     */
    private void selectCommentTab(TextView tab) {
        // All four tabs are reset to the unselected look first, and the passed tab is restyled
        // last, so it wins even though it is one of the four.
        allCommentTab.setBackgroundResource(R.drawable.shape_tv_orange_back_pj_unset);
        allCommentTab.setTextColor(ContextCompat.getColor(MiscUtils.getAppContext(), R.color.text_black));
        goodCommentTab.setBackgroundResource(R.drawable.shape_tv_orange_back_pj_unset);
        goodCommentTab.setTextColor(ContextCompat.getColor(MiscUtils.getAppContext(), R.color.text_black));
        mediumCommentTab.setBackgroundResource(R.drawable.shape_tv_orange_back_pj_unset);
        mediumCommentTab.setTextColor(ContextCompat.getColor(MiscUtils.getAppContext(), R.color.text_black));
        badCommentTab.setBackgroundResource(R.drawable.shape_tv_orange_back_pj_unset);
        badCommentTab.setTextColor(ContextCompat.getColor(MiscUtils.getAppContext(), R.color.text_black));
        tab.setBackgroundResource(R.drawable.shape_tv_orange_back_pj_set);
        tab.setTextColor(ContextCompat.getColor(MiscUtils.getAppContext(), R.color.white));
    }

    /**
     * Builds a fresh tag view for one service type name and sets its text; each call returns a new
     * view.
     */
    public FwsTypeTvView createTypeTag(String item) {
        FwsTypeTvView fwsTypeTV = new FwsTypeTvView(FuwushangDetailActivity.this);
        fwsTypeTV.typeText.setText(item);
        return fwsTypeTV;
    }

    /**
     * 在地图上标记位置并移动到该处
     */
    private void showLocation(LatLng location) {

        // clear removes every overlay first, so repeated refreshes leave only one marker on the
        // map.
        baiduMap.clear();
        addMarker(location, R.mipmap.icon_location_mine, "location", "location", "", "");

        // Zoom 16 is applied together with the new centre in a single status update.
        MapStatus mapStatus = new MapStatus.Builder().target(location).zoom(16).build();
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mapStatus);
        baiduMap.setMapStatus(mapStatusUpdate);
    }

    /**
     * Only desc is stored on the marker, in its extra bundle under "addr"; the icon comes from the
     * given resource id.
     */
    private void addMarker(LatLng latlng, int icon, String title, String desc, String phone, String address) {
        BitmapDescriptor bitmap = BitmapDescriptorFactory
                .fromResource(icon);

        //构建MarkerOption，用于在地图上添加Marker
        Bundle extraInfo = new Bundle();
        extraInfo.putString("addr", desc);
        MarkerOptions option = new MarkerOptions()
                .position(latlng)
                .icon(bitmap)
                .extraInfo(extraInfo)
                .perspective(true);

        baiduMap.addOverlay(option);
    }


    /**
     * Launches Baidu Map transit routing from the saved current location to the shop. The location
     * check comes first, so a missing own location shows "定位中" even when the destination is also
     * null.
     */
    private void openRoute(LatLng toLocation) {
        if (TextUtils.isEmpty(PreferenceStore.getInstance().getLocation().lat)) {
            MiscUtils.showShortToast("定位中，请稍候再试");
            return;
        }
        LatLng startPos = PreferenceStore.getInstance().getLocation().getLatlng();
        if (null == toLocation) {
            MiscUtils.showShortToast("位置信息错误!");
            return;
        }
        RouteParaOption option = new RouteParaOption()
                .startPoint(startPos).endPoint(toLocation).busStrategyType(RouteParaOption.EBusStrategyType.bus_recommend_way);

        // Any exception from launching the route, such as the route screen failing to open, is
        // caught and only printed, so the screen stays open.
        try {
            BaiduMapRoutePlan.openBaiduMapTransitRoute(option, this);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Fetches the map object and lets the map take drag gestures inside the scroll view.
     */
    private void setupMapTouch() {
        baiduMap = mapView.getMap();
        mapView.getChildAt(0).setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Only ACTION_UP gives scrolling back to the scroll view; down, move and cancel
                // events all ask it not to intercept, so the map can pan.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    //当手指离开的时候
                    scrollView.requestDisallowInterceptTouchEvent(false);

                } else {
                    //当手指按下的时候
                    scrollView.requestDisallowInterceptTouchEvent(true);
                }
                // Returning false leaves the event unconsumed, so the map still handles its own
                // gestures.
                return false;
            }
        });
    }

    /**
     * 支付后解锁服务商电话
     */
    private void unlockPhone() {

        // Sends the payment key from onActivityResult. On success, the flag is set before
        // loadPhone runs, so loadPhone displays the full number, and then the phone is dialled.
        HttpRequestManager.getInstance().post(ApiRequests.getUserTelForShop(callbackKey, detailEntity.data.shop_uid), new NormalStringInterface() {

            @Override
            public void click(String json) {
                Base base = GsonUtils.createGson().fromJson(json, Base.class);
                if (base.success()) {
                    phoneUnlocked = true;
                    loadPhone();
                    Navigator.callPhone(FuwushangDetailActivity.this, detailEntity.data.tel);
                } else {
                    toast(base.info);
                }
            }
        });
    }

    /**
     * Dispatches clicks by view id; ids not listed here, including the shop image, do nothing.
     */
    public void FuwushangDetailClick(View view) {
        switch (view.getId()) {
            case R.id.layout_fuwushang_detail_pjlb_more:
                Navigator.openCommentList(this, shopId);
                break;
            case R.id.layout_fuwushang_detail_daohang:
                // If either coordinate is empty, openRoute gets null and shows its location-error
                // toast, unless the user's own location is also missing.
                if (TextUtils.isEmpty(detailEntity.data.weidu) || TextUtils.isEmpty(detailEntity.data.jingdu)) {
                    openRoute(null);
                } else {
                    openRoute(new LatLng(Double.parseDouble(detailEntity.data.weidu), Double.parseDouble(detailEntity.data.jingdu)));
                }
                break;
            // Signed-out users are sent to the main entry through enterMain instead of being asked
            // to pay.
            case R.id.layout_fuwushang_detail_bddh_call:
                //判断是否登陆

                // 调用拨打电话接口
                if (SessionManager.getInstance().isLoggedIn()) {
                    requestCall();
                } else {
                    SessionManager.getInstance().enterMain(this);
                }
                break;

            // Opens the publish screen for this shop, again only for signed-in users.
            case R.id.layout_fuwushang_detail_btn:
                if (SessionManager.getInstance().isLoggedIn()) {
                    Navigator.openPublish(FuwushangDetailActivity.this, shopId);
                } else {
                    SessionManager.getInstance().enterMain(this);
                }
                break;

            case R.id.layout_fuwushang_detail_img:
                break;
            default:
                break;
        }
    }

    /**
     * 调用拨打电话接口
     */
    private void requestCall() {
        // Goes straight to callShop; login is already checked by the caller.
        callShop();
    }

    /**
     * 打电话给服务商
     */
    private void callShop() {


        // Visibility is queried again on every call rather than cached, so a change on the server
        // takes effect at once. A failed reply does nothing.
        HttpRequestManager.getInstance().post(ApiRequests.getTelIsShow(detailEntity.data.shop_uid), new NormalStringInterface() {

            @Override
            public void click(String json) {
                Base base = GsonUtils.createGson().fromJson(json, Base.class);
                if (base.success()) {
                    CheckPhoneShow showPhone = GsonUtils.createGson().fromJson(json, CheckPhoneShow.class);
                    // Dials when the server allows it or the number was unlocked earlier in this
                    // instance.
                    if (showPhone.data.is_show || phoneUnlocked) {
                        Navigator.callPhone(FuwushangDetailActivity.this, detailEntity.data.tel);
                        return;
                    }

                    // 号码已隐藏，提示支付
                    DialogHelper.showCustomDialog(FuwushangDetailActivity.this, "为了保障服务商的信息安全，手机号码已隐藏.\n请支付费用 ￥" + AppConstants.telPrice + " 以获得完整电话号码。\n是否确定支付?",
                            "支付", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Request code 102 is the value onActivityResult matches to
                                    // start unlockPhone.
                                    Navigator.startPayForResult(FuwushangDetailActivity.this, "服务商电话", AppConstants.telPrice, 102);
                                }
                            }, "点错了", null, false);
                }
            }
        });

    }

    /**
     * 页面销毁
     */
    @Override
    protected void onDestroy() {
        // The MapView is given each lifecycle event along with the activity, as the Baidu map view
        // needs.
        super.onDestroy();
        mapView.onDestroy();
    }

    /**
     * 页面暂停
     */
    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    /**
     * 页面恢复
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Once any detail reply has cleared isFirst, every later resume refetches the detail and
        // the phone visibility, for example after returning from the publish screen or the payment
        // screen.
        if (!isFirst) {
            loadDetail();
            loadPhone();
        }
        mapView.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request 102 unlocks; the payment screen returns its key in
        // the "INTENT_KEY" extra.
        if (resultCode == RESULT_OK && requestCode == 102) {
            callbackKey = data.getStringExtra("INTENT_KEY");
            unlockPhone();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: the intent data supplies shopId, the views must be bound before
        // setupViews uses them, and the adapters and map must exist before the two requests are
        // sent.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_fuwushang_detail);

        // 加载 Intent 参数
        loadIntentData();

        // 绑定控件
        bindViews();

        // 初始化视图
        setupViews();

        // 加载服务商详情和评论列表
        loadDetail();
        // The comment request runs in parallel with the detail request, and either reply may come
        // back first.
        loadComments();
    }

}
