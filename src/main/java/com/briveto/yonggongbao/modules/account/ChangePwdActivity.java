/*
 * Resets a password through ApiRequests.resetPassword, using a phone number, an SMS code and a new
 * password entered twice. ChangePwdClick routes taps to requestVerifyCode, the forgot-password
 * screen or submitChange. When the SMS request succeeds, a background thread posts a message to
 * handler each second, and handler shows the remaining wait and brings the send button back when
 * it ends. On a successful reset the session is logged out, and LoginActivity opens before this
 * screen finishes.
 */
package com.briveto.yonggongbao.modules.account;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.briveto.yonggongbao.App;
import com.briveto.yonggongbao.HttpRequestManager;
import com.briveto.yonggongbao.R;
import com.briveto.yonggongbao.SessionManager;
import com.briveto.yonggongbao.base.BaseActivity;
import com.briveto.yonggongbao.entity.Base;
import com.briveto.yonggongbao.interfaces.NormalBooleanInterface;
import com.briveto.yonggongbao.interfaces.NormalStringInterface;
import com.briveto.yonggongbao.modules.independent.ApiRequests;
import org.xutils.http.RequestParams;
import com.briveto.yonggongbao.store.PreferenceStore;
import com.briveto.yonggongbao.utils.DialogHelper;
import com.briveto.yonggongbao.utils.GsonUtils;
import com.briveto.yonggongbao.utils.Navigator;
import com.briveto.yonggongbao.utils.ValidateUtils;
import com.briveto.yonggongbao.views.TitleBar;

public class ChangePwdActivity extends BaseActivity {

    /**
     * Editable unless initViews locks it with the logged-in user's stored number.
     */
    EditText mobileEdit;

    EditText pwdEdit;

    EditText confirmPwdEdit;

    TextView sendCodeButton;

    EditText verifyCodeEdit;

    TextView countdownText;

    TitleBar titleBar;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_changepwd);
        initTitleBar();
        initViews();

    }

    private void initTitleBar() {
        titleBar = findViewById(R.id.title_bar);
        titleBar.setTitle("修改密码");
    }


    /**
     * Created with the activity on the main thread, so its messages are handled there. Message
     * 1010 replaces the send button with the arg1-second label; 1011 hides the label and brings
     * the button back.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (1010 == msg.what) {
                countdownText.setText("等待" + msg.arg1 + "秒");
                countdownText.setVisibility(View.VISIBLE);
                sendCodeButton.setVisibility(View.GONE);
            } else if (1011 == msg.what) {
                countdownText.setVisibility(View.GONE);
                sendCodeButton.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * Polls the clock once a second until smsCountdownSeconds have elapsed since startTime,
     * posting the remaining whole seconds. With 60 seconds, 59,999 ms elapsed gives 60 - 59 = 1,
     * and 60,000 ms sends 1011, so the label counts down to 1.
     */
    private void startCountdown(final long startTime) {

        PreferenceStore.getInstance().saveSmsCode(startTime);

        new Thread() {
            @Override
            public void run() {
                while (true) {
                    long nowTime = System.currentTimeMillis();
                    long phaseTime = nowTime - startTime;
                    long countdown = App.smsCountdownSeconds - phaseTime / 1000;

                    if (phaseTime >= App.smsCountdownSeconds * 1000) {
                        handler.sendEmptyMessage(1011);
                        break;
                    }

                    Message msg = new Message();
                    msg.what = 1010;
                    msg.arg1 = (int) countdown;
                    handler.sendMessage(msg);

                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

            }
        }.start();
    }

    /**
     * Parses the reply into Base before dismissing the dialog. Success stores the send time,
     * starts the countdown and shows a toast; failure toasts result.info.
     */
    private void sendVerifyCode(String mobile) {
        DialogHelper.showLoading(this);
        RequestParams url = ApiRequests.sendRegisterSms(mobile);

        HttpRequestManager.getInstance().post(url, new NormalStringInterface() {
            @Override
            public void click(String response) {
                Base result = GsonUtils.createGson().fromJson(response, Base.class);
                DialogHelper.dismissDialogs();
                if (result.success()) {
                    PreferenceStore.getInstance().saveSmsCode(System.currentTimeMillis());
                    startCountdown(System.currentTimeMillis());
                    toast("验证码已下发至您的手机，请注意查收");
                } else {
                    toast(result.info);
                }
            }
        });
    }

    /**
     * Posts resetPassword with the validated values; on failure the server's info is toasted and
     * the screen stays open.
     */
    private void changePwd(String mobile, String code, String newPwd) {
        DialogHelper.showLoading(this);
        RequestParams url = ApiRequests.resetPassword(mobile, code, newPwd);

        HttpRequestManager.getInstance().post(url, new NormalStringInterface() {
            @Override
            public void click(String response) {
                DialogHelper.dismissDialogs();
                Base base = GsonUtils.createGson().fromJson(response, Base.class);
                if (base.success()) {
                    toast("修改成功");
                    // The toast is shown first. The callback ignores its boolean, and
                    // LoginActivity opens and this screen finishes only when logoutWithMessage
                    // invokes it.
                    SessionManager.getInstance().logoutWithMessage(false, new NormalBooleanInterface() {
                        @Override
                        public void click(boolean booleanStr) {
                            startActivity(new Intent(ChangePwdActivity.this, LoginActivity.class));
                            finish();
                        }
                    });
                } else {
                    toast(base.info);
                }
            }
        });
    }

    private void initViews() {
        mobileEdit = findViewById(R.id.layout_changepwd_edt_mobile);
        pwdEdit = findViewById(R.id.layout_changepwd_edt_pwd);
        confirmPwdEdit = findViewById(R.id.layout_changepwd_edt_pwd2);

        sendCodeButton = findViewById(R.id.layout_register_btn_yzm);
        verifyCodeEdit = findViewById(R.id.layout_register_edt_yzm);
        countdownText = findViewById(R.id.layout_register_btn_yzm_time);

        // A logged-in user with a stored tel gets the number filled in and locked. A logged-in
        // user without one gets a cleared, editable field. When not logged in, the layout's
        // contents stay and remain editable.
        if (SessionManager.getInstance().isLoggedIn()) {
            if (TextUtils.isEmpty(PreferenceStore.getInstance().getUserInfo().tel)) {
                mobileEdit.setText("");
            } else {
                mobileEdit.setText(PreferenceStore.getInstance().getUserInfo().tel);
                mobileEdit.setEnabled(false);
            }
        }
    }


    /**
     * Fields are checked in the order phone, code, new password, confirmation, match; the first
     * failure toasts and returns before any request.
     */
    private void submitChange() {
        String mobile = mobileEdit.getText().toString();
        String errMsg = "";

        // isEmpty handles null and empty text, so ValidateUtils only sees non-empty strings.
        if (TextUtils.isEmpty(mobile) || !ValidateUtils.isValidPhone(mobile)) {
            errMsg = "手机号格式不正确，请联系客服!";
            toast(errMsg);
            return;
        }

        String verifyCode = verifyCodeEdit.getText().toString();
        if (TextUtils.isEmpty(verifyCode) || !ValidateUtils.isValidCode(verifyCode)) {
            errMsg = "验证码格式不正确!";
            toast(errMsg);
            return;
        }

        String newPwd = pwdEdit.getText().toString();
        // Unlike the fixed six-character length in ChangePayPwdActivity, acceptance here is
        // decided by ValidateUtils.isValidPassword.
        if (TextUtils.isEmpty(newPwd) || !ValidateUtils.isValidPassword(newPwd)) {
            errMsg = "请输入6-16位字母和数字新密码";
            toast(errMsg);
            return;
        }

        String confirmPwd = confirmPwdEdit.getText().toString();
        // The confirmation is validated on its own first, so an invalid entry is reported before
        // the mismatch check.
        if (TextUtils.isEmpty(confirmPwd) || !ValidateUtils.isValidPassword(confirmPwd)) {
            errMsg = "请确认输入新密码";
            toast(errMsg);
            return;
        }

        if (!newPwd.equals(confirmPwd)) {
            errMsg = "两次密码输入不一致";
            toast(errMsg);
            return;
        }

        changePwd(mobile, verifyCode, newPwd);
    }


    /**
     * Rejects an empty or invalid number locally, so no SMS request is made for it.
     */
    private void requestVerifyCode() {
        String mobile = mobileEdit.getText().toString();
        String errMsg = "";

        if (TextUtils.isEmpty(mobile) || !ValidateUtils.isValidPhone(mobile)) {
            errMsg = "手机号格式不正确，请联系客服!";
            toast(errMsg);
            return;
        }
        sendVerifyCode(mobile);
    }

    /**
     * Unknown view ids fall to default and do nothing; the forgot-password path passes false to
     * Navigator.openForgotPassword.
     */
    public void ChangePwdClick(View v) {
        switch (v.getId()) {
            case R.id.layout_register_btn_yzm:
                requestVerifyCode();
                break;
            case R.id.layout_changepwd_btn_forgot:
                Navigator.openForgotPassword(ChangePwdActivity.this, false);
                break;
            case R.id.layout_changepwd_btn_ok:      // 立即提交
                submitChange();
                break;
            default:
                break;
        }
    }


}
