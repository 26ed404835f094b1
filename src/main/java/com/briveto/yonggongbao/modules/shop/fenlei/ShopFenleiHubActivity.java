/*
 * Shows a category's children in a left list headed by a prepended row with id "0", and in a right
 * grid the children of the selected left row. onCreate must run initData first, since it reads the
 * intent's categoryId and builds the adapters that both request callbacks use; it then loads the
 * left list and the grid for categoryId. Tapping a left row re-marks the checks and reloads the
 * grid, with the id "0" row mapping back to categoryId. Tapping a grid cell opens that category on
 * its own screen. A request counter discards grid replies overtaken by a newer tap.
 */
package com.briveto.yonggongbao.modules.shop.fenlei;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.briveto.yonggongbao.HttpRequestManager;
import com.briveto.yonggongbao.R;
import com.briveto.yonggongbao.base.BaseActivity;
import com.briveto.yonggongbao.entity.Base;
import com.briveto.yonggongbao.entity.ShopFenleiListEntity;
import com.briveto.yonggongbao.interfaces.NormalDoubleStrInterface;
import com.briveto.yonggongbao.interfaces.NormalStringInterface;
import com.briveto.yonggongbao.modules.independent.ApiRequests;
import com.briveto.yonggongbao.utils.GsonUtils;
import com.briveto.yonggongbao.utils.Navigator;
import com.briveto.yonggongbao.views.TitleBar;

import java.util.ArrayList;

public class ShopFenleiHubActivity extends BaseActivity implements View.OnClickListener {

    private TitleBar titleBar;
    private ListView leftListView;
    private GridView rightGridView;
    ShopFenleiLeftAdapter leftAdapter;
    ShopFenleiRightAdapter rightAdapter;
    // Number of the latest right-side request; replies to older ones are dropped.
    private int subCategoryRequestSeq = 0;
    /**
     * Id from the intent: its children fill the left list, and the grid falls back to it when the
     * id "0" row is chosen.
     */
    String categoryId;
    String selectedId = "";
    String selectedTypeName = "";
    ArrayList<ShopFenleiListEntity> items = new ArrayList<>();
    String title;

    private void initViews() {
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        leftListView = (ListView) findViewById(R.id.layout_fenlei_hub_listview_left);
        rightGridView = (GridView) findViewById(R.id.layout_fenlei_hub_listview_right);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_shop_fenlei_hub);
        initViews();
        initData();
        // Called just before the two requests below start; the left tap handler calls setIndex(0,
        // 1) before its single request.
        setIndex(0, 2);
        loadCategories();
        loadSubCategories(categoryId);
    }

    public static void start(Activity activity, String id, String title) {
        Intent i = new Intent(activity, ShopFenleiHubActivity.class);
        i.putExtra("INTENT_ID", id);
        i.putExtra("INTENT_KEY", title);
        activity.startActivity(i);
    }

    /**
     * Clears every check, then checks the matching row and refreshes the adapter; with no match
     * the adapter is not refreshed.
     */
    private void selectItem(String selectedId) {
        for (ShopFenleiListEntity item : items) {
            item.isChecked = false;
        }
        for (ShopFenleiListEntity item : items) {
            if (item.id.equals(selectedId)) {
                item.isChecked = true;
                leftAdapter.setEntities(items);
            }
        }
    }

    private void initData() {
        categoryId = getIntent().getStringExtra("INTENT_ID");
        title = getIntent().getStringExtra("INTENT_KEY");
        titleBar.setTitle(title);
        leftAdapter = new ShopFenleiLeftAdapter(this, new NormalDoubleStrInterface() {
            @Override
            public void resulBack(String s, String s1) {
                selectedId = s;
                selectedTypeName = s1;
                setIndex(0, 1);
                selectItem(selectedId);
                // Id "0" is the prepended row, so it reloads categoryId's own children, the same
                // set as the first load; any other id, such as "12", loads that row's children.
                loadSubCategories("0".equals(s) ? categoryId : s);
            }
        });
        // A grid tap opens the tapped category as a new, unchecked entity built from its id and
        // name.
        rightAdapter = new ShopFenleiRightAdapter(this, new NormalDoubleStrInterface() {
            @Override
            public void resulBack(String s, String s1) {
                Navigator.openCategory(ShopFenleiHubActivity.this,
                        new ShopFenleiListEntity(s, s1, false));
            }
        });
        leftListView.setAdapter(leftAdapter);
        rightGridView.setAdapter(rightAdapter);
    }

    private void loadSubCategories(String categoryId) {
        // Each call takes the next number; a reply whose number is no longer the latest is
        // dropped, after checkDialogLoading has run for it.
        final int seq = ++subCategoryRequestSeq;
        HttpRequestManager.getInstance().get(ApiRequests.getGoodsType(categoryId), new NormalStringInterface() {
            @Override
            public void click(String string) {
                // The reply is first read as Base only to test success, then read again for the
                // list.
                Base base = GsonUtils.createGson().fromJson(string, Base.class);
                checkDialogLoading();
                if (seq != subCategoryRequestSeq) {
                    return;
                }
                if (base.success()) {
                    ShopFenleiListEntity entitiy = GsonUtils.createGson().fromJson(string, ShopFenleiListEntity.class);
                    // An empty result clears the grid and returns early.
                    if (entitiy.data.size() == 0) {
                        rightAdapter.setEntities(entitiy.data);
                        toast("未查询到数据!");
                        return;
                    }
                    rightAdapter.setEntities(entitiy.data);
                } else {
                    toast("未查询到数据!");
                }
            }
        });
    }

    /**
     * Runs once from onCreate with no sequence guard; on failure items stays empty and the left
     * list is never filled.
     */
    private void loadCategories() {
        HttpRequestManager.getInstance().get(ApiRequests.getGoodsType(categoryId), new NormalStringInterface() {
            @Override
            public void click(String string) {
                Base base = GsonUtils.createGson().fromJson(string, Base.class);
                checkDialogLoading();
                if (base.success()) {
                    ShopFenleiListEntity entity = GsonUtils.createGson().fromJson(string, ShopFenleiListEntity.class);
                    items = entity.data;
                    // Marking runs before the id "0" row is inserted; that row is added already
                    // checked, so markDefaultChecked never clears it.
                    markDefaultChecked();
                    items.add(0, new ShopFenleiListEntity("0", "全部", true));
                    leftAdapter.setEntities(items);
                } else {
                    toast("未查询到数据!");
                }
            }
        });
    }

    /**
     * Clears all checks, then checks the first row whose id equals categoryId, if any.
     */
    private void markDefaultChecked() {
        for (ShopFenleiListEntity item : items) {
            item.isChecked = false;
        }
        for (ShopFenleiListEntity item : items) {
            if (item.id.equals(categoryId)) {
                item.isChecked = true;
                break;
            }
        }
    }

    /**
     * The switch has no cases, so any click routed here does nothing.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        }
    }
}
