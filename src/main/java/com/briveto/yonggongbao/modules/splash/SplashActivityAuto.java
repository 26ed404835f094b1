/*
 * Shows the first-launch guide as two stacked BGABanner views, a background set and a foreground
 * set of four images each. Tapping the foreground's enter or skip view records that the guide has
 * been seen, hands off to SessionManager.enterMain, opens MainActivity3 and closes this screen, so
 * later launches no longer route here.
 */
package com.briveto.yonggongbao.modules.splash;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import cn.bingoogolapple.bgabanner.BGABanner;
import cn.bingoogolapple.bgabanner.BGALocalImageSize;

import com.briveto.yonggongbao.R;
import com.briveto.yonggongbao.SessionManager;
import com.briveto.yonggongbao.base.BaseActivity;
import com.briveto.yonggongbao.modules.main.MainActivity3;
import com.briveto.yonggongbao.store.PreferenceStore;

public class SplashActivityAuto extends BaseActivity {
    private BGABanner foregroundBanner;
    private BGABanner backgroundBanner;

    private static final String TAG = "SplashActivityAuto";

    private void initView() {
        // The layout is set here, so the views must be looked up before onCreate attaches the
        // listener and the images.
        setContentView(R.layout.layout_splash_auto);
        backgroundBanner = (BGABanner) findViewById(R.id.banner_guide_background);
        foregroundBanner = (BGABanner) findViewById(R.id.banner_guide_foreground);
    }


    public static void start(Activity activity) {
        Intent intent = new Intent(activity, SplashActivityAuto.class);
        activity.startActivity(intent);
    }

    private void initBannerListener() {
        foregroundBanner.setEnterSkipViewIdAndDelegate(R.id.btn_guide_enter, R.id.tv_guide_skip, new BGABanner.GuideDelegate() {
            @Override
            public void onClickEnterOrSkip() {
                // Clearing the first-enter flag before leaving stops SplashActivity from routing
                // here on the next start.
                PreferenceStore.getInstance().setNotFirstEnter();
                SessionManager.getInstance().enterMain(SplashActivityAuto.this);
                startActivity(new Intent(getThisActivity(), MainActivity3.class));
                SplashActivityAuto.this.finish();
            }


        });
    }

    private void initBannerImages() {
        // One size object is shared by both banners so their pages are scaled alike.
        BGALocalImageSize scale = new BGALocalImageSize(720, 1280, 320, 640);
        backgroundBanner.setData(scale, ImageView.ScaleType.FIT_CENTER, R.mipmap.splash_back_1, R.mipmap.splash_back_2, R.mipmap.splash_back_3, R.mipmap.splash_back_4);
        foregroundBanner.setData(scale, ImageView.ScaleType.FIT_CENTER, R.mipmap.splash_fore_1, R.mipmap.splash_fore_2,  R.mipmap.splash_fore_3, R.mipmap.splash_fore_4_2);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initBannerListener();
        initBannerImages();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reapplied on every resume, not only at creation.
        backgroundBanner.setBackgroundResource(android.R.color.white);
    }

}
