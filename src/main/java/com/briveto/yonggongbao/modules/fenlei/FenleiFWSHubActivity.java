/*
 * Shows a service category as a two-pane hub: a left list of its subcategories, a right list of
 * shops for the selected entry, and a right-side drawer listing the selected subcategory's own
 * children. onCreate binds views and reads the category id and name from the launching intent. It
 * then requests the left list and the shop list for the whole category. Tapping a left entry
 * records it in now_id_p_second and now_name_p_second, reloads the shop list and the drawer, and
 * those fields later feed the footer and drawer navigation. Shop replies are numbered through
 * orderRequestSeq so that only the latest one changes the right pane.
 */
package com.briveto.yonggongbao.modules.fenlei;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.briveto.yonggongbao.HttpRequestManager;
import com.briveto.yonggongbao.R;
import com.briveto.yonggongbao.base.BaseActivity;
import com.briveto.yonggongbao.entity.Base;
import com.briveto.yonggongbao.entity.FenleiListEntity;
import com.briveto.yonggongbao.entity.FuwushangListEntity;
import com.briveto.yonggongbao.interfaces.NormalDoubleStrInterface;
import com.briveto.yonggongbao.interfaces.NormalStringInterface;
import com.briveto.yonggongbao.modules.fuwushang.FuwushangListAdapter;
import com.briveto.yonggongbao.modules.independent.ApiRequests;
import org.xutils.http.RequestParams;
import com.briveto.yonggongbao.store.PreferenceStore;
import com.briveto.yonggongbao.utils.DialogHelper;
import com.briveto.yonggongbao.utils.GsonUtils;
import com.briveto.yonggongbao.utils.Navigator;
import com.briveto.yonggongbao.views.TitleBar;

import java.util.ArrayList;

/**
 * Acts as the click listener for the drawer button and the drawer panel registered in findView.
 */
public class FenleiFWSHubActivity extends BaseActivity implements View.OnClickListener {
    private ListView layout_fenlei_hub_listview_left;
    private TextView layout_fenlei_hub_cehua_btn;
    private TextView layout_fenlei_hub_listview_right_tv;
    private ListView layout_fenlei_hub_listview_right;
    private ListView layout_fenlei_hub_cehua_listview;
    private LinearLayout layout_fenlei_hub_cehua_p;
    private DrawerLayout drawer_layout;
    private TitleBar title_bar;
    
    /**
     * Filled from the INTENT_ID and INTENT_KEY extras written by start; fenlei_id scopes the left
     * list and the whole-category shop request.
     */
    String fenlei_id, fenlei_name;
    FenleiHubListLeftAdapter leftAdapter;
    FenleiHubListCehuaAdapter cehuaAdapter;
    FuwushangListAdapter rightAdapter;
    // Number of the latest right-side request; replies to older ones are dropped.
    private int orderRequestSeq = 0;
    /**
     * Copied from PreferenceStore's saved location in initViews and sent with every shop request;
     * an empty province triggers the closing dialog.
     */
    String id_province = "";
    String id_city = "";
    /**
     * Id and name of the selected left entry, where "0" means the synthetic whole-category entry.
     * Both start empty, so a footer tap before any selection passes empty strings.
     */
    String now_id_p_second = "";
    String now_name_p_second = "";
    /**
     * Stays empty until network2GetList1 succeeds, so setLeftClick before then changes nothing.
     */
    ArrayList<FenleiListEntity> list_data_left = new ArrayList<>();
    
    /**
     * Must run before initViews, which sets the title on title_bar.
     */
    private void findView() {
        title_bar = findViewById(R.id.title_bar);
        layout_fenlei_hub_listview_left = findViewById(R.id.layout_fenlei_hub_listview_left);
        layout_fenlei_hub_cehua_btn = findViewById(R.id.layout_fenlei_hub_cehua_btn);
        layout_fenlei_hub_listview_right_tv = findViewById(R.id.layout_fenlei_hub_listview_right_tv);
        layout_fenlei_hub_listview_right = findViewById(R.id.layout_fenlei_hub_listview_right);
        layout_fenlei_hub_cehua_listview = findViewById(R.id.layout_fenlei_hub_cehua_listview);
        layout_fenlei_hub_cehua_p = findViewById(R.id.layout_fenlei_hub_cehua_p);
        drawer_layout = findViewById(R.id.drawer_layout);
        
        layout_fenlei_hub_cehua_btn.setOnClickListener(this);
        layout_fenlei_hub_cehua_p.setOnClickListener(this);
    }
    
    /**
     * Built by initBottomView; a new instance replaces it each time the footer is re-added after
     * removal.
     */
    TextView footView;
    
    private void initBottomView() {
        footView = new TextView(this);
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT);
        footView.setPadding(0, 30, 0, 30);
        footView.setLayoutParams(layoutParams);
        footView.setText("查看全部");
        footView.setGravity(Gravity.CENTER);
        footView.setTextColor(ContextCompat.getColor(this, R.color.text_black));
        footView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The "0" entry is labelled 全部 ("All"), so the parent category's name is stored
                // and sent in its place.
                if ("0".equals(now_id_p_second)) {
                    now_name_p_second = fenlei_name;
                }
                Navigator.startFuwushangList(FenleiFWSHubActivity.this, fenlei_id, now_id_p_second, fenlei_name, now_name_p_second);
            }
        });
        layout_fenlei_hub_listview_right.addFooterView(footView);
    }
    
    TextView headView;
    
    private void initHeadView() {
        // The single caller runs this only when the list has no headers, so in practice the
        // TextView is built once and reused when re-added after removeHeaderView.
        if (headView == null || layout_fenlei_hub_listview_right.getHeaderViewsCount() != 0) {
            headView = new TextView(this);
            AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT);
            headView.setPadding(0, 30, 0, 10);
            headView.setLayoutParams(layoutParams);
            headView.setText("点击查看子类");
            headView.setGravity(Gravity.CENTER);
            headView.setTextColor(ContextCompat.getColor(this, R.color.green_font));
            headView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the same drawer as the title button, showing the children loaded by
                    // network2GetList2.
                    drawer_layout.openDrawer(Gravity.RIGHT);
                }
            });
        }
        layout_fenlei_hub_listview_right.addHeaderView(headView);
    }
    
    private void initViews() {
        id_province = PreferenceStore.getInstance().getLocation().id_province;
        id_city = PreferenceStore.getInstance().getLocation().id_city;
        // The dialog's button finishes the activity, but the setup below continues and requests
        // are still sent with the empty province until the user taps it.
        if (TextUtils.isEmpty(id_province)) {
            DialogHelper.showNonCancelableDialog(this, "定位信息获取失败！请手动选择或稍后再试！", "知道了", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
        fenlei_id = getIntent().getStringExtra("INTENT_ID");
        fenlei_name = getIntent().getStringExtra("INTENT_KEY");
        title_bar.setTitle(fenlei_name);
        
        leftAdapter = new FenleiHubListLeftAdapter(this, new NormalDoubleStrInterface() {
            @Override
            public void resulBack(String id, String tv) {
                now_id_p_second = id;
                now_name_p_second = tv;
                // setIndex comes from the base class; the second argument is 1 for the
                // whole-category entry and 2 for any other.
                setIndex(0, "0".equals(id) ? 1 : 2);
                if ("0".equals(now_id_p_second)) {
                    // "0" reloads the category-wide list, which also drops the header; any other
                    // id filters shops by that subcategory and attaches the header.
                    network2GetOrder1();
                } else {
                    network2GetOrder2(now_id_p_second);
                }
                // Besides marking the row, setLeftClick re-stores now_id_p_second and
                // now_name_p_second from the matching list entity.
                setLeftClick(id);
                // Loads the children of the selected entry into the drawer list. The "0" entry has
                // no children of its own, so the drawer is emptied, as before the first choice.
                if ("0".equals(id)) {
                    cehuaAdapter.setData(new ArrayList<FenleiListEntity>());
                } else {
                    network2GetList2(id);
                }
            }
        });
        cehuaAdapter = new FenleiHubListCehuaAdapter(this, new NormalDoubleStrInterface() {
            @Override
            public void resulBack(String id, String tv) {
                // Passes the tapped child's id and name, plus the currently selected left id as
                // the parent.
                FenleiFWSChildHubActivity.start(FenleiFWSHubActivity.this, id, now_id_p_second, tv);
            }
        });
        rightAdapter = new FuwushangListAdapter(this);
        layout_fenlei_hub_listview_left.setAdapter(leftAdapter);
        layout_fenlei_hub_listview_right.setAdapter(rightAdapter);
        layout_fenlei_hub_cehua_listview.setAdapter(cehuaAdapter);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_fenlei_hub);
        findView();
        initViews();
        setIndex(0, 2);
        // The two requests run independently and update different adapters, so their replies may
        // arrive in either order.
        network2GetList1();
        network2GetOrder1();
    }
    
    private void network2GetList1() {
        NormalStringInterface normalStringInterface = new NormalStringInterface() {
            @Override
            public void click(String content) {
                Base base = GsonUtils.createGson().fromJson(content, Base.class);
                checkDialogLoading();
                if (base.success()) {
                    FenleiListEntity fenleiListEntity = GsonUtils.createGson()
                            .fromJson(content, FenleiListEntity.class);
                    // Prepends a synthetic "0" entry labelled 全部 so the user can return to the
                    // whole-category shop list that onCreate loads first.
                    fenleiListEntity.data.add(0, new FenleiListEntity("0", "全部", true));
                    leftAdapter.setData(fenleiListEntity.data);
                    // Keeps a reference to the list handed to leftAdapter; setLeftClick flips
                    // isChecked on it and passes it back through setData.
                    list_data_left = fenleiListEntity.data;
                } else {
                    toast("未查询到数据!");
                }
            }
        };
        RequestParams params = ApiRequests.getNeedTypeList(fenlei_id);
        HttpRequestManager.getInstance().post(params, normalStringInterface);
    }
    
    /**
     * Uses the same endpoint as network2GetList1, keyed by the tapped entry's id, so it returns
     * that entry's children for the drawer.
     */
    private void network2GetList2(String pid) {
        NormalStringInterface normalStringInterface = new NormalStringInterface() {
            @Override
            public void click(String content) {
                Base base = GsonUtils.createGson().fromJson(content, Base.class);
                checkDialogLoading();
                if (base.success()) {
                    FenleiListEntity fenleiListEntity = GsonUtils.createGson()
                            .fromJson(content, FenleiListEntity.class);
                    // When the list is empty, the drawer adapter is cleared so no entries from the
                    // previous selection remain.
                    if (fenleiListEntity.data.size() == 0) {
                        cehuaAdapter.setData(fenleiListEntity.data);
                        toast("未查询到数据!");
                        return;
                    }
                    cehuaAdapter.setData(fenleiListEntity.data);
                } else {
                    toast("未查询到数据!");
                }
            }
        };
        RequestParams params = ApiRequests.getNeedTypeList(pid);
        HttpRequestManager.getInstance().post(params, normalStringInterface);
    }
    
    private void network2GetOrder1() {
        // The pre-increment claims a new number. Example: a tap on A gets 1 and a tap on B gets 2;
        // if A's reply arrives after B's, 1 != 2 and it is dropped.
        final int seq = ++orderRequestSeq;
        NormalStringInterface normalStringInterface = new NormalStringInterface() {
            @Override
            public void click(String content) {
                // isFirst and checkDialogLoading run for every reply, stale ones included; only
                // the list update below is skipped.
                isFirst = false;
                Base base = GsonUtils.createGson().fromJson(content, Base.class);
                checkDialogLoading();
                if (seq != orderRequestSeq) {
                    return;
                }
                if (base.success()) {
                    FuwushangListEntity orderEntity = GsonUtils.createGson()
                            .fromJson(content, FuwushangListEntity.class);
                    // Whole-category results carry no drawer header, so a header left from an
                    // earlier subcategory selection is removed.
                    if (layout_fenlei_hub_listview_right.getHeaderViewsCount() != 0) {
                        layout_fenlei_hub_listview_right.removeHeaderView(headView);
                    }
                    // An empty result shows the empty-state text and drops the "view all" footer.
                    // A non-empty one hides the text and adds a footer only if none is attached,
                    // so at most one footer exists.
                    if (orderEntity.data.size() == 0) {
                        layout_fenlei_hub_listview_right_tv.setVisibility(View.VISIBLE);
                        layout_fenlei_hub_listview_right.removeFooterView(footView);
                        
                    } else {
                        layout_fenlei_hub_listview_right_tv.setVisibility(View.GONE);
                        if (layout_fenlei_hub_listview_right.getFooterViewsCount() == 0) {
                            initBottomView();
                        }
                    }
                    // Runs after header and footer are settled, and for empty results too.
                    rightAdapter.setData(orderEntity.data);
                } else {
                    toast(base.info);
                }
            }
        };
        
        // The parent category id goes in the fifth slot and the sixth is left empty;
        // network2GetOrder2 swaps these and sends the subcategory id in the sixth. lng and lat are
        // read from PreferenceStore at request time.
        RequestParams params = ApiRequests.getShopListWithoutArea("0", "", "", "", fenlei_id, "", "",
                id_province, id_city, PreferenceStore.getInstance().getLocation().lng, PreferenceStore
                        .getInstance().getLocation()
                        .lat, "", "", "", "");
        HttpRequestManager.getInstance().post(params, normalStringInterface);
    }
    
    /**
     * Loads the shop list for one subcategory. It shares orderRequestSeq with network2GetOrder1,
     * so a reply from either is dropped once any newer request of either kind starts.
     */
    private void network2GetOrder2(String pid) {
        final int seq = ++orderRequestSeq;
        NormalStringInterface normalStringInterface = new NormalStringInterface() {
            @Override
            public void click(String content) {
                isFirst = false;
                Base base = GsonUtils.createGson().fromJson(content, Base.class);
                checkDialogLoading();
                if (seq != orderRequestSeq) {
                    return;
                }
                if (base.success()) {
                    FuwushangListEntity orderEntity = GsonUtils.createGson()
                            .fromJson(content, FuwushangListEntity.class);
                    // The only caller passes a non-"0" id, so in practice this branch attaches the
                    // drawer header when none is present.
                    if ("0".equals(pid) && layout_fenlei_hub_listview_right.getHeaderViewsCount() != 0) {
                        layout_fenlei_hub_listview_right.removeHeaderView(headView);
                    } else if (layout_fenlei_hub_listview_right.getHeaderViewsCount() == 0) {
                        initHeadView();
                    }
                    if (orderEntity.data.size() == 0) {
                        layout_fenlei_hub_listview_right_tv.setVisibility(View.VISIBLE);
                        layout_fenlei_hub_listview_right.removeFooterView(footView);
                        
                    } else {
                        layout_fenlei_hub_listview_right_tv.setVisibility(View.GONE);
                        if (layout_fenlei_hub_listview_right.getFooterViewsCount() == 0) {
                            initBottomView();
                        }
                    }
                    rightAdapter.setData(orderEntity.data);
                } else {
                    toast(base.info);
                }
            }
        };
        
        RequestParams params = ApiRequests.getShopListWithoutArea("0", "", "", "", "", pid, "",
                id_province, id_city, PreferenceStore.getInstance().getLocation().lng, PreferenceStore
                        .getInstance().getLocation()
                        .lat, "", "", "", "");
        HttpRequestManager.getInstance().post(params, normalStringInterface);
    }
    
    /**
     * Entry point for other screens; the extra keys must match those read in initViews.
     */
    public static void start(Activity sourceActivity, String fenlei_id, String fenlei_name) {
        Intent intent = new Intent(sourceActivity, FenleiFWSHubActivity.class);
        intent.putExtra("INTENT_ID", fenlei_id);
        intent.putExtra("INTENT_KEY", fenlei_name);
        sourceActivity.startActivity(intent);
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // layout_fenlei_hub_cehua_p is also registered in findView but has no case, so its
            // clicks take no action here.
            case R.id.layout_fenlei_hub_cehua_btn:
                drawer_layout.openDrawer(Gravity.RIGHT);
                break;
        }
    }
    
    /**
     * Clears every isChecked, then checks the entry whose id matches and refreshes the adapter
     * inside the loop. If no id matches, nothing is checked and setData is not called.
     */
    private void setLeftClick(String pid) {
        for (FenleiListEntity entity1 : list_data_left) {
            entity1.isChecked = false;
        }
        for (FenleiListEntity entity : list_data_left) {
            if (entity.id.equals(pid)) {
                entity.isChecked = true;
                // Overwrites the values the adapter callback just stored with the matching
                // entity's id and type_name.
                now_id_p_second = entity.id;
                now_name_p_second = entity.type_name;
                leftAdapter.setData(list_data_left);
            }
        }
    }
}
