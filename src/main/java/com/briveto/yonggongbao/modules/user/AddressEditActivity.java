/*
 * Edits one delivery address or creates a new one, then posts an add, edit or delete request and
 * closes with RESULT_OK when the server reports success. onCreate runs readIntentData first
 * because initTitle and setupContent branch on isEditMode and read addressEntity, and findViews
 * has to run before setupContent touches the widgets. The region ids start from the passed entity
 * and are replaced by onActivityResult when the province chooser returns. The ok button validates
 * the form and hands the values to submitAddress.
 */
package com.briveto.yonggongbao.modules.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kongzue.dialog.a.c_2;
import com.kongzue.dialog.b.g;
import com.kongzue.dialog.b.h;
import com.briveto.yonggongbao.HttpRequestManager;
import com.briveto.yonggongbao.R;
import com.briveto.yonggongbao.base.BaseActivity;
import com.briveto.yonggongbao.entity.AddressListEntity;
import com.briveto.yonggongbao.entity.Base;
import com.briveto.yonggongbao.entity.ProvinceResultEntity;
import com.briveto.yonggongbao.interfaces.NormalEmptyInterface;
import com.briveto.yonggongbao.interfaces.NormalStringInterface;
import com.briveto.yonggongbao.modules.independent.ApiRequests;
import com.briveto.yonggongbao.utils.DialogHelper;
import com.briveto.yonggongbao.utils.DialogUtils;
import com.briveto.yonggongbao.utils.GsonUtils;
import com.briveto.yonggongbao.utils.Navigator;
import com.briveto.yonggongbao.utils.ValidateUtils;
import com.briveto.yonggongbao.views.TitleBar;

import org.xutils.http.RequestParams;

public class AddressEditActivity extends BaseActivity
{
	EditText nameEdit;

	EditText phoneEdit;

	TextView chooseAddressText;

	EditText detailAddressEdit;

	CheckBox defaultCheckBox;

	LinearLayout deleteLayout;

	Button okButton;

	/**
	 * Starts in edit mode; readIntentData overwrites it from the Intent, and a missing extra also
	 * means edit mode.
	 */
	private boolean isEditMode = true;

	/**
	 * Holds the negation of isEditMode once readIntentData has run. submitAddress and the ok
	 * button read this flag, while the title and layout code read isEditMode.
	 */
	private boolean isAddMode = false;

	/**
	 * The three region ids are always sent together to the add or edit request.
	 */
	private String provinceId; // 省ID

	private String cityId; // 市ID

	private String areaId; // 区ID

	private String provinceName; // 省
	private String cityName; // 市
	private String areaName; // 区

	private AddressListEntity addressEntity; // 地址实体

	private void readIntentData()
	{
		isEditMode = getIntent().getBooleanExtra(Navigator.EXTRA_EDIT_MODE, true);

		isAddMode = !isEditMode;

		if (isEditMode)
		{
			addressEntity = (AddressListEntity) getIntent().getSerializableExtra("INTENT_ENTITY");
			// When the entity is missing the method stops after the toast and leaves the region
			// ids null, so the ok button's province check will refuse to submit.
			if (addressEntity == null)
			{
				toast("数据错误！");
				return;
			}
			// The region ids are taken from the entity, and a newly picked area replaces them in
			// onActivityResult.
			provinceId = addressEntity.province;
			cityId = addressEntity.city;
			areaId = addressEntity.area;
		}
	}

	/**
	 * The reply is parsed as Base and its info is toasted whatever the outcome. Only on success
	 * does the result dialog's callback set RESULT_OK and finish, which lets the caller reload its
	 * list.
	 */
	private void deleteAddress(String addressId)
	{
		DialogHelper.showLoading(AddressEditActivity.this);
		DialogHelper.showLoading(AddressEditActivity.this, "提交中..");
		HttpRequestManager.getInstance().post(ApiRequests.deleteAddress(addressId), new NormalStringInterface()
		{
			@Override
			public void click(String entity)
			{
				Base base = GsonUtils.createGson().fromJson(entity, Base.class);
				toast(base.info);
				if (base.success())
				{
					DialogUtils.showResultDialog(AddressEditActivity.this, "删除成功!", true, new NormalEmptyInterface()
					{

						@Override
						public void callback()
						{
							setResult(RESULT_OK);
							finish();
						}
					});

				}
			}
		});
	}

	/**
	 * Builds either the add request, which takes no id, or the edit request carrying addressId,
	 * both from the shared region ids, so those ids must already be set. On success, the callback
	 * given with the success result sets RESULT_OK and finishes; on failure, base.info is passed
	 * with the warning type.
	 */
	private void submitAddress(String addressId, String userName, String detailInfo, String phoneNum)
	{
		RequestParams params = null;
		if (isAddMode)
		{
			params = ApiRequests.addAddress(userName, provinceId, cityId, areaId, detailInfo, phoneNum);
		}
		else
		{
			params = ApiRequests.editAddress(addressId, userName, provinceId, cityId, areaId, detailInfo, phoneNum);
		}
		h.b(AddressEditActivity.this, "提交中..");
		HttpRequestManager.getInstance().post(params, new NormalStringInterface()
		{
			@Override
			public void click(String entity)
			{
				Base base = GsonUtils.createGson().fromJson(entity, Base.class);
				if (base.success())
				{
					g.a(AddressEditActivity.this, "提交成功!", g.b_2.SUCCESS).a(new c_2()
					{
						@Override
						public void a()
						{
							setResult(RESULT_OK);
							finish();
						}
					});
				}
				else
				{
					g.a(AddressEditActivity.this, base.info, g.b_2.WARNING);
				}
			}
		});
	}

	private void initTitle()
	{
		TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
		titleBar.setTitle(isEditMode ? "编辑地址" : "新增地址");
	}

	private void findViews()
	{
		nameEdit = (EditText) findViewById(R.id.layout_address_edit_name);
		phoneEdit = (EditText) findViewById(R.id.layout_address_edit_phone);
		chooseAddressText = (TextView) findViewById(R.id.layout_address_edit_choose_address);
		detailAddressEdit = (EditText) findViewById(R.id.layout_address_edit_address_edt);
		defaultCheckBox = (CheckBox) findViewById(R.id.layout_address_edit_setdefault_checkbox);
		deleteLayout = (LinearLayout) findViewById(R.id.layout_address_edit_delete_layout);
		okButton = (Button) findViewById(R.id.layout_address_edit_ok);
	}

	private void setupContent()
	{

		// Deleting only applies to an existing address, so the delete row is hidden when adding.
		deleteLayout.setVisibility(isEditMode ? View.VISIBLE : View.GONE);
		okButton.setText(isEditMode ? "保存" : "保存添加");

		okButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				// Checks run in order and stop at the first failure: a non-empty name, a phone
				// that ValidateUtils accepts, a chosen province, and a non-empty detail. For
				// example, an empty name together with a bad phone shows only the name toast.
				String userName = nameEdit.getText().toString();
				if (TextUtils.isEmpty(userName))
				{
					toast("请输入姓名!");
					return;
				}

				String phoneNum = phoneEdit.getText().toString();
				if (!ValidateUtils.isPatternMatch(phoneNum))
				{
					toast("请输入正确的手机号码！");
					return;
				}
				// Only the province id is tested; the city and area ids are submitted as they are.
				if (TextUtils.isEmpty(provinceId))
				{
					toast("地址信息错误请重新选择!");
					return;
				}
				String detailInfo = detailAddressEdit.getText().toString();
				if (TextUtils.isEmpty(detailInfo))
				{
					toast("请输入详细地址信息!");
					return;
				}
				boolean isDefaultaddress = defaultCheckBox.isChecked();
				// The add request takes no id, so an empty string is passed; in edit mode the
				// entity's id identifies the record to change.
				String addressId = isAddMode ? "" : addressEntity.id;
				submitAddress(addressId, userName, detailInfo, phoneNum);
			}
		});
		// Prefills the form from the entity; the region label is the three names joined with no
		// separator.
		if (isEditMode)
		{
			nameEdit.setText(addressEntity.username);
			phoneEdit.setText(addressEntity.tel);
			chooseAddressText.setText(addressEntity.province_name + addressEntity.city_name + addressEntity.area_name);
			detailAddressEdit.setText(addressEntity.detail);
			defaultCheckBox.setChecked(addressEntity.isDefaultAddress());
			// Places the cursor after the last character of the prefilled name.
			nameEdit.setSelection(addressEntity.username.length());
		}
	}

	/**
	 * Dispatches taps by view id across three rows; any other id falls through the switch and does
	 * nothing.
	 */
	public void AddressEditClick(View view)
	{
		switch (view.getId())
		{
			case R.id.layout_address_edit_choose_address_layout:
				Navigator.openProvinceChooser(AddressEditActivity.this);
				break;
			case R.id.layout_address_edit_delete_layout:
				// This guard stops a delete when there is no existing entity, as in add mode.
				if (!isEditMode)
				{
					return;
				}
				// The lambda attached to the "删除" button of the confirm dialog calls deleteAddress
				// with the entity's id.
				DialogHelper.showConfirmDialog(this,"你确定要删除此收货地址吗?","删除",v -> 	deleteAddress(addressEntity.id));
				break;
			case R.id.layout_address_edit_setdefault_layout:
				// Tapping anywhere on the row flips the checkbox state.
				defaultCheckBox.setChecked(!defaultCheckBox.isChecked());
				break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful result with request code 9 is handled, so a cancelled chooser leaves
		// the current ids and label untouched.
		if (resultCode == RESULT_OK)
		{
			if (requestCode == 9)
			{
				// The chooser returns a ProvinceResultEntity under "INTENT_ENTITY", and its names
				// and ids replace the current ones. For example, names "A", "B" and "C" show as
				// "ABC".
				ProvinceResultEntity entity = (ProvinceResultEntity) data.getExtras().get("INTENT_ENTITY");
				chooseAddressText.setText(entity.str_provicne + entity.str_city + entity.str_area);
				provinceId = entity.id_provicne;
				provinceName = entity.str_provicne;
				cityId = entity.id_city;
				cityName = entity.str_city;
				areaId = entity.id_area;
				areaName = entity.str_area;
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_address_edit);

		// Order matters here: the mode and entity must be known before the title and content are
		// set up, and the views must be found before setupContent uses them.
		readIntentData();
		initTitle();
		findViews();
		setupContent();

	}

}
