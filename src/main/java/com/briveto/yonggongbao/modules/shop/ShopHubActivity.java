/*
 * Shows the shop hub: a search bar, four category icons, an ad banner, a merchant-entry button and
 * a grid of best-selling goods. onCreate sets the layout first. bindSearchViews then creates the
 * grid adapter and the search handlers, bindIconViews finds the icon views and starts
 * loadHomeIcons, and loadSortedGoods fills the grid. Both network calls answer through
 * NormalStringInterface callbacks that parse the JSON with Gson. The icon reply goes to
 * showHomeIcons, which stores the list that the icon click listeners read. Both search paths save
 * the keyword and hand off to the shop list screen.
 */
package com.briveto.yonggongbao.modules.shop;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.b.a.d_2;
import com.briveto.yonggongbao.HttpRequestManager;
import com.briveto.yonggongbao.R;
import com.briveto.yonggongbao.SessionManager;
import com.briveto.yonggongbao.base.BaseActivity;
import com.briveto.yonggongbao.entity.HomeIconEntity;
import com.briveto.yonggongbao.entity.ShopListEntity;
import com.briveto.yonggongbao.entity.UserInfoEntity;
import com.briveto.yonggongbao.interfaces.NormalStringInterface;
import com.briveto.yonggongbao.modules.independent.ApiRequests;
import com.briveto.yonggongbao.modules.shop.fenlei.ShopFenleiHubActivity2;
import com.briveto.yonggongbao.modules.user.RuzhuActicity;
import com.briveto.yonggongbao.store.PreferenceStore;
import com.briveto.yonggongbao.utils.GsonUtils;
import com.briveto.yonggongbao.utils.ImageOptions;
import com.briveto.yonggongbao.utils.MiscUtils;
import com.briveto.yonggongbao.utils.Navigator;
import com.briveto.yonggongbao.views.CustomNoScrollGridView;
import com.briveto.yonggongbao.views.MarqueeView;

import java.util.ArrayList;

public class ShopHubActivity extends BaseActivity {

    /**
     * Category entries from the icon request. They are null until showHomeIcons stores them, which
     * happens before any icon click listener is attached.
     */
    ArrayList<HomeIconEntity> icons;
    ImageView searchButton;
    ImageView merchantEnter;
    EditText searchEdit;
    CustomNoScrollGridView listGrid;
    /**
     * Created in bindSearchViews. loadSortedGoods writes into it, so it must exist before that
     * request answers.
     */
    ShopGridAdapter adapter;
    public ImageView icon1Image;

    public TextView icon1Text;

    public LinearLayout icon1Layout;

    public TextView icon2Text;

    public ImageView icon2Image;

    public LinearLayout icon2Layout;

    public ImageView icon3Image;

    public TextView icon3Text;

    public LinearLayout icon3Layout;

    public ImageView icon4Image;

    public TextView icon4Text;

    public LinearLayout icon4Layout;

    public ImageView icon21Image;

    public TextView icon21Text;

    public LinearLayout icon21Layout;

    public TextView icon22Text;

    public ImageView icon22Image;

    public LinearLayout icon22Layout;

    public ImageView icon23Image;

    public TextView icon23Text;

    public LinearLayout icon23Layout;

    public ImageView icon24Image;

    public TextView icon24Text;

    public LinearLayout icon24Layout;
    public MarqueeView marqueeView;
    public ImageView adImage;

    /**
     * Last submitted search text. Both search paths overwrite it from the edit box before saving
     * and navigating.
     */
    String keyword = "";

    private void bindSearchViews(){
        searchButton = (ImageView) findViewById(R.id.layout_search_title_search_btn);
        searchEdit = (EditText) findViewById(R.id.layout_search_title_search_edt);
        merchantEnter = (ImageView) findViewById(R.id.layout_shop_hub_ruzhu_enter);
        listGrid = (CustomNoScrollGridView) findViewById(R.id.layout_shop_hub_list);
        adapter = new ShopGridAdapter(this);
        listGrid.setAdapter(adapter);

        // Only the IME search action starts a search, but returning true for every action consumes
        // all editor actions from this field.
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                switch (actionId) {
                    case EditorInfo.IME_ACTION_SEARCH:
                        keyword = searchEdit.getText().toString();
                        // Stored with saveSearchShop before the list opens. An empty box is saved
                        // and searched as an empty string.
                        PreferenceStore.getInstance().saveSearchShop(keyword);
                        Navigator.startShopList(ShopHubActivity.this, keyword);
                        break;
                }
                return true;
            }
        });

        // Same steps as the IME search action, so the button and the keyboard give the same
        // result.
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                keyword = searchEdit.getText().toString();
                PreferenceStore.getInstance().saveSearchShop(keyword);
                Navigator.startShopList(ShopHubActivity.this, keyword);
            }
        });
    }

    /**
     * Hands the url, the default ImageOptions and the target view to the d_2 call chain.
     */
    private void loadIconImage(ImageView view, String url){
        d_2.a(this).b(url).a(ImageOptions.defaultOptions()).a(view);
    }

    /**
     * The index is captured and icons is read at click time. A click therefore opens
     * ShopFenleiHubActivity2 with the id and type_name of whatever entry sits at that index in the
     * latest stored list.
     */
    private void bindIconClick(LinearLayout layout, final int index){
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShopFenleiHubActivity2.start(ShopHubActivity.this,
                        icons.get(index).id, icons.get(index).type_name);
            }
        });
    }

    /**
     * The merchant entry is shown when no user info is stored or when is_shop equals the string
     * "0". Any other is_shop value, including null, hides it.
     */
    private void updateEnterVisibility(){
        UserInfoEntity entity = PreferenceStore.getInstance().getUserInfo();
        if(entity != null){
            Log.e("devtag", "is _ shop : " + PreferenceStore.getInstance().getUserInfo().is_shop);
            merchantEnter.setVisibility("0".equals(entity.is_shop) ? View.VISIBLE: View.GONE);
        }else
            merchantEnter.setVisibility(View.VISIBLE);
    }

    /**
     * On success hands entity.data to showHomeIcons. On failure shows entity.info as a toast and
     * leaves the icon views as laid out.
     */
    private void loadHomeIcons(){
        HttpRequestManager.getInstance().post(ApiRequests.getGoodsIndexIco(), new NormalStringInterface() {
            @Override
            public void click(String json) {
                HomeIconEntity entity = GsonUtils.createGson().fromJson(json, HomeIconEntity.class);
                if(entity.success()){
                    showHomeIcons(entity.data);
                }else
                    toast(entity.info);
            }
        });
    }

    private void loadSortedGoods(){
        // Requests page "1" with no keyword or category ids, sorted by saled_num descending.
        HttpRequestManager.getInstance().post(ApiRequests.getGoodsList("1", "",
                "saled_num", "desc", "", "", "", false), new NormalStringInterface() {
            @Override
            public void click(String json) {
                ShopListEntity entity = GsonUtils.createGson().fromJson(json, ShopListEntity.class);
                if(entity.success()){
                    // The reply list passes through MiscUtils.takeFirst with a limit of 12 before
                    // it reaches the grid. A failed reply is ignored, and the grid keeps its
                    // previous data.
                    adapter.setData(MiscUtils.takeFirst(entity.data, 12));
                }
            }
        });
    }

    /**
     * Binds the icon slots, the marquee and the ad banner, then starts the icon request last so
     * that all these views are found before any reply arrives.
     */
    private void bindIconViews(){
        icon1Image = (ImageView) findViewById(R.id.layout_fragment_home_new_icon1_img);
        icon1Text = (TextView) findViewById(R.id.layout_fragment_home_new_icon1_tv);
        icon1Layout = (LinearLayout) findViewById(R.id.layout_fragment_home_new_icon1);
        icon2Text = (TextView) findViewById(R.id.layout_fragment_home_new_icon2_tv);
        icon2Image = (ImageView) findViewById(R.id.layout_fragment_home_new_icon2_img);
        icon2Layout = (LinearLayout) findViewById(R.id.layout_fragment_home_new_icon2);
        icon3Image = (ImageView) findViewById(R.id.layout_fragment_home_new_icon3_img);
        icon3Text = (TextView) findViewById(R.id.layout_fragment_home_new_icon3_tv);
        icon3Layout = (LinearLayout) findViewById(R.id.layout_fragment_home_new_icon3);
        icon4Image = (ImageView) findViewById(R.id.layout_fragment_home_new_icon4_img);
        icon4Text = (TextView) findViewById(R.id.layout_fragment_home_new_icon4_tv);
        icon4Layout = (LinearLayout) findViewById(R.id.layout_fragment_home_new_icon4);

        icon21Image = (ImageView) findViewById(R.id.layout_fragment_home_new_icon21_img);
        icon21Text = (TextView) findViewById(R.id.layout_fragment_home_new_icon21_tv);
        icon21Layout = (LinearLayout) findViewById(R.id.layout_fragment_home_new_icon21);
        icon22Text = (TextView) findViewById(R.id.layout_fragment_home_new_icon22_tv);
        icon22Image = (ImageView) findViewById(R.id.layout_fragment_home_new_icon22_img);
        icon22Layout = (LinearLayout) findViewById(R.id.layout_fragment_home_new_icon22);
        icon23Image = (ImageView) findViewById(R.id.layout_fragment_home_new_icon23_img);
        icon23Text = (TextView) findViewById(R.id.layout_fragment_home_new_icon23_tv);
        icon23Layout = (LinearLayout) findViewById(R.id.layout_fragment_home_new_icon23);
        icon24Image = (ImageView) findViewById(R.id.layout_fragment_home_new_icon24_img);
        icon24Text = (TextView) findViewById(R.id.layout_fragment_home_new_icon24_tv);
        icon24Layout = (LinearLayout) findViewById(R.id.layout_fragment_home_new_icon24);

        marqueeView = (MarqueeView) findViewById(R.id.layout_fragment_home_new_scrolltv);
        adImage = (ImageView) findViewById(R.id.layout_shop_hub_ad);
        // The ad banner opens ShopAdActivity regardless of any loaded data.
        adImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ShopHubActivity.this, ShopAdActivity.class));
            }
        });

        loadHomeIcons();
    }

    public void ShopHubClick(View v) {
        switch (v.getId()) {
            case R.id.layout_titlebar_back:
                finish();
                break;
            case R.id.layout_shop_hub_ruzhu_enter:
                // A logged-out user is sent through SessionManager.enterMain instead of the entry
                // screen.
                if(!SessionManager.getInstance().isLoggedIn()){
                    SessionManager.getInstance().enterMain(this);
                } else
                    RuzhuActicity.start2(getThisActivity());
                break;
            // Both ids share one branch and open the full list with an empty keyword.
            case R.id.layout_shop_hub_enter:
            case R.id.layout_shop_hub_list_more:
                Navigator.startShopList(this, "");
                break;
        }
    }

    /**
     * Expects at least four entries, with indexes 0 to 3 filling the four top slots. A shorter
     * list throws IndexOutOfBoundsException partway and leaves the earlier slots filled. Entries
     * past the fourth are stored but not shown.
     */
    public void showHomeIcons(ArrayList<HomeIconEntity> entities){
        // Stored before the listeners are bound, since each listener looks up its entry in this
        // list when clicked.
        this.icons = entities;
        loadIconImage(icon1Image, entities.get(0).getPic());
        icon1Text.setText(entities.get(0).type_name);
        bindIconClick(icon1Layout, 0);

        loadIconImage(icon2Image, entities.get(1).getPic());
        icon2Text.setText(entities.get(1).type_name);
        bindIconClick(icon2Layout, 1);

        loadIconImage(icon3Image, entities.get(2).getPic());
        icon3Text.setText(entities.get(2).type_name);
        bindIconClick(icon3Layout, 2);

        loadIconImage(icon4Image, entities.get(3).getPic());
        icon4Text.setText(entities.get(3).type_name);
        bindIconClick(icon4Layout, 3);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set first, because every bind method below calls findViewById.
        setContentView(R.layout.layout_shop_hub);
        bindSearchViews();
        bindIconViews();

        // Runs after bindSearchViews, so the adapter its callback writes into already exists.
        loadSortedGoods();
        updateEnterVisibility();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rechecks visibility each time the screen comes back, so a change in stored user info
        // made while away is reflected. onCreate has already run it once.
        if(merchantEnter != null)
            updateEnterVisibility();
    }
}
