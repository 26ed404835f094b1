/*
 * Exercises the login and pay password screens, reached from settings and from the login screen.
 * An SMS code read back from the server's store completes a reset. The forgot screen instead has
 * the server make up a new password. check fills the whole form and submits it. Each row makes one
 * more field valid than the row before, so the toasts show the order in which the screen
 * validates. sendCode and typeNew are the two halves of a code reset that the other tests reuse.
 */
package com.briveto.yonggongbao.modules.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;

import com.briveto.yonggongbao.R;
import com.briveto.yonggongbao.modules.user.MineSettingsActivity;
import com.briveto.yonggongbao.store.PreferenceStore;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class PasswordResetTest extends AccountTest {

    /** From Settings an SMS code resets the login password; the user is logged out and only the new one works. */
    @Test
    public void resetLoginPasswordBySms() {
        // Being logged in makes the change screen prefill the account's phone and lock that field,
        // as the next two asserts check.
        login("zhangsan", "zhang123");
        MineSettingsActivity settings = launch(MineSettingsActivity.class);
        click(settings, R.id.layout_mine_settings_changepwd);
        ChangePwdActivity change = next(settings, ChangePwdActivity.class);
        assertEquals("13800000001", text(change, R.id.layout_changepwd_edt_mobile));
        assertFalse(change.findViewById(R.id.layout_changepwd_edt_mobile).isEnabled());
        sendCode(change);
        // The code is the last SMS the server recorded for this phone, so sendCode must come
        // first.
        typeNew(change, server.store().lastSmsCode("13800000001"), "newpass99", "newpass99");
        waitFor(change::isFinishing);
        assertEquals("修改成功", toast());
        // A login-password reset clears the stored user and opens the login screen.
        assertNull(PreferenceStore.getInstance().getUserInfo());

        LoginActivity login = next(change, LoginActivity.class);
        // The old password is now refused; readPrivacy answers the prompt that the first submit to
        // get past the local checks brings up.
        typeLogin(login, "zhangsan", "zhang123");
        readPrivacy(login);
        waitFor(() -> "密码错误".equals(toast()));
        typeLogin(login, "zhangsan", "newpass99");
        waitFor(login::isFinishing);
        assertEquals("1", PreferenceStore.getInstance().getUserInfo().uid);
    }

    /** From Settings an SMS code resets the pay password the server keeps for payments. */
    @Test
    public void resetPayPasswordBySms() {
        login("lisi", "lisi1234");
        MineSettingsActivity settings = launch(MineSettingsActivity.class);
        click(settings, R.id.layout_mine_settings_changepaypwd);
        ChangePayPwdActivity change = next(settings, ChangePayPwdActivity.class);
        assertEquals("13800000002", text(change, R.id.layout_changepwd_edt_mobile));
        sendCode(change);
        typeNew(change, server.store().lastSmsCode("13800000002"), "654321", "654321");
        waitFor(change::isFinishing);
        assertEquals("修改成功", toast());
        // Only the server's record shows the new pay password.
        assertEquals("654321", server.store().user("lisi").payPassword);
    }

    /** The forgotten-password screen in both modes: the server makes a new login or pay password and sends it by SMS. */
    @Test
    public void forgottenPasswordsAreSentBySms() {
        LoginActivity login = launch(LoginActivity.class);
        click(login, R.id.layout_login_forgot_layout);
        ChangePwdActivity change = next(login, ChangePwdActivity.class);
        // Reached from the login screen, the forgot screen resets the login password. Reached from
        // ChangePayPwdActivity below, it resets the pay password.
        click(change, R.id.layout_changepwd_btn_forgot);
        ForgotPayPwdActivity forgot = next(change, ForgotPayPwdActivity.class);
        type(forgot, R.id.layout_forgotpwd_edt_phone2, "13800000001");
        click(forgot, R.id.layout_forgotpwd_btn_ok);
        waitFor(forgot::isFinishing);
        // The server replaced zhangsan's login password with one of its own and left the pay
        // password at 123456.
        assertNotEquals("zhang123", server.store().user("zhangsan").password);
        assertEquals("123456", server.store().user("zhangsan").payPassword);

        // The made-up password is read back from the store so the user can log in, which the pay
        // reset needs.
        login("zhangsan", server.store().user("zhangsan").password);
        ChangePayPwdActivity changePay = launch(ChangePayPwdActivity.class);
        click(changePay, R.id.layout_changepwd_btn_forgot);
        ForgotPayPwdActivity pay = next(changePay, ForgotPayPwdActivity.class);
        type(pay, R.id.layout_forgotpwd_edt_phone2, "13800000001");
        click(pay, R.id.layout_forgotpwd_btn_ok);
        // In pay mode success is reported in a dialog, so the latest dialog's texts are searched
        // instead of waiting for the screen to finish.
        waitFor(() -> ShadowDialog.getLatestDialog() != null
                && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("提交成功!"));
        assertNotEquals("123456", server.store().user("zhangsan").payPassword);
    }

    /** The two resets' checks, each with its toast and in order, then the server's checks of phone, code and pay password. */
    @Test
    public void passwordResetChecks() {
        ChangePwdActivity change = launch(ChangePwdActivity.class);
        // With the phone field still empty, asking for a code fails on the phone format.
        click(change, R.id.layout_register_btn_yzm);
        assertEquals("手机号格式不正确，请联系客服!", toast());
        check(change, "", "", "", "", "手机号格式不正确，请联系客服!");
        check(change, "13800000001", "12", "", "", "验证码格式不正确!");
        check(change, "13800000001", "123456", "abc", "", "请输入6-16位字母和数字新密码");
        check(change, "13800000001", "123456", "abc12345", "abc", "请确认输入新密码");
        check(change, "13800000001", "123456", "abc12345", "abc12346", "两次密码输入不一致");
        // An unregistered number passes all the local checks and is refused only by the server.
        check(change, "13900000009", "123456", "abc12345", "abc12345", null);
        waitFor(() -> "该手机号未注册".equals(toast()));
        // No code was sent to this registered number in this test, so the server rejects 123456.
        check(change, "13800000001", "123456", "abc12345", "abc12345", null);
        waitFor(() -> "验证码错误".equals(toast()));

        login("lisi", "lisi1234");
        ChangePayPwdActivity pay = launch(ChangePayPwdActivity.class);
        // A null phone keeps lisi's prefilled number; the pay form wants exactly six digits, so
        // 65432 fails.
        check(pay, null, "123456", "65432", "", "请输入6位数字新密码");
        check(pay, null, "123456", "654321", "", "请确认输入新密码");
        // A confirmation too short to be a pay password gets the same message as an empty one.
        check(pay, null, "123456", "654321", "65432", "请确认输入新密码");
        check(pay, null, "123456", "654321", "654320", "两次密码输入不一致");
        sendCode(pay);
        // Letters pass the local checks and are refused by the server, which leaves lisi's pay
        // password at 234567.
        check(pay, null, server.store().lastSmsCode("13800000002"), "abcdef", "abcdef", null);
        waitFor(() -> "支付密码必须为6位数字".equals(toast()));
        assertEquals("234567", server.store().user("lisi").payPassword);

        ForgotPayPwdActivity forgot = launch(ForgotPayPwdActivity.class);
        // Ten digits fail the forgot screen's own phone check.
        type(forgot, R.id.layout_forgotpwd_edt_phone2, "1380000000");
        click(forgot, R.id.layout_forgotpwd_btn_ok);
        assertEquals("请输入正确的手机号", toast());
    }

    private static void sendCode(Activity change) {
        click(change, R.id.layout_register_btn_yzm);
        // Waiting for the app's toast means the server has recorded a code before the test reads
        // it back.
        waitFor(() -> "验证码已下发至您的手机，请注意查收".equals(toast()));
    }

    private static void typeNew(Activity change, String code, String pwd, String pwd2) {
        type(change, R.id.layout_register_edt_yzm, code);
        type(change, R.id.layout_changepwd_edt_pwd, pwd);
        type(change, R.id.layout_changepwd_edt_pwd2, pwd2);
        click(change, R.id.layout_changepwd_btn_ok);
    }

    /** Fills the form (a null phone keeps the one shown) and submits it; a null message expects no toast of the app's own. */
    private static void check(Activity change, String tel, String code, String pwd, String pwd2, String expected) {
        if (tel != null) {
            type(change, R.id.layout_changepwd_edt_mobile, tel);
        }
        typeNew(change, code, pwd, pwd2);
        // With null, toast() is not read at all, so the caller's waitFor can catch the reply that
        // arrives later.
        if (expected != null) {
            assertEquals(expected, toast());
        }
    }
}
