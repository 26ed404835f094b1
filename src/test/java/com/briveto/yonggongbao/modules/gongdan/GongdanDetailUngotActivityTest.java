/*
 * Robolectric tests from the provider's side of an open need, on top of ProviderTest. They cover a
 * bid that goes through the bid form and the confirm screen before the server stores a feed, the
 * register prompt for a user who is no provider, navigation before any location is stored, and
 * taking a day-labour order. Each test checks the toast or dialog text and then the records in the
 * server's store.
 */
package com.briveto.yonggongbao.modules.gongdan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.briveto.yonggongbao.modules.ProviderTest;
import com.briveto.yonggongbao.R;
import com.briveto.yonggongbao.modules.baojia.BaojiaJingbiaoActivity;
import com.briveto.yonggongbao.modules.user.RuzhuActicity;

import org.robolectric.RuntimeEnvironment;

import backend.Store;

import org.junit.Test;

public class GongdanDetailUngotActivityTest extends ProviderTest {

    /** A provider bids through the form and the confirm screen; the bid then shows on the publisher's detail. */
    @Test
    public void providerBidsAndPublisherSeesTheBid() {
        login("zhaoliu", "zhaoliu123");
        GongdanDetailUngotActivity detail = openNeed("101");
        assertEquals("报价", text(detail, R.id.layout_gongdan_detail_btn));
        click(detail, R.id.layout_gongdan_detail_btn);
        BaojiaJingbiaoActivity form = next(detail, BaojiaJingbiaoActivity.class);
        click(form, R.id.layout_baojiajingbiao_submit);
        // An empty price is rejected with a message before anything is sent.
        assertEquals("请输入报价（元）", toast());

        type(form, R.id.layout_baojiajingbiao_baojia_price, "260");
        type(form, R.id.layout_baojiajingbiao_baojia_xxxq, "两天完工");
        click(form, R.id.layout_baojiajingbiao_submit);
        press("提交");
        // The 提交 dialog leads to the confirm screen, which restates the need before the final
        // submit.
        GongdanDetailBaojiaConfirmActivity confirm = next(form, GongdanDetailBaojiaConfirmActivity.class);
        press("知道了");
        waitFor(() -> "刷墙翻新".equals(text(confirm, R.id.layout_gongdan_detail_ungot_gongdan_contnt)));
        click(confirm, R.id.layout_gongdan_detail_btn);
        press("确定并提交");
        // The confirm screen's result goes back to the bid form, which then closes with the
        // success toast.
        returnResult(form, confirm);
        waitFor(form::isFinishing);
        assertEquals("报价成功", toast());
        Store.Feed feed = server.store().feeds().get(server.store().feeds().size() - 1);
        // The fields are joined so that one assertion checks need 101, user 4, price 260 and the
        // detail text.
        assertEquals("101|4|260|两天完工", feed.needId + "|" + feed.uid + "|" + feed.price + "|" + feed.detail);

        login("zhangsan", "zhang123");
        GongdanDetailUngotActivity mine = openNeed("101");
        assertTrue(texts(mine.getWindow().getDecorView()).toString(), texts(mine.getWindow().getDecorView()).contains("￥ 260"));
        // On the publisher's own need, the bid button is hidden.
        assertEquals(View.GONE, mine.findViewById(R.id.layout_gongdan_detail_btn).getVisibility());
    }

    /** Bid checks: a user who is no provider is asked to register, and the prompt opens the personal form. */
    @Test
    public void nonProviderIsAskedToRegister() {
        login("zhangsan", "zhang123");
        GongdanDetailUngotActivity detail = openNeed("106");
        click(detail, R.id.layout_gongdan_detail_btn);
        assertEquals("您还没有注册为服务商，完成入驻才可接单，是否前往认证?", dialogText());
        press("去认证");
        Intent form = started(detail, RuzhuActicity.class);
        // The register prompt opens RuzhuActicity with INTENT_KEY set to true.
        assertTrue(form.getBooleanExtra("INTENT_KEY", false));
    }

    /** A need opened before the device's location is stored shows, and navigation asks to wait for the location. */
    @Test
    public void detailOpensBeforeTheLocationIsStored() {
        // The screen is launched directly, without the login helper.
        GongdanDetailUngotActivity detail = launch(GongdanDetailUngotActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GongdanDetailUngotActivity.class).putExtra("INTENT_KEY", "101"));
        waitFor(() -> "刷墙翻新".equals(text(detail, R.id.layout_gongdan_detail_ungot_gongdan_contnt)));
        click(detail, R.id.layout_gongdan_detail_ungot_gongdan_daohang);
        // After a map app is picked, navigation stops with a toast because no location is stored
        // yet.
        pick("高德地图");
        assertEquals("定位中，请稍候再试", toast());
    }

    /** A provider takes a day-labour order after confirming; the server starts the deal. */
    @Test
    public void providerTakesDayLabourOrder() {
        login("zhaoliu", "zhaoliu123");
        GongdanDetailUngotActivity detail = openNeed("103");
        assertEquals("接单", text(detail, R.id.layout_gongdan_detail_btn));
        click(detail, R.id.layout_gongdan_detail_btn);
        assertEquals("是否确定接单?", dialogText());
        press("接单");
        waitFor(() -> "接单成功".equals(toast()));
        Store.Deal deal = server.store().deals().get(server.store().deals().size() - 1);
        // The new deal ties need 103 to user 4 at a price of 200.
        assertEquals("103|4|200", deal.needId + "|" + deal.shopUid + "|" + deal.price.toPlainString());
        // Once the order is taken, the bid list becomes visible.
        waitFor(() -> detail.findViewById(R.id.layout_gongdan_detail_baojia_listview).getVisibility() == View.VISIBLE);
    }
}
