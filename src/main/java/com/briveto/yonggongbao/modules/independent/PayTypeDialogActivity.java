/*
 * Presents a payment-method chooser and returns the chosen key to the caller through the activity
 * result. A caller opens it with start, which uses startActivityForResult with the given request
 * code. Clicks on the wechat, alipay and yue rows go through PayTypeDialogClick to selectPayType,
 * which leaves only the chosen check box ticked. The confirm button reads the boxes, puts the
 * matching AppConstants pay type under "INTENT_KEY" and finishes with RESULT_OK. The back view and
 * the close view finish without setting a result.
 */
package com.briveto.yonggongbao.modules.independent;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.briveto.yonggongbao.R;
import com.briveto.yonggongbao.base.BaseActivity;
import com.briveto.yonggongbao.store.AppConstants;

public class PayTypeDialogActivity extends BaseActivity implements View.OnClickListener {

	private View backView;
	private LinearLayout wechatLayout, alipayLayout, yueLayout;
	private Button confirmButton;
	private CheckBox wechatCheckBox, alipayCheckBox, yueCheckBox;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_pay_type_dialog);
		initViews();
	}

	// 初始化UI
	private void initViews() {
		backView = findViewById(R.id.layout_notifydialog_backview);
		wechatCheckBox = (CheckBox) findViewById(R.id.layout_pay_confirm_wechat_checkbox);
		wechatLayout = (LinearLayout) findViewById(R.id.layout_pay_confirm_wechat);
		alipayCheckBox = (CheckBox) findViewById(R.id.layout_pay_confirm_alipay_checkbox);
		alipayLayout = (LinearLayout) findViewById(R.id.layout_pay_confirm_alipay);
		yueCheckBox = (CheckBox) findViewById(R.id.layout_pay_confirm_yue_checkbox);
		yueLayout = (LinearLayout) findViewById(R.id.layout_pay_confirm_yue);
		confirmButton = (Button) findViewById(R.id.layout_pay_confirm_ok);

		// Only the back view is routed to this activity's onClick; the confirm button gets its own
		// listener below.
		backView.setOnClickListener(this);

		confirmButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With nothing ticked, a toast asks the user to pick a method and the dialog stays
				// open, so no result is sent.
				if (!alipayCheckBox.isChecked() && !wechatCheckBox.isChecked() && !yueCheckBox.isChecked()) {
					toast("请选择支付方式");
					return;
				}
				// Alipay is tested before wechat, and balance is only reached when neither of
				// those is ticked; since the check above passed, that case means yue is ticked.
				String payKey = alipayCheckBox.isChecked() ? AppConstants.PAY_TYPE_ALIPAY : wechatCheckBox.isChecked() ?
					AppConstants.PAY_TYPE_WECHAT : AppConstants.PAY_TYPE_BALANCE;
				// The launching intent is reused as the result data, so any extras the caller put
				// on it come back alongside the pay key.
				setResult(Activity.RESULT_OK, getIntent().putExtra("INTENT_KEY", payKey));
				finish();
			}
		});
	}

	/**
	 * @param type 0 微信, 1 支付宝
	 */
	private void selectPayType(int type) {
		// Case 2 ticks yue alone; any other type value matches no case and leaves the boxes
		// unchanged.
		switch (type) {
		case 0:
			wechatCheckBox.setChecked(true);
			alipayCheckBox.setChecked(false);
			yueCheckBox.setChecked(false);
			break;
		case 1:
			wechatCheckBox.setChecked(false);
			alipayCheckBox.setChecked(true);
			yueCheckBox.setChecked(false);
			break;
		case 2:
			wechatCheckBox.setChecked(false);
			alipayCheckBox.setChecked(false);
			yueCheckBox.setChecked(true);
			break;
		}
	}

	public static void start(Activity ac, int req) {
		ac.startActivityForResult(new Intent(ac, PayTypeDialogActivity.class), req);
	}

	/**
	 * Maps a clicked row's id to its selectPayType index (wechat 0, alipay 1, yue 2); the close
	 * view finishes without a result, and other ids do nothing.
	 */
	public void PayTypeDialogClick(View v) {
		switch (v.getId()) {
		case R.id.layout_pay_confirm_wechat:
			selectPayType(0);
			break;
		case R.id.layout_pay_confirm_alipay:
			selectPayType(1);
			break;
		case R.id.layout_pay_confirm_yue:
			selectPayType(2);
			break;
		case R.id.layout_pay_confirm_close:
			finish();
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_notifydialog_backview:
			finish();
			break;
		}
	}
}
