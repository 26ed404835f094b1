/*
 * Exercises the full goods list's sort tab, category filter and clear button. Order is judged by
 * where product names fall in the screen's joined text, through before. Sorting is checked by
 * price and by sales. The filter goes through ShopFenleiListActivity, whose result is handed back
 * to the list. Clearing restores the unfiltered list and the tab's 分类 label.
 */
package com.briveto.yonggongbao.modules.shop;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.briveto.yonggongbao.R;
import com.briveto.yonggongbao.modules.independent.ShopFenleiListActivity;

import org.junit.Test;

public class ShopListActivityTest extends ShopAppTest {

    /**
     * True only when both names are shown and the first occurs earlier in the text. A missing name
     * gives false, so waitFor keeps polling until the list has reloaded.
     */
    private static boolean before(Activity activity, String first, String second) {
        String shown = screen(activity);
        return shown.contains(first) && shown.contains(second) && shown.indexOf(first) < shown.indexOf(second);
    }

    /** The full goods list sorted by price and by sales, narrowed to a category, then cleared. */
    @Test
    public void sortFilterAndClear() {
        ShopHubActivity hub = launch(ShopHubActivity.class);
        click(hub, R.id.layout_shop_hub_list_more);
        ShopListActivity list = next(hub, ShopListActivity.class);
        waitText(list, "水晶吊灯");

        click(list, R.id.layout_shop_tab2);
        View sorts = list.findViewById(R.id.layout_shop_tag2_list_listview);
        clickText(sorts, "价格从高到低");
        // By price, 水晶吊灯 comes before 恒温花洒 and 家用电钻 before 防滑地砖; by sales, both pairs are
        // reversed.
        waitFor(() -> before(list, "水晶吊灯", "恒温花洒") && before(list, "家用电钻", "防滑地砖"));
        click(list, R.id.layout_shop_tab2);
        clickText(sorts, "销量从高到低");
        waitFor(() -> before(list, "防滑地砖", "家用电钻") && before(list, "恒温花洒", "水晶吊灯"));

        click(list, R.id.layout_shop_tab1);
        ShopFenleiListActivity picker = next(list, ShopFenleiListActivity.class);
        clickText(picker, "五金");
        clickText(picker, "电动工具");
        clickText(picker, "电钻");
        // The picker's result is handed back to the list, which reloads with the chosen sub-kind
        // and shows 电钻 on the first tab.
        returnResult(list, picker);
        waitFor(() -> !screen(list).contains("防滑地砖"));
        waitText(list, "家用电钻");
        assertTrue(find(list.findViewById(R.id.layout_shop_tab1), "电钻") != null);

        click(list, R.id.layout_shop_tab_clear_sx);
        waitText(list, "防滑地砖");
        // 恒温花洒 before 水晶吊灯 is the order the sales sort gave above.
        assertTrue(before(list, "恒温花洒", "水晶吊灯"));
        assertTrue(find(list.findViewById(R.id.layout_shop_tab1), "分类") != null);
    }
}
