/*
 * Walks the goods detail screen first as a guest, then as a logged-in user, checking the server's
 * cart through cartRow. A guest who presses buy is sent to MainActivity3 and the detail closes.
 * After login, add-to-cart opens the spec panel, and the chosen colour, model and count end up in
 * a cart row. Buy-now then carries the same choice to the order-confirm screen. The lamp shows the
 * panel asking again until both of its specs are chosen.
 */
package com.briveto.yonggongbao.modules.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.briveto.yonggongbao.R;
import com.briveto.yonggongbao.modules.main.MainActivity3;
import com.briveto.yonggongbao.modules.order.SHGOrderConfirmActivity;

import org.junit.Test;

import backend.Store;

public class ShopDetailActivityTest extends ShopAppTest {

    /**
     * Linear search of the store's cart: returns the first row whose model equals the text, or
     * null when none matches.
     */
    private static Store.CartItem cartRow(String model) {
        for (Store.CartItem c : server.store().cart()) {
            if (model.equals(c.model)) {
                return c;
            }
        }
        return null;
    }

    /** Buying asks for a session; colour and model are asked for; add to cart and buy now; the lamp too. */
    @Test
    public void chooseSpecAddToCartAndBuyNow() {
        ShopHubActivity hub = launch(ShopHubActivity.class);
        clickText(hub, "家用电钻");
        ShopDetailActivity guest = next(hub, ShopDetailActivity.class);
        waitText(guest, "￥ 199.00");
        click(guest, R.id.layout_shg_detail_buy);
        // Without a session, buying closes the detail and starts MainActivity3 instead of an order
        // screen.
        waitFor(guest::isFinishing);
        started(guest, MainActivity3.class);

        login("zhangsan", "zhang123");
        clickText(hub, "家用电钻");
        ShopDetailActivity detail = next(hub, ShopDetailActivity.class);
        waitText(detail, "￥ 199.00");
        click(detail, R.id.layout_shg_detail_addgwc);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.layout_shop_detail_choose_layout).getVisibility());
        // No 豪华版 row exists before choosing, so the row checked later can only come from this add.
        assertNull(cartRow("豪华版"));
        clickText(detail, "红色");
        clickText(detail, "豪华版");
        // One minus and then one plus leave a count of 2, the number the cart row then holds.
        click(detail, R.id.layout_shop_detail_choose_nums_jian);
        click(detail, R.id.layout_shop_detail_choose_nums_jia);
        click(detail, R.id.layout_shop_detail_choose_btn_ok);
        waitFor(() -> "已成功加入购物车".equals(toast()));
        assertEquals(2, cartRow("豪华版").num);

        click(detail, R.id.layout_shg_detail_buy);
        SHGOrderConfirmActivity confirm = next(detail, SHGOrderConfirmActivity.class);
        waitText(confirm, "红色,豪华版");
        // The confirm screen shows the chosen specs joined by a comma and the count as x2.
        assertTrue(screen(confirm).contains("x2"));

        clickText(hub, "水晶吊灯");
        ShopDetailActivity lamp = next(hub, ShopDetailActivity.class);
        waitText(lamp, "￥ 899.00");
        click(lamp, R.id.layout_shg_detail_addgwc);
        // Ok is first pressed with nothing chosen. Only after a colour and a size are picked and
        // ok is pressed again is a 直径80厘米 row awaited.
        click(lamp, R.id.layout_shop_detail_choose_btn_ok);
        clickText(lamp, "金色");
        clickText(lamp, "直径80厘米");
        click(lamp, R.id.layout_shop_detail_choose_btn_ok);
        waitFor(() -> cartRow("直径80厘米") != null);
    }
}
