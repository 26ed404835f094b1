/*
 * Exercises three shared screens. The first is the photo pager opened from a provider's image
 * grid. The second is the web viewer's title bar and its back handling. The third is the map
 * chooser's result when the reverse geocode never answers. The web and map tests move page events
 * and time forward by hand, through the WebView shadow and the main looper. Each assertion
 * therefore sees the state right after those steps.
 */
package com.briveto.yonggongbao.modules.independent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.briveto.yonggongbao.AppTest;
import com.briveto.yonggongbao.R;
import com.briveto.yonggongbao.entity.LatlngEntity;
import com.briveto.yonggongbao.entity.LocationEntity;
import com.briveto.yonggongbao.entity.ProvinceResultEntity;
import com.briveto.yonggongbao.modules.fuwushang.FuwushangDetailActivity;
import com.briveto.yonggongbao.views.TitleBar;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

/** The shared viewers. */
public class ViewersTest extends AppTest {

    @Test
    public void photoViewerOpensAtTheTappedImageAndClosesOnTap() {
        FuwushangDetailActivity detail = openShop("12");
        GridView grid = detail.findViewById(R.id.layout_fuwushang_detail_grid);
        // Shop 12 shows two images. Tapping the second means the pager must open at index 1, not
        // 0.
        waitFor(() -> grid.getChildCount() == 2);
        grid.getChildAt(1).findViewById(R.id.item_examine_img).performClick();
        PhotoShowViewActivity viewer = next(detail, PhotoShowViewActivity.class);
        ViewPager pager = viewer.findViewById(R.id.view_pager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        waitFor(() -> pager.getChildCount() > 0);
        // A tap on a page, not a back press, closes the viewer.
        pager.getChildAt(0).performClick();
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void webViewerShowsTitleAndWalksBackThroughHistory() {
        String url = server.url() + "index.php/mobile/index/kefu.html";
        WebShowActivity web = launch(WebShowActivity.class, new Intent(RuntimeEnvironment.getApplication(), WebShowActivity.class)
                .putExtra("INTENT_STRING", url).putExtra("INTENT_KEY", "助手"));
        TitleBar bar = web.findViewById(R.id.title_bar);
        WebView page = web.findViewById(R.id.webview);
        ShadowWebView engine = shadowOf(page);
        assertTrue(texts(bar).contains("助手"));
        assertEquals(url, engine.getLastLoadedUrl());
        // JavaScript and DOM storage must both be on for the loaded page.
        assertTrue(page.getSettings().getJavaScriptEnabled() && page.getSettings().getDomStorageEnabled());
        // With no history to go back through, the bar has no close button yet.
        assertFalse(texts(bar).contains("关闭"));

        // the user follows a link on the page: the engine keeps both pages and starts the second
        engine.pushEntryToHistory(url);
        engine.pushEntryToHistory(url + "?page=2");
        // The page callbacks and the looper idle below give the screen its chance to see two
        // history entries and show 关闭.
        engine.performSuccessfulPageLoadClientCallbacks();
        page.loadUrl(url + "?page=2");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(texts(bar).contains("关闭"));
        // The first child of the title bar is its back control.
        View back = ((ViewGroup) bar).getChildAt(0);
        back.performClick();
        // With history present, the first back goes back in the WebView instead of closing the
        // screen.
        assertEquals(1, engine.getGoBackInvocations());
        assertFalse(web.isFinishing());
        back.performClick();
        assertTrue(web.isFinishing());
    }

    @Test
    public void mapChooserReturnsTheTappedPointAndProvinceAfterTheGeocodeTimeout() {
        LocationEntity area = new LocationEntity();
        area.id_province = "110000";
        area.str_province = "北京市";
        area.id_city = "110100";
        area.str_city = "北京市";
        area.id_area = "110101";
        area.str_area = "东城区";
        // The area goes in as a serializable extra, and its province and city come back in the
        // result.
        MapChooseActivity chooser = launch(MapChooseActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MapChooseActivity.class).putExtra("INTENT_ENTITY", area));
        BaiduMap map = ((MapView) chooser.findViewById(R.id.mmap)).getMap();
        // Calls the map's click listener directly with a point. This places one marker and asks
        // for confirmation.
        map.getOnMapClickListener().onMapClick(new LatLng(39.93, 116.42));
        assertEquals(1, map.getMarkers().size());
        confirm("是否确定选择该位置?");

        // the geocoder finds no address; the screen waits its 10 s, then returns the point it has
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        assertFalse(chooser.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(chooser.isFinishing());
        assertEquals("定位超时，请手动输入地址!", toast());
        assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());
        LatlngEntity point = (LatlngEntity) shadowOf(chooser).getResultIntent().getSerializableExtra("INTENT_ENTITY");
        // The point comes back as strings of the tapped coordinates, with no address because the
        // geocoder gave none.
        assertEquals("39.93", point.lat);
        assertEquals("116.42", point.lng);
        assertNull(point.address);
        ProvinceResultEntity province = (ProvinceResultEntity) shadowOf(chooser).getResultIntent().getSerializableExtra("INTENT_ENTITY2");
        // Province and city are copied from the area passed in.
        assertEquals("110000", province.id_provicne);
        assertEquals("北京市", province.str_provicne);
        assertEquals("110100", province.id_city);
    }
}
