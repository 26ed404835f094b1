package com.briveto.yonggongbao.modules.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.briveto.yonggongbao.modules.ProviderTest;

import backend.Store;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class LocationServiceTest extends ProviderTest {

    @After
    public void restoreLocation() {
        System.clearProperty("ygb.location");
    }

    /** Runs the service the main screen started, as the system would. */
    private static void runStartedService() {
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(LocationService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildService(LocationService.class, service).create().startCommand(0, 1);
    }

    /** The main screen's location service sends a logged-in provider's position to the server. */
    @Test
    public void providerPositionReachesServer() {
        System.setProperty("ygb.location", "39.9219,116.4436,朝阳区");
        login("lisi", "lisi1234");
        launch(MainActivity3.class);
        runStartedService();
        Store.Shop shop = server.store().shop("11");
        waitFor(() -> "110105".equals(shop.area));
        assertEquals("116.4436|39.9219", shop.jingdu + "|" + shop.weidu);
    }

    /** A district the server does not know leaves the shop as it was, and the open screen says so. */
    @Test
    public void unknownDistrictIsReported() {
        System.setProperty("ygb.location", "39.9219,116.4436,火星区");
        login("lisi", "lisi1234");
        launch(MainActivity3.class);
        runStartedService();
        waitFor(() -> dialogText().equals("很抱歉，您的地址系统未收录，请手动选择或联系客服"));
        assertEquals("110101", server.store().shop("11").area);
    }
}
