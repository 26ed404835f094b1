/*
 * Drives a paged goods list that has two filters. A category tab opens a picker screen, and
 * onActivityResult reads the chosen ids back; a sort tab expands an in-page list of five sort
 * choices. Both filters write into shared fields (type ids, sortField, sortOrder) that
 * getNetWorkData reads when it builds each request, so every filter change is followed by
 * network(true). Clicks arrive through FragmentShopClick. onViewCreated must build the views and
 * the sort list before the first load, because the callbacks use them.
 */
package com.briveto.yonggongbao.modules.shop;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.briveto.yonggongbao.HttpRequestManager;
import com.briveto.yonggongbao.R;
import com.briveto.yonggongbao.base.BaseListFragment;
import com.briveto.yonggongbao.entity.IDEntity;
import com.briveto.yonggongbao.entity.ShopFenleiResultEntity;
import com.briveto.yonggongbao.entity.ShopListEntity;
import com.briveto.yonggongbao.interfaces.IDEntityInterface;
import com.briveto.yonggongbao.interfaces.NormalStringInterface;
import com.briveto.yonggongbao.modules.independent.ApiRequests;
import com.briveto.yonggongbao.modules.independent.IDEntityListAdapter;
import com.briveto.yonggongbao.utils.DialogHelper;
import com.briveto.yonggongbao.utils.GsonUtils;
import com.briveto.yonggongbao.utils.Navigator;
import com.briveto.yonggongbao.views.ActCustomHubTab;
import com.briveto.yonggongbao.views.CustomNoscrollListView;

import java.util.ArrayList;

@org.xutils.view.annotation.ContentView(R.layout.layout_shop)
public class ShopFragment extends BaseListFragment{

    private ActCustomHubTab categoryTab;
    private ActCustomHubTab sortTab;
    private RelativeLayout listParent;
    private View backView;
    private CustomNoscrollListView listView;
    ShopListAdapter adapter;
    /**
     * These stay null until a category is picked or the filter is cleared, and are sent as they
     * stand in each request.
     */
    String type1Id, type2Id, type3Id;
    /**
     * Empty strings mean default ordering; otherwise sortField is price or saled_num and sortOrder
     * is asc or desc.
     */
    String sortField, sortOrder;

    /**
     * Shown inside listView when the sort tab expands; its click callback applies the chosen sort.
     */
    IDEntityListAdapter filterPopup;
    ArrayList<IDEntity> sortItems = new ArrayList<>();

    /**
     * scheduleListShow toggles the sort panel only while this is 0, and closePanelIfOpen collapses
     * an open panel only when it is not 0.
     */
    int pageIndex = 0;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
        initSortPopup();
        // The first load comes after initViews and initSortPopup, since the request callback and
        // the click handlers use the adapter and tabs they create.
        network(true);
    }

    private void initViews() {
        pullToRefreshListView = (PullToRefreshListView) getView().findViewById(R.id.base_listview);

        adapter = new ShopListAdapter((android.support.v7.app.AppCompatActivity) getActivity());
        pullToRefreshListView.setAdapter(adapter);

        categoryTab = (ActCustomHubTab) getView().findViewById(R.id.layout_shop_tab1);
        sortTab = (ActCustomHubTab) getView().findViewById(R.id.layout_shop_tab2);
        categoryTab.setText("分类");
        sortTab.setText("排序");

        backView = getView().findViewById(R.id.layout_shop_tag2_list_backview);
        listView = (CustomNoscrollListView) getView().findViewById(R.id.layout_shop_tag2_list_listview);
        listParent = (RelativeLayout) getView().findViewById(R.id.layout_shop_tag2_list_parent);
    }

    private void initSortPopup(){
        filterPopup = new IDEntityListAdapter((android.support.v7.app.AppCompatActivity) getActivity());
        filterPopup.setListenerAndActivity((android.support.v7.app.AppCompatActivity) getActivity(), new IDEntityInterface() {
            @Override
            public void click(IDEntity entity) {
                // Matching is by the displayed text, so these strings must equal the ones added to
                // sortItems below; a text matching no branch updates the tab but keeps the
                // previous field and order.
                if(entity.content.equals("默认排序")){
                    sortField = "";
                    sortOrder = "";
                    sortTab.setText("默认排序");
                    sortTab.deselect();
                }else{
                    sortTab.setText(entity.content);
                    sortTab.select();
                    if("价格从高到低".equals(entity.content)){
                        sortField = "price";
                        sortOrder = "desc";
                    }else if("价格从低到高".equals(entity.content)){
                        sortField = "price";
                        sortOrder = "asc";
                    }else if("销量从高到低".equals(entity.content)){
                        sortField = "saled_num";
                        sortOrder = "desc";
                    }else if("销量从低到高".equals(entity.content)){
                        sortField = "saled_num";
                        sortOrder = "asc";
                    }
                }

                // The five texts are distinct, so exactly one entry ends up checked, and that mark
                // is what the list shows the next time it opens.
                for(IDEntity ent : sortItems){
                    if(ent.content.equals(entity.content)){
                        ent.isChecked = true;
                    }else{
                        ent.isChecked = false;
                    }
                }
                // With pageIndex 0 and the panel expanded, the toggle collapses it, and then
                // network(true) reloads with the new sort.
                scheduleListShow();
                network(true);
            }
        });
        // The default entry comes first and starts checked, which matches the empty sort fields.
        IDEntity entity = new IDEntity("", "默认排序");
        entity.isChecked = true;
        sortItems.add(entity);
        sortItems.add(new IDEntity("", "价格从高到低"));
        sortItems.add(new IDEntity("", "价格从低到高"));
        sortItems.add(new IDEntity("", "销量从高到低"));
        sortItems.add(new IDEntity("", "销量从低到高"));
        filterPopup.setData(sortItems);
    }

    private void scheduleListShow(){
        // closePanelIfOpen runs when the task is posted. Example: panel open and pageIndex 1, so
        // it collapses now and the toggle runs 400 ms later; otherwise the delay is 0. When it
        // runs, the toggle collapses an expanded panel, or attaches filterPopup and expands it.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if(pageIndex==0){
                    if(sortTab.expanded){
                        sortTab.collapse(backView, listView, listParent);
                    }else{
                        // The adapter is attached on each open, so listView shows the current
                        // check marks.
                        listView.setAdapter(filterPopup);
                        sortTab.expand(backView, listView, listParent);
                    }
                }
            }
        },(closePanelIfOpen()?400:0));
    }

    private boolean closePanelIfOpen(){
        // Returns whether a collapse was started, which scheduleListShow uses to wait before
        // toggling.
        if(sortTab.expanded && pageIndex!=0){
            sortTab.collapse(backView, listView, listParent);
            return true;
        }else
            return false;
    }

    public void FragmentShopClick(View v){
        switch (v.getId()){
            case R.id.layout_shop_tab1:
                Navigator.pickShopFenlei(getActivity());
                break;
            case R.id.layout_shop_tab2:
                // Resetting to 0 lets the toggle in scheduleListShow act.
                pageIndex = 0;
                // falls through to toggle the sort list
            case R.id.layout_shop_tag2_list_backview:
                scheduleListShow();
                break;
            // Clears both filters, leaves only the default sort entry checked, and then reloads.
            case R.id.layout_shop_tab_clear_sx:
                type1Id = "";type2Id="";type3Id="";
                categoryTab.setText("分类");
                sortField = "";
                sortOrder = "";
                sortTab.setText("默认排序");
                sortTab.deselect();
                for(IDEntity ent : sortItems){
                    ent.isChecked = "默认排序".equals(ent.content);
                }
                network(true);
                break;
        }
    }

    @Override
    protected void getNetWorkData(int index) {
        // The dialog is dismissed before parsing. On success initListViewState takes over the
        // list; otherwise only the pull-to-refresh indicator is stopped, and the rows already
        // shown stay.
        DialogHelper.showLoading((android.support.v7.app.AppCompatActivity) getActivity());

        // index goes out as a string page value, together with the current sort and category
        // fields.
        HttpRequestManager.getInstance().post(ApiRequests.getGoodsListSimple(index+"", sortField, sortOrder,type1Id, type2Id, type3Id), new NormalStringInterface() {
            @Override
            public void click(String string) {
                DialogHelper.dismissDialogs();
                ShopListEntity response = GsonUtils.createGson().fromJson(string, ShopListEntity.class);
                if(response.success()){
                    initListViewState(response);
                }else{
                    pullToRefreshListView.onRefreshComplete();
                }
            }
        });
    }

    @Override
    protected String setNullHintString() {
        return "暂无数据";
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode==Activity.RESULT_OK && requestCode==10){
            // The picked ShopFenleiResultEntity arrives under INTENT_ENTITY. The tab shows only
            // its third-level name, while all three ids are kept for the next requests.
            ShopFenleiResultEntity entity = (ShopFenleiResultEntity) data.getExtras().get("INTENT_ENTITY");
            categoryTab.setText(entity.str_type3);
            type1Id = entity.id_type1;
            type2Id = entity.id_type2;
            type3Id = entity.id_type3;
            network(true);
        }
    }
}
