/*
 * Drives a login-password reset form made of a phone field, an SMS code and a new password entered
 * twice. ForgotClick sends the code button to requestVerifyCode and the OK button to submitReset.
 * Each of these checks its inputs in order and stops at the first failure with a toast, before
 * calling sendCode or resetPassword. startCountdown saves its start time to PreferenceStore and
 * runs a background thread that reports the remaining seconds to countdownHandler, which swaps the
 * code button for a countdown label.
 */
package com.briveto.yonggongbao.modules.account;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.briveto.yonggongbao.App;
import com.briveto.yonggongbao.R;
import com.briveto.yonggongbao.store.PreferenceStore;
import com.briveto.yonggongbao.base.BaseActivity;
import com.briveto.yonggongbao.utils.ValidateUtils;
import com.briveto.yonggongbao.views.TitleBar;

public class ForgotPwdActivity extends BaseActivity {

    /**
     * Built in a field initializer with the no-argument constructor, so it is bound to the looper
     * of the thread that creates the activity, and handleMessage runs there rather than on the
     * countdown thread. Message 1010 shows arg1 as the remaining seconds and hides the code
     * button; 1011 hides the label and brings the button back.
     */
    @SuppressLint("HandlerLeak")
    private Handler countdownHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (1010 == msg.what) {
                countdownText.setText("等待" + msg.arg1 + "秒");
                countdownText.setVisibility(View.VISIBLE);
                getCodeButton.setVisibility(View.GONE);
            } else if (1011 == msg.what) {
                countdownText.setVisibility(View.GONE);
                getCodeButton.setVisibility(View.VISIBLE);
            }
        }
    };

    private static int TIMER_MSG = 1;

    TitleBar titleBar;

    EditText phoneEdit;
    EditText codeEdit;
    EditText pwdEdit;
    EditText pwdConfirmEdit;

    TextView getCodeButton;

    TextView countdownText;

    private void startCountdown(long start) {
        final long startTime = start;
        // The same start value is both stored and used by the thread, so the saved time and the
        // countdown agree.
        PreferenceStore.getInstance().saveSmsCode(start);

        // Posts the remaining seconds every second until App.smsCountdownSeconds seconds have passed
        new Thread() {
            public void run() {
                while (true) {
                    // Elapsed time is measured from the start value passed in, not from when the
                    // thread began. For example, with smsCountdownSeconds at 60 and 2500 ms
                    // elapsed, arg1 is 60 - 2500/1000 = 60 - 2 = 58; once elapsed reaches 60000 ms
                    // the loop sends 1011 and returns.
                    long elapsed = System.currentTimeMillis() - startTime;
                    if (elapsed >= App.smsCountdownSeconds * 1000) {
                        countdownHandler.sendEmptyMessage(1011);
                        return;
                    }
                    Message message = new Message();
                    message.what = 1010;
                    message.arg1 =
                            (int)(App.smsCountdownSeconds - elapsed / 1000L);
                    countdownHandler.sendMessage(message);

                    // An interrupt only prints the stack trace; the loop keeps running until the
                    // time check ends it.
                    try {
                        sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }.start();
    }

    private void sendCode(String phone) {
    }

    private void resetPassword(String phone, String verifyCode, String newPwd) {
    }

    @SuppressLint("HandlerLeak")
    private Handler codeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Reacts only to TIMER_MSG (value 1), not to 1010 or 1011: arg1 is shown with a code
            // suffix, and an arg1 of 0 hides the label and shows the code button again.
            if (msg.what == TIMER_MSG) {
                countdownText.setText(msg.arg1 + "code");
                if (msg.arg1 == 0) {
                    countdownText.setVisibility(View.GONE);
                    getCodeButton.setVisibility(View.VISIBLE);
                } else {
                    countdownText.setVisibility(View.VISIBLE);
                    getCodeButton.setVisibility(View.GONE);
                }
            }
        }
    };

    private void initTitleBar() {
        titleBar = findViewById(R.id.title_bar);
        titleBar.setBackTxt("登录");
        titleBar.setTitle("找回密码");
    }

    private void initViews() {
        phoneEdit = findViewById(R.id.layout_forgotpwd_edt_phone);
        getCodeButton = findViewById(R.id.layout_forgotpwd_btn_yzm);
        codeEdit = findViewById(R.id.layout_forgotpwd_edt_yzm);
        pwdEdit = findViewById(R.id.layout_forgotpwd_edt_pwd);
        pwdConfirmEdit = findViewById(R.id.layout_forgotpwd_edt_pwd2);
        countdownText = findViewById(R.id.layout_forgotpwd_btn_yzm_time);
    }

    private void requestVerifyCode() {
        String phone = phoneEdit.getText().toString();
        if (!TextUtils.isEmpty(phone) && ValidateUtils.isValidPhone(phone)) {
            sendCode(phone);
        } else {
            toast("请输入正确的手机号");
        }
    }

    private void submitReset() {
        String phone;
        String verifyCode;
        String pwd;
        String pwdConfirm;

        phone = phoneEdit.getText().toString();
        // Checks run in form order (phone, code, new password, confirmation, then equality), and
        // each one returns on failure, so the toast names the first bad field.
        if (TextUtils.isEmpty(phone) || !ValidateUtils.isValidPhone(phone)) {
            toast("请输入正确的手机号");
            return;
        }

        verifyCode = codeEdit.getText().toString();
        if (TextUtils.isEmpty(verifyCode) || !ValidateUtils.isValidCode(verifyCode)) {
            toast("请输入正确的验证码");
            return;
        }

        pwd = pwdEdit.getText().toString();
        if (TextUtils.isEmpty(pwd) || !ValidateUtils.isValidPassword(pwd)) {
            toast("请输入6-16位字母和数字新密码");
            return;
        }

        pwdConfirm = pwdConfirmEdit.getText().toString();
        if (TextUtils.isEmpty(pwdConfirm) || !ValidateUtils.isValidPassword(pwdConfirm)) {
            toast("请确认输入新密码");
            return;
        }

        // Both entries have already passed isValidPassword, so this only catches two valid but
        // different passwords, such as abc123 and abc124.
        if (!pwd.equals(pwdConfirm)) {
            toast("两次密码输入不一致");
            return;
        }

        resetPassword(phone, verifyCode, pwd);
    }

    public void ForgotClick(View view) {
        switch (view.getId()) {
            case R.id.layout_forgotpwd_btn_yzm:
                requestVerifyCode();
                break;
            case R.id.layout_forgotpwd_btn_ok:
                submitReset();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_forgotpwd);
        initTitleBar();
        initViews();
    }

}
