/*
 * Shows one posted need (title, detail, categories and price) and lets the user bid on it with a
 * price and a remark. The need arrives as an intent extra, and bindViews fills the read-only views
 * from it. A submit tap goes through a yes/no dialog and then a separate confirmation screen. Only
 * when that screen returns RESULT_OK does submitBaojia post the bid. The activity finishes only
 * when the server reports success.
 */
package com.briveto.yonggongbao.modules.baojia;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.briveto.yonggongbao.HttpRequestManager;
import com.briveto.yonggongbao.R;
import com.briveto.yonggongbao.base.BaseActivity;
import com.briveto.yonggongbao.entity.Base;
import com.briveto.yonggongbao.entity.XQDetailEntity;
import com.briveto.yonggongbao.interfaces.NormalStringInterface;
import com.briveto.yonggongbao.modules.independent.ApiRequests;
import com.briveto.yonggongbao.utils.DialogHelper;
import com.briveto.yonggongbao.utils.GsonUtils;
import com.briveto.yonggongbao.utils.Navigator;
import com.briveto.yonggongbao.views.TitleBar;

public class BaojiaJingbiaoActivity extends BaseActivity {

	TitleBar titleBar;
	private TextView titleView;
	private TextView contentView;
	private TextView categoryView;
	private TextView priceView;
	private EditText baojiaPriceInput;
	private EditText remarkInput;
	/**
	 * The need being bid on; its id opens the confirmation screen, and its id and pub_uid are sent
	 * with the bid.
	 */
	XQDetailEntity xqDetail;

	private void bindViews() {
		// Requires an XQDetailEntity extra under "INTENT_KEY"; both submit paths read xqDetail, so
		// it must be set before any click.
		xqDetail = (XQDetailEntity) getIntent().getExtras().get("INTENT_KEY");
		titleBar = (TitleBar) findViewById(R.id.title_bar);
		titleBar.setTitle("报价竞标");

		titleView = (TextView) findViewById(R.id.layout_baojiajingbiao_title);
		contentView = (TextView) findViewById(R.id.layout_baojiajingbiao_content);
		categoryView = (TextView) findViewById(R.id.layout_baojiajingbiao_fenlei);
		priceView = (TextView) findViewById(R.id.layout_baojiajingbiao_price);
		baojiaPriceInput = (EditText) findViewById(R.id.layout_baojiajingbiao_baojia_price);
		remarkInput = (EditText) findViewById(R.id.layout_baojiajingbiao_baojia_xxxq);

		titleView.setText(xqDetail.need_name);
		contentView.setText(xqDetail.detail);
		// Joins the two category names with a comma, e.g. types "A" and "B" show as "A,B".
		categoryView.setText(xqDetail.need_type_name + ","
				+ xqDetail.need_type_name2);
		priceView.setText("￥ " + xqDetail.price);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_baojiajingbiao);
		bindViews();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled confirmation falls through without a request, leaving the inputs as typed so
		// the user can try again.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			// result of the confirmation screen opened from confirmSubmit()
			case 101:
				submitBaojia();
				break;
			}
		}
	}

	private void confirmSubmit() {
		String baojia = baojiaPriceInput.getText().toString().trim();
		if (TextUtils.isEmpty(baojia)) {
			Toast.makeText(this, "请输入报价（元）", Toast.LENGTH_SHORT).show();
			return;
		}
		String xxxq = remarkInput.getText().toString().trim();
		DialogHelper.showCustomDialog(
				this,
				"确定提交报价信息吗?",
				"提交",
				new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// Confirming the dialog does not post anything; it only opens the
						// confirmation screen, and the post waits for onActivityResult.
						Navigator.startBaojiaConfirm(BaojiaJingbiaoActivity.this,
								xqDetail.id);
					}
				}, "点错了", null, true);
	}

	private void submitBaojia() {
		// Validation is repeated because this runs on the result path, reading the fields again
		// after returning from the confirmation screen.
		String baojia = baojiaPriceInput.getText().toString().trim();
		if (TextUtils.isEmpty(baojia)) {
			Toast.makeText(this, "请输入报价（元）", Toast.LENGTH_SHORT).show();
			return;
		}
		// The remark may be empty; only the price is required, and both go to the API as trimmed
		// strings.
		String xxxq = remarkInput.getText().toString().trim();

		DialogHelper.showLoading(BaojiaJingbiaoActivity.this);
		HttpRequestManager.getInstance().post(
				ApiRequests.addFeed(xqDetail.id, xqDetail.pub_uid, baojia,
						xxxq), new NormalStringInterface() {

					@Override
					public void click(String s) {
						Base base = GsonUtils.createGson()
								.fromJson(s, Base.class);

						// The loading dialog from before the post is closed here on both outcomes,
						// and the server message is always toasted.
						DialogHelper.dismissDialogs();
						toast(base.info);

						if (base.success()) {
							finish();
						}
					}
				});

	}

	/**
	 * Chooses the action by view id: only the submit id acts, while the parent layout and any
	 * other id are ignored.
	 */
	public void BaojiajingbiaoClick(View view) {
		switch (view.getId()) {
		case R.id.layout_baojiajingbiao_parent:
			break;

		case R.id.layout_baojiajingbiao_submit:
			confirmSubmit();
			break;
		default:
			break;
		}

	}

}
