/*
 * A two-pane industry picker: the left list shows top-level categories and the right list shows
 * the sections and checkable items of the chosen category. The caller passes earlier selected ids
 * through start, and they are copied into clickedIds before the category tree is downloaded, so
 * items with those ids start checked. Each check change rebuilds the header summary and
 * resultData. Back navigation, from the title bar or the system, goes through a save dialog.
 * Saving returns the checked ids and names in the intent under "INTENT_ENTITY" with RESULT_OK.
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

public class CategoryActivity extends BaseActivity
{
    private RecyclerView leftRecycler, rightRecycler;
    private TextView headerText;
    /**
     * Top-level categories built from the server data; null until the first successful load, which
     * the reset and collect paths guard against.
     */
    private List<CategoryRoot> groups;
    private LeftCategoryAdapter leftAdapter;
    private RightCategoryGridAdapter rightAdapter;
    /**
     * The list handed to the right adapter in setupLists; switching categories refills it in place
     * rather than replacing it.
     */
    private List<CategorySection> currentItems;
    TitleBar title_bar;

    /**
     * inputData is what the caller passed in, clickedIds its copied selected ids (null when none
     * were passed), and resultData is rebuilt from the current checks on each summary or save.
     */
    CategoryResultData inputData;
    CategoryResultData resultData;
    ArrayList<String> clickedIds;

    private CategoryRoot createGroup(String title)
    {
        CategoryRoot group = new CategoryRoot();
        group.setName(title);
        return group;
    }

    /**
     * Builds one section and all of its checkable items from the section's sid list.
     */
    private CategorySection createItem(CategoryDataBaseList title)
    {
        CategorySection section = new CategorySection();
        section.setItems(createSubItems(title.sid));
        section.setName(title.type_name);
        return section;
    }

    /**
     * An item starts checked when its id is among the ids the caller passed in.
     */
    private CategoryItem createSubItem(CategoryDataBase2List title)
    {
        CategoryItem subitem = new CategoryItem();
        subitem.setName(title.type_name);
        subitem.setId(title.id);
        subitem.setChecked(isSelected(title.id));
        return subitem;
    }

    private ArrayList<CategorySection> createItems(ArrayList<CategoryDataBaseList> title)
    {
        ArrayList<CategorySection> items = new ArrayList<>();
        for (int i = 0; i < title.size(); i++)
        {
            items.add(createItem(title.get(i)));
        }
        return items;
    }

    private List<CategoryItem> createSubItems(ArrayList<CategoryDataBase2List> title)
    {
        List<CategoryItem> subItems = new ArrayList<>();
        for (int i = 0; i < title.size(); i++)
        {
            subItems.add(createSubItem(title.get(i)));
        }
        return subItems;
    }

    private void initViews()
    {
        // Requires the launching intent to carry extras, as start provides; getExtras() is
        // dereferenced directly.
        inputData = (CategoryResultData) getIntent().getExtras().get("INTENT_KEY");

        // This must run before loadCategories, because createSubItem consults clickedIds while the
        // tree is built.
        restoreSelected();
        title_bar = (TitleBar) findViewById(R.id.title_bar);
        title_bar.setTitle("选择行业");
        title_bar.setBackTxt("完成");
        title_bar.setBackClick(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                showSaveDialog();
            }
        });
        title_bar.setRightBtnText("清除");
        title_bar.setRightBtnClick(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                DialogHelper.showCustomDialog(getThisActivity(),"确定清除所有选择吗?","清除", new View.OnClickListener()
                {
                    public void onClick(View v)
                    {
                        resetSelection();
                    }
                },"点错了",null,true);
            }
        });
        leftRecycler = (RecyclerView) findViewById(R.id.main_left_rv);
        rightRecycler = (RecyclerView) findViewById(R.id.main_right_rv);
        headerText = (TextView) findViewById(R.id.layout_category_head);
        loadCategories();
    }

    /**
     * Launches the picker for a result under requestCode with the given prior selection; the
     * result arrives in the caller's onActivityResult.
     */
    public static void start(Activity activity, CategoryResultData data, int requestCode)
    {
        Intent intent = new Intent(activity, CategoryActivity.class);
        intent.putExtra("INTENT_KEY", data);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Unchecks every item in every group, refreshes both lists and the header, then toasts. Before
     * the categories have loaded it returns early and shows no toast.
     */
    private void resetSelection()
    {
        if (groups == null || leftAdapter == null || rightAdapter == null)
        {
            return;
        }
        for (CategoryRoot root : groups)
        {
            List<CategorySection> children = root.getChildren();
            if (children == null || children.size() == 0)
            {
                continue;
            }
            for (CategorySection section : children)
            {
                for (CategoryItem item : section.getItems())
                {
                    item.setChecked(false);
                }
            }
        }
        leftAdapter.notifyDataSetChanged();
        rightAdapter.notifyDataSetChanged();
        updateSelectionText();

        MiscUtils.showShortToast("已清除");
    }

    /**
     * Linear scan comparing ids with equals; with null or empty clickedIds nothing is preselected.
     */
    private boolean isSelected(String id)
    {
        if (clickedIds == null || clickedIds.size() == 0)
        {
            return false;
        }
        for (String s : clickedIds)
        {
            if (s.equals(id))
            {
                return true;
            }
        }
        return false;
    }

    /**
     * With no prior ids clickedIds stays null; otherwise the ids are copied one by one into a new
     * list.
     */
    private void restoreSelected()
    {
        if (inputData == null || inputData.list_clicked_id.size() == 0)
        {
            return;
        }
        clickedIds = new ArrayList<>();
        for (String id : inputData.list_clicked_id)
        {
            clickedIds.add(id);
        }
    }

    private void loadCategories()
    {
        DialogHelper.showLoading(getThisActivity());
        // Checks success by first parsing the response as Base, then parses it again as
        // CategoryDataList for the data. On failure the loading dialog is closed and nothing else
        // happens, so groups stays null.
        HttpRequestManager.getInstance().post(ApiRequests.needTypeList(), new NormalStringInterface()
        {
            @Override
            public void click(String response)
            {
                DialogHelper.dismissDialogs();
                if (GsonUtils.createGson().fromJson(response, Base.class).success())
                {
                    CategoryDataList result = GsonUtils.createGson().fromJson(response, CategoryDataList.class);
                    categoryList = result.data;
                    // Order matters: the groups and currentItems lists must exist before the
                    // adapters are made from them, and the header is computed last from the
                    // restored checks.
                    buildGroups();
                    setupLists();
                    updateSelectionText();
                }
            }
        });
    }

    /**
     * Replaced by the server's data list on each successful load.
     */
    ArrayList<CategoryDataList> categoryList = new ArrayList<>();

    private void addAllOption()
    {
        CategoryDataList node = new CategoryDataList();
        node.id = "-1";
        node.type_name = "全部";
        categoryList.add(node);
    }

    /**
     * Walks every checked item and appends "group/section/item , " to the header. For example, one
     * checked item C in section B of group A gives "已选择：A/B/C , ". The matching ids and names are
     * recorded in a fresh resultData.
     */
    private void updateSelectionText()
    {
        String value = "已选择：";
        resultData = new CategoryResultData();
        for (CategoryRoot root : groups)
        {
            List<CategorySection> children = root.getChildren();
            if (children == null || children.size() == 0)
            {
                continue;
            }
            for (CategorySection section : children)
            {
                for (CategoryItem item : section.getItems())
                {
                    if (item.isChecked())
                    {
                        value += root.getName() + "/" + section.getName() + "/" + item.getName() + " , ";
                        resultData.list_clicked_id.add(item.getId());
                        resultData.list_clicked_name.add(item.getName());
                        Log.e("CategoryLog", item.getId());
                    }
                }
            }
        }

        headerText.setText(value);
    }

    /**
     * The right adapter's callback rebuilds the summary on each check change, so the header and
     * resultData follow the user's taps.
     */
    private void setupLists()
    {
        leftAdapter = new LeftCategoryAdapter(groups);
        rightAdapter = new RightCategoryGridAdapter(currentItems);
        rightAdapter.configure(true, new NormalStringInterface()
        {
            @Override
            public void click(String test)
            {
                updateSelectionText();
            }
        });
        leftRecycler.setAdapter(leftAdapter);
        rightRecycler.setAdapter(rightAdapter);
        leftRecycler.setLayoutManager(new LinearLayoutManager(this));
        rightRecycler.setLayoutManager(new LinearLayoutManager(this));
        leftRecycler.addOnItemTouchListener(new com.c.a.a.a.e.g()
        {
            @Override
            public void a(com.c.a.a.a.c_2 adapter, View view, int position)
            {
                // position indexes groups directly, so the left adapter must show groups in the
                // same order.
                CategoryRoot parent = groups.get(position);
                currentItems.clear();
                currentItems.addAll(parent.getChildren());
                leftAdapter.setSelectedPosition(position);
                leftAdapter.notifyDataSetChanged();
                rightAdapter.notifyDataSetChanged();
            }

            @Override
            public void b(com.c.a.a.a.c_2 adapter, View view, int position)
            {

            }

            @Override
            public void c(com.c.a.a.a.c_2 adapter, View view, int position)
            {

            }

            @Override
            public void d(com.c.a.a.a.c_2 adapter, View view, int position)
            {

            }
        });
    }

    private void buildGroups()
    {
        // Both lists are recreated here; setupLists runs afterwards and hands these new instances
        // to the adapters.
        groups = new ArrayList<>();
        currentItems = new ArrayList<>();
        for (int i = 0; i < categoryList.size(); i++)
        {
            CategoryRoot g = createGroup(categoryList.get(i).type_name);
            g.setChildren(createItems(categoryList.get(i).sid));
            groups.add(g);
        }
        // The right side starts with the first group's sections. An empty category list leaves
        // the right side empty.
        if (groups.size() > 0)
        {
            currentItems.addAll(groups.get(0).getChildren());
        }
    }

    /**
     * Recollects the current checks before asking, so "保存" returns exactly what is checked at that
     * moment. "不保存" finishes without setting a result, so the caller receives Android's default
     * cancelled result.
     */
    private void showSaveDialog()
    {
        collectSelection();
        int size = resultData.list_clicked_id.size();
        String content = "是否保存当前已选择内容?";

        DialogHelper.showCustomDialog(getThisActivity(), content, "保存", new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                setResult(RESULT_OK, getIntent().putExtra("INTENT_ENTITY", resultData));
                finish();
            }
        }, "不保存", new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        }, true);
    }

    /**
     * Same traversal as updateSelectionText but without touching the header. If the data never
     * loaded, resultData is left empty.
     */
    private void collectSelection()
    {
        resultData = new CategoryResultData();
        if (groups == null)
        {
            return;
        }
        for (CategoryRoot root : groups)
        {
            List<CategorySection> children = root.getChildren();
            if (children == null || children.size() == 0)
            {
                continue;
            }
            for (CategorySection section : children)
            {
                for (CategoryItem item : section.getItems())
                {
                    if (item.isChecked())
                    {
                        resultData.list_clicked_id.add(item.getId());
                        resultData.list_clicked_name.add(item.getName());
                        Log.e("CategoryLog", item.getId());
                    }
                }
            }
        }
    }

    @Override
    public void onBackPressed()
    {
        // Routes the system back key through the same save prompt as the title bar's "完成" button.
        showSaveDialog();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.category_test);
        initViews();
    }
}
