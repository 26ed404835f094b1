/*
 * Shows a fixed screen of four image-and-label grids under the title "装修攻略", with no network or
 * user input involved. onCreate sets the layout first and then calls initViews, which finds each
 * grid and gives it its own ShopAdAdapter. It then builds four hard-coded lists of
 * ShopAdListEntity, each pairing a mipmap drawable with a label. Grid N receives list N, drawn
 * from the wN_ resources, and the lists hold 8, 7, 12 and 10 entries.
 */
package com.briveto.yonggongbao.modules.shop;

import android.os.Bundle;

import com.briveto.yonggongbao.R;
import com.briveto.yonggongbao.base.BaseActivity;
import com.briveto.yonggongbao.entity.ShopAdListEntity;
import com.briveto.yonggongbao.views.CustomNoScrollGridView;
import com.briveto.yonggongbao.views.TitleBar;

import java.util.ArrayList;

public class ShopAdActivity extends BaseActivity {

    TitleBar titleBar;
    /**
     * Each grid is paired with the adapter of the same number; grid1 shows adapter1 and so on, and
     * no adapter is shared.
     */
    CustomNoScrollGridView grid1, grid2, grid3, grid4;
    ShopAdAdapter adapter1, adapter2, adapter3, adapter4;

    /**
     * Needs the layout already set, because every view here is looked up with findViewById.
     * Adapters are attached before their data is passed in through setData.
     */
    private void initViews(){
        titleBar = findViewById(R.id.title_bar);
        titleBar.setTitle("装修攻略");
        grid1 = findViewById(R.id.layout_shop_ad_grid1);
        grid2 = findViewById(R.id.layout_shop_ad_grid2);
        grid3 = findViewById(R.id.layout_shop_ad_grid3);
        grid4 = findViewById(R.id.layout_shop_ad_grid4);

        adapter1 = new ShopAdAdapter(this);
        adapter2 = new ShopAdAdapter(this);
        adapter3 = new ShopAdAdapter(this);
        adapter4 = new ShopAdAdapter(this);

        grid1.setAdapter(adapter1);
        grid2.setAdapter(adapter2);
        grid3.setAdapter(adapter3);
        grid4.setAdapter(adapter4);

        // Every entry pairs a drawable id with its caption. Keeping the wN_k resource and its
        // label on one line keeps picture and text matched.
        ArrayList<ShopAdListEntity> list1 = new ArrayList<>();
        list1.add(new ShopAdListEntity(R.mipmap.w1_1,"中央空调"));
        list1.add(new ShopAdListEntity(R.mipmap.w1_2,"新风系统"));
        list1.add(new ShopAdListEntity(R.mipmap.w1_3,"地暖采暖"));
        list1.add(new ShopAdListEntity(R.mipmap.w1_4,"楼梯布局及设计"));
        list1.add(new ShopAdListEntity(R.mipmap.w1_5,"防盗门"));
        list1.add(new ShopAdListEntity(R.mipmap.w1_6,"阳台窗"));
        list1.add(new ShopAdListEntity(R.mipmap.w1_7,"供水水管"));
        list1.add(new ShopAdListEntity(R.mipmap.w1_8,"净水器"));
        adapter1.setData(list1);

        ArrayList<ShopAdListEntity> list2 = new ArrayList<>();
        list2.add(new ShopAdListEntity(R.mipmap.w2_1,"瓷砖铺设"));
        list2.add(new ShopAdListEntity(R.mipmap.w2_2,"集成吊顶安装"));
        list2.add(new ShopAdListEntity(R.mipmap.w2_3,"脱排油烟机"));
        list2.add(new ShopAdListEntity(R.mipmap.w2_4,"灶具"));
        list2.add(new ShopAdListEntity(R.mipmap.w2_5,"燃气热水器"));
        list2.add(new ShopAdListEntity(R.mipmap.w2_6,"厨房水槽"));
        list2.add(new ShopAdListEntity(R.mipmap.w2_7,"橱柜"));
        adapter2.setData(list2);

        // This is the largest group, with twelve entries from w3_1 to w3_12.
        ArrayList<ShopAdListEntity> list3 = new ArrayList<>();
        list3.add(new ShopAdListEntity(R.mipmap.w3_1,"淋浴房"));
        list3.add(new ShopAdListEntity(R.mipmap.w3_2,"套装木门"));
        list3.add(new ShopAdListEntity(R.mipmap.w3_3,"厨卫移门"));
        list3.add(new ShopAdListEntity(R.mipmap.w3_4,"全屋定制家居"));
        list3.add(new ShopAdListEntity(R.mipmap.w3_5,"浴室柜"));
        list3.add(new ShopAdListEntity(R.mipmap.w3_6,"阳台洗衣机柜"));
        list3.add(new ShopAdListEntity(R.mipmap.w3_7,"地板及安装厚度"));
        list3.add(new ShopAdListEntity(R.mipmap.w3_8,"涂料"));
        list3.add(new ShopAdListEntity(R.mipmap.w3_9,"硅藻泥"));
        list3.add(new ShopAdListEntity(R.mipmap.w3_10,"墙纸"));
        list3.add(new ShopAdListEntity(R.mipmap.w3_11,"家具"));
        list3.add(new ShopAdListEntity(R.mipmap.w3_12,"沙发床垫"));
        adapter3.setData(list3);

        ArrayList<ShopAdListEntity> list4 = new ArrayList<>();
        list4.add(new ShopAdListEntity(R.mipmap.w4_1,"窗帘"));
        list4.add(new ShopAdListEntity(R.mipmap.w4_2,"坐便器"));
        list4.add(new ShopAdListEntity(R.mipmap.w4_3,"龙头花洒"));
        list4.add(new ShopAdListEntity(R.mipmap.w4_4,"美缝剂"));
        list4.add(new ShopAdListEntity(R.mipmap.w4_5,"卫浴五金"));
        list4.add(new ShopAdListEntity(R.mipmap.w4_6,"开关插座"));
        list4.add(new ShopAdListEntity(R.mipmap.w4_7,"强电箱空气开关"));
        list4.add(new ShopAdListEntity(R.mipmap.w4_8,"灯具"));
        list4.add(new ShopAdListEntity(R.mipmap.w4_9,"开荒保洁"));
        list4.add(new ShopAdListEntity(R.mipmap.w4_10,"甲醛治理"));

        adapter4.setData(list4);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before initViews, because without a content view the findViewById calls there
        // return null and the setTitle and setAdapter calls would fail.
        setContentView(R.layout.layout_shop_ad);
        initViews();
    }
}
