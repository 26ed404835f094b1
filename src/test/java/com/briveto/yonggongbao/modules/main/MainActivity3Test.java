/*
 * Checks the main screen's tab switching, a city chosen by hand replacing the located one both in
 * the title and in PreferenceStore, and the update dialog shown when the server reports a newer
 * version.
 */
package com.briveto.yonggongbao.modules.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.view.View;

import com.briveto.yonggongbao.AppTest;
import com.briveto.yonggongbao.R;
import com.briveto.yonggongbao.modules.independent.ProvinceListActivity;
import com.briveto.yonggongbao.store.PreferenceStore;

import org.junit.Test;

public class MainActivity3Test extends AppTest {

    /**
     * Finds the fragment in the given container and counts it as shown when it is not hidden; the
     * tabs are told apart by their hidden state.
     */
    private static boolean shown(MainActivity3 main, int fragmentId) {
        Fragment fragment = main.getSupportFragmentManager().findFragmentById(fragmentId);
        return !fragment.isHidden();
    }

    @Test
    public void tabsSwitchTheScreens() {
        MainActivity3 main = launch(MainActivity3.class);
        View tabs = main.findViewById(R.id.layout_main_tab);
        clickText(tabs, "工单");
        waitFor(() -> shown(main, R.id.layout_home_fragment_gd));
        assertFalse(shown(main, R.id.layout_home_fragment_home));
        clickText(tabs, "服务商");
        waitFor(() -> shown(main, R.id.layout_home_fragment_fws));
        clickText(tabs, "占位"); // the placeholder tab leads home
        waitFor(() -> shown(main, R.id.layout_home_fragment_home));
        assertFalse(shown(main, R.id.layout_home_fragment_fws));
    }

    @Test
    public void cityChosenByHandIsShownAndKept() {
        MainActivity3 main = launch(MainActivity3.class);
        waitFor(() -> "北京市".equals(text(main, R.id.layout_home_title_close_location_tv)));
        click(main, R.id.layout_home_title_close_location);
        clickText(dialogWith("手动选择").getWindow().getDecorView(), "手动选择");
        ProvinceListActivity list = next(main, ProvinceListActivity.class);
        clickText(list, "上海市");
        // The first 上海市 tap opens its cities. Once 北京市 is gone the list has switched, and the
        // second 上海市 tap picks the city of that name.
        waitFor(() -> !texts(list.getWindow().getDecorView()).contains("北京市")); // the cities of 上海市
        clickText(list, "上海市");
        returnResult(main, list);
        assertEquals("上海市", text(main, R.id.layout_home_title_close_location_tv));
        assertEquals("上海市", PreferenceStore.getInstance().getLocation().str_city);
    }

    @Test
    public void newerVersionOnTheServerOffersTheUpdate() {
        // Setting the server's version code to 2 and its name to 2.0 before launch makes the
        // start-up check offer 立即更新, with that name in the message.
        server.store().version().code = "2";
        server.store().version().name = "2.0";
        MainActivity3 main = launch(MainActivity3.class);
        assertTrue(texts(dialogWith("立即更新").getWindow().getDecorView()).toString().contains("发现新版本 2.0"));
    }
}
