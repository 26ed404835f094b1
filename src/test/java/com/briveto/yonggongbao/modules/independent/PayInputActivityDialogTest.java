/*
 * Checks the pay-password keypad that Navigator.startPayForResult launches. The intent it builds
 * for a plain caller activity is captured and replayed into the keypad. The keypad's digits,
 * delete key, change-password link and close button are then tapped by their text. Only the
 * keypad's own result code and extra are read.
 */
package com.briveto.yonggongbao.modules.independent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.briveto.yonggongbao.AppTest;
import com.briveto.yonggongbao.modules.account.ChangePayPwdActivity;
import com.briveto.yonggongbao.utils.Navigator;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

public class PayInputActivityDialogTest extends AppTest {

    /** The keypad: title and amount, delete, the change-password link, the password back; closing asks and cancels. */
    @Test
    public void keypad() {
        login("zhangsan", "zhang123");
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        Navigator.startPayForResult(caller, "商城支付", "99.00", 102);
        ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
        // Launched from the captured intent, the keypad shows the title and amount the caller
        // passed.
        PayInputActivityDialog keypad = launch(PayInputActivityDialog.class, started.intent);
        View root = keypad.getWindow().getDecorView();
        assertTrue(texts(root).containsAll(Arrays.asList("商城支付", "￥99.00")));

        clickText(root, "修改支付密码");
        next(keypad, ChangePayPwdActivity.class);
        // ⌫ removes the 9, which leaves 1 2 3 4 5 6. The sixth digit ends the entry and sets the
        // result to 123456.
        for (String k : new String[]{"1", "2", "9", "⌫", "3", "4", "5", "6"}) {
            clickText(root, k);
        }
        assertEquals(Activity.RESULT_OK, shadowOf(keypad).getResultCode());
        assertEquals("123456", shadowOf(keypad).getResultIntent().getStringExtra("INTENT_KEY"));

        // A second keypad from the same intent is used, because the first has already set its
        // result.
        PayInputActivityDialog second = launch(PayInputActivityDialog.class, started.intent);
        clickText(second, "×");
        confirm("您的支付尚未完成，确定取消输入支付密码吗?");
        assertTrue(second.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(second).getResultCode());
    }
}
