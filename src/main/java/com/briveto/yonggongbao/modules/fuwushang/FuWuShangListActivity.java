/*
 * Shows a paged list of workers filtered by keyword, category, city, rating sort, worker type and
 * a side drawer of gender, age, native place and ethnicity. onCreate binds views, builds the
 * drawer, reads search and category values from the launching Intent, and sets the tab labels. If
 * a city is already stored, it triggers the first load. City, category, ethnicity and native place
 * come back from picker activities through onActivityResult under distinct request codes. The
 * rating and worker-type tabs open an in-page popup list that shares one adapter and one list
 * view. Each applied filter updates the shared fields and calls network(true), and getNetWorkData
 * sends them all in one request.
 */
package com.briveto.yonggongbao.modules.fuwushang;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.briveto.yonggongbao.HttpRequestManager;
import com.briveto.yonggongbao.R;
import com.briveto.yonggongbao.base.BaseListActivity;
import com.briveto.yonggongbao.entity.FenleiListEntity;
import com.briveto.yonggongbao.entity.FenleiResultEntity;
import com.briveto.yonggongbao.entity.FuwushangListEntity;
import com.briveto.yonggongbao.entity.IDEntity;
import com.briveto.yonggongbao.entity.ProvinceChildResultEntity;
import com.briveto.yonggongbao.entity.ProvinceResultEntity;
import com.briveto.yonggongbao.entity.ShaixuanSPBaseEntity;
import com.briveto.yonggongbao.interfaces.IDEntityInterface;
import com.briveto.yonggongbao.interfaces.MyPLocationListener;
import com.briveto.yonggongbao.interfaces.NormalNumsClickListener;
import com.briveto.yonggongbao.interfaces.NormalStringInterface;
import com.briveto.yonggongbao.modules.categorylist.ProvinceCategoryActivity;
import com.briveto.yonggongbao.modules.independent.ApiRequests;
import com.briveto.yonggongbao.modules.independent.DrawerSortPanel;
import com.briveto.yonggongbao.modules.independent.FenleiListActivity;
import com.briveto.yonggongbao.modules.independent.IDEntityListAdapter;
import com.briveto.yonggongbao.modules.independent.KechengLeftTabAdapter;
import com.briveto.yonggongbao.modules.independent.KechengTabAdapter;
import com.briveto.yonggongbao.modules.independent.ProvinceListActivity;
import com.briveto.yonggongbao.modules.independent.minzu.MinzuListActivity;
import com.briveto.yonggongbao.store.PreferenceStore;
import com.briveto.yonggongbao.utils.DialogHelper;
import com.briveto.yonggongbao.utils.GsonUtils;
import com.briveto.yonggongbao.utils.LocationHelper;
import com.briveto.yonggongbao.utils.MiscUtils;
import com.briveto.yonggongbao.views.ActCustomHubTab;
import com.briveto.yonggongbao.views.CustomNoscrollListView;
import com.briveto.yonggongbao.views.TitleBar;

import java.util.ArrayList;

/**
 * Keeps every filter value in fields rather than passing them around, so any path that calls
 * network(true) sends the current combination of all filters at once.
 */
public class FuWuShangListActivity extends BaseListActivity
{
	private DrawerLayout drawerLayout;
	private CustomNoscrollListView listView;
	private RelativeLayout listParentLayout;
	private TextView allButton;
	private GridView rightGrid;
	private LinearLayout rightLayout;
	private LinearLayout childLayout;
	private RelativeLayout parentLayout;
	private View listBackView;
	private View tagBackView;
	private ListView leftList;
	
	/**
	 * Tabs across the top of the list. In refreshTabPopup and hideOpenTab, selectedTab 1 maps to
	 * cityTab, 2 to ratingTab, 3 to industryTab and 4 to workerTypeTab.
	 */
	ActCustomHubTab ratingTab;
	ActCustomHubTab cityTab;
	ActCustomHubTab industryTab;
	ActCustomHubTab workerTypeTab;
	
	FuwushangListAdapter adapter;
	TitleBar titleBar;
	
	DrawerSortPanel filterDrawer;
	
	//location locating info
	MyPLocationListener locationListener;
	LatLng latLng;
	boolean locating;
	
	IDEntityListAdapter filterAdapter;
	KechengTabAdapter childGridAdapter;
	KechengLeftTabAdapter parentListAdapter;

	/**
	 * Popup options, each an IDEntity whose content text is both the label and the value matched
	 * in the popup click handler. initFilterOptions later makes currentOptions point at the same
	 * list object as ratingOptions.
	 */
	ArrayList<IDEntity> ratingOptions = new ArrayList<>();
	ArrayList<IDEntity> currentOptions = new ArrayList<>();
	ArrayList<IDEntity> workerTypeOptions = new ArrayList<>();

	
	
	int selectedIndex = 0;

	ArrayList<FenleiListEntity> leftCategories = new ArrayList<>();
	ArrayList<FenleiListEntity> childCategories = new ArrayList<>();

	/**
	 * Display names passed in by the caller for the industry tab label. extraValue3 names the
	 * first-level category, extraValue4 the second level and extraValue8 goes with categoryId3.
	 */
	String extraValue3 = "";
	String extraValue4 = "";
	String extraValue8 = "";
	//additional params
	String searchKeyword  =  "";
	String categoryId;
	String workerType;
	/**
	 * Sort pair sent with the request. Both are empty or null for the default order, and
	 * "deal_avg_total" with "desc" or "asc" for the highest or lowest rating.
	 */
	String sortField;
	String sortOrder;
	/**
	 * Region ids sent with the request. They are seeded from the stored location in initData and
	 * replaced by the city picker result (request code 1121), which also supplies areaId.
	 */
	String provinceId ;
	String cityId;
	String areaId;
	String subCategoryId;
	String categoryId3;


	/**
	 * age and sex are refreshed from the drawer on every request. minzu is set by the ethnicity
	 * picker and reset to empty when the drawer shows no ethnicity.
	 */
	String age;
	String sex;
	String minzu;
	int initialIndex = 0;
	int selectedTab = 0;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_fwslist);
		
		// Views must be bound before initFilter, because the drawer panel wraps drawerLayout. The
		// Intent extras must be read before initData, which uses them for the title and the
		// industry label.
		initViews();
		initFilter();
		readIntentExtras();
		initData();
	}

	private void initViews() {
		titleBar = (TitleBar) findViewById(R.id.title_bar);
		// Pressing the title bar back button matches onBackPressed: it first closes the open right
		// drawer, and only finishes the activity when the drawer is already closed.
		titleBar.setBackClick(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				if (drawerLayout.isDrawerOpen(Gravity.RIGHT))
				{
					drawerLayout.closeDrawer(Gravity.RIGHT);
				}
				else
				{
					finish();
				}
			}
		});
		
		pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.base_listview);
		tagBackView = findViewById(R.id.layout_fwslist_tag_backview);
		leftList = (ListView) findViewById(R.id.layout_fwslist_tag_child_left_list);
		allButton = (TextView) findViewById(R.id.layout_fwslist_tag_child_right_all);
		rightGrid = (GridView) findViewById(R.id.layout_fwslist_tag_child_right_grid);
		rightLayout = (LinearLayout) findViewById(R.id.layout_fwslist_tag_child_right);
		childLayout = (LinearLayout) findViewById(R.id.layout_fwslist_tag_child);
		parentLayout = (RelativeLayout) findViewById(R.id.layout_fwslist_tag_parent);
		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		cityTab = (ActCustomHubTab) findViewById(R.id.layout_fwslist_tab1);
		ratingTab = (ActCustomHubTab) findViewById(R.id.layout_fwslist_tab2);
		industryTab = (ActCustomHubTab) findViewById(R.id.layout_fwslist_tab3);
		workerTypeTab = (ActCustomHubTab) findViewById(R.id.layout_fwslist_tab4);
		listBackView = findViewById(R.id.layout_fwslist_tag2_list_backview);
		listView = (CustomNoscrollListView) findViewById(R.id.layout_fwslist_tag2_list_listview);
		listParentLayout = (RelativeLayout) findViewById(R.id.layout_fwslist_tag2_list_parent);
	}
	
	private void initFilter()
	{
		// The drawer's OK button applies the gender and age choices and reloads. The native place
		// and ethnicity fields open picker activities whose results are handled in
		// onActivityResult.
		filterDrawer = new DrawerSortPanel(drawerLayout);
		filterDrawer.bindListeners();
		filterDrawer.okButton.setOnClickListener(new OnClickListener()
		{
			
			@Override
			public void onClick(View paramView)
			{
				sex = filterDrawer.getGenderParam();
				String str = "性别是:" + filterDrawer.getGenderParam();
				// Age is copied only when the drawer has a range. getNetWorkData reads both values
				// from the drawer again before each request, so these assignments mainly feed the
				// log line.
				if (!"".equals(filterDrawer.getAgeRange()))
				{
					age = filterDrawer.getAgeRange();
					str += "\n年龄是:" + filterDrawer.getAgeRange();
				}
				if (!TextUtils.isEmpty(filterDrawer.getNativePlaceText()))
				{
					str += "\n籍贯是:" + filterDrawer.getNativePlaceText();
				}

				Log.e("FwsList", str);
				drawerLayout.closeDrawer(Gravity.RIGHT);
				network(true);
			}
		});
		filterDrawer.nativePlaceText.setOnClickListener(new OnClickListener()
		{
			
			@Override
			public void onClick(View paramView)
			{
				// Request code 10 returns a ProvinceResultEntity for the drawer's native place.
				startActivityForResult(new Intent(FuWuShangListActivity.this, ProvinceListActivity.class), 10);	
			}
		});

		// enable ethnicity selection in the drawer
		filterDrawer.showEthnicity();
		filterDrawer.ethnicityText.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View paramView) {
				MinzuListActivity.startForResult(FuWuShangListActivity.this, 1124);
			}
		});
	}
	
	private void readIntentExtras() {
		// Each getStringExtra call yields null when the extra is missing, so any of these fields
		// can be null. The code that reads them uses TextUtils.isEmpty, which treats null as
		// empty.
		searchKeyword = getIntent().getStringExtra("INTENT_ID");
		categoryId = getIntent().getStringExtra("INTENT_KEY");
		subCategoryId = getIntent().getStringExtra("INTENT_KEY_2");
		extraValue3 = getIntent().getStringExtra("INTENT_KEY_3");
		extraValue4 = getIntent().getStringExtra("INTENT_KEY_4");
		categoryId3 = getIntent().getStringExtra("INTENT_KEY7");
		extraValue8 = getIntent().getStringExtra("INTENT_KEY8");
	}
	
	private void initData()
	{
		// A keyword longer than four characters is cut to its first four plus "..". For example,
		// "abcdefg" becomes "搜索：abcd..", while "abc" stays whole. With no keyword the default
		// title is shown.
		titleBar.setTitle(TextUtils.isEmpty(searchKeyword) ? "工人信息" : "搜索：" + (searchKeyword.length() > 4 ? searchKeyword.substring(0, 4) + ".." : searchKeyword));
		adapter = new FuwushangListAdapter(this);
		pullToRefreshListView.setAdapter(adapter);

		ratingTab.setText("评分");
		industryTab.setText("行业");
		cityTab.setText("城市");
		workerTypeTab.setText("人工");

		// Picks the industry tab label from the Intent. With categoryId and subCategoryId set it
		// uses the second-level name, with only categoryId it uses the first-level name, and with
		// only categoryId3 it uses extraValue8.
		if (!TextUtils.isEmpty(categoryId))
		{
			if (!TextUtils.isEmpty(subCategoryId))
			{
				// 二级分类名称
				industryTab.setText(extraValue4);

			}
			else
			{
				// 一级分类名称
				industryTab.setText(extraValue3);
			}
		}
		else if (!TextUtils.isEmpty(categoryId3)) {
			industryTab.setText(extraValue8);
			}
		else
		{
			industryTab.setText("行业");

			cityTab.setText("城市");
		}
		// The first load starts here only when a stored location exists. Otherwise a toast asks
		// the user to pick a city, and nothing loads until a filter or picker triggers
		// network(true).
		if (PreferenceStore.getInstance().getLocation()  != null && PreferenceStore.getInstance().getLocation().isNotNull()) {
			cityTab.setText(PreferenceStore.getInstance().getLocation().str_city);
			provinceId = PreferenceStore.getInstance().getLocation().id_province;
			cityId = PreferenceStore.getInstance().getLocation().id_city;
			latLng = PreferenceStore.getInstance().getLocation().getLatlng();
			locating = false;
			network(true);
		}
		else
		{
			cityTab.setText("城市");
			MiscUtils.showLongToast("未获取城市定位信息，请手动选择或稍后重试!");
		}
		initFilterOptions();
		
		// The listener removes itself from the location client on its first fix, so it handles one
		// fix per registration. It then stores the coordinates, clears the locating flag and
		// reloads.
		locationListener = new MyPLocationListener()
		{
			@Override
			public void onReceiveLocation(BDLocation location)
			{
				super.onReceiveLocation(location);
				LocationHelper.getInstance().getLocationClient().unRegisterLocationListener(this);
				latLng = new LatLng(location.getLatitude(), location.getLongitude());
				locating = false;
				network(true);
			}
		};
	}
	
	private void startLocation()
	{
		if (locating)
		{
			return;
		}

		DialogHelper.showLoading(this);
		
		locating = true;
		Log.e("FwsList", "startLocation inside");
		LocationHelper.getInstance().startLocation(locationListener);
	}
	
	private void initFilterOptions()
	{
		filterAdapter = new IDEntityListAdapter(this);
		// One handler serves both popups. The rating entries set the sort pair and highlight
		// ratingTab. The worker-type entries only relabel workerTypeTab and deselect it.
		filterAdapter.setListenerAndActivity(this, new IDEntityInterface()
		{
			@Override
			public void click(IDEntity entity)
			{
				if (entity.content.equals("人工")) {
					workerTypeTab.deselect();
					workerTypeTab.setText("人工");
				} else if (entity.content.equals("机械")) {
					workerTypeTab.deselect();
					workerTypeTab.setText("机械");
				} else if (entity.content.equals("默认评分")) {
					sortField = "";
					sortOrder = "";
					ratingTab.deselect();
					ratingTab.setText("默认评分");
				} else if ("查看最高".equals(entity.content)) {
					sortField = "deal_avg_total";
					sortOrder = "desc";
					ratingTab.select();
					ratingTab.setText("查看最高");
				} else if ("查看最低".equals(entity.content)) {
					sortField = "deal_avg_total";
					sortOrder = "asc";
					ratingTab.select();
					ratingTab.setText("查看最低");
				} else {
					ratingTab.select();
					ratingTab.setText(entity.content);
				}
				// Only the option list for the open popup gets its checks updated. Tab 4 updates
				// workerTypeOptions, and any other value updates currentOptions, which is the same
				// list object as ratingOptions.
				ArrayList<IDEntity> temp = null;
				if (selectedTab == 1)
				{
					temp = ratingOptions;
				} else if (selectedTab == 4) {
					temp = workerTypeOptions;
				}
				else
				{
					temp = currentOptions;
				}
				for (IDEntity entity2 : temp)
				{
					// Matching by content text leaves exactly one checked entry when the labels
					// are distinct.
					entity2.isChecked = entity2.content.equals(entity.content);
				}
				// The popup is still expanded at this point, so refreshTabPopup toggles it closed
				// before the reload starts.
				refreshTabPopup();
				network(true);
			}
		});
		
		//initialize filter options
		IDEntity temp = new IDEntity("", "默认评分");
		temp.isChecked = true;
		ratingOptions.add(temp);
		ratingOptions.add(new IDEntity("", "查看最高"));
		ratingOptions.add(new IDEntity("", "查看最低"));
		currentOptions = ratingOptions;

		temp = new IDEntity("", "人工");
		temp.isChecked = true;
		workerTypeOptions.add(temp);
		workerTypeOptions.add(new IDEntity("", "机械"));

		
	}
	
	private void initLeftCategory() {
		leftCategories = PreferenceStore.getInstance().getFenleiRight().fenlei_left;
		for (int i = 0; i < leftCategories.size(); ++i)
		{
			FenleiListEntity temp = leftCategories.get(i);
			if(temp.id.equals(categoryId))
			{
				temp.isChecked = true;
				initialIndex = i;
				break;
			}
		}
		childGridAdapter = new KechengTabAdapter(this);
		parentListAdapter = new KechengLeftTabAdapter(this);
		leftList.setAdapter(parentListAdapter);
		parentListAdapter.setItems(leftCategories);
		childGridAdapter.setClickListener(new IDEntityInterface()
		{
			@Override
			public void click(IDEntity paramT)
			{
				industryTab.setText(paramT.content);
				 subCategoryId = paramT.id;
				refreshTabPopup();
				network(true);
			}
		});

		parentListAdapter.setClickListener(new NormalNumsClickListener()
		{
			@Override
			public void click(int num)
			{
				selectLeftCategory(num);
			}
		});
		
		selectLeftCategory(initialIndex);
	}
	
	private void selectLeftCategory(int num)
	{
		allButton.setVisibility(View.VISIBLE);
		
		selectedIndex = num;
		for (FenleiListEntity temp : leftCategories)
		{
			temp.isChecked = false;
		}
		leftCategories.get(num).isChecked = true;
		parentListAdapter.setItems(leftCategories);
		//分类里面的type id
		categoryId = leftCategories.get(num).id;
		for(ShaixuanSPBaseEntity temp : PreferenceStore.getInstance().getFenleiRight().fenlei_right_list)
		{
			if(temp.p_id.equals(categoryId))
			{
				childCategories = temp.child_entity;
				bindChildGrid();
				break;
			}			
		}	
	}
	
	/**
	 * Toggles the popup of selectedTab: it collapses the popup if it is expanded and expands it
	 * otherwise. The popup list tabs point the shared listView at filterAdapter before expanding.
	 * The industry tab uses its own child layout instead.
	 */
	private void refreshTabPopup()
	{
		Handler handler = new Handler();
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				switch (selectedTab)
				{
					case 1:
						if (cityTab.expanded)
						{
							cityTab.collapse(listBackView, listView, listParentLayout);
						}
						else
						{
							listView.setAdapter(filterAdapter);
							cityTab.expand(listBackView, listView, listParentLayout);
						}
						break;
					case 2:
						// The rating and worker-type cases reload their option list into the
						// shared adapter, because both popups show their entries through the same
						// filterAdapter.
						filterAdapter.setData(currentOptions);
						if (ratingTab.expanded)
						{
							ratingTab.collapse(listBackView, listView, listParentLayout);
						}
						else
						{
							listView.setAdapter(filterAdapter);
							ratingTab.expand(listBackView, listView, listParentLayout);
						}
						break;
					case 3:
						if (industryTab.expanded)
						{
							industryTab.collapse(tagBackView, childLayout, parentLayout);
						}
						else
						{
							industryTab.expand(tagBackView, childLayout, parentLayout);
						}
						break;
					case 4:
						filterAdapter.setData(workerTypeOptions);
						if (workerTypeTab.expanded)
						{
							workerTypeTab.collapse(listBackView, listView, listParentLayout);
						}
						else
						{
							listView.setAdapter(filterAdapter);
							workerTypeTab.expand(listBackView, listView, listParentLayout);
						}
						break;
				}
			}
		};
		// wait for another open tab to collapse first
		handler.postDelayed(runnable, hideOpenTab() ? 400 : 0);
	}
	
	/**
	 * Collapses at most one other expanded tab, checking them in the order city, rating, industry,
	 * worker type. It returns true when it collapsed one, which makes refreshTabPopup wait 400 ms
	 * before acting.
	 */
	private boolean hideOpenTab() {
		if (cityTab.expanded && selectedTab != 1) {
			cityTab.collapse(listBackView, listView, listParentLayout);
			return true;
		} else if (ratingTab.expanded && selectedTab != 2) {
			ratingTab.collapse(listBackView, listView, listParentLayout);
			return true;
		} else if (industryTab.expanded && selectedTab != 3) {
			industryTab.collapse(tagBackView, childLayout, parentLayout);
			return true;
		} else if (workerTypeTab.expanded && selectedTab != 4) {
			workerTypeTab.collapse(listBackView, listView, listParentLayout);

			return true;
		}
		return false;

	}

	private void resetTabs()
	{
		industryTab.deselect();
		ratingTab.deselect();
		cityTab.deselect();
		for (IDEntity temp : ratingOptions)
		{
			temp.isChecked = false;
		}
		for (IDEntity temp : currentOptions)
		{
			temp.isChecked = false;
		}
	}
	
	private void bindChildGrid()
	{
		rightGrid.setAdapter(childGridAdapter);
		childGridAdapter.setItems(childCategories);
	}
	
	private void onAllClick() {
		industryTab.setText(leftCategories.get(selectedIndex).type_name);
		subCategoryId = "";
		refreshTabPopup();
		network(true);
	}

	/**
	 * Routes clicks by view id. Tapping either dimmed backdrop toggles the open popup closed. The
	 * city and industry tabs open picker activities with request codes 1121 and 1122. The rating
	 * and worker-type tabs set selectedTab and show their popups.
	 */
	public void FWSListClick(View paramView)
	{
		switch (paramView.getId())
		{
		case R.id.layout_fwslist_tag_backview:
			Log.e("FwsList", "click back 1");
			refreshTabPopup();
			break;
		case R.id.layout_fwslist_tag2_list_backview:
			
			Log.e("FwsList", "click back 2");
			refreshTabPopup();
			break;
		case R.id.layout_fwslist_tab1:
			ProvinceCategoryActivity.start(this, null, 1121);
			break;
		case R.id.layout_fwslist_tab3:
			startActivityForResult(new Intent(this, FenleiListActivity.class), 1122);
			break;
		case R.id.layout_fwslist_tab2:
			selectedTab = 2;
			// The adapter data is set here and again inside refreshTabPopup's delayed runnable.
			// The runnable's call is what the popup shows once it expands.
			filterAdapter.setData(currentOptions);
			refreshTabPopup();
			break;
		case R.id.layout_fwslist_tab4:
			selectedTab = 4;
			filterAdapter.setData(workerTypeOptions);
			refreshTabPopup();
			break;
		case R.id.layout_fwslist_tag_child_right_all:
			onAllClick();
			break;
		case R.id.layout_fwslist_cehua:
			drawerLayout.openDrawer(Gravity.RIGHT);
			break;
		// Resets the keyword, the sort and the three category levels. The city, worker type and
		// drawer filters are kept.
		case R.id.layout_fwslist_clear:
			//clear all filter
			searchKeyword  =  "";
			extraValue3 = "";
			extraValue4 = "";
			sortField = "";
			sortOrder = "";
			subCategoryId = "";
			categoryId = "";
			categoryId3 = "";
			ratingTab.setText("默认评分");
			ratingTab.deselect();
			for (IDEntity temp : ratingOptions)
			{
				// Only the default-order entry stays checked, which matches the "默认评分" label set
				// on ratingTab just above.
				temp.isChecked = "默认评分".equals(temp.content);
			}
			industryTab.setText("行业");
			industryTab.deselect();
			network(true);
			break;
		}
	}
	
	@Override
	public void onBackPressed()
	{
		// An open right drawer takes the back press, so back first closes the filter drawer before
		// leaving the screen.
		if (drawerLayout.isDrawerOpen(Gravity.RIGHT))
		{
			drawerLayout.closeDrawer(Gravity.RIGHT);
		} else
		{
			super.onBackPressed();
		}
	}
	
	@Override
	protected void getNetWorkData(int page)
	{
		// minzu is cleared only when the drawer has no ethnicity. Otherwise it keeps the value
		// from the last ethnicity pick.
		if (TextUtils.isEmpty(filterDrawer.getEthnicity())) {
			minzu = "";
		}
		sex = filterDrawer.getGenderParam();
		age = filterDrawer.getAgeRange();
		Log.e("FwsList", "age : " + age + ",sex: " + sex + " ,jg : " + filterDrawer.getProvinceId() + filterDrawer.getCityId() );
		Log.e("FwsList", PreferenceStore.getInstance().getLocation().lng + ":" + PreferenceStore.getInstance().getLocation().lat);

		DialogHelper.showLoading(FuWuShangListActivity.this);
		// The page number is sent as a string, for example page 2 becomes "2". The coordinates
		// come from the stored location in PreferenceStore, not from the latLng field.
		HttpRequestManager.getInstance().post(ApiRequests.getShopListDefault("" + page, searchKeyword, sortField, sortOrder, categoryId,subCategoryId, categoryId3,provinceId, cityId, areaId, PreferenceStore.getInstance().getLocation().lng, PreferenceStore.getInstance().getLocation().lat, age, sex, filterDrawer.getProvinceId(), filterDrawer.getCityId(), minzu), new NormalStringInterface()
		{

			@Override
			public void click(String str)
			{
				// The flag is set on every response, success or failure. From then on onResume
				// reloads the list each time the screen returns to the foreground.
				isFirst = false;
				FuwushangListEntity entity = GsonUtils.createGson().fromJson(str, FuwushangListEntity.class);
				DialogHelper.dismissDialogs();
				// On success the base class fills the list from the response. On failure the
				// pull-to-refresh spinner is stopped here and the server's info message is shown.
				if (entity.success())
				{
					initListViewState(entity);
				}
				else
				{
					pullToRefreshListView.onRefreshComplete();
					toast(entity.info);
				}
			}
		});

	}
	
	@Override
	protected void onActivityResult(final int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// The city (1121) and category (1122) results fall through to the reload at the end. The
		// ethnicity (1124) and native place (10) results only update the drawer and return, so
		// they take effect when the drawer's OK button is pressed.
		if (resultCode == Activity.RESULT_OK && requestCode == 1121)
		{
			ProvinceChildResultEntity entity2 = (ProvinceChildResultEntity) data.getExtras().get("INTENT_ENTITY");
			cityTab.setText(entity2.getName());
			provinceId = entity2.getProStr();
			cityId = entity2.getCityStr();
			areaId = entity2.getAreaStr();
		}
		else if (resultCode == Activity.RESULT_OK && requestCode == 1124) {
			minzu = data.getStringExtra("INTENT_ENTITY");
			filterDrawer.setEthnicity(minzu);
			return;
		}
		else if (resultCode == Activity.RESULT_OK && requestCode == 10)
		{
			ProvinceResultEntity entity = (ProvinceResultEntity) data.getExtras().get("INTENT_ENTITY");
			filterDrawer.setProvince(entity);
			return;
		}
		else if (resultCode == Activity.RESULT_OK && requestCode == 1122) {
			FenleiResultEntity fenleiResultEntity = (FenleiResultEntity) data.getExtras().get("INTENT_ENTITY");
			// An id_type1 of "-1" from the category picker clears all three category levels and
			// shows the generic label. Any other value sets all three levels from the picker and
			// labels the tab with the second-level name.
			if (fenleiResultEntity.id_type1.equals("-1"))
			{
				categoryId = "";
				subCategoryId = "";
				categoryId3 = "";
				industryTab.setText("分类");
			} else {
				categoryId = fenleiResultEntity.id_type1;
				subCategoryId = fenleiResultEntity.id_type2;
				categoryId3 = fenleiResultEntity.id_type3;
				industryTab.setText(fenleiResultEntity.str_type2);
			}

		}
		else
		{
			// Cancelled pickers and unknown request codes return here without reloading.
			return;
		}
		network(true);
	}
	
	@Override
	protected String setNullHintString()
	{
		return "暂无数据";
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		
		// No reload runs before the first response arrives. That first load comes from initData or
		// from a later filter action.
		if (!isFirst)
		{
			network(true);
		}
	}
}
