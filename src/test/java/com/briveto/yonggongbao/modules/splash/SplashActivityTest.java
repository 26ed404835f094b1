package com.briveto.yonggongbao.modules.splash;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.briveto.yonggongbao.AppTest;
import com.briveto.yonggongbao.modules.main.MainActivity3;
import com.briveto.yonggongbao.store.PreferenceStore;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class SplashActivityTest extends AppTest {

    @Test
    public void launcherOpensMainScreenWithServerData() {
        PreferenceStore.getInstance().setNotFirstEnter();
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.briveto.yonggongbao");
        SplashActivity splash = launch(SplashActivity.class, launcher);
        waitFor(() -> org.robolectric.Shadows.shadowOf(splash).peekNextStartedActivity() != null);
        MainActivity3 main = next(splash, MainActivity3.class);
        waitFor(() -> texts(main.getWindow().getDecorView()).toString().contains("北京"));
        System.out.println(texts(main.getWindow().getDecorView()));
    }
}
