/*
 * Shows a paged list of work orders that can be narrowed by a work-type dropdown, a category
 * picked on a separate screen (result 121) and a city picked in ProvinceListActivity (result 9).
 * The filter state lives in string fields. Each change calls network(true), and getNetWorkData
 * posts all of those fields with the page number. onCreate must bind views before initIntentData
 * and initCityAndTabs, because both write to the tabs and the title bar. The refresh receiver
 * registered in onCreate is removed in onDestroy. A right-side drawer is closed first by both back
 * paths.
 */
package com.briveto.yonggongbao.modules.baojia;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.briveto.yonggongbao.HttpRequestManager;
import com.briveto.yonggongbao.R;
import com.briveto.yonggongbao.base.BaseListActivity;
import com.briveto.yonggongbao.entity.Base;
import com.briveto.yonggongbao.entity.FenleiListEntity;
import com.briveto.yonggongbao.entity.FenleiResultEntity;
import com.briveto.yonggongbao.entity.GDMapIntentEntity;
import com.briveto.yonggongbao.entity.IDEntity;
import com.briveto.yonggongbao.entity.ProvinceResultEntity;
import com.briveto.yonggongbao.entity.ShaixuanSPBaseEntity;
import com.briveto.yonggongbao.entity.XuqiuListEntity;
import com.briveto.yonggongbao.interfaces.IDEntityInterface;
import com.briveto.yonggongbao.interfaces.NormalNumsClickListener;
import com.briveto.yonggongbao.interfaces.NormalStringInterface;
import com.briveto.yonggongbao.modules.gongdan.GongdanDemandAdapter;
import com.briveto.yonggongbao.modules.independent.ApiRequests;
import com.briveto.yonggongbao.modules.independent.IDEntityListAdapter;
import com.briveto.yonggongbao.modules.independent.KechengLeftTabAdapter;
import com.briveto.yonggongbao.modules.independent.KechengTabAdapter;
import com.briveto.yonggongbao.modules.independent.ProvinceListActivity;
import com.briveto.yonggongbao.store.AppConstants;
import com.briveto.yonggongbao.store.PreferenceStore;
import com.briveto.yonggongbao.utils.DialogHelper;
import com.briveto.yonggongbao.utils.GsonUtils;
import com.briveto.yonggongbao.utils.MiscUtils;
import com.briveto.yonggongbao.utils.Navigator;
import com.briveto.yonggongbao.views.ActCustomHubTab;
import com.briveto.yonggongbao.views.CustomNoscrollListView;
import com.briveto.yonggongbao.views.TitleBar;

import java.util.ArrayList;
import java.util.List;

@org.xutils.view.annotation.ContentView(R.layout.layout_woyaojiedan)
public class WoYaoJieDanActivity extends BaseListActivity {
	private TextView allButton;

	private GridView subCategoryGrid;

	private LinearLayout rightPanel;

	private View tagBackView;

	private LinearLayout tagPanel;

	private RelativeLayout tagParent;

	private View tag2BackView;

	private CustomNoscrollListView tag2ListView;

	private RelativeLayout tag2Parent;

	private ActCustomHubTab filterTab;

	private ActCustomHubTab categoryTab;

	private ActCustomHubTab cityTab;

	private DrawerLayout drawerLayout;

	GongdanDemandAdapter gongdanAdapter;

	private ListView leftListView;

	KechengTabAdapter gridAdapter;

	KechengLeftTabAdapter leftListAdapter;

	IDEntityListAdapter filterAdapter;

	/**
	 * Reloads the list from the first page whenever an ACTION_REFRESH_LIST broadcast arrives, for
	 * as long as the activity is registered.
	 */
	private BroadcastReceiver networkReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			network(true);
		}
	};

	private void registerNetworkReceiver() {
		IntentFilter filter = new IntentFilter(AppConstants.ACTION_REFRESH_LIST);
		registerReceiver(networkReceiver, filter);
	}
	String categoryLabel = "";
	String subCategoryLabel = "";
	String tertiaryCategoryLabel = "";
	String workType;
	String searchKeyword = "";
	boolean hasIntentFilter = false;
	int currentTab = 0;
	int selectedCategoryIndex = 0;
	ArrayList<FenleiListEntity> categories = new ArrayList<>();
	ArrayList<FenleiListEntity> subCategories = new ArrayList<>();
	/**
	 * Marks only the category at index as checked and redraws the left list. It then looks up that
	 * category's children in the stored right-hand list by p_id. If no entry matches,
	 * subCategories and the grid keep their previous contents. The index must lie within
	 * categories.
	 */
	private void selectCategory(int index) {
		allButton.setVisibility(View.VISIBLE);
		selectedCategoryIndex = index;
		for (FenleiListEntity i : categories) {
			i.isChecked = false;
		}
		categories.get(index).isChecked = true;
		leftListAdapter.setItems(categories);
		categoryId = categories.get(index).id;
		List<ShaixuanSPBaseEntity> list = PreferenceStore.getInstance().getFenleiRight().fenlei_right_list;
		for (ShaixuanSPBaseEntity i : list) {
			if (i.p_id.equals(categoryId)) {
				subCategories = i.child_entity;
				bindSubCategories();
				break;
			}
		}
	}
	TitleBar titleBar;
	/**
	 * Intent extras may be absent. TextUtils.isEmpty treats null as empty, so with no category
	 * extras the tab reads "分类" and hasIntentFilter stays false.
	 */
	private void initIntentData() {
		searchKeyword = getIntent().getStringExtra("INTENT_ID");
		categoryId = getIntent().getStringExtra("INTENT_KEY");
		subCategoryId = getIntent().getStringExtra("INTENT_KEY_2");
		tertiaryCategoryId = getIntent().getStringExtra("INTENT_KEY_5");
		categoryLabel = getIntent().getStringExtra("INTENT_KEY_3");
		subCategoryLabel = getIntent().getStringExtra("INTENT_KEY_4");
		tertiaryCategoryLabel = getIntent().getStringExtra("INTENT_KEY_6");
		if (TextUtils.isEmpty(categoryId) && TextUtils.isEmpty(subCategoryId) && TextUtils.isEmpty(tertiaryCategoryId)) {
			hasIntentFilter = false;
			categoryTab.setText("分类");
		}else {
			hasIntentFilter = true;
			// When several ids are present, the tab label follows the order category, then
			// sub-category, then tertiary category.
			if (!TextUtils.isEmpty(categoryId)) {
				categoryTab.setText(categoryLabel);
			}else if (!TextUtils.isEmpty(subCategoryId)) {
				categoryTab.setText(subCategoryLabel);
			}else if (!TextUtils.isEmpty(tertiaryCategoryId)) {
				categoryTab.setText(tertiaryCategoryLabel);
			}else {
				categoryTab.setText("分类");
			}
		}
		String title = "工单信息";
		if (!TextUtils.isEmpty(searchKeyword)) {
			title = "搜索：";
			// Keywords longer than 4 characters are cut. For example, "水电安装维修" becomes the title
			// "搜索：水电安装..", while "abc" gives "搜索：abc".
			title += searchKeyword.length() > 4 ? searchKeyword.substring(0, 4) + ".." :  searchKeyword;
		}
		titleBar.setTitle(title);
	}
	String provinceId;
	String cityId;
	/**
	 * Resets all three tabs and the filter label. When a stored location exists, it takes the
	 * province and city from it and loads the list. Without a location, only a prompt is shown, no
	 * load starts, and provinceId and cityId keep their earlier values. initFilterList runs in
	 * both cases, which rebuilds the dropdown with "不限" checked.
	 */
	private void initCityAndTabs() {
		filterTab.deselect();
		categoryTab.deselect();
		cityTab.deselect();
		filterTab.setText("筛选");
		if (PreferenceStore.getInstance().getLocation() != null && PreferenceStore.getInstance().getLocation().isNotNull()) {
			cityTab.setText(PreferenceStore.getInstance().getLocation().str_city);
			provinceId = PreferenceStore.getInstance().getLocation().id_province;
			cityId = PreferenceStore.getInstance().getLocation().id_city;
			network(true);
		}else {
			cityTab.setText("城市");
			MiscUtils.showLongToast("未获取城市定位信息，请手动选择或稍后重试!");
		}
		initFilterList();
	}
	private void bindDrawerLayout() {
		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
	}
	// Toggles the panel of the current tab, waiting for another open panel to close first
	private void refreshPanel() {
		// hideOpenPanel runs right away while the delay argument is evaluated. The toggle then
		// runs after 400 ms if another tab's panel was just collapsed, and at once otherwise. For
		// example, with the filter panel open and currentTab set to 2, the filter panel closes
		// first and the category panel toggles 400 ms later.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				// Only tabs 0 and 2 have panels, and any other currentTab value does nothing.
				switch (currentTab) {
				case 0:
					if (filterTab.expanded) {
						filterTab.collapse(tag2BackView, tag2ListView, tag2Parent);
					}else {
						tag2ListView.setAdapter(filterAdapter);
						filterTab.expand(tag2BackView, tag2ListView, tag2Parent);
					}
					break;
				case 2:
					if (categoryTab.expanded) {
						categoryTab.collapse(tagBackView, tagPanel, tagParent);
					}else {
						tag2ListView.setAdapter(filterAdapter);
						categoryTab.expand(tagBackView, tagPanel, tagParent);
					}
					break;
				default:
					break;
				}
			}
		}, hideOpenPanel() ? 400 : 0);
	}
	// Collapses a panel that belongs to another tab; returns whether one was open
	private boolean hideOpenPanel() {
		// At most one panel is collapsed per call, and the filter panel is checked first. The
		// panel of the current tab is left for refreshPanel to toggle.
		if (filterTab.expanded && currentTab != 0) {
			filterTab.collapse(tag2BackView, tag2ListView, tag2Parent);
		}else if (categoryTab.expanded && currentTab != 2) {
			categoryTab.collapse(tagBackView, tagPanel, tagParent);
		}else {
			return false;
		}
		return true;
	}
	private void initCategoryList() {
		// Marks the first stored category whose id equals categoryId and remembers its index. If
		// none matches, initialCategoryIndex stays 0 and the first category is selected.
		categories = PreferenceStore.getInstance().getFenleiRight().fenlei_left;
		for (int i = 0; i < categories.size(); i++) {
			FenleiListEntity entity = categories.get(i);
			if (entity.id.equals(categoryId)) {
				entity.isChecked = true;
				initialCategoryIndex = i;
				break;
			}
		}
		gridAdapter = new KechengTabAdapter(this);
		leftListAdapter = new KechengLeftTabAdapter(this);
		leftListView.setAdapter(leftListAdapter);
		leftListAdapter.setItems(categories);
		// A grid pick narrows the list by sub-category, toggles the open panel shut and reloads.
		gridAdapter.setClickListener(new IDEntityInterface() {

			@Override
			public void click(IDEntity entity) {
				categoryTab.setText(entity.content);
				subCategoryId = entity.id;
				refreshPanel();
				network(true);
			}
		});
		leftListAdapter.setClickListener(new NormalNumsClickListener() {
			
			@Override
			public void click(int position) {
				selectCategory(position);
			}
		});
		// Selecting here also fills the grid, so the panel opens with the right children already
		// shown. This needs a non-empty stored category list.
		selectCategory(initialCategoryIndex);
	}
	int initialCategoryIndex = 0;
	ArrayList<IDEntity> filterItems = new ArrayList<>();
	private void initFilterList() {
		filterAdapter = new IDEntityListAdapter(this);
		filterAdapter.setListenerAndActivity(this, new IDEntityInterface() {
			
			// All four items carry an empty id, so the handler tells them apart by their text
			// alone.
			@Override
			public void click(IDEntity entity) {
				// "不限" clears the filter ids, the three category ids and their tab, and workType. A
				// null workType sends no work-type filter.
				if (entity.content.equals("不限")) {
					filterIdPrimary = "";
					filterIdSecondary = "";
					filterTab.setText("筛选");
					filterTab.deselect();
					categoryId = "";
					subCategoryId = "";
					tertiaryCategoryId = "";
					categoryTab.setText("分类");
					workType = null;
				}else {
					filterTab.setText(entity.content);
					filterTab.select();
					// The mapping is "天工" to "2", "包工" to "3" and "实时发布" to "1". Any other text
					// keeps the previous workType.
					if ("天工".equals(entity.content)) {
						workType = "2";
					}else if ("包工".equals(entity.content)) {
						workType = "3";
					}else if ("实时发布".equals(entity.content)) {
						workType = "1";
					}
				}
				// Leaves exactly the tapped entry checked, matched by text.
				for (IDEntity i : filterItems) {
					i.isChecked = i.content.equals(entity.content);
				}
				// The filter panel is open when an item is tapped, so this toggle closes it before
				// the reload starts.
				refreshPanel();
				network(true);
			}
		});
		// Clearing first keeps repeated calls from the clear button from doubling the four
		// entries.
		filterItems.clear();
		IDEntity tem1 = new IDEntity("", "不限");
		tem1.isChecked = true;
		filterItems.add(tem1);
		filterItems.add(new IDEntity("", "天工"));
		filterItems.add(new IDEntity("", "包工"));
		filterItems.add(new IDEntity("", "实时发布"));
		filterAdapter.setData(filterItems);
	}
	private void bindSubCategories() {
		subCategoryGrid.setAdapter(gridAdapter);
		gridAdapter.setItems(subCategories);
	}
	/**
	 * Clears only subCategoryId, so the list filters by the selected top-level category alone, and
	 * the tab shows that category's name.
	 */
	private void selectAllCategory() {
		categoryTab.setText(categories.get(selectedCategoryIndex).type_name);
		subCategoryId = "";
		refreshPanel();
		network(true);
	}
	private void bindViews() {
		tagBackView = findViewById(R.id.layout_woyaojiedan_tag_backview);
		leftListView = (ListView) findViewById(R.id.layout_woyaojiedan_tag_child_left_list);
		allButton = (TextView) findViewById(R.id.layout_woyaojiedan_tag_child_right_all);
		subCategoryGrid = (GridView) findViewById(R.id.layout_woyaojiedan_tag_child_right_grid);
		rightPanel = (LinearLayout) findViewById(R.id.layout_woyaojiedan_tag_child_right);
		tagPanel = (LinearLayout) findViewById(R.id.layout_woyaojiedan_tag_child);
		tagParent = (RelativeLayout) findViewById(R.id.layout_woyaojiedan_tag_parent);
		tag2BackView = findViewById(R.id.layout_woyaojiedan_tag2_list_backview);
		tag2ListView = (CustomNoscrollListView) findViewById(R.id.layout_woyaojiedan_tag2_list_listview);
		tag2Parent = (RelativeLayout) findViewById(R.id.layout_woyaojiedan_tag2_list_parent);
		filterTab = (ActCustomHubTab) findViewById(R.id.layout_woyaojiedan_tab1);
		categoryTab = (ActCustomHubTab) findViewById(R.id.layout_woyaojiedan_tab3);
		cityTab = (ActCustomHubTab) findViewById(R.id.layout_woyaojiedan_tab4);
		// The list adapter is created once here. Every reload feeds the same adapter through the
		// base list logic.
		gongdanAdapter = new GongdanDemandAdapter(this, false);
		gongdanAdapter.enableEnough();
		pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.base_listview);
		pullToRefreshListView.setAdapter(gongdanAdapter);
		titleBar = (TitleBar) findViewById(R.id.title_bar);
		titleBar.setBackClick(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The back arrow closes an open right drawer instead of leaving, just as
				// onBackPressed does.
				if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
					drawerLayout.closeDrawer(Gravity.RIGHT);
				}else
					finish();
			}
		});
		titleBar.setRightBtnText("地图模式");
		titleBar.setRightBtnClick(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The map screen receives mList, so it shows only the pages loaded so far.
				Navigator.openMap(
						WoYaoJieDanActivity.this, new GDMapIntentEntity(mList));
			}
		});
	}
	public void WYJDClick(View v) {
		switch (v.getId()) {
		// Clears the keyword, the labels and every filter id, then rebuilds the tabs. The city is
		// taken again from the stored location, which replaces a manually picked city. With no
		// stored location, the old province and city remain and no reload starts.
		case R.id.layout_woyaojiedan_clear:
			searchKeyword = "";
			categoryLabel = "";
			subCategoryLabel = "";
			filterIdPrimary = "";
			filterIdSecondary = "";
			subCategoryId = "";
			categoryId = "";
			tertiaryCategoryId = "";
			workType = null;
			initCityAndTabs();
			break;
		case R.id.layout_woyaojiedan_tab1:
			Log.e("zhuxu", "click tab1");
			currentTab = 0;
			refreshPanel();
			break;
		case R.id.layout_woyaojiedan_cehua:
			drawerLayout.openDrawer(Gravity.RIGHT);
			break;
		case R.id.layout_woyaojiedan_tab3:
			Log.e("zhuxu", "click tab3");
			currentTab = 2;
			// Preselects the intent's category on the selection screen only when the activity was
			// opened with one. Otherwise it passes empty strings.
			Navigator.openFenleiSelect(this, hasIntentFilter ? categoryId : "", hasIntentFilter ? categoryLabel : "");
			break;
		// A tap on either dimmed background toggles the current tab's open panel, which closes it.
		case R.id.layout_woyaojiedan_tag2_list_backview:
		case R.id.layout_woyaojiedan_tag_backview:
			refreshPanel();
			break;
		case R.id.layout_woyaojiedan_tab4:
			// Request code 9 is the one onActivityResult reads back as the chosen city.
			startActivityForResult(new Intent(this, ProvinceListActivity.class), 9);
			break;
		case R.id.layout_woyaojiedan_tag_child_right_all:
			selectAllCategory();
			break;
		default:
			break;
		}
	}
	@Override
	protected void getNetWorkData(int mPage) {
		DialogHelper.showLoading(this);
		// The arguments are, in order: the page as a string, the keyword, the two filter ids, the
		// three category ids, the province, the city, an empty string, and workType.
		HttpRequestManager.getInstance().post(ApiRequests.getNeedListDefault(mPage + "", searchKeyword, filterIdPrimary, filterIdSecondary, categoryId, subCategoryId, tertiaryCategoryId, provinceId, cityId, "", workType),  new NormalStringInterface() {
			
			@Override
			public void click(String str) {
				isFirst = false;
				// The reply is parsed twice: first as Base for the success flag and message, then
				// as XuqiuListEntity for the rows.
				Base entity = GsonUtils.createGson().fromJson(str, Base.class);
				DialogHelper.dismissDialogs();
				if (entity.success()) {
					XuqiuListEntity result = GsonUtils.createGson().fromJson(str, XuqiuListEntity.class);
					// The keyword is saved only when the search returned at least one row.
					if (result.data != null && result.data.size() != 0) {
						PreferenceStore.getInstance().saveSearchXq(searchKeyword);
					}
					initListViewState(result);
				}else {
					// A failed reply still ends the pull-to-refresh animation, so the list does
					// not stay in its loading state.
					pullToRefreshListView.onRefreshComplete();
					toast(entity.info);
				}
			}
		});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only results for requests 9 and 121 reach the reload at the end. Request 10, any other
		// code and any cancelled result return early.
		if (resultCode == RESULT_OK && requestCode == 9) {
			ProvinceResultEntity result = (ProvinceResultEntity) data.getExtras().get("INTENT_ENTITY");
			cityTab.setText(result.str_city);
			provinceId = result.id_provicne;
			cityId = result.id_city;
		}else if (resultCode == RESULT_OK && requestCode == 10) {
			ProvinceResultEntity result = (ProvinceResultEntity) data.getExtras().get("INTENT_ENTITY");
			return;
		}else if (resultCode == RESULT_OK && requestCode == 121) {
			FenleiResultEntity result = (FenleiResultEntity) data.getExtras().get("INTENT_ENTITY");
			// An id_type1 of "-1" clears all three category ids and labels the tab "全部". Any other
			// value copies the three ids and shows str_type2.
			if (result.id_type1.equals("-1")) {
				categoryId = "";
				subCategoryId = "";
				tertiaryCategoryId = "";
				categoryTab.setText("全部");
			}else {
				categoryId = result.id_type1;
				subCategoryId = result.id_type2;
				tertiaryCategoryId = result.id_type3;
				categoryTab.setText(result.str_type2);
			}
		}else {
			return;
		}
		network(true);
	}
	@Override
	protected String setNullHintString() {
		return "暂无数据";
	}
	@Override
	public void onBackPressed() {
		// An open right drawer takes the first back press, and the next one leaves the screen.
		if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
			drawerLayout.closeDrawer(Gravity.RIGHT);
		}else
		super.onBackPressed();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		bindViews();
		initIntentData();
		initCityAndTabs();
		bindDrawerLayout();
		registerNetworkReceiver();
	}
	@Override
	protected void onResume() {
		super.onResume();
		if (!isFirst) {
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Paired with registerNetworkReceiver in onCreate, so the receiver is held for exactly the
		// activity's life.
		unregisterReceiver(networkReceiver);
	}
	/**
	 * All filter ids start empty. They are reset to empty by both "不限" and the clear button, and
	 * are sent as they stand in every request.
	 */
	String filterIdPrimary = "";
	String filterIdSecondary = "";
	String subCategoryId = "";
	String tertiaryCategoryId = "";
	String categoryId = "";

}
