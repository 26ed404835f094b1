/*
 * Covers RegisterActivity from the login screen: a full registration using the SMS code the server
 * recorded, then the form's checks field by field. submit refills all nine fields and presses the
 * button each time. Each row adds one more valid value, so the toast names the next check in
 * order. The first test reads the new account back from the server's store. It then hands the
 * register result to the login screen, which opens MainActivity3.
 */
package com.briveto.yonggongbao.modules.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;

import com.briveto.yonggongbao.R;
import com.briveto.yonggongbao.modules.main.MainActivity3;
import com.briveto.yonggongbao.store.PreferenceStore;

import backend.Store;

import org.junit.Test;

public class RegisterActivityTest extends AccountTest {

    /**
     * No account uses this phone, so registering creates one.
     */
    private static final String TEL = "13900000009";

    /** The privacy statement, an SMS code with its countdown, the account made and logged in. */
    @Test
    public void registerWithSmsCode() {
        LoginActivity login = launch(LoginActivity.class);
        click(login, R.id.layout_login_register);
        RegisterActivity register = next(login, RegisterActivity.class);
        // Answering the privacy prompt also ticks the agreement box, as the next line asserts.
        readPrivacy(register);
        assertTrue(((CheckBox) register.findViewById(R.id.layout_register_checkbox_fwtk)).isChecked());

        type(register, R.id.layout_register_edt_phone, TEL);
        click(register, R.id.layout_register_btn_yzm);
        // Asking for a code starts a countdown labelled 等待, a number and 秒 on the time view.
        waitFor(() -> text(register, R.id.layout_register_btn_yzm_time).matches("等待\\d+秒"));
        assertEquals("验证码已下发至您的手机，请注意查收", toast());
        fill(register, "新用户", TEL, server.store().lastSmsCode(TEL), "abc12345", "abc12345", "654321", "654321", "王新",
                "11010519491231002X");
        click(register, R.id.layout_register_btn_ok);
        waitFor(register::isFinishing);
        assertEquals("注册且登录成功!", toast());

        Store.User user = server.store().user("新用户");
        assertEquals(TEL, user.tel);
        assertEquals("abc12345", user.password);
        assertEquals("654321", user.payPassword);
        assertEquals("11010519491231002X", user.identity);
        // The stored session belongs to the user the server just created.
        assertEquals(user.uid, PreferenceStore.getInstance().getUserInfo().uid);
        // Passing the finished register screen's result to login makes login open the main screen.
        returnResult(login, register);
        next(login, MainActivity3.class);
    }

    /** The registration's checks, each with its toast and in order, then the server's own check of the SMS code. */
    @Test
    public void registerChecksEachFieldInOrder() {
        RegisterActivity register = launch(RegisterActivity.class);
        // Seven digits fail the phone check before any code is requested.
        type(register, R.id.layout_register_edt_phone, "1380000");
        click(register, R.id.layout_register_btn_yzm);
        assertEquals("请输入正确的手机号", toast());

        // A one-character name fails the 2-10 length rule before any other field is looked at.
        submit(register, "张", "", "", "", "", "", "", "", "", "请输入2-10位的用户名");
        submit(register, "新用户", "1380000", "", "", "", "", "", "", "", "请输入正确的手机号");
        submit(register, "新用户", TEL, "12", "", "", "", "", "", "", "请输入正确的验证码");
        submit(register, "新用户", TEL, "123456", "abc", "", "", "", "", "", "请输入6-16位字母和数字密码");
        submit(register, "新用户", TEL, "123456", "abc12345", "abc12346", "", "", "", "", "两次密码输入不一致");
        submit(register, "新用户", TEL, "123456", "abc12345", "abc12345", "65432", "", "", "", "请输入6位数字支付密码");
        submit(register, "新用户", TEL, "123456", "abc12345", "abc12345", "654321", "654320", "", "", "两次支付密码输入不一致");
        submit(register, "新用户", TEL, "123456", "abc12345", "abc12345", "654321", "654321", "", "", "请输入您的真实姓名");
        // This ID differs from the accepted one only in its last character, and the local check
        // rejects it.
        submit(register, "新用户", TEL, "123456", "abc12345", "abc12345", "654321", "654321", "王新", "110105194912310021",
                "身份证号码不合法!");
        // With every field valid but the box unticked, submitting shows the toast and also opens
        // FWTKActivity, which next consumes.
        submit(register, "新用户", TEL, "123456", "abc12345", "abc12345", "654321", "654321", "王新", "11010519491231002X",
                "请阅读用户隐私声明!");
        next(register, FWTKActivity.class);

        // Ticking the box by hand lets the form reach the server, which rejects the unsent code
        // 123456 and creates no user.
        click(register, R.id.layout_register_checkbox_fwtk);
        click(register, R.id.layout_register_btn_ok);
        waitFor(() -> "验证码错误".equals(toast()));
        assertNull(server.store().user("新用户"));
    }

    private static void fill(RegisterActivity register, String username, String tel, String code, String pwd, String pwd2,
                             String payPwd, String payPwd2, String realName, String idNumber) {
        type(register, R.id.layout_register_edt_username, username);
        type(register, R.id.layout_register_edt_phone, tel);
        type(register, R.id.layout_register_edt_yzm, code);
        type(register, R.id.layout_register_edt_pwd, pwd);
        type(register, R.id.layout_register_edt_pwd2, pwd2);
        type(register, R.id.layout_register_edt_paypwd, payPwd);
        type(register, R.id.layout_register_edt_paypwd2, payPwd2);
        type(register, R.id.layout_register_real_name, realName);
        type(register, R.id.layout_register_real_age, idNumber);
    }

    private static void submit(RegisterActivity register, String username, String tel, String code, String pwd, String pwd2,
                               String payPwd, String payPwd2, String realName, String idNumber, String expected) {
        fill(register, username, tel, code, pwd, pwd2, payPwd, payPwd2, realName, idNumber);
        click(register, R.id.layout_register_btn_ok);
        assertEquals(expected, toast());
    }
}
