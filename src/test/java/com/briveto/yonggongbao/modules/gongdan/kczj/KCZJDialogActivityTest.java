/*
 * Tests the deduction and addition dialog reached from a deal's detail, and the change-history
 * list behind it, against the in-process server's store. The first test goes through the deduction
 * form's input checks as zhangsan. It then opens the same deal as lisi to show that an addition
 * has no cap. The second test seeds a deduction through the API. It then agrees to and pays a
 * pending addition from the history's add tab, and checks the deal's price and the payer's
 * balance.
 */
package com.briveto.yonggongbao.modules.gongdan.kczj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.briveto.yonggongbao.R;
import com.briveto.yonggongbao.modules.gongdan.GongdanDetailGotActivity;
import com.briveto.yonggongbao.modules.gongdan.WorkOrderTest;
import com.briveto.yonggongbao.modules.independent.ApiRequests;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import backend.Store;

public class KCZJDialogActivityTest extends WorkOrderTest {

    /**
     * View ids of the amount field and the submit button, used on both the deduction form and the
     * addition form.
     */
    private static final int MONEY = R.id.layout_kczj_dialog_money;
    private static final int SUBMIT = R.id.layout_kczj_dialog_btn;

    /** A deduction is capped at the deal's price and needs an amount and a reason; an addition has no cap. */
    @Test
    public void deductionIsCappedAtThePriceAndNeedsAmountAndReason() {
        login("zhangsan", "zhang123");
        GongdanDetailGotActivity deal = openDeal("301", "102");
        // The 扣除 and 追加 buttons are hidden in every state; their handlers are the app's way to this dialog.
        click(deal, R.id.layout_gongdan_detaiL_got_btn_kc);
        KCZJDialogActivity deduct = next(deal, KCZJDialogActivity.class);
        assertEquals("扣除", text(deduct, R.id.layout_kczj_title));
        // 150.00 is deal 301's price, which is the upper bound of a deduction.
        assertEquals("最大扣除金额150.00元", ((EditText) deduct.findViewById(MONEY)).getHint().toString());
        type(deduct, MONEY, "200");
        assertEquals("扣除金额不可超过订单总价!", toast());
        // An amount over the limit is replaced by the cap, not cleared.
        assertEquals("150.00", text(deduct, MONEY));

        type(deduct, MONEY, "");
        click(deduct, SUBMIT);
        // The empty-amount and missing-reason messages say 追加 even on the deduction form, so they
        // are matched exactly as shown.
        assertEquals("请填写追加金额", toast());
        type(deduct, MONEY, "50");
        click(deduct, SUBMIT);
        assertEquals("请填写追加理由", toast());
        type(deduct, R.id.layout_kczj_dialog_reason, "少刷一面墙");
        click(deduct, SUBMIT);
        confirm("确定提交信息吗?一经提交不可修改");
        waitFor(deduct::isFinishing);
        // The newest adjustment is the last one in the store's list.
        Store.Adjustment asked = store().adjustments().get(store().adjustments().size() - 1);
        // Type 2 is the type a deduction is stored with. The seeded request in the next test
        // passes the same 2 and appears on the deduction tab.
        assertEquals("2", asked.type);
        assertEquals("50", asked.jine.stripTrailingZeros().toPlainString());
        assertEquals("2", asked.toUid);

        login("lisi", "lisi1234");
        GongdanDetailGotActivity provider = openDeal("301", "102");
        click(provider, R.id.layout_gongdan_detaiL_got_btn_zj);
        KCZJDialogActivity add = next(provider, KCZJDialogActivity.class);
        assertEquals("追加", text(add, R.id.layout_kczj_title));
        type(add, MONEY, "1000");
        assertEquals("1000", text(add, MONEY));
    }

    /** The change history lists additions and deductions apart; the employer agrees to the add fee there and pays it. */
    @Test
    public void historyListsTheAddFeeAndTheEmployerPaysIt() {
        login("zhangsan", "zhang123");
        // Seeds the same deduction the first test makes by hand, so the deduction tab has a row to
        // find.
        call(ApiRequests.submitTiaozheng("少刷一面墙", "50", "2", "1", "2", "301"));
        GongdanDetailGotActivity deal = openDeal("301", "102");
        click(deal, R.id.layout_gongdan_detaiL_got_fws_zhuijia_p_title);
        KCZJListAtctivity history = next(deal, KCZJListAtctivity.class);
        waitFor(() -> history.deductFragment.getView() != null
                && texts(history.deductFragment.getView()).toString().contains("少刷一面墙"));
        awaitRequests(); // the other tab's list loads on its own
        // The deduction must not also appear on the add tab.
        assertTrue(!texts(history.addFragment.getView()).toString().contains("少刷一面墙"));
        assertTrue(texts(history.addFragment.getView()).toString().contains("需要更换阀门"));
        clickText(history.addFragment.getView(), "待审核");
        // The confirm text carries the addition's amount, 30.00, and its reason.
        confirm("(30.00元),需要更换阀门。 \n是否同意 ? ");
        pay(history, "123456");
        waitFor(() -> "已同意".equals(toast()));
        assertEquals("2", store().adjustments().get(0).zt);
        assertTrue(!ShadowToast.showedToast("支付金额错误"));
        // The agreed 30 is added to the price: 150 + 30 = 180. zhangsan pays it: 500 − 30 = 470.
        assertEquals("180", store().deal("301").price.stripTrailingZeros().toPlainString());
        assertEquals("470", money("zhangsan"));
        waitFor(() -> texts(history.addFragment.getView()).contains("通过"));
    }
}
