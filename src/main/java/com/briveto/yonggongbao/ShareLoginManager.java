/*
 * Starts a WeChat or QQ authorisation through the Umeng share API. On success it hands the
 * returned profile to ThirdLoginActivity; a failure or cancel only shows a toast. logoutPlatform
 * clears both stored authorisations and ignores the outcome.
 */
package com.briveto.yonggongbao;

import android.app.Activity;
import android.content.Intent;

import com.briveto.yonggongbao.modules.account.ThirdLoginActivity;
import com.briveto.yonggongbao.utils.MiscUtils;
import com.briveto.yonggongbao.utils.Navigator;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

/**
 * Third-party sign-in through Umeng share. A successful authorisation opens ThirdLoginActivity with
 * the platform's name, avatar and open id, where the account is bound or logged in.
 */
public class ShareLoginManager {

    private static ShareLoginManager instance;

    public static synchronized ShareLoginManager getInstance() {
        if (instance == null) {
            instance = new ShareLoginManager();
        }
        return instance;
    }

    private ShareLoginManager() {
    }

    public boolean isPlatformInstalled(Activity activity, SHARE_MEDIA media) {
        // Lets callers check that the platform's client app is present before they offer its
        // login.
        return UMShareAPI.get(activity).isInstall(activity, media);
    }

    public void loginWeixin(Activity activity) {
        // The third argument is the platform tag that ThirdLoginActivity receives; this class only
        // ever sends weixin or qq.
        login(activity, SHARE_MEDIA.WEIXIN, "weixin");
    }

    public void loginQQ(Activity activity) {
        login(activity, SHARE_MEDIA.QQ, "qq");
    }

    private void login(final Activity activity, SHARE_MEDIA media, final String platform) {
        // getPlatformInfo both authorises and returns the user profile, which arrives in
        // onComplete.
        UMShareAPI.get(activity).getPlatformInfo(activity, media, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int action, Map<String, String> data) {
                // Reads the Umeng profile keys name, iconurl and uid, and a key missing from the
                // map gives a null extra. The new screen opens on top of the calling activity,
                // which stays open.
                Intent intent = new Intent(activity, ThirdLoginActivity.class);
                intent.putExtra(Navigator.EXTRA_NAME, data.get("name"));
                intent.putExtra(Navigator.EXTRA_AVATAR, data.get("iconurl"));
                intent.putExtra(Navigator.EXTRA_PLATFORM, platform);
                intent.putExtra(Navigator.EXTRA_OPEN_ID, data.get("uid"));
                activity.startActivity(intent);
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int action, Throwable throwable) {
                MiscUtils.showShortToast("授权失败");
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int action) {
                MiscUtils.showShortToast("授权已取消");
            }
        });
    }

    /**
     * Drops the WeChat and QQ authorisations, so the next third-party login asks again.
     */
    public void logoutPlatform(Activity activity) {
        // Both deletions share this listener, which does nothing, so any failure passes silently.
        UMAuthListener listener = new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int action, Map<String, String> data) {
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int action, Throwable throwable) {
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int action) {
            }
        };
        UMShareAPI.get(activity).deleteOauth(activity, SHARE_MEDIA.WEIXIN, listener);
        UMShareAPI.get(activity).deleteOauth(activity, SHARE_MEDIA.QQ, listener);
    }
}
