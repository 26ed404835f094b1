/*
 * Hosts the app's main screen: a five-slot bottom tab bar over four fragments, a search field and
 * a location label. Tab indexes map onto the fragments array by skipping the third, placeholder
 * slot, and search and clear act on whichever tab was last chosen. On create it takes one location
 * fix and resolves its district to province and city ids on the server. It saves them to
 * PreferenceStore and has the home, service-provider and work-order fragments reload; the user can
 * later re-locate or pick a region by hand through ProvinceListActivity. Activity results are
 * routed to the fragments by request-code range, and a REFRESH_ACTION broadcast reloads two
 * fragments.
 */
package com.briveto.yonggongbao.modules.main;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.kongzue.dialog.b.h;
import com.briveto.yonggongbao.HttpRequestManager;
import com.briveto.yonggongbao.R;
import com.briveto.yonggongbao.SessionManager;
import com.briveto.yonggongbao.base.BaseActivity;
import com.briveto.yonggongbao.entity.Base;
import com.briveto.yonggongbao.entity.CityResultEntity;
import com.briveto.yonggongbao.entity.LocationEntity;
import com.briveto.yonggongbao.entity.ProvinceResultEntity;
import com.briveto.yonggongbao.entity.UnReadEntity;
import com.briveto.yonggongbao.entity.VersionEntity;
import com.briveto.yonggongbao.interfaces.ActivityFrgClickListener;
import com.briveto.yonggongbao.interfaces.MyPLocationListener;
import com.briveto.yonggongbao.interfaces.NormalStringInterface;
import com.briveto.yonggongbao.modules.independent.ApiRequests;
import com.briveto.yonggongbao.modules.independent.ProvinceListActivity;
import com.briveto.yonggongbao.modules.independent.hb.HBDialogActivity;
import com.briveto.yonggongbao.modules.independent.luckypan.LuckyMonkeyMainActivity;
import com.briveto.yonggongbao.store.AppConstants;
import com.briveto.yonggongbao.store.PreferenceStore;
import com.briveto.yonggongbao.utils.DeviceUtils;
import com.briveto.yonggongbao.utils.DialogHelper;
import com.briveto.yonggongbao.utils.DialogUtils2;
import com.briveto.yonggongbao.utils.DialogUtils3;
import com.briveto.yonggongbao.utils.GsonUtils;
import com.briveto.yonggongbao.utils.LocationHelper;
import com.briveto.yonggongbao.utils.MiscUtils;
import com.briveto.yonggongbao.utils.Navigator;
import com.briveto.yonggongbao.utils.StatusBarHelper;
import com.briveto.yonggongbao.utils.ToastUtil;
import com.briveto.yonggongbao.views.CustomTabView;

/**
 * Main Screen
 */
public class MainActivity3 extends BaseActivity implements View.OnClickListener, ActivityFrgClickListener, CustomTabView.TabCheckListener {

    /**
     * Holds the fragments in the order home, gd, fws, wode. Tab indexes 3 and 4 map to slots 2 and
     * 3 through index - 1.
     */
    private Fragment[] fragments = new Fragment[4];

    private CustomTabView tabView;
    private RelativeLayout publishLayout;
    private FragmentHome homeFragment;
    private FragmentFWS fwsFragment;
    private FragmentGD gdFragment;
    private FragmentWode wodeFragment;

    View spaceView;
    //toolbar_close 控件
    EditText searchEdit;
    TextView searchButton;
    RelativeLayout searchClearLayout;
    TextView locationText;
    LinearLayout locationLayout;
    ScrollView scrollView;
    /**
     * Last fix taken by this activity's listener. requestLocationCity reads its coordinates, and
     * the manual picker copies them when present.
     */
    BDLocation currentLocation;
    //定位listener
    MyPLocationListener locationListener;

    RelativeLayout toolbarClose;
    /**
     * Region ids of the current selection; refreshAll overwrites them from the stored location
     * whenever one exists.
     */
    String provinceId, cityId;

    static public void start(Activity act) {
        act.startActivity(new Intent(act, MainActivity3.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initFragments must run first. It finds tabView and toolbarClose, which initTabs and
        // showFragment use, and the fragments that later callbacks call into.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_main_3);
        initFragments();
        initTabs();
        checkAppVersion();
        setupStatusBar();
        initViews();
        showFragment(0);
        startLocationServices();
        ToastUtil.initToast();
        registerRefreshReceiver();
    }

    /**
     * Ignores broadcasts that arrive before initFragments has found both fragments.
     */
    private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (gdFragment == null || fwsFragment == null)
                return;
            gdFragment.applyUserArea();
            fwsFragment.reloadCity();
        }
    };

    private void registerRefreshReceiver() {
        IntentFilter filter = new IntentFilter(AppConstants.REFRESH_ACTION);
        // Registered for the activity's whole life and unregistered in onDestroy.
        registerReceiver(refreshReceiver, filter);
    }

    private void startLocationServices() {
        LocationService.start(this);
        WxPayCheckService.start(this);
    }

    private void showFragment(int index) {
        // The search toolbar is hidden only on tab 4 (我的).
        toolbarClose.setVisibility(index == 4 ? View.GONE : View.VISIBLE);
        // tabIndex keeps the tab as requested, before the placeholder reset below; search and
        // clear switch on this value.
        tabIndex = index;
        // Tab 2 is the placeholder slot; choosing it snaps the bar back to tab 0 and shows home.
        if (index == 2) {
            tabView.setCurrentItem(0);
            index = 0;
        }


        // At -1 nothing has been shown yet, so all four fragments are hidden before the chosen one
        // is shown. Example: index 3 shows fragments[2], the fws fragment.
        if (currentIndex == -1) {
            // commitAllowingStateLoss lets the transaction run even after onSaveInstanceState,
            // where commit would throw.
            getSupportFragmentManager()
                    .beginTransaction()
                    .hide(fragments[0])
                    .hide(fragments[1])
                    .hide(fragments[2])
                    .hide(fragments[3])
                    .show(fragments[index >= 2 ? index - 1 : index])
                    .commitAllowingStateLoss();
        } else {
            // Choosing the index that is already current does nothing.
            if (currentIndex == index) {
                return;
            }
            currentIndex = index;
            getSupportFragmentManager()
                    .beginTransaction()
                    .hide(fragments[currentIndex])
                    .show(fragments[index >= 2 ? index - 1 : index])
                    .commitAllowingStateLoss();
        }
    }

    private void initFragments() {
        // The fragments are declared in the layout, so they are looked up by id rather than
        // created here.
        homeFragment = (FragmentHome) getSupportFragmentManager().findFragmentById(R.id.layout_home_fragment_home);
        fwsFragment = (FragmentFWS) getSupportFragmentManager().findFragmentById(R.id.layout_home_fragment_fws);
        gdFragment = (FragmentGD) getSupportFragmentManager().findFragmentById(R.id.layout_home_fragment_gd);
        wodeFragment = (FragmentWode) getSupportFragmentManager().findFragmentById(R.id.layout_home_fragment_wode);
        fragments[0] = homeFragment;
        fragments[1] = gdFragment;
        fragments[2] = fwsFragment;
        fragments[3] = wodeFragment;
        tabView = (CustomTabView) findViewById(R.id.layout_main_tab);
        publishLayout = (RelativeLayout) findViewById(R.id.activity_main_fabu);
        searchClearLayout = (RelativeLayout) findViewById(R.id.layout_search_title_edt_clear);
        toolbarClose = (RelativeLayout) findViewById(R.id.include_toolbar_close);
        publishLayout.setOnClickListener(this);

        //要求是商家 并且开关必须开启
        if (SessionManager.getInstance().isLoggedIn()
                && SessionManager.getInstance().isShop()
                && PreferenceStore.getInstance().isNewSpeak()) {
            // The play dialog appears only for a logged-in shop user with the new-speak preference
            // switched on.
            Log.e("devtag1", "should play dialog");
            ToastUtil.showPlayDialog(this, true, null);
        }

        // Clearing always empties the field. On tabs 1 and 3 it also resets that fragment's
        // keyword; on other tabs only the text is cleared.
        searchClearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchEdit.setText("");
                //这里刷新对应数据
                switch (tabIndex) {
                    case 1:
                        gdFragment.setKeyword("");
                        break;
                    case 3:
                        fwsFragment.setKeyword("");
                        break;
                }
            }
        });
    }

    private void initViews() {
        spaceView = (View) findViewById(R.id.activity_main2_space);
        searchEdit = (EditText) findViewById(R.id.layout_search_title_close_search_edt);
        searchButton = (TextView) findViewById(R.id.layout_search_title_close_search_btn);
        locationText = (TextView) findViewById(R.id.layout_home_title_close_location_tv);
        locationLayout = (LinearLayout) findViewById(R.id.layout_home_title_close_location);
        scrollView = (ScrollView) findViewById(R.id.activity_main_scrollvew);
        // Takes a single fix: after handling it the listener unregisters itself, so another fix
        // needs a new startLocation call, as the re-locate option makes. Fixes within 1000 ms of
        // the last handled one are skipped.
        locationListener = new MyPLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation bdLocation) {
                receiveTime = System.currentTimeMillis();
                if (receiveTime - lastProcessTime > 1000) {
                    lastProcessTime = receiveTime;
                    Log.e("devtag1", "main activity location listener");
                    currentLocation = bdLocation;
                    Log.e("devtag", String.valueOf(bdLocation.getAddrStr()));
                    Log.e("devtag", String.valueOf(bdLocation.getDistrict()));
                    // Example: a fix at t is handled. A re-locate fix at t+2000 passes this 1000
                    // ms gate, but requestLocationCity drops it under its own 3000 ms gate.
                    requestLocationCity(bdLocation.getDistrict());
                    LocationHelper.getInstance().getLocationClient().unRegisterLocationListener(this);
                }
            }
        };
        // startLocation is the one entry point for both the first fix and later re-locates.
        LocationHelper.getInstance().startLocation(locationListener);

        //点击搜索
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                performSearch();
            }
        });

        //ime
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action runs a search, yet returning true consumes every editor
                // action.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    performSearch();
                }
                return true;
            }
        });

        //顶部的区域
        toolbarClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        //改变定位的点击
        locationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("devtag", "layout_location_close click" + "");
                // Lets the user re-locate or choose a region by hand.
                showLocationPicker();
            }
        });
    }

    /**
     * currentIndex at -1 means no fragment has been shown yet; tabIndex at -1 means no tab has
     * been chosen yet.
     */
    int currentIndex = -1;
    int tabIndex = -1;
    /**
     * Throttle times for this activity's listener, kept apart from the service's.
     */
    long receiveTime = 0;
    long lastProcessTime = 0;

    private void performSearch() {
        // Tabs 0 and 1 search work orders: the key is stored as the xq search, the screen jumps to
        // tab 1, and the gd fragment filters by it. Tab 3 does the same for service providers, and
        // other tabs ignore the search.
        String key = searchEdit.getText().toString();
        switch (tabIndex) {
            case 0:
            case 1:
                //工地搜索
                PreferenceStore.getInstance().saveSearchXq(key);
                showFragment(1);
                tabView.setCurrentItem(1);
                gdFragment.setKeyword(key);
                break;
            case 3:
                PreferenceStore.getInstance().saveSearchFws(key);
                showFragment(3);
                tabView.setCurrentItem(3);
                fwsFragment.setKeyword(key);
                break;
        }
    }

    /**
     * Gate for requestLocationCity: a call within 3000 ms of the last accepted one is dropped.
     */
    long requestTime = 0;
    long lastRequestTime = 0;

    /**
     * Set by location results and picker choices; refreshIfNeeded runs refreshAll only while it is
     * true.
     */
    boolean needRefresh = false;

    private void requestLocationCity(final String district) {
        requestTime = System.currentTimeMillis();
        if (requestTime - lastRequestTime < 3000) {
            Log.e(AppConstants.TAG, "MainActivity 距离上次定位小于3秒，拒绝请求");
            return;
        }
        lastRequestTime = requestTime;
        // The same area-id lookup as LocationService, but the result also updates the label and
        // this activity's ids.
        HttpRequestManager.getInstance().post(ApiRequests.getAreaId(district), new NormalStringInterface() {
            @Override
            public void click(String json) {
                Base base = GsonUtils.createGson().fromJson(json, Base.class);
                if (!base.success()) {
                    return;
                }
                CityResultEntity result = GsonUtils.createGson().fromJson(json, CityResultEntity.class);
                Log.e("devtag", "定位信息 : " + district);
                // The label shows the city name, not the district that was sent.
                locationText.setText(result.data.city_name);
                provinceId = result.data.province_id;
                cityId = result.data.city_id;
                if (PreferenceStore.getInstance().getLocation() == null) {
                    needRefresh = true;
                }

                if (PreferenceStore.getInstance().getLocation() != null) {
                    PreferenceStore.getInstance().getLocation().id_province.equals(result.data.province_id);
                    needRefresh = true;
                }

                //保存到本地
                LocationEntity loc = new LocationEntity();
                loc.id_province = result.data.province_id;
                loc.str_province = result.data.province_name;
                loc.id_city = result.data.city_id;
                loc.str_city = result.data.city_name;
                loc.id_area = result.data.area_id;
                loc.str_area = result.data.area_name;
                // The listener set currentLocation just before this request, so these coordinates
                // belong to the fix that gave the district.
                loc.lat = currentLocation.getLatitude() + "";
                loc.lng = currentLocation.getLongitude() + "";
                PreferenceStore.getInstance().saveLocation(loc);
                // needRefresh ends true on every successful reply, so each accepted fix ends in
                // refreshAll.
                needRefresh = true;
                refreshIfNeeded();
            }
        });
    }

    private void refreshIfNeeded() {
        if (!needRefresh) {
            return;
        }
        Log.e("devtag", "更新所有数据");
        refreshAll();
    }

    private void showLocationPicker() {
        // Both options mark a refresh. Re-locate goes back through the listener and
        // requestLocationCity; manual choice returns through onActivityResult with request code 9.
        DialogUtils3.showListDialog((Activity) this, "选择定位方式", new String[]{"重新定位", "手动选择"}, new NormalStringInterface() {
            @Override
            public void click(String str) {
                if ("重新定位".equals(str)) {
                    needRefresh = true;
                    LocationHelper.getInstance().startLocation(locationListener);
                } else if ("手动选择".equals(str)) {
                    needRefresh = true;
                    startActivityForResult(new Intent(MainActivity3.this, ProvinceListActivity.class), 9);
                }
            }
        });


    }

    private void initTabs() {

        // Five items are added in the order 首页, 工单, 占位, 服务商, 我的, giving tab indexes 0 to 4. The
        // third is a gray placeholder whose icons are colour resources, and showFragment redirects
        // it to tab 0.
        CustomTabView.TabItemBuilder builder1 = new CustomTabView.TabItemBuilder();
        builder1.setTitle("首页")
                .setNormalTextColor(getResources().getColor(R.color.white))
                .setSelectedTextColor(getResources().getColor(R.color.color_orange))
                .setNormalIcon(R.mipmap.home_tab1_normal)
                .setSelectedIcon(R.mipmap.home_tab1_ed);
        tabView.addItem(builder1);

        CustomTabView.TabItemBuilder builder2 = new CustomTabView.TabItemBuilder();
        builder2.setTitle("工单")
                .setNormalTextColor(getResources().getColor(R.color.white))
                .setSelectedTextColor(getResources().getColor(R.color.color_orange))
                .setNormalIcon(R.mipmap.home_tab2_zr)
                .setSelectedIcon(R.mipmap.home_tab2_zr_ed);
        tabView.addItem(builder2);

        CustomTabView.TabItemBuilder builder3 = new CustomTabView.TabItemBuilder();
        builder3.setTitle("占位")
                .setNormalTextColor(getResources().getColor(R.color.color_base_gray))
                .setSelectedTextColor(getResources().getColor(R.color.color_base_gray))
                .setNormalIcon(R.color.color_base_gray)
                .setSelectedIcon(R.color.color_base_gray);
        tabView.addItem(builder3);

        CustomTabView.TabItemBuilder builder4 = new CustomTabView.TabItemBuilder();
        builder4.setTitle("服务商")
                .setNormalTextColor(getResources().getColor(R.color.white))
                .setSelectedTextColor(getResources().getColor(R.color.color_orange))
                .setNormalIcon(R.mipmap.home_tab2_fws)
                .setSelectedIcon(R.mipmap.home_tab2_fws_ed);
        tabView.addItem(builder4);

        final CustomTabView.TabItemBuilder builder5 = new CustomTabView.TabItemBuilder();
        builder5.setTitle("我的")
                .setNormalTextColor(getResources().getColor(R.color.white))
                .setSelectedTextColor(getResources().getColor(R.color.color_orange))
                .setNormalIcon(R.mipmap.home_tab2_wode)
                .setSelectedIcon(R.mipmap.home_tab2_wode_ed);
        tabView.addItem(builder5);
        tabView.setOnTabCheckListener(this);

        // The bar starts on 首页.
        tabView.setCurrentItem(0);
    }

    private void fetchUnreadCount() {
        // The count is only fetched for a logged-in user; guests get nothing.
        if (SessionManager.getInstance().isLoggedIn()) {
            HttpRequestManager.getInstance().get(ApiRequests.checkMsgLogRead(), new NormalStringInterface() {
                @Override
                public void click(String json) {
                    Base base = GsonUtils.createGson().fromJson(json, Base.class);
                    if (!base.success()) {
                        return;
                    }
                    UnReadEntity entity = GsonUtils.createGson().fromJson(json, UnReadEntity.class);
                    // The raw count string is stored before parsing. entity.data must be a decimal
                    // integer string, or parseInt throws NumberFormatException.
                    PreferenceStore.getInstance().saveUnreadNums(entity.data);
                    int count = Integer.parseInt(entity.data);
                    wodeFragment.setMessageCount(count);

                }
            });
        }
    }

    private void checkAppVersion() {
        HttpRequestManager.getInstance().get(ApiRequests.getVersionUpdate(), new NormalStringInterface() {
            @Override
            public void click(String json) {
                VersionEntity entity = GsonUtils.createGson().fromJson(json, VersionEntity.class);
                if (!entity.success()) {
                    return;
                }
                int localCode = DeviceUtils.getVersionCode(MiscUtils.getAppContext());
                int latestCode = entity.data.getLatestVersionCode();
                // The dialog is shown only when the installed code is strictly lower. Example:
                // local 12 and latest 13 shows it; equal codes show nothing.
                if (localCode < latestCode) {
                    DialogUtils2.showUpdateDialog(MainActivity3.this, entity);
                }
            }
        });
    }

    private void setupStatusBar() {
        new StatusBarHelper(this, 1);
        // These flags let the window show over the lock screen, turn the screen on and dismiss a
        // non-secure keyguard.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
    }

    /**
     * Each of these public View handlers passes the click straight to the matching fragment's own
     * handler.
     */
    public void FWSFrgClick(View v) {
        fwsFragment.FWSFrgClick(v);
    }

    public void FragmentHomeNewClick(View v) {
        homeFragment.onViewClick(v);
    }

    public void FragmentWodeClick(View v) {
        wodeFragment.FragmentWodeClick(v);
    }

    public void FrgGDClick(View v) {
        gdFragment.FrgGDClick(v);
    }

    /**
     * 更改地址ok后需要刷新所有数据
     */
    public void refreshAll() {
        // The stored location wins over ids set from the last fix or the picker. With no stored
        // location, the fields keep their current values.
        if (PreferenceStore.getInstance().getLocation() != null) {
            provinceId = PreferenceStore.getInstance().getLocation().id_province;
            cityId = PreferenceStore.getInstance().getLocation().id_city;
        }
        // Without a province id nothing is refreshed.
        if (TextUtils.isEmpty(provinceId)) {
            return;
        }
        target_index = 0;
        // The home, fws and gd fragments reload for the new region; wode is left as it is.
        homeFragment.refreshByCity();
        fwsFragment.reloadCity();
        gdFragment.applyUserArea();
    }

    @Override
    public void onTabCheck(View v, int index) {
        // Tab bar taps only switch the fragment; unlike clickFrg, this does not set the bar's
        // selection itself.
        showFragment(index);
    }

    @Override
    public void clickFrg(int index) {
        // A fragment-initiated switch also moves the tab bar so it matches the shown fragment.
        showFragment(index);
        tabView.setCurrentItem(index);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes are split into blocks per fragment: 1111–1120 home, 1121–1130 fws,
        // 1131–1140 gd, 1141–1145 wode. For example, 1125 goes to fws; any other code falls
        // through to the picker check.
        if (requestCode >= 1111 && requestCode < 1121) {
            //FragmentHome
            homeFragment.onActivityResult(requestCode, resultCode, data);
            return;
        }

        if (requestCode >= 1121 && requestCode < 1131) {
            //FragmentFWS
            fwsFragment.onActivityResult(requestCode, resultCode, data);
            return;
        }

        if (requestCode >= 1131 && requestCode < 1141) {
            //FragmentGD
            gdFragment.onActivityResult(requestCode, resultCode, data);
            return;
        }

        if (requestCode >= 1141 && requestCode <= 1145) {
            //FragmentWode
            wodeFragment.onActivityResult(requestCode, resultCode, data);
            return;
        }

        //定位选择
        if (requestCode == 9 && resultCode == RESULT_OK) {
            // The chosen region arrives as a ProvinceResultEntity under the INTENT_ENTITY extra.
            // It updates the label, is saved as the stored location and triggers a refresh.
            Bundle bundle = data.getExtras();
            ProvinceResultEntity provinceItem = (ProvinceResultEntity) bundle.get("INTENT_ENTITY");
            LocationEntity loc = new LocationEntity();
            locationText.setText(provinceItem.str_city);
            //保存到本地
            loc.id_province = provinceItem.id_provicne;
            loc.str_province = provinceItem.str_provicne;
            loc.id_city = provinceItem.id_city;
            loc.str_city = provinceItem.str_city;
            loc.str_area = provinceItem.str_area;
            loc.id_area = provinceItem.id_area;
            // Coordinates come from the last automatic fix, if one has come; only the region ids
            // and names come from the picker.
            if (currentLocation != null) {
                loc.lat = currentLocation.getLatitude() + "";
                loc.lng = currentLocation.getLongitude() + "";
            }
            PreferenceStore.getInstance().saveLocation(loc);
            // The ids are set here as well, though refreshAll rereads them from the location just
            // saved.
            provinceId = provinceItem.id_provicne;
            cityId = provinceItem.id_city;
            needRefresh = true;
            refreshIfNeeded();
        }


    }

    //退出钩子
    @Override
    public void onBackPressed() {
        // Back does not finish the activity directly; the exit dialog decides.
        DialogHelper.showExitDialog(this);
    }

    @Override
    public void onClick(View v) {
        // Every click handled here, including publish, first requires login; guests get the login
        // prompt instead.
        if (!SessionManager.getInstance().isLoggedIn()) {
            SessionManager.getInstance().promptLogin(this);
            return;
        }

        if (v.getId() == R.id.activity_main_fabu) {
            Navigator.openPublish(this, "");
        }

    }

    private void showPublishMenu() {
        // Offers publish, plus two entries that open the red-packet dialog and the lucky-wheel
        // screen with fixed arguments.
        DialogUtils3.showListDialog((Activity) this, "选择", new String[]{"发布", "测试红包", "测试转盘"}, new NormalStringInterface() {
            @Override
            public void click(String str) {
                if ("发布".equals(str)) {
                    Navigator.openPublish(MainActivity3.this, "");
                } else if ("测试红包".equals(str)) {
                    HBDialogActivity.start(MainActivity3.this, "88", "哈哈哈");
                } else if ("测试转盘".equals(str)) {
                    LuckyMonkeyMainActivity.start(MainActivity3.this);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Returns early if the tab bar has not been found. Otherwise it re-checks the version,
        // which also runs in onCreate, and refreshes the unread count on every resume.
        if (tabView == null)
            return;
        checkAppVersion();
        fetchUnreadCount();
    }

    @Override
    protected void onPause() {
        h.m();
        com.kongzue.dialog.b.g.m();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerRefreshReceiver in onCreate.
        unregisterReceiver(refreshReceiver);
    }
}
