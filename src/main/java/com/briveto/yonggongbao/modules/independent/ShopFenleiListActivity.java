/*
 * Walks the user through three levels of goods categories and returns the chosen path as a
 * ShopFenleiResultEntity under "INTENT_ENTITY". The level field ties the methods together:
 * loadCategories fetches the children of a parent id and fills the shared adapter. onItemSelected
 * stores the pick for the current level and either moves one level deeper or, at the third level,
 * finishes with RESULT_OK. goBack steps up a level using the two cached lists. No level is
 * optional, so a result is only returned after a third-level pick.
 */
package com.briveto.yonggongbao.modules.independent;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ListView;

import com.briveto.yonggongbao.R;
import com.briveto.yonggongbao.base.BaseActivity;
import com.briveto.yonggongbao.entity.IDEntity;
import com.briveto.yonggongbao.entity.ShopFenleiListEntity;
import com.briveto.yonggongbao.entity.ShopFenleiResultEntity;
import com.briveto.yonggongbao.interfaces.IDEntityInterface;
import com.briveto.yonggongbao.interfaces.NormalStringInterface;
import com.briveto.yonggongbao.utils.DialogHelper;
import com.briveto.yonggongbao.utils.GsonUtils;
import com.briveto.yonggongbao.views.TitleBar;
import com.briveto.yonggongbao.HttpRequestManager;

@org.xutils.view.annotation.ContentView(R.layout.layout_normal_list)
public class ShopFenleiListActivity extends BaseActivity {

    @org.xutils.view.annotation.ViewInject(R.id.layout_normal_list) private ListView listView;

    private void initTitleBar() {
        TitleBar titleBar = (TitleBar)findViewById(R.id.title_bar);
        titleBar.setTitle("选择类别");
        // The title bar's back arrow reuses goBack, so it climbs one level before closing.
        titleBar.setBackClick(new View.OnClickListener() {
            @Override public void onClick(View v) {
                goBack();
            }
        });
    }

    ShopFenleiListAdapter adapter;
    ShopFenleiResultEntity result;
    /** 0，代表选择一级分类，1代表选择二级分类，2代表选择三级分类 */
    int level = 0;

    /**
     * Example: picking a top category at level 0 stores type1, blanks type2 and loads its children
     * as level 1; picking one of those stores type2 and loads level 2; picking there stores type3
     * and returns the result.
     */
    private void onItemSelected(IDEntity entity) {
        switch (level){
            case 0:
                result.id_type1 = entity.id;
                result.str_type1 = entity.content;
                // Only type2 is blanked here; type3 is written at the final step, before the
                // result is returned.
                result.id_type2 = "";
                result.str_type2 = "";
                level ++;
                loadCategories(result.id_type1);
                break;
            case 1:
                result.id_type2 = entity.id;
                result.str_type2 = entity.content;
                level ++;
                loadCategories(result.id_type2);
                break;
            case 2:
                result.id_type3 = entity.id;
                result.str_type3 = entity.content;
                setResult(RESULT_OK, getIntent().putExtra("INTENT_ENTITY", result));
                finish();
                break;
        }
    }

    private void initData() {
        result = new ShopFenleiResultEntity();
        adapter = new ShopFenleiListAdapter(this);
        adapter.setClickListener(new IDEntityInterface() {
            @Override public void click(IDEntity entity) {
                onItemSelected(entity);
            }
        });
        listView.setAdapter(adapter);
        // The root of the category tree is requested with parent id "0".
        loadCategories("0");
    }

    /**
     * topCache holds the root list and subCache the latest second-level list; third-level lists
     * are shown but not kept.
     */
    ShopFenleiListEntity topCache;
    ShopFenleiListEntity subCache;

    private void loadCategories(String parentId) {
        DialogHelper.showLoading(this);
        HttpRequestManager.getInstance().get(ApiRequests.getGoodsType(parentId), new NormalStringInterface() {
            @Override public void click(String string) {
                DialogHelper.dismissDialogs();
                ShopFenleiListEntity entity = GsonUtils.createGson().fromJson(string, ShopFenleiListEntity.class);
                // Which cache receives the list depends on level when the response arrives; on
                // failure only a toast is shown and the list is left as it was.
                if(entity.success()) {
                    if(level == 0) {
                        topCache = entity;
                    }else if(level == 1) {
                        subCache = entity;
                    }
                    adapter.setData(entity.data);
                }else {
                    toast("未查询到数据!");
                }
            }
        });
    }

    @Override public void onBackPressed() { goBack(); }
    private void goBack() {
        // Going from level 2 to 1 redisplays subCache and from 1 to 0 redisplays topCache; at
        // level 0 the activity finishes without a result.
        if(level != 0) {
            level --;
            if(level == 0) {
                if(topCache != null) {
                    adapter.setData(topCache.data);
                }else{ loadCategories("0"); }
            }else if(level == 1) {
                if(subCache != null) {
                    adapter.setData(subCache.data);
                }else{
                    // Without a cached second-level list, the root list is requested and level is
                    // forced back to 0 rather than staying at 1.
                    loadCategories("0");
                    level = 0;
                }
            }
        }else{
            finish();
        }
    }

    @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitleBar();
        initData();
    }
}
