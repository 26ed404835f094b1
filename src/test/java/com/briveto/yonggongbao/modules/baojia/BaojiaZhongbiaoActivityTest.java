/*
 * Tests choosing a winning bid on need 101, whose advance is 300. The screen compares the advance
 * with the bid price. It then asks for the rest to be paid, offers a refund, or confirms the
 * choice directly. choose fetches the bids through the API, picks one by price and opens the
 * screen with it as the INTENT_ENTITY extra, skipping the list screen. The first test instead
 * walks from the order detail through the bid list. Outcomes are read from the server's store:
 * need and feed statuses and the owner's money.
 */
package com.briveto.yonggongbao.modules.baojia;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.briveto.yonggongbao.R;
import com.briveto.yonggongbao.entity.BaojiaListEntity;
import com.briveto.yonggongbao.modules.gongdan.GongdanDetailUngotActivity;
import com.briveto.yonggongbao.modules.gongdan.WorkOrderTest;
import com.briveto.yonggongbao.modules.independent.ApiRequests;
import com.briveto.yonggongbao.modules.user.YueActivity;
import com.briveto.yonggongbao.utils.GsonUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class BaojiaZhongbiaoActivityTest extends WorkOrderTest {

    /** Opens the bid at this price on need 101 (advance 300) as the bid list's "选TA中标" does, and confirms the choice. */
    private static BaojiaZhongbiaoActivity choose(String price) {
        // Page 1 of need 101's bids is parsed with the app's own Gson setup.
        BaojiaListEntity bids = GsonUtils.createGson().fromJson(call(ApiRequests.getFeedList("101", "1")), BaojiaListEntity.class);
        BaojiaListEntity chosen = null;
        // The last bid at that price is chosen; if none matches, chosen stays null.
        for (BaojiaListEntity bid : bids.data) {
            chosen = bid.price.equals(price) ? bid : chosen;
        }
        BaojiaZhongbiaoActivity screen = launch(BaojiaZhongbiaoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BaojiaZhongbiaoActivity.class).putExtra("INTENT_ENTITY", chosen));
        // Waits until the amount line is filled before pressing the choose button.
        waitFor(() -> !text(screen, R.id.layout_baojiazhongbiao_paymore).isEmpty());
        click(screen, R.id.layout_baojiazhongbiao_btn);
        confirm("确定选择该服务商的报价吗？确定后无法更改。");
        return screen;
    }

    /** From the order's bid list the owner picks a bid above the advance and pays the rest from the balance. */
    @Test
    public void ownerPicksABidAndPaysTheRestFromTheBalance() {
        login("zhangsan", "zhang123");
        GongdanDetailUngotActivity detail = openNeed("101");
        assertEquals("刷墙翻新", text(detail, R.id.layout_gongdan_detail_ungot_gongdan_contnt));
        click(detail, R.id.layout_gongdan_detail_baojia_more);
        BaojiaListActivity list = next(detail, BaojiaListActivity.class);
        clickText(list, "选TA中标");
        BaojiaZhongbiaoActivity screen = next(list, BaojiaZhongbiaoActivity.class);
        // The first listed bid is 20 above the 300 advance, so the rest shows as ￥ 20.0.
        waitFor(() -> text(screen, R.id.layout_baojiazhongbiao_paymore).equals("￥ 20.0"));
        assertEquals("剩余需支付：", text(screen, R.id.layout_baojiazhongbiao_paymore_title));

        click(screen, R.id.layout_baojiazhongbiao_btn);
        confirm("确定选择该服务商的报价吗？确定后无法更改。");
        confirm("您将需要支付剩余金额 ￥ 20.0,是否前往支付?");
        pay(screen, "123456");
        waitFor(screen::isFinishing);
        assertEquals("选标成功", toast());
        // The need moves to 2, the chosen feed 202 to 2, and the other feed 201 to 3.
        assertEquals("2", store().need("101").status);
        assertEquals("2", store().feed("202").status);
        assertEquals("3", store().feed("201").status);
        // 500 minus the 20 paid.
        assertEquals("480", money("zhangsan"));
    }

    /** Advance minus bid: short of balance leads to recharging, above the bid refunds, equal chooses at once. */
    @Test
    public void advanceAgainstBidIsShortRefundedOrMatched() {
        login("zhaoliu", "zhaoliu123");
        // A 900 bid leaves 900 - 300 = 600 to pay.
        call(ApiRequests.addFeed("101", "1", "900", "三人施工"));
        login("zhangsan", "zhang123");
        BaojiaZhongbiaoActivity screen = choose("900");
        confirm("您将需要支付剩余金额 ￥ 600.0,是否前往支付?");
        pay(screen, "123456");
        // A balance of 500 cannot cover 600, so YueActivity is started, the need stays at 1 and
        // the money is unchanged.
        confirm("支付错误,余额不足,请前往充值");
        started(screen, YueActivity.class);
        assertEquals("1", store().need("101").status);
        assertEquals("500", money("zhangsan"));

        // The 280 bid is 20 below the advance, so the 20 goes back to the balance and 500 becomes
        // 520.
        screen = choose("280");
        confirm("将会给您退款 ￥ 20.0,是否继续?");
        waitFor(screen::isFinishing);
        assertEquals("选标成功，差价已退回余额", toast());
        assertEquals("2", store().feed("201").status);
        assertEquals("520", money("zhangsan"));

        // Resetting the server restores the balance to 500 and need 101, and a 300 bid then
        // matches the advance exactly.
        server.reset();
        login("zhaoliu", "zhaoliu123");
        call(ApiRequests.addFeed("101", "1", "300", "按预算施工"));
        login("zhangsan", "zhang123");
        screen = choose("300");
        confirm("您的预付款与该报价匹配，将直接确定该报价，是否继续?");
        waitFor(screen::isFinishing);
        assertEquals("2", store().need("101").status);
        assertEquals("500", money("zhangsan"));
    }
}
