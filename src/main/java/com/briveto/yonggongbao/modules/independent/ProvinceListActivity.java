/*
 * Lets the user drill down through a province list, a city list and an optional area list, and
 * returns the picks as a ProvinceResultEntity under "INTENT_ENTITY". The level field drives
 * everything: loadList fetches the children of the current parent id into the shared adapter,
 * onItemSelected records the pick for that level, clears deeper picks and either advances or
 * finishes with RESULT_OK. goBack steps the level down, redisplaying a cached list or refetching
 * it. Whether the area level is offered comes from the boolean "INTENT_KEY" extra.
 */
package com.briveto.yonggongbao.modules.independent;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ListView;

import com.briveto.yonggongbao.R;
import com.briveto.yonggongbao.base.BaseActivity;
import com.briveto.yonggongbao.entity.IDEntity;
import com.briveto.yonggongbao.entity.ProvinceListEntity;
import com.briveto.yonggongbao.entity.ProvinceResultEntity;
import com.briveto.yonggongbao.interfaces.IDEntityInterface;
import com.briveto.yonggongbao.interfaces.NormalStringInterface;
import com.briveto.yonggongbao.utils.DialogHelper;
import com.briveto.yonggongbao.utils.GsonUtils;
import com.briveto.yonggongbao.views.TitleBar;
import com.briveto.yonggongbao.HttpRequestManager;

@org.xutils.view.annotation.ContentView(R.layout.layout_normal_list)
public class ProvinceListActivity extends BaseActivity {

    @org.xutils.view.annotation.ViewInject(R.id.layout_normal_list) private ListView listView;

    private void initTitleBar() {
        TitleBar titleBar = (TitleBar)findViewById(R.id.title_bar);
        titleBar.setTitle("选择地区");
        // The title bar's back arrow follows the same path as the hardware back key, so it steps
        // up one level instead of always closing.
        titleBar.setBackClick(new View.OnClickListener() {
            @Override public void onClick(View v) {
                goBack();
            }
        });
    }

    ProvinceListAdapter adapter;
    ProvinceResultEntity result;
    /** 0，代表选择省份，1代表选择市，2代表选择市/区 */
    int level = 0;
    boolean selectArea = false; // 选择完市后是否继续选择区

    /**
     * Example with selectArea true: picking a province at level 0 stores it, blanks city and area,
     * moves to level 1 and loads that province's cities; picking a city moves to level 2 and loads
     * its areas; picking an area returns the result.
     */
    private void onItemSelected(IDEntity entity) {
        switch (level){
            case 0:
                result.id_provicne = entity.id;
                result.str_provicne = entity.content;
                // Choosing a new province clears any city and area from an earlier path, so a
                // returned entity never mixes a new province with an old city.
                result.id_city = "";
                result.str_city = "";
                result.id_area = "";
                result.str_area = "";
                level ++;
                loadList();
                break;
            case 1:
                result.id_city = entity.id;
                result.str_city = entity.content;
                result.id_area = "";
                result.str_area = "";
                if(selectArea) {
                    level ++;
                    loadList();
                }else{
                    // Without area selection the result is returned right after the city pick,
                    // with both area fields as empty strings.
                    setResult(RESULT_OK, getIntent().putExtra("INTENT_ENTITY", result));
                    finish();
                }
                break;
            case 2:
                result.id_area = entity.id;
                result.str_area = entity.content;
                setResult(RESULT_OK, getIntent().putExtra("INTENT_ENTITY", result));
                finish();
                break;
        }
    }

    private void initData() {
        // Defaults to false, so a caller that passes nothing gets a two-level province and city
        // picker.
        selectArea = getIntent().getBooleanExtra("INTENT_KEY", false);
        result = new ProvinceResultEntity();
        adapter = new ProvinceListAdapter(this);
        adapter.setClickListener(new IDEntityInterface() {
            @Override public void click(IDEntity entity) {
                onItemSelected(entity);
            }
        });
        listView.setAdapter(adapter);
        loadList();
    }

    /**
     * provinceCache holds the top-level list and cityCache the most recent city list, so going
     * back shows them without a new request; area lists are never cached.
     */
    ProvinceListEntity provinceCache;
    ProvinceListEntity cityCache;

    private void loadList() {
        DialogHelper.showLoading(this);
        // Level 0 always asks for the children of "1"; level 1 uses the picked province id and
        // level 2 the picked city id.
        String parentId = level == 0 ? "1" : (level == 1) ? result.id_provicne : result.id_city;
        HttpRequestManager.getInstance().get(ApiRequests.getArea(parentId), new NormalStringInterface() {
            @Override public void click(String string) {
                DialogHelper.dismissDialogs();
                ProvinceListEntity entity = GsonUtils.createGson().fromJson(string, ProvinceListEntity.class);
                // The cache slot is chosen by level as it stands when the response arrives; a
                // failed response only shows a toast and leaves the list as it was.
                if(entity.success()) {
                    if(level == 0) {
                        provinceCache = entity;
                    }else if(level == 1) {
                        cityCache = entity;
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
        // From level 2 back to 1 the cached city list is shown, and from 1 back to 0 the cached
        // province list; a missing cache triggers a fresh load for the new level. At level 0 the
        // activity closes without setting a result.
        if(level != 0) {
            level --;
            if(level == 0) {
                if(provinceCache != null) {
                    adapter.setData(provinceCache.data);
                }else{
                    loadList();
                }
            }else if(level == 1) {
                if(cityCache != null) {
                    adapter.setData(cityCache.data);
                }else{
                    loadList();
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
