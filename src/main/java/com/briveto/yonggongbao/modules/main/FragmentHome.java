/*
 * Builds the home tab. When its view is created it wires the views and click handlers, then
 * requests the home data (banner included), a Xuqiu list, a Fuwushang list and the home icons; the
 * two lists are filtered by the province and city copied from the stored location. Each successful
 * home-data or list response increments targetIndex and calls finishRefresh, which calls s(true)
 * on refreshLayout only once the count reaches three; the icon request is not counted.
 * refreshByCity skips reloading while the stored city equals the last loaded one, but the callback
 * registered on refreshLayout re-runs the three counted requests regardless. The stored user info
 * decides whether the entry icon shows and which mode holder uses.
 */
package com.briveto.yonggongbao.modules.main;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.scwang.smartrefresh.layout.a.h;
import com.scwang.smartrefresh.layout.d.d;
import com.stx.xhb.xbanner.XBanner;
import com.briveto.yonggongbao.HttpRequestManager;
import com.briveto.yonggongbao.R;
import com.briveto.yonggongbao.SessionManager;
import com.briveto.yonggongbao.base.BaseFragment;
import com.briveto.yonggongbao.entity.BannerInfoEntity;
import com.briveto.yonggongbao.entity.Base;
import com.briveto.yonggongbao.entity.FuwushangListEntity;
import com.briveto.yonggongbao.entity.HomeIconEntity;
import com.briveto.yonggongbao.entity.HomeInfoDataEntity;
import com.briveto.yonggongbao.entity.HomeInfoLunboEntity;
import com.briveto.yonggongbao.entity.UserInfoEntity;
import com.briveto.yonggongbao.entity.XuqiuListEntity;
import com.briveto.yonggongbao.image.ImageLoader;
import com.briveto.yonggongbao.interfaces.ActivityFrgClickListener;
import com.briveto.yonggongbao.interfaces.NormalBooleanInterface;
import com.briveto.yonggongbao.interfaces.NormalStringInterface;
import com.briveto.yonggongbao.modules.fuwushang.FuwushangListAdapter;
import com.briveto.yonggongbao.modules.gongdan.GongdanListAdapter;
import com.briveto.yonggongbao.modules.independent.ApiRequests;
import com.briveto.yonggongbao.modules.user.RuzhuActicity;
import com.briveto.yonggongbao.store.PreferenceStore;
import com.briveto.yonggongbao.utils.DialogHelper;
import com.briveto.yonggongbao.utils.GsonUtils;
import com.briveto.yonggongbao.utils.MiscUtils;
import com.briveto.yonggongbao.utils.Navigator;
import com.briveto.yonggongbao.views.CustomNoscrollListView;

import java.util.ArrayList;
import java.util.List;

public class FragmentHome extends BaseFragment {

    LinearLayout parentLayout;
    /**
     * Built over parentLayout in initViews; loadHomeIcons binds icons into it and
     * updateRuzhuEnterVisibility sets its mode.
     */
    HomeViewHolder2 holder;

    h refreshLayout;

    ImageView ruzhuEnterIcon;
    LinearLayout publishedTitleLayout;
    LinearLayout claimedTitleLayout;
    LinearLayout icon1Layout, icon2Layout;

    FuwushangListAdapter fuwushangAdapter;
    GongdanListAdapter gongdanAdapter;

    CustomNoscrollListView publishedListView;
    CustomNoscrollListView claimedListView;
    /**
     * Copied from the stored location only in refreshByCity; the refreshLayout callback reuses
     * whatever values were copied last, without rereading the location.
     */
    String provinceId;
    String cityId;

    // Counts finished home requests; the refresh completes once all three have answered
    int targetIndex = 2;

    /**
     * The icon shows when no user is given or is_shop equals "0"; any other value hides it,
     * including a null is_shop, because "0".equals(null) is false.
     */
    private void updateRuzhuEnterVisibility(UserInfoEntity userInfo) {
        if (userInfo != null) {
            Log.e("hometag", "is _ shop : " + PreferenceStore.getInstance().getUserInfo().is_shop);
            if (!"0".equals(userInfo.is_shop)) {
                ruzhuEnterIcon.setVisibility(View.GONE);
            } else {
                ruzhuEnterIcon.setVisibility(View.VISIBLE);
            }
        } else {
            ruzhuEnterIcon.setVisibility(View.VISIBLE);
        }
        // Users who are not providers look for providers, so the category icons open the provider hubs.
        holder.setFwsMode(ruzhuEnterIcon.getVisibility() == View.VISIBLE);
    }

    /**
     * Builds one banner entry per lunbo in the same order, so the click position used below also
     * indexes the original lunbos list.
     */
    private void showBanner(final ArrayList<HomeInfoLunboEntity> lunbos) {
        List<BannerInfoEntity> infos = new ArrayList<>();
        for (HomeInfoLunboEntity lunbo : lunbos) {
            infos.add(new BannerInfoEntity(ApiRequests.resolveUrl(lunbo.pic), "轮播"));
        }

        // The view is looked up again on every call and kept in the banner field.
        banner = (XBanner) getView().findViewById(R.id.layout_fragment_home_banner);
        banner.setBannerData(infos);

        banner.a(new XBanner.e() {
            @Override
            public void a(XBanner banner, Object model, View view, int position) {
                BannerInfoEntity temp = (BannerInfoEntity) model;
                ImageLoader.loadImage(getActivity(), temp.url, (ImageView) view);
            }
        });

        banner.setOnItemClickListener(new XBanner.d() {
            @Override
            public void a(XBanner banner, Object model, View view, int position) {
                // Items with an empty or null link do nothing when clicked.
                if (!TextUtils.isEmpty(lunbos.get(position).link)) {
                    Navigator.openWebPage(getActivity(), lunbos.get(position).link, "");
                }
            }
        });
    }

    private void initViews() {
        parentLayout = (LinearLayout) getView().findViewById(R.id.parent);
        holder = new HomeViewHolder2((AppCompatActivity) getActivity(), parentLayout);

        ruzhuEnterIcon = (ImageView) getView().findViewById(R.id.layout_fragment_home_new_ruzhu_enter);

        refreshLayout = (h) getView().findViewById(R.id.refreshLayout);
        icon1Layout = (LinearLayout) getView().findViewById(R.id.layout_fragment_home_new_icon1);
        icon2Layout = (LinearLayout) getView().findViewById(R.id.layout_fragment_home_new_icon2);
        publishedTitleLayout = (LinearLayout) getView().findViewById(R.id.layout_fragment_home_new_yifabu_title);
        claimedTitleLayout = (LinearLayout) getView().findViewById(R.id.layout_fragment_home_new_yijiequ_title);

        refreshLayout.G(false);

        ruzhuEnterIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A logged-out user is sent through enterMain and never reaches the start2 screen.
                if (!SessionManager.getInstance().isLoggedIn()) {
                    SessionManager.getInstance().enterMain((AppCompatActivity) getActivity());
                    return;
                }

                RuzhuActicity.start2((AppCompatActivity) getActivity());
            }
        });
    }

    private void handleView(View view) {
    }

    /**
     * Order matters here: initAdapters must run before reloadData, because the list callbacks
     * write into the adapters it creates.
     */
    private void setListeners() {
        refreshUserInfo();

        // This callback resets the counter and reissues only the three counted requests; unlike
        // refreshByCity it skips the city check, the icons and the user info refresh.
        refreshLayout.b(new d() {
            @Override
            public void a_(h refreshLayout) {
                DialogHelper.showLoading((AppCompatActivity) getActivity());

                targetIndex = 0;

                loadXuqiuList();
                loadFuwushangList();
                loadHomeInfo();
            }
        });

        initAdapters();
        reloadData();

        // The claimed title and icon1 both ask the host activity for target 3, and the published
        // title and icon2 both ask for target 1; nothing happens if the activity does not
        // implement ActivityFrgClickListener.
        claimedTitleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() instanceof ActivityFrgClickListener) {
                    ((ActivityFrgClickListener) getActivity()).clickFrg(3);
                }
            }
        });

        publishedTitleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() instanceof ActivityFrgClickListener) {
                    ((ActivityFrgClickListener) getActivity()).clickFrg(1);
                }
            }
        });

        icon1Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() instanceof ActivityFrgClickListener) {
                    ((ActivityFrgClickListener) getActivity()).clickFrg(3);
                }
            }
        });

        icon2Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() instanceof ActivityFrgClickListener) {
                    ((ActivityFrgClickListener) getActivity()).clickFrg(1);
                }
            }
        });
    }

    private void initAdapters() {
        publishedListView = (CustomNoscrollListView) getView().findViewById(R.id.layout_fragment_home_new_yifabu_listview);
        claimedListView = (CustomNoscrollListView) getView().findViewById(R.id.layout_fragment_home_new_yijiequ_listview);

        fuwushangAdapter = new FuwushangListAdapter((AppCompatActivity) getActivity());
        gongdanAdapter = new GongdanListAdapter((AppCompatActivity) getActivity(), true);

        // The published list shows Gongdan rows and the claimed list shows Fuwushang rows.
        publishedListView.setAdapter(gongdanAdapter);
        claimedListView.setAdapter(fuwushangAdapter);
    }

    private void reloadData() {
        refreshAllData();
    }

    /**
     * When logged in, the icon is updated only if the refresh succeeds; on failure it keeps its
     * current state. When logged out, the icon is shown.
     */
    private void refreshUserInfo() {
        if (SessionManager.getInstance().isLoggedIn()) {
            SessionManager.getInstance().refreshUserInfo(new NormalBooleanInterface() {
                @Override
                public void click(boolean isSuccess) {
                    if (isSuccess) {
                        updateRuzhuEnterVisibility(PreferenceStore.getInstance().getUserInfo());
                    }
                }
            });
        } else {
            updateRuzhuEnterVisibility(null);
        }

        // Clearing isFirst here makes every later onResume refresh the user info, including the
        // first resume after onViewCreated.
        isFirst = false;
    }

    /**
     * Trace: with targetIndex 3 and s() true, s(true) runs and dialogs close; with targetIndex 1
     * and s() true, it returns and the loading dialog stays open; whenever s() is false, dialogs
     * close whatever the count.
     */
    private void finishRefresh() {
        Log.e("hometag", "target_index is " + targetIndex);
        if (targetIndex >= 3 && refreshLayout.s()) {
            refreshLayout.s(true);
        } else if (refreshLayout.s()) {
            return;
        }

        DialogHelper.dismissDialogs();
    }

    private void loadXuqiuList() {
        String xqs = PreferenceStore.getInstance().getSearchXq();

        // Sends the saved search string with the current province and city ids.
        HttpRequestManager.getInstance().post(ApiRequests.getNeedListIndex("1", xqs, "", "",
                "", "", "", provinceId,
                cityId, "", true, ""), new NormalStringInterface() {
            @Override
            public void click(String json) {
                // The response is parsed first as Base to test success, then again as the full
                // list entity.
                Base base = GsonUtils.createGson().fromJson(json, Base.class);

                if (base.success()) {
                    XuqiuListEntity entity = GsonUtils.createGson().fromJson(json, XuqiuListEntity.class);

                    // A failed response never increments the count, so that round cannot reach
                    // three; the else branch handles the refresh layout instead.
                    targetIndex++;

                    // Only the first four entries are shown on the home tab.
                    gongdanAdapter.setData(MiscUtils.takeFirstFour(entity.data));
                    finishRefresh();
                } else {
                    if (refreshLayout.s()) {
                        refreshLayout.s(false);
                        DialogHelper.dismissDialogs();
                    }

                    toast(base.info);
                }
            }
        });
    }

    private void loadFuwushangList() {
        // Sends deal_avg_total and desc together with the city filter and the longitude and
        // latitude read from the stored location.
        HttpRequestManager.getInstance().post(ApiRequests.getShopListIndex("1", "deal_avg_total", "desc",
                "", "", "", provinceId,
                cityId, "", PreferenceStore.getInstance().getLocation().lng,
                PreferenceStore.getInstance().getLocation().lat, "",
                "", "", ""), new NormalStringInterface() {
            @Override
            public void click(String json) {
                Base base = GsonUtils.createGson().fromJson(json, Base.class);

                if (base.success()) {
                    FuwushangListEntity entity = GsonUtils.createGson().fromJson(json, FuwushangListEntity.class);

                    targetIndex++;
                    fuwushangAdapter.setData(MiscUtils.takeFirstFour(entity.data));
                    // Distance is turned off for the home rows before finishRefresh runs.
                    fuwushangAdapter.setShowDistance(false);
                    finishRefresh();
                } else {
                    if (refreshLayout.s()) {
                        refreshLayout.s(false);
                        DialogHelper.dismissDialogs();
                    }

                    toast(base.info);
                }
            }
        });
    }

    private void loadHomeInfo() {
        HttpRequestManager.getInstance().post(ApiRequests.getIndexAll(), new NormalStringInterface() {
            @Override
            public void click(String json) {
                Base base = GsonUtils.createGson().fromJson(json, Base.class);

                if (base.success()) {
                    HomeInfoDataEntity entity = GsonUtils.createGson().fromJson(json, HomeInfoDataEntity.class);

                    targetIndex++;
                    // The banner is rebuilt from this response's lunbo list, and the same data is
                    // then stored through saveHomeInfo.
                    showBanner(entity.data.lunbo);

                    PreferenceStore.getInstance().saveHomeInfo(entity.data);
                    finishRefresh();
                } else {
                    // Unlike the two list loaders, this one shows the toast before resetting the
                    // refresh layout.
                    toast(base.info);

                    if (refreshLayout.s()) {
                        refreshLayout.s(false);
                        DialogHelper.dismissDialogs();
                    }
                }
            }
        });
    }

    /**
     * Not counted in targetIndex; a failed response is silently ignored and the current icons
     * stay.
     */
    private void loadHomeIcons() {
        HttpRequestManager.getInstance().post(ApiRequests.getIndexIco(), new NormalStringInterface() {
            @Override
            public void click(String json) {
                HomeIconEntity entity = GsonUtils.createGson().fromJson(json, HomeIconEntity.class);
                if (entity.success()) {
                    holder.bindIcons(entity.data);
                }
            }
        });
    }

    private void refreshAllData() {
        Log.e("hometag", "更新所有数据");
        refreshByCity();
    }

    /**
     * Starts empty, so the first refreshByCity always loads.
     */
    String lastCityId = "";

    public void refreshByCity() {
        if (PreferenceStore.getInstance().getLocation() != null) {
            provinceId = PreferenceStore.getInstance().getLocation().id_province;
            cityId = PreferenceStore.getInstance().getLocation().id_city;
        }

        // If no location is stored, cityId stays null; both null and empty values fail the check
        // below, so the reload runs again on every call.
        TextUtils.isEmpty(provinceId);
        // Nothing to reload while the city has not changed
        if (!TextUtils.isEmpty(cityId) && !TextUtils.isEmpty(lastCityId) && lastCityId.equals(cityId)) {
            return;
        }

        // Recorded before the requests run, so a failed load still counts as loaded for this city.
        lastCityId = cityId;

        // Reset before the three counted requests; the icon request and the user info refresh do
        // not touch the counter.
        targetIndex = 0;

        loadHomeInfo();
        loadXuqiuList();
        loadFuwushangList();
        loadHomeIcons();

        refreshUserInfo();
    }

    public void onViewClick(View v) {
        handleView(v);

        switch (v.getId()) {

        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_fragment_home_new2, null);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // isFirst is cleared by refreshUserInfo, so this runs on resumes after the view setup.
        if (!isFirst) {
            refreshUserInfo();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initViews();
        setListeners();
        // Runs after setListeners has reset targetIndex to 0, so if s() is false any open dialogs
        // are dismissed here.
        finishRefresh();
    }

    /**
     * Assigned by showBanner each time home data arrives.
     */
    XBanner banner;
}
