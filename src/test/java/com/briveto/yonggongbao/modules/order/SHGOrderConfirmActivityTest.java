package com.briveto.yonggongbao.modules.order;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.briveto.yonggongbao.R;
import com.briveto.yonggongbao.modules.independent.ApiRequests;
import com.briveto.yonggongbao.modules.independent.ChargeTypeDialogActivity;
import com.briveto.yonggongbao.modules.independent.PayInputActivityDialog;
import com.briveto.yonggongbao.modules.main.GWCActivity;
import com.briveto.yonggongbao.modules.shop.ShopAppTest;
import com.briveto.yonggongbao.modules.user.AddressManageListActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.math.BigDecimal;

import backend.Store;

public class SHGOrderConfirmActivityTest extends ShopAppTest {

    /** The cart holding the tiles just added, checked out alone. */
    private static SHGOrderConfirmActivity checkOutTiles() {
        send(ApiRequests.addCart("浅灰", "600x600", "2", "551", "501", true));
        GWCActivity cart = launch(GWCActivity.class);
        View list = cart.findViewById(R.id.base_listview);
        waitText(cart, "防滑地砖");
        if (find(list, "家用电钻") != null) {
            rowWith(list, "家用电钻").findViewById(R.id.item_gwc_shop_checkbox_layout).performClick();
        }
        click(cart, R.id.layout_fragmentgwc_foot_buy);
        return next(cart, SHGOrderConfirmActivity.class);
    }

    private static void payWith(SHGOrderConfirmActivity confirm, String password) {
        click(confirm, R.id.layout_pay_confirm_pay);
        Intent asked = shadowOf(confirm).getNextStartedActivityForResult().intent;
        PayInputActivityDialog keypad = launch(PayInputActivityDialog.class, asked);
        for (char digit : password.toCharArray()) {
            tap(keypad, String.valueOf(digit));
        }
        shadowOf(confirm).receiveResult(asked, shadowOf(keypad).getResultCode(), shadowOf(keypad).getResultIntent());
    }

    /** J40: another address with its postage, a wrong pay password refused, then paid from the balance. */
    @Test
    public void chooseAddressAndPayFromBalance() {
        login("zhangsan", "zhang123");
        SHGOrderConfirmActivity confirm = checkOutTiles();
        waitText(confirm, "收货人: 张三");
        waitText(confirm, "(运费 10.00元)");
        assertEquals("100.0", text(confirm, R.id.layout_pay_confirm_money_more));

        click(confirm, R.id.layout_shg_order_confirm_address);
        AddressManageListActivity chooser = next(confirm, AddressManageListActivity.class);
        waitText(chooser, "山东省济南市历下区泉城路100号");
        tap(chooser, "山东省济南市历下区泉城路100号");
        shadowOf(confirm).receiveResult(chooser.getIntent(), shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        waitText(confirm, "山东省济南市历下区泉城路100号");
        waitFor(() -> "100.0".equals(text(confirm, R.id.layout_pay_confirm_money_more)));

        click(confirm, R.id.layout_pay_confirm_yue);
        payWith(confirm, "654321");
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals("提交失败!支付密码错误", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        payWith(confirm, "123456");
        waitFor(() -> "支付成功!".equals(toast()));
        ShopOrderListActivity orders = next(confirm, ShopOrderListActivity.class);
        waitText(orders, "防滑地砖");
        waitText(orders, "待发货订单");
        assertEquals(0, new BigDecimal("400").compareTo(server.store().userById("1").money));
        Store.Order placed = server.store().orders().get(server.store().orders().size() - 1);
        assertEquals("1", placed.status);
        assertEquals("泉城路100号", placed.detail);
        assertEquals(1, server.store().cart().size());
    }

    /** A total above the balance offers a top-up instead of the keypad. */
    @Test
    public void shortBalanceOffersTopUp() {
        login("zhaoliu", "zhaoliu123");
        send(ApiRequests.addAddress("赵六", "110000", "110100", "110105", "建国路1号", "13800000004"));
        SHGOrderConfirmActivity confirm = checkOutTiles();
        waitText(confirm, "收货人: 赵六");
        waitText(confirm, "(运费 10.00元)");
        click(confirm, R.id.layout_pay_confirm_yue);
        click(confirm, R.id.layout_pay_confirm_pay);
        ShadowAlertDialog prompt = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("余额不足，是否前往存入?", prompt.getMessage().toString());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(ChargeTypeDialogActivity.class.getName(),
                shadowOf(confirm).getNextStartedActivity().getComponent().getClassName());
    }
}
