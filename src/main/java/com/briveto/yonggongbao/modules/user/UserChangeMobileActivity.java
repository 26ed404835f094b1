/*
 * Changes the account's mobile number using an SMS code. The user enters a new number and asks for
 * a code through checkPhoneAndSend and sendSmsCode. validateSubmit then posts the number and a
 * four-digit code, and it finishes the screen on success. A background thread runs the resend
 * countdown and posts tick and finish messages to countdownHandler, which swaps the send button
 * for a countdown label. The start time is stored in PreferenceStore, and bindViews restarts the
 * countdown from it each time the screen opens.
 */
package com.briveto.yonggongbao.modules.user;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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
import com.briveto.yonggongbao.store.PreferenceStore;
import com.briveto.yonggongbao.utils.DialogHelper;
import com.briveto.yonggongbao.utils.GsonUtils;
import com.briveto.yonggongbao.utils.ValidateUtils;
import com.briveto.yonggongbao.views.TitleBar;

public class UserChangeMobileActivity extends BaseActivity {

    TitleBar titleBar;
    @SuppressLint("HandlerLeak")
    private Handler countdownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            // 1010: countdown tick, 1011: countdown finished
            if (1010 == msg.what) {
                // Each tick shows the remaining seconds and hides the send button, so no new code
                // can be asked for during the wait.
                countdownView.setText("等待" + msg.arg1 + "秒");
                countdownView.setVisibility(View.VISIBLE);
                sendCodeView.setVisibility(View.GONE);
            } else if (1011 == msg.what) {
                countdownView.setVisibility(View.GONE);
                sendCodeView.setVisibility(View.VISIBLE);
            }

        }
    };
    /**
     * Read from "INTENT_KEY". It is shown only as the hint of the old-number field and is not sent
     * in the change request.
     */
    String oldMobile;
    EditText oldPhoneEdit;
    EditText phoneEdit;
    EditText codeEdit;
    TextView sendCodeView;
    TextView countdownView;

    private void readIntent() {

        oldMobile = getIntent().getStringExtra("INTENT_KEY");

    }

    /**
     * The start time is persisted, so reopening the screen resumes the remaining wait instead of
     * restarting it. If the saved start is already more than smsCountdownSeconds old, the first pass
     * sends 1011 at once.
     */
    private void startCountdown(long startTime) {

        // Saved before the thread starts, so a screen opened during the wait picks up the same
        // start time.
        PreferenceStore.getInstance().saveSmsCode(startTime);

        // Each call starts its own thread. The thread sends about one tick per second and ends
        // only once the elapsed time reaches the limit.
        new Thread() {
            @Override
            public void run() {
                while (true) {
                    long current = System.currentTimeMillis();
                    long offset = current - startTime;
                    // Elapsed time is in milliseconds, so the limit in seconds is multiplied by
                    // 1000. With 60 s, the finish message goes out once 60000 ms have passed.
                    if (offset >= App.smsCountdownSeconds * 1000) {
                        countdownHandler.sendEmptyMessage(1011);
                        return;
                    } else {
                        Message msg = new Message();
                        msg.what = 1010;
                        // Remaining whole seconds. With smsCountdownSeconds at 60 and 12.3 s
                        // elapsed, this gives 60 - 12 = 48.
                        msg.arg1 = (int) (App.smsCountdownSeconds - offset / 1000);
                        countdownHandler.sendMessage(msg);
                        try {
                            // An interrupt is only logged, and the loop carries on with the next
                            // check.
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }.start();

    }

    private void sendSmsCode(String phone) {
        DialogHelper.showLoading(this);
        HttpRequestManager.getInstance().post(ApiRequests.sendRegisterSms(phone), new NormalStringInterface() {
            @Override
            public void click(String json) {
                // The loading dialog is dismissed before parsing, so it closes whatever the
                // result.
                DialogHelper.dismissDialogs();
                Base base = GsonUtils.createGson().fromJson(json, Base.class);
                // The server's info text is shown either way. The countdown starts only on
                // success, stamped with the current time.
                toast(base.info);
                if (base.success()) {
                    startCountdown(System.currentTimeMillis());
                }
            }
        });
    }

    private void bindViews() {
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle("修改手机号");

        oldPhoneEdit = (EditText) findViewById(R.id.layotu_changemobile_edt_phone_old);
        phoneEdit = (EditText) findViewById(R.id.layotu_changemobile_edt_phone);
        codeEdit = (EditText) findViewById(R.id.layotu_changemobile_edt_yzm);
        sendCodeView = (TextView) findViewById(R.id.layotu_changemobile_btn_yzm);
        countdownView = (TextView) findViewById(R.id.layotu_changemobile_btn_yzm_time);

        // The old number appears only as a hint, not as editable text.
        oldPhoneEdit.setHint(oldMobile);
        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any change to the new number clears the code, so a code sent for one number is
                // not submitted with another.
                codeEdit.setText("");
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Resumes from the stored start time. If that time is older than the countdown length, the
        // first pass at once brings back the send button.
        startCountdown(PreferenceStore.getInstance().getSmsCode());

    }

    private void checkPhoneAndSend() {
        String tel = phoneEdit.getText().toString();
        if (TextUtils.isEmpty(tel) || !ValidateUtils.isValidPhone(tel)) {
            toast("请输入正确的手机号");
        } else {
            sendSmsCode(tel);
        }
    }

    private void validateSubmit() {

        String phone = phoneEdit.getText().toString();

        if (TextUtils.isEmpty(phone) || !ValidateUtils.isValidPhone(phone)) {
            toast("请输入正确的手机号");
            return;
        }

        String code = codeEdit.getText().toString();

        // Only the length is checked here: exactly 4 characters, with no digit check.
        if (TextUtils.isEmpty(code) || code.length() != 4) {
            toast("请输入正确的验证码");
            return;
        }

        DialogHelper.showLoading(this);
        // Only the new number and the code are sent, not oldMobile.
        HttpRequestManager.getInstance().post(ApiRequests.editUserTel(phone, code), new NormalStringInterface() {
            @Override
            public void click(String json) {
                DialogHelper.dismissDialogs();
                Base base = GsonUtils.createGson().fromJson(json, Base.class);
                toast(base.info);
                // Only success closes the screen. On failure the entered values stay for a retry.
                if (base.success()) {
                    finish();
                }
            }
        });
    }

    /**
     * Handles the submit and send-code buttons by view id, and other ids do nothing.
     */
    public void ChangeMobileClick(View v) {

        switch (v.getId()) {

            case R.id.layotu_changemobile_btn_ok:
                validateSubmit();
                break;

            case R.id.layotu_changemobile_btn_yzm:
                checkPhoneAndSend();
                break;

        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_changemobile);
        readIntent();
        bindViews();
    }

}
