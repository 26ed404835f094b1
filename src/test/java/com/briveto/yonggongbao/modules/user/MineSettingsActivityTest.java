package com.briveto.yonggongbao.modules.user;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.briveto.yonggongbao.R;
import com.briveto.yonggongbao.modules.account.AccountTest;
import com.briveto.yonggongbao.modules.account.LoginActivity;
import com.briveto.yonggongbao.modules.main.MainActivity3;
import com.briveto.yonggongbao.store.PreferenceStore;

import org.junit.Test;

public class MineSettingsActivityTest extends AccountTest {

    /** J9: log out from Settings, and from the profile the avatar opens; each ends the server's session too. */
    @Test
    public void logOutFromSettingsAndProfile() {
        login("zhangsan", "zhang123");
        MainActivity3 main = openWode();
        click(main, R.id.layout_fragment_wode_settings);
        MineSettingsActivity settings = next(main, MineSettingsActivity.class);
        click(settings, R.id.layout_mine_settings_logout);
        answerAlert("确定退出登录吗?");
        waitFor(settings::isFinishing);
        next(settings, LoginActivity.class);
        assertNull(PreferenceStore.getInstance().getUserInfo());
        assertFalse(server.loggedIn("1"));

        login("lisi", "lisi1234");
        click(main, R.id.layout_fragment_wode_tx_p);
        UserInfoHomeActivity profile = next(main, UserInfoHomeActivity.class);
        click(profile, R.id.layout_mine_settings_logout);
        answerAlert("确定退出登录吗?");
        waitFor(profile::isFinishing);
        next(profile, LoginActivity.class);
        assertNull(PreferenceStore.getInstance().getUserInfo());
        assertFalse(server.loggedIn("2"));
    }
}
