/*
 * Lets the user withdraw balance to a chosen bank card. Every edit to the amount field is capped
 * at the balance cached in PreferenceStore. A withdrawal needs three steps in order. First, a card
 * chosen in the card list sets selectedCardId. Next, confirmWithdraw checks the amount and opens
 * the payment-password screen with request 102. Last, onActivityResult posts the saved amount and
 * the returned password through submitWithdraw.
 */
package com.briveto.yonggongbao.modules.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.briveto.yonggongbao.HttpRequestManager;
import com.briveto.yonggongbao.R;
import com.briveto.yonggongbao.base.BaseActivity;
import com.briveto.yonggongbao.entity.Base;
import com.briveto.yonggongbao.entity.YHKListEntity;
import com.briveto.yonggongbao.interfaces.NormalStringInterface;
import com.briveto.yonggongbao.modules.independent.ApiRequests;
import com.briveto.yonggongbao.store.PreferenceStore;
import com.briveto.yonggongbao.utils.DialogHelper;
import com.briveto.yonggongbao.utils.DialogUtils;
import com.briveto.yonggongbao.utils.GsonUtils;
import com.briveto.yonggongbao.utils.Navigator;
import com.briveto.yonggongbao.utils.MiscUtils;
import com.briveto.yonggongbao.views.TitleBar;

public class TixianActivity extends BaseActivity {

    TitleBar titleBar;

    private TextView bankCodeView;
    private TextView bankNameView;

    private EditText amountEdit;

    private TextView canWithdrawView;

    /**
     * Set only when a card result comes back, and confirmWithdraw stops while it is empty, so no
     * withdrawal is built without a card id.
     */
    String selectedCardId;

    private void initViews() {

        titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle("转出");

        bankNameView = (TextView) findViewById(R.id.layout_tixian_yhk_name);
        bankCodeView = (TextView) findViewById(R.id.layout_tixian_yhk_code);

        amountEdit = (EditText) findViewById(R.id.layout_tixian_edt);

        canWithdrawView = (TextView) findViewById(R.id.layout_tixian_can);
        // The balance is kept as a string in the cached user info. The watcher below parses the
        // same string as a double, and the "all" button copies it into the field.
        canWithdrawView.setText("可转出金额￥" + PreferenceStore.getInstance().getUserInfo().money);
        amountEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String amount = amountEdit.getText().toString();
                // Empty text and a lone "." are skipped because Double.parseDouble would reject
                // them. A partial entry such as "5." parses as 5.0 and carries on.
                if (TextUtils.isEmpty(amount) || ".".equals(amount)) {
                    return;
                }
                double x1 = Double.parseDouble(amount);
                double x2 = Double.parseDouble(PreferenceStore.getInstance().getUserInfo().money);
                // With a balance of "300.00" and "350" typed, the text becomes "300.00". That
                // setText runs this watcher again, but x1 then equals x2, so it stops there.
                if (x1 > x2) {
                    amountEdit.setText(PreferenceStore.getInstance().getUserInfo().money);
                    amountEdit.setSelection(amountEdit.getText().toString().length());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    public static void start(Activity activity) {
        Intent i = new Intent(activity, TixianActivity.class);
        activity.startActivity(i);
    }

    /**
     * Holds the amount checked in confirmWithdraw until the password result arrives, because
     * onActivityResult submits this field rather than rereading the edit text.
     */
    String amount;

    private void submitWithdraw(String amount, String password) {

        HttpRequestManager.getInstance().post(ApiRequests.addWithdraw(
                selectedCardId, amount, password
        ), new NormalStringInterface() {
            @Override
            public void click(String responseString) {

                Base resp = GsonUtils.createGson().fromJson(responseString, Base.class);
                // On success a notice dialog is shown and the screen finishes at once. On failure
                // the server's info text is shown and the user can try again.
                if (resp.success()) {
                    DialogUtils.showMessageDialog(getThisActivity(), "提示", "余额转出申请已提交，预计24小时内到账。", "知道了", null, false);
                    finish();
                } else {
                    toast(resp.info);
                }

            }
        });
    }

    private void confirmWithdraw() {

        if (TextUtils.isEmpty(selectedCardId)) {
            MiscUtils.showShortToast("请选择银行卡信息");
            return;
        }

        amount = amountEdit.getText().toString().trim();
        // The || short-circuits, so parseDouble is reached only after the empty and "." cases are
        // ruled out.
        if (TextUtils.isEmpty(amount) || ".".equals(amount) || Double.parseDouble(amount) <= 0) {
            MiscUtils.showShortToast("请输入转出金额");
            return;
        }

        // The amount must be at least 100 and a multiple of 50. So 100 and 150 pass, 120 fails
        // with 120 % 50 = 20, and 80 fails the minimum before the multiple check.
        if (Double.parseDouble(amount) < 100) {
            MiscUtils.showShortToast("最小提现金额100元");
            return;
        } else if (Double.parseDouble(amount) % 50 != 0) {
            MiscUtils.showShortToast("请输入五十的倍数");
            return;
        }

        DialogHelper.showCustomDialog(getThisActivity(), "确定转出余额吗?请确认您的转出银行卡信息,余额一经转出概不负责", "确定并转出", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Asks for the payment password with request code 102. The submit happens only
                // when that screen returns RESULT_OK.
                Navigator.startPayForResult(getThisActivity(), "余额转出", amount + "", 102);
            }
        }, "点错了", null, true);

    }

    public void TixianClick(View v) {

        switch (v.getId()) {

            case R.id.layout_tixian_all:

                // Fills in the whole balance. The watcher then sees an amount equal to the balance
                // and leaves it.
                amountEdit.setText(PreferenceStore.getInstance().getUserInfo().money);
                amountEdit.setSelection(amountEdit.getText().toString().length());

                break;

            case R.id.layout_tixian_btn:

                confirmWithdraw();

                break;

            case R.id.layout_tixian_yhk:

                Navigator.openBankCardList(getThisActivity());

                break;

        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 7: bank card chosen, 102: payment password entered
        if (resultCode == RESULT_OK && requestCode == 7) {
            // The chosen card comes back as the "INTENT_ENTITY" extra and is cast to
            // YHKListEntity.
            YHKListEntity card = (YHKListEntity) data.getExtras().get("INTENT_ENTITY");
            bankNameView.setText(card.account_name + " " + card.bank_name);
            bankCodeView.setText(card.account_num);
            // The card number view appears only after a card has been picked.
            bankCodeView.setVisibility(View.VISIBLE);
            selectedCardId = card.id;
        } else if (resultCode == RESULT_OK && requestCode == 102) {
            String password = data.getStringExtra("INTENT_KEY");
            // Because the saved field is used, edits made after confirming do not change the
            // amount submitted.
            submitWithdraw(amount, password);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_tixian);
        initViews();
    }

}
