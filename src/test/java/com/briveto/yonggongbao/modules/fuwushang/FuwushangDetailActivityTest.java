/*
 * Robolectric tests that drive the provider detail screen against the test server and then check
 * what the server's store recorded. The profile test reads the header fields, the review counts
 * and the averages, then follows "more reviews" into PingjiaListActivity, where rows() collects
 * the list's data rows. payToCall is the shared unlock path: it taps call, accepts the price
 * dialog, types the pay password on PayInputActivityDialog's keypad and passes the keypad's result
 * back to the detail screen. The unlock tests then look for a dial intent and check balances,
 * which they also set directly in the store to force a short balance.
 */
package com.briveto.yonggongbao.modules.fuwushang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.briveto.yonggongbao.AppTest;
import com.briveto.yonggongbao.R;
import com.briveto.yonggongbao.modules.independent.PayInputActivityDialog;
import com.briveto.yonggongbao.modules.pingjia.PingjiaListActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

public class FuwushangDetailActivityTest extends AppTest {

    /** The profile, its status, reviews with counts and averages, and "more reviews" with its filter. */
    @Test
    public void providerDetailShowsProfileAndFilteredReviews() {
        login("zhangsan", "zhang123");
        FuwushangDetailActivity detail = openShop("12");
        assertEquals("王五装修公司", text(detail, R.id.layout_fuwushang_detail_name));
        assertEquals("公司认证", text(detail, R.id.layout_fuwushang_detail_rzlx_tv));
        assertEquals("忙碌", text(detail, R.id.layout_fuwushang_detail_status));
        // Only the phone field is awaited, because it arrives separately. Until the user pays it
        // is masked; the unlock test later expects the same field to show 13800000003 in full.
        waitFor(() -> "138****0003".equals(text(detail, R.id.layout_fuwushang_detail_lxdh_tv)));
        assertEquals("北京市北京市朝阳区建国路88号", text(detail, R.id.layout_fuwushang_detail_sjdz_tv));
        assertEquals("装修等3项", text(detail, R.id.layout_fuwushang_detail_fwlx_tv));
        assertEquals("[灯具安装, 日常保洁, 空调清洗]", texts(detail.findViewById(R.id.layout_fuwushang_detail_fwlx_layout)).toString());
        // The counts add up: all (2) is one good review plus one bad review.
        assertEquals("所有(2)", text(detail, R.id.layout_fuwushang_detail_pjlb_sx_all));
        assertEquals("好评(1)", text(detail, R.id.layout_fuwushang_detail_pjlb_sx_hp));
        assertEquals("差评(1)", text(detail, R.id.layout_fuwushang_detail_pjlb_sx_cp));
        assertEquals("3.0", text(detail, R.id.layout_fuwushang_detail_pjlb_sx_gzsd));
        assertEquals("4.0", text(detail, R.id.layout_fuwushang_detail_pjlb_sx_gzzl));
        assertEquals("3.5", text(detail, R.id.layout_fuwushang_detail_pjlb_sx_gztd));
        List<String> shown = texts(detail.findViewById(R.id.layout_fuwushang_detail_pjlb));
        // contains() keeps the check independent of row order, and the message prints every shown
        // text if the check fails.
        assertTrue(shown.toString(), shown.contains("安装很专业，准时到达。") && shown.contains("迟到了半小时。"));

        click(detail, R.id.layout_fuwushang_detail_pjlb_more);
        PingjiaListActivity reviews = next(detail, PingjiaListActivity.class);
        // The review screen loads its rows after it opens, so the test waits for both rows before
        // tapping the bad-review filter. After the tap, only the review counted as bad remains.
        waitFor(() -> rows(reviews).size() == 2);
        click(reviews, R.id.layout_pingjia_list_sx_cp);
        waitFor(() -> rows(reviews).size() == 1);
        assertTrue(texts(rows(reviews).get(0)).contains("迟到了半小时。"));
        // With one good and one bad review, the neutral filter counts none.
        assertEquals("中评(0)", text(reviews, R.id.layout_pingjia_list_sx_zp));
    }

    /**
     * Asks the adapter for each row view instead of reading on-screen children, so rows that are
     * not laid out still count. Headers and footers are skipped. For example, with one header, two
     * reviews and one footer, getCount() is 4 and i runs over 1 and 2.
     */
    static List<View> rows(PingjiaListActivity reviews) {
        ListView list = ((PullToRefreshListView) reviews.findViewById(R.id.base_listview)).getRefreshableView();
        List<View> out = new ArrayList<>();
        for (int i = list.getHeaderViewsCount(); i < list.getCount() - list.getFooterViewsCount(); i++) {
            out.add(list.getAdapter().getView(i, null, list));
        }
        return out;
    }

    /** A provider no longer on the server: its message shows, and leaving the screen and coming back keeps it. */
    @Test
    public void aRemovedProviderShowsItsMessageAndSurvivesAReturn() {
        login("zhangsan", "zhang123");
        // Id "999" names no provider on the server, so the screen gets the not-found message back.
        ActivityController<FuwushangDetailActivity> screen = Robolectric.buildActivity(FuwushangDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FuwushangDetailActivity.class).putExtra("INTENT_KEY", "999")).setup();
        waitFor(() -> "服务商不存在".equals(toast()));
        // Pause and resume run the screen's lifecycle again. awaitRequests lets any reload finish
        // before the test checks that the screen did not finish itself.
        screen.pause().resume();
        awaitRequests();
        assertFalse(screen.get().isFinishing());
    }

    /** Asks to call; the hidden number brings the price dialog; pays with the keypad; returns the keypad's answer. */
    static void payToCall(FuwushangDetailActivity detail, String payPassword) {
        click(detail, R.id.layout_fuwushang_detail_bddh_call);
        // The price dialog appears only after a server reply, so the test waits until it is both
        // created and showing.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog price = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(price).getMessage().toString().contains("请支付费用 ￥1 以获得完整电话号码"));
        price.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        PayInputActivityDialog pay = next(detail, PayInputActivityDialog.class);
        List<String> keypad = texts(pay.findViewById(R.id.layout_paypwd_test_payview));
        assertTrue(keypad.toString(), keypad.contains("服务商电话") && keypad.contains("￥1"));
        // Each password digit is typed by tapping the keypad key that shows that digit.
        for (char digit : payPassword.toCharArray()) {
            clickText(pay, String.valueOf(digit));
        }
        returnResult(detail, pay);
    }

    /** The call: the provider's hidden number is bought once with the pay password, then shown and dialled. */
    @Test
    public void unlockingThePhoneChargesTheFeeAndDials() {
        login("zhangsan", "zhang123");
        FuwushangDetailActivity detail = openShop("12");
        payToCall(detail, "123456");
        // The dial intent is only started once the unlock result has come back from the server.
        waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
        Intent dial = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800000003", dial.getDataString());
        waitFor(() -> text(detail, R.id.layout_fuwushang_detail_lxdh_tv).equals("13800000003"));
        // 499 is the balance left after the ¥1 fee. compareTo is used rather than equals so that a
        // different scale, such as 499.00, still matches.
        assertEquals(0, new BigDecimal("499").compareTo(server.store().user("zhangsan").money));

        // unlocked for this user: a later call dials at once, no charge
        FuwushangDetailActivity again = openShop("12");
        waitFor(() -> "13800000003".equals(text(again, R.id.layout_fuwushang_detail_lxdh_tv)));
        click(again, R.id.layout_fuwushang_detail_bddh_call);
        waitFor(() -> shadowOf(again).peekNextStartedActivity() != null);
        assertEquals("tel:13800000003", shadowOf(again).getNextStartedActivity().getDataString());
        // The balance is still 499, so the second call charged nothing.
        assertEquals(0, new BigDecimal("499").compareTo(server.store().user("zhangsan").money));
    }

    /** The unlock's failures (a provider's and a work order's) show the server's message and neither dial nor charge. */
    @Test
    public void unlockFailsOnWrongPayPasswordAndShortBalance() {
        // This account's balance is 50, which the next assertions rely on.
        login("zhaoliu", "zhaoliu123");
        FuwushangDetailActivity detail = openShop("12");
        payToCall(detail, "111111");
        waitFor(() -> "支付密码错误".equals(toast()));
        assertNull(shadowOf(detail).getNextStartedActivity());
        // A wrong password leaves the balance untouched at 50.
        assertEquals(0, new BigDecimal("50").compareTo(server.store().user("zhaoliu").money));

        // Setting the balance in the store to 0.50, below the ¥1 fee, makes the correct password
        // fail on the balance check instead.
        server.store().user("zhaoliu").money = new BigDecimal("0.50");
        payToCall(detail, "456789");
        waitFor(() -> "余额不足，请先存入".equals(toast()));
        assertNull(shadowOf(detail).getNextStartedActivity());
        assertFalse(text(detail, R.id.layout_fuwushang_detail_lxdh_tv).equals("13800000003"));
        // Neither failed attempt stored an unlock.
        assertTrue(server.store().unlocks().isEmpty());
    }
}
