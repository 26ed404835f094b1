// Stand-in for Umeng share's com.umeng.socialize.UMShareAPI, a sign-in and share host that is not
// rebuilt here: it reports every client as not installed, so no client is ever started and there is
// no result for it to take.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.utils.ContextUtil;

public class UMShareAPI {

    private static UMShareAPI instance;

    private UMShareAPI() {
    }

    public static UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        ContextUtil.setContext(context);
        return instance;
    }

    /** No client is installed here. */
    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        return false;
    }

    /** No client is installed to sign in with: the authorisation fails at once. */
    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        listener.onError(platform, 0, new IllegalStateException("client not installed"));
    }

    /** No authorisation is ever kept here, so there is nothing to delete. */
    public void deleteOauth(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        listener.onComplete(platform, 1, java.util.Collections.<String, String>emptyMap());
    }

    /** No client is ever started, so no result belongs to it; nothing to do. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
