/*
 * Changes a password through ApiRequests.resetPayPassword after SMS verification, using the phone
 * number from stored user info. Taps arrive through ChangePwdClick, which routes them to
 * requestVerifyCode, the forgot-password screen or submitChange. When a code request succeeds, a
 * background thread posts a message to handler each second, and handler swaps the send button for
 * a "等待N秒" label and puts the button back when time runs out. submitChange checks the fields in
 * order and only then calls changePayPwd, which finishes the screen when the server reports
 * success.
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
import com.briveto.yonggongbao.HttpRequestManager;
import com.briveto.yonggongbao.R;
import com.briveto.yonggongbao.base.BaseActivity;
import com.briveto.yonggongbao.entity.Base;
import com.briveto.yonggongbao.interfaces.NormalStringInterface;
import com.briveto.yonggongbao.modules.independent.ApiRequests;
import org.xutils.http.RequestParams;
import com.briveto.yonggongbao.store.PreferenceStore;
import com.briveto.yonggongbao.utils.DialogHelper;
import com.briveto.yonggongbao.utils.GsonUtils;
import com.briveto.yonggongbao.utils.Navigator;
import com.briveto.yonggongbao.utils.ValidateUtils;
import com.briveto.yonggongbao.views.TitleBar;

public class ChangePayPwdActivity extends BaseActivity {


    /**
     * A read-only TextView here, filled from the stored user's tel in initViews and read back on
     * submit.
     */
    TextView mobileEdit;

    EditText pwdEdit;

    EditText confirmPwdEdit;

    /**
     * Hidden while the countdown runs, with countdownText shown in its place.
     */
    TextView sendCodeButton;

    EditText verifyCodeEdit;

    TextView countdownText;

    TitleBar titleBar;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_changepaypwd);
        initTitleBar();
        initViews();

    }


    private void initTitleBar() {
        titleBar = findViewById(R.id.title_bar);
        titleBar.setTitle("修改支付密码");
    }

    /**
     * Built during activity construction on the main thread, so handleMessage runs there and may
     * touch views. Message 1010 shows the remaining seconds from arg1 and hides the send button;
     * 1011 reverses that.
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
     * Runs a polling thread until smsCountdownSeconds have passed since startTime. The remaining
     * time uses integer division: with 60 seconds and 2500 ms elapsed, countdown is 60 - 2 = 58.
     * startTime is stored through saveSmsCode before the thread starts.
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

                    // Checked before posting 1010, so the label never shows zero or a negative
                    // count: with 60 seconds, 59,999 ms still shows 1, and 60,000 ms sends 1011
                    // and ends the loop.
                    if (phaseTime >= App.smsCountdownSeconds * 1000) {
                        handler.sendEmptyMessage(1011);
                        break;
                    }

                    Message msg = new Message();
                    msg.what = 1010;
                    msg.arg1 = (int) countdown;
                    handler.sendMessage(msg);

                    try {
                        // The one-second sleep sets the update rate; each pass recomputes from the
                        // clock, so late wake-ups do not accumulate drift.
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

            }
        }.start();
    }

    /**
     * Shows a loading dialog and posts sendRegisterSms. On success it stores the send time and
     * starts the countdown; otherwise it toasts the server's info text.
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
     * The loading dialog is dismissed before parsing; on success the screen finishes without
     * setting a result.
     */
    private void changePayPwd(String mobile, String code, String newPwd) {
        DialogHelper.showLoading(this);
        RequestParams url = ApiRequests.resetPayPassword(mobile, code, newPwd);

        HttpRequestManager.getInstance().post(url, new NormalStringInterface() {
            @Override
            public void click(String response) {
                DialogHelper.dismissDialogs();
                Base base = GsonUtils.createGson().fromJson(response, Base.class);
                if (base.success()) {
                    toast("修改成功");
                    finish();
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

        // Requires getUserInfo() to return a non-null object, since tel is read directly.
        mobileEdit.setText(PreferenceStore.getInstance().getUserInfo().tel);
    }


    /**
     * Each check toasts its own message and returns, so only the first failing field is reported
     * and no request is sent.
     */
    private void submitChange() {
        String mobile = mobileEdit.getText().toString();
        String errMsg = "";

        // TextUtils.isEmpty covers both null and "", so the validator only sees non-empty text.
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
        // Only the length is tested: exactly six characters are required, and they are passed on
        // as typed.
        if (TextUtils.isEmpty(newPwd) || newPwd.length()!=6) {
            errMsg = "请输入6位数字新密码";
            toast(errMsg);
            return;
        }

        String confirmPwd = confirmPwdEdit.getText().toString();
        if (TextUtils.isEmpty(confirmPwd) || confirmPwd.length()!=6) {
            errMsg="请确认输入新密码";
            toast(errMsg);
            return;
        }

        // Runs after both length checks, so a mismatch message always refers to two six-character
        // entries.
        if (!newPwd.equals(confirmPwd)){
            errMsg="两次密码输入不一致";
            toast(errMsg);
            return;
        }

        changePayPwd(mobile,verifyCode,newPwd);

    }


    /**
     * Repeats the phone check from submitChange so that an invalid number never reaches the SMS
     * request.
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
     * Dispatches on the clicked view's id, and unknown ids do nothing. The forgot-password call
     * passes true, where ChangePwdActivity passes false.
     */
    public void ChangePwdClick(View v) {
        switch (v.getId()) {
            case R.id.layout_register_btn_yzm:
                requestVerifyCode();
                break;
            case R.id.layout_changepwd_btn_forgot:
                Navigator.openForgotPassword(ChangePayPwdActivity.this, true);
                break;
            case R.id.layout_changepwd_btn_ok:      // 立即提交
                submitChange();

                break;
            default:
                break;
        }
    }


}
