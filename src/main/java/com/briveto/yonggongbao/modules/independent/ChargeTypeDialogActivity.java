/*
 * Checks the amount and the payment choice, asks the server for a charge order, then starts WeChat
 * or Alipay according to the returned order. The two checkboxes act as one choice through
 * selectPayType. The amount is stored in money before the request goes out.
 */
package com.briveto.yonggongbao.modules.independent;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.briveto.yonggongbao.HttpRequestManager;
import com.briveto.yonggongbao.R;
import com.briveto.yonggongbao.base.BasePayActivity;
import com.briveto.yonggongbao.entity.Base;
import com.briveto.yonggongbao.entity.PayResultEntity;
import com.briveto.yonggongbao.interfaces.NormalStringInterface;
import com.briveto.yonggongbao.modules.pay.PayManager;
import com.briveto.yonggongbao.utils.DialogHelper;
import com.briveto.yonggongbao.utils.GsonUtils;
import com.briveto.yonggongbao.utils.Navigator;

/**
 * Dialog for topping up the balance: an amount and WeChat or Alipay. The server creates the
 * charge order, then the payment runs through the chosen platform. A paid WeChat order is handled
 * by BasePayActivity's "wechatpay" receiver; a paid Alipay order here. Both open the pay-success
 * screen and close this dialog.
 */
public class ChargeTypeDialogActivity extends BasePayActivity {

    EditText amountEdit;
    CheckBox wechatCheckBox, alipayCheckBox;
    Button confirmButton;

    private void initViews() {
        amountEdit = (EditText) findViewById(R.id.layout_charge_type_amount);
        wechatCheckBox = (CheckBox) findViewById(R.id.layout_charge_type_wechat_checkbox);
        alipayCheckBox = (CheckBox) findViewById(R.id.layout_charge_type_alipay_checkbox);
        confirmButton = (Button) findViewById(R.id.layout_charge_type_ok);

        findViewById(R.id.layout_charge_type_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.layout_charge_type_wechat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the whole row, not only its box, selects the method.
                selectPayType(0);
            }
        });
        findViewById(R.id.layout_charge_type_alipay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectPayType(1);
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    /**
     * @param type 0 微信, 1 支付宝
     */
    private void selectPayType(int type) {
        // Setting both boxes on every tap keeps at most one checked, and tapping the method
        // already checked leaves it checked.
        wechatCheckBox.setChecked(type == 0);
        alipayCheckBox.setChecked(type == 1);
    }

    private void submit() {
        String amount = amountEdit.getText().toString().trim();
        double value;
        try {
            // Text that is not a number becomes 0 and is rejected below: abc and -5 fail, 0.01
            // passes.
            value = Double.parseDouble(amount);
        } catch (NumberFormatException e) {
            value = 0;
        }
        if (TextUtils.isEmpty(amount) || value <= 0) {
            toast("请输入存入金额");
            return;
        }
        if (!wechatCheckBox.isChecked() && !alipayCheckBox.isChecked()) {
            toast("请选择支付方式");
            return;
        }
        // Stored in BasePayActivity's money field as the trimmed text the user typed.
        money = amount;
        // WeChat is chosen only when its box is checked; otherwise the check above ensures that
        // Alipay's box is.
        String type = wechatCheckBox.isChecked() ? "wxpay" : "alipay";
        DialogHelper.showLoading(this);
        HttpRequestManager.getInstance().post(ApiRequests.chargeByPlatform(type, amount), new NormalStringInterface() {
            @Override
            public void click(String json) {
                DialogHelper.dismissDialogs();
                Base base = GsonUtils.createGson().fromJson(json, Base.class);
                if (!base.success()) {
                    // On failure the server's info text is shown and the dialog stays open for
                    // another try.
                    toast(base.info);
                    return;
                }
                PayResultEntity entity = GsonUtils.createGson().fromJson(json, PayResultEntity.class);
                startPay(entity.data);
            }
        });
    }

    private void startPay(PayResultEntity info) {
        // The payment method comes from the server's order, not from the checkboxes.
        if (info.useWechatPay()) {
            wx2Pay(info);
        } else {
            // The server's order_string is passed to alipay2pay together with this activity.
            alipay2pay(this, info.order_string, new PayManager.PayCallback() {
                @Override
                public void payReturn(boolean success) {
                    if (success) {
                        // Only a successful Alipay return opens the success screen with 1 and
                        // closes the dialog. Otherwise the dialog stays open, so the user can pay
                        // again.
                        Navigator.openPaySuccess(ChargeTypeDialogActivity.this, "1");
                        finish();
                    } else {
                        toast("支付未完成");
                    }
                }
            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before initViews, which looks up its views.
        setContentView(R.layout.layout_charge_type_dialog);
        initViews();
    }
}
