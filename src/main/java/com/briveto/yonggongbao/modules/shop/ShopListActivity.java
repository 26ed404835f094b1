/*
 * Lists goods page by page, filtered by a keyword, up to three category ids and a sort field and
 * order. initViews seeds the keyword and category ids from intent extras and wires search and
 * back. initSortOptions builds the five sort labels and their click handler. Search, the sort
 * list, the category picker result and the clear button each update this shared state and then
 * call network(true). getNetWorkData, the base class's page hook, posts the current state with the
 * requested page number. The sort list opens and closes through tab2, with showSortPopup ordering
 * the expand and collapse calls.
 */
package com.briveto.yonggongbao.modules.shop;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.briveto.yonggongbao.HttpRequestManager;
import com.briveto.yonggongbao.R;
import com.briveto.yonggongbao.base.BaseListActivity;
import com.briveto.yonggongbao.entity.IDEntity;
import com.briveto.yonggongbao.entity.ShopFenleiListEntity;
import com.briveto.yonggongbao.entity.ShopFenleiResultEntity;
import com.briveto.yonggongbao.entity.ShopListEntity;
import com.briveto.yonggongbao.interfaces.IDEntityInterface;
import com.briveto.yonggongbao.interfaces.NormalStringInterface;
import com.briveto.yonggongbao.modules.independent.ApiRequests;
import com.briveto.yonggongbao.modules.independent.IDEntityListAdapter;
import com.briveto.yonggongbao.store.PreferenceStore;
import com.briveto.yonggongbao.utils.DialogHelper;
import com.briveto.yonggongbao.utils.GsonUtils;
import com.briveto.yonggongbao.utils.Navigator;
import com.briveto.yonggongbao.views.ActCustomHubTab;
import com.briveto.yonggongbao.views.CustomNoscrollListView;

import java.util.ArrayList;

/**
 * The xUtils annotation names layout_shop as this screen's layout. initViews calls findViewById
 * without calling setContentView itself.
 */
@org.xutils.view.annotation.ContentView(R.layout.layout_shop)
public class ShopListActivity extends BaseListActivity {

    ImageView searchButton;
    EditText searchEdit;
    ShopListAdapter adapter;
    private ActCustomHubTab tab1;
    private ActCustomHubTab tab2;
    private View listBackView;
    private LinearLayout backLayout;
    private CustomNoscrollListView sortListView;
    private RelativeLayout listParent;
    /**
     * Adapter for the sort labels, attached to sortListView each time it expands.
     */
    IDEntityListAdapter sortPopup;

    String keyword = "";
    String categoryName = "";
    String presetType = "";

    /**
     * The five sort labels. Exactly one has isChecked set at start and after each sort click or
     * clear.
     */
    ArrayList<IDEntity> sortOptions = new ArrayList<IDEntity>();
    /**
     * showSortPopup toggles the list only when this is 0, and needsDelay collapses early only when
     * it is not.
     */
    int tabState = 0;
    ShopFenleiListEntity category;

    /**
     * sortField and sortOrder stay null until a sort label or the clear button sets them, and they
     * are sent to the server as they are.
     */
    String sortField;
    String sortOrder;
    /**
     * Category ids sent with every page request. The intent, the picker result and the clear
     * button overwrite them.
     */
    String typeId1;
    String typeId2;
    String typeId3;

    private void initViews(){
        // A null or empty keyword leaves the box blank with a hint. The field itself can stay null
        // until a search runs.
        keyword = getIntent().getStringExtra("INTENT_KEY");

        searchButton = (ImageView) findViewById(R.id.layout_search_title_search_btn);
        searchEdit = (EditText) findViewById(R.id.layout_search_title_search_edt);
        if(!TextUtils.isEmpty(keyword))
            searchEdit.setText(keyword);
        else
            searchEdit.setHint("搜索商品");

        backLayout = (LinearLayout) findViewById(R.id.layout_titlebar_back);
        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.base_listview);
        adapter = new ShopListAdapter(this);
        pullToRefreshListView.setAdapter(adapter);

        tab1 = (ActCustomHubTab) findViewById(R.id.layout_shop_tab1);
        tab2 = (ActCustomHubTab) findViewById(R.id.layout_shop_tab2);

        tab1.setText("分类");
        tab2.setText("排序");

        categoryName = getIntent().getStringExtra("INTENT_KEY_2");
        presetType = getIntent().getStringExtra("INTENT_KEY_3");

        String sFanleiId1 = getIntent().getStringExtra("INTENT_KEY_5");
        String sFanleiId2 = getIntent().getStringExtra("INTENT_KEY_6");
        // Either id extra being non-empty selects this branch. It reads all three ids and the
        // label from the extras, and the label replaces the default tab text.
        if(!TextUtils.isEmpty(sFanleiId1) || !TextUtils.isEmpty(sFanleiId2)){
            typeId1 = getIntent().getStringExtra("INTENT_KEY_5");
            typeId2 = getIntent().getStringExtra("INTENT_KEY_6");
            typeId3 = getIntent().getStringExtra("INTENT_KEY7");
            categoryName = getIntent().getStringExtra("INTENT_KEY8");
            tab1.setText(categoryName);
        }else if(!TextUtils.isEmpty(categoryName) || !TextUtils.isEmpty(presetType)){
            // Without them, a category name or preset type sets the tab label and typeId1.
            tab1.setText(categoryName);
            typeId1 = presetType;
        }

        listBackView = findViewById(R.id.layout_shop_tag2_list_backview);
        sortListView = (CustomNoscrollListView) findViewById(R.id.layout_shop_tag2_list_listview);
        listParent = (RelativeLayout) findViewById(R.id.layout_shop_tag2_list_parent);

        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                switch (actionId) {
                    case EditorInfo.IME_ACTION_SEARCH:
                        keyword = searchEdit.getText().toString();
                        PreferenceStore.getInstance().saveSearchShop(keyword);
                        network(true);
                        break;
                }
                return true;
            }
        });

        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                keyword = searchEdit.getText().toString();
                PreferenceStore.getInstance().saveSearchShop(keyword);
                network(true);
            }
        });

        // Runs after the id branches, so a passed category entity overrides both typeId3 and the
        // tab label set above.
        Object entity = getIntent().getExtras().get("INTENT_ENTITY");
        if(entity != null){
            category = (ShopFenleiListEntity) entity;
            typeId3 = category.id;
            tab1.setText(category.type_name);
        }

        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    private void initSortOptions(){
        sortPopup = new IDEntityListAdapter(this);
        sortPopup.setListenerAndActivity(this, new IDEntityInterface() {
            @Override
            public void click(IDEntity entity) {
                // The default label clears both sort values and deselects the tab. Any other label
                // selects the tab, but only the four known labels change sortField and sortOrder;
                // an unknown label keeps the previous pair. For example, "价格从低到高" gives sortField
                // "price" and sortOrder "asc".
                if(entity.content.equals("默认排序")){
                    sortField = "";
                    sortOrder = "";
                    tab2.setText("默认排序");
                    tab2.deselect();
                }else {
                    tab2.setText(entity.content);
                    tab2.select();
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
                // Marks only the clicked label as checked, so the list redraws with one selection.
                for(IDEntity iDEntity : sortOptions){
                    if(iDEntity.content.equals(entity.content))
                        iDEntity.isChecked = true;
                    else
                        iDEntity.isChecked = false;
                }
                // The label was picked from the open list, so with tabState 0 this call collapses
                // it before the reload.
                showSortPopup();
                network(true);
            }
        });

        // The default label starts checked, matching sortField and sortOrder being unset.
        IDEntity action1 = new IDEntity("", "默认排序"); action1.isChecked = true;
        sortOptions.add(action1);
        sortOptions.add(new IDEntity("", "价格从高到低"));
        sortOptions.add(new IDEntity("", "价格从低到高"));
        sortOptions.add(new IDEntity("", "销量从高到低"));
        sortOptions.add(new IDEntity("", "销量从低到高"));

        sortPopup.setData(sortOptions);
    }

    /**
     * needsDelay is evaluated now, before the post. When it collapses the list itself, the toggle
     * waits 400 ms; otherwise it is queued with delay 0. For example, tab2 expanded with tabState
     * 0 gives delay 0 and the runnable collapses the list, while tab2 collapsed gives delay 0 and
     * the runnable sets the adapter and expands it.
     */
    private void showSortPopup(){
         Handler handler1 = new Handler();
            handler1.postDelayed(new Runnable() {
                public void run() {
                    if(tabState == 0){
                        if(tab2.expanded)
                            tab2.collapse(listBackView, sortListView, listParent);
                        else {
                            // The adapter is attached again just before each expand.
                            sortListView.setAdapter(sortPopup);
                            tab2.expand(listBackView, sortListView, listParent);
                        }
                    }
               }
            }, needsDelay() ? 400 : 0);

    }

    /**
     * Has a side effect: it collapses tab2 immediately when tab2 is expanded while tabState is not
     * 0.
     */
    private boolean needsDelay(){
        if(tab2.expanded && tabState != 0) {
            tab2.collapse(listBackView, sortListView, listParent);
            return true;
        }
        return false;
    }


    /**
     * Clicks keyed by view id. tab1 opens the category picker, whose answer is handled in
     * onActivityResult.
     */
    public void FragmentShopClick(View view) {
        switch (view.getId()){
            case R.id.layout_shop_tab1:
                Navigator.pickShopFenlei(this);
                break;
            case R.id.layout_shop_tab2:
                // No break here: tab2 resets tabState to 0 and then shares the backdrop's toggle,
                // while a backdrop click toggles without resetting it.
                tabState = 0;
            case R.id.layout_shop_tag2_list_backview:
                showSortPopup();
                break;
            case R.id.layout_shop_tab_clear_sx:
                // Clear resets the category ids to empty strings and the sort to default, but
                // keeps the keyword.
                typeId1 = "";
                typeId2 = "";
                typeId3 = "";
                tab1.setText("分类");
                sortField = "";
                sortOrder = "";
                tab2.setText("默认排序");
                tab2.deselect();
                for(IDEntity iDEntity : sortOptions){
                    iDEntity.isChecked = "默认排序".equals(iDEntity.content);
                }
                network(true);
                break;
        }
    }

    @Override
    protected String setNullHintString() {
        return "暂无数据";
    }

    @Override
    protected void getNetWorkData(int pageNumber) {
        // The loading dialog is dismissed first in the callback, whatever the reply says.
        DialogHelper.showLoading(this);
        // The page number goes as a decimal string. A null keyword or null sort values are passed
        // unchanged.
        HttpRequestManager.getInstance().post(ApiRequests.getGoodsList(pageNumber + "",
                keyword, sortField, sortOrder, typeId1, typeId2, typeId3, false), new NormalStringInterface() {
            @Override
            public void click(String json) {
                DialogHelper.dismissDialogs();
                ShopListEntity entity = GsonUtils.createGson().fromJson(json, ShopListEntity.class);
                if(entity.success()){
                    // Success goes to the base class's initListViewState. Failure only ends the
                    // pull-to-refresh indicator and leaves the current rows.
                    initListViewState(entity);
                }else{
                    pullToRefreshListView.onRefreshComplete();
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for request code 10 is handled. str_type3 of the returned
        // ShopFenleiResultEntity becomes the tab label, and its three ids all replace the current
        // ones.
        if (resultCode == RESULT_OK && requestCode == 10) {
            ShopFenleiResultEntity entity = (ShopFenleiResultEntity) data.getExtras().get("INTENT_ENTITY");
            tab1.setText(entity.str_type3);
            typeId1 = entity.id_type1;
            typeId2 = entity.id_type2;
            typeId3 = entity.id_type3;
            network(true);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initViews binds tab2 and the list views that the sort handler uses, and seeds the ids
        // that the first network(true) sends, so it runs before the other two calls.
        super.onCreate(savedInstanceState);

        initViews();
        initSortOptions();
        network(true);
    }
}
