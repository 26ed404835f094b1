/*
 * Shows a form for an amount and a reason that either adds to or deducts from an order's price,
 * and posts it to the server. The mode comes from the boolean extra that start() sets. initViews()
 * reads the extras and wires the views, a text watcher caps deductions at the order price, and
 * submit() validates, asks for confirmation and then posts. A successful response closes the form;
 * a failed one only shows the server's message.
 */
package com.briveto.yonggongbao.modules.gongdan.kczj;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.briveto.yonggongbao.R;
import com.briveto.yonggongbao.base.BaseActivity;
import com.briveto.yonggongbao.entity.Base;
import com.briveto.yonggongbao.entity.GongdanDetailGotEntity;
import com.briveto.yonggongbao.HttpRequestManager;
import com.briveto.yonggongbao.interfaces.NormalStringInterface;
import com.briveto.yonggongbao.modules.independent.ApiRequests;
import com.briveto.yonggongbao.utils.DialogHelper;
import com.briveto.yonggongbao.utils.DialogUtils;
import com.briveto.yonggongbao.utils.GsonUtils;

/*
* 扣除、增加佣金的时候的dialog
* */
public class KCZJDialogActivity extends BaseActivity implements View.OnClickListener {

    private View backView;
    private RelativeLayout closeLayout;
    private TextView titleView;
    private EditText moneyEdit, reasonEdit;
    private Button cancelButton, confirmButton;
    private LinearLayout dialogLayout;

    /**
     * True for adding, false for deducting. It picks the title, the hint, whether the amount is
     * capped, the type code and which user id goes in which request field.
     */
    boolean isAdd = false;//是否是追加
    GongdanDetailGotEntity detailEntity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_kczj_dialog);
        initViews();
    }

    private void initViews() {
        backView = findViewById(R.id.layout_kczj_backview);
        closeLayout = (RelativeLayout) findViewById(R.id.layout_kczj_close);
        titleView = (TextView) findViewById(R.id.layout_kczj_title);
        moneyEdit = (EditText) findViewById(R.id.layout_kczj_dialog_money);
        reasonEdit = (EditText) findViewById(R.id.layout_kczj_dialog_reason);
        cancelButton = (Button) findViewById(R.id.layout_kczj_dialog_btn_cancel);
        confirmButton = (Button) findViewById(R.id.layout_kczj_dialog_btn);
        dialogLayout = (LinearLayout) findViewById(R.id.layout_kczj_dialog);
        backView.setOnClickListener(this);
        closeLayout.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);

        // Both extras come from start(). When deducting, the next lines read detailEntity.price,
        // so the entity must be present in that mode.
        isAdd = getIntent().getBooleanExtra("INTENT_KEY", false);
        detailEntity = (GongdanDetailGotEntity) getIntent().getExtras().get("INTENT_KEY_2");

        titleView.setText(isAdd ? "追加" : "扣除");
        moneyEdit.setHint(isAdd ? "请填写金额" : "最大扣除金额" + detailEntity.price + "元");

        //扣除时金额不可超过订单总价
        moneyEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The cap runs only when deducting. Example: with price "100", typing "150" parses
                // to 150, which is above 100. A toast shows, the field is reset to "100" and the
                // cursor moves to the end at index 3. The reset text equals the price, so it
                // cannot trip the check again.
                if (!isAdd) {//扣除时候的要求
                    String moneyAlter = moneyEdit.getText().toString();
                    // An empty price leaves nothing to compare against, so a dialog that can't be
                    // dismissed forces the screen to close.
                    if (TextUtils.isEmpty(detailEntity.price)) {
                        DialogHelper.showNonCancelableDialog(KCZJDialogActivity.this, "数据错误,请退出重试!",
                                "知道了", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        finish();
                                    }
                                });
                    } else {
                        // An empty field or a lone "." is skipped because Float.parseFloat would
                        // throw on either. Input such as "1." parses normally.
                        if (!TextUtils.isEmpty(moneyAlter) && !".".equals(moneyAlter) && Float.valueOf(Float.parseFloat(moneyAlter)) > Float.parseFloat(detailEntity.price)) {
                            toast("扣除金额不可超过订单总价!");
                            moneyEdit.setText(detailEntity.price);
                            moneyEdit.setSelection(moneyEdit.getText().toString().length());
                        }
                    }

                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**
     * Launches the form, putting isAdd and detailEntity under the keys that initViews() reads.
     */
    public static void start(Activity context, boolean isAdd, GongdanDetailGotEntity detailEntity) {
        Intent intent = new Intent(context, KCZJDialogActivity.class);
        intent.putExtra("INTENT_KEY", isAdd);
        intent.putExtra("INTENT_KEY_2", detailEntity);
        context.startActivity(intent);
    }

    //提交
    private void submit() {
        //验证金额是否已填写
        final String money = moneyEdit.getText().toString().trim();

        // Amount and reason are both trimmed and required. A null detailEntity is caught only
        // after these two checks.
        if (TextUtils.isEmpty(money)) {
            Toast.makeText(this, "请填写追加金额", Toast.LENGTH_SHORT).show();
            return;
        }
        final String reason = reasonEdit.getText().toString().trim();
        if (TextUtils.isEmpty(reason)) {
            Toast.makeText(this, "请填写追加理由", Toast.LENGTH_SHORT).show();
            return;
        }
        if (detailEntity == null) {
            toast("信息有误请退出重试!");
            return;
        }

        //温馨提示框
        DialogUtils.showConfirmDialog(this, "确定提交信息吗?一经提交不可修改", "提交",
                new com.flyco.dialog.b.a_2() {
                    @Override
                    public void onBtnClick() {
                        DialogHelper.showLoading(KCZJDialogActivity.this);
                        // The ids swap by mode. When adding, uid is the shop user and needUid the
                        // need user; when deducting, the two are reversed. The type code sent is
                        // "1" for an addition and "2" for a deduction.
                        String uid = isAdd ? detailEntity.shop_uid : detailEntity.need_uid;
                        String needUid = isAdd ? detailEntity.need_uid : detailEntity.shop_uid;
                        HttpRequestManager.getInstance().post(ApiRequests.submitTiaozheng(reason, money, isAdd ? "1" : "2", uid, needUid, detailEntity.id), new NormalStringInterface() {
                            @Override
                            public void click(String result) {
                                DialogHelper.dismissDialogs();
                                // The server's message is always toasted. Only success closes the
                                // form, so a failed submission keeps the entered values.
                                Base base = GsonUtils.createGson().fromJson(result, Base.class);
                                KCZJDialogActivity.this.toast(base.message());
                                if (base.success()) {
                                    finish();
                                }
                            }
                        });
                    }

                }, false);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onClick(View view) {
        // Close and cancel both just finish; only the confirm button submits.
        switch (view.getId()) {
            case R.id.layout_kczj_close:
            case R.id.layout_kczj_dialog_btn_cancel:
                finish();
                break;
            case R.id.layout_kczj_dialog_btn:
                submit();
                break;
        }
    }
}
