/*
 * Shows one shop item fetched by the id passed in the intent, then lets the user pick a color,
 * model and quantity to add it to the cart or buy it at once. onCreate sets the title, reads the
 * id and binds every view, then posts the detail request. Its callback, showDetail, fills the
 * text, the carousel, the HTML body and the choice panel, and adds one clickable chip per color
 * and per model. Clicks go through SHGDetailClick, which shares selectedColor, selectedModel and
 * pendingAction with the panel's OK button. Buying builds a one-item cart, and addToCart(false)
 * then opens order confirmation with the returned checkout ids.
 */
package com.briveto.yonggongbao.modules.shop;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.b.a.d_2;
import com.briveto.yonggongbao.HttpRequestManager;
import com.briveto.yonggongbao.R;
import com.briveto.yonggongbao.SessionManager;
import com.briveto.yonggongbao.base.BaseActivity;
import com.briveto.yonggongbao.entity.GWCResultBaseEntity;
import com.briveto.yonggongbao.entity.GWCResultDataEntity;
import com.briveto.yonggongbao.entity.GWCResultEntity;
import com.briveto.yonggongbao.entity.ListSetEntity;
import com.briveto.yonggongbao.entity.ShopDetailEntity;
import com.briveto.yonggongbao.interfaces.NormalStringInterface;
import com.briveto.yonggongbao.modules.independent.ApiRequests;
import com.briveto.yonggongbao.utils.DialogHelper;
import com.briveto.yonggongbao.utils.GsonUtils;
import com.briveto.yonggongbao.utils.ImageOptions;
import com.briveto.yonggongbao.utils.Navigator;
import com.briveto.yonggongbao.utils.ViewAnimator;
import com.briveto.yonggongbao.views.AutoLinefeedLayout;
import com.briveto.yonggongbao.views.CarouselAdapter;
import com.briveto.yonggongbao.views.CarouselView;
import com.briveto.yonggongbao.views.CustomCPCSView;
import com.briveto.yonggongbao.views.CustomWebView;
import com.briveto.yonggongbao.views.RoundCornerImageView;
import com.briveto.yonggongbao.views.TitleBar;

import java.util.ArrayList;

@org.xutils.view.annotation.ContentView(R.layout.layotu_shg_detail)
public class ShopDetailActivity extends BaseActivity {

    TitleBar titleBar;
    String itemId;
    /**
     * This injection-marked field is the carousel that initCarousel fills. The carousel field
     * below is looked up with the same id in bindViews.
     */
    @org.xutils.view.annotation.ViewInject(R.id.layout_shg_detail_carousel) CarouselView carouselView;
    /**
     * Stays null until the detail response arrives. Every cart or buy action reads it, so those
     * clicks depend on showDetail having run.
     */
    ShopDetailEntity detailEntity;
    /**
     * Rebuilt from the current choices on each add or buy. addToCart reads its fields for the
     * request.
     */
    GWCResultBaseEntity cartItem;
    /**
     * Built only on the buy path. On success addToCart writes the checkout ids into its first
     * item.
     */
    GWCResultEntity cartEntity;

    private RelativeLayout parentLayout;
    private CarouselView carousel;
    private TextView titleView;
    private TextView priceView;
    private TextView freightView;
    private TextView viewerCountView;
    private TextView selectedSpecView;
    private LinearLayout specLayout;
    private CustomWebView detailWebView;
    private Button buyButton;

    private View chooseView;
    private RoundCornerImageView chooseImage;
    private TextView chooseNameView;
    private TextView choosePriceView;
    private AutoLinefeedLayout colorLayout;
    private AutoLinefeedLayout modelLayout;
    private RelativeLayout numsMinusLayout;
    private EditText numsEdit;
    private RelativeLayout numsPlusLayout;
    private LinearLayout numsParentLayout;

    private Button okButton;

    private LinearLayout chooseLayout;

    private void initTitleBar(){
        titleBar = findViewById(R.id.title_bar);
        titleBar.setTitle("商品详情");
    }

    /**
     * An empty value means "not chosen yet". Add and buy test both fields this way to decide
     * whether to open the panel instead of acting.
     */
    String selectedColor = "";
    String selectedModel = "";

    /**
     * Records which button opened the panel, so that OK can finish that action. The OK branch
     * resets it to 0 once both a color and a model are chosen.
     */
    int pendingAction = 0; // 0:nothing 1:addGWC 2: buy

    /**
     * Clears the highlight on every color chip and then highlights the one at pos. With color
     * "Red" and model "L", the summary reads "Red L"; before a model is picked it reads "Red "
     * with a trailing space.
     */
    private void selectColor(int pos){
        for(int i=0;i<colorLayout.getChildCount();i++)
            ((CustomCPCSView)colorLayout.getChildAt(i)).deselect();
        ((CustomCPCSView)colorLayout.getChildAt(pos)).select();

        selectedColor = ((CustomCPCSView)colorLayout.getChildAt(pos)).getMText();
        selectedSpecView.setText(selectedColor + " " + selectedModel);
    }

    /**
     * Works the same way as selectColor, but on the model chips, and shares the same summary text.
     */
    private void selectModel(int pos){
        for(int i=0;i<modelLayout.getChildCount();i++)
            ((CustomCPCSView)modelLayout.getChildAt(i)).deselect();
        ((CustomCPCSView)modelLayout.getChildAt(pos)).select();

        selectedModel = ((CustomCPCSView)modelLayout.getChildAt(pos)).getMText();
        selectedSpecView.setText(selectedColor + " " + selectedModel);
    }

    /**
     * Reads the current text as an integer, which relies on the text watcher keeping the field
     * non-empty and non-zero. Pressing minus from "3" gives "2". From "1" the count drops to 0, so
     * the field is set back to "1", which keeps the minimum at one.
     */
    private void changeQuantity(boolean isJia){
        int nums = Integer.parseInt(numsEdit.getText().toString());
        if(isJia){
            nums++;
            numsEdit.setText(nums + "");
        }else {
            nums--;
            if(nums<1)
                numsEdit.setText("1");
            else
                numsEdit.setText(nums + "");
        }
    }

    private void loadDetail(){
        DialogHelper.showLoading(this);
        // The callback both dismisses the loading dialog and parses the body, so the dialog closes
        // whether or not the request succeeds.
        HttpRequestManager.getInstance().post(ApiRequests.getGoodsDetail(itemId), new NormalStringInterface() {
            @Override
            public void click(String s) {
                DialogHelper.dismissDialogs();
                ShopDetailEntity entity = GsonUtils.createGson().fromJson(s,ShopDetailEntity.class);
                // On success the nested data object drives the whole screen. On failure only the
                // server's info text is toasted and the page stays as it is.
                if(entity.success()){
                    showDetail(entity.data);
                }else{
                    toast(entity.info);
                }
            }
        });
    }

    /**
     * Besides filling the labels, this mirrors the name, price and first picture into the choice
     * panel, so the panel matches the page.
     */
    private void showDetail(ShopDetailEntity data){
        detailEntity = data;
        initCarousel(detailEntity.arr_pic);

        titleView.setText(detailEntity.goods_name);
        priceView.setText("￥ " + detailEntity.price);
        freightView.setText(detailEntity.goods_type3_name);
        viewerCountView.setText(detailEntity.saled_num + "人已购买");
        detailWebView.loadHtml(detailEntity.detail);

        // Uses arr_pic.get(0), so at least one picture is expected. The same first picture later
        // becomes the cart item's image.
        d_2.a(this).b(ApiRequests.resolveUrl(detailEntity.arr_pic.get(0))).a(ImageOptions.defaultOptions()).a(chooseImage);

        chooseNameView.setText(detailEntity.goods_name);
        choosePriceView.setText("￥ " + detailEntity.price);

        // The content is made visible only here, after the data arrives, so the page is not shown
        // empty while loading.
        parentLayout.setVisibility(View.VISIBLE);
        numsEdit.setSelection(numsEdit.getText().length());

        // A null or empty color list adds no chips, so selectedColor keeps its empty value.
        if(detailEntity.arr_color == null || detailEntity.arr_color.size() == 0){
        }else{
            for(int i=0;i<detailEntity.arr_color.size();i++){
                CustomCPCSView view = new CustomCPCSView(ShopDetailActivity.this,detailEntity.arr_color.get(i));
                view.setClickable(true);
                // Copies the loop index into a separate local for each chip, so each listener
                // selects its own position.
                int pos = i;
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectColor(pos);
                    }
                });
                colorLayout.addView(view);
            }
        }

        if(detailEntity.arr_model == null || detailEntity.arr_model.size() == 0){
        }else{
            for(int i=0;i<detailEntity.arr_model.size();i++){
                CustomCPCSView view = new CustomCPCSView(ShopDetailActivity.this,detailEntity.arr_model.get(i));
                view.setClickable(true);
                int pos = i;
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectModel(pos);
                    }
                });
                modelLayout.addView(view);
            }
        }
    }

    /**
     * Builds one center-cropped, full-size ImageView per URL in the same order, then hands the
     * list to carouselView and starts auto-scroll.
     */
    private void initCarousel(final ArrayList<String> urls){
        ArrayList<View> list = new ArrayList<>();
        for(int i=0;i<urls.size();i++){
            String url = urls.get(i);
            ImageView image = new ImageView(this);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            image.setBackgroundColor(Color.WHITE);
            image.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
            d_2.a(this).b(ApiRequests.resolveUrl(url)).a(ImageOptions.defaultOptions()).a(image);
            int pos = i;
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the preview over the whole URL list, with the tapped index passed as a
                    // string, so it starts at the picture that was tapped.
                    Navigator.openImagePreview(ShopDetailActivity.this, new ListSetEntity(urls,null),pos+"");
                }
            });
            list.add(image);
        }
        carouselView.setViews(list,new CarouselAdapter(list));
        carouselView.startAutoScroll();
    }

    /**
     * shouldToast chooses the outcome: true only confirms the add with a toast, while false treats
     * the add as a buy step and moves on to order confirmation. Both paths need cartItem set
     * beforehand, and the buy path also needs cartEntity.
     */
    private void addToCart(boolean shouldToast){
        DialogHelper.showLoading(this);
        HttpRequestManager.getInstance().post(ApiRequests.addCart(cartItem.shop_color,cartItem.shop_guige,cartItem.shop_nums,
                cartItem.freight_id,cartItem.shop_id,true), new NormalStringInterface() {
            @Override
            public void click(String s) {
                DialogHelper.dismissDialogs();
                GWCResultDataEntity entity = GsonUtils.createGson().fromJson(s,GWCResultDataEntity.class);
                if(entity.success()){
                    if(!shouldToast){
                        // jump to buy here, not jump to cart
                        cartEntity.list_gwc.get(0).id_gwc = ((GWCResultDataEntity) entity.data).checkout_ids;
                        Navigator.openConfirmOrder(ShopDetailActivity.this, cartEntity, ((GWCResultDataEntity) entity.data).checkout_ids);
                    }else{
                        toast("已成功加入购物车");
                    }
                }
            }
        });
    }

    /**
     * Binds the views here so they exist before loadDetail's callback writes to them.
     */
    private void loadIntentData(){
        itemId = getIntent().getStringExtra("INTENT_ID");
        bindViews();
    }

    private void bindViews(){
        parentLayout = findViewById(R.id.layout_shg_detail_parent);
        carousel = findViewById(R.id.layout_shg_detail_carousel);
        titleView = findViewById(R.id.layout_shg_detail_title);
        priceView = findViewById(R.id.layout_shg_detail_money);
        freightView = findViewById(R.id.layout_shg_detail_yunfei);
        viewerCountView = findViewById(R.id.layout_shg_detail_viewer);
        selectedSpecView = findViewById(R.id.layout_shg_detail_guige);
        specLayout = findViewById(R.id.layout_shg_detail_guige_layout);
        detailWebView = findViewById(R.id.layout_shg_detail_detailview);
        buyButton = findViewById(R.id.layout_shg_detail_buy);
        chooseView = findViewById(R.id.layout_shop_detail_choose_view);
        chooseImage = findViewById(R.id.layout_shop_detail_choose_img);
        chooseNameView = findViewById(R.id.layout_shop_detail_choose_name);
        choosePriceView = findViewById(R.id.layout_shop_detail_choose_price);
        colorLayout = findViewById(R.id.layout_shop_detail_choose_color_feedlayout);
        modelLayout = findViewById(R.id.layout_shop_detail_choose_guige_feedlayout);
        numsMinusLayout = findViewById(R.id.layout_shop_detail_choose_nums_jian);
        numsEdit = findViewById(R.id.layout_shop_detail_choose_nums);
        numsPlusLayout = findViewById(R.id.layout_shop_detail_choose_nums_jia);
        numsParentLayout = findViewById(R.id.layout_shop_detail_choose_nums_parent);
        okButton = findViewById(R.id.layout_shop_detail_choose_btn_ok);
        chooseLayout = findViewById(R.id.layout_shop_detail_choose_layout);

        // Keeps the quantity field always holding a usable number for changeQuantity and the cart
        // request.
        numsEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty field or "0" becomes "1". Setting the text fires this watcher again,
                // but "1" passes the check, so it stops after one extra pass.
                if(TextUtils.isEmpty(numsEdit.getText().toString()) || numsEdit.getText().toString().equals("0")){
                    numsEdit.setText("1");
                }
                if(numsEdit.getText().toString().length()!=0)
                    numsEdit.setSelection(numsEdit.getText().length());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Makes both views visible before animating them, so the slide-in and fade-in can be seen.
     */
    private void showChoosePanel(){
        chooseLayout.setVisibility(View.VISIBLE);
        chooseView.setVisibility(View.VISIBLE);
        ViewAnimator.animateWithResource(chooseLayout,R.anim.anim_enter_frombottom,400);
        ViewAnimator.fadeIn(chooseView,400);
    }

    /**
     * Starts the exit and fade-out animations, then sets the visibility that onBackPressed checks.
     */
    private void hideChoosePanel(){
        ViewAnimator.fadeOut(chooseView,400);
        ViewAnimator.animateWithResource(chooseLayout,R.anim.anim_exit_toend,400);
        chooseLayout.setVisibility(View.GONE);
        chooseView.setVisibility(View.INVISIBLE);
    }

    /**
     * Dispatches clicks by view id. Add and buy fall back to opening the panel, with pendingAction
     * saved, when color or model is still empty.
     */
    public void SHGDetailClick(View v){
        switch (v.getId()){
            case R.id.layout_shg_detail_guige_layout :
                showChoosePanel();
                break;
            case R.id.layout_shg_detail_addgwc:
                if(TextUtils.isEmpty(selectedColor) || TextUtils.isEmpty(selectedModel)){
                    pendingAction = 1;
                    showChoosePanel();
                    return;
                }
                // The quantity is taken as text straight from the edit field at click time.
                cartItem = new GWCResultBaseEntity(detailEntity.id,detailEntity.arr_pic.get(0),detailEntity.goods_name,
                        detailEntity.price,numsEdit.getText().toString(),  selectedColor, selectedModel,detailEntity.freight_id       );
                addToCart(true);
                break;
            case R.id.layout_shg_detail_buy:
                // Buying checks login before anything else, so a logged-out user is sent away
                // before any panel or request.
                if(!SessionManager.getInstance().isLoggedIn()){
                    SessionManager.getInstance().enterMain(this);
                    return;
                }
                if(TextUtils.isEmpty(selectedColor) || TextUtils.isEmpty(selectedModel)){
                    pendingAction = 2;
                    showChoosePanel();
                    return;
                }
                cartItem = new GWCResultBaseEntity(detailEntity.id,detailEntity.arr_pic.get(0),detailEntity.goods_name,
                        detailEntity.price,numsEdit.getText().toString(),  selectedColor, selectedModel,detailEntity.freight_id       );
                // Wraps the single item in a fresh cart entity, so order confirmation sees a
                // one-item cart.
                cartEntity = new GWCResultEntity();
                cartEntity.list_gwc = new ArrayList<>();
                cartEntity.list_gwc.add(cartItem);

                addToCart(false);
                break;
            // Tapping this view closes the panel without acting on the current choices.
            case R.id.layout_shop_detail_choose_view:
                hideChoosePanel();
                break;
            case R.id.layout_shop_detail_choose_nums_jian:
                changeQuantity(false);
                break;
            case R.id.layout_shop_detail_choose_nums_jia:
                changeQuantity(true);
                break;
            case R.id.layout_shop_detail_choose_btn_ok:
                if(pendingAction == 1){
                    // Adds and closes only when both are chosen. Otherwise the panel stays open,
                    // and pendingAction is kept for the next OK.
                    if(!TextUtils.isEmpty(selectedColor) && !TextUtils.isEmpty(selectedModel)){
                        cartItem = new GWCResultBaseEntity(detailEntity.id,detailEntity.arr_pic.get(0),detailEntity.goods_name,
                                detailEntity.price,numsEdit.getText().toString(),  selectedColor, selectedModel ,detailEntity.freight_id      );
                        addToCart(true);
                        hideChoosePanel();
                    }
                }else if(pendingAction == 2){
                    // Login is checked again here, since the panel can be reached when
                    // pendingAction is already set.
                    if(!SessionManager.getInstance().isLoggedIn()){
                        SessionManager.getInstance().enterMain(this);
                    }else if(!TextUtils.isEmpty(selectedColor) && !TextUtils.isEmpty(selectedModel)){
                        cartItem = new GWCResultBaseEntity(detailEntity.id,detailEntity.arr_pic.get(0),detailEntity.goods_name,
                                detailEntity.price,numsEdit.getText().toString(),  selectedColor, selectedModel,detailEntity.freight_id       );
                        cartEntity = new GWCResultEntity();
                        cartEntity.list_gwc = new ArrayList<>();
                        cartEntity.list_gwc.add(cartItem);

                        addToCart(false);
                    }
                }else{
                    hideChoosePanel();
                }
                // Clears the pending action only when both choices are set, so an OK pressed with
                // a missing choice keeps the action for the next try.
                if(!TextUtils.isEmpty(selectedColor) && !TextUtils.isEmpty(selectedModel))
                    pendingAction = 0;
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes an open panel first; only a second back leaves the screen.
        if(chooseLayout.getVisibility() == View.VISIBLE){
            hideChoosePanel();
        }else{
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title bar is set up first, and loadIntentData must run before loadDetail, because
        // the request needs itemId and its callback needs the bound views.
        initTitleBar();

        loadIntentData();
        loadDetail();
    }
}
