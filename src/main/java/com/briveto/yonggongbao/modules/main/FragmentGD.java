/*
 * Shows a pull-to-refresh list of demand items loaded page by page from the server, with a sort
 * dropdown, an industry tab, an area tab and a right-side filter drawer above it. Every filter
 * action writes into the fragment's filter fields and calls network(true), and getNetWorkData
 * sends all of those fields in one post request. Area, industry and native-place choices come from
 * separate pickers and return through onActivityResult, keyed by request codes 1131, 1133 and
 * 1132. The sort and industry panels share tabIndex, and refreshDropdowns first closes whichever
 * panel tabIndex does not point at. onViewCreated runs the view setup, which must finish before
 * any click handler runs.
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

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.briveto.yonggongbao.HttpRequestManager;
import com.briveto.yonggongbao.R;
import com.briveto.yonggongbao.base.BaseListFragment;
import com.briveto.yonggongbao.entity.Base;
import com.briveto.yonggongbao.entity.CategoryResultData;
import com.briveto.yonggongbao.entity.FenleiListEntity;
import com.briveto.yonggongbao.entity.GDMapIntentEntity;
import com.briveto.yonggongbao.entity.IDEntity;
import com.briveto.yonggongbao.entity.ProvinceChildResultEntity;
import com.briveto.yonggongbao.entity.ProvinceResultEntity;
import com.briveto.yonggongbao.entity.ShaixuanSPBaseEntity;
import com.briveto.yonggongbao.entity.XuqiuListEntity;
import com.briveto.yonggongbao.interfaces.IDEntityInterface;
import com.briveto.yonggongbao.interfaces.NormalNumsClickListener;
import com.briveto.yonggongbao.interfaces.NormalStringInterface;
import com.briveto.yonggongbao.modules.categorylist.CategoryActivity;
import com.briveto.yonggongbao.modules.categorylist.ProvinceCategoryActivity;
import com.briveto.yonggongbao.modules.gongdan.GongdanDemandAdapter;
import com.briveto.yonggongbao.modules.independent.ApiRequests;
import com.briveto.yonggongbao.modules.independent.DrawerSortPanel;
import com.briveto.yonggongbao.modules.independent.IDEntityListAdapter;
import com.briveto.yonggongbao.modules.independent.KechengLeftTabAdapter;
import com.briveto.yonggongbao.modules.independent.KechengTabAdapter;
import com.briveto.yonggongbao.modules.independent.ProvinceListActivity;
import com.briveto.yonggongbao.store.PreferenceStore;
import com.briveto.yonggongbao.utils.DialogHelper;
import com.briveto.yonggongbao.utils.GsonUtils;
import com.briveto.yonggongbao.utils.Navigator;
import com.briveto.yonggongbao.views.ActCustomHubTab;
import com.briveto.yonggongbao.views.CustomNoscrollListView;
import com.briveto.yonggongbao.views.DragFloatActionButton;
import com.briveto.yonggongbao.views.TitleBar;

import java.util.ArrayList;

/**
 * The fields hold view references and the current filter state that each request sends. Choosing
 * 不限 in the sort list resets the sort fields and both industry ids to empty strings.
 */
public class FragmentGD extends BaseListFragment {
    private View backView;
    private ListView leftList;
    private RelativeLayout contentLayout;
    private TextView rightAllLabel;
    private GridView rightGrid;
    private LinearLayout rightContainer;
    private LinearLayout childContainer;
    private RelativeLayout parentLayout;
    //正序倒序
    private RelativeLayout tag2Parent;
    private View tag2Backview;
    private CustomNoscrollListView tag2List;
    //顶部tab
    private ActCustomHubTab sortTab;  //排序
    private ActCustomHubTab industryTab;  //行业
    private ActCustomHubTab areaTab;  //地域
    private TextView menuButton;    //筛选按钮
    //抽屉
    private DrawerLayout drawerLayout; // 抽屉
    DrawerSortPanel filterDrawer;    //筛选面板
    //适配器
    GongdanDemandAdapter gongdanAdapter;    //列表适配器
    DragFloatActionButton floatButton;
    KechengTabAdapter childGridAdapter;
    KechengLeftTabAdapter leftListAdapter;
    IDEntityListAdapter sortPopup;
    //筛选列表相关
    ProvinceChildResultEntity selectedArea;
    CategoryResultData selectedCategory;

    /**
     * These ids stay null until applyUserArea or an area result sets them, and each request sends
     * them exactly as they are.
     */
    String areaId;
    String provinceId;
    String cityId;
    String categoryFilter = "";
    String typeFilter = "";
    String gender;
    String age;
    String statusFilter = "";
    String keyword = "";
    boolean loaded = false;
    /**
     * This picks the panel that the next refreshDropdowns acts on: 0 is the sort list and 2 is the
     * industry panel. The switch has no case for any other value.
     */
    int tabIndex = 0; //0 正序倒序 2行业选择
    /**
     * selectAllIndustries reads this to label the industry tab with the name of the current left
     * item.
     */
    int selectedLeftIndex = 0;
    ArrayList<FenleiListEntity> leftItems = new ArrayList<>();
    ArrayList<FenleiListEntity> childItems = new ArrayList<>();
    /**
     * This is the position in leftItems whose id matches leftSelectedId. It stays 0 when no item
     * matches.
     */
    int initialLeftIndex = 0;
    /**
     * These are the five sort options built in initSortPopup, with 不限 first.
     */
    ArrayList<IDEntity> sortItems = new ArrayList<>();
    String sortField = "";
    String sortOrder = "";
    String industryId = "";
    String categoryResult = "";
    String leftSelectedId = "";
    TitleBar titleBar;
    /**
     * This is sent as the last request parameter, and here it is only ever set to "".
     */
    String extraParam = "";
    String extraFilter;

    /**
     * 左侧选取逻辑
     * 刷新右侧界面
     *
     * @param index 选中位置
     */
    private void selectLeftItem(int index) {
        //右侧全部显示
        rightAllLabel.setVisibility(View.VISIBLE);
        selectedLeftIndex = index;
        //左侧全部改为未选中
        for (FenleiListEntity item : leftItems) {
            // Clearing every item first leaves exactly one checked item after the next step. index
            // must lie inside leftItems, or get throws.
            item.isChecked = false;
        }
        //更改选中状态
        leftItems.get(index).isChecked = true;
        //左侧list刷新适配器
        leftListAdapter.setItems(leftItems);
        // Setting leftSelectedId changes the industry filter for the next request, but this method
        // does not reload anything itself.
        leftSelectedId = leftItems.get(index).id;
        // The stored right-hand entries are keyed by parent id p_id. The first entry that matches
        // replaces childItems and rebuilds the grid. If no entry matches, the grid keeps the
        // children of the previously selected item.
        ArrayList<ShaixuanSPBaseEntity> list = PreferenceStore.getInstance().getFenleiRight().fenlei_right_list;
        for (ShaixuanSPBaseEntity item : list) {
            if (item.p_id.equals(leftSelectedId)) {
                childItems = item.child_entity;
                refreshChildGrid();
                break;
            }
        }
    }

    /**
     * Looks up the views, resets all three tabs to deselected with default labels, binds a fresh
     * list adapter, rebuilds the sort popup and wires the float button. The clear action calls
     * this again, so it also returns the sort checks to 不限 and swaps in a new list adapter.
     */
    private void initViews() {
        contentLayout = getView().findViewById(R.id.ppp);

        floatButton = getView().findViewById(R.id.layout_fws_frg_float_btn);
        backView = getView().findViewById(R.id.layout_woyaojiedan_tag_backview);
        leftList = getView().findViewById(R.id.layout_woyaojiedan_tag_child_left_list);
        rightAllLabel = getView().findViewById(R.id.layout_woyaojiedan_tag_child_right_all);
        rightGrid = getView().findViewById(R.id.layout_woyaojiedan_tag_child_right_grid);
        rightContainer = getView().findViewById(R.id.layout_woyaojiedan_tag_child_right);
        childContainer = getView().findViewById(R.id.layout_woyaojiedan_tag_child);
        parentLayout = getView().findViewById(R.id.layout_woyaojiedan_tag_parent);
        tag2Backview = getView().findViewById(R.id.layout_woyaojiedan_tag2_list_backview);
        tag2List = getView().findViewById(R.id.layout_woyaojiedan_tag2_list_listview);
        tag2Parent = getView().findViewById(R.id.layout_woyaojiedan_tag2_list_parent);
        menuButton = getView().findViewById(R.id.layout_woyaojiedan_cehua);
        sortTab = getView().findViewById(R.id.layout_woyaojiedan_tab1);
        industryTab = getView().findViewById(R.id.layout_woyaojiedan_tab3);
        areaTab = getView().findViewById(R.id.layout_woyaojiedan_tab4);

        sortTab.deselect();
        industryTab.deselect();
        areaTab.deselect();

        sortTab.setText("排序");
        industryTab.setText("行业");

        gongdanAdapter = new GongdanDemandAdapter((AppCompatActivity) getActivity(), false);
        gongdanAdapter.enableEnough();
        pullToRefreshListView = getView().findViewById(R.id.base_listview);
        pullToRefreshListView.setAdapter(gongdanAdapter);
        initSortPopup();

        floatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the map with the list that the base class holds right now, so only rows
                // already loaded appear there.
                Navigator.openMap(getActivity(),new GDMapIntentEntity(mList));
            }
        });

        contentLayout.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @SuppressWarnings("deprecation")
                    @Override
                    public void onGlobalLayout() {
                        // getHeight returns 0 until the first layout pass. The listener waits for
                        // a nonzero height and caps the float button's drag range to it. For
                        // example, a 1600 px content area gives a max height of 1600. It then
                        // removes itself, so the cap is set only once.
                        int mContentHeight = contentLayout.getHeight();
                        if(mContentHeight != 0) {
                            floatButton.setMaxHeight(mContentHeight);
                            contentLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                    }
                });
    }

    /**
     * 刷新顶部下拉列表
     */
    private void refreshDropdowns() {
        //先收起其他已展开的下拉，收起时延迟400ms再处理当前下拉
        Handler h = new Handler();
        // The delay argument is evaluated before posting, so closeOpenDropdown collapses any other
        // open panel immediately. For example, with the sort list open and tabIndex 2, the sort
        // list closes and the industry panel expands 400 ms later. When nothing had to be closed,
        // the toggle runs on the next loop pass with no delay.
        h.postDelayed(new Runnable() {
            @Override
            public void run() {
                // tabIndex is read when the runnable runs, not when it was posted, so a click
                // inside the 400 ms window changes which branch runs.
                switch (tabIndex) {
                    //正序倒序
                    case 0:
                        // This case toggles the list: tapping while it is open collapses it, and
                        // otherwise the sort adapter is attached and the list expands.
                        if (sortTab.expanded) {
                            //点击后收起
                            sortTab.collapse(tag2Backview, tag2List, tag2Parent);
                        }
                        else {
                            //弹出列表
                            tag2List.setAdapter(sortPopup);
                            //当前tab展开
                            sortTab.expand(tag2Backview, tag2List, tag2Parent);
                        }
                        break;
                    // This case toggles the two-column industry panel in the same way, using its
                    // own backdrop, container and parent views.
                    case 2:
                        //展开行业 弹出该tab下的左右两个列表
                        //已经展开 直接收起
                        if (industryTab.expanded)
                            industryTab.collapse(backView, childContainer, parentLayout);
                        else {
                            //弹出该列表
                            tag2List.setAdapter(sortPopup);
                            //当前tab展开
                            industryTab.expand(backView, childContainer, parentLayout);
                        }
                        break;
                }
            }
        }, closeOpenDropdown() ? 400 : 0);
    }

    /**
     * Collapses at most one panel, the open one that tabIndex does not select, and checks the sort
     * list first. The boolean result only decides whether refreshDropdowns waits 400 ms. A panel
     * that matches tabIndex is left for the toggle in refreshDropdowns.
     */
    private boolean closeOpenDropdown() {
        if (sortTab.expanded && tabIndex != 0) {
            sortTab.collapse(tag2Backview, tag2List, tag2Parent);
            return true;
        }
        else if (industryTab.expanded && tabIndex != 2) {
            industryTab.collapse(backView, childContainer, parentLayout);
            return true;

        }
        return false;
    }

    /**
     * Loads the stored left categories and checks the one whose id equals leftSelectedId,
     * remembering its index. It then creates both adapters and ends with selectLeftItem. That last
     * call needs both adapters to exist already, and it throws on an empty category list because
     * it calls get(0).
     */
    private void initFilterData() {

        leftItems = PreferenceStore.getInstance().getFenleiRight().fenlei_left;
        for (int i = 0; i < leftItems.size(); i++) {
            FenleiListEntity item = leftItems.get(i);
            if (item.id.equals(leftSelectedId)) {
                item.isChecked = true;
                initialLeftIndex = i;
                break;
            }
        }
        //初始化适配器
        childGridAdapter = new KechengTabAdapter(getActivity());
        leftListAdapter = new KechengLeftTabAdapter(getActivity());
        //左侧列表绑定适配器
        leftList.setAdapter(leftListAdapter);
        leftListAdapter.setItems(leftItems);
        //二级分类监听器
        childGridAdapter.setClickListener(new IDEntityInterface() {
            @Override
            public void click(IDEntity item) {
                // Picking a child category labels the tab, sets industryId, toggles the open panel
                // shut and reloads the list.
                industryTab.setText(item.content);
                industryId = item.id;
                refreshDropdowns();
                network(true);
            }
        });
        //一级分类列表监听器
        leftListAdapter.setClickListener(
                new NormalNumsClickListener() {
                    @Override
                    public void click(int position) {
                        selectLeftItem(position);
                    }
                }
        );
        selectLeftItem(initialLeftIndex);
    }

    /**
     * Builds the sort adapter, its click handler and the five fixed options.
     */
    private void initSortPopup() {
        sortPopup = new IDEntityListAdapter((AppCompatActivity) getActivity());
        sortPopup.setListenerAndActivity(((AppCompatActivity) getActivity()), new IDEntityInterface() {
            @Override
            public void click(IDEntity entity) {
                // 不限 clears the sort fields and also leftSelectedId and industryId, so it drops
                // the industry choices made in the left list and child grid.
                if (entity.content.equals("不限")) {
                    sortField = "";
                    sortOrder = "";
                    sortTab.setText("排序");
                    sortTab.deselect();
                    leftSelectedId = "";
                    industryId = "";
                }
                else {
                    sortTab.setText(entity.content);
                    sortTab.select();
                    //1排序 正序倒序
                    if ("价格从高到低".equals(entity.content)) {
                        sortField = "price";
                        sortOrder = "desc";
                    }
                    else if ("价格从低到高".equals(entity.content)) {
                        sortField = "price";
                        sortOrder = "asc";
                    }
                    else if ("时间从新到旧".equals(entity.content)) {
                        sortField = "update_time";
                        sortOrder = "desc";
                    }
                    else if ("时间从旧到新".equals(entity.content)) {
                        sortField = "update_time";
                        sortOrder = "asc";
                    }
                }
                // Only the entry whose text equals the tapped one stays checked, so the labels
                // must be unique.
                for (IDEntity item : sortItems) {
                    item.isChecked = item.content.equals(entity.content);
                }
                refreshDropdowns();
                network(true);
            }
        });
        // The list is cleared first so that running initViews again rebuilds the five options
        // instead of appending duplicates.
        sortItems.clear();
        IDEntity entity = new IDEntity("", "不限");
        entity.isChecked = true;
        sortItems.add(entity);
        sortItems.add(new IDEntity("", "价格从高到低"));
        sortItems.add(new IDEntity("", "价格从低到高"));
        sortItems.add(new IDEntity("", "时间从新到旧"));
        sortItems.add(new IDEntity("", "时间从旧到新"));
        sortPopup.setData(sortItems);
    }

    //右侧刷新逻辑
    private void refreshChildGrid() {
        // The adapter is attached again on every refresh and then given the childItems list that
        // selectLeftItem picked.
        rightGrid.setAdapter(childGridAdapter);
        childGridAdapter.setItems(childItems);
    }

    /**
     * 行业选择--全部
     */
    private void selectAllIndustries() {
        // The "all" choice labels the tab with the selected left category's type_name and clears
        // industryId. That leaves leftSelectedId as the only one of the two industry ids in the
        // request.
        industryTab.setText(leftItems.get(selectedLeftIndex).type_name);
        industryId = "";
        refreshDropdowns();
        network(true);
    }

    @Override
    protected String setNullHintString() {
        return "暂无数据";
    }

    /**
     * Looks up most of the same views and binds a list adapter. onViewCreated then calls
     * initViews, which looks them up again and replaces this adapter.
     */
    private void initListViews() {
        //检索条件布局赋值
        backView = getView().findViewById(R.id.layout_woyaojiedan_tag_backview);
        leftList = getView().findViewById(R.id.layout_woyaojiedan_tag_child_left_list);
        rightAllLabel = getView().findViewById(R.id.layout_woyaojiedan_tag_child_right_all);
        rightGrid = getView().findViewById(R.id.layout_woyaojiedan_tag_child_right_grid);
        rightContainer = getView().findViewById(R.id.layout_woyaojiedan_tag_child_right);
        childContainer = getView().findViewById(R.id.layout_woyaojiedan_tag_child);
        parentLayout = getView().findViewById(R.id.layout_woyaojiedan_tag_parent);
        tag2Backview = getView().findViewById(R.id.layout_woyaojiedan_tag2_list_backview);
        tag2List = getView().findViewById(R.id.layout_woyaojiedan_tag2_list_listview);
        tag2Parent = getView().findViewById(R.id.layout_woyaojiedan_tag2_list_parent);
        sortTab = getView().findViewById(R.id.layout_woyaojiedan_tab1);
        industryTab = getView().findViewById(R.id.layout_woyaojiedan_tab3);
        areaTab = getView().findViewById(R.id.layout_woyaojiedan_tab4);
        //初始化adapter
        gongdanAdapter = new GongdanDemandAdapter((AppCompatActivity) getActivity(), false);
        pullToRefreshListView = getView().findViewById(R.id.base_listview);
        pullToRefreshListView.setAdapter(gongdanAdapter);
    }

    private void initDrawer() {
        drawerLayout = getView().findViewById(R.id.drawer_layout);
        filterDrawer = new DrawerSortPanel(drawerLayout);
        filterDrawer.okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // gender is overwritten on every confirm. age changes only when the range is
                // non-empty, so clearing the range keeps the earlier age. The message is only
                // written to the log.
                gender = filterDrawer.getGenderParam();
                String toastMes = "性别是:" + filterDrawer.getGenderParam();
                if (!"".equals(filterDrawer.getAgeRange())) {
                    age = filterDrawer.getAgeRange();
                    toastMes = toastMes + "\n年龄是:" + filterDrawer.getAgeRange();
                }
                if (!TextUtils.isEmpty(filterDrawer.getNativePlaceText()))
                    toastMes = toastMes + "\n籍贯是:" + filterDrawer.getNativePlaceText();
                Log.e("FragmentGD", toastMes);

                drawerLayout.closeDrawer(Gravity.RIGHT);
                network(true);
            }
        });
        // Opens the province list with request code 1132. The result only updates the drawer and
        // does not reload the list until OK is tapped.
        filterDrawer.nativePlaceText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(getActivity(),
                        ProvinceListActivity.class), 1132);
            }
        });
    }

    /**
     * Dispatches clicks by view id.
     */
    public void FrgGDClick(View view) {
        switch (view.getId()) {
            case R.id.layout_woyaojiedan_cehua:
                drawerLayout.openDrawer(Gravity.RIGHT);
                break;

            // Although tabIndex is set to 2, this tab opens the category picker for result 1133
            // and passes the previous selection, instead of toggling the panel.
            case R.id.layout_woyaojiedan_tab3:
                Log.e("FragmentGD", "click tab3");
                tabIndex = 2;
                CategoryActivity.start(getActivity(), selectedCategory, 1133);
                break;
            // Opens the area picker with the current area. The result comes back under request
            // code 1131.
            case R.id.layout_woyaojiedan_tab4:
                ProvinceCategoryActivity.start(getActivity(), selectedArea, 1131);
                break;
            case R.id.layout_woyaojiedan_tab1:
                Log.e("FragmentGD", "click tab1");
                tabIndex = 0;
                refreshDropdowns();
                break;
            // Tapping the dim backdrop behind the open sort list runs the toggle with tabIndex 0,
            // which collapses the list.
            case R.id.layout_woyaojiedan_tag2_list_backview:
                tabIndex = 0;
                refreshDropdowns();
                break;
            case R.id.layout_woyaojiedan_tag_child_right_all:
                selectAllIndustries();
                break;
            // The industry backdrop toggles whichever panel the current tabIndex points at.
            case R.id.layout_woyaojiedan_tag_backview:
                refreshDropdowns();
                break;

            case R.id.layout_woyaojiedan_clear:
                // Resets the search and sort fields, then calls initViews, which rebinds the list
                // to a new adapter, and reloads it.
                keyword = "";
                categoryFilter = "";
                typeFilter = "";
                sortField = "";
                sortOrder = "";
                industryId = "";
                leftSelectedId = "";
                categoryResult = "";
                // The province, city and area ids are not reset, so the area filter still applies
                // after initViews deselects the area tab.
                initViews();
                network(true);
                break;
        }
    }

    /**
     * Reads the stored location for the tab label and the three ids. When no location is stored,
     * the ids keep their previous values and the list still reloads.
     */
    public void applyUserArea() {
        if (PreferenceStore.getInstance().getLocation() != null) {
            areaTab.setText(PreferenceStore.getInstance().getLocation().str_city);
            provinceId = PreferenceStore.getInstance().getLocation().id_province;
            cityId = PreferenceStore.getInstance().getLocation().id_city;
            areaId = PreferenceStore.getInstance().getLocation().id_area;
        }
        network(true);
    }

    /**
     * 设置关键词
     * @param k 关键词
     */
    public void setKeyword(String k) {
        // Every call reloads the list, even when the keyword has not changed.
        keyword = k;
        network(true);
    }

    @Override
    protected void getNetWorkData(int p) {
        // p is the page number, turned into a string by concatenation, so 2 becomes "2". The
        // arguments must stay in the order getNeedListDefault declares.
        DialogHelper.showLoading((AppCompatActivity) getActivity());
        HttpRequestManager.getInstance().post(ApiRequests.getNeedListDefault("" + p, keyword, sortField, sortOrder, leftSelectedId, industryId, categoryResult, provinceId, cityId, areaId, extraParam), new NormalStringInterface() {
            @Override
            public void click(String jsonstr) {
                //重置一下首次加载
                isFirst = false;
                // The same JSON is parsed twice: first as Base to read the success flag and info
                // message, then as XuqiuListEntity for the rows.
                Base base = GsonUtils.createGson().fromJson(jsonstr, Base.class);

                // The loading dialog is dismissed before the branch, so both success and failure
                // close it.
                DialogHelper.dismissDialogs();
                XuqiuListEntity rs;
                if (base.success()) {
                    rs = GsonUtils.createGson().fromJson(jsonstr, XuqiuListEntity.class);

                    // The saved search keyword is cleared only when the page has at least one row,
                    // so a search with no results keeps it.
                    if (rs.data != null && rs.data.size() != 0) {
                        // 搜索到结果后，清空保存的搜索关键字
                        PreferenceStore.getInstance().saveSearchXq("");
                    }

                    initListViewState(rs);
                } else {
                    // On failure, the refresh indicator is stopped and the server's info text is
                    // shown, and the current rows stay as they were.
                    pullToRefreshListView.onRefreshComplete();
                    toast(base.info);
                }
            }

        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK returns are handled, so a cancelled picker changes nothing. Each branch
        // expects data to carry an INTENT_ENTITY extra.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == 1131) {
            selectedArea = (ProvinceChildResultEntity) data.getExtras().get("INTENT_ENTITY");
            // An area result with an empty name list falls back to the stored location.
            // applyUserArea reloads on its own, so the method returns early to avoid a second
            // request.
            if (selectedArea.list_name == null || selectedArea.list_name.size() == 0) {
                applyUserArea();
                return;
            }
            else {
                areaTab.setText(selectedArea.getName());
                provinceId = selectedArea.getProStr();
                cityId = selectedArea.getCityStr();
                areaId = selectedArea.getAreaStr();
            }
            network(true);
        }
        else if (resultCode == Activity.RESULT_OK && requestCode == 1132) {
            // The chosen province goes only to the drawer's native-place field.
            ProvinceResultEntity selectedProvince = (ProvinceResultEntity) data.getExtras().get("INTENT_ENTITY");
            filterDrawer.setProvince(selectedProvince);
        }
        else if (resultCode == Activity.RESULT_OK && requestCode == 1133) {
            // A category result clears both the left and child industry ids, so categoryResult
            // alone carries the industry choice in the request.
            selectedCategory = (CategoryResultData) data.getExtras().get("INTENT_ENTITY");
            leftSelectedId = "";
            industryId = "";
            categoryResult = selectedCategory.getResultData();
            industryTab.setText(selectedCategory.getResultDataName());
            network(true);
        }
    }

    @Override
    @Nullable
    public android.view.View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated with a null parent, so the root's XML layout params are not
        // applied until the fragment manager attaches the view.
        View v = inflater.inflate(R.layout.layout_woyaojiedan_frg, null);
        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The order matters: views and adapters must exist before initDrawer and before any click
        // handler reaches the tabs, panels or drawer.
        initListViews();
        initViews();
        initDrawer();
    }
}
