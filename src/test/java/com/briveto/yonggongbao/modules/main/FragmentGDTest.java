package com.briveto.yonggongbao.modules.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;

import android.widget.ListView;

import backend.Store;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.briveto.yonggongbao.R;
import com.briveto.yonggongbao.modules.categorylist.CategoryActivity;
import com.briveto.yonggongbao.modules.categorylist.ProvinceCategoryActivity;
import com.briveto.yonggongbao.modules.gongdan.GDMapActivity;
import com.briveto.yonggongbao.modules.gongdan.GongdanDetailUngotActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

public class FragmentGDTest extends DiscoveryTest {

    @Test
    public void areaOrdersOnListAndMapOpenTheirDetailAndSearchCanFindNone() {
        MainActivity3 main = openMain();
        tap(main.getWindow().getDecorView(), "工单");
        View gd = tab(main, R.id.layout_home_fragment_gd);
        waitFor(() -> rows(gd).contains("刷墙翻新"));
        assertFalse(rows(gd).contains("水管维修"));

        clickIn(gd, R.id.layout_fws_frg_float_btn);
        GDMapActivity map = next(main, GDMapActivity.class);
        BaiduMap baidu = ((MapView) map.findViewById(R.id.mmap)).getMap();
        waitFor(() -> baidu.getMarkers().size() == 2);
        baidu.getOnMarkerClickListener().onMarkerClick(baidu.getMarkers().get(1));
        GongdanDetailUngotActivity detail = next(map, GongdanDetailUngotActivity.class);
        waitFor(() -> texts(detail.getWindow().getDecorView()).contains("刷墙翻新"));

        type(main, R.id.layout_search_title_close_search_edt, "搬家");
        click(main, R.id.layout_search_title_close_search_btn);
        waitFor(() -> rows(gd).isEmpty() && texts(gd).contains("暂无数据"));
    }

    @Test
    public void areaSortIndustryDrawerAndClearDecideTheOrdersShown() {
        MainActivity3 main = openMain();
        tap(main.getWindow().getDecorView(), "工单");
        View gd = tab(main, R.id.layout_home_fragment_gd);
        waitFor(() -> rows(gd).contains("刷墙翻新"));

        // areas: every district of 北京市
        clickIn(gd, R.id.layout_woyaojiedan_tab4);
        ProvinceCategoryActivity areas = pick(main, ProvinceCategoryActivity.class);
        waitFor(() -> texts(areas.getWindow().getDecorView()).contains("东城区"));
        tap(areas.getWindow().getDecorView(), "全选");
        finishPicker(main, areas);
        waitFor(() -> names(gd).equals(Arrays.asList("搬家工人", "水管维修", "刷墙翻新")));

        clickIn(gd, R.id.layout_woyaojiedan_tab1);
        waitFor(() -> texts(gd).contains("价格从低到高"));
        tap(gd, "价格从低到高");
        waitFor(() -> names(gd).equals(Arrays.asList("水管维修", "刷墙翻新", "搬家工人")));

        clickIn(gd, R.id.layout_woyaojiedan_tab3);
        CategoryActivity industry = pick(main, CategoryActivity.class);
        waitFor(() -> texts(industry.getWindow().getDecorView()).contains("刷墙"));
        tap(industry.getWindow().getDecorView(), "刷墙");
        finishPicker(main, industry);
        waitFor(() -> names(gd).equals(Arrays.asList("刷墙翻新")));

        clickIn(gd, R.id.layout_woyaojiedan_cehua);
        waitFor(() -> ((DrawerLayout) gd).isDrawerOpen(Gravity.RIGHT));
        clickIn(gd, R.id.layout_drawer_sort_xb_nv);
        clickIn(gd, R.id.layout_drawer_sort_ok);

        // 清除 drops the sort (and the keyword), not the industry and areas picked
        clickIn(gd, R.id.layout_woyaojiedan_clear);
        waitFor(() -> names(gd).equals(Arrays.asList("刷墙翻新")));
    }

    @Test
    public void pullingUpLoadsTheNextPageUntilThereIsNoMore() {
        synchronized (server.store()) {
            for (int i = 0; i < 11; i++) {
                Store.Need n = new Store.Need();
                n.id = String.valueOf(900 + i);
                n.uid = "1";
                n.name = "刷墙" + i;
                n.price = "100";
                n.needType = "1";
                n.needType2 = "11";
                n.needType3 = "111";
                n.province = "110000";
                n.city = "110100";
                n.area = "110101";
                n.time = "2024-07-01 10:" + (10 + i) + ":00";
                server.store().needs().add(n);
            }
        }
        MainActivity3 main = openMain();
        tap(main.getWindow().getDecorView(), "工单");
        View gd = tab(main, R.id.layout_home_fragment_gd);
        PullToRefreshListView list = gd.findViewById(R.id.base_listview);
        waitFor(() -> count(list) == 10);
        pullUp(list);
        waitFor(() -> count(list) == 12);
        pullUp(list);
        waitFor(() -> "没有更多数据了".equals(toast()));
        assertEquals(12, count(list));
    }

    private static int count(PullToRefreshListView list) {
        ListView v = list.getRefreshableView();
        return v.getAdapter() == null ? 0 : v.getAdapter().getCount() - v.getHeaderViewsCount() - v.getFooterViewsCount();
    }

    private static <T extends Activity> T pick(MainActivity3 main, Class<T> type) {
        return next(main, type);
    }

    /** Back (or 完成) in the picker, then 保存 in its dialog; the result goes back to the main screen. */
    private static void finishPicker(MainActivity3 main, Activity picker) {
        Intent request = new Intent(picker.getIntent());
        picker.onBackPressed();
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "保存");
        assertTrue(picker.isFinishing());
        shadowOf(main).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    private static java.util.List<String> names(View gd) {
        java.util.List<String> out = new java.util.ArrayList<>();
        for (String s : rows(gd)) {
            if (Arrays.asList("搬家工人", "水管维修", "刷墙翻新", "门窗维修", "灯具安装").contains(s)) {
                out.add(s);
            }
        }
        return out;
    }
}
