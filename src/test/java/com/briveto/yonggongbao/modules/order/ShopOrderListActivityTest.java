/*
 * Drives the shop-order list reached from the 我的 tab, using the ShopAppTest helpers against the
 * server's store. The first test opens the list and reads one row's amount. It then opens that
 * order's detail and confirms receipt from the list, which sits under the detail screen. Finally
 * it checks the order's status and the buyer's balance in the store. The second test sets the
 * first order's price and quantity in the store before login, so the first load of the list and
 * detail already shows the totals being checked.
 */
package com.briveto.yonggongbao.modules.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.TextView;

import com.briveto.yonggongbao.R;
import com.briveto.yonggongbao.modules.main.MainActivity3;
import com.briveto.yonggongbao.modules.shop.ShopAppTest;

import org.junit.Test;

import java.math.BigDecimal;

public class ShopOrderListActivityTest extends ShopAppTest {

    /** The orders awaiting receipt from 我的, one order's detail, then receipt confirmed. */
    @Test
    public void detailThenConfirmReceipt() {
        login("zhangsan", "zhang123");
        MainActivity3 main = openWode();
        click(main, R.id.layout_fragment_wode_icon3);
        ShopOrderListActivity orders = next(main, ShopOrderListActivity.class);
        waitText(orders, "订单编号：YGB20240520100000701");
        // 恒温花洒 must not be anywhere on the list screen, while 防滑地砖 has its own row with its
        // amount.
        assertFalse(screen(orders).contains("恒温花洒"));
        View row = rowWith(orders.findViewById(R.id.base_listview), "防滑地砖");
        assertEquals("￥ 450.0元", ((TextView) row.findViewById(R.id.item_shoporderitem_money)).getText().toString());

        clickText(orders, "防滑地砖");
        ShopOrderDetailActivity detail = next(orders, ShopOrderDetailActivity.class);
        waitText(detail, "SF1234567890");
        assertEquals("北京市北京市东城区东直门南大街2号", text(detail, R.id.layout_order_detail_shr_address));
        assertEquals("顺丰速运", text(detail, R.id.layout_order_detail_wl_company));

        // The confirm button is pressed on the list, not the detail. Once the success toast shows,
        // the list reloads and shows its empty text.
        clickText(orders, "确认收货");
        waitFor(() -> "确认收货成功".equals(toast()));
        waitText(orders, "您还没有待收货订单");
        // The store's first order now holds status 3. The user with id 3 ends with a balance of
        // exactly 1460, compared with compareTo so that a different scale would still match.
        assertEquals("3", server.store().orders().get(0).status);
        assertEquals(0, new BigDecimal("1460").compareTo(server.store().userById("3").money));
    }

    /** An order's totals, in the list and on its detail, are its price times its quantity to the cent. */
    @Test
    public void totalsAreExact() {
        // The store is changed before login, so no reload is needed: 19.90 times 3 is 59.70, which
        // the list and the detail both show as 59.7.
        server.store().orders().get(0).price = new BigDecimal("19.90");
        server.store().orders().get(0).num = 3;
        login("zhangsan", "zhang123");
        MainActivity3 main = openWode();
        click(main, R.id.layout_fragment_wode_icon3);
        ShopOrderListActivity orders = next(main, ShopOrderListActivity.class);
        waitText(orders, "防滑地砖");
        View row = rowWith(orders.findViewById(R.id.base_listview), "防滑地砖");
        assertEquals("￥ 59.7元", ((TextView) row.findViewById(R.id.item_shoporderitem_money)).getText().toString());

        clickText(orders, "防滑地砖");
        ShopOrderDetailActivity detail = next(orders, ShopOrderDetailActivity.class);
        waitText(detail, "SF1234567890");
        assertEquals("￥ 59.7", text(detail, R.id.layout_order_detail_money_total));
        assertEquals("共3件商品,合计￥59.7元", text(detail, R.id.layout_order_detail_order_spxx));
    }
}
