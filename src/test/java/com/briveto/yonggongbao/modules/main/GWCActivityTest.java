/*
 * Drives the cart screen reached from the 我的 tab. As zhangsan, tiles are added through the API;
 * then quantities change, rows are checked and unchecked, a row is removed after a confirmation,
 * and checkout proceeds to order confirmation. The footer price is read after each step, and num
 * reads the server's cart to see that quantity changes are stored.
 */
package com.briveto.yonggongbao.modules.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.briveto.yonggongbao.R;
import com.briveto.yonggongbao.modules.independent.ApiRequests;
import com.briveto.yonggongbao.modules.order.SHGOrderConfirmActivity;
import com.briveto.yonggongbao.modules.shop.ShopAppTest;

import org.junit.Test;

import backend.Store;

public class GWCActivityTest extends ShopAppTest {

    /**
     * Scans the server's cart for the row with this id and returns its quantity, or 0 when no row
     * matches.
     */
    private static int num(String cartId) {
        for (Store.CartItem c : server.store().cart()) {
            if (c.id.equals(cartId)) {
                return c.num;
            }
        }
        return 0;
    }

    private GWCActivity openCart() {
        login("zhangsan", "zhang123");
        // Adds two of the tiles in 浅灰 and 600x600 before the screen opens, so the cart lists the
        // tiles beside the drill.
        call(ApiRequests.addCart("浅灰", "600x600", "2", "551", "501", true));
        MainActivity3 main = openWode();
        click(main, R.id.layout_fragment_wode_gwc_title);
        GWCActivity cart = next(main, GWCActivity.class);
        waitText(cart, "防滑地砖");
        waitText(cart, "家用电钻");
        return cart;
    }

    /** The cart from 我的: quantity, removal with its confirmation, then to checkout. */
    @Test
    public void editRemoveAndCheckOut() {
        GWCActivity cart = openCart();
        View list = cart.findViewById(R.id.base_listview);
        assertEquals("289.0", text(cart, R.id.layout_fragmentgwc_foot_price));
        View row = rowWith(list, "家用电钻");
        // In the drill's row, the name view is laid out wider than the delete button.
        assertTrue(row.findViewById(R.id.item_gwc_shop_name).getWidth() > row.findViewById(R.id.item_gwc_shop_delete).getWidth());

        rowWith(list, "家用电钻").findViewById(R.id.item_gwc_shop_nums_plus).performClick();
        // Worked totals: one drill at 199 plus the tiles at 90 gives 289.0, a second drill gives
        // 488.0, and removing the tiles leaves 398.0 for two drills.
        assertEquals("488.0", text(cart, R.id.layout_fragmentgwc_foot_price));
        waitFor(() -> num("601") == 2);

        rowWith(list, "防滑地砖").findViewById(R.id.item_gwc_shop_delete).performClick();
        confirm("确定将该商品从购物车中移除吗?");
        waitFor(() -> "删除成功!".equals(toast()));
        waitFor(() -> !screen(cart).contains("防滑地砖"));
        assertEquals(1, server.store().cart().size());
        assertEquals("398.0", text(cart, R.id.layout_fragmentgwc_foot_price));

        click(cart, R.id.layout_fragmentgwc_foot_buy);
        SHGOrderConfirmActivity confirm = next(cart, SHGOrderConfirmActivity.class);
        waitText(confirm, "家用电钻");
        assertTrue(screen(confirm).contains("x2"));
    }

    /** The total counts the checked rows alone, each at price × quantity; with none checked there is no checkout. */
    @Test
    public void totalOfCheckedRows() {
        GWCActivity cart = openCart();
        View list = cart.findViewById(R.id.base_listview);
        View tiles = rowWith(list, "防滑地砖");
        tiles.findViewById(R.id.item_gwc_shop_checkbox_layout).performClick();
        assertEquals("199.0", text(cart, R.id.layout_fragmentgwc_foot_price));
        tiles.findViewById(R.id.item_gwc_shop_nums_minus).performClick();
        // With the tiles unchecked, minus takes them from two to one but leaves the total at
        // 199.0. Checking them again adds one tile at 45, for 244.0.
        assertEquals("199.0", text(cart, R.id.layout_fragmentgwc_foot_price));
        tiles.findViewById(R.id.item_gwc_shop_checkbox_layout).performClick();
        assertEquals("244.0", text(cart, R.id.layout_fragmentgwc_foot_price));
        View drill = rowWith(list, "家用电钻");
        drill.findViewById(R.id.item_gwc_shop_nums_minus).performClick();
        // Minus on the drill at one shows no drop in the total, which stays 244.0.
        assertEquals("244.0", text(cart, R.id.layout_fragmentgwc_foot_price));

        click(cart, R.id.layout_fragmentgwc_foot_checkbox_all_parent);
        assertEquals("0.0", text(cart, R.id.layout_fragmentgwc_foot_price));
        click(cart, R.id.layout_fragmentgwc_foot_buy);
        assertEquals("请选择要购买的商品!", toast());
        // With nothing checked, buy only raises the toast and starts no activity. Checking all
        // again restores 244.0.
        assertEquals(null, shadowOf(cart).getNextStartedActivity());
        click(cart, R.id.layout_fragmentgwc_foot_checkbox_all_parent);
        assertEquals("244.0", text(cart, R.id.layout_fragmentgwc_foot_price));
    }
}
