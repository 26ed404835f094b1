/*
 * Lists the bids for one category, paged and pull-to-refresh, on top of BaseListActivity. Intent
 * extras choose the category and switch the adapter into read-only or owner mode. The base class
 * asks for each page through getNetWorkData, which posts the request. Each response is checked for
 * success before being handed back through initListViewState.
 */
package com.briveto.yonggongbao.modules.baojia;

import android.os.Bundle;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.briveto.yonggongbao.HttpRequestManager;
import com.briveto.yonggongbao.R;
import com.briveto.yonggongbao.base.BaseListActivity;
import com.briveto.yonggongbao.entity.BaojiaListEntity;
import com.briveto.yonggongbao.entity.Base;
import com.briveto.yonggongbao.interfaces.NormalStringInterface;
import com.briveto.yonggongbao.modules.independent.ApiRequests;
import com.briveto.yonggongbao.utils.DialogHelper;
import com.briveto.yonggongbao.utils.GsonUtils;
import com.briveto.yonggongbao.views.TitleBar;

public class BaojiaListActivity extends BaseListActivity<BaojiaListEntity> {

	BaojiaListAdapter adapter;

	TitleBar titleBar;

	/**
	 * The category key from the intent, sent unchanged as the filter of every page request.
	 */
	String category;

	boolean showFooter = false;
	boolean showHeader = false;

	private void setupViews() {
		titleBar = (TitleBar) findViewById(R.id.title_bar);
		titleBar.setTitle("报价列表");

		category = getIntent().getStringExtra("INTENT_KEY");
		// Both flags default to false and are independent, so owner mode and read-only mode can be
		// on together.
		showFooter = getIntent().getBooleanExtra("INTENT_KEY_2", false);
		showHeader = getIntent().getBooleanExtra("INTENT_KEY_3", false);

		adapter = new BaojiaListAdapter(this, false);
		if (showHeader) {
			adapter.enableReadOnly();
		}
		if (showFooter) {
			adapter.enableOwnerMode();
		}

		// Must be assigned before network(true), because the response callback calls
		// onRefreshComplete on this view.
		pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.base_listview);
		pullToRefreshListView.setAdapter(adapter);
		network(true);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_normalpulllist_withtitle);
		setupViews();
	}

	@Override
	protected void getNetWorkData(int pageNum) {
		DialogHelper.showLoading(BaojiaListActivity.this);
		// The page number goes out as text, e.g. page 2 becomes "2".
		HttpRequestManager.getInstance().post(
				ApiRequests.getFeedList(category, pageNum + ""),
				new NormalStringInterface() {

					@Override
					public void click(String s) {

						DialogHelper.dismissDialogs();

						// The body is parsed twice: first as Base to read the success flag, then
						// as the full list entity. On failure only the refresh spinner stops, and
						// rows already shown stay.
						Base base = GsonUtils.createGson().fromJson(s,
								Base.class);
						if (!base.success()) {
							pullToRefreshListView.onRefreshComplete();
							return;
						}

						BaojiaListEntity entity = GsonUtils.createGson()
								.fromJson(s, BaojiaListEntity.class);
						initListViewState(entity);
					}
				});
	}

	@Override
	protected String setNullHintString() {
		return "暂无报价";
	}

}
