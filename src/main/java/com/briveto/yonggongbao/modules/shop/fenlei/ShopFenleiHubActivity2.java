/*
 * Shows a two-pane category screen: a left list of the child categories of the id given to start,
 * a right list of goods, and a right-side drawer of sub-categories. onCreate builds the views,
 * reads the intent extras and stored location, then fetches the left categories and the goods for
 * the whole parent category, with the drawer locked shut. Tapping a left row goes through the left
 * adapter's callback, which loads goods for that row (or for the parent when its id is "0"), marks
 * the row checked and reloads the drawer list for that id. Both goods loaders share
 * shopRequestSeq, so only the reply to the newest request changes the right list, its header and
 * its footer.
 */
package com.briveto.yonggongbao.modules.shop.fenlei;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.briveto.yonggongbao.HttpRequestManager;
import com.briveto.yonggongbao.R;
import com.briveto.yonggongbao.base.BaseActivity;
import com.briveto.yonggongbao.entity.FenleiListEntity;
import com.briveto.yonggongbao.entity.ShopFenleiListEntity;
import com.briveto.yonggongbao.entity.ShopListEntity;
import com.briveto.yonggongbao.interfaces.NormalDoubleStrInterface;
import com.briveto.yonggongbao.interfaces.NormalStringInterface;
import com.briveto.yonggongbao.modules.fenlei.FenleiHubListCehuaAdapter;
import com.briveto.yonggongbao.modules.independent.ApiRequests;
import org.xutils.http.RequestParams;
import com.briveto.yonggongbao.modules.shop.ShopListAdapter;
import com.briveto.yonggongbao.store.PreferenceStore;
import com.briveto.yonggongbao.utils.DialogHelper;
import com.briveto.yonggongbao.utils.GsonUtils;
import com.briveto.yonggongbao.utils.Navigator;
import com.briveto.yonggongbao.views.TitleBar;

import java.util.ArrayList;

public class ShopFenleiHubActivity2 extends BaseActivity implements View.OnClickListener {

    private TitleBar titleBar;
    private ListView leftListView;
    private ListView rightListView;
    private ListView cehuaListView;
    private LinearLayout cehuaPanel;
    private TextView cehuaButton;
    private TextView emptyView;

    /**
     * Read from the stored location in initData; only provinceId is checked, and an empty one
     * shows a dialog that cannot be cancelled and whose button finishes the activity.
     */
    String provinceId = "";
    String cityId = "";

    /**
     * Id and name of the current left row, where "0" marks the prepended "all" row; the footer
     * click and the drawer callback both read them.
     */
    String selectedId = "";
    String selectedName = "";

    private DrawerLayout drawerLayout;

    private void initViews() {

        titleBar = (TitleBar) findViewById(R.id.title_bar);
        leftListView = (ListView) findViewById(R.id.layout_fenlei_hub_listview_left);
        cehuaButton = (TextView) findViewById(R.id.layout_fenlei_hub_cehua_btn);
        emptyView = (TextView) findViewById(R.id.layout_fenlei_hub_listview_right_tv);
        rightListView = (ListView) findViewById(R.id.layout_fenlei_hub_listview_right);
        cehuaListView = (ListView) findViewById(R.id.layout_fenlei_hub_cehua_listview);
        cehuaPanel = (LinearLayout) findViewById(R.id.layout_fenlei_hub_cehua_p);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

        cehuaButton.setOnClickListener(this);
        cehuaPanel.setOnClickListener(this);
    }

    /**
     * initData reads INTENT_ID back into parentId, which drives the left list and the unfiltered
     * goods query, and INTENT_KEY into title, which goes to the title bar.
     */
    public static void start(Activity context, String id, String title) {
        Intent intent = new Intent(context, ShopFenleiHubActivity2.class);
        intent.putExtra("INTENT_ID", id);
        intent.putExtra("INTENT_KEY", title);
        context.startActivity(intent);
    }

    String parentId;
    String title;

    /**
     * Clears every isChecked flag, then checks each row whose id equals id and records its id and
     * name; with duplicate ids the last match supplies selectedName. Before the first successful
     * left load categories is empty and nothing changes.
     */
    private void selectCategory(String id) {
        for (ShopFenleiListEntity item : categories) {
            item.isChecked = false;
        }
        for (ShopFenleiListEntity item : categories) {
            if (item.id.equals(id)) {
                item.isChecked = true;
                selectedId = item.id;
                selectedName = item.type_name;
                leftAdapter.setEntities(categories);
            }
        }
    }

    ShopFenleiLeftAdapter leftAdapter;
    FenleiHubListCehuaAdapter cehuaAdapter;
    ShopListAdapter rightAdapter;
    // Number of the latest right-side request; replies to older ones are dropped.
    private int shopRequestSeq = 0;

    private void initData() {
        provinceId = PreferenceStore.getInstance().getLocation().id_province;
        cityId = PreferenceStore.getInstance().getLocation().id_city;
        if (TextUtils.isEmpty(provinceId)) {
            DialogHelper.showNonCancelableDialog(this, "定位信息获取失败！请手动选择或稍后再试！", "知道了", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }

        parentId = getIntent().getStringExtra("INTENT_ID");
        title = getIntent().getStringExtra("INTENT_KEY");

        titleBar.setTitle(title);

        // s1 is the tapped row's id and s2 its name. For "0" the drawer button is hidden, the
        // drawer locked closed and goods loaded for parentId; for any other id the button shows,
        // the drawer unlocks and goods are filtered by s1. The drawer list is reloaded for s1 in
        // both cases.
        leftAdapter = new ShopFenleiLeftAdapter(this, new NormalDoubleStrInterface() {
            @Override
            public void resulBack(String s1, String s2) {
                selectedId = s1;
                selectedName = s2;
                cehuaButton.setVisibility("0".equals(s1) ? View.INVISIBLE : View.VISIBLE);
                setIndex(0, 2);

                if ("0".equals(s1)) {
                    lockDrawer();
                    loadRightShops();
                } else {
                    unlockDrawer();
                    loadShopsByCategory(s1);
                }
                selectCategory(s1);
                loadCategories(s1);
            }
        });
        // A drawer row opens the child screen with the tapped id, the current left id and the
        // tapped name.
        cehuaAdapter = new FenleiHubListCehuaAdapter(this, new NormalDoubleStrInterface() {
            @Override
            public void resulBack(String s1, String s2) {
                ShopFenleiChildHubActivity2.start(ShopFenleiHubActivity2.this, s1, selectedId, s2);
            }
        });
        rightAdapter = new ShopListAdapter(this);

        leftListView.setAdapter(leftAdapter);
        rightListView.setAdapter(rightAdapter);
        cehuaListView.setAdapter(cehuaAdapter);

    }

    /**
     * An empty response shows a toast and empties the drawer. A failed response only shows a toast,
     * and the drawer keeps whatever it showed before.
     */
    private void loadCategories(String s1) {
        RequestParams url = ApiRequests.getGoodsType(s1);
        HttpRequestManager.getInstance().get(url, new NormalStringInterface() {
            @Override
            public void click(String o) {
                FenleiListEntity entity = GsonUtils.createGson().fromJson(o, FenleiListEntity.class);
                checkDialogLoading();
                if (entity.success()) {
                    if (entity.data.size() == 0) {
                        toast("未查询到数据!");
                        cehuaAdapter.setData(entity.data);
                    } else {
                        cehuaAdapter.setData(entity.data);
                    }
                } else {
                    toast("未查询到数据!");
                }
            }
        });
    }

    private void unlockDrawer() {
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
    }

    private void loadShopsByCategory(final String s) {
        // Pre-incrementing gives each call a larger number than the one before it, and the reply
        // compares its captured seq against the field. Example: tap A (seq 1), then B (seq 2); if
        // A's reply arrives last, 1 != 2 and it returns without touching the list.
        final int seq = ++shopRequestSeq;
        // s goes in the sixth position, whereas loadRightShops puts parentId in the fifth and
        // leaves the sixth empty.
        RequestParams url = ApiRequests.getGoodsList("0", "", "", "", "", s, "", false);
        HttpRequestManager.getInstance().post(url, new NormalStringInterface() {
            @Override
            public void click(String o) {
                isFirst = false;
                ShopListEntity entity = GsonUtils.createGson().fromJson(o, ShopListEntity.class);
                checkDialogLoading();
                // isFirst and checkDialogLoading run before this check, so they happen for stale
                // replies too.
                if (seq != shopRequestSeq) {
                    return;
                }
                if (entity.success()) {
                    // This loader is only called from the left callback's non-"0" branch, so in
                    // practice the else branch runs and adds the header only when the list has
                    // none, keeping it to one.
                    if ("0".equals(s) && rightListView.getHeaderViewsCount() != 0) {
                        rightListView.removeHeaderView(headerView);
                    } else if (rightListView.getHeaderViewsCount() == 0) {
                        addHeader();
                    }
                    // An empty result shows emptyView and drops the footer; a non-empty one hides
                    // emptyView and adds a footer only if none is present, so repeated loads never
                    // stack footers.
                    if (entity.data.size() == 0) {
                        emptyView.setVisibility(View.VISIBLE);
                        rightListView.removeFooterView(footerView);
                    } else {
                        emptyView.setVisibility(View.GONE);
                        if (rightListView.getFooterViewsCount() == 0)
                            addFooter();
                    }
                    rightAdapter.setData(entity.data);
                } else {
                    toast(entity.info);
                }

            }
        });
    }


    private void lockDrawer() {
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }

    /**
     * On success a row with id "0" and isChecked true is put first, so the list opens with that
     * row selected, matching the unfiltered goods load in onCreate. categories is then set to the
     * same list the adapter shows, so flag changes in selectCategory are drawn on the next
     * setEntities.
     */
    private void loadLeftCategories() {
        RequestParams url = ApiRequests.getGoodsType(parentId);
        HttpRequestManager.getInstance().get(url, new NormalStringInterface() {
            @Override
            public void click(String o) {
                ShopFenleiListEntity entity = GsonUtils.createGson().fromJson(o, ShopFenleiListEntity.class);
                checkDialogLoading();
                if (entity.success()) {
                    entity.data.add(0, new ShopFenleiListEntity("0", "全部", true));
                    leftAdapter.setEntities(entity.data);
                    categories = entity.data;
                } else {
                    toast("未查询到数据!");
                }

            }
        });
    }

    //shops
    TextView headerView;
    TextView footerView;

    /**
     * Loads goods for the whole parent category; the header is always removed because the drawer
     * stays locked while the "0" row is selected.
     */
    private void loadRightShops() {
        final int seq = ++shopRequestSeq;
        RequestParams url = ApiRequests.getGoodsList("0", "", "", "", parentId, "", "", false);
        HttpRequestManager.getInstance().post(url, new NormalStringInterface() {
            @Override
            public void click(String o) {
                isFirst = false;
                ShopListEntity entity = GsonUtils.createGson().fromJson(o, ShopListEntity.class);
                checkDialogLoading();
                if (seq != shopRequestSeq) {
                    return;
                }
                if (entity.success()) {
                    if (rightListView.getHeaderViewsCount() != 0) {
                        rightListView.removeHeaderView(headerView);
                    }
                    if (entity.data.size() == 0) {
                        emptyView.setVisibility(View.VISIBLE);
                        rightListView.removeFooterView(footerView);
                    } else {
                        emptyView.setVisibility(View.GONE);
                        if (rightListView.getFooterViewsCount() == 0)
                            addFooter();
                    }
                    rightAdapter.setData(entity.data);
                } else {
                    toast(entity.info);
                }

            }
        });
    }

    /**
     * Builds a fresh footer on each call and keeps it in footerView, which is the view the loaders
     * later remove. On click, the "0" row has no name of its own, so the screen title is passed as
     * the name instead.
     */
    private void addFooter() {
        footerView = new TextView(this);
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        footerView.setPadding(0, 30, 0, 30);
        footerView.setLayoutParams(params);
        footerView.setText("查看全部");
        footerView.setGravity(Gravity.CENTER);
        footerView.setTextColor(ContextCompat.getColor(this, R.color.text_black));
        footerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("0".equals(selectedId)) {
                    selectedName = title;
                }
                Navigator.openShopList(ShopFenleiHubActivity2.this, parentId, selectedId, "", selectedName);
            }
        });
        rightListView.addFooterView(footerView);
    }

    /**
     * A new header is built when none exists yet or when the list already holds one; otherwise the
     * stored header is reused. Tapping it opens the drawer, the same as the drawer button.
     */
    private void addHeader() {
        if (headerView == null || rightListView.getHeaderViewsCount() != 0) {
            headerView = new TextView(this);
            AbsListView.LayoutParams params = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            headerView.setPadding(0, 30, 0, 10);

            headerView.setLayoutParams(params);
            headerView.setText("点击查看子类");
            headerView.setGravity(Gravity.CENTER);
            headerView.setTextColor(ContextCompat.getColor(this, R.color.green_font));
            headerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    drawerLayout.openDrawer(Gravity.RIGHT);
                }
            });
        }
        rightListView.addHeaderView(headerView);
    }

    /**
     * Stays empty until the first successful left load; selectCategory walks it.
     */
    ArrayList<ShopFenleiListEntity> categories = new ArrayList<>();

    /**
     * cehuaPanel is registered too, but only the drawer button's id has an action, so panel clicks
     * do nothing here.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.layout_fenlei_hub_cehua_btn) {
            drawerLayout.openDrawer(Gravity.RIGHT);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_fenlei_hub);
        initViews();
        // initViews must run first, since initData sets the title and attaches adapters to the
        // views it found, and the loaders' replies write to those adapters.
        initData();
        setIndex(0, 2);
        loadLeftCategories();
        lockDrawer();
        loadRightShops();
    }
}
