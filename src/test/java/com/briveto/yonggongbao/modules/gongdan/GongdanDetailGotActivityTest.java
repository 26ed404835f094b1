package com.briveto.yonggongbao.modules.gongdan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.briveto.yonggongbao.R;
import com.briveto.yonggongbao.modules.gongdan.xd.XDListActivity;
import com.briveto.yonggongbao.modules.independent.ApiRequests;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import backend.Store;

public class GongdanDetailGotActivityTest extends WorkOrderTest {

    private static boolean shown(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static final int MAIN = R.id.layout_gongdan_detaiL_got_btn;
    private static final int CANCEL = R.id.layout_gongdan_detaiL_got_btn_cancel;

    /** The provider applies for settlement, the employer confirms it with his pay password and the price is paid. */
    @Test
    public void providerAppliesAndEmployerConfirmsSettlement() {
        login("lisi", "lisi1234");
        GongdanDetailGotActivity deal = openDeal("301", "102");
        assertEquals("申请结算", text(deal, MAIN));
        click(deal, MAIN);
        confirm("确定完成并申请结算订单吗?");
        waitFor(() -> "3".equals(store().deal("301").status));

        login("zhangsan", "zhang123");
        GongdanDetailGotActivity employer = openDeal("301", "102");
        click(employer, MAIN);
        confirm("服务商已完成订单,确定后订单将变为完成状态,确定完成订单吗?");
        pay(employer, "123456");
        waitFor(() -> "4".equals(store().deal("301").status));
        assertEquals("350", money("lisi"));
        waitFor(() -> text(employer, MAIN).equals("评价") && shown(employer, MAIN));
    }

    /** Which deal buttons show, by status and by the viewer's side. */
    @Test
    public void dealButtonsFollowStatusAndRole() {
        login("zhangsan", "zhang123");
        GongdanDetailGotActivity inProgress = openDeal("301", "102");
        assertEquals(View.VISIBLE, inProgress.findViewById(CANCEL).getVisibility());
        assertEquals(View.GONE, inProgress.findViewById(MAIN).getVisibility());
        GongdanDetailGotActivity toConfirm = openDeal("303", "105");
        assertEquals("确认结算", text(toConfirm, MAIN));
        assertEquals(View.VISIBLE, toConfirm.findViewById(MAIN).getVisibility());
        assertEquals(View.GONE, toConfirm.findViewById(CANCEL).getVisibility());
        GongdanDetailGotActivity reviewed = openDeal("302", "104");
        assertEquals(View.GONE, reviewed.findViewById(MAIN).getVisibility());

        login("lisi", "lisi1234");
        GongdanDetailGotActivity waiting = openDeal("303", "105");
        assertEquals(View.GONE, waiting.findViewById(MAIN).getVisibility());
        assertEquals(View.GONE, waiting.findViewById(CANCEL).getVisibility());
    }

    /** The employer asks to cancel; the provider agrees and the price goes back to the employer. */
    @Test
    public void cancelRequestIsAgreedByTheProvider() {
        login("zhangsan", "zhang123");
        GongdanDetailGotActivity employer = openDeal("301", "102");
        click(employer, CANCEL);
        confirm("确定取消工单吗?工单将在对方确认后取消");
        waitFor(() -> text(employer, R.id.layout_gongdan_detaiL_got_fws_kouchu).equals("(150.00元)取消工单"));

        login("lisi", "lisi1234");
        GongdanDetailGotActivity provider = openDeal("301", "102");
        waitFor(() -> shown(provider, R.id.layout_gongdan_detaiL_got_fws_kouchu_p_right));
        click(provider, R.id.layout_gongdan_detaiL_got_fws_kouchu_p_p);
        confirm("雇主正在取消工单,工单金额为 150.00 元,。 \n是否同意 ? ");
        waitFor(provider::isFinishing);
        assertEquals("9", store().deal("301").status);
        assertEquals("650", money("zhangsan"));
    }

    /** The provider's pending add fee is agreed by the employer, who pays it from his balance. */
    @Test
    public void pendingAddFeeIsAgreedAndPaid() {
        login("zhangsan", "zhang123");
        GongdanDetailGotActivity deal = openDeal("301", "102");
        waitFor(() -> text(deal, R.id.layout_gongdan_detaiL_got_fws_zhuijia).equals("(30.00元)需要更换阀门"));
        click(deal, R.id.layout_gongdan_detaiL_got_fws_zhuijia_p_p);
        confirm("(30.00元),需要更换阀门。 \n是否同意 ? ");
        pay(deal, "123456");
        waitFor(() -> "2".equals(store().adjustments().get(0).zt));
        assertEquals("180", store().deal("301").price.stripTrailingZeros().toPlainString());
        assertEquals("470", money("zhangsan"));
        waitFor(() -> !shown(deal, R.id.layout_gongdan_detaiL_got_fws_zhuijia_p));
        awaitRequests();
        click(deal, R.id.layout_gongdan_detaiL_got_fws_zhuijia_p_p);
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    /** lisi takes a place on the day-labour order 103 (2 people at 200) and reports it done; then zhangsan logs in. */
    private static Store.Deal finishedDayLabour() {
        login("lisi", "lisi1234");
        call(ApiRequests.addFeedToday("103", "1"));
        Store.Deal taken = store().deals().get(store().deals().size() - 1);
        call(ApiRequests.feedComplete(taken.id, "2"));
        login("zhangsan", "zhang123");
        return taken;
    }

    /** Settling a day-labour order confirms the whole order: the worker is paid and the unused advance comes back. */
    @Test
    public void dayLabourSettlementConfirmsTheWholeOrder() {
        Store.Deal taken = finishedDayLabour();
        GongdanDetailGotActivity deal = openDeal(taken.id, "103");
        click(deal, MAIN);
        confirm("服务商已完成订单,确定后订单将变为完成状态,确定完成订单吗?");
        pay(deal, "123456");
        waitFor(() -> "4".equals(store().need("103").status));
        assertEquals("4", taken.status);
        assertEquals("400", money("lisi"));
        assertEquals("700", money("zhangsan"));
    }

    /** Renewing a finished day-labour deal: the picked workers' fee is paid from the balance and the deal runs again. */
    @Test
    public void dayLabourIsRenewedForThePickedWorkers() {
        Store.Deal taken = finishedDayLabour();
        GongdanDetailGotActivity deal = openDeal(taken.id, "103");

        // The renewal button is hidden in every state; its handler is the app's way to the worker list.
        click(deal, R.id.layout_gongdan_detaiL_got_btn_xd);
        XDListActivity workers = next(deal, XDListActivity.class);
        ListView list = (ListView) workers.findViewById(R.id.layout_normal_list);
        waitFor(() -> list.getChildCount() == 1);
        list.performItemClick(list.getChildAt(0), 0, 0);
        clickText(workers, "确定");
        returnResult(deal, workers);
        confirm("请支付相关金额:续单费用200.0元");
        pay(deal, "123456");
        waitFor(deal::isFinishing);
        assertEquals("续单成功", toast());
        assertEquals("2", taken.status);
        assertEquals("400", taken.price.stripTrailingZeros().toPlainString());
        assertEquals("300", money("zhangsan"));
    }
}
