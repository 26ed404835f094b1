/*
 * Lists the user's saved addresses through BaseListActivity paging. In select mode a tapped
 * address is returned to the caller; otherwise tapping opens it for editing. Adapter callbacks
 * route the edit, delete and set-default actions. Delete and set-default ask for confirmation,
 * post a request, then reload with network(true) on success or toast the server message on
 * failure. onResume reloads after the first successful load, so changes made in the edit screen
 * show up on return.
 */
package com.briveto.yonggongbao.modules.user;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.briveto.yonggongbao.HttpRequestManager;
import com.briveto.yonggongbao.R;
import com.briveto.yonggongbao.base.BaseListActivity;
import com.briveto.yonggongbao.entity.AddressListEntity;
import com.briveto.yonggongbao.entity.Base;
import com.briveto.yonggongbao.interfaces.AddressCallBackListener;
import com.briveto.yonggongbao.interfaces.NormalStringInterface;
import com.briveto.yonggongbao.modules.independent.ApiRequests;
import com.briveto.yonggongbao.utils.DialogHelper;
import com.briveto.yonggongbao.utils.GsonUtils;
import com.briveto.yonggongbao.utils.Navigator;
import com.briveto.yonggongbao.views.TitleBar;

/**
 * 地址管理列表
 */
public class AddressManageListActivity extends BaseListActivity<AddressListEntity>
{

	Button addButton;

	AddressListAdapter addressAdapter;

	/**
	 * Read once in readIntentData; the default of false means manage mode.
	 */
	boolean isSelectMode = false; // 是否为选择模式

	private void readIntentData()
	{
		isSelectMode = getIntent().getBooleanExtra(Navigator.EXTRA_SELECT_MODE, false);
	}

	/**
	 * Marks one address as the default. On success the whole list is reloaded, so the default flag
	 * each row shows comes back from the server.
	 */
	private void setDefaultAddress(String addressId)
	{
		DialogHelper.showLoading(AddressManageListActivity.this);
		HttpRequestManager.getInstance().post(ApiRequests.editDefaultAddress(addressId), new NormalStringInterface()
		{
			@Override
			public void click(String entity)
			{
				DialogHelper.dismissDialogs();
				Base base = GsonUtils.createGson().fromJson(entity, Base.class);
				if (base.success())
				{
					network(true);
				}
				else
				{
					toast(base.info);
				}
			}
		});
	}

	private void initTitle()
	{
		TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
		titleBar.setTitle(isSelectMode ? "选择收货地址" : "管理收货地址");
	}

	private void deleteAddress(String addressId)
	{
		DialogHelper.showLoading(AddressManageListActivity.this);
		HttpRequestManager.getInstance().post(ApiRequests.deleteAddress(addressId), new NormalStringInterface()
		{
			@Override
			public void click(String entity)
			{
				DialogHelper.dismissDialogs();
				Base base = GsonUtils.createGson().fromJson(entity, Base.class);
				if (base.success())
				{
					network(true);
				}
				else
				{
					toast(base.info);
				}
			}
		});
	}

	private void findViews()
	{
		pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.base_listview);
		addButton = (Button) findViewById(R.id.layout_address_manage_btn);
	}

	private void setupList()
	{
		// Sets a six-pixel gap between address rows.
		pullToRefreshListView.getRefreshableView().setDividerHeight(6);
		addressAdapter = new AddressListAdapter(this, new AddressCallBackListener()
		{

			@Override
			public void editClick(AddressListEntity entity)
			{
				Navigator.toEditAddress(AddressManageListActivity.this, entity);
			}

			@Override
			public void deleteClick(String addressId)
			{
				DialogHelper.showConfirmDialog(AddressManageListActivity.this, "您是否删除该收货地址?删除后不可恢复", "删除", (v) -> deleteAddress(addressId));

			}

			@Override
			public void normalClick(AddressListEntity entity)
			{
				// In select mode the launching Intent is reused as the result, carrying the tapped
				// entity under "INTENT_ENTITY", and the screen closes.
				if (isSelectMode)
				{
					setResult(RESULT_OK, getIntent().putExtra("INTENT_ENTITY", entity));
					finish();
				}
				else
				{
					Navigator.toEditAddress(AddressManageListActivity.this, entity);
				}
			}

			@Override
			public void defaultClick(String addressId)
			{
				DialogHelper.showConfirmDialog(AddressManageListActivity.this, "您是否将此收货地址设为默认地址", "是", (v) -> setDefaultAddress(addressId));
			}
		});
		pullToRefreshListView.setAdapter(addressAdapter);
		addButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				Navigator.toAddAddress(AddressManageListActivity.this);
			}
		});

		// Starts the first load during onCreate.
		network(true);
	}

	@Override
	protected void getNetWorkData(int index)
	{
		DialogHelper.showLoading(AddressManageListActivity.this);
		HttpRequestManager.getInstance().post(ApiRequests.getUserAddress(index + ""), new NormalStringInterface()
		{
			@Override
			public void click(String entity)
			{
				DialogHelper.dismissDialogs();
				Base base = GsonUtils.createGson().fromJson(entity, Base.class);
				if (base.success())
				{
					AddressListEntity addressListEntity = GsonUtils.createGson().fromJson(entity, AddressListEntity.class);
					initListViewState(addressListEntity);
					// isFirst clears only after a successful load, so onResume does not reload
					// until one load has worked.
					isFirst = false;
				}
				else
				{
					// On failure initListViewState is not reached, so the pull-to-refresh
					// indicator is stopped here.
					pullToRefreshListView.onRefreshComplete();
					toast(base.info);
				}
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_address_manage);

		readIntentData();
		initTitle();
		findViews();
		setupList();

	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Skips the reload on the first resume, because setupList has already started one.
		if (!isFirst)
		{
			network(true);
		}
	}

	@Override
	protected String setNullHintString()
	{
		return "暂无收货地址";
	}
}
