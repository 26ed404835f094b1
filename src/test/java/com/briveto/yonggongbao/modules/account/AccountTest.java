package com.briveto.yonggongbao.modules.account;

import android.app.Activity;

import com.briveto.yonggongbao.AppTest;
import com.briveto.yonggongbao.R;

/** Helpers the account screens' tests share: the privacy prompt and the login form. */
public abstract class AccountTest extends AppTest {

    /** Answers the privacy prompt: 去阅读 opens the statement, whose confirm button returns OK. */
    protected static void readPrivacy(Activity from) {
        confirm("请您仔细阅读《用户隐私声明》");
        FWTKActivity fwtk = next(from, FWTKActivity.class);
        click(fwtk, R.id.layout_register_btn_ok);
        returnResult(from, fwtk);
    }

    /** Types the account and password into the login screen and clicks 登录. */
    protected static void typeLogin(LoginActivity login, String account, String password) {
        type(login, R.id.layout_login_edt_phone, account);
        type(login, R.id.layout_login_edt_pwd, password);
        click(login, R.id.layout_login_fwtk_btn);
    }
}
