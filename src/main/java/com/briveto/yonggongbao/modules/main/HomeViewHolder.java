/*
 * Holds the views of a home screen header: a search box, a location picker, an image carousel,
 * eight icon tiles, two scrolling news strips and an ad banner. The constructor looks up every
 * view once, and the public setters then fill them from loaded data and attach tap handlers. Icon
 * taps open either a fixed screen, a web page or a category list. Which category list opens
 * depends on shopMode, which is read at tap time. setIcons must be given at least eight entries
 * before any icon is tapped, because the click handlers read the stored list lazily.
 */
package com.briveto.yonggongbao.modules.main;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.b.a.d_2;
import com.briveto.yonggongbao.R;
import com.briveto.yonggongbao.entity.HomeIconEntity;
import com.briveto.yonggongbao.entity.HomeInfoNewsBaseEntity;
import com.briveto.yonggongbao.entity.ListSetEntity;
import com.briveto.yonggongbao.interfaces.NormalStringInterface;
import com.briveto.yonggongbao.modules.independent.ApiRequests;
import com.briveto.yonggongbao.modules.independent.ProvinceListActivity;
import com.briveto.yonggongbao.modules.shop.ShopHubActivity;
import com.briveto.yonggongbao.utils.ImageOptions;
import com.briveto.yonggongbao.utils.Navigator;
import com.briveto.yonggongbao.views.CarouselAdapter;
import com.briveto.yonggongbao.views.CarouselView;
import com.briveto.yonggongbao.views.MarqueeView;
import com.briveto.yonggongbao.views.MarqueeViewFWS;

import java.util.ArrayList;

public class HomeViewHolder {
    /**
     * Read inside the icon click handler, so calling enableShopMode after setIcons still changes
     * where later taps go.
     */
    boolean shopMode = false;
    /**
     * Holds the raw URL given to setAdBanner; the banner tap opens it only when it is not empty.
     */
    String bannerLink = "";
    Activity activity;
    public View rootView;
    /**
     * Stored by setIcons and indexed by tile position when a tile is tapped.
     */
    ArrayList<HomeIconEntity> iconEntities;
    public EditText searchEdit;
    public LinearLayout locationLayout;
    public TextView locationText;
    public CarouselView carousel;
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
    public MarqueeView scrollTextView;
    public ImageView adImage;
    public MarqueeViewFWS scrollTextFws;

    public HomeViewHolder(Activity activity, View rootView) {
        this.activity = activity;
        this.rootView = rootView;

        bindViews();
    }


    /**
     * Uses rootView rather than the activity for the image call and passes the URL as given,
     * without ApiRequests.resolveUrl.
     */
    private void loadIcon(ImageView image, String url) {
        d_2.a(rootView).b(url).a(ImageOptions.defaultOptions()).a(image);
    }


    /**
     * Tile 6 always opens ShopHubActivity and ignores its entry. Tile 7 opens entry 7's link as a
     * web page titled "助手". Every other tile opens a category list with that entry's id and
     * type_name, choosing the shop or normal variant by shopMode.
     */
    private void bindIconClick(LinearLayout iconLayout, final int position) {
        iconLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (position == 6) {
                    activity.startActivity(new Intent(activity, ShopHubActivity.class));
                } else if (position == 7) {
                    Navigator.openWebPage(activity, iconEntities.get(7).link, "助手");
                } else {
                    if (shopMode) {
                        Navigator.openShopCategoryList(activity, iconEntities.get(position)
                                .id, "", iconEntities.get(position).type_name, "");
                    } else {
                        Navigator.openCategoryList(activity, iconEntities.get(position)
                                .id, "", iconEntities.get(position).type_name, "");
                    }
                }
            }
        });
    }

    /**
     * Each id must exist in the inflated layout; findViewById returns null otherwise, and the
     * setters below would then fail on that field.
     */
    private void bindViews() {
        searchEdit = rootView.findViewById(R.id.layout_search_title_search_edt);
        locationLayout = rootView.findViewById(R.id.layout_home_title_location);
        locationText = rootView.findViewById(R.id.layout_home_title_location_tv);
        carousel = rootView.findViewById(R.id.layout_fragment_home_new_carousel);
        icon1Image = rootView.findViewById(R.id.layout_fragment_home_new_icon1_img);
        icon1Text = rootView.findViewById(R.id.layout_fragment_home_new_icon1_tv);
        icon1Layout = rootView.findViewById(R.id.layout_fragment_home_new_icon1);
        icon2Text = rootView.findViewById(R.id.layout_fragment_home_new_icon2_tv);
        icon2Image = rootView.findViewById(R.id.layout_fragment_home_new_icon2_img);
        icon2Layout = rootView.findViewById(R.id.layout_fragment_home_new_icon2);
        icon3Image = rootView.findViewById(R.id.layout_fragment_home_new_icon3_img);
        icon3Text = rootView.findViewById(R.id.layout_fragment_home_new_icon3_tv);
        icon3Layout = rootView.findViewById(R.id.layout_fragment_home_new_icon3);
        icon4Image = rootView.findViewById(R.id.layout_fragment_home_new_icon4_img);
        icon4Text = rootView.findViewById(R.id.layout_fragment_home_new_icon4_tv);
        icon4Layout = rootView.findViewById(R.id.layout_fragment_home_new_icon4);
        icon21Image = rootView.findViewById(R.id.layout_fragment_home_new_icon21_img);
        icon21Text = rootView.findViewById(R.id.layout_fragment_home_new_icon21_tv);
        icon21Layout = rootView.findViewById(R.id.layout_fragment_home_new_icon21);
        icon22Text = rootView.findViewById(R.id.layout_fragment_home_new_icon22_tv);
        icon22Image = rootView.findViewById(R.id.layout_fragment_home_new_icon22_img);
        icon22Layout = rootView.findViewById(R.id.layout_fragment_home_new_icon22);
        icon23Image = rootView.findViewById(R.id.layout_fragment_home_new_icon23_img);
        icon23Text = rootView.findViewById(R.id.layout_fragment_home_new_icon23_tv);
        icon23Layout = rootView.findViewById(R.id.layout_fragment_home_new_icon23);
        icon24Image = rootView.findViewById(R.id.layout_fragment_home_new_icon24_img);
        icon24Text = rootView.findViewById(R.id.layout_fragment_home_new_icon24_tv);
        icon24Layout = rootView.findViewById(R.id.layout_fragment_home_new_icon24);
        scrollTextView = rootView.findViewById(R.id.layout_fragment_home_new_scrolltv);
        adImage = rootView.findViewById(R.id.layout_fragment_home_new_ad);
        scrollTextFws = rootView.findViewById(R.id.layout_fragment_home_new_scrolltv_fws);
    }

    public void enableShopMode() {
        shopMode = true;
    }

    /**
     * Only the keyboard's search action forwards the box text; returning true for every action
     * consumes it, so other editor actions get no default handling.
     */
    public void setSearchListener(final NormalStringInterface listener) {
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (listener != null) {
                        listener.click(searchEdit.getText().toString());
                    }
                }
                return true;
            }
        });
    }

    /**
     * The picker is started for a result with request code 9, so the host activity must handle
     * code 9 in onActivityResult to receive the chosen place.
     */
    public void setLocation(String location) {
        locationText.setText(location);
        locationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.startActivityForResult(new Intent(activity, ProvinceListActivity.class), 9);
            }
        });
    }

    /**
     * The strip is shown before its data is set and before scrolling is started.
     */
    public void setNewsScroll(ArrayList<HomeInfoNewsBaseEntity> newsEntities) {
        scrollTextView.setVisibility(View.VISIBLE);
        scrollTextView.setData(newsEntities);
        scrollTextView.start();
    }

    /**
     * The same url is used twice: resolved through ApiRequests.resolveUrl for the image, and
     * stored unresolved as the link opened on tap. Each call replaces the previous link and
     * listener.
     */
    public void setAdBanner(String url) {
        d_2.a(activity).b(ApiRequests.resolveUrl(url)).a(ImageOptions.defaultOptions()).a(adImage);
        bannerLink = url;
        adImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(bannerLink)) {
                    Navigator.openWebPage(activity, bannerLink, "");
                }
            }
        });
    }

    /**
     * Same sequence as setNewsScroll, applied to the second strip.
     */
    public void setFwsScroll(ArrayList<HomeInfoNewsBaseEntity> newsEntities) {
        scrollTextFws.setVisibility(View.VISIBLE);
        scrollTextFws.setData(newsEntities);
        scrollTextFws.start();
    }

    /**
     * Entries 0 to 3 fill tiles icon1 to icon4, and entries 4 to 7 fill icon21 to icon24. Fewer
     * than eight entries throws IndexOutOfBoundsException partway through, and entries beyond
     * eight are ignored.
     */
    public void setIcons(ArrayList<HomeIconEntity> entities) {
        iconEntities = entities;
        loadIcon(icon1Image, entities.get(0).getPic());
        icon1Text.setText(entities.get(0).type_name);
        bindIconClick(icon1Layout, 0);

        loadIcon(icon2Image, entities.get(1).getPic());
        icon2Text.setText(entities.get(1).type_name);
        bindIconClick(icon2Layout, 1);

        loadIcon(icon3Image, entities.get(2).getPic());
        icon3Text.setText(entities.get(2).type_name);
        bindIconClick(icon3Layout, 2);

        loadIcon(icon4Image, entities.get(3).getPic());
        icon4Text.setText(entities.get(3).type_name);
        bindIconClick(icon4Layout, 3);

        loadIcon(icon21Image, entities.get(4).getPic());
        icon21Text.setText(entities.get(4).type_name);
        bindIconClick(icon21Layout, 4);

        loadIcon(icon22Image, entities.get(5).getPic());
        icon22Text.setText(entities.get(5).type_name);
        bindIconClick(icon22Layout, 5);

        loadIcon(icon23Image, entities.get(6).getPic());
        icon23Text.setText(entities.get(6).type_name);
        bindIconClick(icon23Layout, 6);

        loadIcon(icon24Image, entities.get(7).getPic());
        icon24Text.setText(entities.get(7).type_name);
        bindIconClick(icon24Layout, 7);
    }

    /**
     * Builds one full-size, centre-cropped ImageView per URL; an empty list gives the carousel no
     * pages.
     */
    public void setCarouselImages(final ArrayList<String> imageUrls) {
        ArrayList<View> adViews = new ArrayList<>();
        int len = imageUrls.size();
        for (int i = 0; i < len; i++) {
            // A final copy of the loop index, so each click handler keeps its own position.
            final int position = i;
            String item = imageUrls.get(position);
            ImageView imgView = new ImageView(this.activity);
            imgView.setScaleType(ScaleType.CENTER_CROP);
            imgView.setBackgroundColor(Color.WHITE);
            imgView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

            // load the image for the ImageView
            d_2.a(activity).b(ApiRequests.resolveUrl(item)).a(ImageOptions.defaultOptions()).a(imgView);

            imgView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the preview on the whole URL list, with the tapped index passed as a
                    // string, e.g. the third image passes "2".
                    Navigator.openImagePreview(activity, new ListSetEntity(imageUrls, null), "" + position);
                }
            });
            adViews.add(imgView);
        }
        // The page views are set before auto-scroll starts, so scrolling runs over the new pages.
        carousel.setViews(adViews, new CarouselAdapter(adViews));
        carousel.startAutoScroll();
    }
}
