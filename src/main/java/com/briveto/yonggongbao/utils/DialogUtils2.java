package com.briveto.yonggongbao.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.briveto.yonggongbao.entity.VersionEntity;
import com.briveto.yonggongbao.modules.independent.ApiRequests;

/**
 * The version-update dialog.
 */
public class DialogUtils2 {

    /**
     * Shows the new version's name and notes and opens its download address (relative to the
     * server, like its other files). When the server flags the update as required (is_update "1")
     * the dialog cannot be put off.
     */
    public static void showUpdateDialog(final Activity activity, VersionEntity entity) {
        final VersionEntity version = entity.data;
        String content = "发现新版本" + (TextUtils.isEmpty(version.version_name_android) ? "" : " " + version.version_name_android)
                + (TextUtils.isEmpty(version.getVersionText()) ? "" : "\n" + version.getVersionText());
        View.OnClickListener update = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(ApiRequests.resolveUrl(version.update_url_android))));
            }
        };
        if (version.shouldUpdate()) {
            DialogHelper.showNonCancelableDialog(activity, content, "立即更新", update);
        } else {
            DialogHelper.showCustomDialog(activity, content, "立即更新", update, "以后再说", null, true);
        }
    }
}
