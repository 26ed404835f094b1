/*
 * Sends a password-recovery SMS request for a phone number the user types in. The INTENT_KEY
 * boolean extra, read by initTitle during onCreate, sets the title and also decides whether submit
 * calls the pay-password SMS API or the login-password one. The OK button validates the phone and
 * then posts the request, with a loading dialog shown until the reply arrives.
 */
package com.briveto.yonggongbao.modules.account;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.briveto.yonggongbao.HttpRequestManager;
import com.briveto.yonggongbao.R;
import com.briveto.yonggongbao.base.BaseActivity;
import com.briveto.yonggongbao.entity.Base;
import com.briveto.yonggongbao.interfaces.NormalEmptyInterface;
import com.briveto.yonggongbao.interfaces.NormalStringInterface;
import com.briveto.yonggongbao.modules.independent.ApiRequests;
import com.briveto.yonggongbao.utils.DialogHelper;
import com.briveto.yonggongbao.utils.DialogUtils;
import com.briveto.yonggongbao.utils.GsonUtils;
import com.briveto.yonggongbao.utils.ValidateUtils;
import com.briveto.yonggongbao.views.TitleBar;

public class ForgotPayPwdActivity extends BaseActivity {

    /**
     * Defaults to false, so a launch without the extra recovers the login password.
     */
    boolean isPayPwd = false;
    TitleBar titleBar;
    TextView phoneText;
    EditText phoneEdit;
    private static int DEFAULT_TYPE = 1;

    private void initTitle() {
        isPayPwd = getIntent().getBooleanExtra("INTENT_KEY", false);
        titleBar = findViewById(R.id.title_bar);
        titleBar.setTitle(isPayPwd ?"找回支付密码":"找回登录密码");

    }

    private void submit(String phone) {
        DialogHelper.showLoading(this, "提交中..");
        // The API is chosen from isPayPwd on each call, so initTitle must have run first; the
        // callback parses the raw reply into Base before doing anything else.
        HttpRequestManager.getInstance().post(isPayPwd ? ApiRequests.sendPayPasswordSms(phone) : ApiRequests.sendPasswordSms(phone), new NormalStringInterface() {
            @Override
            public void click(String t) {
                Base base = GsonUtils.createGson().fromJson(t, Base.class);
                DialogHelper.dismissDialogs();
                // On success, the result dialog's callback closes this screen; on failure, the
                // dialog shows the server's info text and the user stays to retry.
                if (base.success()) {
                    DialogUtils.showResultDialog(ForgotPayPwdActivity.this, "提交成功!", true, new NormalEmptyInterface() {
                        @Override
                        public void callback() {
                            finish();
                        }
                    });
                } else {
                    DialogUtils.showResultDialog(ForgotPayPwdActivity.this, base.info, false, null);
                }
            }
        });
    }

    private void initViews() {
        phoneText =  findViewById(R.id.layout_forgotpwd_edt_phone);
        phoneEdit =  findViewById(R.id.layout_forgotpwd_edt_phone2);
    }

    private void checkPhone() {
        String phone = phoneEdit.getText().toString();
        // The empty check runs first, so ValidateUtils only sees non-empty input; for example, a
        // blank field goes straight to the toast.
        if (!TextUtils.isEmpty(phone) && ValidateUtils.isValidPhone(phone)) {
            submit(phone);
        } else {
            toast("请输入正确的手机号");
        }
    }

    /**
     * Only the OK button id is handled; clicks from other views fall through the switch and do
     * nothing.
     */
    public void ForgotPayPwdClick(View view) {
        switch (view.getId()) {
            case R.id.layout_forgotpwd_btn_ok:
                checkPhone();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layotu_forgotpaypwd);
        initTitle();
        initViews();

    }

}
