/*
 * Checks order confirmation for shop goods reached from the cart: address choice, postage, payment
 * from the balance with a wrong and then a right pay password, and the top-up offer when the
 * balance is short. After payment, the server's store is read for the new balance, the placed
 * order's status and address detail, and the cart that remains.
 */
package com.briveto.yonggongbao.modules.order;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.briveto.yonggongbao.R;
import com.briveto.yonggongbao.modules.independent.ApiRequests;
import com.briveto.yonggongbao.modules.independent.ChargeTypeDialogActivity;
import com.briveto.yonggongbao.modules.main.GWCActivity;
import com.briveto.yonggongbao.modules.shop.ShopAppTest;
import com.briveto.yonggongbao.modules.user.AddressManageListActivity;

import org.junit.Test;

import java.math.BigDecimal;

import backend.Store;

public class SHGOrderConfirmActivityTest extends ShopAppTest {

    /** The cart holding the tiles just added, checked out alone. */
    private static SHGOrderConfirmActivity checkOutTiles() {
        call(ApiRequests.addCart("浅灰", "600x600", "2", "551", "501", true));
        GWCActivity cart = launch(GWCActivity.class);
        View list = cart.findViewById(R.id.base_listview);
        waitText(cart, "防滑地砖");
        // The drill row is unchecked only when the cart lists it, so the helper also works for a
        // cart holding the tiles alone.
        if (find(list, "家用电钻") != null) {
            rowWith(list, "家用电钻").findViewById(R.id.item_gwc_shop_checkbox_layout).performClick();
        }
        click(cart, R.id.layout_fragmentgwc_foot_buy);
        return next(cart, SHGOrderConfirmActivity.class);
    }

    private static void payWith(SHGOrderConfirmActivity confirm, String password) {
        click(confirm, R.id.layout_pay_confirm_pay);
        pay(confirm, password);
    }

    /** Another address with its postage, a wrong pay password refused, then paid from the balance. */
    @Test
    public void chooseAddressAndPayFromBalance() {
        login("zhangsan", "zhang123");
        SHGOrderConfirmActivity confirm = checkOutTiles();
        waitText(confirm, "收货人: 张三");
        waitText(confirm, "(运费 10.00元)");
        // 100.0 is the tiles, two at 45, plus the 10.00 postage.
        assertEquals("100.0", text(confirm, R.id.layout_pay_confirm_money_more));

        click(confirm, R.id.layout_shg_order_confirm_address);
        AddressManageListActivity chooser = next(confirm, AddressManageListActivity.class);
        clickText(chooser, "山东省济南市历下区泉城路100号");
        returnResult(confirm, chooser);
        waitText(confirm, "山东省济南市历下区泉城路100号");
        // The other address keeps the same total of 100.0.
        waitFor(() -> "100.0".equals(text(confirm, R.id.layout_pay_confirm_money_more)));

        click(confirm, R.id.layout_pay_confirm_yue);
        payWith(confirm, "654321");
        // The wrong password is refused with a dialog; the same keypad route is then used again
        // with 123456.
        confirm("提交失败!支付密码错误");

        payWith(confirm, "123456");
        waitFor(() -> "支付成功!".equals(toast()));
        ShopOrderListActivity orders = next(confirm, ShopOrderListActivity.class);
        waitText(orders, "防滑地砖");
        waitText(orders, "待发货订单");
        // The balance is compared with compareTo, so a scale difference such as 400 against 400.00
        // still counts as equal.
        assertEquals(0, new BigDecimal("400").compareTo(server.store().userById("1").money));
        Store.Order placed = server.store().orders().get(server.store().orders().size() - 1);
        assertEquals("1", placed.status);
        // The placed order stores only the street part of the chosen address, without the
        // province, city and district.
        assertEquals("泉城路100号", placed.detail);
        // Only the tiles were checked out, so the drill stays in the cart.
        assertEquals(1, server.store().cart().size());
    }

    /** A total above the balance offers a top-up instead of the keypad. */
    @Test
    public void shortBalanceOffersTopUp() {
        login("zhaoliu", "zhaoliu123");
        // An address is added for zhaoliu through the API before the cart opens, and the
        // confirmation then shows him as receiver.
        call(ApiRequests.addAddress("赵六", "110000", "110100", "110105", "建国路1号", "13800000004"));
        SHGOrderConfirmActivity confirm = checkOutTiles();
        waitText(confirm, "收货人: 赵六");
        waitText(confirm, "(运费 10.00元)");
        click(confirm, R.id.layout_pay_confirm_yue);
        click(confirm, R.id.layout_pay_confirm_pay);
        confirm("余额不足，是否前往存入?");
        started(confirm, ChargeTypeDialogActivity.class);
    }
}
