/*
 * Drives the 服务商 tab of the main screen against the server's store. It checks the texts of the
 * provider list's row, then opens the map screen from the floating button and taps a marker to
 * reach that provider's detail. Finally it searches from the main title bar for a name that leaves
 * the list empty.
 */
package com.briveto.yonggongbao.modules.main;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.briveto.yonggongbao.R;
import com.briveto.yonggongbao.modules.fuwushang.FWSMapActivity;
import com.briveto.yonggongbao.modules.fuwushang.FuwushangDetailActivity;

import org.junit.Test;

import java.util.Arrays;

public class FragmentFWSTest extends DiscoveryTest {

    @Test
    public void theAreasProvidersShowWithDistanceOnListAndMapOpenTheirDetailAndASearchCanFindNone() {
        MainActivity3 main = openMain();
        clickText(main, "服务商");
        View fws = tab(main, R.id.layout_home_fragment_fws);
        waitFor(() -> rows(fws).contains("李师傅"));
        // The whole row is compared as one list of texts, so any change to the order of its
        // fields, to the rating format or to the distance format fails here.
        assertEquals(Arrays.asList("李师傅", "空闲", "评分", "4.00", "装修", "北京市东城区东直门南大街1号", "3.0km", "派单"),
                rows(fws));

        click(fws, R.id.layout_fws_frg_float_btn);
        FWSMapActivity map = next(main, FWSMapActivity.class);
        BaiduMap baidu = ((MapView) map.findViewById(R.id.mmap)).getMap();
        waitFor(() -> baidu.getMarkers().size() == 2);
        baidu.getOnMarkerClickListener().onMarkerClick(baidu.getMarkers().get(1));
        FuwushangDetailActivity detail = next(map, FuwushangDetailActivity.class);
        waitFor(() -> texts(detail.getWindow().getDecorView()).toString().contains("东直门南大街1号"));

        type(main, R.id.layout_search_title_close_search_edt, "王五");
        click(main, R.id.layout_search_title_close_search_btn);
        waitFor(() -> rows(fws).isEmpty() && texts(fws).contains("暂无数据"));
    }
}
