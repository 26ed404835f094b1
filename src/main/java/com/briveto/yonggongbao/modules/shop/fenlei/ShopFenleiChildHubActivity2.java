/*
 * Shows a two-pane picker: the left list holds the child categories of the parent id passed in the
 * intent, and the right list holds goods of the chosen category. onCreate builds the views.
 * initData then reads the stored location and the intent extras, wires both adapters and starts
 * the category and goods requests together. Tapping a left row records its id and name, re-marks
 * the checked row and reloads the goods; a request counter drops goods replies that a newer tap
 * has overtaken. A footer under the goods opens the full shop list for the current selection.
 */
package com.briveto.yonggongbao.modules.shop.fenlei;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.briveto.yonggongbao.HttpRequestManager;
import com.briveto.yonggongbao.R;
import com.briveto.yonggongbao.base.BaseActivity;
import com.briveto.yonggongbao.entity.ShopFenleiListEntity;
import com.briveto.yonggongbao.entity.ShopListEntity;
import com.briveto.yonggongbao.interfaces.NormalDoubleStrInterface;
import com.briveto.yonggongbao.interfaces.NormalStringInterface;
import com.briveto.yonggongbao.modules.independent.ApiRequests;
import com.briveto.yonggongbao.modules.shop.ShopListAdapter;
import com.briveto.yonggongbao.store.PreferenceStore;
import com.briveto.yonggongbao.utils.DialogHelper;
import com.briveto.yonggongbao.utils.GsonUtils;
import com.briveto.yonggongbao.utils.Navigator;
import com.briveto.yonggongbao.views.TitleBar;

import java.util.ArrayList;

public class ShopFenleiChildHubActivity2 extends BaseActivity implements View.OnClickListener {

    private TitleBar titleBar;
    private ListView leftListView;
    private ListView rightListView;
    private TextView emptyView;
    ShopFenleiLeftAdapter leftAdapter;
    ShopListAdapter rightAdapter;
    // Number of the latest right-side request; replies to older ones are dropped.
    private int shopRequestSeq = 0;
    String provinceId = "";
    String cityId = "";
    /**
     * categoryId is the row to show first and to mark checked; parentId is the id whose children
     * fill the left list.
     */
    String categoryId, parentId;
    /**
     * Set by a left tap or by markInitialChecked and read by the footer click; stays empty if
     * neither has set it.
     */
    String selectedId = "";
    String selectedTypeName = "";
    String title;

    /**
     * Replaced by loadCategories with the server's list; selectItem and markInitialChecked flip
     * isChecked on its entries.
     */
    ArrayList<ShopFenleiListEntity> items = new ArrayList<>();
    TextView footerView;

    private void initViews() {
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        leftListView = (ListView) findViewById(R.id.layout_fenlei_hub_listview_left);
        emptyView = (TextView) findViewById(R.id.layout_fenlei_hub_listview_right_tv);
        rightListView = (ListView) findViewById(R.id.layout_fenlei_hub_listview_right);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_fenlei_child_hub);
        initViews();
        initData();
    }

    public static void start(Activity activity, String categoryId, String parentId, String title) {
        Intent i = new Intent(activity, ShopFenleiChildHubActivity2.class);
        i.putExtra("INTENT_ID", categoryId);
        i.putExtra("INTENT_ID2", parentId);
        i.putExtra("INTENT_KEY", title);
        activity.startActivity(i);
    }


    /**
     * Clears every check, then checks the row whose id matches and passes the list to the adapter;
     * if no row matches, the adapter is not refreshed and keeps its old marks.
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
        provinceId = PreferenceStore.getInstance().getLocation().id_province;
        cityId = PreferenceStore.getInstance().getLocation().id_city;
        // With no stored province a dialog finishes the activity when dismissed, but the rest of
        // initData still runs and its requests start meanwhile.
        if (TextUtils.isEmpty(provinceId)) {
            DialogHelper.showNonCancelableDialog(this, "定位信息获取失败！请手动选择或稍后再试！", "知道了", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
        }
        categoryId = getIntent().getStringExtra("INTENT_ID");
        parentId = getIntent().getStringExtra("INTENT_ID2");
        title = getIntent().getStringExtra("INTENT_KEY");
        titleBar.setTitle(title);
        // Left-row taps arrive here with the row id and its type name.
        leftAdapter = new ShopFenleiLeftAdapter(this, new NormalDoubleStrInterface() {
            @Override
            public void resulBack(String s, String s1) {
                selectedId = s;
                selectedTypeName = s1;
                setIndex(0, 1);
                selectItem(selectedId);
                loadShopList(s);
            }
        });
        rightAdapter = new ShopListAdapter(this);
        leftListView.setAdapter(leftAdapter);
        rightListView.setAdapter(rightAdapter);
        // Called just before the two requests below start; the tap handler calls setIndex(0, 1)
        // before its single request.
        setIndex(0, 2);
        loadCategories(parentId);
        loadShopList(categoryId);
    }

    /**
     * The parameter shadows the categoryId field; initData passes parentId here, so the left list
     * shows parentId's children.
     */
    private void loadCategories(String categoryId) {
        HttpRequestManager.getInstance().get(ApiRequests.getGoodsType(categoryId), new NormalStringInterface() {
            @Override
            public void click(String string) {
                ShopFenleiListEntity entity = GsonUtils.createGson().fromJson(string, ShopFenleiListEntity.class);
                checkDialogLoading();
                if (entity.success()) {
                    // An empty list leaves items and the left adapter untouched, so the left pane
                    // stays empty and no initial selection is recorded.
                    if (entity.data.size() == 0) {
                        toast("未查询到数据!");
                        return;
                    }
                    items = entity.data;
                    // Marking before setEntities lets the first render already show the intent's
                    // category as checked.
                    markInitialChecked();
                    leftAdapter.setEntities(entity.data);
                } else {
                    toast("未查询到数据!");
                }
            }
        });
    }

    /**
     * Checks the first row whose id equals the intent's categoryId and copies its id and name into
     * the selection, so the footer works before any tap; with no match every row ends unchecked
     * and the selection keeps its prior values.
     */
    private void markInitialChecked() {
        for (ShopFenleiListEntity item : items) {
            item.isChecked = false;
        }
        for (ShopFenleiListEntity item : items) {
            if (item.id.equals(categoryId)) {
                item.isChecked = true;
                selectedId = item.id;
                selectedTypeName = item.type_name;
                break;
            }
        }
    }

    private void loadShopList(String cat) {
        // Each call takes the next number: the first load gets 1, a tap then gets 2, and if reply
        // 1 arrives late, 1 != 2 and it is ignored.
        final int seq = ++shopRequestSeq;
        HttpRequestManager.getInstance().post(ApiRequests.getGoodsList("0", "", "", "", "", "", cat, false), new NormalStringInterface() {
            @Override
            public void click(String string) {
                isFirst = false;
                ShopListEntity entity = GsonUtils.createGson().fromJson(string, ShopListEntity.class);
                // checkDialogLoading runs for every reply, stale or not, before the sequence test.
                checkDialogLoading();
                if (seq != shopRequestSeq) {
                    return;
                }
                if (entity.success()) {
                    // Empty data shows the empty label and drops the footer; non-empty data hides
                    // the label and adds a footer only when none is attached, so repeated loads
                    // never stack footers.
                    if (entity.data.size() == 0) {
                        emptyView.setVisibility(View.VISIBLE);
                        rightListView.removeFooterView(footerView);
                    } else {
                        emptyView.setVisibility(View.GONE);
                        if (rightListView.getFooterViewsCount() == 0) {
                            addFooter();
                        }
                    }
                    rightAdapter.setData(entity.data);
                } else {
                    toast(entity.info);
                }
            }
        });
    }

    /**
     * Builds a fresh centred text row and attaches it to the goods list; its click reads the
     * selection at click time, not at creation.
     */
    private void addFooter() {
        footerView = new TextView(this);
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        footerView.setPadding(0, 30, 0, 30);
        footerView.setLayoutParams(layoutParams);
        footerView.setText("查看全部");
        footerView.setGravity(Gravity.CENTER);
        footerView.setTextColor(ContextCompat.getColor(this, R.color.text_black));
        footerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A selected id of "0" takes the screen title as its type name.
                if ("0".equals(selectedId))
                    selectedTypeName = title;
                Navigator.openShopList(ShopFenleiChildHubActivity2.this, "",
                        ShopFenleiChildHubActivity2.this.parentId, selectedId, selectedTypeName);
            }
        });
        rightListView.addFooterView(footerView);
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
