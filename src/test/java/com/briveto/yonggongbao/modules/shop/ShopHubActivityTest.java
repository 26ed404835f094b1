/*
 * Browses the shop from the hub. The 建材 icon opens the category screen; its 全部 view and its side
 * drawer each lead to a goods list. The hub's search box opens a list for the typed text. Each
 * list is checked to show 防滑地砖 and not 家用电钻, or the reverse for the 电钻 search, so a filter that
 * let everything through would fail.
 */
package com.briveto.yonggongbao.modules.shop;

import static org.junit.Assert.assertFalse;

import android.view.View;

import com.briveto.yonggongbao.R;
import com.briveto.yonggongbao.modules.shop.fenlei.ShopFenleiChildHubActivity2;
import com.briveto.yonggongbao.modules.shop.fenlei.ShopFenleiHubActivity2;

import org.junit.Test;

public class ShopHubActivityTest extends ShopAppTest {

    /** The hub's icons and best sellers, a category down to its goods list, and a search. */
    @Test
    public void browseCategoriesAndSearch() {
        startAtMain();
        ShopHubActivity hub = launch(ShopHubActivity.class);
        waitText(hub, "防滑地砖");
        waitText(hub, "五金");

        clickText(hub, "建材");
        ShopFenleiHubActivity2 hub2 = next(hub, ShopFenleiHubActivity2.class);
        waitText(hub2, "瓷砖");
        waitText(hub2, "防滑地砖");
        assertFalse(screen(hub2).contains("家用电钻"));
        clickText(hub2, "全部");
        clickText(hub2, "查看全部");
        ShopListActivity all = next(hub2, ShopListActivity.class);
        waitText(all, "防滑地砖");
        assertFalse(screen(all).contains("家用电钻"));
        // Picking 瓷砖 fills the side drawer with its sub-kinds. The next click is scoped to the
        // drawer view, so 地砖 is looked for only there.
        clickText(hub2, "瓷砖");
        View drawer = hub2.findViewById(R.id.layout_fenlei_hub_cehua_listview);
        clickText(drawer, "地砖");
        ShopFenleiChildHubActivity2 child = next(hub2, ShopFenleiChildHubActivity2.class);
        waitText(child, "防滑地砖");
        clickText(child, "查看全部");
        ShopListActivity list = next(child, ShopListActivity.class);
        waitText(list, "防滑地砖");
        assertFalse(screen(list).contains("家用电钻"));

        // The search is typed on the hub, which is still alive under the screens opened above.
        type(hub, R.id.layout_search_title_search_edt, "电钻");
        click(hub, R.id.layout_search_title_search_btn);
        ShopListActivity found = next(hub, ShopListActivity.class);
        waitText(found, "家用电钻");
        assertFalse(screen(found).contains("防滑地砖"));
    }
}
