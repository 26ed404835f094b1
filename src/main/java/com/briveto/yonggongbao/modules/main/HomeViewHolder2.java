/*
 * Binds the home screen's views and switches them between three layouts: the full home page, a
 * service-provider layout, and a work-order-only layout. The constructor looks up every view once
 * and attaches the adapters and the fixed entry clicks. Callers then pick a layout with
 * showHomeMode, showFwsMode or showGongdanOnly, and feed the icon grid, notice marquees and
 * carousel. Two flags tie the pieces together. fwsMode is read by each icon click when it happens,
 * so it decides where that click goes. ruzhuEntryVisible is kept so that showHomeMode can restore
 * the entry that the other two layouts hide.
 */
package com.briveto.yonggongbao.modules.main;

import android.content.Intent;
import android.graphics.Color;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.b.a.d_2;
import com.briveto.yonggongbao.R;
import com.briveto.yonggongbao.SessionManager;
import com.briveto.yonggongbao.entity.HomeIconEntity;
import com.briveto.yonggongbao.entity.HomeInfoNewsBaseEntity;
import com.briveto.yonggongbao.entity.ListSetEntity;
import com.briveto.yonggongbao.modules.baojia.WoYaoJieDanActivity;
import com.briveto.yonggongbao.modules.fenlei.FenleiFWSHubActivity;
import com.briveto.yonggongbao.modules.fenlei.FenleiHubActivity;
import com.briveto.yonggongbao.modules.fuwushang.FuWuShangListActivity;
import com.briveto.yonggongbao.modules.fuwushang.FuwushangListAdapter;
import com.briveto.yonggongbao.modules.gongdan.GongdanListAdapter;
import com.briveto.yonggongbao.modules.independent.ArticleListActivity;
import com.briveto.yonggongbao.modules.independent.ApiRequests;
import com.briveto.yonggongbao.modules.shop.ShopHubActivity;
import com.briveto.yonggongbao.modules.user.RuzhuActicity;
import com.briveto.yonggongbao.utils.DialogHelper;
import com.briveto.yonggongbao.utils.ImageOptions;
import com.briveto.yonggongbao.utils.Navigator;
import com.briveto.yonggongbao.views.CarouselAdapter;
import com.briveto.yonggongbao.views.CarouselView;
import com.briveto.yonggongbao.views.CustomNoscrollListView;
import com.briveto.yonggongbao.views.MarqueeView;
import com.briveto.yonggongbao.views.MarqueeViewFWS;

import java.util.ArrayList;

public class HomeViewHolder2 {
    /**
     * Used as the context for every Intent, dialog, adapter and carousel ImageView created here.
     */
    AppCompatActivity activity;
    public View rootView;

    public CarouselView carousel;

    public ImageView icon1Image;
    public TextView icon1Label;
    public LinearLayout icon1Layout;

    public TextView icon2Label;
    public ImageView icon2Image;
    public LinearLayout icon2Layout;

    public ImageView icon3Image;
    public TextView icon3Label;
    public LinearLayout icon3Layout;

    public ImageView icon4Image;
    public TextView icon4Label;
    public LinearLayout icon4Layout;

    public ImageView icon21Image;
    public TextView icon21Label;
    public LinearLayout icon21Layout;

    public TextView icon22Label;
    public ImageView icon22Image;
    public LinearLayout icon22Layout;

    public ImageView icon23Image;
    public TextView icon23Label;
    public LinearLayout icon23Layout;

    public ImageView icon24Image;
    public TextView icon24Label;
    public LinearLayout icon24Layout;

    public LinearLayout headLayout3;

    public ImageView icon31Image;
    public TextView icon31Label;
    public LinearLayout icon31Layout;

    public TextView icon32Label;
    public ImageView icon32Image;
    public LinearLayout icon32Layout;

    public ImageView icon33Image;
    public TextView icon33Label;
    public LinearLayout icon33Layout;

    public ImageView icon34Image;
    public TextView icon34Label;
    public LinearLayout icon34Layout;

    public LinearLayout sygsLayout;
    public MarqueeView noticeMarquee;
    public ImageView adImage;//广告图片
    public MarqueeViewFWS fwsMarquee;//服务商跑马灯

    public ImageView shopEnterImage;//商城入口
    public ImageView fwsEnterImage;//服务商列表入口
    public CustomNoscrollListView fwsListView;
    public CustomNoscrollListView gongdanListView;
    /**
     * Both adapters are created and attached once in initViews; nothing in this class refills
     * them, so their data must come from outside through these instances.
     */
    FuwushangListAdapter fwsAdapter;
    GongdanListAdapter gongdanAdapter;
    public ImageView gongdanEnterImage;//我要接单
    public ImageView ruzhuEnterImage;//人才入驻
    /**
     * Only setRuzhuVisible changes this flag. showFwsMode and showGongdanOnly hide the entry
     * without clearing it, so a later showHomeMode brings back the caller's last choice.
     */
    boolean ruzhuEntryVisible = false;

    /**
     * Set by the three layout methods and by setFwsMode. Icon click handlers read it at click
     * time, not at bind time.
     */
    boolean fwsMode = false;

    /**
     * Assigned at the top of bindIcons, before any icon listener is attached, so a click handler
     * never reads it while it is still null.
     */
    ArrayList<HomeIconEntity> icons;

    String placeholderText = "";

    /**
     * Every view is looked up here, so rootView must already contain all the ids used in
     * initViews. A missing id leaves a null field, and the later setVisibility or setAdapter call
     * on it throws.
     */
    public HomeViewHolder2(final AppCompatActivity activity, View rootView) {
        this.activity = activity;
        this.rootView = rootView;
        initViews();
    }

    /**
     * Passes the path through unchanged, unlike showCarousel, which first runs each path through
     * ApiRequests.resolveUrl.
     */
    private void loadIcon(ImageView imageView, String path) {
        d_2.a(rootView).b(path).a(ImageOptions.defaultOptions()).a(imageView);
    }

    /**
     * The listener captures only the index and reads icons.get(index) when clicked. A later
     * bindIcons call with a new list therefore redirects existing listeners without rebinding
     * them. type_name must be non-null, because equals is called on it.
     */
    private void bindIconClick(LinearLayout layout, final int index) {
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HomeIconEntity entity = icons.get(index);
                // Three names are matched exactly and handled on their own. This one only shows a
                // dialog that cannot be cancelled and navigates nowhere. Any other name goes to a
                // category hub with the entry's id and name.
                if (entity.type_name.equals("同城租赁")){
                    DialogHelper.showNonCancelableDialog(activity, "敬请期待!", "好的！", null);
                } else if (entity.type_name.equals("筑阁商城")) {
                    // Opens the same screen as the shop entry image set up in initViews.
                    activity.startActivity(new Intent(activity, ShopHubActivity.class));
                } else if (entity.type_name.equals("筑阁宝典")) {
                    ArticleListActivity.start(activity);
                } else {
                    // Because fwsMode is read here, calling setFwsMode or a layout method after
                    // binding changes which hub opens. For example, with fwsMode true an ordinary
                    // icon opens FenleiFWSHubActivity instead of FenleiHubActivity.
                    if(fwsMode) {
                        FenleiFWSHubActivity.start(activity, icons.get(index).id, icons.get(index).type_name);
                    } else {
                        FenleiHubActivity.start(activity, icons.get(index).id, icons.get(index).type_name);
                    }
                }
            }
        });
    }

    /**
     * The adapters are attached before the entry listeners are set. The later layout methods
     * assume every field assigned here is non-null.
     */
    private void initViews() {
        carousel = (CarouselView) rootView.findViewById(R.id.layout_fragment_home_new_carousel);

        icon1Image = (ImageView) rootView.findViewById(R.id.layout_fragment_home_new_icon1_img);
        icon1Label = (TextView) rootView.findViewById(R.id.layout_fragment_home_new_icon1_tv);
        icon1Layout = (LinearLayout) rootView.findViewById(R.id.layout_fragment_home_new_icon1);

        icon2Label = (TextView) rootView.findViewById(R.id.layout_fragment_home_new_icon2_tv);
        icon2Image = (ImageView) rootView.findViewById(R.id.layout_fragment_home_new_icon2_img);
        icon2Layout = (LinearLayout) rootView.findViewById(R.id.layout_fragment_home_new_icon2);

        icon3Image = (ImageView) rootView.findViewById(R.id.layout_fragment_home_new_icon3_img);
        icon3Label = (TextView) rootView.findViewById(R.id.layout_fragment_home_new_icon3_tv);
        icon3Layout = (LinearLayout) rootView.findViewById(R.id.layout_fragment_home_new_icon3);

        icon4Image = (ImageView) rootView.findViewById(R.id.layout_fragment_home_new_icon4_img);
        icon4Label = (TextView) rootView.findViewById(R.id.layout_fragment_home_new_icon4_tv);
        icon4Layout = (LinearLayout) rootView.findViewById(R.id.layout_fragment_home_new_icon4);

        icon21Image = (ImageView) rootView.findViewById(R.id.layout_fragment_home_new_icon21_img);
        icon21Label = (TextView) rootView.findViewById(R.id.layout_fragment_home_new_icon21_tv);
        icon21Layout = (LinearLayout) rootView.findViewById(R.id.layout_fragment_home_new_icon21);

        icon22Label = (TextView) rootView.findViewById(R.id.layout_fragment_home_new_icon22_tv);
        icon22Image = (ImageView) rootView.findViewById(R.id.layout_fragment_home_new_icon22_img);
        icon22Layout = (LinearLayout) rootView.findViewById(R.id.layout_fragment_home_new_icon22);

        icon23Image = (ImageView) rootView.findViewById(R.id.layout_fragment_home_new_icon23_img);
        icon23Label = (TextView) rootView.findViewById(R.id.layout_fragment_home_new_icon23_tv);
        icon23Layout = (LinearLayout) rootView.findViewById(R.id.layout_fragment_home_new_icon23);

        icon24Image = (ImageView) rootView.findViewById(R.id.layout_fragment_home_new_icon24_img);
        icon24Label = (TextView) rootView.findViewById(R.id.layout_fragment_home_new_icon24_tv);
        icon24Layout = (LinearLayout) rootView.findViewById(R.id.layout_fragment_home_new_icon24);

        icon31Image = (ImageView) rootView.findViewById(R.id.layout_fragment_home_new_icon31_img);
        icon31Label = (TextView) rootView.findViewById(R.id.layout_fragment_home_new_icon31_tv);
        icon31Layout = (LinearLayout) rootView.findViewById(R.id.layout_fragment_home_new_icon31);

        icon32Label = (TextView) rootView.findViewById(R.id.layout_fragment_home_new_icon32_tv);
        icon32Image = (ImageView) rootView.findViewById(R.id.layout_fragment_home_new_icon32_img);
        icon32Layout = (LinearLayout) rootView.findViewById(R.id.layout_fragment_home_new_icon32);

        icon33Image = (ImageView) rootView.findViewById(R.id.layout_fragment_home_new_icon33_img);
        icon33Label = (TextView) rootView.findViewById(R.id.layout_fragment_home_new_icon33_tv);
        icon33Layout = (LinearLayout) rootView.findViewById(R.id.layout_fragment_home_new_icon33);

        icon34Image = (ImageView) rootView.findViewById(R.id.layout_fragment_home_new_icon34_img);
        icon34Label = (TextView) rootView.findViewById(R.id.layout_fragment_home_new_icon34_tv);
        icon34Layout = (LinearLayout) rootView.findViewById(R.id.layout_fragment_home_new_icon34);

        headLayout3 = (LinearLayout) rootView.findViewById(R.id.act_home_fragment_head_layout3);

        sygsLayout = (LinearLayout) rootView.findViewById(R.id.layout_fragment_home_new_sygs);
        noticeMarquee = (MarqueeView) rootView.findViewById(R.id.layout_fragment_home_new_scrolltv);

        adImage = (ImageView) rootView.findViewById(R.id.layout_fragment_home_new_ad);

        fwsMarquee = (MarqueeViewFWS) rootView.findViewById(R.id.layout_fragment_home_new_scrolltv_fws);

        fwsListView = (CustomNoscrollListView) rootView.findViewById(R.id.layout_fragment_home_new_fws_listview);
        gongdanListView = (CustomNoscrollListView) rootView.findViewById(R.id.layout_fragment_home_new_gd_listview);

        shopEnterImage = (ImageView) rootView.findViewById(R.id.layout_fragment_home_new_shop_enter);
        fwsEnterImage = (ImageView) rootView.findViewById(R.id.layout_fragment_home_new_fws_enter);
        gongdanEnterImage = (ImageView) rootView.findViewById(R.id.layout_fragment_home_new_gd_enter);
        ruzhuEnterImage = (ImageView) rootView.findViewById(R.id.layout_fragment_home_new_ruzhu_enter);

        fwsAdapter = new FuwushangListAdapter(activity);
        gongdanAdapter = new GongdanListAdapter(activity, true);

        fwsListView.setAdapter(fwsAdapter);
        gongdanListView.setAdapter(gongdanAdapter);

        // 人才入驻
        ruzhuEnterImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!SessionManager.getInstance().isLoggedIn()){
                    SessionManager.getInstance().enterMain(activity);
                } else {
                    RuzhuActicity.start2(activity);
                }

            }
        });

        // This entry, and the provider and shop entries below it, open a fixed activity with no
        // login check.
        gongdanEnterImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.startActivity(new Intent(activity,WoYaoJieDanActivity.class));
            }
        });

        fwsEnterImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.startActivity(new Intent(activity,FuWuShangListActivity.class));
            }
        });

        shopEnterImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.startActivity(new Intent(activity,ShopHubActivity.class));
            }
        });


    }

    /**
     * In this layout only the ad image and the shop entry are hidden; the rest are shown. The
     * registration entry follows the stored flag. noticeMarquee is left untouched; only
     * showNotices makes it visible.
     */
    public void showHomeMode(){
        fwsMode = false;
        carousel.setVisibility(View.VISIBLE);
        sygsLayout.setVisibility(View.VISIBLE);
        adImage.setVisibility(View.GONE);
        fwsMarquee.setVisibility(View.VISIBLE);
        shopEnterImage.setVisibility(View.GONE);
        fwsEnterImage.setVisibility(View.VISIBLE);
        fwsListView.setVisibility(View.VISIBLE);
        gongdanEnterImage.setVisibility(View.VISIBLE);
        gongdanListView.setVisibility(View.VISIBLE);
        ruzhuEnterImage.setVisibility(ruzhuEntryVisible ? View.VISIBLE : View.GONE);
    }

    public void setSubtitle(String ser_company){
    }

    /**
     * Makes the marquee visible whatever layout is current, then gives it the list and starts it.
     */
    public void showNotices(ArrayList<HomeInfoNewsBaseEntity> notices) {
        noticeMarquee.setVisibility(View.VISIBLE);
        noticeMarquee.setData(notices);
        noticeMarquee.start();
    }

    /**
     * Applies the change at once, even in the provider or work-order layout, where those methods
     * would otherwise have hidden the entry. The flag is kept for the next showHomeMode.
     */
    public void setRuzhuVisible(boolean b){
        this.ruzhuEntryVisible = b;
        ruzhuEnterImage.setVisibility(ruzhuEntryVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * Compared with showHomeMode, this layout also hides the carousel, the sygs section, the
     * work-order entry and list, and the registration entry, whatever the stored flag says.
     * Setting fwsMode to true sends ordinary icon clicks to FenleiFWSHubActivity.
     */
    public void showFwsMode(){
        fwsMode = true;
        carousel.setVisibility(View.GONE);
        sygsLayout.setVisibility(View.GONE);
        adImage.setVisibility(View.GONE);

        fwsMarquee.setVisibility(View.VISIBLE);
        shopEnterImage.setVisibility(View.GONE);
        fwsEnterImage.setVisibility(View.VISIBLE);
        fwsListView.setVisibility(View.VISIBLE);

        gongdanEnterImage.setVisibility(View.GONE);
        gongdanListView.setVisibility(View.GONE);
        ruzhuEnterImage.setVisibility(View.GONE);
    }

    /**
     * Forces fwsMarquee visible, even after showGongdanOnly has hidden it, so calling it in the
     * work-order layout brings the marquee back into view.
     */
    public void showFwsNotices(ArrayList<HomeInfoNewsBaseEntity> notices) {
        fwsMarquee.setVisibility(View.VISIBLE);
        fwsMarquee.setData(notices);
        fwsMarquee.start();
    }

    /**
     * Changes only where ordinary icon clicks go. No visibility is touched, so the current layout
     * stays as it is.
     */
    public void setFwsMode(boolean fws){
        this.fwsMode = fws;
    }

    /**
     * Of the views this class manages, only the work-order entry and list stay visible. fwsMode is
     * reset to false, so icons route to FenleiHubActivity.
     */
    public void showGongdanOnly(){
        fwsMode = false;
        carousel.setVisibility(View.GONE);
        sygsLayout.setVisibility(View.GONE);
        adImage.setVisibility(View.GONE);
        fwsMarquee.setVisibility(View.GONE);
        shopEnterImage.setVisibility(View.GONE);
        fwsEnterImage.setVisibility(View.GONE);
        fwsListView.setVisibility(View.GONE);

        gongdanEnterImage.setVisibility(View.VISIBLE);
        gongdanListView.setVisibility(View.VISIBLE);
        ruzhuEnterImage.setVisibility(View.GONE);
    }


    /**
     * The list must hold at least 8 entries, or get(0..7) throws. The third row is all or nothing:
     * it is shown only when the size is 12 or more. For example, a size of 9 hides it, while a
     * size of 12 shows it. Entries past index 11 are ignored.
     */
    public void bindIcons(ArrayList<HomeIconEntity> icons) {
        this.icons = icons;
        loadIcon(icon1Image, icons.get(0).getPic());
        icon1Label.setText(icons.get(0).type_name);
        bindIconClick(icon1Layout, 0);

        loadIcon(icon2Image, icons.get(1).getPic());
        icon2Label.setText(icons.get(1).type_name);
        bindIconClick(icon2Layout, 1);

        loadIcon(icon3Image, icons.get(2).getPic());
        icon3Label.setText(icons.get(2).type_name);
        bindIconClick(icon3Layout, 2);

        loadIcon(icon4Image, icons.get(3).getPic());
        icon4Label.setText(icons.get(3).type_name);
        bindIconClick(icon4Layout, 3);

        loadIcon(icon21Image, icons.get(4).getPic());
        icon21Label.setText(icons.get(4).type_name);
        bindIconClick(icon21Layout, 4);

        loadIcon(icon22Image, icons.get(5).getPic());
        icon22Label.setText(icons.get(5).type_name);
        bindIconClick(icon22Layout, 5);

        loadIcon(icon23Image, icons.get(6).getPic());
        icon23Label.setText(icons.get(6).type_name);
        bindIconClick(icon23Layout, 6);

        loadIcon(icon24Image, icons.get(7).getPic());
        icon24Label.setText(icons.get(7).type_name);
        bindIconClick(icon24Layout, 7);

        // With fewer than 12 icons the third row is hidden. Its old labels and listeners stay in
        // place but cannot be seen.
        if (icons.size() > 11) {
            headLayout3.setVisibility(View.VISIBLE);
            loadIcon(icon31Image, icons.get(8).getPic());
            icon31Label.setText(icons.get(8).type_name);
            bindIconClick(icon31Layout, 8);

            loadIcon(icon32Image, icons.get(9).getPic());
            icon32Label.setText(icons.get(9).type_name);
            bindIconClick(icon32Layout, 9);

            loadIcon(icon33Image, icons.get(10).getPic());
            icon33Label.setText(icons.get(10).type_name);
            bindIconClick(icon33Layout, 10);

            loadIcon(icon34Image, icons.get(11).getPic());
            icon34Label.setText(icons.get(11).type_name);
            bindIconClick(icon34Layout, 11);
        } else {
            headLayout3.setVisibility(View.GONE);
        }

    }

    /**
     * Builds one centre-cropped ImageView per path and hands them all to the carousel, then starts
     * auto-scrolling. Each call builds a fresh set of views. For example, three paths give three
     * views, and tapping the second opens the image preview with the whole path list and the index
     * "1".
     */
    public void showCarousel(final ArrayList<String> paths) {
        ArrayList<View> items = new ArrayList<>();
        // The size is read once before the loop, so the list must not change while the views are
        // being built.
        for (int i = 0, ll = paths.size(); i < ll; ++i) {
            String path = paths.get(i);
            ImageView view = new ImageView(activity);
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            view.setBackgroundColor(Color.WHITE);
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // Unlike loadIcon, each path is passed through ApiRequests.resolveUrl before loading.
            d_2.a(activity).b(ApiRequests.resolveUrl(path)).a(ImageOptions.defaultOptions()).a(view);
            // The loop variable keeps changing, so each listener needs its own final copy to
            // remember which image it belongs to.
            final int index = i;
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The preview receives the original paths list, not the resolved URLs, and the
                    // position as a decimal string.
                    Navigator.openImagePreview(activity, new ListSetEntity(paths, null), "" + index);
                }
            });
            items.add(view);
        }

        // The views are set before auto-scroll starts, so scrolling runs over the new items rather
        // than the ones from any earlier call.
        carousel.setViews(items, new CarouselAdapter(items));
        carousel.startAutoScroll();
    }
}
