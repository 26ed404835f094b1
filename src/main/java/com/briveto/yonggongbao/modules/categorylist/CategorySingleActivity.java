/*
 * Shows a two-column picker for a three-level category tree fetched from the server and returns
 * the picked leaves to the calling activity. The caller opens it through start with earlier ids,
 * and those ids set the initial checked state when the fetched tree is turned into root, section
 * and leaf models. The left list shows roots, and the right list shows the sections of whichever
 * root was last chosen on the left. Selection state lives only in the leaf models, and
 * updateHeader and collectSelection each walk the whole tree to rebuild selectedResult, which the
 * save dialog sends back as the result.
 */
package com.briveto.yonggongbao.modules.categorylist;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.briveto.yonggongbao.HttpRequestManager;
import com.briveto.yonggongbao.R;
import com.briveto.yonggongbao.base.BaseActivity;
import com.briveto.yonggongbao.entity.Base;
import com.briveto.yonggongbao.entity.CategoryDataBase2List;
import com.briveto.yonggongbao.entity.CategoryDataBaseList;
import com.briveto.yonggongbao.entity.CategoryDataList;
import com.briveto.yonggongbao.entity.CategoryResultData;
import com.briveto.yonggongbao.interfaces.NormalStringInterface;
import com.briveto.yonggongbao.modules.categorylist.adapter.LeftCategoryAdapter;
import com.briveto.yonggongbao.modules.categorylist.adapter.RightCategoryGridAdapter;
import com.briveto.yonggongbao.modules.categorylist.model.CategoryItem;
import com.briveto.yonggongbao.modules.categorylist.model.CategoryRoot;
import com.briveto.yonggongbao.modules.categorylist.model.CategorySection;
import com.briveto.yonggongbao.modules.independent.ApiRequests;
import com.briveto.yonggongbao.utils.DialogHelper;
import com.briveto.yonggongbao.utils.GsonUtils;
import com.briveto.yonggongbao.utils.MiscUtils;
import com.briveto.yonggongbao.views.TitleBar;

import java.util.ArrayList;
import java.util.List;

public class CategorySingleActivity extends BaseActivity {

    /**
     * Data passed in by the caller under "INTENT_KEY". Only its list_clicked_id is read, and only
     * to seed the checked state.
     */
    CategoryResultData inputData;
    /**
     * Stays null when the caller passed no ids or an empty list. isClicked treats that as "nothing
     * checked".
     */
    ArrayList<String> clickedIds;
    /**
     * Root level of the tree. It is null until a successful response reaches buildLists, which is
     * why clearSelection and collectSelection check for null first.
     */
    private List<CategoryRoot> rootItems;
    /**
     * Sections shown in the right column. The list object given to the right adapter is refilled
     * in place, never replaced.
     */
    private List<CategorySection> middleItems;
    private LeftCategoryAdapter leftAdapter;
    private RightCategoryGridAdapter rightAdapter;
    private RecyclerView leftRecycler;
    private RecyclerView rightRecycler;
    private TextView headerText;
    TitleBar titleBar;
    ArrayList<CategoryDataList> categories = new ArrayList<>();

    /**
     * Six parallel lists, one entry per checked leaf at the same index in each. For example,
     * checking leaf C in section B under root A adds A's id and name, B's id and name, and C's id
     * and name at the same position.
     */
    CategoryResultData selectedResult;

    /**
     * The picked data comes back to the caller's onActivityResult under "INTENT_ENTITY" with the
     * given requestCode, and only when the user chooses to save.
     */
    public static void start(Activity activity, CategoryResultData data, int requestCode) {
        Intent intent = new Intent(activity, CategorySingleActivity.class);
        intent.putExtra("INTENT_KEY", data);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, because every view lookup there depends on it.
        setContentView(R.layout.category_test);
        initViews();
    }

    private void initViews() {
        // This is read before any view setup so that loadClickedIds can copy the earlier ids
        // before the tree is built.
        inputData = (CategoryResultData) getIntent().getExtras().get("INTENT_KEY");
        loadClickedIds();
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle("选择行业");
        titleBar.setBackTxt("完成");
        // The back slot is labelled "完成". Like the system back key, it opens the save prompt
        // instead of closing directly.
        titleBar.setBackClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSaveDialog();
            }
        });
        titleBar.setRightBtnText("清除");
        titleBar.setRightBtnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing happens only after the user confirms. The second button passes no
                // listener.
                DialogHelper.showCustomDialog(getThisActivity(), "确定清除所有选择吗?", "清除"
                        , new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                CategorySingleActivity.this.clearSelection();
                            }
                        }, "点错了", null, true);
            }
        });
        leftRecycler  = (RecyclerView) findViewById(R.id.main_left_rv);
        rightRecycler = (RecyclerView) findViewById(R.id.main_right_rv);
        headerText    = (TextView) findViewById(R.id.layout_category_head);

        // The request is started last, after all views are found, because its callback fills both
        // recyclers and the header.
        fetchCategories();
    }

    private void loadClickedIds() {
        if (inputData != null && inputData.list_clicked_id.size() !=  0) {
            clickedIds = new ArrayList<>();
            for (String id : inputData.list_clicked_id) {
                clickedIds.add(id);
            }
        }
    }

    /**
     * Linear scan with equals. With no stored ids, every leaf starts unchecked.
     */
    private boolean isClicked(String id) {
        if (clickedIds != null && clickedIds.size() != 0) {
            for (String x : clickedIds) {
                if (x.equals(id)) {
                    return true;
                }
            }
        }
        return false;
    }

    private void fetchCategories() {
        DialogHelper.showLoading(getThisActivity());
        // Parses the same response twice: first as Base to check success, then as the full
        // category list. When success() is false, nothing is built, so the tree stays null.
        HttpRequestManager.getInstance().post(ApiRequests.needTypeList(), new NormalStringInterface() {
            @Override
            public void click(String result) {
                DialogHelper.dismissDialogs();
                Base base = GsonUtils.createGson().fromJson(result, Base.class);
                if (base.success()) {
                    CategoryDataList data = GsonUtils.createGson().fromJson(result, CategoryDataList.class);
                    categories = data.data;
                    // The order matters: the adapters are built from the lists that buildLists
                    // creates, and updateHeader walks rootItems.
                    buildLists();
                    setupAdapters();
                    updateHeader();
                }
            }
        }); // ends fetching categories
    }

    private void addAllCategory() {
        CategoryDataList all = new CategoryDataList();
        all.id = "-1";
        all.type_name = "全部";
        categories.add(all);
    }

    /**
     * Keeps the server order, and each leaf's checked flag comes from the caller's earlier ids.
     */
    private List<CategoryItem> createLeafList(ArrayList<CategoryDataBase2List> datas) {
        List<CategoryItem> list = new ArrayList<>();
        for (int i = 0; i < datas.size(); i++) {
            list.add(createLeaf(datas.get(i)));
        }
        return list;
    }

    private CategoryItem createLeaf(CategoryDataBase2List data) {
        CategoryItem x = new CategoryItem();
        x.setName(data.type_name);
        x.setId(data.id);
        x.setChecked(isClicked(data.id));
        return x;
    }

    /**
     * A section gets its leaves from the server's sid list, so its checked leaves reflect the
     * earlier selection.
     */
    private CategorySection createMiddle(CategoryDataBaseList data) {
        CategorySection x = new CategorySection();
        x.setItems(createLeafList(data.sid));
        x.setName(data.type_name);
        x.setId(data.id);
        return x;
    }

    private ArrayList<CategorySection> createMiddleList(ArrayList<CategoryDataBaseList> datas) {
        ArrayList<CategorySection> list = new ArrayList<>();
        for (int i = 0; i < datas.size(); i++) {
            list.add(createMiddle(datas.get(i)));
        }
        return list;
    }

    private CategoryRoot createRoot(String name) {
        CategoryRoot b = new CategoryRoot();
        b.setName(name);
        return b;
    }

    /**
     * Unchecks every leaf in every root, not just the visible section. Both adapters are then
     * refreshed, and the header goes back to the bare "已选择：" prefix.
     */
    private void clearSelection() {
        // categories not loaded yet (request failed or still pending)
        if (rootItems == null || leftAdapter == null || rightAdapter == null) {
            return;
        }
        for (CategoryRoot aRootItems : rootItems) {
            List<CategorySection> second = aRootItems.getChildren();
            if (second == null || second.size() == 0) {
                continue;
            }
            for (CategorySection bSecond : second) {
                List<CategoryItem> third = bSecond.getItems();
                for (CategoryItem cThird : third) {
                    cThird.setChecked(false);
                }
            }
        }
        leftAdapter.notifyDataSetChanged();
        rightAdapter.notifyDataSetChanged();
        updateHeader();
        MiscUtils.showShortToast("已清除");
    }

    /**
     * Single choice across the whole tree: each leaf is set to checked exactly when its id equals
     * the clicked id. Clicking "12" unchecks everything else and checks every leaf whose id is
     * "12".
     */
    private void selectLeaf(String id) {
        for (CategoryRoot aRootItems : rootItems) {
            List<CategorySection> second = aRootItems.getChildren();
            for (CategorySection bSecond : second) {
                List<CategoryItem> third = bSecond.getItems();
                for (CategoryItem cThird : third) {
                    cThird.setChecked(id.equals(cThird.getId()));
                }
            }
        }
        leftAdapter.a(rootItems);
        rightAdapter.notifyDataSetChanged();
        updateHeader();
    }

    /**
     * Rebuilds selectedResult and the header together. Each checked leaf adds "root/section/leaf"
     * directly after the prefix with no separator, so leaf C in section B under root A gives
     * "已选择：A/B/C".
     */
    private void updateHeader() {
        selectedResult = new CategoryResultData();
        String text = "已选择：";
        for (CategoryRoot a : rootItems) {
            List<CategorySection> second = a.getChildren();
            if (second == null || second.size() == 0) {
                continue;
            }
            for (CategorySection b : second) {
                List<CategoryItem> third = b.getItems();
                for (CategoryItem c : third) {
                    if (c.isChecked()) {
                        text += a.getName() + "/" + b.getName() + "/" + c.getName();
                        selectedResult.list_clicked_id_p_p.add(a.getId());
                        selectedResult.list_clicked_name_p_p.add(a.getName());
                        selectedResult.list_clicked_id_p.add(b.getId());
                        selectedResult.list_clicked_name_p.add(b.getName());
                        selectedResult.list_clicked_id.add(c.getId());
                        selectedResult.list_clicked_name.add(c.getName());
                        // Logs the three ids of each checked path at error level under the
                        // "sample_dev" tag.
                        Log.e("sample_dev", a.getId() + " : " + b.getId() + " : " + c.getId());
                    }
                }
            }
        }
        headerText.setText(text);
    }

    private void setupAdapters() {
        leftAdapter = new LeftCategoryAdapter(rootItems);
        rightAdapter = new RightCategoryGridAdapter(middleItems);
        // Leaf picks in the right grid arrive here as the leaf's id and go through selectLeaf.
        rightAdapter.configure(false, new NormalStringInterface() {
            @Override
            public void click(String id) {
                selectLeaf(id);
            }
        });
        leftRecycler.setAdapter(leftAdapter);
        rightRecycler.setAdapter(rightAdapter);
        leftRecycler.setLayoutManager(new LinearLayoutManager(this));
        rightRecycler.setLayoutManager(new LinearLayoutManager(this));
        // Only the first callback has a body. The other three are empty overrides.
        leftRecycler.addOnItemTouchListener(new com.c.a.a.a.e.g() {
            @Override
            public void a(com.c.a.a.a.c_2 adapter, View view, int position) {
                // The clicked root's sections are copied into middleItems in place, and the
                // position is marked selected, before both adapters redraw.
                CategoryRoot clicked = rootItems.get(position);
                middleItems.clear();
                middleItems.addAll(clicked.getChildren());
                leftAdapter.setSelectedPosition(position);
                leftAdapter.notifyDataSetChanged();
                rightAdapter.notifyDataSetChanged();
            }

            @Override
            public void b(com.c.a.a.a.c_2 adapter, View view, int position) {

            }

            @Override
            public void c(com.c.a.a.a.c_2 adapter, View view, int position) {

            }

            @Override
            public void d(com.c.a.a.a.c_2 adapter, View view, int position) {

            }
        });
    } // ends building adapters for two columns

    /**
     * Turns each server entry into a root whose id and name come from that entry and whose
     * sections come from its sid list.
     */
    private void buildLists() {
        rootItems = new ArrayList<>();
        middleItems = new ArrayList<>();
        for (int i = 0; i < categories.size(); i++) {
            CategoryRoot root = createRoot(categories.get(i).type_name);
            root.setId(categories.get(i).id);
            root.setChildren(createMiddleList(categories.get(i).sid));
            rootItems.add(root);
        }
        // The right column opens on the first root's sections. An empty category list leaves it
        // empty.
        if (rootItems.size() > 0) {
            middleItems.addAll(rootItems.get(0).getChildren()); // show first
        }
    }

    @Override
    public void onBackPressed() {
        showSaveDialog();
    }

    private void showSaveDialog() {
        // The selection is gathered before the dialog opens, so what gets saved is the state at
        // the moment back was pressed.
        collectSelection();
        int size = selectedResult.list_clicked_id.size();
        DialogHelper.showCustomDialog(getThisActivity(), "是否保存当前已选择内容?", "保存"
                , new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result is put on the intent that launched this activity and sent back with
                // RESULT_OK.
                CategorySingleActivity.this.setResult(Activity.RESULT_OK, getIntent().putExtra("INTENT_ENTITY", selectedResult));
                CategorySingleActivity.this.finish();
            }
        }, "不保存", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing without calling setResult leaves the caller with the default cancelled
                // result and no entity.
                CategorySingleActivity.this.finish();
            }
        } , true);
    }

    /**
     * Walks the tree the same way updateHeader does but leaves the header alone. Before the
     * categories load, it leaves selectedResult with empty lists, so saving at that point returns
     * no selection.
     */
    private void collectSelection() {
        selectedResult = new CategoryResultData();
        // categories not loaded yet (request failed or still pending)
        if (rootItems == null) {
            return;
        }
        for (CategoryRoot a : rootItems) {
            List<CategorySection> second = a.getChildren();
            if (second == null || second.size() == 0) {
                continue;
            }
            for (CategorySection b : second) {
                List<CategoryItem> third = b.getItems();
                for (CategoryItem c : third) {
                    if (c.isChecked()) {
                        selectedResult.list_clicked_id_p_p.add(a.getId());
                        selectedResult.list_clicked_name_p_p.add(a.getName());
                        selectedResult.list_clicked_id_p.add(b.getId());
                        selectedResult.list_clicked_name_p.add(b.getName());
                        selectedResult.list_clicked_id.add(c.getId());
                        selectedResult.list_clicked_name.add(c.getName());
                        Log.e("sample_dev", a.getId() + " : " + b.getId() + " : " + c.getId());
                    }
                }
            }
        }
    }

}
