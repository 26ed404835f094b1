/*
 * Shows one demand category as a two-pane screen: a left list of its subtypes, a right list of
 * matching demands filtered by the saved province and city, and a right-side drawer listing the
 * children of the picked subtype. onCreate binds views, reads the category from the launching
 * intent, then requests the subtype list and the whole-category demands. A tap on a left entry
 * reaches the left adapter's callback, which reloads the demand list and the drawer and then marks
 * that entry as checked. Both demand requests share a sequence counter so only the newest reply
 * updates the right list, and a footer opens the full demand list for the current selection.
 */
package com.briveto.yonggongbao.modules.fenlei;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.util.Log;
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
import com.briveto.yonggongbao.entity.Base;
import com.briveto.yonggongbao.entity.FenleiListEntity;
import com.briveto.yonggongbao.entity.XuqiuListEntity;
import com.briveto.yonggongbao.interfaces.NormalDoubleStrInterface;
import com.briveto.yonggongbao.interfaces.NormalStringInterface;
import com.briveto.yonggongbao.modules.gongdan.GongdanDemandAdapter;
import com.briveto.yonggongbao.modules.independent.ApiRequests;
import com.briveto.yonggongbao.store.PreferenceStore;
import com.briveto.yonggongbao.utils.DialogHelper;
import com.briveto.yonggongbao.utils.GsonUtils;
import com.briveto.yonggongbao.utils.Navigator;
import com.briveto.yonggongbao.views.TitleBar;

import java.util.ArrayList;

public class FenleiHubActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Category id and name, read from the intent extras that start writes; they are used in the
     * whole-category requests, the footer navigation and the drawer navigation.
     */
    String fenlei_id;
    String fenlei_name;
    FenleiHubListLeftAdapter leftAdapter;
    FenleiHubListCehuaAdapter cehuaAdapter;
    GongdanDemandAdapter rightAdapter;
    // Number of the latest right-side request; replies to older ones are dropped.
    private int orderRequestSeq = 0;
    private TitleBar title_bar;
    private ListView layout_fenlei_hub_listview_left;
    private TextView layout_fenlei_hub_cehua_btn;
    private TextView layout_fenlei_hub_listview_right_tv;
    private ListView layout_fenlei_hub_listview_right;
    private DrawerLayout drawer_layout;
    private ListView layout_fenlei_hub_cehua_listview;
    private LinearLayout layout_fenlei_hub_cehua_p;
    /**
     * Decides whether initHeadView attaches the drawer-opening header to the right list.
     */
    boolean isShowThirdChild = false;
    /**
     * Location ids copied from PreferenceStore in initViews and sent with both demand requests; an
     * empty province leads to a dialog that closes the screen.
     */
    String id_province = "";
    String id_city = "";
    /**
     * Id and name of the subtype currently picked on the left. After the synthetic entry is
     * picked, setLeftClick leaves them as "0" and "全部", and the footer swaps that name for the
     * category name.
     */
    String now_id_p_second = "";
    String now_name_p_second = "";

    TextView footView;
    TextView headView;

    /**
     * The two extra keys written here must match the ones initViews reads back.
     */
    public static void start(Activity activity, String fenlei_id, String fenlei_name) {
        Intent intent = new Intent(activity, FenleiHubActivity.class);
        intent.putExtra("INTENT_ID", fenlei_id);
        intent.putExtra("INTENT_KEY", fenlei_name);
        activity.startActivity(intent);
    }

    private void ableDrawer() {
        drawer_layout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
    }

    /**
     * Locks the drawer closed against user gestures; the openDrawer calls from the drawer button
     * and the header still open it.
     */
    private void disableDrawer() {
        drawer_layout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }

    /**
     * Must run before initViews and before any request, since those use the fields bound here. The
     * drawer button and its parent layout both report to this activity's onClick.
     */
    private void findView() {
        title_bar = (TitleBar) findViewById(R.id.title_bar);
        layout_fenlei_hub_listview_left = (ListView) findViewById(R.id.layout_fenlei_hub_listview_left);
        layout_fenlei_hub_cehua_btn = (TextView) findViewById(R.id.layout_fenlei_hub_cehua_btn);
        layout_fenlei_hub_listview_right_tv = findViewById(R.id.layout_fenlei_hub_listview_right_tv);
        layout_fenlei_hub_listview_right = (ListView) findViewById(R.id.layout_fenlei_hub_listview_right);
        layout_fenlei_hub_cehua_listview = (ListView) findViewById(R.id.layout_fenlei_hub_cehua_listview);
        layout_fenlei_hub_cehua_p = (LinearLayout) findViewById(R.id.layout_fenlei_hub_cehua_p);
        drawer_layout = (DrawerLayout) findViewById(R.id.drawer_layout);

        layout_fenlei_hub_cehua_btn.setOnClickListener(this);
        layout_fenlei_hub_cehua_p.setOnClickListener(this);
    }

    /**
     * Rebuilds the footer on each call: an attached footer is removed first, then a fresh one is
     * created and added, so repeated calls don't stack footers.
     */
    private void initBottomView() {
        Log.e("tester", "init bottom view");
        if (null == footView) {
        } else {
            if (layout_fenlei_hub_listview_right.getFooterViewsCount() == 0) {

            } else {
                layout_fenlei_hub_listview_right.removeFooterView(footView);
            }
        }
        footView = new TextView(this);
        //footView设置
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        footView.setPadding(0, 30, 0, 30);
        footView.setLayoutParams(params);
        footView.setText("查看全部");
        footView.setGravity(Gravity.CENTER);
        footView.setTextColor(ContextCompat.getColor(this, R.color.text_black));
        footView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The synthetic entry leaves the id as "0" and the name as "全部", so the category
                // name is sent in place of the name; with id "0" the demand list opens under the
                // category title.
                if ("0".equals(now_id_p_second)) {
                    now_name_p_second = fenlei_name;
                }
                Navigator.startDemandList(FenleiHubActivity.this, fenlei_id, now_id_p_second, "", fenlei_name, now_name_p_second, "");
            }
        });
        layout_fenlei_hub_listview_right.addFooterView(footView);
    }

    /**
     * If a header was built earlier but is not attached, it is added back only when
     * isShowThirdChild is set and nothing new is built. Otherwise a new header that opens the
     * drawer is built and replaces the headView reference.
     */
    private void initHeadView() {
        if (null == headView) {
        } else {
            if (layout_fenlei_hub_listview_right.getHeaderViewsCount() == 0) {
                if (isShowThirdChild) {
                    layout_fenlei_hub_listview_right.addHeaderView(headView);
                }
                return;
            }
        }
        headView = new TextView(this);
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        headView.setPadding(0, 30, 0, 10);
        headView.setLayoutParams(params);
        headView.setText("点击查看子类");
        headView.setGravity(Gravity.CENTER);
        headView.setTextColor(ContextCompat.getColor(this, R.color.green_font));
        headView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawer_layout.openDrawer(Gravity.RIGHT);
            }
        });
        if (isShowThirdChild) {
            layout_fenlei_hub_listview_right.addHeaderView(headView);
        }
    }

    /**
     * Requires findView to have run. A missing province does not stop setup here; the
     * non-cancelable dialog closes the screen only when its button is tapped.
     */
    private void initViews() {
        id_province = PreferenceStore.getInstance().getLocation().id_province;
        id_city = PreferenceStore.getInstance().getLocation().id_city;
        if (TextUtils.isEmpty(id_province)) {
            DialogHelper.showNonCancelableDialog(FenleiHubActivity.this, "定位信息获取失败！请手动选择或稍后再试！", "知道了", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }

        fenlei_id = getIntent().getStringExtra("INTENT_ID");
        fenlei_name = getIntent().getStringExtra("INTENT_KEY");
        title_bar.setTitle(fenlei_name);

        leftAdapter = new FenleiHubListLeftAdapter(FenleiHubActivity.this, new NormalDoubleStrInterface() {
            @Override
            public void resulBack(String id, String name) {
                Log.e("tester", id + " : " + name);
                // The "0"/"全部" pair is the synthetic entry added in network2GetList1. Picking it
                // clears the subtype selection and the drawer and reloads the whole category. Any
                // other entry loads that subtype's demands and fills the drawer with its children.
                if ("全部".equals(name) && "0".equals(id)) {
                    now_id_p_second = "";
                    now_name_p_second = "";
                    setIndex(0, 1);
                    network2GetOrder1();
                    cehuaAdapter.setData(new ArrayList<FenleiListEntity>());
                } else {
                    now_id_p_second = id;
                    now_name_p_second = name;
                    setIndex(0, 2);
                    network2GetOrder2(id);
                    network2GetList2(id);
                }
                // Runs after either branch. For the synthetic entry it overwrites the cleared
                // selection with "0" and "全部" taken from list_data_left.
                setLeftClick(id);
            }
        });
        // Drawer taps open the child screen with the category, the tapped child and the current
        // left subtype id.
        cehuaAdapter = new FenleiHubListCehuaAdapter(FenleiHubActivity.this, new NormalDoubleStrInterface() {
            @Override
            public void resulBack(String id, String name) {
                FenleiChildHubActivity.start(FenleiHubActivity.this, fenlei_name, fenlei_id, id, now_id_p_second, name);
            }
        });
        rightAdapter = new GongdanDemandAdapter(FenleiHubActivity.this, false);

        layout_fenlei_hub_listview_left.setAdapter(leftAdapter);
        layout_fenlei_hub_listview_right.setAdapter(rightAdapter);
        layout_fenlei_hub_cehua_listview.setAdapter(cehuaAdapter);
    }

    /**
     * Same list object the left adapter holds, so the flag changes made by setLeftClick show once
     * it calls setData.
     */
    ArrayList<FenleiListEntity> list_data_left = new ArrayList<>();

    /**
     * Loads the category's subtypes for the left list. The synthetic "全部" entry goes in at index 0
     * already checked, so the first load highlights the whole-category choice, which matches the
     * whole-category demands requested alongside it.
     */
    private void network2GetList1() {
        HttpRequestManager.getInstance().get(ApiRequests.getNeedTypeList(fenlei_id), new NormalStringInterface() {
            @Override
            public void click(String data) {
                Base base = GsonUtils.createGson().fromJson(data, Base.class);
                checkDialogLoading();
                if (base.success()) {
                    FenleiListEntity entity = GsonUtils.createGson().fromJson(data, FenleiListEntity.class);
                    entity.data.add(0, new FenleiListEntity("0", "全部", true));
                    leftAdapter.setData(entity.data);
                    list_data_left = entity.data;
                } else {
                    toast("未查询到数据!");
                }
            }
        });
    }

    /**
     * Fills the drawer with the children of the picked subtype. This request has no sequence
     * check, so its replies are applied in arrival order.
     */
    private void network2GetList2(String id) {
        HttpRequestManager.getInstance().get(ApiRequests.getNeedTypeList(id), new NormalStringInterface() {
            @Override
            public void click(String data) {
                Base base = GsonUtils.createGson().fromJson(data, Base.class);
                checkDialogLoading();
                if (base.success()) {
                    FenleiListEntity entity = GsonUtils.createGson().fromJson(data, FenleiListEntity.class);
                    // An empty result empties the drawer as well.
                    if (entity.data.size() == 0) {
                        cehuaAdapter.setData(entity.data);
                        toast("未查询到数据!");
                        return;
                    }
                    cehuaAdapter.setData(entity.data);
                } else {
                    toast("未查询到数据!");
                }
            }
        });
    }

    /**
     * Loads demands for the whole category. The sequence number is taken before sending. For a
     * stale reply, isFirst and checkDialogLoading still run and only the result handling is
     * skipped. Example: tap a subtype (seq 2), then "全部" (seq 3); if the subtype reply arrives
     * last, 2 != 3 and it is dropped.
     */
    private void network2GetOrder1() {
        final int seq = ++orderRequestSeq;
        HttpRequestManager.getInstance().post(ApiRequests.getNeedListDefault("0", "", "", "", fenlei_id, "", "", id_province, id_city, "", ""), new NormalStringInterface() {
            @Override
            public void click(String data) {
                isFirst = false;
                Base base = GsonUtils.createGson().fromJson(data, Base.class);
                checkDialogLoading();
                if (seq != orderRequestSeq) {
                    return;
                }
                if (base.success()) {
                    XuqiuListEntity entity = GsonUtils.createGson().fromJson(data, XuqiuListEntity.class);
                    // No demands: show the empty text and remove the footer.
                    if (entity.data.size() == 0) {
                        layout_fenlei_hub_listview_right_tv.setVisibility(View.VISIBLE);
                        layout_fenlei_hub_listview_right.removeFooterView(footView);
                    } else {
                        layout_fenlei_hub_listview_right_tv.setVisibility(View.GONE);

                        // Add the footer only when none is attached, so repeated loads keep a
                        // single one.
                        if (layout_fenlei_hub_listview_right.getFooterViewsCount() == 0) {
                            initBottomView();
                        }
                        // The whole-category view removes the drawer header.
                        if (layout_fenlei_hub_listview_right.getHeaderViewsCount() != 0) {
                            Log.e("tester", "count is " + layout_fenlei_hub_listview_right.getHeaderViewsCount());
                            layout_fenlei_hub_listview_right.removeHeaderView(headView);

                        }
                    }
                    rightAdapter.setData(entity.data);
                } else {
                    toast(base.info);
                }
            }
        });
    }

    /**
     * Same flow as network2GetOrder1, but the request carries the subtype id in its own slot in
     * place of the category id. A need_id of "0" also removes the header.
     */
    private void network2GetOrder2(String need_id) {
        final int seq = ++orderRequestSeq;
        HttpRequestManager.getInstance().post(ApiRequests.getNeedListDefault("0", "", "", "", "", need_id, "", id_province, id_city, "", ""), new NormalStringInterface() {
            @Override
            public void click(String data) {
                isFirst = false;
                Base base = GsonUtils.createGson().fromJson(data, Base.class);
                checkDialogLoading();
                if (seq != orderRequestSeq) {
                    return;
                }
                if (base.success()) {
                    XuqiuListEntity entity = GsonUtils.createGson().fromJson(data, XuqiuListEntity.class);

                    if ("0".equals(need_id)) {
                        if (layout_fenlei_hub_listview_right.getHeaderViewsCount() != 0) {
                            layout_fenlei_hub_listview_right.removeHeaderView(headView);
                        }
                    } else {
                        int headCount = layout_fenlei_hub_listview_right.getHeaderViewsCount();
                    }

                    if (entity.data.size() == 0) {
                        layout_fenlei_hub_listview_right_tv.setVisibility(View.VISIBLE);
                        layout_fenlei_hub_listview_right.removeFooterView(footView);
                    } else {
                        layout_fenlei_hub_listview_right_tv.setVisibility(View.GONE);

                        if (layout_fenlei_hub_listview_right.getFooterViewsCount() == 0) {
                            initBottomView();
                        }
                    }
                    rightAdapter.setData(entity.data);
                } else {
                    toast(base.info);
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_fenlei_hub);
        findView();
        initViews();

        // Requests are sent after initViews, so fenlei_id, the location ids and the adapters the
        // callbacks use are already set. The drawer then starts locked against gestures.
        setIndex(0, 2);
        network2GetList1();
        network2GetOrder1();
        disableDrawer();
    }

    @Override
    public void onClick(View v) {
        // Only the drawer button has a case. Clicks on the drawer's parent layout also arrive
        // here, match no case and do nothing.
        switch (v.getId()) {
            case R.id.layout_fenlei_hub_cehua_btn:
                drawer_layout.openDrawer(Gravity.RIGHT);
                break;
        }
    }

    /**
     * The first pass unchecks every entry. The second checks each entry whose id matches, records
     * it as the current subtype and refreshes the adapter. With no match, all flags are cleared
     * but the adapter is not refreshed, and now_id_p_second keeps the value the callback set.
     */
    private void setLeftClick(String id) {
        for (FenleiListEntity entity : list_data_left) {
            entity.isChecked = false;
        }
        for (FenleiListEntity entity : list_data_left) {
            if (entity.id.equals(id)) {
                entity.isChecked = true;
                now_id_p_second = entity.id;
                now_name_p_second = entity.type_name;
                leftAdapter.setData(list_data_left);
            }
        }
    }
}
