/*
 * Collects a payment password through PayInputView. It reads the amount, title and reset flag from
 * the launching intent and returns the entered password to the caller.
 */
package com.briveto.yonggongbao.modules.independent;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.flyco.dialog.listener.OnBtnClickL;
import com.briveto.yonggongbao.R;
import com.briveto.yonggongbao.base.BaseActivity;
import com.briveto.yonggongbao.modules.account.ChangePayPwdActivity;
import com.briveto.yonggongbao.utils.DialogUtils;
import com.briveto.yonggongbao.views.PayInputView;

public class PayInputActivityDialog extends BaseActivity {
    PayInputView payInputView;
    /**
     * Read from "INTENT_KEY_1" and false by default; it selects the reset or normal layout of the
     * input view.
     */
    boolean resetMode = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_paypwd_dialog);

        String amount = getIntent().getStringExtra("INTENT_KEY");
        String title = getIntent().getStringExtra("INTENT_KEY_SECOND");
        resetMode = getIntent().getBooleanExtra("INTENT_KEY_1", false);

        payInputView = (PayInputView) findViewById(R.id.layout_paypwd_test_payview);

        payInputView.setPayInfo(amount, title);
        if (resetMode) {
            payInputView.showResetMode();
        } else
            payInputView.showNormalMode();
        payInputView.setClickListener(new PayInputView.PayInputListener() {
            @Override
            public void onInputComplete(String pwd) {
                // Reuses the launching intent, so "INTENT_KEY", which held the amount, now holds
                // the password.
                setResult(RESULT_OK, getIntent().putExtra("INTENT_KEY", pwd));
                finish();
            }

            @Override
            public void onCloseClick() {
                Log.e("devlog", "pay input close click");
                // Finishes only after confirmation, with no result set, so the caller sees a
                // cancelled result.
                DialogUtils.showConfirmDialog(PayInputActivityDialog.this, "您的支付尚未完成，确定取消输入支付密码吗?", "取消", new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        finish();
                    }
                }, true);
            }

            @Override
            public void onChangePwdClick() {
                // Opens the change-password screen and keeps this dialog open beneath it.
                startActivity(new Intent(PayInputActivityDialog.this, ChangePayPwdActivity.class));
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
