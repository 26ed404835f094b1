/*
 * Lets the user pick one image through the cropview classes and hands it to getPicData as a
 * Bitmap. The activity implements a_2, forwards every onActivityResult to b_2.a(), and gets the
 * outcome through onCropped, onCropFailed or onCropCancel. onCropped turns the returned URI into a
 * File, loads it into photo and passes it on through setPicToView.
 */
package com.briveto.yonggongbao.base;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.annotation.Nullable;
import android.util.Log;

import com.jeanboy.cropview.cropper.a_2;
import com.jeanboy.cropview.cropper.b_2;
import com.jeanboy.cropview.cropper.c_2;
import com.briveto.yonggongbao.utils.MiscUtils;
import com.briveto.yonggongbao.utils.TimeTrace;

import java.io.File;
import java.net.URI;

public class BaseSingleFileSubmitActivity extends BaseActivity implements a_2 {

    Bitmap photo;
    /**
     * Subclasses clear this flag to make getParams_2 return c_2(0, 0) instead of c_2(1, 1).
     */
    protected boolean needCrop = true;

    /**
     * Empty hook for subclasses; it is only ever called with a non-null bitmap.
     */
    protected void getPicData(Bitmap myBitmap) {
    }

    private void setPicToView() {
        if (photo == null) {
            MiscUtils.showShortToast("无法加载图片");
            return;
        }
        getPicData(photo);
    }


    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public c_2 getParams_2() {
        return needCrop ? new c_2(1, 1) : new c_2(0, 0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded, whatever its request code, after the base handling.
        b_2.a().a(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState, @Nullable PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);
    }

    @Override
    public void onCropCancel() {
        Log.d("=====onCropCancel====", "======裁切取消=====");
    }

    @Override
    public void onCropFailed(String message) {
        MiscUtils.showShortToast("裁剪失败!  " + message);
        Log.d("=====onCropFailed===", "=======裁切失败======" + message);
    }

    @Override
    public void onCropped(Uri uri) {
        try {
            // new File(URI) accepts only an absolute file: URI, so any other scheme throws and
            // lands in the catch below.
            File file = new File(new URI(uri.toString()));
            a.a.a.b_2 bitmapLoader = new a.a.a.b_2(this);
            photo = bitmapLoader.b(file);
            setPicToView();
        } catch (Exception e) {
            e.printStackTrace();
            TimeTrace.logNotice("onCropped 裁剪成功 但是 getBitmap 失败了");
            MiscUtils.showShortToast("数据错误，请向客服或管理员联系!");
        }
        // Logged on both the success and the failure paths.
        Log.d("=====onCropped======", "======裁切成功=======" + uri);

    }
}
