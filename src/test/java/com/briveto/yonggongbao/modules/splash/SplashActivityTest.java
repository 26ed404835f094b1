/*
 * Starts SplashActivity with the package's launcher Intent in three states: a returning user, no
 * active network, and a first launch. The returning user lands on MainActivity3 filled with server
 * data. Without a network, a non-cancelable dialog offers 退出, which finishes the splash without
 * starting anything. A first launch goes through SplashActivityAuto, whose skip button starts the
 * main screen and clears the first-enter flag in PreferenceStore.
 */
package com.briveto.yonggongbao.modules.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.briveto.yonggongbao.AppTest;
import com.briveto.yonggongbao.R;
import com.briveto.yonggongbao.modules.main.MainActivity3;
import com.briveto.yonggongbao.store.PreferenceStore;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class SplashActivityTest extends AppTest {

    /**
     * Uses the launch intent the package manager resolves for this package, so the splash starts
     * as it would from the launcher.
     */
    private static Intent launcher() {
        return RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
    }

    @Test
    public void launcherOpensMainScreenWithServerData() {
        // Marking the user as not new skips the guide screen.
        PreferenceStore.getInstance().setNotFirstEnter();
        SplashActivity splash = launch(SplashActivity.class, launcher());
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        MainActivity3 main = next(splash, MainActivity3.class);
        // 李师傅 appearing shows that the server data has loaded, so the other texts can be read at
        // once.
        waitFor(() -> texts(main.getWindow().getDecorView()).contains("李师傅"));
        String shown = texts(main.getWindow().getDecorView()).toString();
        assertTrue(shown, shown.contains("北京市")); // the city the server found for the location's district
        assertTrue(shown, shown.contains("搬家工人")); // the newest work order
        assertTrue(splash.isFinishing());
    }

    @Test
    public void withoutNetworkOnlyExitIsOffered() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clearing the active network info makes the app see no connection.
        shadowOf(cm).setActiveNetworkInfo(null);
        SplashActivity splash = launch(SplashActivity.class, launcher());
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(texts(dialog.getWindow().getDecorView()).contains("当前无可用网络!请检查后再试!"));
        assertFalse(shadowOf(dialog).isCancelable());
        clickText(dialog.getWindow().getDecorView(), "退出");
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void firstLaunchShowsTheGuideThenMain() {
        // Without setNotFirstEnter the preference still reads as a first launch, so the guide
        // opens.
        SplashActivity splash = launch(SplashActivity.class, launcher());
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        SplashActivityAuto guide = next(splash, SplashActivityAuto.class);
        click(guide, R.id.tv_guide_skip);
        assertEquals(MainActivity3.class.getName(),
                shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        assertTrue(guide.isFinishing());
        assertFalse(PreferenceStore.getInstance().isFirstEnter());
    }
}
