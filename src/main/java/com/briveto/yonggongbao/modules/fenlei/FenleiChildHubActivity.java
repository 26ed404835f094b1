/*
 * Two-pane category browser: the left ListView shows sibling categories loaded by the parent id
 * from the Intent, and the right ListView shows the demand list for the selected category,
 * filtered by the stored province and city ids. onCreate binds the views, then initViews reads the
 * Intent extras, wires both adapters and fires both requests. Tapping a left entry updates the
 * selection fields, re-marks the left list and re-queries the right list. A request counter drops
 * stale right-list responses, and a footer created on demand opens the full demand list for the
 * current first-level and second-level selection.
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
import com.briveto.yonggongbao.base.BaseActivity;
import com.briveto.yonggongbao.entity.FenleiListEntity;
import com.briveto.yonggongbao.entity.XuqiuListEntity;
import com.briveto.yonggongbao.HttpRequestManager;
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

public class FenleiChildHubActivity extends BaseActivity implements View.OnClickListener {

    // 标题栏
    private TitleBar title_bar;
    private ListView layout_fenlei_hub_listview_left;
    private ListView layout_fenlei_hub_listview_right;
    private TextView layout_fenlei_hub_listview_right_tv;


    // 定位区域id
    String id_province = "";
    /**
     * Both location ids start empty and are filled from PreferenceStore in initViews; every
     * right-list request sends them as filters.
     */
    String id_city = "";
    // 记录二级分类选择的id
    String now_id_p_second = "";
    // 记录二级分类选择的name
    String now_name_p_second = "";

    // 最左侧上一级分类id
    String fenlei_p_p_id;
    // 最左侧上一级分类name
    String fenlei_p_p_name;
    // 当前分类id
    String fenlei_id;
    // 当前分类name
    String fenlei_name;
    // 左侧需求分类的上一级分类ID
    String fenlei_id_p;

    FenleiHubListLeftAdapter leftAdapter;
    GongdanDemandAdapter rightAdapter;
    // 右侧列表最近一次请求的序号
    private int orderRequestSeq = 0;
    /**
     * Null until initBottomView first runs, which happens only when a non-empty right-list result
     * arrives and no footer is attached.
     */
    TextView footView;
    /**
     * Replaced by each successful left-list load; the same list object is passed to leftAdapter,
     * and the isChecked flags on its elements are flipped in place by initListDataLeftClick and
     * setLeftClick.
     */
    ArrayList<FenleiListEntity> list_data_left = new ArrayList<>();

    /**
     * Must run before initViews, which calls title_bar.setTitle and sets adapters on both list
     * views.
     */
    private void findView() {
        title_bar = (TitleBar) findViewById(R.id.title_bar);
        layout_fenlei_hub_listview_left = (ListView) findViewById(R.id.layout_fenlei_hub_listview_left);
        layout_fenlei_hub_listview_right_tv = (TextView) findViewById(R.id.layout_fenlei_hub_listview_right_tv);
        layout_fenlei_hub_listview_right = (ListView) findViewById(R.id.layout_fenlei_hub_listview_right);
    }

    private void initBottomView() {
        // Builds a new TextView on each call; callers check getFooterViewsCount first so that only
        // one footer is attached at a time.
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
                // Reads the selection fields when the footer is clicked, so it follows the latest
                // left tap: first-level id and name from the Intent, second-level id and name from
                // the current left selection, with empty strings in the remaining slots.
                Navigator.startDemandList(FenleiChildHubActivity.this, fenlei_p_p_id, "", now_id_p_second, fenlei_p_p_name, "", now_name_p_second);
            }
        });
        layout_fenlei_hub_listview_right.addFooterView(footView);
    }

    private void initListDataLeftClick() {
        // Clears every flag first so that at most one entry ends up checked after the match below.
        for (FenleiListEntity item : list_data_left) {
            item.isChecked = false;
        }

        // Marks the first entry whose id equals the Intent's category id and copies its id and
        // name into the selection fields; if nothing matches, the selection keeps its earlier
        // value.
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

        // Setup continues after the dialog appears, so both requests still go out with an empty
        // province id; only the dialog's button finishes the activity.
        if (TextUtils.isEmpty(id_province)) {
            DialogHelper.showNonCancelableDialog(this, "定位信息获取失败！请手动选择或稍后再试！", "知道了", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FenleiChildHubActivity.this.finish();
                }
            });
        }

        // 这是一级标题名字
        fenlei_p_p_name = getIntent().getStringExtra("INTENT_KEY_1");
        // 这是一级标题对应id
        fenlei_p_p_id = getIntent().getStringExtra("INTENT_KEY_2");
        // 记录点击分类数据ID
        fenlei_id = getIntent().getStringExtra("INTENT_ID");
        // 左侧分类列表的上一级分类id
        fenlei_id_p = getIntent().getStringExtra("INTENT_ID2");
        // 记录点击分类数据的Name
        fenlei_name = getIntent().getStringExtra("INTENT_KEY");

        title_bar.setTitle(fenlei_name);

        // Left-tap callback: records the tapped id and name as the current selection, re-marks the
        // left list, then reloads the right list for that id.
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

        rightAdapter = new GongdanDemandAdapter(this, false);

        layout_fenlei_hub_listview_left.setAdapter(leftAdapter);
        layout_fenlei_hub_listview_right.setAdapter(rightAdapter);

        // The two requests run independently: the left list loads siblings under the parent id,
        // while the right list loads the Intent's category so that it matches the entry
        // initListDataLeftClick will mark.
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
                FenleiListEntity entity = GsonUtils.createGson().fromJson(result, FenleiListEntity.class);
                // Called before any result check, so it runs for every response, including
                // failures and empty lists.
                checkDialogLoading();
                if (entity.success()) {
                    // An empty list returns early, leaving the previous list_data_left and adapter
                    // contents in place.
                    if (entity.data.size() == 0) {
                        toast("未查询到数据!");
                        return;
                    }

                    list_data_left = entity.data;

                    // Runs before setData so that the initial checked entry is already marked when
                    // the adapter receives the list.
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
        // Each call takes the next number, and the callback keeps its own copy to compare against
        // the latest value.
        final int seq = ++orderRequestSeq;
        HttpRequestManager.getInstance().post(
                ApiRequests.getNeedListDefault(
                        "0",
                        "",
                        "",
                        "",
                        "",
                        "",
                        id,
                        id_province,
                        id_city,
                        "",
                        ""),
                new NormalStringInterface() {
                    @Override
                    public void click(String result) {
                        // Set before the stale check, so even a discarded response clears the
                        // flag.
                        isFirst = false;

                        XuqiuListEntity entity = GsonUtils.createGson().fromJson(result, XuqiuListEntity.class);
                        checkDialogLoading();
                        // Drops responses that are out of date: tap A (seq 1), then tap B (seq 2);
                        // when A's response arrives it compares 1 with 2 and returns, so only B's
                        // rows are shown, whichever response arrives first.
                        if (seq != orderRequestSeq) {
                            return;
                        }
                        if (entity.success()) {

                            // With no rows, the empty-state text is shown and the footer is
                            // removed so that "查看全部" is hidden.
                            if (entity.data.size() == 0) {
                                layout_fenlei_hub_listview_right_tv.setVisibility(View.VISIBLE);
                                layout_fenlei_hub_listview_right.removeFooterView(footView);
                            } else {
                                layout_fenlei_hub_listview_right_tv.setVisibility(View.GONE);
                                // Re-adds the footer only when none is attached, so repeated
                                // non-empty results do not stack footers.
                                if (layout_fenlei_hub_listview_right.getFooterViewsCount() == 0) {
                                    initBottomView();
                                }
                            }

                            // Also runs for an empty result, which replaces the previous rows with
                            // the empty list.
                            rightAdapter.setData(entity.data);
                        } else {
                            toast(entity.info);
                        }
                    }
                });
    }

    /**
     * Re-marks the left list after a tap: every flag is cleared, then each entry whose id matches
     * is checked, and the adapter is refreshed only when a match is found.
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
            case R.id.item_fenlei_child2_parent:
                break;
        }
    }

    /**
     * Parameter order differs from the extra keys: INTENT_ID carries the category to select and to
     * load on the right, and INTENT_ID2 carries the parent id used to load the left list.
     */
    public static void start(Activity activity, String fenlei_p_p_text, String fenlei_p_p_id, String fenlei_id, String fenlei_id_p, String fenlei_text) {
        Intent intent = new Intent(activity, FenleiChildHubActivity.class);
        intent.putExtra("INTENT_ID", fenlei_id);
        intent.putExtra("INTENT_ID2", fenlei_id_p);
        // 这是一级标题名字
        intent.putExtra("INTENT_KEY_1", fenlei_p_p_text);
        // 这是一级标题对应id
        intent.putExtra("INTENT_KEY_2", fenlei_p_p_id);
        // 当前分类name
        intent.putExtra("INTENT_KEY", fenlei_text);
        activity.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before findView looks up views, and findView must run before
        // initViews.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_fenlei_child_hub);
        findView();
        initViews();
    }
}
