/*
 * Tests the bank card list and its add/edit screen. A controller keeps the list so it can be
 * paused while the add or edit screen is open and resumed afterwards, after which the test waits
 * for the row count to change. The test adds a card through the form's checks and then edits it.
 * It then adds three more cards through the API to reach five. At five, the add button must refuse
 * with a dialog and start nothing.
 */
package com.briveto.yonggongbao.modules.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.briveto.yonggongbao.AppTest;
import com.briveto.yonggongbao.R;
import com.briveto.yonggongbao.modules.independent.ApiRequests;

import backend.Store;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

public class YHKListActivityTest extends AppTest {

    /** Add a card (holder locked to the real name, Luhn check, the number typed twice), edit it, at most five. */
    @Test
    public void addEditAndLimitCards() {
        login("zhangsan", "zhang123");
        ActivityController<YHKListActivity> controller = Robolectric.buildActivity(YHKListActivity.class).setup();
        YHKListActivity list = controller.get();
        // The seeded user starts with one card.
        waitFor(() -> list.getRightAdapter().getCount() == 1);
        clickText(list.findViewById(R.id.title_bar), "新增");
        // The list stays paused while the add screen is in front; the later resume is when its
        // rows are reloaded.
        controller.pause();
        ChangeYHKActivity add = next(list, ChangeYHKActivity.class);
        assertTrue(texts(add.findViewById(R.id.title_bar)).contains("新增银行卡"));
        assertEquals("张三", text(add, R.id.layout_change_yhk_name));
        // The holder name is filled from the account and disabled, so it cannot be typed over.
        assertFalse(add.findViewById(R.id.layout_change_yhk_name).isEnabled());
        type(add, R.id.layout_change_yhk_edt, "中国农业银行");
        type(add, R.id.layout_change_yhk_khfhdz, "北京朝阳支行");
        // This number differs from the accepted one only in its last digit, the check digit, so
        // the number check rejects it.
        type(add, R.id.layout_change_yhk_yhzh, "6228480012345678900");
        click(add, R.id.layout_change_yhk_submit);
        assertEquals("请输入正确的银行账户", toast());
        type(add, R.id.layout_change_yhk_yhzh, "6228480012345678903");
        // The confirmation swaps the last two digits, so the two entries differ and the mismatch
        // toast shows.
        type(add, R.id.layout_change_yhk_yhzh2, "6228480012345678930");
        click(add, R.id.layout_change_yhk_submit);
        assertEquals("两次输入账号不一致,请检查!", toast());
        type(add, R.id.layout_change_yhk_yhzh2, "6228480012345678903");
        click(add, R.id.layout_change_yhk_submit);
        confirm("确定新增银行卡吗?\n请确认输入的银行卡信息为您本人的银行卡");
        waitFor(add::isFinishing);
        assertEquals("添加成功", toast());

        controller.resume();
        // The new card is the second row, at index 1.
        waitFor(() -> list.getRightAdapter().getCount() == 2);
        assertEquals("中国农业银行", ((android.widget.TextView) list.getRightAdapter().getView(1, null, null)
                .findViewById(R.id.item_yhk_bankname)).getText().toString());
        list.getRightAdapter().getView(1, null, null).findViewById(R.id.item_yhk_parent).performClick();
        controller.pause();
        ChangeYHKActivity edit = next(list, ChangeYHKActivity.class);
        assertTrue(texts(edit.findViewById(R.id.title_bar)).contains("修改银行卡"));
        waitFor(() -> "中国农业银行".equals(text(edit, R.id.layout_change_yhk_edt)));
        assertEquals("北京朝阳支行", text(edit, R.id.layout_change_yhk_khfhdz));
        assertFalse(edit.findViewById(R.id.layout_change_yhk_name).isEnabled());
        type(edit, R.id.layout_change_yhk_khfhdz, "北京望京支行");
        // Only the confirmation field is retyped; the edit form supplies the account number
        // itself, and the two must still match for the save to go through.
        type(edit, R.id.layout_change_yhk_yhzh2, "6228480012345678903");
        click(edit, R.id.layout_change_yhk_submit);
        confirm("确定修改银行卡吗?\n请确认输入的银行卡信息为您本人的银行卡");
        waitFor(edit::isFinishing);
        assertEquals("修改成功", toast());
        // Index 1 in the store is the card just edited, matching row 1 in the list.
        Store.Card card = server.store().cards().get(1);
        assertEquals("中国农业银行", card.bankName);
        assertEquals("北京望京支行", card.openBank);
        assertEquals("张三", card.accountName);

        for (String number : new String[]{"6217001234567890122", "6214830000000000007", "6225880000111122224"}) {
            // Three direct API adds raise the count from two to five without going through the
            // form.
            call(ApiRequests.addWithdrawMethod("张三", number, "中国银行", "北京支行"));
        }
        controller.resume();
        waitFor(() -> list.getRightAdapter().getCount() == 5);
        clickText(list.findViewById(R.id.title_bar), "新增");
        assertEquals("最大银行卡张数为五张!请删除废弃银行卡后重试",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // The refused add started no screen.
        assertNull(shadowOf(list).getNextStartedActivity());
    }
}
