/*
 * Two-pane category browser for service providers: the left ListView shows sibling categories
 * loaded by the parent id from the Intent, and the right ListView shows providers for the selected
 * category, filtered by the stored province, city and coordinates. onCreate binds the views, then
 * initViews reads three Intent extras, wires both adapters and fires both requests. Tapping a left
 * entry updates the selection, re-marks the left list and re-queries providers. A request counter
 * drops stale provider responses, and a footer created on demand opens the full provider list for
 * the current selection.
 */
package com.briveto.yonggongbao.modules.fenlei;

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

import com.briveto.yonggongbao.R;
import com.briveto.yonggongbao.HttpRequestManager;
import com.briveto.yonggongbao.base.BaseActivity;
import com.briveto.yonggongbao.entity.Base;
import com.briveto.yonggongbao.entity.FenleiListEntity;
import com.briveto.yonggongbao.entity.FuwushangListEntity;
import com.briveto.yonggongbao.interfaces.NormalDoubleStrInterface;
import com.briveto.yonggongbao.interfaces.NormalStringInterface;
import com.briveto.yonggongbao.modules.fuwushang.FuwushangListAdapter;
import com.briveto.yonggongbao.modules.independent.ApiRequests;
import com.briveto.yonggongbao.store.PreferenceStore;
import com.briveto.yonggongbao.utils.DialogHelper;
import com.briveto.yonggongbao.utils.GsonUtils;
import com.briveto.yonggongbao.utils.Navigator;
import com.briveto.yonggongbao.views.TitleBar;

import java.util.ArrayList;

public class FenleiFWSChildHubActivity extends BaseActivity implements View.OnClickListener {

    // 标题栏
    private TitleBar title_bar;
    private ListView layout_fenlei_hub_listview_left;
    private ListView layout_fenlei_hub_listview_right;
    private TextView layout_fenlei_hub_listview_right_tv;


    // 定位区域id
    String id_province = "";
    /**
     * Filled from PreferenceStore in initViews and sent with every provider request, together with
     * the stored longitude and latitude.
     */
    String id_city = "";
    // 记录二级分类选择的id
    String now_id_p_second = "";
    // 记录二级分类选择的name
    String now_name_p_second = "";

    // 当前分类id
    String fenlei_id;
    // 当前分类name
    String fenlei_name;
    // 左侧需求分类的上一级分类ID
    String fenlei_id_p;

    FenleiHubListLeftAdapter leftAdapter;
    FuwushangListAdapter rightAdapter;
    // 右侧列表最近一次请求的序号
    private int orderRequestSeq = 0;
    /**
     * Null until the first non-empty provider result creates it through initBottomView.
     */
    TextView footView;
    /**
     * Replaced by each successful left-list load and passed to leftAdapter as the same object, so
     * flag changes made here are the ones the adapter holds.
     */
    ArrayList<FenleiListEntity> list_data_left = new ArrayList<>();

    /**
     * Must run before initViews, which uses title_bar and both list views.
     */
    private void findView() {
        title_bar = (TitleBar) findViewById(R.id.title_bar);
        layout_fenlei_hub_listview_left = (ListView) findViewById(R.id.layout_fenlei_hub_listview_left);
        layout_fenlei_hub_listview_right_tv = (TextView) findViewById(R.id.layout_fenlei_hub_listview_right_tv);
        layout_fenlei_hub_listview_right = (ListView) findViewById(R.id.layout_fenlei_hub_listview_right);
    }

    private void initBottomView() {
        // Makes a new TextView on each call; the caller only calls it when no footer is attached.
        footView = new TextView(this);
        AbsListView.LayoutParams param = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        footView.setPadding(0, 30, 0, 30);
        footView.setLayoutParams(param);
        footView.setText("查看全部");
        footView.setGravity(Gravity.CENTER);
        footView.setTextColor(ContextCompat.getColor(this, R.color.text_black));
        footView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // When the selected id is "0", the Intent's category name is used as the name for
                // the provider list.
                if ("0".equals(now_id_p_second)) {
                    now_name_p_second = fenlei_name;
                }

                // Uses the selection fields as they are at click time, so the list opened follows
                // the latest left tap.
                Navigator.startProviderList(FenleiFWSChildHubActivity.this, now_name_p_second, now_id_p_second);
            }
        });
        layout_fenlei_hub_listview_right.addFooterView(footView);
    }

    /**
     * Resets every flag, then marks the first entry whose id equals the Intent's category id and
     * takes its id and name as the selection; with no match, the selection keeps its earlier
     * value.
     */
    private void initListDataLeftClick() {
        for (FenleiListEntity item : list_data_left) {
            item.isChecked = false;
        }

        for (FenleiListEntity item : list_data_left) {
            if (item.id.equals(fenlei_id)) {
                item.isChecked = true;
                now_id_p_second = item.id;
                now_name_p_second = item.type_name;
                break;
            }
        }
    }

    private void initViews() {
        id_province = PreferenceStore.getInstance().getLocation().id_province;
        id_city = PreferenceStore.getInstance().getLocation().id_city;

        // The dialog does not stop setup, so requests still go out with the empty province id
        // until its button finishes the activity.
        if (TextUtils.isEmpty(id_province)) {

            DialogHelper.showNonCancelableDialog(this, "定位信息获取失败！请手动选择或稍后再试！", "知道了", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }

        // 记录点击分类数据ID
        fenlei_id = getIntent().getStringExtra("INTENT_ID");
        // 左侧分类列表的上一级分类id
        fenlei_id_p = getIntent().getStringExtra("INTENT_ID2");
        // 记录点击分类数据的Name
        fenlei_name = getIntent().getStringExtra("INTENT_KEY");

        title_bar.setTitle(fenlei_name);

        // Left-tap callback: stores the tapped id and name, re-marks the left list, then reloads
        // providers for that id.
        leftAdapter = new FenleiHubListLeftAdapter(this, new NormalDoubleStrInterface() {
            @Override
            public void resulBack(String id, String name) {
                now_id_p_second = id;
                now_name_p_second = name;

                setIndex(0, 1);
                setLeftClick(id);
                network2GetOrder3(id);
            }
        });

        rightAdapter = new FuwushangListAdapter(this);

        layout_fenlei_hub_listview_left.setAdapter(leftAdapter);
        layout_fenlei_hub_listview_right.setAdapter(rightAdapter);

        // Left and right requests run independently; the right list starts with the Intent's
        // category, the same one initListDataLeftClick marks on the left.
        setIndex(0, 2);
        network2GetList2(fenlei_id_p);
        network2GetOrder3(fenlei_id);
    }

    /**
     * Desc: 初始化左侧菜单
     */
    private void network2GetList2(String idp) {

        HttpRequestManager.getInstance().get(ApiRequests.getNeedTypeList(idp), new NormalStringInterface() {
            @Override
            public void click(String result) {
                // The reply is parsed once as Base to check success, and parsed again as
                // FenleiListEntity only when that check passes.
                Base base = GsonUtils.createGson().fromJson(result, Base.class);
                checkDialogLoading();
                if (base.success()) {
                    FenleiListEntity entity = GsonUtils.createGson().fromJson(result, FenleiListEntity.class);

                    // An empty list shows a toast and returns, leaving the earlier left list and
                    // adapter untouched.
                    if (entity.data.size() == 0) {
                        toast("未查询到数据!");
                        return;
                    }

                    list_data_left = entity.data;

                    // Marks the initial entry before the adapter receives the list.
                    initListDataLeftClick();
                    leftAdapter.setData(entity.data);
                } else {
                    toast("未查询到数据!");
                }

            }
        });
    }


    /**
     * Desc: 设置默认列表
     */
    private void network2GetOrder3(String id) {
        // The callback keeps its own copy of this number to compare against the latest request.
        final int seq = ++orderRequestSeq;
        HttpRequestManager.getInstance().post(
                ApiRequests.getShopListWithoutArea("0", "", "", "", "", "",
                        id, id_province, id_city,
                        PreferenceStore.getInstance().getLocation().lng,
                        PreferenceStore.getInstance().getLocation().lat,
                        "", "", "", ""),
                new NormalStringInterface() {
                    @Override
                    public void click(String result) {
                        // Set before the stale check, so a discarded response still clears it.
                        isFirst = false;

                        Base base = GsonUtils.createGson().fromJson(result, Base.class);
                        // Runs for every response, before both the stale check and the success
                        // check.
                        checkDialogLoading();
                        // Discards out-of-date replies: taps on A (seq 2) then B (seq 3) leave
                        // only B's reply passing 3 == 3, whichever reply arrives first.
                        if (seq != orderRequestSeq) {
                            return;
                        }
                        if (base.success()) {
                            // The full provider entity is parsed only after the Base check
                            // succeeds.
                            FuwushangListEntity entity = GsonUtils.createGson().fromJson(result, FuwushangListEntity.class);
                            // No rows shows the empty-state text and detaches the footer; any rows
                            // hide the text and attach one footer if none is present.
                            if (entity.data.size() == 0) {
                                layout_fenlei_hub_listview_right_tv.setVisibility(View.VISIBLE);
                                layout_fenlei_hub_listview_right.removeFooterView(footView);
                            } else {
                                layout_fenlei_hub_listview_right_tv.setVisibility(View.GONE);
                                if (layout_fenlei_hub_listview_right.getFooterViewsCount() == 0) {
                                    initBottomView();
                                }
                            }

                            // Runs for empty results too, clearing the rows shown before.
                            rightAdapter.setData(entity.data);
                        } else {
                            toast(base.info);
                        }


                    }
                });
    }

    /**
     * Clears all flags, checks each entry whose id matches, and refreshes the adapter only when a
     * match is found.
     */
    private void setLeftClick(String id) {
        for (FenleiListEntity item : list_data_left) {
            item.isChecked = false;
        }

        for (FenleiListEntity item : list_data_left) {
            if (item.id.equals(id)) {
                item.isChecked = true;
                leftAdapter.setData(list_data_left);
            }
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        }
    }

    /**
     * INTENT_ID is the category to select and load providers for, INTENT_ID2 is the parent id for
     * the left list, and INTENT_KEY is the title.
     */
    public static void start(Activity activity, String fenlei_id, String fenlei_id2, String fenlei_text) {
        Intent intent = new Intent(activity, FenleiFWSChildHubActivity.class);
        intent.putExtra("INTENT_ID", fenlei_id);
        intent.putExtra("INTENT_ID2", fenlei_id2);
        // 当前分类name
        intent.putExtra("INTENT_KEY", fenlei_text);
        activity.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The content view must be set before findView, and findView before initViews.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_fenlei_child_hub);
        findView();
        initViews();
    }
}
