/*
 * Exercises the settings screen and both ways of ending a session. The first test walks the rows
 * in turn. The support address is loaded from the server and copied to the clipboard after a
 * confirm dialog. The version check reports the app current. The notification row opens the system
 * channel settings and the privacy row opens the terms screen. The speech toggle is switched off
 * and back on. A second test raises the server's version record so the check offers a download. A
 * third logs out from settings and from the profile, checking stored user info, the server session
 * and the push alias.
 */
package com.briveto.yonggongbao.modules.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.speech.tts.TextToSpeech;

import com.briveto.yonggongbao.AppTest;
import com.briveto.yonggongbao.R;
import com.briveto.yonggongbao.modules.account.FWTKActivity;
import com.briveto.yonggongbao.modules.account.LoginActivity;
import com.briveto.yonggongbao.modules.independent.FeedBackActivity;
import com.briveto.yonggongbao.modules.main.MainActivity3;
import com.briveto.yonggongbao.store.PreferenceStore;
import com.briveto.yonggongbao.store.AppConstants;

import backend.Store;

import cn.jpush.android.api.JPushInterface;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class MineSettingsActivityTest extends AppTest {

    @Test
    public void settingsCopyServiceMailCheckVersionAndSwitchSpeech() {
        login("zhangsan", "zhang123");
        MineSettingsActivity settings = launch(MineSettingsActivity.class);
        // The address arrives from the server, so the row is waited on before it is clicked.
        waitFor(() -> "service@example.com".equals(text(settings, R.id.layout_mine_settings_lxkf_tv)));
        assertEquals("v 1.0", text(settings, R.id.layout_mine_settings_checkversion_tv));

        click(settings, R.id.layout_mine_settings_lxkf);
        confirm("客服邮箱 : service@example.com");
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("service@example.com", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("已复制到粘贴板", toast());

        click(settings, R.id.layout_mine_settings_checkversion);
        waitFor(() -> "您现在使用的是最新版本!".equals(toast()));

        click(settings, R.id.layout_mine_settings_notify);
        Intent channel = shadowOf(settings).getNextStartedActivity();
        // The action and extra key are the platform's channel-settings constants written as
        // strings, and the app's own channel id is passed as the extra.
        assertEquals("android.settings.CHANNEL_NOTIFICATION_SETTINGS", channel.getAction());
        assertEquals(AppConstants.NOTIFICATION_CHANNEL_ID, channel.getStringExtra("android.provider.extra.CHANNEL_ID"));

        click(settings, R.id.layout_mine_settings_yinsi);
        FWTKActivity privacy = next(settings, FWTKActivity.class);
        waitFor(() -> "用户隐私声明".equals(text(privacy, R.id.info_titlename)));

        assertEquals("已开启", text(settings, R.id.layout_mine_settings_speak_tv));
        click(settings, R.id.layout_mine_settings_speak);
        // Each toggle goes through a dialog that states the current status: the first shows it on
        // and turns it off, the second shows it off.
        confirm("语音播报:自动播报新订单\n当前状态:开启");
        assertEquals("已关闭", text(settings, R.id.layout_mine_settings_speak_tv));
        click(settings, R.id.layout_mine_settings_speak);
        confirm("语音播报:自动播报新订单\n当前状态:关闭");
        // Turning speech on completes only when the TextToSpeech engine reports a successful init;
        // the test fires onInit by hand, then waits for the label and checks the spoken
        // confirmation.
        TextToSpeech engine = speechEngine();
        shadowOf(engine).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        waitFor(() -> "已开启".equals(text(settings, R.id.layout_mine_settings_speak_tv)));
        assertEquals("已开启语音播报", shadowOf(engine).getLastSpokenText());

        click(settings, R.id.layout_mine_settings_feedback);
        next(settings, FeedBackActivity.class);
    }

    @Test
    public void newerVersionOffersItsDownload() {
        // This test makes no login call. Setting the server's version to code "2", name "1.1"
        // makes the check offer an update, and the dialog shows that name with the release text.
        Store.Version latest = server.store().version();
        latest.code = "2";
        latest.name = "1.1";
        latest.text = "修复已知问题";
        latest.url = "static/uploads/ygb-1.1.apk";
        MineSettingsActivity settings = launch(MineSettingsActivity.class);
        click(settings, R.id.layout_mine_settings_checkversion);
        confirm("发现新版本 1.1\n修复已知问题");
        Intent download = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        // The stored url is relative; the download Intent joins it to the server's base url.
        assertEquals(server.url() + "static/uploads/ygb-1.1.apk", download.getData().toString());
    }

    /** Log out from Settings, and from the profile the avatar opens; each ends the server's session too. */
    @Test
    public void logOutFromSettingsAndProfile() {
        login("zhangsan", "zhang123");
        // The same main screen is reused for the second user, so the second login does not
        // relaunch it.
        MainActivity3 main = openWode();
        click(main, R.id.layout_fragment_wode_settings);
        MineSettingsActivity settings = next(main, MineSettingsActivity.class);
        click(settings, R.id.layout_mine_settings_logout);
        confirm("确定退出登录吗?");
        waitFor(settings::isFinishing);
        next(settings, LoginActivity.class);
        assertNull(PreferenceStore.getInstance().getUserInfo());
        // Logout must end the server session for user id "1", as well as clear the stored user
        // info and the push alias.
        assertFalse(server.loggedIn("1"));
        assertNull(JPushInterface.alias);

        login("lisi", "lisi1234");
        // The avatar opens the profile screen, whose own logout button uses the same confirm text.
        click(main, R.id.layout_fragment_wode_tx_p);
        UserInfoHomeActivity profile = next(main, UserInfoHomeActivity.class);
        click(profile, R.id.layout_mine_settings_logout);
        confirm("确定退出登录吗?");
        waitFor(profile::isFinishing);
        next(profile, LoginActivity.class);
        assertNull(PreferenceStore.getInstance().getUserInfo());
        assertFalse(server.loggedIn("2"));
    }
}
