/*
 * Shows the service-provider list and lets the user narrow it with four header tabs, a right-hand
 * drawer panel and a keyword. Each picker writes into string fields such as the city ids, sort
 * field and order, category and ethnicity, and most of them then reload through network(true).
 * getNetWorkData reads those fields, the drawer panel and the stored location into one request,
 * then shows the parsed result through the base list state. City and category are picked in other
 * activities and come back through onActivityResult under request codes 1121 to 1124. Sort and
 * worker type share one popup adapter whose click handler branches on the item text.
 */
package com.briveto.yonggongbao.modules.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.gturedi.views.StatefulLayout;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.briveto.yonggongbao.HttpRequestManager;
import com.briveto.yonggongbao.R;
import com.briveto.yonggongbao.base.BaseListFragment;
import com.briveto.yonggongbao.entity.CategoryResultData;
import com.briveto.yonggongbao.entity.FWSMapIntentEntity;
import com.briveto.yonggongbao.entity.FuwushangListEntity;
import com.briveto.yonggongbao.entity.IDEntity;
import com.briveto.yonggongbao.entity.ProvinceChildResultEntity;
import com.briveto.yonggongbao.entity.ProvinceResultEntity;
import com.briveto.yonggongbao.interfaces.IDEntityInterface;
import com.briveto.yonggongbao.interfaces.NormalStringInterface;
import com.briveto.yonggongbao.modules.categorylist.CategoryActivity;
import com.briveto.yonggongbao.modules.categorylist.ProvinceCategoryActivity;
import com.briveto.yonggongbao.modules.fuwushang.FuwushangListAdapter;
import com.briveto.yonggongbao.modules.independent.ApiRequests;
import com.briveto.yonggongbao.modules.independent.DrawerSortPanel;
import com.briveto.yonggongbao.modules.independent.IDEntityListAdapter;
import com.briveto.yonggongbao.modules.independent.ProvinceListActivity;
import com.briveto.yonggongbao.modules.independent.minzu.MinzuListActivity;
import com.briveto.yonggongbao.store.PreferenceStore;
import com.briveto.yonggongbao.utils.DialogHelper;
import com.briveto.yonggongbao.utils.GsonUtils;
import com.briveto.yonggongbao.utils.Navigator;
import com.briveto.yonggongbao.views.ActCustomHubTab;
import com.briveto.yonggongbao.views.CustomNoscrollListView;
import com.briveto.yonggongbao.views.DragFloatActionButton;

import java.util.ArrayList;

//服务商列表 界面
public class FragmentFWS extends BaseListFragment {

    //无筛选时下拉列表
    ArrayList<IDEntity> defaultSortItems = new ArrayList<>();

    //点击筛选中“评分”，应该展示的筛选内容
    ArrayList<IDEntity> sortItems = new ArrayList<>();

    //点击筛选中“人工”，应该展示的筛选内容
    ArrayList<IDEntity> jobItems = new ArrayList<>();

    //监听状态
    int currentTab = 0;
    //服务商列表Adapter
    FuwushangListAdapter listAdapter;

    /**
     * Serves as the back view when the industry tab expands or collapses, together with
     * childLayout as the content and parentLayout as the container.
     */
    private View tagBackView; //第一行“分类”弹出界面背景

    private RelativeLayout parentLayout;
    private LinearLayout childLayout;
    private RelativeLayout contentLayout;

    private ListView leftList;
    private GridView rightGrid;
    private TextView rightAllText;

    private LinearLayout rightLayout;

    /**
     * Last category picked under request code 1122; it is passed back into CategoryActivity.start
     * on the next industry-tab click.
     */
    CategoryResultData categoryData;

    //四个筛选
    ActCustomHubTab cityTab;
    /**
     * Tabs two to four expand and collapse the popup panels in showTabPanel. The city tab instead
     * opens the city picker.
     */
    ActCustomHubTab sortTab;
    ActCustomHubTab industryTab;
    ActCustomHubTab workerTab;

    //无数据
    StatefulLayout statefulLayout;

    //城市选择结果
    ProvinceChildResultEntity provinceChildResult;

    //右侧抽屉 筛选面板
    DrawerSortPanel filterPanel;
    /**
     * Locked closed in initData, so a swipe cannot open it. The layout_fwslist_cehua click opens
     * it from code.
     */
    private DrawerLayout drawerLayout;

    //显示筛选内容
    IDEntityListAdapter sortPopup;

    //第二行 弹出布局 背景
    private View tag2BackView;
    //第二行 弹出布局 列表
    private CustomNoscrollListView tag2ListView;
    /**
     * Container for the shared second-row popup. The city, sort and worker tabs all expand into
     * it.
     */
    private RelativeLayout tag2ParentLayout;

    //请求分类
    String category = "";
    //小分类
    String subCategory = "";
    //筛选值
    String filterValue = "";
    //关键词搜索
    String keyword = "";
    //排序字段
    String sortField;
    //排序方式
    String sortOrder;

    /**
     * Tapping it opens the map with the current list. Its maximum height is set once contentLayout
     * has been measured.
     */
    DragFloatActionButton floatButton;

    /**
     * Location ids sent with every list request. They come from the stored location or from the
     * city picker result.
     */
    String provinceId, cityId, areaId;

    //民族 籍贯
    String nation, birthProvince, birthCity;

    //性别
    String sex;

    //年龄
    String age;

    /**
     * Filled from the stored location in initData. Requests read the coordinates straight from
     * PreferenceStore instead.
     */
    LatLng latLng;
    boolean needLocate;

    // 初始化
    private void initViews() {
        contentLayout = (RelativeLayout) getView().findViewById(R.id.ppp);
        floatButton = (DragFloatActionButton) getView().findViewById(R.id.layout_fws_frg_float_btn);

        // The base list view that the adapter from initData is attached to.
        pullToRefreshListView = (PullToRefreshListView) getView().findViewById(R.id.base_listview);

        tagBackView = getView().findViewById(R.id.layout_fwslist_tag_backview);
        leftList = (ListView) getView().findViewById(R.id.layout_fwslist_tag_child_left_list);
        rightAllText = (TextView) getView().findViewById(R.id.layout_fwslist_tag_child_right_all);
        rightGrid = (GridView) getView().findViewById(R.id.layout_fwslist_tag_child_right_grid);
        rightLayout = (LinearLayout) getView().findViewById(R.id.layout_fwslist_tag_child_right);
        childLayout = (LinearLayout) getView().findViewById(R.id.layout_fwslist_tag_child);
        parentLayout = (RelativeLayout) getView().findViewById(R.id.layout_fwslist_tag_parent);

        drawerLayout = (DrawerLayout) getView().findViewById(R.id.drawer_layout);

        cityTab = (ActCustomHubTab) getView().findViewById(R.id.layout_fwslist_tab1);
        sortTab = (ActCustomHubTab) getView().findViewById(R.id.layout_fwslist_tab2);
        industryTab = (ActCustomHubTab) getView().findViewById(R.id.layout_fwslist_tab3);
        workerTab = (ActCustomHubTab) getView().findViewById(R.id.layout_fwslist_tab4);

        tag2BackView = getView().findViewById(R.id.layout_fwslist_tag2_list_backview);
        tag2ListView = (CustomNoscrollListView) getView().findViewById(R.id.layout_fwslist_tag2_list_listview);
        tag2ParentLayout = (RelativeLayout) getView().findViewById(R.id.layout_fwslist_tag2_list_parent);
        floatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands mList, the rows loaded so far, to the map screen.
                Navigator.startFwsMap(getActivity(), new FWSMapIntentEntity(mList));
            }
        });

        // The height is 0 until the first layout pass. The listener therefore waits for a non-zero
        // height, caps the float button's drag range to it, and then removes itself so the cap is
        // set only once.
        contentLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override //用来获取contentLayout的高度
            public void onGlobalLayout() {
                int height = contentLayout.getHeight();
                if (height != 0) {
                    floatButton.setMaxHeight(height);
                    contentLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });
    }

    //侧拉栏底部“确定”按钮点击事件
    private void initFilterPanel() {
        // Builds the drawer from drawerLayout, so initViews must already have run.
        filterPanel = new DrawerSortPanel(drawerLayout);
        filterPanel.showHeadspace();
        filterPanel.okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The filter string is only logged. The request itself rereads every panel value.
                String filter = "民族是:" + filterPanel.getEthnicity();
                sex = filterPanel.getGenderParam();
                filter += ("性别是:" + filterPanel.getGenderParam());
                // An empty age range leaves the previous age field as it was.
                if (!"".equals(filterPanel.getAgeRange())) {
                    age = filterPanel.getAgeRange();
                    filter += ("\n年龄是:" + filterPanel.getAgeRange());
                }
                if (!TextUtils.isEmpty(filterPanel.getNativePlaceText())) {
                    filter += ("\n籍贯是:" + filterPanel.getNativePlaceText());
                }
                Log.e("zhuxu", filter);
                drawerLayout.closeDrawer(Gravity.RIGHT);
                // Closes the drawer first, then reloads the list from page start with the new
                // panel values.
                network(true);
            }
        });

        filterPanel.nativePlaceText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 1123; the result only updates the panel's province and does not
                // reload.
                startActivityForResult(new Intent(getActivity(), ProvinceListActivity.class), 1123);
            }
        });

        filterPanel.showEthnicity();
        filterPanel.ethnicityText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 1124; the result is handled in onActivityResult, which sets nation.
                MinzuListActivity.startForResult(getActivity(), 1124);
            }
        });
    }

    //初始化数据
    private void initData() {
        // The adapter is set before any request, so the first response has a place to show its
        // rows.
        listAdapter = new FuwushangListAdapter((AppCompatActivity) getActivity());
        pullToRefreshListView.setAdapter(listAdapter);
        sortTab.setText("评分");
        industryTab.setText("行业");
        //城市
        cityTab.setText("城市");
        workerTab.setText("人工");
        // The stored location must exist and also pass isNotNull before its ids and city name are
        // used. If it does, the list loads at once.
        if (PreferenceStore.getInstance().getLocation()!=null&&PreferenceStore.getInstance().getLocation().isNotNull()){
            cityTab.setText(PreferenceStore.getInstance().getLocation().str_city);
            provinceId = PreferenceStore.getInstance().getLocation().id_province;
            cityId = PreferenceStore.getInstance().getLocation().id_city;
            areaId = PreferenceStore.getInstance().getLocation().id_area;
            latLng = PreferenceStore.getInstance().getLocation().getLatlng();
            needLocate = false;
            network(true);
        }else {
            cityTab.setText("城市");
        }

        // Must run before the first popup is shown, because it fills the item lists and the click
        // handler.
        initSortPopup();
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }

    private void initSortPopup() {
        sortPopup = new IDEntityListAdapter((AppCompatActivity) getActivity());
        // One click handler serves every popup item. Worker items (人工, 机械) change only the worker
        // tab's label. Sort items set sortField and sortOrder. Any other text just selects the
        // sort tab with that label.
        sortPopup.setListenerAndActivity((AppCompatActivity) getActivity(), new IDEntityInterface() {
            @Override
            public void click(IDEntity i) {
                if (i.content.equals("人工")) {
                    workerTab.deselect();
                    workerTab.setText("人工");
                } else if (i.content.equals("机械")) {
                    workerTab.deselect();
                    workerTab.setText("机械");
                } else if (i.content.equals("默认评分")) {
                    // Empty strings clear the sort. Before any sort item is clicked, both fields
                    // are null.
                    sortField = "";
                    sortOrder = "";
                    sortTab.deselect();
                    sortTab.setText("默认评分");
                } else if ("查看最高".equals(i.content)) {
                    // Example: 查看最高 sends deal_avg_total with desc, and 查看最低 sends the same field
                    // with asc.
                    sortField = "deal_avg_total";
                    sortOrder = "desc";
                    sortTab.select();
                    sortTab.setText("查看最高");
                } else if ("查看最低".equals(i.content)) {
                    sortField = "deal_avg_total";
                    sortOrder = "asc";
                    sortTab.select();
                    sortTab.setText("查看最低");
                } else {
                    sortTab.select();
                    sortTab.setText(i.content);
                }
                // Picks the list whose check marks follow the click, by currentTab: 1 uses
                // defaultSortItems, 4 uses jobItems, and anything else uses sortItems.
                ArrayList<IDEntity> list = null;
                if (currentTab == 1) {
                    list = defaultSortItems;
                } else if (currentTab == 4) {
                    list = jobItems;
                } else {
                    list = sortItems;
                }
                // Leaves exactly the clicked item checked, matched by text. Clicking 查看最低 unchecks
                // 默认评分 and 查看最高.
                for (IDEntity entity : list) {
                    entity.isChecked = entity.content.equals(i.content);
                }
                // The current tab is expanded at this point, so showTabPanel collapses it before
                // the reload.
                showTabPanel();
                network(true);
            }

        });

        IDEntity e = new IDEntity("", "默认评分");
        e.isChecked = true;
        defaultSortItems.add(e);
        defaultSortItems.add(new IDEntity("", "查看最高"));
        defaultSortItems.add(new IDEntity("", "查看最低"));
        // sortItems points to the same list object as defaultSortItems. Check marks changed
        // through either name show up in both.
        sortItems = defaultSortItems;

        e = new IDEntity("", "人工");
        e.isChecked = true;
        // 人工 starts checked, to match the worker tab's initial label.
        jobItems.add(e);
        jobItems.add(new IDEntity("", "机械"));
    }

    //点击 “城市 分类 评分 人工” 后 列表弹出框以及返回动画
    private void showTabPanel() {
        // Toggles the panel of currentTab. If another tab's panel had to be collapsed first, the
        // toggle waits 400 ms, otherwise it runs at once. An open panel collapses and a closed one
        // expands.
        Handler handler = new Handler();
        long delay = hideOpenPanel() ? 400l : 0l;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Tabs 1, 2 and 4 share the second-row list, with sortPopup as its adapter. Tab 3
                // uses the first-row views instead.
                switch (currentTab) {
                    case 1:
                        if (cityTab.expanded) {
                            cityTab.collapse(tag2BackView, tag2ListView, tag2ParentLayout);
                        } else {
                            tag2ListView.setAdapter(sortPopup);
                            cityTab.expand(tag2BackView, tag2ListView, tag2ParentLayout);
                        }
                        break;
                    case 2:
                        // Reloads the sort items into the shared adapter, because the worker tab
                        // may have left jobItems in it.
                        sortPopup.setData(sortItems);
                        if (sortTab.expanded) {
                            sortTab.collapse(tag2BackView, tag2ListView, tag2ParentLayout);
                        } else {
                            tag2ListView.setAdapter(sortPopup);
                            sortTab.expand(tag2BackView, tag2ListView, tag2ParentLayout);
                        }
                        break;
                    case 3://行业
                        if (industryTab.expanded) {
                            industryTab.collapse(tagBackView, childLayout, parentLayout);
                        } else {
                            industryTab.expand(tagBackView, childLayout, parentLayout);
                        }
                        break;
                    case 4:
                        sortPopup.setData(jobItems);
                        if (workerTab.expanded) {
                            workerTab.collapse(tag2BackView, tag2ListView, tag2ParentLayout);
                        } else {
                            tag2ListView.setAdapter(sortPopup);
                            workerTab.expand(tag2BackView, tag2ListView, tag2ParentLayout);
                        }
                        break;
                }
            }
        }, delay);

    }

    //收起其他已展开的筛选面板，有收起时返回true
    private boolean hideOpenPanel() {
        // Checks the tabs in order city, sort, industry, worker and collapses only the first open
        // one that isn't currentTab.
        if (cityTab.expanded && currentTab != 1) {
            cityTab.collapse(tag2BackView, tag2ListView, tag2ParentLayout);
            return true;
        } else if (sortTab.expanded && currentTab != 2) {
            sortTab.collapse(tag2BackView, tag2ListView, tag2ParentLayout);
            return true;
        } else if (industryTab.expanded && currentTab != 3) {
            industryTab.collapse(tagBackView, childLayout, parentLayout);
            return true;
        } else if (workerTab.expanded && currentTab != 4) {
            workerTab.collapse(tag2BackView, tag2ListView, tag2ParentLayout);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // initViews runs first because every later step uses the views it looks up. reloadCity
        // runs last because the request reads filterPanel.
        super.onViewCreated(view, savedInstanceState);
        initViews();
        initFilterPanel();
        initData();

        reloadCity();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Each result is told apart by its request code. Results that aren't RESULT_OK are
        // ignored.
        if (resultCode == Activity.RESULT_OK && requestCode == 1121) {
            provinceChildResult = (ProvinceChildResultEntity) data.getExtras().get("INTENT_ENTITY");
            // An empty name list from the city picker falls back to the stored location through
            // reloadCity.
            if (provinceChildResult.list_name == null || provinceChildResult.list_name.size() == 0) {
                reloadCity();
            } else {
                cityTab.setText(provinceChildResult.getName());
                provinceId = provinceChildResult.getProStr();
                cityId = provinceChildResult.getCityStr();
                areaId = provinceChildResult.getAreaStr();
                network(true);
                Log.e("zhuxu", "id_province : " + provinceId + "  id_city : " + cityId + "  id_area : " + areaId);
            }
        } else if (resultCode == Activity.RESULT_OK && requestCode == 1124) {
            // The panel shows the raw picked text, including 不限. 不限 is then sent as an empty
            // nation, so it adds no ethnicity filter.
            nation = data.getStringExtra("INTENT_ENTITY");
            Log.e("zhuxu", "got minzu is " + nation);
            filterPanel.setEthnicity(nation);

            if ("不限".equals(nation)) {
                nation = "";
            }
        } else if (resultCode == Activity.RESULT_OK && requestCode == 1123) {
            ProvinceResultEntity entity = (ProvinceResultEntity) data.getExtras().get("INTENT_ENTITY");
            filterPanel.setProvince(entity);
        } else if (resultCode == Activity.RESULT_OK && requestCode == 1122) {
            // A new category clears the subcategory and filter value, then sets the tab label from
            // the result and reloads.
            categoryData = (CategoryResultData) data.getExtras().get("INTENT_ENTITY");
            filterValue = "";
            subCategory = "";
            category = categoryData.getResultData();
            industryTab.setText(categoryData.getResultDataName());
            network(true);
        }
    }

    //重新获取/设置城市
    public void reloadCity() {
        // Without a stored location, the tab label and ids keep their current values, but the list
        // still reloads.
        if (PreferenceStore.getInstance().getLocation() != null) {
            cityTab.setText(PreferenceStore.getInstance().getLocation().str_city);
            provinceId = PreferenceStore.getInstance().getLocation().id_province;
            cityId = PreferenceStore.getInstance().getLocation().id_city;
            areaId = PreferenceStore.getInstance().getLocation().id_area;
        }
        network(true);
    }

    //搜索
    public void setKeyword(String keyword) {
        // Reloads from page start with the new keyword. The other filters stay as they are.
        this.keyword = keyword;
        network(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without a parent, and the fragment's container then adds the
        // returned view.
        return inflater.inflate(R.layout.layout_fws_frg, null);
    }

    @Override
    protected String setNullHintString() {
        // Text shown when the list has no rows.
        return "暂无数据";
    }

    /**
     * 请求服务商列表数据
     *
     * @param index 请求的索引
     */
    @Override
    protected void getNetWorkData(final int index) {
        // Sex, age and birth place are read from the drawer panel again on every request, so the
        // panel is what decides them. The nation is the exception: it is only set in
        // onActivityResult, and dropped once the panel's 重置 has cleared its text.
        if (TextUtils.isEmpty(filterPanel.getEthnicity())) {
            nation = "";
        }
        sex = filterPanel.getGenderParam();
        age = filterPanel.getAgeRange();
        birthProvince = filterPanel.getProvinceId();
        birthCity = filterPanel.getCityId();
        Log.e("zhuxu", "age : " + age + ",sex: " + sex + " ,jg : " + filterPanel.getProvinceId() + filterPanel.getCityId());
        Log.e("zhuxu", PreferenceStore.getInstance().getLocation().lng+":"+PreferenceStore.getInstance().getLocation().lat);
        DialogHelper.showLoading((AppCompatActivity) getActivity());
        // index is sent as a string. Coordinates come from the stored location, and the remaining
        // parameters are the fields set by the tabs, the drawer and onActivityResult.
        HttpRequestManager.getInstance().post(ApiRequests.getShopListDefault(index + "", keyword, sortField, sortOrder, filterValue, subCategory, category, provinceId, cityId, areaId, PreferenceStore.getInstance().getLocation().lng,
                PreferenceStore.getInstance().getLocation().lat, age, sex, birthProvince, birthCity, nation), new NormalStringInterface() {
            @Override
            public void click(String json) {
                // Runs when the response string arrives. It parses it with Gson and closes the
                // loading dialog whether or not the request succeeded.
                isFirst = false;
                FuwushangListEntity e = GsonUtils.createGson().fromJson(json, FuwushangListEntity.class);
                DialogHelper.dismissDialogs();
                if (e.success()) {
                    // On success the base class updates the list from the parsed entity.
                    initListViewState(e);
                } else {
                    // On failure it ends the pull-to-refresh state and shows the server's info
                    // text as a toast.
                    pullToRefreshListView.onRefreshComplete();
                    toast(e.info);
                }

            }

        });
    }

    /**
     * Routes header, popup and drawer clicks by view id. Tapping either popup's back view toggles
     * the current tab, which collapses it.
     */
    public void FWSFrgClick(View view) {
        switch (view.getId()) {
            case R.id.layout_fwslist_tag_backview:
                Log.e("zhuxu", "click back 1");
                showTabPanel();
                break;
            case R.id.layout_fwslist_tag2_list_backview:
                Log.e("zhuxu", "click back 2");
                showTabPanel();
                break;
            // This click does nothing.
            case R.id.layout_fwslist_tag_child_right_all:
                break;
            case R.id.layout_fwslist_cehua:
                drawerLayout.openDrawer(Gravity.RIGHT);
                break;
            // This resets the keyword, sort, category and subcategory fields. City, worker type
            // and the drawer filters are kept.
            case R.id.layout_fwslist_clear://清除筛选条件
                keyword = "";
                sortField = "";
                sortOrder = "";
                subCategory = "";
                category = "";
                filterValue = "";
                sortTab.setText("默认评分");
                sortTab.deselect();
                // Puts the check mark back on 默认评分. Since sortItems and defaultSortItems are the
                // same list, both are reset.
                for (IDEntity temp : sortItems) {
                    temp.isChecked = "默认评分".equals(temp.content);
                }
                industryTab.setText("分类");
                industryTab.deselect();
                network(true);
                break;
            case R.id.layout_fwslist_tab1:
                // The previous city result is passed in, and the result returns under 1121.
                // currentTab is not changed.
                ProvinceCategoryActivity.start(getActivity(), provinceChildResult, 1121);
                break;
            case R.id.layout_fwslist_tab2:
                // currentTab is set before showTabPanel, so hideOpenPanel keeps this tab and
                // closes any other open one.
                currentTab = 2;
                sortPopup.setData(sortItems);
                showTabPanel();
                break;
            case R.id.layout_fwslist_tab3:
                // The industry tab opens the category picker (code 1122) instead of its inline
                // panel.
                currentTab = 3;
                CategoryActivity.start(getActivity(), categoryData, 1122);
                break;
            case R.id.layout_fwslist_tab4:
                currentTab = 4;
                sortPopup.setData(jobItems);
                showTabPanel();
                break;
        }
    }
}
