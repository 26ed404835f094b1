/*
 * Drives a work order's detail screen in two tests. The first buys the employer's hidden phone
 * number through the fee dialog and the pay keypad, then checks the dial intent, the number now
 * shown and the balance on the server. The second checks the start and end points handed to Baidu
 * navigation, AMap navigation and the Baidu transit route from a provider's detail. Each test
 * waits on what the screen or the server store shows instead of sleeping. The route test reads
 * only values recorded in static SDK fields, which it clears first.
 */
package com.briveto.yonggongbao.modules.gongdan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.amap.api.navi.AmapNaviPage;
import com.amap.api.navi.AmapNaviParams;
import com.amap.api.navi.AmapNaviType;
import com.baidu.mapapi.navi.BaiduMapNavigation;
import com.baidu.mapapi.navi.NaviParaOption;
import com.baidu.mapapi.utils.route.BaiduMapRoutePlan;
import com.baidu.mapapi.utils.route.RouteParaOption;
import com.briveto.yonggongbao.AppTest;
import com.briveto.yonggongbao.R;
import com.briveto.yonggongbao.modules.fuwushang.FuwushangDetailActivity;
import com.briveto.yonggongbao.modules.independent.PayInputActivityDialog;

import java.math.BigDecimal;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** The employer's phone and the routes from a work order's detail. */
public class GongdanPhoneAndRouteTest extends AppTest {

    /** The employer's hidden number is bought with the pay password, then shown and dialled. */
    @Test
    public void unlockingTheEmployersPhoneChargesTheFeeAndDials() {
        login("lisi", "lisi1234");
        GongdanDetailUngotActivity order = openNeed("101");
        waitFor(() -> "138****0001".equals(text(order, R.id.layout_gongdan_detail_ungot_gongdan_phonenum)));
        // Captured before the tap so that the wait below can tell the new price dialog apart from
        // any dialog shown earlier in the test.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        click(order, R.id.layout_gongdan_detail_ungot_gongdan_call);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != before);
        AlertDialog price = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(price).getMessage().toString(),
                shadowOf(price).getMessage().toString().contains("雇主的信息安全，手机号码已隐藏.\n请支付费用 ￥1 以获得"));
        price.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        PayInputActivityDialog pay = next(order, PayInputActivityDialog.class);
        assertTrue(texts(pay.findViewById(R.id.layout_paypwd_test_payview)).contains("雇主电话"));
        // Six keypad taps make a full password. The keypad's result is then passed back to the
        // order screen with returnResult, and that screen sends the purchase.
        for (char digit : "234567".toCharArray()) {
            clickText(pay, String.valueOf(digit));
        }
        returnResult(order, pay);
        waitFor(() -> shadowOf(order).peekNextStartedActivity() != null);
        Intent dial = shadowOf(order).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800000001", dial.getDataString());
        assertEquals("13800000001", text(order, R.id.layout_gongdan_detail_ungot_gongdan_phonenum));
        // The ￥1 fee leaves the balance at 199. compareTo is used because it ignores scale, so
        // 199.00 also matches, where BigDecimal.equals would not.
        assertEquals(0, new BigDecimal("199").compareTo(server.store().user("lisi").money));
    }

    /** The route and navigation hosts get the stored location as start and the site as end. */
    @Test
    public void routesStartAtTheStoredLocationAndEndAtTheSite() {
        // The SDK entry points keep their last options in static fields. Clearing them stops a
        // value left by an earlier test from passing these asserts.
        BaiduMapNavigation.lastOption = null;
        AmapNaviPage.lastParams = null;
        BaiduMapRoutePlan.lastOption = null;
        GongdanDetailUngotActivity order = openNeed("101");
        click(order, R.id.layout_gongdan_detail_ungot_gongdan_daohang);
        pick("百度地图");
        NaviParaOption navi = BaiduMapNavigation.lastOption;
        // 39.9042, 116.4074 is the stored location used as the start. 39.91, 116.41 is the site of
        // need 101.
        assertEquals(39.9042, navi.getStartPoint().latitude, 1e-9);
        assertEquals(116.4074, navi.getStartPoint().longitude, 1e-9);
        assertEquals(39.91, navi.getEndPoint().latitude, 1e-9);
        assertEquals(116.41, navi.getEndPoint().longitude, 1e-9);

        click(order, R.id.layout_gongdan_detail_ungot_gongdan_daohang);
        pick("高德地图");
        AmapNaviParams amap = AmapNaviPage.lastParams;
        assertEquals(AmapNaviType.DRIVER, amap.getNaviType());
        // Baidu coordinates are converted to AMap's: a few hundred metres off, never the same point
        assertEquals(39.91, amap.getEnd().getCoordinate().latitude, 0.01);
        assertEquals(116.41, amap.getEnd().getCoordinate().longitude, 0.01);
        // A tolerance of 1e-4 degrees is about eleven metres of latitude, so this fails if the
        // Baidu point was passed through unconverted.
        assertNotEquals(39.91, amap.getEnd().getCoordinate().latitude, 1e-4);
        // The start goes through the same conversion, so it gets the same loose tolerance as the
        // end.
        assertEquals(39.9042, amap.getStart().getCoordinate().latitude, 0.01);

        // a company provider's detail offers a transit route to its shop
        FuwushangDetailActivity shop = openShop("12");
        // performClick runs a listener even on a hidden view, so visibility has to be asserted on
        // its own.
        assertEquals(View.VISIBLE, shop.findViewById(R.id.layout_fuwushang_detail_daohang).getVisibility());
        click(shop, R.id.layout_fuwushang_detail_daohang);
        // No map picker appears for the shop's route, so the option is read right after the click.
        RouteParaOption route = BaiduMapRoutePlan.lastOption;
        assertEquals(39.9042, route.getStartPoint().latitude, 1e-9);
        assertEquals(39.92, route.getEndPoint().latitude, 1e-9);
        assertEquals(116.48, route.getEndPoint().longitude, 1e-9);
    }
}
