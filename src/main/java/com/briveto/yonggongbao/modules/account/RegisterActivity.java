/*
 * Collects sign-up details, requests an SMS verification code, registers a new account and then
 * signs in with the new phone and password. A background thread drives the countdown on the code
 * button by posting messages to countdownHandler, which swaps the send button for a "wait N
 * seconds" label on the UI thread. The send time is kept in PreferenceStore, so a countdown
 * started earlier resumes when the screen reopens. Submission runs a fixed chain of field checks
 * and stops at the first failure with a toast. When registration and login both succeed, the
 * activity finishes with RESULT_OK, which a caller can use to continue its own flow.
 */
package com.briveto.yonggongbao.modules.account;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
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
import com.briveto.yonggongbao.store.PreferenceStore;
import com.briveto.yonggongbao.utils.DialogHelper;
import com.briveto.yonggongbao.utils.GsonUtils;
import com.briveto.yonggongbao.utils.ValidateUtils;
import com.briveto.yonggongbao.views.TitleBar;

public class RegisterActivity extends BaseActivity {

    TitleBar titleBar;
    EditText usernameEdit, phoneEdit, pwdEdit, pwdConfirmEdit;
    EditText payPwdEdit, payPwdConfirmEdit, yzmEdit, inviterEdit;
    TextView yzmButton, yzmTimeText, agreementText;
    CheckBox agreementCheckBox;
    EditText realNameEdit,realAgeEdit;

    /**
     * The handler is created on the thread that builds the activity, so it runs messages on that
     * thread's Looper. The countdown thread must go through it because views may only be touched
     * on the UI thread. Message 1010 carries the remaining seconds in arg1 and hides the send
     * button; 1011 ends the countdown and shows the button again.
     */
    @SuppressLint("HandlerLeak")
    private Handler countdownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (1010 == msg.what) {
                //普通倒计时
                yzmTimeText.setText("等待" + msg.arg1 + "秒");
                yzmTimeText.setVisibility(View.VISIBLE);
                yzmButton.setVisibility(View.GONE);
            } else if (1011 == msg.what) {
                //倒计时完成
                yzmTimeText.setVisibility(View.GONE);
                yzmButton.setVisibility(View.VISIBLE);
            }
        }
    };

    private void initTitleBar() {
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setBackTxt("返回");
        titleBar.setTitle("注册");
    }

    /**
     * Runs a countdown measured from now, a wall-clock time in milliseconds, and saves that time
     * again so a later screen can resume from it. The remaining whole seconds come from elapsed
     * time rather than counted ticks, so a late wake-up does not drift the display. With a
     * 60-second setting, 2,500 ms elapsed gives 60 - 2 = 58; at 60,000 ms it posts 1011 and exits.
     * A start time already that old ends the countdown on the first pass.
     */
    private void startCountdown(final long now) {
        PreferenceStore.getInstance().saveSmsCode(now);
        new Thread() {
            @Override
            public void run() {
                while (true) {
                    long diff = System.currentTimeMillis() - now;
                    if (diff >= App.smsCountdownSeconds * 1000) {
                        // finish
                        countdownHandler.sendEmptyMessage(1011);
                        return;
                    } else {
                        Message msg = new Message();
                        msg.what = 1010;
                        msg.arg1 = (int)(App.smsCountdownSeconds - diff / 1000);
                        countdownHandler.sendMessage(msg);
                    }
                    // An interrupt only logs, and the loop goes on; the thread ends only through
                    // the elapsed-time check.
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
     * Asks the server to send a registration code to phone. A reply whose success() is false shows
     * the server's info text and starts no countdown, so the user can retry at once.
     */
    private void sendCode(String phone) {
        DialogHelper.showLoading(this);
        HttpRequestManager.getInstance().post(ApiRequests.sendRegisterSms(phone), new NormalStringInterface() {
            @Override
            public void click(String json) {
                Base base = GsonUtils.createGson().fromJson(json, Base.class);
                DialogHelper.dismissDialogs();
                if (!base.success()) {
                    toast(base.info);
                    return;
                }
                // Records the send time and starts the countdown from it, which hides the send
                // button until the countdown ends.
                PreferenceStore.getInstance().saveSmsCode(System.currentTimeMillis());
                startCountdown(System.currentTimeMillis());
                toast("验证码已下发至您的手机，请注意查收");
            }
        });
    }

    /**
     * Sends the registration with pwd in both password slots of registerUser, then logs in through
     * SessionManager with phone and pwd. If login fails after a successful registration, the
     * screen stays open with a toast; a failed registration shows the server's info text.
     */
    private void register(final String companyName, final String phone
            , final String pwd, final String payPwd, final String code, final String inviter,
                          final String server_name,final String server_sfz) {
        DialogHelper.showLoading(this);
        HttpRequestManager.getInstance().post(ApiRequests.registerUser(companyName, phone, code, pwd, pwd, payPwd, inviter,
                server_name,server_sfz), new NormalStringInterface() {
            @Override
            public void click(String json) {
                Base base = GsonUtils.createGson().fromJson(json, Base.class);
                DialogHelper.dismissDialogs();
                if (!base.success()) {
                    toast(base.info);
                    return;
                }
                //注册成功开始登录
                SessionManager.getInstance().loginWithAccount(phone, pwd, new NormalBooleanInterface() {
                    @Override
                    public void click(boolean isSuccess) {
                        if (isSuccess) {
                            DialogHelper.dismissDialogs();
                            toast("注册且登录成功!");
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            toast("注册成功但登录失败，请联系客服!");
                        }
                    }
                });
            }
        });
    }

    /**
     * Must run after setContentView and before anything starts the countdown, because the handler
     * writes to yzmTimeText and yzmButton.
     */
    private void initViews() {
        usernameEdit = (EditText) findViewById(R.id.layout_register_edt_username);
        phoneEdit = (EditText) findViewById(R.id.layout_register_edt_phone);
        yzmButton = (TextView) findViewById(R.id.layout_register_btn_yzm);
        yzmEdit = (EditText) findViewById(R.id.layout_register_edt_yzm);
        pwdEdit = (EditText) findViewById(R.id.layout_register_edt_pwd);
        pwdConfirmEdit = (EditText) findViewById(R.id.layout_register_edt_pwd2);
        payPwdEdit = (EditText) findViewById(R.id.layout_register_edt_paypwd);
        payPwdConfirmEdit = (EditText) findViewById(R.id.layout_register_edt_paypwd2);
        yzmTimeText = (TextView) findViewById(R.id.layout_register_btn_yzm_time);
        agreementCheckBox = (CheckBox) findViewById(R.id.layout_register_checkbox_fwtk);
        agreementText = (TextView) findViewById(R.id.layout_register_fwtk_tv);
        inviterEdit = (EditText) findViewById(R.id.layout_register_edt_inviter);
        realNameEdit = (EditText)findViewById(R.id.layout_register_real_name);
        realAgeEdit = (EditText)findViewById(R.id.layout_register_real_age);

        agreementText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
    }

    /**
     * Resumes any countdown from the send time stored in PreferenceStore, then shows a dialog
     * whose only way out is its button, which opens FWTKActivity. If the stored time is a full
     * countdown or more in the past, the thread finishes at once and the send button stays
     * visible.
     */
    private void showAgreementDialog() {
        startCountdown(PreferenceStore.getInstance().getSmsCode());
        DialogHelper.showNonCancelableDialog(this, "请您仔细阅读《用户隐私声明》", "去阅读", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FWTKActivity.start(RegisterActivity.this,true);
            }
        });
    }

    /**
     * Checks the phone the same way submitRegister does; an invalid number only shows a toast.
     */
    private void sendCodeIfValid(){
        String phone = phoneEdit.getText().toString();
        if (TextUtils.isEmpty(phone) || !ValidateUtils.isValidPhone(phone)) {
            toast("请输入正确的手机号");
        } else {
            sendCode(phone);
        }
    }

    private void doNothing(){

    }

    /**
     * Fields are checked in a fixed order: company name, phone, code, password and its
     * confirmation, pay password and its confirmation, real name, ID number, agreement box. The
     * first failure shows its toast and stops, so each tap shows at most one message, and register
     * runs only when every check passes. The invite code is sent as typed and may be empty.
     */
    private void submitRegister() {
        //验证公司名称
        String companyName = usernameEdit.getText().toString();

        // Names shorter than two characters are rejected, for example "A".
        if (TextUtils.isEmpty(companyName) || companyName.length() < 2) {
            toast("请输入2-10位的用户名");
        } else {
            // Commas become spaces before sending, so "A,B" is submitted as "A B".
            companyName = companyName.replaceAll(",", " ");
            //验证手机号
            String phone = phoneEdit.getText().toString();
            if (TextUtils.isEmpty(phone) || !ValidateUtils.isValidPhone(phone)) {
                toast("请输入正确的手机号");
            } else {
                //验证码
                String code = yzmEdit.getText().toString();
                if (TextUtils.isEmpty(code) || !ValidateUtils.isValidCode(code)) {
                    toast("请输入正确的验证码");
                } else {
                    //账号密码
                    String pwd = pwdEdit.getText().toString();
                    if (TextUtils.isEmpty(pwd) || !ValidateUtils.isValidPassword(pwd)) {
                        toast("请输入6-16位字母和数字密码");
                    } else {
                        String pwdConfirm = pwdConfirmEdit.getText().toString();
                        if (!pwd.equals(pwdConfirm)) {
                            toast("两次密码输入不一致");
                        } else {
                            //支付密码
                            String payPwd = payPwdEdit.getText().toString();
                            // The pay password must be exactly six characters long.
                            if (TextUtils.isEmpty(payPwd) || payPwd.length() != 6) {
                                toast("请输入6位数字支付密码");
                            } else {
                                String payPwdConfirm = payPwdConfirmEdit.getText().toString();
                                if (!payPwd.equals(payPwdConfirm)) {
                                    toast("两次支付密码输入不一致");
                                } else {
                                    //提取真实姓名
                                    String server_name = realNameEdit.getText().toString();
                                    if (TextUtils.isEmpty(server_name)){
                                        toast("请输入您的真实姓名");
                                        return;
                                    }
                                    //提取真实身份证号
                                    String server_sfz = realAgeEdit.getText().toString();
                                    // The value read from realAgeEdit is the one checked as an ID
                                    // card number and sent as server_sfz.
                                    if (TextUtils.isEmpty(server_sfz) || !ValidateUtils.isValidIdCard(server_sfz)) {
                                        toast("身份证号码不合法!");
                                        return;
                                    }

                                    //提取邀请码
                                    String inviter = inviterEdit.getText().toString();

                                    //是否同意远程协议
                                    boolean isB = agreementCheckBox.isChecked();
                                    // With the box unchecked, the agreement screen opens instead
                                    // of a registration request.
                                    if (!isB){
                                        toast("请阅读用户隐私声明!");
                                        FWTKActivity.start(this,true);
                                        return;
                                    }
                                    register(companyName, phone, pwd, payPwd, code, inviter,server_name,server_sfz);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Dispatches taps by view id: both agreement ids open FWTKActivity, the code button sends a
     * code if the phone is valid, and the OK button submits. Other ids are ignored.
     */
    public void RegisterClick(View v) {
        switch (v.getId()) {
            case R.id.layout_register_fwtk:
            case R.id.layout_register_fwtkbtn:
                FWTKActivity.start(this,true);
                break;
            case R.id.layout_register_btn_yzm:
                sendCodeIfValid();
                break;
            case R.id.layout_register_btn_ok:
                submitRegister();
                break;
        }
    }

    /**
     * Only RESULT_OK with request code 122 ticks the agreement box; every other result leaves it
     * as it was.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 122) {
                agreementCheckBox.setChecked(true);
            }
        }
    }

    /**
     * Order matters: the layout must be set before views are looked up, and the views must exist
     * before showAgreementDialog starts the countdown that updates them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_register);
        initTitleBar();
        initViews();
        showAgreementDialog();
    }
}
