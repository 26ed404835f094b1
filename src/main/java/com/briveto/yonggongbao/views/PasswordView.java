package com.briveto.yonggongbao.views;

import android.content.Context;
import android.util.AttributeSet;

import com.briveto.yonggongbao.interfaces.OnPasswordInputFinish;

/**
 * The payment password pad with an OnPasswordInputFinish listener: the sixth digit calls
 * inputFinish (getStrPassword then gives the password), the link calls forgetPwd and the close
 * mark calls outfo.
 */
public class PasswordView extends PayInputView {

    public PasswordView(Context context) {
        super(context);
        initView();
    }

    public PasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        setLinkText("忘记密码?");
    }

    public void setOnFinishInput(final OnPasswordInputFinish finish) {
        setClickListener(new PayInputListener() {
            @Override
            public void onInputComplete(String pwd) {
                finish.inputFinish();
            }

            @Override
            public void onCloseClick() {
                finish.outfo();
            }

            @Override
            public void onChangePwdClick() {
                finish.forgetPwd();
            }
        });
    }

    public String getStrPassword() {
        return getPassword();
    }
}
