/*
 * Drives login from the 我的 tab. It covers the form's local checks and their toasts, the privacy
 * prompt on the first submit that gets past those checks, and a refused password. It then logs in
 * successfully, and the user's name reaches the tab. A second test feeds ThirdLoginActivity the
 * intent a third-party sign-in would start. It binds the unknown openid to an existing account
 * through a nested LoginActivity, then clears the stored user and logs in again with the same
 * openid. Results are read back from PreferenceStore and the server's store.
 */
package com.briveto.yonggongbao.modules.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;

import com.briveto.yonggongbao.R;
import com.briveto.yonggongbao.modules.main.MainActivity3;
import com.briveto.yonggongbao.store.PreferenceStore;
import com.briveto.yonggongbao.utils.Navigator;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class LoginActivityTest extends AccountTest {

    /** Checks, the privacy statement, a wrong password, then a login by phone that the main screen shows. */
    @Test
    public void logInFromTheWodeTab() {
        MainActivity3 main = openWode();
        assertEquals("点击头像登录", text(main, R.id.layout_fragment_wode_name));
        click(main, R.id.layout_fragment_wode_tx_p);
        LoginActivity login = next(main, LoginActivity.class);

        // Empty fields are rejected first; "12" then fails the 6-16 character password rule.
        typeLogin(login, "", "");
        assertEquals("用户名或密码不能为空", toast());
        typeLogin(login, "zhangsan", "12");
        assertEquals("请输入正确的用户名和6-16位密码", toast());

        // A well-formed wrong password passes the local checks, so the privacy prompt comes up
        // before the server refuses it, and no user gets stored.
        typeLogin(login, "zhangsan", "wrong123");
        readPrivacy(login);
        waitFor(() -> "密码错误".equals(toast()));
        assertNull(PreferenceStore.getInstance().getUserInfo());

        // The account field also takes the phone number; it logs in as uid 1, whose name is
        // zhangsan.
        typeLogin(login, "13800000001", "zhang123");
        waitFor(login::isFinishing);
        assertEquals("1", PreferenceStore.getInstance().getUserInfo().uid);
        MainActivity3 home = next(login, MainActivity3.class);
        // The tab bar is searched for the text 我的 to switch to that tab.
        clickText(home.findViewById(R.id.layout_main_tab), "我的");
        waitFor(() -> "zhangsan".equals(text(home, R.id.layout_fragment_wode_name)));
    }

    /**
     * The sign-in clients are not installed; an unknown openid is bound through a login, and
     * then logs in by itself.
     */
    @Test
    public void weixinLoginBindsThenLogsIn() {
        LoginActivity login = launch(LoginActivity.class);
        click(login, R.id.layout_login_login_wechat_layout);
        assertEquals("未检测到微信客户端，请下载客户端或更新至最新版!", toast());
        click(login, R.id.layout_login_login_qq_layout);
        assertEquals("未检测到QQ客户端，请下载客户端或更新至最新版!", toast());

        // Launched directly with the authorised intent, since no sign-in client runs here; the
        // unknown openid makes the screen offer its bind button.
        ThirdLoginActivity third = launch(ThirdLoginActivity.class, authorised("wx-open-1"));
        waitFor(() -> third.findViewById(R.id.layout_third_login_login).getVisibility() == View.VISIBLE);
        assertEquals("请与您的创增宝账号绑定", text(third, R.id.layout_third_login_status));
        click(third, R.id.layout_third_login_login);
        LoginActivity bind = next(third, LoginActivity.class);
        typeLogin(bind, "lisi", "lisi1234");
        readPrivacy(bind);
        waitFor(bind::isFinishing);
        // The bind login's result goes back to ThirdLoginActivity, which then finishes with the
        // success toast.
        returnResult(third, bind);
        waitFor(third::isFinishing);
        assertEquals("登录成功！", toast());
        // The server now records the openid on lisi.
        assertEquals("wx-open-1", server.store().user("lisi").openId);
        next(third, MainActivity3.class);
        awaitRequests(); // the main screen settles (it looks the provider's district up) before the session goes

        // With the session cleared, the same openid finds the bound user, uid 2, and logs in with
        // no bind step.
        PreferenceStore.getInstance().clearUserInfo();
        ThirdLoginActivity again = launch(ThirdLoginActivity.class, authorised("wx-open-1"));
        waitFor(again::isFinishing);
        assertEquals("2", PreferenceStore.getInstance().getUserInfo().uid);
        assertEquals("wx-open-1", PreferenceStore.getInstance().getUserInfo().open_id);
        next(again, MainActivity3.class);
    }

    /** What ShareLoginManager starts once WeChat has authorised the user. */
    private static Intent authorised(String openId) {
        // Name, an empty avatar, the platform and the openid travel as the Navigator extras the
        // screen reads.
        return new Intent(RuntimeEnvironment.getApplication(), ThirdLoginActivity.class)
                .putExtra(Navigator.EXTRA_NAME, "微信用户").putExtra(Navigator.EXTRA_AVATAR, "")
                .putExtra(Navigator.EXTRA_PLATFORM, "weixin").putExtra(Navigator.EXTRA_OPEN_ID, openId);
    }
}
