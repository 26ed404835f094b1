/*
 * Checks that the privacy statement (article 101) is fetched from the server the first time it is
 * opened from settings. After the splash has run as a non-first launch, it is shown again without
 * a new server fetch. The article's view count on the server staying unchanged is the proof.
 */
package com.briveto.yonggongbao.modules.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.briveto.yonggongbao.R;
import com.briveto.yonggongbao.modules.main.MainActivity3;
import com.briveto.yonggongbao.modules.splash.SplashActivity;
import com.briveto.yonggongbao.modules.user.MineSettingsActivity;
import com.briveto.yonggongbao.store.PreferenceStore;

import org.junit.Test;

public class FWTKActivityTest extends AccountTest {

    /** The statement (article 101) comes from the server, and once the start screen has kept it, from the copy. */
    @Test
    public void privacyStatementFromServerThenFromCopy() {
        MainActivity3 main = openWode();
        click(main, R.id.layout_fragment_wode_settings);
        MineSettingsActivity settings = next(main, MineSettingsActivity.class);
        click(settings, R.id.layout_mine_settings_yinsi);
        FWTKActivity fwtk = next(settings, FWTKActivity.class);
        waitFor(() -> "用户隐私声明".equals(text(fwtk, R.id.info_titlename)));
        assertTrue(text(fwtk, R.id.info_content).startsWith("我们重视您的隐私。"));
        // Opened from settings rather than from a login or register prompt, the statement has no
        // confirm button.
        assertEquals(View.GONE, fwtk.findViewById(R.id.layout_register_btn_ok).getVisibility());

        // Marks the app as entered before, so the splash takes its later-launch path. Waiting for
        // the splash's next started activity lets that path finish.
        PreferenceStore.getInstance().setNotFirstEnter();
        SplashActivity splash = launch(SplashActivity.class);
        waitFor(() -> shadowOf(splash).getNextStartedActivity() != null);
        // The server's count after the splash has run is the baseline; opening the statement a
        // second time must not raise it.
        int seen = server.store().article("101").sawNum;
        click(settings, R.id.layout_mine_settings_yinsi);
        FWTKActivity copy = next(settings, FWTKActivity.class);
        assertEquals("用户隐私声明", text(copy, R.id.info_titlename));
        // A fixed 500 ms gives any late request time to reach the server before the counts are
        // compared.
        pause(500);
        assertEquals(seen, server.store().article("101").sawNum);
    }
}
