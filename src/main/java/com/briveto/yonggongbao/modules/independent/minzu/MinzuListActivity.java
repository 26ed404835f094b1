/*
 * Shows a fixed list of ethnicity names in the shared normal-list layout and returns the tapped
 * name. The caller opens the screen with startForResult and reads the name in onActivityResult
 * under its own request code.
 */
package com.briveto.yonggongbao.modules.independent.minzu;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.briveto.yonggongbao.R;
import com.briveto.yonggongbao.base.BaseActivity;
import com.briveto.yonggongbao.views.TitleBar;

/**
 * Ethnicity picker. The chosen name is returned as a String under "INTENT_ENTITY"; "不限" means no
 * restriction.
 */
public class MinzuListActivity extends BaseActivity {

    /**
     * Index 0 is the no-restriction entry. The adapter is built from this same array, so a list
     * position is also the index into it.
     */
    private static final String[] NAMES = {"不限",
            "汉族", "蒙古族", "回族", "藏族", "维吾尔族", "苗族", "彝族", "壮族", "布依族", "朝鲜族",
            "满族", "侗族", "瑶族", "白族", "土家族", "哈尼族", "哈萨克族", "傣族", "黎族", "傈僳族",
            "佤族", "畲族", "高山族", "拉祜族", "水族", "东乡族", "纳西族", "景颇族", "柯尔克孜族", "土族",
            "达斡尔族", "仫佬族", "羌族", "布朗族", "撒拉族", "毛南族", "仡佬族", "锡伯族", "阿昌族", "普米族",
            "塔吉克族", "怒族", "乌孜别克族", "俄罗斯族", "鄂温克族", "德昂族", "保安族", "裕固族", "京族", "塔塔尔族",
            "独龙族", "鄂伦春族", "赫哲族", "门巴族", "珞巴族", "基诺族"};

    public static void startForResult(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, MinzuListActivity.class), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_normal_list);

        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle("选择民族");

        ListView listView = (ListView) findViewById(R.id.layout_normal_list);
        listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, NAMES));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The launching intent carries the name back. If the screen is closed with back
                // instead, no result is set and the caller gets RESULT_CANCELED.
                setResult(RESULT_OK, getIntent().putExtra("INTENT_ENTITY", NAMES[position]));
                finish();
            }
        });
    }
}
