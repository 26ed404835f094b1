/*
 * Lets the user check areas in a three-level region tree of province, city and area, and returns
 * the checked set to the caller. Provinces fill the left list and come from the preference cache
 * or from a server request. Clicking a province fills the right list with its cities and their
 * checkable areas, fetching them first if that province has none yet. Checks start from the entity
 * passed in the intent. On exit the checked areas are gathered into a new entity that is returned
 * only if the user chooses to save, and the tree is written back to the cache when the activity is
 * destroyed.
 */
package com.briveto.yonggongbao.modules.categorylist;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.briveto.yonggongbao.HttpRequestManager;
import com.briveto.yonggongbao.R;
import com.briveto.yonggongbao.base.BaseActivity;
import com.briveto.yonggongbao.entity.Base;
import com.briveto.yonggongbao.entity.ProvinceCacheData;
import com.briveto.yonggongbao.entity.ProvinceChildBaseListEntity;
import com.briveto.yonggongbao.entity.ProvinceChildListEntity;
import com.briveto.yonggongbao.entity.ProvinceChildResultEntity;
import com.briveto.yonggongbao.entity.ProvinceListEntity;
import com.briveto.yonggongbao.interfaces.NormalStringInterface;
import com.briveto.yonggongbao.modules.categorylist.adapter.LeftCategoryAdapter;
import com.briveto.yonggongbao.modules.categorylist.adapter.RightCategoryGridAdapter;
import com.briveto.yonggongbao.modules.categorylist.model.CategoryItem;
import com.briveto.yonggongbao.modules.categorylist.model.CategoryRoot;
import com.briveto.yonggongbao.modules.categorylist.model.CategorySection;
import com.briveto.yonggongbao.modules.independent.ApiRequests;
import org.xutils.http.RequestParams;
import com.briveto.yonggongbao.store.PreferenceStore;
import com.briveto.yonggongbao.utils.DialogHelper;
import com.briveto.yonggongbao.utils.GsonUtils;
import com.briveto.yonggongbao.utils.MiscUtils;
import com.briveto.yonggongbao.views.TitleBar;

import java.util.ArrayList;
import java.util.List;

public class ProvinceCategoryActivity extends BaseActivity {
    private LeftCategoryAdapter leftAdapter;
    private RightCategoryGridAdapter rightAdapter;
    /**
     * Raw server responses: provinceList is the last province list fetched, and childList holds
     * the cities of whichever province was fetched most recently, so it is overwritten on every
     * loadCities call.
     */
    ArrayList<ProvinceListEntity> provinceList =new  ArrayList<>();
    ArrayList<ProvinceChildListEntity> childList =new  ArrayList<>();

    /**
     * The tree shown on screen: each root is a province whose children are city sections holding
     * area items, and the checked flags on those items are the live selection.
     */
    private List<CategoryRoot> provinceItems;
    /**
     * Cities of the province shown on the right; showRightItems clears and refills this list in
     * place.
     */
    private List<CategorySection> rightItems;

    private RecyclerView leftRecyclerView;
    private RecyclerView rightRecyclerView;

    /**
     * Selection passed in by the caller; it sets the initial checks and stands in for provinces
     * whose cities were never loaded. clearSelection sets it to null.
     */
    ProvinceChildResultEntity selectedEntity ;
    TitleBar titleBar;
    private TextView selectedTextView;
    /**
     * Outgoing selection, rebuilt by refreshSelectedText and again by collectSelection before it
     * is returned.
     */
    ProvinceChildResultEntity selectedResult;

    /**
     * Binds the title bar and views, then reads the incoming selection and fills the lists.
     */
    private void initViews() {
        // 初始化组件
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle("选择城市");
        titleBar.setBackTxt("完成");
        titleBar.setBackClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmExit();
            }
        });
        titleBar.setRightBtnText("清除");
        titleBar.setRightBtnClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogHelper.showCustomDialog(getThisActivity(), "确定清除所有选择吗?", "清除", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        clearSelection();
                    }
                }, "点错了", null, true);
            }
        });

        leftRecyclerView = (RecyclerView) findViewById(R.id.main_left_rv);
        rightRecyclerView = (RecyclerView) findViewById(R.id.main_right_rv);
        selectedTextView = (TextView) findViewById(R.id.layout_category_head);
        // readIntentEntity must run before loadCachedData, because isAreaSelected reads
        // selectedEntity while the items are being built.
        readIntentEntity();
        loadCachedData();
    }

    /**
     * 左侧选项被点击的回调函数
     *
     * @param position 被点击item的位置
     */
    private void onLeftItemClick(int position) {
        // 点击的左侧menu
        CategoryRoot root = provinceItems.get(position);

        // A null or empty child list counts as not loaded, so a province whose fetch returned no
        // cities is requested again on every click.
        if (root.getChildren()==null||root.getChildren().size()==0) {
            // 子项尚未加载，先从服务器获取
            loadCities(root.getId(),position,root);
        } else {
            // 子项已加载，直接显示
            showRightItems(position,root);
        }



    }

    /**
     * Copies the province's city sections into rightItems, marks the left row as selected and
     * pushes both lists to their adapters; root must already have non-null children.
     */
    private void showRightItems(int position,CategoryRoot root) {
        // 获取该menu对应的右侧的list_data_right列表
        rightItems.clear();
        Log.e("category","now beans size is " + root.getChildren().size());
        rightItems.addAll(root.getChildren());
        leftAdapter.setSelectedPosition(position);
        leftAdapter.setNewData(provinceItems);
        if (rightItems.size() != 0) {
            Log.e("category","list_data_right_p beans size is " + rightItems.get(0).getItems().size());
        }
        // 更新右侧布局
        rightAdapter.setNewData(rightItems);

    }

    /**
     * The entity is stored under "INTENT_ENTITY", which readIntentEntity reads; the saved result
     * comes back under the same key with RESULT_OK.
     */
    public static void start(Activity activity, ProvinceChildResultEntity entity, int requestCode) {
        Intent intent = new Intent(activity, ProvinceCategoryActivity.class);
        intent.putExtra("INTENT_ENTITY", entity);
        activity.startActivityForResult(intent, requestCode);
    }
    /**
     * Replaces the root's children with sections built from the current childList, so it must run
     * after childList holds this root's response.
     */
    private void attachCityItems(CategoryRoot categoryRoot) {
        categoryRoot.setChildren(buildCityItems());

    }
    /**
     * Fetches the city and area tree of one province while a loading dialog shows. On success the
     * order matters: attach the children first, because showRightItems reads them, then refresh
     * the header so areas pre-checked from selectedEntity appear in it.
     */
    private void loadCities(String regionId,int position,CategoryRoot root) {
        DialogHelper.showLoading(getThisActivity());
        RequestParams url = ApiRequests.getRegionTree(regionId);
        HttpRequestManager.getInstance().get(url, new NormalStringInterface() {
            @Override
            public void click(String jsonString) {
                DialogHelper.dismissDialogs();

                Base base = GsonUtils.createGson().fromJson(jsonString, Base.class);
                if (base.success()) {
                    ProvinceChildListEntity entity = GsonUtils.createGson().fromJson(jsonString, ProvinceChildListEntity.class);
                         // Replaces the field wholesale, so earlier provinces' responses survive
                         // only in the children already attached to their roots.
                         childList = entity.data;
                    attachCityItems(root);
                    showRightItems(position,root);
                    refreshSelectedText();


                } else {
                    DialogHelper.showDataErrorDialog(getThisActivity());
                }

            }
        });

    }

    /**
     * One section per city in childList, in response order.
     */
    private ArrayList<CategorySection> buildCityItems(){
        ArrayList<CategorySection> drugCategoryBeans = new ArrayList<>();

        for(int i =0;i<childList.size();i++){
            drugCategoryBeans.add(toCityItem(childList.get(i)));
        }
        return drugCategoryBeans;
    }


    /**
     * Province rows start with no children, which makes the first click on each one fetch its
     * cities.
     */
    private  CategoryRoot toProvinceItem(ProvinceListEntity entity  ){

        CategoryRoot item = new CategoryRoot();
        item.setName(entity.RegionName);
        item.setId(entity.PkId);

        return  item;


    }

    /**
     * Area items take their checked state from the incoming selection.
     */
    private  CategoryItem toAreaItem(ProvinceChildBaseListEntity entity  ){

        CategoryItem item = new CategoryItem();
        item.setName(entity.RegionName);
        item.setId(entity.PkId);
        boolean checked= isAreaSelected(entity.PkId);
        item.setChecked(checked);
        return  item;


    }

    /**
     * The city's sid list becomes its area items.
     */
    private  CategorySection toCityItem(ProvinceChildListEntity entity  ){

        CategorySection categoryRoot = new CategorySection();
        categoryRoot.setItems(toAreaItems(entity.sid));
        categoryRoot.setName(entity.RegionName);
        categoryRoot.setId(entity.PkId);
        return categoryRoot;

    }


    /**
     * The list passed in must not be null, since size() is read at once.
     */
    private List<CategoryItem>  toAreaItems(ArrayList<ProvinceChildBaseListEntity> entities  ){
        Log.e("category","sid size is " + entities.size());
       List<CategoryItem> items = new ArrayList<>();
        for(int i =0;i<entities.size();i++){
            items.add(toAreaItem(entities.get(i)));
        }


        return  items;
    }

    /**
     * Linear search of the incoming area ids; with list_id_area ["11","12"], "12" returns true and
     * "13" returns false. With no entity or an empty list every area starts unchecked.
     */
    private boolean isAreaSelected(String pId){
        if(selectedEntity==null|| selectedEntity.list_id_area==null||selectedEntity.list_id_area.size()==0){
            return false;
        }
        for(String  id:selectedEntity.list_id_area){
            if(id.equals(pId)){
                return true;
            }
        }

        return false;

    }

    /**
     * Only provinces whose cities are loaded are touched. selectedEntity is cleared too, so
     * provinces loaded later start unchecked.
     */
    private void clearSelection(){
        selectedEntity = null;
        if (provinceItems == null) {
            return;
        }
        for (CategoryRoot root : provinceItems) {
            List<CategorySection> initDataChecked = root.getChildren();
            if(initDataChecked==null||initDataChecked.size()==0){
                continue;
            }else{
                for(CategorySection drugCategoryBean : initDataChecked){
                    List<CategoryItem> drugItemBeenList = drugCategoryBean.getItems();
                    for (CategoryItem item : drugItemBeenList) {
                        item.setChecked(false);
                    }
                }
            }
        }
        // The left adapter is refreshed too, and refreshSelectedText then rebuilds the header,
        // which shows only the prefix once nothing is checked.
        leftAdapter.notifyDataSetChanged();
        rightAdapter.notifyDataSetChanged();
        refreshSelectedText();
        MiscUtils.showShortToast("已清除");
    }


    /**
     * Reuses the cached tree when it can, otherwise requests the provinces from the server.
     */
    private void loadCachedData() {

            ProvinceCacheData cacheData = PreferenceStore.getInstance().getCategoryResult();
            // The cache counts only if it has provinces and the first one already has cities,
            // because the setup below fills the right list from the first province without
            // fetching.
            if(cacheData!=null&& cacheData.list_data_left_p!=null&& cacheData.list_data_left_p.size()!=0&& cacheData.list_data_left_p.get(0).getChildren()!=null&& cacheData.list_data_left_p.get(0).getChildren().size()!=0){
                provinceItems = cacheData.list_data_left_p;
                for(CategoryRoot root :provinceItems){
                    List<CategorySection> initDataChecked = root.getChildren();
                    if(initDataChecked==null||initDataChecked.size()==0){
                        continue;
                    }else{
                        for(CategorySection drugCategoryBean : initDataChecked){
                            List<CategoryItem> drugItemBeenList = drugCategoryBean.getItems();
                            if(drugItemBeenList==null||drugItemBeenList.size()==0){
                                continue;
                            }
                            for (CategoryItem item : drugItemBeenList) {
                               // Checked flags stored in the cache are ignored and recomputed from
                               // the incoming selection, so the caller's entity decides what
                               // starts checked.
                               boolean checked = isAreaSelected(item.getId());
                                if(checked){
                                    item.setChecked(true);
                                }else {
                                    item.setChecked(false);
                                }
                            }
                        }
                    }
                }
                rightItems = new ArrayList<>();

                // Seeds the right list before the adapters are created; onLeftItemClick(0) then
                // takes the already-loaded branch and shows the first province.
                rightItems.addAll(provinceItems.get(0).getChildren());
                setupRecyclers();
                onLeftItemClick(0);
                refreshSelectedText();
                return;
            }
            // Reached when there is no usable cache, including a cache whose first province has no
            // cities.
            fetchProvinces();


    }
    /**
     * Reads the entity that start() stored under "INTENT_ENTITY".
     */
    private void readIntentEntity() {
        selectedEntity = (ProvinceChildResultEntity) getIntent().getExtras().get("INTENT_ENTITY");

    }

    /**
     * Rebuilds the header text and selectedResult from loaded provinces only, visiting them in
     * province, city, area order.
     */
    private void refreshSelectedText() {
        if (provinceItems == null&&provinceItems.size()==0) {
            return;
        }
        String result = "已选择：";
        selectedResult = new ProvinceChildResultEntity();
        for (CategoryRoot root : provinceItems) {
            String fatherName = root.getName();
            List<CategorySection> selectedChs = root.getChildren();
            if( selectedChs==null|| selectedChs.size()==0){
                continue;
            }
            for (CategorySection categoryRoot : selectedChs) {
                String childName = categoryRoot.getName();
                List<CategoryItem> items = categoryRoot.getItems();
                for(CategoryItem item:items){

                  if(item.isChecked()){
                      // For province P, city C and checked area A the header becomes "已选择：P/C/A ,
                      // ", and each further checked area appends another entry in the same form.
                      result += fatherName + "/" + childName + "/"+ item.getName()+" , ";
                    selectedResult.addOne(root.getId(),categoryRoot.getId(),item.getId(),item.getName());
                      Log.e("category",item.getId());
                  }

                }


            }
        }

        selectedTextView.setText(result);
    }

    /**
     * Creates both adapters over provinceItems and rightItems, so those lists must be set first.
     */
    private void setupRecyclers(){
        leftAdapter = new LeftCategoryAdapter(provinceItems);
        rightAdapter = new RightCategoryGridAdapter(rightItems);

        // Each change reported by the right adapter refreshes the header and selectedResult.
        rightAdapter.configure(true, new NormalStringInterface() {
            @Override
            public void click(String s) {
                refreshSelectedText();
            }
        });

        leftRecyclerView.setAdapter(leftAdapter);
        rightRecyclerView.setAdapter(rightAdapter);
        leftRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        rightRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        // Only the override a acts, passing the touched position to onLeftItemClick; b, c and d
        // have empty bodies.
        leftRecyclerView.addOnItemTouchListener(new com.c.a.a.a.e.g() {
            @Override
            public void a(com.c.a.a.a.c_2 adapter, View view, int position) {
                onLeftItemClick(position);
            }

            @Override
            public void b(com.c.a.a.a.c_2 adapter, View view, int position) {

            }

            @Override
            public void c(com.c.a.a.a.c_2 adapter, View view, int position) {

            }

            @Override
            public void d(com.c.a.a.a.c_2 adapter, View view, int position) {

            }
        });
    }



    /**
     * Turns the fetched provinces into rows with no children and starts an empty right list.
     */
    private void buildLists(){
        provinceItems = new ArrayList<>();
        rightItems = new ArrayList<>();
        for(int i =0;i<provinceList.size();i++){
            CategoryRoot categoryRoot = toProvinceItem(provinceList.get(i));
            provinceItems.add(categoryRoot);

        }

    }


    /**
     * Requests the province list while a loading dialog shows; on failure an error dialog appears
     * and the lists stay unset.
     */
    private void fetchProvinces() {
        DialogHelper.showLoading(getThisActivity());
        RequestParams url = ApiRequests.getArea("1");
        HttpRequestManager.getInstance().get(url, new NormalStringInterface() {
            @Override
            public void click(String jsonString) {
                DialogHelper.dismissDialogs();

                Base base = GsonUtils.createGson().fromJson(jsonString, Base.class);
                if (base.success()) {
                    ProvinceListEntity entity = GsonUtils.createGson().fromJson(jsonString, ProvinceListEntity.class);

                    provinceList = entity.data;
                    buildLists();
                    setupRecyclers();
                    // With no children yet, this fetches the first province's cities, and that
                    // response fills the right list and the header.
                    onLeftItemClick(0);

                } else {
                    DialogHelper.showDataErrorDialog(getThisActivity());
                }

            }
        });

    }
    /**
     * Back is routed through the same save prompt as the title bar's back button.
     */
    @Override
    public void onBackPressed() {

        confirmExit();

    }

    /**
     * Gathers the selection first so the save branch has a current result.
     */
    private void confirmExit() {
        collectSelection();
        selectedResult.list_id_area.size();
        DialogHelper.showCustomDialog(getThisActivity(), "是否保存当前已选择内容?", "保存", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The result is put into the launching intent under the same key that carried the
                // input, then returned.
                setResult( RESULT_OK,getIntent().putExtra("INTENT_ENTITY", selectedResult));

                finish();



            }
        }, "不保存", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Finishes without setting a result, so the caller gets RESULT_CANCELED and no
                // entity.
                finish();
            }
        }, true);
    }

    /**
     * Builds selectedResult for return: checked items from provinces whose cities are loaded, plus
     * the passed-in entries for provinces never opened. Nothing is added when there are no
     * provinces.
     */
    private void collectSelection(){
        selectedResult = new ProvinceChildResultEntity();
        if (provinceItems == null||provinceItems.size()==0) {
            return;
        }


        for (CategoryRoot root : provinceItems) {
            List<CategorySection> initDataChecked= root.getChildren();
            if(initDataChecked==null||initDataChecked.size()==0){
                // A province never opened keeps the areas that were passed in for it.
                for (int i = 0; selectedEntity != null && i < selectedEntity.list_id_area.size(); i++) {
                    // Treats list_id_pro, list_id_city, list_id_area and list_name as parallel
                    // lists indexed together, so each needs at least as many entries as
                    // list_id_area.
                    if (root.getId().equals(selectedEntity.list_id_pro.get(i))) {
                        selectedResult.addOne(root.getId(), selectedEntity.list_id_city.get(i),
                                selectedEntity.list_id_area.get(i), selectedEntity.list_name.get(i));
                    }
                }
                continue;
            }
            Log.e("category","initDataChecked_0 : "+ initDataChecked.size());
            for(CategorySection categoryRoot: initDataChecked){
                List<CategoryItem> drugItemBeenList = categoryRoot.getItems();
                Log.e("category","drugItemBeenList_0 : "+ drugItemBeenList.size());
                for (CategoryItem item : drugItemBeenList) {
                    // The province, city and area ids and the area name are stored together as one
                    // entry.
                    if(item.isChecked()){
                        selectedResult.addOne(root.getId(),categoryRoot.getId(),item.getId(),item.getName());
                        Log.e("category",item.getId());
                    }


                }


            }
        }
    }


    /**
     * The layout must be set before initViews, because initViews looks up views in it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.category_test);
        initViews();
    }

    /**
     * Saves the whole tree with its loaded cities and checked flags, so later openings can skip
     * fetching; the flags are recomputed from the intent on reload.
     */
    @Override
    protected void onDestroy() {
        PreferenceStore.getInstance().saveCategoryResult(new ProvinceCacheData(provinceItems));
        super.onDestroy();
    }

}
