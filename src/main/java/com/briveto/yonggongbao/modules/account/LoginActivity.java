/*
 * Runs account login with a username and password, plus an automatic login from a stored
 * third-party open id. onCreate wires the views and then calls restoreLoginInfo, which reads the
 * INTENT_KEY extra into returnResult, fills in the stored username and password, and calls
 * autoLogin when an open_id was saved. A manual login goes through checkInputAndLogin, which
 * validates the input and requires agreedPrivacy before doLogin chains
 * SessionManager.loginWithAccount and loadUserInfo. On success, returnResult decides between
 * handing RESULT_OK back to the caller and starting MainActivity3; registration results and the
 * privacy-prompt result come back through onActivityResult.
 */
package com.briveto.yonggongbao.modules.account;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.kongzue.dialog.b.g;
import com.kongzue.dialog.b.h;
import com.briveto.yonggongbao.App;
import com.briveto.yonggongbao.HttpRequestManager;
import com.briveto.yonggongbao.R;
import com.briveto.yonggongbao.SessionManager;
import com.briveto.yonggongbao.ShareLoginManager;
import com.briveto.yonggongbao.base.BaseActivity;
import com.briveto.yonggongbao.entity.Base;
import com.briveto.yonggongbao.entity.UserInfoEntity;
import com.briveto.yonggongbao.interfaces.NormalBooleanInterface;
import com.briveto.yonggongbao.interfaces.NormalStringInterface;
import com.briveto.yonggongbao.modules.independent.ApiRequests;
import com.briveto.yonggongbao.modules.main.MainActivity3;
import com.briveto.yonggongbao.store.PreferenceStore;
import com.briveto.yonggongbao.utils.DialogHelper;
import com.briveto.yonggongbao.utils.GsonUtils;
import com.briveto.yonggongbao.utils.Navigator;
import com.briveto.yonggongbao.utils.ValidateUtils;
import com.briveto.yonggongbao.views.TitleBar;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class LoginActivity extends BaseActivity {
    @Override
    public void onBackPressed() {
        finish();

    }

    private void initTitleBar() {
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle("登录");
        titleBar.setBackClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Parses the reply twice: first as Base for the success flag, then as UserInfoEntity for the
     * user data.
     */
    private void autoLogin(String openId) {
        DialogHelper.showLoading(this);
        HttpRequestManager.getInstance().post(ApiRequests.checkOtherLogin(openId), new NormalStringInterface() {
            @Override
            public void click(String t) {
                DialogHelper.dismissDialogs();
                Base base = GsonUtils.createGson().fromJson(t, Base.class);
                if (base.success()) {
                    UserInfoEntity wxuserInfo = GsonUtils.createGson().fromJson(t, UserInfoEntity.class);
                    // The openId used for the request is copied into the parsed data before
                    // saveUserInfo, so the stored record keeps it and the next restoreLoginInfo
                    // can log in automatically again.
                    wxuserInfo.data.open_id = openId;//保存下openid
                    MobclickAgent.onProfileSignIn("WX", wxuserInfo.data.uid);

                    PreferenceStore.getInstance().saveUserInfo(wxuserInfo.data);
                    MobclickAgent.onProfileSignIn(wxuserInfo.data.uid);
                    SessionManager.getInstance().setJpushAlias(wxuserInfo.data.uid);
                    // When this screen was opened for a result, the caller just gets RESULT_OK;
                    // otherwise MainActivity3 is started, and the screen closes in both cases. A
                    // failure only shows a toast and leaves the filled-in fields for a manual
                    // login.
                    if (returnResult) {
                        setResult(RESULT_OK);
                    } else {
                        MainActivity3.start(LoginActivity.this);
                    }
                    finish();
                } else {
                    toast("自动登录失败，请重新登录");
                }

            }
        });
    }

    TitleBar titleBar;

    private void initViews() {
        phoneEdit = (EditText) findViewById(R.id.layout_login_edt_phone);
        pwdEdit = (EditText) findViewById(R.id.layout_login_edt_pwd);
        thirdPartyLayout = (LinearLayout) findViewById(R.id.layout_login_bottom_tlogin);
    }

    private void restoreLoginInfo() {
        // returnResult is set here rather than where it is declared, so any code that reads it
        // must run after onCreate. It also hides the third-party login row when the screen was
        // opened to return a result.
        returnResult = getIntent().getBooleanExtra("INTENT_KEY", false);
        thirdPartyLayout.setVisibility(returnResult ? View.GONE : View.VISIBLE);
        // With no stored user info, the fields stay empty and no automatic login is tried.
        if (PreferenceStore.getInstance().getUserInfo() == null) {
            return;
        }
        phoneEdit.setText(PreferenceStore.getInstance().getUserInfo().username);
        // Moves the cursor to the end of the filled-in username, for example to position 11 for an
        // 11-character entry.
        phoneEdit.setSelection(phoneEdit.getText().toString().length());
        pwdEdit.setText(PreferenceStore.getInstance().getUserInfo().pwd);
        String open_id = PreferenceStore.getInstance().getUserInfo().open_id;
        if (!TextUtils.isEmpty(open_id)) {
            autoLogin(open_id);
        }

    }

    EditText phoneEdit;
    EditText pwdEdit;
    LinearLayout thirdPartyLayout;

    private void checkInputAndLogin() {
        // Kept in fields rather than locals because doLogin reads them later, including when it
        // runs from onActivityResult after the privacy prompt.
        username = phoneEdit.getText().toString();
        password = pwdEdit.getText().toString();

        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
            toast("用户名或密码不能为空");
            return;
        }
        // Empty input is caught first with its own message, so only non-empty values reach the
        // format checks.
        if (!ValidateUtils.isValidPassword(password) || !ValidateUtils.isUsernameValid(username)) {
            toast("请输入正确的用户名和6-16位密码");
            return;
        }

        // agreedPrivacy starts false for each new instance of this screen, so the first valid
        // attempt opens the non-cancelable prompt. Its button opens FWTKActivity with true, and
        // login only continues when a RESULT_OK comes back under request code 122.
        if (!agreedPrivacy) {
            DialogHelper.showNonCancelableDialog(LoginActivity.this, "请您仔细阅读《用户隐私声明》", "去阅读", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FWTKActivity.start(LoginActivity.this, true);
                }
            });
        } else {
            doLogin();
        }
    }

    private void doLogin() {
        h.b(LoginActivity.this, "正在登录");

        SessionManager.getInstance().loginWithAccount(username, password, new NormalBooleanInterface() {
            @Override
            public void click(boolean t) {
                // Both of these run on every reply, success or not, before the result is checked.
                App.loginInProgress = false;
                PreferenceStore.getInstance().saveJustLogin(true);
                if (t) {
                    // A successful account login is not enough on its own: loading the user info
                    // must also succeed, or the session is logged out again with an empty
                    // callback.
                    SessionManager.getInstance().loadUserInfo(true, new NormalBooleanInterface() {
                        @Override
                        public void click(boolean t) {
                            if (t) {
                                g.a(LoginActivity.this, "登录成功!", g.b_2.SUCCESS);
                                if (returnResult) {
                                    setResult(RESULT_OK);
                                    finish();
                                } else {
                                    // Navigation waits 400 ms. MainActivity3 is skipped when
                                    // App.loginFromPrompt is set, and the flag is reset each time
                                    // so it only affects one login.
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (!App.loginFromPrompt) {
                                                MainActivity3.start(LoginActivity.this);
                                            }
                                            App.loginFromPrompt = false;
                                            finish();
                                        }
                                    }, 400);
                                }
                            } else {
                                g.a(LoginActivity.this, "登录失败!请联系客服后重试", g.b_2.ERROR);
                                SessionManager.getInstance().logout(new NormalBooleanInterface() {
                                    @Override
                                    public void click(boolean t) {

                                    }
                                });
                            }
                        }
                    });

                } else {

                    g.a(LoginActivity.this, "登录失败!", g.b_2.ERROR);
                }
            }
        });
    }

    public void LoginClick(View view) {
        switch (view.getId()) {
            case R.id.layout_login_fwtk_btn:
                checkInputAndLogin();
                break;

            case R.id.layout_login_register:
                // Registration is started for a result; its RESULT_OK comes back through
                // onActivityResult, which closes this screen and may start MainActivity3.
                startActivityForResult(new Intent(this, RegisterActivity.class),
                        Navigator.REQUEST_REGISTER);
                break;

            case R.id.layout_login_fwtk_p:
                FWTKActivity.start(this, false);
                break;

            case R.id.layout_login_forgot_layout:
                startActivity(new Intent(this, ChangePwdActivity.class));
                break;

            case R.id.layout_login_login_wechat_layout:
                // Each third-party login first checks that the platform's client is installed; if
                // it is not, a toast is shown and the method returns without starting the login.
                if (!ShareLoginManager.getInstance().isPlatformInstalled(this, SHARE_MEDIA.WEIXIN)) {
                    toast("未检测到微信客户端，请下载客户端或更新至最新版!");
                    return;
                }
                ShareLoginManager.getInstance().loginWeixin(this);
                break;

            case R.id.layout_login_login_qq_layout:
                if (!ShareLoginManager.getInstance().isPlatformInstalled(this, SHARE_MEDIA.QQ)) {
                    toast("未检测到QQ客户端，请下载客户端或更新至最新版!");
                    return;
                }
                ShareLoginManager.getInstance().loginQQ(this);
                break;

            default:
                break;
        }
    }

    String username, password;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Registration success follows the same rule as login: MainActivity3 starts only when no
        // result was requested, and the screen finishes in both cases.
        if (resultCode == RESULT_OK && requestCode == Navigator.REQUEST_REGISTER) {
            if (!returnResult) {
                MainActivity3.start(this);
            }
            finish();
        } else if (resultCode == RESULT_OK && requestCode == 122) {
            // Privacy statement was read and accepted
            agreedPrivacy = true;
            // doLogin reuses the username and password that checkInputAndLogin saved before the
            // prompt opened.
            doLogin();
        }
    }

    boolean returnResult;
    boolean agreedPrivacy = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_login2);
        initTitleBar();
        initViews();
        restoreLoginInfo();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Clearing the flag here covers the case where this screen closes before any login reply
        // has cleared it.
        App.loginInProgress = false;
        super.onDestroy();
    }
}
