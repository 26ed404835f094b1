/*
 * Lets the user pick a job category in two steps from lists fetched from the server, sharing one
 * adapter and one FenleiResultEntity across both steps. level tracks the step: the adapter's
 * clicks go to onItemSelected, which at step 0 records the parent and reloads the list with its
 * children, and at step 1 records the child and returns the result. loadCategories fills the
 * adapter and keeps the top-level reply in topCache, so goBack can restore the first list without
 * a new request. listView comes from the xUtils ViewInject annotation rather than findViewById.
 */
package com.briveto.yonggongbao.modules.independent;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ListView;

import com.briveto.yonggongbao.HttpRequestManager;
import com.briveto.yonggongbao.R;
import com.briveto.yonggongbao.base.BaseActivity;
import com.briveto.yonggongbao.entity.FenleiListEntity;
import com.briveto.yonggongbao.entity.FenleiResultEntity;
import com.briveto.yonggongbao.entity.IDEntity;
import com.briveto.yonggongbao.interfaces.IDEntityInterface;
import com.briveto.yonggongbao.interfaces.NormalStringInterface;
import com.briveto.yonggongbao.utils.DialogHelper;
import com.briveto.yonggongbao.utils.GsonUtils;
import com.briveto.yonggongbao.views.TitleBar;

/**
 * Two-level job category picker. The filled FenleiResultEntity (first and second level) is
 * returned under "INTENT_ENTITY".
 */
@org.xutils.view.annotation.ContentView(R.layout.layout_normal_list)
public class FenleiListActivity extends BaseActivity {

    @org.xutils.view.annotation.ViewInject(R.id.layout_normal_list) private ListView listView;

    private void initTitleBar() {
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle("选择工种");
        titleBar.setBackClick(new View.OnClickListener() {
            @Override public void onClick(View v) {
                goBack();
            }
        });
    }

    FenleiListAdapter adapter;
    FenleiResultEntity result;
    /** 0，代表选择一级分类，1代表选择二级分类 */
    int level = 0;

    /**
     * A first-level pick stores its id and name and loads its children. A second-level pick
     * finishes the screen.
     */
    private void onItemSelected(IDEntity entity) {
        switch (level) {
            case 0:
                result.id_type1 = entity.id;
                result.str_type1 = entity.content;
                // Resets the second level so the entity never pairs the new parent with a child
                // picked earlier.
                result.id_type2 = "";
                result.str_type2 = "";
                level++;
                // Items at the second level lead no further, so the arrow is hidden; goBack shows
                // it again.
                adapter.hideArrow();
                loadCategories(result.id_type1);
                break;
            case 1:
                result.id_type2 = entity.id;
                result.str_type2 = entity.content;
                // The extra is put on the launching intent itself, which then carries the result
                // back to the caller.
                setResult(RESULT_OK, getIntent().putExtra("INTENT_ENTITY", result));
                finish();
                break;
        }
    }

    private void initData() {
        result = new FenleiResultEntity();
        adapter = new FenleiListAdapter(this);
        adapter.showArrow();
        adapter.setClickListener(new IDEntityInterface() {
            @Override public void click(IDEntity entity) {
                onItemSelected(entity);
            }
        });
        listView.setAdapter(adapter);
        // Top-level categories are requested with parent "0".
        loadCategories("0");
    }

    FenleiListEntity topCache;

    private void loadCategories(String parentId) {
        DialogHelper.showLoading(this);
        HttpRequestManager.getInstance().get(ApiRequests.getNeedTypeList(parentId), new NormalStringInterface() {
            @Override public void click(String string) {
                DialogHelper.dismissDialogs();
                FenleiListEntity entity = GsonUtils.createGson().fromJson(string, FenleiListEntity.class);
                if (entity.success()) {
                    // Only replies that arrive while level is 0 are cached, so a child list never
                    // replaces topCache.
                    if (level == 0) {
                        topCache = entity;
                    }
                    adapter.setData(entity.data);
                } else {
                    toast("未查询到数据!");
                }
            }
        });
    }

    @Override public void onBackPressed() { goBack(); }

    /**
     * Back from the second level shows the first level again; from the first level it leaves.
     */
    private void goBack() {
        if (level != 0) {
            level = 0;
            adapter.showArrow();
            // topCache is null when the first top-level request failed or has not answered yet, so
            // the list is fetched again instead.
            if (topCache != null) {
                adapter.setData(topCache.data);
            } else {
                loadCategories("0");
            }
        } else {
            finish();
        }
    }

    @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitleBar();
        initData();
    }
}
