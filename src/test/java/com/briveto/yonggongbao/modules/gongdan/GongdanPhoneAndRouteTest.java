package com.briveto.yonggongbao.modules.gongdan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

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
import com.briveto.yonggongbao.modules.fuwushang.FuwushangDetailActivityTest;
import com.briveto.yonggongbao.modules.independent.PayInputActivityDialog;
import com.briveto.yonggongbao.modules.main.MainActivity3;
import com.briveto.yonggongbao.store.PreferenceStore;

import java.math.BigDecimal;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The employer's phone (J24) and the routes (J25) from a work order's detail. */
public class GongdanPhoneAndRouteTest extends AppTest {

    /** The main screen stores the device location, which the detail's map and routes start from. */
    static GongdanDetailUngotActivity openOrder(String needId) {
        launch(MainActivity3.class);
        waitFor(() -> PreferenceStore.getInstance().getLocation() != null);
        GongdanDetailUngotActivity order = launch(GongdanDetailUngotActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GongdanDetailUngotActivity.class).putExtra("INTENT_KEY", needId));
        waitFor(() -> text(order, R.id.layout_gongdan_detail_ungot_gongdan_contnt).length() > 0);
        return order;
    }

    /** J24: the employer's hidden number is bought with the pay password, then shown and dialled. */
    @Test
    public void unlockingTheEmployersPhoneChargesTheFeeAndDials() {
        login("lisi", "lisi1234");
        GongdanDetailUngotActivity order = openOrder("101");
        waitFor(() -> "138****0001".equals(text(order, R.id.layout_gongdan_detail_ungot_gongdan_phonenum)));
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        click(order, R.id.layout_gongdan_detail_ungot_gongdan_call);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != before);
        AlertDialog price = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(price).getMessage().toString(),
                shadowOf(price).getMessage().toString().contains("雇主的信息安全，手机号码已隐藏.\n请支付费用 ￥1 以获得"));
        price.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        PayInputActivityDialog pay = next(order, PayInputActivityDialog.class);
        assertTrue(texts(pay.findViewById(R.id.layout_paypwd_test_payview)).contains("雇主电话"));
        for (char digit : "234567".toCharArray()) {
            FuwushangDetailActivityTest.key(pay.findViewById(R.id.layout_paypwd_test_payview), String.valueOf(digit)).performClick();
        }
        shadowOf(order).receiveResult(pay.getIntent(), shadowOf(pay).getResultCode(), shadowOf(pay).getResultIntent());
        waitFor(() -> shadowOf(order).peekNextStartedActivity() != null);
        Intent dial = shadowOf(order).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800000001", dial.getDataString());
        assertEquals("13800000001", text(order, R.id.layout_gongdan_detail_ungot_gongdan_phonenum));
        assertEquals(0, new BigDecimal("199").compareTo(server.store().user("lisi").money));
    }

    static void pick(String item) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = find(dialog.getWindow().getDecorView());
        assertNotNull(list);
        for (int i = 0; i < list.getCount(); i++) {
            if (item.equals(list.getItemAtPosition(i))) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                return;
            }
        }
        throw new AssertionError("no item " + item);
    }

    static ListView find(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** J25: the route and navigation hosts get the stored location as start and the site as end. */
    @Test
    public void routesStartAtTheStoredLocationAndEndAtTheSite() {
        BaiduMapNavigation.lastOption = null;
        AmapNaviPage.lastParams = null;
        BaiduMapRoutePlan.lastOption = null;
        GongdanDetailUngotActivity order = openOrder("101");
        click(order, R.id.layout_gongdan_detail_ungot_gongdan_daohang);
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        pick("百度地图");
        NaviParaOption navi = BaiduMapNavigation.lastOption;
        assertEquals(39.9042, navi.getStartPoint().latitude, 1e-9);
        assertEquals(116.4074, navi.getStartPoint().longitude, 1e-9);
        assertEquals(39.91, navi.getEndPoint().latitude, 1e-9);
        assertEquals(116.41, navi.getEndPoint().longitude, 1e-9);

        click(order, R.id.layout_gongdan_detail_ungot_gongdan_daohang);
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        pick("高德地图");
        AmapNaviParams amap = AmapNaviPage.lastParams;
        assertEquals(AmapNaviType.DRIVER, amap.getNaviType());
        // Baidu coordinates are converted to AMap's: a few hundred metres off, never the same point
        assertEquals(39.91, amap.getEnd().getCoordinate().latitude, 0.01);
        assertEquals(116.41, amap.getEnd().getCoordinate().longitude, 0.01);
        assertNotEquals(39.91, amap.getEnd().getCoordinate().latitude, 1e-4);
        assertEquals(39.9042, amap.getStart().getCoordinate().latitude, 0.01);

        // a company provider's detail offers a transit route to its shop
        FuwushangDetailActivity shop = FuwushangDetailActivityTest.openShop("12");
        assertEquals(View.VISIBLE, shop.findViewById(R.id.layout_fuwushang_detail_daohang).getVisibility());
        click(shop, R.id.layout_fuwushang_detail_daohang);
        RouteParaOption route = BaiduMapRoutePlan.lastOption;
        assertEquals(39.9042, route.getStartPoint().latitude, 1e-9);
        assertEquals(39.92, route.getEndPoint().latitude, 1e-9);
        assertEquals(116.48, route.getEndPoint().longitude, 1e-9);
    }
}
