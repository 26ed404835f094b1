/*
 * Covers recharging the wallet. The WeChat path runs from the balance screen through the server's
 * prepay order, WeChat's result screen and the server's paid notice, until the balance grows. The
 * Alipay path runs the dialog's input checks and then gets an unfinished payment. Both tests read
 * the charge orders and balances from the in-process server's store.
 */
package com.briveto.yonggongbao.modules.independent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.briveto.yonggongbao.AppTest;
import com.briveto.yonggongbao.App;
import com.briveto.yonggongbao.R;
import com.briveto.yonggongbao.modules.user.YueActivity;
import com.briveto.yonggongbao.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayResp;

import java.math.BigDecimal;

import backend.Store;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class ChargeTypeDialogActivityTest extends AppTest {

    /** 余额 → 充值 with WeChat; WeChat reports it paid, its server notice credits it, the balance grows. */
    @Test
    public void rechargeWithWechat() {
        login("zhangsan", "zhang123");
        // Built with a controller rather than launch so the test can pause the balance screen and
        // later resume it. The awaited new balance is read only after that resume.
        ActivityController<YueActivity> controller = Robolectric.buildActivity(YueActivity.class).setup();
        YueActivity yue = controller.get();
        waitFor(() -> "500.00".equals(text(yue, R.id.layout_wallet_money)));
        click(yue, R.id.layout_yue_chongzhi_parent);
        controller.pause();
        ChargeTypeDialogActivity charge = next(yue, ChargeTypeDialogActivity.class);
        type(charge, R.id.layout_charge_type_amount, "100");
        click(charge, R.id.layout_charge_type_wechat);
        click(charge, R.id.layout_charge_type_ok);
        // Both the server's charge order and the app's prepay id must exist before the checks. The
        // next lines show the prepay id is that order's id.
        waitFor(() -> !server.store().charges().isEmpty() && !App.prepayId.isEmpty());
        Store.Charge order = server.store().charges().get(0);
        assertEquals(order.id, App.prepayId);
        assertEquals("微信APP存入", order.subject);

        // WeChat ends the payment on its result screen
        WXPayEntryActivity result = next(charge, WXPayEntryActivity.class);
        PayResp paid = new PayResp();
        // errCode 0 is WeChat's success code.
        paid.errCode = 0;
        result.onResp(paid);
        waitFor(charge::isFinishing);
        assertEquals("支付成功!", toast());

        // The credit arrives with the server's paid notice, marked here after the app has already
        // reported success. 500 + 100 gives the 600.00 awaited below.
        server.markChargePaid(order.id);
        controller.resume();
        waitFor(() -> "600.00".equals(text(yue, R.id.layout_wallet_money)));
    }

    /** Alipay answers unpaid: the dialog stays, the order stays unpaid and the balance as it was. */
    @Test
    public void rechargeStaysUnpaid() {
        login("zhangsan", "zhang123");
        ChargeTypeDialogActivity charge = launch(ChargeTypeDialogActivity.class);
        // The checks run in order, each with its own toast: the amount first, then the payment
        // method.
        click(charge, R.id.layout_charge_type_ok);
        assertEquals("请输入存入金额", toast());
        type(charge, R.id.layout_charge_type_amount, "50");
        click(charge, R.id.layout_charge_type_ok);
        assertEquals("请选择支付方式", toast());
        click(charge, R.id.layout_charge_type_alipay);
        click(charge, R.id.layout_charge_type_ok);
        waitFor(() -> "支付未完成".equals(toast()));
        assertFalse(charge.isFinishing());
        assertEquals("支付宝APP存入", server.store().charges().get(0).subject);
        assertFalse(server.store().charges().get(0).paid);
        // The unpaid order has left zhangsan's balance at its starting 500.
        assertEquals(0, new BigDecimal("500").compareTo(server.store().user("zhangsan").money));
    }
}
