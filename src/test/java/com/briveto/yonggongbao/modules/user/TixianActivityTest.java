/*
 * Tests withdrawing balance to a bank card. withdrawToCard enters from the balance screen and
 * picks a card through the card list opened for a result. It then types an amount, confirms,
 * enters the pay password and checks the balance and withdrawal record on the server.
 * withdrawChecks runs each amount rule from a table, then the cap at the balance, the fill-all
 * button and a wrong pay password. pickCard and enterPassword first check the request code of the
 * screen just started, so a wrong screen fails before any result is handed back.
 */
package com.briveto.yonggongbao.modules.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.briveto.yonggongbao.AppTest;
import com.briveto.yonggongbao.R;

import java.math.BigDecimal;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class TixianActivityTest extends AppTest {

    /** 余额 → 提现, a card picked from the list, an amount, the confirm dialog and the pay password. */
    @Test
    public void withdrawToCard() {
        login("zhangsan", "zhang123");
        YueActivity yue = launch(YueActivity.class);
        click(yue, R.id.layout_yue_tixina_parent);
        TixianActivity tixian = next(yue, TixianActivity.class);
        pickCard(tixian);
        assertEquals("张三 中国工商银行", text(tixian, R.id.layout_tixian_yhk_name));
        assertEquals("6222020200012345670", text(tixian, R.id.layout_tixian_yhk_code));

        type(tixian, R.id.layout_tixian_edt, "200");
        click(tixian, R.id.layout_tixian_btn);
        confirm("确定转出余额吗?请确认您的转出银行卡信息,余额一经转出概不负责");
        enterPassword(tixian, "123456");
        waitFor(tixian::isFinishing);
        assertEquals("余额转出申请已提交，预计24小时内到账。",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // Worked example: the seeded 500 balance less the 200 withdrawn leaves 300; compareTo
        // ignores BigDecimal scale, unlike equals.
        assertEquals(0, new BigDecimal("300").compareTo(server.store().user("zhangsan").money));
        assertEquals(1, server.store().withdrawals().size());
    }

    /** Each amount check with its message; the cap at the balance; a wrong pay password changes nothing. */
    @Test
    public void withdrawChecks() {
        login("zhangsan", "zhang123");
        TixianActivity tixian = launch(TixianActivity.class);
        assertEquals("可转出金额￥500.00", text(tixian, R.id.layout_tixian_can));
        // Submitting without a card is checked before any amount.
        click(tixian, R.id.layout_tixian_btn);
        assertEquals("请选择银行卡信息", toast());
        pickCard(tixian);

        // Empty, a lone dot and zero all count as no amount; 80 is below the 100 minimum; 120 and
        // 150.5 are not multiples of fifty.
        String[][] cases = {{"", "请输入转出金额"}, {".", "请输入转出金额"}, {"0", "请输入转出金额"}, {"80", "最小提现金额100元"},
                {"120", "请输入五十的倍数"}, {"150.5", "请输入五十的倍数"}};
        for (String[] c : cases) {
            type(tixian, R.id.layout_tixian_edt, c[0]);
            click(tixian, R.id.layout_tixian_btn);
            // The typed amount is the assertion message, so a failure names the case.
            assertEquals(c[0], c[1], toast());
        }
        // There is no click: typing 600, above the 500 balance, rewrites the field to the balance
        // at once.
        type(tixian, R.id.layout_tixian_edt, "600");
        assertEquals("500.00", text(tixian, R.id.layout_tixian_edt));

        type(tixian, R.id.layout_tixian_edt, "");
        click(tixian, R.id.layout_tixian_all);
        assertEquals("500.00", text(tixian, R.id.layout_tixian_edt));
        click(tixian, R.id.layout_tixian_btn);
        confirm("确定转出余额吗?请确认您的转出银行卡信息,余额一经转出概不负责");
        // The password differs from the one accepted in withdrawToCard.
        enterPassword(tixian, "654321");
        waitFor(() -> "支付密码错误".equals(toast()));
        assertFalse(tixian.isFinishing());
        // A wrong password leaves the balance at 500 and records no withdrawal.
        assertEquals(0, new BigDecimal("500").compareTo(server.store().user("zhangsan").money));
        assertTrue(server.store().withdrawals().isEmpty());
    }

    /** Picks the user's first card on the card list opened in select mode (request 7). */
    private static void pickCard(TixianActivity tixian) {
        click(tixian, R.id.layout_tixian_yhk);
        assertEquals(7, shadowOf(tixian).getNextStartedActivityForResult().requestCode);
        YHKListActivity list = next(tixian, YHKListActivity.class);
        assertTrue(texts(list.findViewById(R.id.title_bar)).contains(" 选择银行卡"));
        waitFor(() -> list.getRightAdapter().getCount() == 1);
        // The row view is built through the adapter and clicked directly to select the card;
        // returnResult then delivers the list's result.
        list.getRightAdapter().getView(0, null, null).findViewById(R.id.item_yhk_parent).performClick();
        returnResult(tixian, list);
    }

    /** Types the password on the keypad the caller opened (request 102) and hands its result back. */
    private static void enterPassword(Activity caller, String password) {
        assertEquals(102, shadowOf(caller).getNextStartedActivityForResult().requestCode);
        pay(caller, password);
    }
}
