/*
 * Lets one activity host several image grids, each run by its own BaseFileSubmitDao held in
 * list_dao. initNewOne binds a grid by view id, loads its original pictures and registers a
 * callback that stores the number it reports in index_now. When a crop arrives, the decoded bitmap
 * goes to the dao at index_now. That callback must therefore fire before the crop result comes in.
 */
package com.briveto.yonggongbao.base;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.GridView;

import com.jeanboy.cropview.cropper.a_2;
import com.jeanboy.cropview.cropper.b_2;
import com.jeanboy.cropview.cropper.c_2;
import com.briveto.yonggongbao.entity.BaseFileSubmitDao;
import com.briveto.yonggongbao.entity.ImgEntity;
import com.briveto.yonggongbao.interfaces.NormalStringInterface;
import com.briveto.yonggongbao.utils.MiscUtils;
import com.briveto.yonggongbao.utils.TimeTrace;

import java.io.File;
import java.net.URI;
import java.util.ArrayList;

public class BaseDoublePartFileSubmitActivity extends BaseActivity implements a_2 {

    public BaseDoublePartFileSubmitActivity() {
    }


    /**
     * Filled in the order of initNewOne calls; index_now is an index into this list.
     */
    public ArrayList<BaseFileSubmitDao> list_dao = new ArrayList<>();

    @Override
    public Activity getActivity() {
        return this;
    }

    /**
     * Read by getParams_2: true gives c_2(-2, -2) and false gives c_2(0, 0).
     */
    public boolean needCrop = true;
    @Override
    public c_2 getParams_2() {
        if (needCrop) {
            return new c_2(-2, -2);
        } else {
            return new c_2(0, 0);
        }
    }

    /**
     * 初始化一个新的类似的选择控件
     * @param activity
     * @param item_type
     * @param id  GridView 的 id
     * @param list_original 原图列表
     */
    public void initNewOne(AppCompatActivity activity, int item_type, int id, ArrayList<ImgEntity> list_original){
        // The dao is built with the activity that was passed in, but the grid is looked up in this
        // activity's views.
        BaseFileSubmitDao utils = new BaseFileSubmitDao(activity);
        utils.gridView = (GridView) findViewById(id);
        utils.setPostionInterface(new NormalStringInterface() {
            @Override
            public void click(String s) {
                // A non-numeric string throws NumberFormatException here, and nothing in this
                // method catches it.
                index_now = Integer.parseInt(s);
                Log.e("SubmitDebug","call back index is : " + index_now);
            }
        });
        // Runs only after the grid and the callback are set, so the dao has both when it loads.
        utils.initPicList(item_type, list_original);
        list_dao.add(utils);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Stays -1 until a grid reports its position. A crop arriving before that fails in
     * list_dao.get, and that failure is caught, logged and shown to the user.
     */
    int index_now = -1;
    /**
     * Decoded from the crop file, then handed to the selected dao.
     */
    Bitmap photo;
    @Override
    public void onCropped(Uri uri) {
        File cropFile = null;
        try {
            URI uri2 = new URI(uri.toString());
            cropFile = new File(uri2);

            photo = new a.a.a.b_2(this).b(cropFile);

            Log.e("SubmitDebug","onCropped index is : " + index_now);
            // index_now keeps the last reported value, so later crops keep going to the same grid
            // until another one reports. An index outside list_dao throws and is caught below.
            list_dao.get(index_now).setPicToView(photo);
        } catch (Exception e) {
            e.printStackTrace();

            TimeTrace.logVerbose("onCropped 裁剪成功 但是 getBitmap 失败了");
            MiscUtils.showShortToast("图片读取失败");
            return;
        }


        Log.d("=====onCropped======", "======裁切成功=======" + uri);
    }

    @Override
    public void onCropFailed(String message) {
        MiscUtils.showShortToast("裁剪失败!  " + message);
        Log.d("=====onCropFailed===", "=======裁切失败======" + message);
    }

    @Override
    public void onCropCancel() {
        Log.d("=====onCropCancel====", "======裁切取消=====");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each activity result is forwarded to b_2.a().a after the superclass has handled it.
        b_2.a().a(requestCode, resultCode, data);
    }
}
