/*
 * Drives a three-level province, city and area list with pull-to-refresh turned off. level tracks
 * the depth from 1 to 3. The title bar's back button and the system back key both step up one
 * level and call loadList, and they close the screen only at level 1. setTitleAndAdapter maps the
 * level to a title and creates a new AreaListAdapter, passing true for levels 1 and 2 and false
 * for level 3.
 */
package com.briveto.yonggongbao.modules.user;

import android.os.Bundle;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.briveto.yonggongbao.R;
import com.briveto.yonggongbao.base.BaseActivity;
import com.briveto.yonggongbao.entity.IDNameListEntity;
import com.briveto.yonggongbao.views.TitleBar;

/**
 * 地址选择3级列表
 */
public class ChooseListActivity extends BaseActivity
{

	/**
	 * 标题栏
	 */
	private TitleBar titleBar;

	/**
	 * 省地址
	 */
	private IDNameListEntity provinceList;

	/**
	 * 市地址
	 */
	private IDNameListEntity cityList;

	/**
	 * 区地址
	 */
	private IDNameListEntity areaList;

	/**
	 * 当前列表级别
	 */
	private int level = 1;

	/**
	 * 列表视图
	 */
	private PullToRefreshListView listView;

	/**
	 * 地址适配器
	 */
	private AreaListAdapter adapter;

	private void initViews()
	{
		titleBar = (TitleBar) findViewById(R.id.title_bar);
		titleBar.setTitle("选择省份");
		listView = (PullToRefreshListView) findViewById(R.id.base_listview);
		titleBar.setBackClick(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Uses the same rule as onBackPressed, so both back paths behave alike.
				if (level > 1)
				{
					level--;
					loadList();
				}
				else
				{
					finish();
				}
			}
		});
		listView.setMode(PullToRefreshBase.Mode.DISABLED);
		listView.getRefreshableView().setDividerHeight(2);
	}

	private void setTitleAndAdapter()
	{
		switch (level)
		{
			case 1:
				titleBar.setTitle("选择省份");
				break;
			case 2:
				titleBar.setTitle("选择城市");
				break;
			case 3:
				titleBar.setTitle("选择地区");
				break;

		}
		// Each call replaces the list's adapter with a new one built for the current level.
		adapter = new AreaListAdapter(this, level == 3 ? false : true);
		listView.setAdapter(adapter);
	}

	private void loadList()
	{
	}

	@Override
	public void onBackPressed()
	{
		if (level > 1)
		{
			level--;
			loadList();
		}
		else
		{
			super.onBackPressed();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_choos_list);

		initViews();
		loadList();
	}
}
