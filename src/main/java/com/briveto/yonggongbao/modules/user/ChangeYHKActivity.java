/*
 * Adds a bank card as a withdrawal method or edits an existing one. initView reads "INTENT_KEY",
 * where true or a missing extra means add. In edit mode it fetches the card by "INTENT_ID" and
 * fills the form when the reply arrives. fillAccountName then decides whether the holder name can
 * be edited. Submitting, from either the title bar button or the submit view, validates the
 * fields, asks for confirmation, posts the add or edit request and finishes on success.
 */
package com.briveto.yonggongbao.modules.user;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.briveto.yonggongbao.HttpRequestManager;
import com.briveto.yonggongbao.R;
import com.briveto.yonggongbao.base.BaseActivity;
import com.briveto.yonggongbao.entity.Base;
import com.briveto.yonggongbao.entity.YHKEntity;
import com.briveto.yonggongbao.interfaces.NormalStringInterface;
import com.briveto.yonggongbao.modules.independent.ApiRequests;
import com.briveto.yonggongbao.store.PreferenceStore;
import com.briveto.yonggongbao.utils.DialogHelper;
import com.briveto.yonggongbao.utils.GsonUtils;
import com.briveto.yonggongbao.utils.MiscUtils;
import com.briveto.yonggongbao.views.TitleBar;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.layout_change_yhk)
public class ChangeYHKActivity extends BaseActivity
{

	TitleBar titleBar;

	/**
	 * Set only in edit mode; the edit request needs it and the add request does not.
	 */
	String bankId;

	/**
	 * 持卡人姓名
	 */
	@ViewInject(R.id.layout_change_yhk_name)
	private EditText accountNameEdit;

	/**
	 * 开户银行名称
	 */
	@ViewInject(R.id.layout_change_yhk_edt)
	private EditText bankNameEdit;

	/**
	 * 开户行地址
	 */
	@ViewInject(R.id.layout_change_yhk_khfhdz)
	private EditText openBankEdit;

	/**
	 * 银行账号
	 */
	@ViewInject(R.id.layout_change_yhk_yhzh)
	private EditText accountNumEdit;

	/**
	 * 确认银行账号
	 */
	@ViewInject(R.id.layout_change_yhk_yhzh2)
	private EditText accountNumConfirmEdit;

	// 是否是添加模式false 为编辑 true 为添加
	boolean isAddMode = true;

	private void initView()
	{
		titleBar = (TitleBar) findViewById(R.id.title_bar);
		titleBar.setTitle("-");
		titleBar.setRightBtnText("提交");
		titleBar.setRightBtnClick(new View.OnClickListener()
		{

			@Override
			public void onClick(View view)
			{
				submit();
			}
		});
		isAddMode = getIntent().getBooleanExtra("INTENT_KEY", true);
		if (!isAddMode)
		{
			titleBar.setTitle("修改银行卡");
			bankId = getIntent().getStringExtra("INTENT_ID");
			loadBankCard(bankId);
		}
		else
		{
			titleBar.setTitle("新增银行卡");
		}
	}

	/**
	 * 填充内容
	 */
	private void loadBankCard(String id)
	{
		DialogHelper.showLoading(ChangeYHKActivity.this);
		HttpRequestManager.getInstance().post(ApiRequests.getWithdrawMethodInfo(id), new NormalStringInterface()
		{
			@Override
			public void click(String entity)
			{
				// The reply is parsed as YHKEntity. On success four fields are filled but the
				// confirmation field is left empty, so the user must retype the account number
				// before submit passes its match check.
				YHKEntity yhkEntity = GsonUtils.createGson().fromJson(entity, YHKEntity.class);
				DialogHelper.dismissDialogs();
				if (yhkEntity.success())
				{
					Log.e("ChangeYHK", "success");
					accountNameEdit.setText(yhkEntity.data.account_name);
					bankNameEdit.setText(yhkEntity.data.bank_name);
					openBankEdit.setText(yhkEntity.data.open_bank);
					accountNumEdit.setText(yhkEntity.data.account_num);
				}
				else
				{
					toast(yhkEntity.info);
				}
			}
		});
	}

	/**
	 * When adding, a stored real name is filled in and locked, and an empty one leaves the field
	 * open for typing. When editing, the field is always locked and holds the value that
	 * loadBankCard fills.
	 */
	private void fillAccountName()
	{
		if (isAddMode)
		{
			if (TextUtils.isEmpty(PreferenceStore.getInstance().getUserInfo().realname))
			{
				accountNameEdit.setEnabled(true);
			}
			else
			{
				accountNameEdit.setText(PreferenceStore.getInstance().getUserInfo().realname);
				accountNameEdit.setEnabled(false);
			}
		}
		else
		{
			accountNameEdit.setEnabled(false);
		}
	}

	private void submit()
	{
		// Checks run in order and stop at the first failure: holder name, bank name and branch
		// address must be non-empty, the account number must be non-empty and accepted by
		// MiscUtils.isValidCardNumber, and the confirmation must equal it. The values are final so
		// the dialog's listener can capture them.
		final String accountName = accountNameEdit.getText().toString();
		if (TextUtils.isEmpty(accountName))
		{
			toast("请输入持卡人姓名");
			return;
		}

		final String bankName = bankNameEdit.getText().toString();
		if (TextUtils.isEmpty(bankName))
		{
			toast("请输入开户银行名称");
			return;
		}

		final String openBank = openBankEdit.getText().toString();
		if (TextUtils.isEmpty(openBank))
		{
			toast("请输入开户行地址");
			return;
		}
		final String accountNum = accountNumEdit.getText().toString();
		if (TextUtils.isEmpty(accountNum) || !MiscUtils.isValidCardNumber(accountNum))
		{
			toast("请输入正确的银行账户");
			return;
		}

		String accountNumConfirm = accountNumConfirmEdit.getText().toString();
		// This is an exact string comparison, so a trailing space in either field makes them
		// differ.
		if (!accountNum.equals(accountNumConfirm))
		{
			toast("两次输入账号不一致,请检查!");
			return;
		}

		// The request is only built inside the listener for the "确定" button; the "点错了" button is
		// given a null listener.
		DialogHelper.showCustomDialog(ChangeYHKActivity.this, isAddMode ? ("确定新增银行卡吗?\n请确认输入的银行卡信息为您本人的银行卡") : ("确定修改银行卡吗?\n请确认输入的银行卡信息为您本人的银行卡"), "确定", new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				RequestParams params = null;
				if (isAddMode)
				{
					params = ApiRequests.addWithdrawMethod(accountName, accountNum, openBank, bankName);
				}
				else
				{
					// bankId was set in initView for edit mode.
					params = ApiRequests.editWithdrawMethod(bankId, accountName, accountNum, openBank, bankName);
				}
				HttpRequestManager.getInstance().post(params, new NormalStringInterface()
				{
					@Override
					public void click(String entity)
					{
						Base base = GsonUtils.createGson().fromJson(entity, Base.class);
						// The server message is shown whether or not the call succeeded; on
						// failure the screen stays open so the user can correct the form.
						toast(base.info);
						if (base.success())
						{
							finish();
						}
					}
				});
			}
		}, "点错了", null, true);

	}

	public void ChangeYHKClick(View v)
	{
		switch (v.getId())
		{
			case R.id.layout_change_yhk_submit:
				// Follows the same path as the title bar's right button.
				submit();
				break;
			case R.id.layout_change_yhk_khfhdz_help:
				DialogHelper.showNonCancelableDialog(ChangeYHKActivity.this, "提示：开户分行地址，可登录相关银行APP或网站，在账户信息中查看开户行。或可直接拨打相关银行客服", "知道了", null);
				break;
		}
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// initView must run first, because fillAccountName branches on isAddMode, which initView
		// sets.
		initView();
		fillAccountName();
	}
}
