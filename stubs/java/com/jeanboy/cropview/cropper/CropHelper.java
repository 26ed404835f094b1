// Stand-in for lib-cropview's real-named picker helper com.jeanboy.cropview.cropper.CropHelper: it
// starts the camera or the gallery from the activity of the handler registered with b_2.a().a(...);
// the results come back through b_2.a().a(requestCode, resultCode, data).
package com.jeanboy.cropview.cropper;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.File;

public class CropHelper {

    private static CropHelper instance;

    private CropHelper() {
    }

    public static CropHelper getInstance() {
        if (instance == null) {
            instance = new CropHelper();
        }
        return instance;
    }

    /**
     * Starts the camera, which writes its shot to a file of the crop manager's when the app's
     * FileProvider covers that file, and else returns its small preview.
     */
    public void startCamera() {
        b_2 manager = b_2.a();
        a_2 handler = manager.handler;
        if (handler == null) {
            return;
        }
        Activity activity = handler.getActivity();
        File file = new File(b_2.outputDir(activity), "camera_" + System.currentTimeMillis() + ".jpg");
        manager.cameraFile = file;
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri output = providerUri(activity, file);
        if (output != null) {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
        start(handler, intent, b_2.REQUEST_CAMERA);
    }

    /**
     * Starts the gallery to pick a picture.
     */
    public void startGallery() {
        a_2 handler = b_2.a().handler;
        if (handler == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        start(handler, intent, b_2.REQUEST_GALLERY);
    }

    private static void start(a_2 handler, Intent intent, int requestCode) {
        try {
            handler.getActivity().startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            handler.onCropFailed("没有可用的应用");
        }
    }

    /**
     * A content Uri for the file from the app's FileProvider, or null when the app has none that
     * covers the file; the camera then returns only its small preview in the result.
     */
    private static Uri providerUri(Activity activity, File file) {
        try {
            PackageInfo info = activity.getPackageManager()
                    .getPackageInfo(activity.getPackageName(), PackageManager.GET_PROVIDERS);
            if (info.providers != null) {
                for (ProviderInfo provider : info.providers) {
                    if (FileProvider.class.getName().equals(provider.name)) {
                        return FileProvider.getUriForFile(activity, provider.authority.split(";")[0], file);
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // No package info: no provider.
        } catch (IllegalArgumentException e) {
            // The provider's paths don't cover the file.
        }
        return null;
    }
}
