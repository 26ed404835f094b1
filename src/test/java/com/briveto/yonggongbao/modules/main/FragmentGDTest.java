/*
 * Exercises the 工单 tab: its first list, the map reached from the floating button, a marker leading
 * to an order's detail, a search that finds nothing, the right-hand drawer, and paging by pulling
 * up. The second test adds orders to the server's store before the main screen opens, so the first
 * load of the tab already sees them.
 */
package com.briveto.yonggongbao.modules.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;

import backend.Store;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.briveto.yonggongbao.R;
import com.briveto.yonggongbao.modules.gongdan.GDMapActivity;
import com.briveto.yonggongbao.modules.gongdan.GongdanDetailUngotActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;

public class FragmentGDTest extends DiscoveryTest {

    @Test
    public void theAreasOrdersShowOnListAndMapOpenTheirDetailAndASearchCanFindNone() {
        MainActivity3 main = openMain();
        clickText(main, "工单");
        View gd = tab(main, R.id.layout_home_fragment_gd);
        waitFor(() -> rows(gd).contains("刷墙翻新"));
        // 水管维修 is in the store but absent from this first list, which shows the tab narrows its
        // rows before any filter is picked.
        assertFalse(rows(gd).contains("水管维修"));

        click(gd, R.id.layout_fws_frg_float_btn);
        GDMapActivity map = next(main, GDMapActivity.class);
        BaiduMap baidu = ((MapView) map.findViewById(R.id.mmap)).getMap();
        waitFor(() -> baidu.getMarkers().size() == 2);
        baidu.getOnMarkerClickListener().onMarkerClick(baidu.getMarkers().get(1));
        GongdanDetailUngotActivity detail = next(map, GongdanDetailUngotActivity.class);
        waitFor(() -> texts(detail.getWindow().getDecorView()).contains("刷墙翻新"));

        type(main, R.id.layout_search_title_close_search_edt, "搬家");
        click(main, R.id.layout_search_title_close_search_btn);
        waitFor(() -> rows(gd).isEmpty() && texts(gd).contains("暂无数据"));

        click(gd, R.id.layout_woyaojiedan_cehua);
        // settle runs between the click and the check, so the drawer's state is read after its
        // opening has run.
        settle(gd);
        assertEquals(true, ((DrawerLayout) gd).isDrawerOpen(Gravity.RIGHT));
    }

    @Test
    public void pullingUpLoadsTheNextPageUntilThereIsNoMore() {
        // Eleven orders share the owner, area and three types. They are seeded under the store's
        // monitor, each with a distinct id from 900 to 910 and a time whose minute rises with i,
        // from 10 to 20.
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
        clickText(main, "工单");
        View gd = tab(main, R.id.layout_home_fragment_gd);
        PullToRefreshListView list = gd.findViewById(R.id.base_listview);
        ListView rows = list.getRefreshableView();
        // Eleven seeded orders plus one order already in the store that also matches make twelve
        // rows. The first page shows ten and one pull up adds the last two. A further pull only
        // raises the toast, and the count stays at twelve.
        waitFor(() -> rowCount(rows) == 10);
        pullUp(list);
        waitFor(() -> rowCount(rows) == 12);
        pullUp(list);
        waitFor(() -> "没有更多数据了".equals(toast()));
        assertEquals(12, rowCount(rows));
    }
}
