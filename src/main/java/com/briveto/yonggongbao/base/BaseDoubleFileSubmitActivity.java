/*
 * Keeps an editable image grid that mixes pictures already on the server with newly cropped local
 * pictures, and tracks both kinds of change until a subclass submits them. A subclass assigns
 * gridView and then calls initPicList. initPicList appends a placeholder entry to list_data,
 * builds the network URL list and wires the adapter. A cropped image arrives in onCropped, is
 * saved as a PNG by setPicToView and inserted before the placeholder by AddUpdateData. Deletes
 * record server ids in list_delete or drop files from list_add, and the getters expose those
 * pending changes.
 */
package com.briveto.yonggongbao.base;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.GridView;
import android.widget.Toast;

import com.jeanboy.cropview.cropper.a_2;
import com.jeanboy.cropview.cropper.b_2;
import com.jeanboy.cropview.cropper.c_2;
import com.briveto.yonggongbao.App;
import com.briveto.yonggongbao.entity.ImgEntity;
import com.briveto.yonggongbao.entity.ListSetEntity;
import com.briveto.yonggongbao.interfaces.ItemClickCallBack;
import com.briveto.yonggongbao.modules.independent.ExamineGridAdapter;
import com.briveto.yonggongbao.utils.DialogHelper;
import com.briveto.yonggongbao.utils.MiscUtils;
import com.briveto.yonggongbao.utils.Navigator;
import com.briveto.yonggongbao.utils.PhotoUtils;
import com.briveto.yonggongbao.utils.TimeTrace;

import java.io.File;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class BaseDoubleFileSubmitActivity extends BaseActivity implements a_2 {

    protected GridView gridView;
    private ExamineGridAdapter adapter;
    /**
     * The adapter's backing list. After initPicList its last element is always the placeholder, so
     * new pictures are inserted at size() - 1.
     */
    private ArrayList<ImgEntity> list_data; //网络名称，网络图片链接，本地图片路径

    /**
     * Server picture ids the user removed; getDeleteFileParams joins them into a comma-separated
     * string.
     */
    private ArrayList<String> list_delete = new ArrayList<>(); //删除网络图片id数组
    private ArrayList<File> list_add = new ArrayList<>();//新添的图片file数组

    /**
     * Together with list_pics_local this forms the preview list, with network URLs placed first.
     */
    private ArrayList<String> list_pics_network = new ArrayList<>();//数组：从网络过来的图片  用于缩放

    /**
     * Never edited directly: initLocalPicList rebuilds it from list_add after every add or delete.
     */
    private ArrayList<String> list_pics_local = new ArrayList<>();//数组：本地新添加的图片  用于缩放

    /**
     * Read by getParams_2 each time it is called, so a subclass can change it before cropping
     * starts.
     */
    protected boolean needCrop = true;  //是否需要裁剪


    public BaseDoubleFileSubmitActivity() {
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    /**
     * Requires initPicList to have run first, otherwise list_data and adapter are null.
     */
    private void AddUpdateData(String id, File file) {
        list_add.add(file);

        // Inserting at size() - 1 keeps the placeholder last. For example, [net1, placeholder] has
        // size 2, so the new entry goes to index 1, giving [net1, new, placeholder].
        list_data.add(list_data.size() - 1, new ImgEntity(id, file.toString()));
        Log.i("Data", list_data.toString());
        adapter.setData(list_data);

        // Rebuilds the local path list so a preview opened next includes the new file.
        initLocalPicList();

    }


    /**
     * Order is network URLs then local paths. For example, two URLs and one local file give three
     * entries with the file at index 2.
     */
    private ArrayList<String> getAllPicUrl() {
        ArrayList<String> list = new ArrayList<String>();
        //网络图片urls
        for (String u : list_pics_network) {
            list.add(u);
        }

        //本地图片Files
        for (String u : list_pics_local) {
            list.add(u);
        }

        return list;
    }

    private void initViews() {
        adapter = new ExamineGridAdapter(this);
        adapter.setClickCallback(new ItemClickCallBack() {
            @Override
            public void clickCallBack(int position, int action, String id, boolean iz_network_data) {
                //0 添加  1 删除  2 查看大图
                if (action == 0) {
                    // Action 0 (the add cell) starts picture choice. The result comes back to this
                    // activity through onActivityResult and onCropped.
                    PhotoUtils.checkPermissionAndChoose(BaseDoubleFileSubmitActivity.this, true);
                } else if (action == 1) {
                    DialogHelper.showCustomDialog(getActivity(), "确定删除该图片吗?", "删除", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A server picture's id is queued for deletion and its URL leaves the
                            // preview list. A local picture is removed from list_add by an equal
                            // File, and File equality compares paths.
                            if (iz_network_data) {
                                list_delete.add(id);
                                list_pics_network.remove(list_data.get(position).url);
                            } else {
                                list_add.remove(new File(list_data.get(position).url));
                            }
                            // Removed only after its url has been read at this position, because
                            // removal shifts every later entry down by one.
                            list_data.remove(position);
                            adapter.notifyDataSetChanged();

                            initLocalPicList();
                        }
                    }, "点错了", null, false);
                } else if (action == 2) {
                    // The preview receives the combined URL list and the tapped grid position as a
                    // string.
                    ListSetEntity setEntity = new ListSetEntity(getAllPicUrl());
                    Navigator.openImagePreview(BaseDoubleFileSubmitActivity.this, setEntity, String.valueOf(position));
                }
            }

        });

        // gridView must be assigned by the subclass before initPicList runs, or this call fails.
        gridView.setAdapter(adapter);
    }


    /**
     * Written by onCropped and consumed by setPicToView.
     */
    Bitmap photo;
    String fileRandomName = "";

    /**
     * 保存方法
     */
    private void setPicToView() {
        // A null bitmap ends here with a toast, and nothing is added to the grid.
        if (null == photo) {
            MiscUtils.showShortToast("无法加载图片");
            return;
        }
        // The current millisecond is used so that successive crops get distinct file names.
        fileRandomName = "picreal" + System.currentTimeMillis() + "pic.png";
        PhotoUtils.saveBitmapToDir(photo, fileRandomName);

        AddUpdateData("-2", PhotoUtils.getPicFileWithName(fileRandomName));
    }


    /**
     * Keeps only the non-null files of list_add, as path strings.
     */
    protected void initLocalPicList() {
        list_pics_local = new ArrayList<>();
        for (File file : list_add) {
            if (file != null) {
                list_pics_local.add(file.toString());
            }
        }
    }
    /**
     * Runs from initPicList before any local picture has been added, so every non-empty url at
     * that point comes from the server data.
     */
    protected void initNetworkPicList() {
        list_pics_network = new ArrayList<>();
        for (ImgEntity img : list_data) {
            if (!TextUtils.isEmpty(img.url)) {
                list_pics_network.add(img.url);
                Log.i("picShow", "original:  " + img.url);
            }
        }
    }

    /**
     * A null or empty argument is replaced by a new list. Any other list is used as is and
     * receives the placeholder entry.
     */
    protected void initPicList(ArrayList<ImgEntity> list) {
        // Drops pending additions and deletions before the new data is shown.
        resetLists();

        list_data = list;
        if (list_data == null || list_data.size() == 0) {
            list_data = new ArrayList<ImgEntity>();
        }
        //添加最后一项
        list_data.add(ImgEntity.createNullEntity());
        initNetworkPicList();
        initViews();
        adapter.setData(list_data);
    }

    /**
     * 重置两个数组
     */
    protected void resetLists() {
        // list_pics_network is left alone here because initNetworkPicList rebuilds it right after.
        list_add = new ArrayList<File>();
        list_delete = new ArrayList<String>();
        list_pics_local = new ArrayList<String>();
    }


    /**
     * Counts only pending additions; queued deletions do not make this true.
     */
    protected boolean checkHasNoSubmit() {
        return list_add.size() > 0;
    }

    /**
     * For example, ids ["12", "15"] give "12,15" with no trailing comma, and an empty queue gives
     * "".
     */
    protected String getDeleteFileParams() {
        if (list_delete.size() == 0) {
            Log.i("Data", list_delete.size() + "   :list_delete size");
            return "";
        }
        String device_ids = "";
        Map<String, File> fileMap = new HashMap<String, File>();
        // A comma follows every id except the last one.
        for (int i = 0; i < list_delete.size(); i++) {
            device_ids += list_delete.get(i);
            if (i != list_delete.size() - 1) {
                device_ids += ",";
            }
        }
        return device_ids + "";
    }

    /**
     * 获新建的图片数据
     *
     */
    protected ArrayList<File> getListAdd() {
        // Returns the live list, so changes made by the caller alter what counts as pending.
        return list_add;
    }

    /**
     * 获新建的图片数据副本
     *
     */
    protected ArrayList<File> getAllAddList() {
        // A new list holding the same File objects, so the caller can change it without touching
        // list_add.
        ArrayList<File> toReturn = new ArrayList<>();
        toReturn.addAll(list_add);
        return toReturn;
    }

    /**
     * The Android Uri is turned into a java.net.URI because File needs one. A Uri that is not an
     * absolute file URI makes File throw, and that lands in the catch below.
     */
    @Override
    public void onCropped(Uri uri) {
        File cropFile = null;
        try {
            URI uri2 = new URI(uri.toString());
            cropFile = new File(uri2);

            // If reading the cropped file fails, nothing is added to the grid and the error is
            // logged and shown to the user.
            photo = new a.a.a.b_2(this).b(cropFile);
            setPicToView();
        } catch (Exception e) {
            e.printStackTrace();

            TimeTrace.logVerbose("onCropped 裁剪成功 但是 getBitmap 失败了");
            MiscUtils.showShortToast("图片读取失败");
            return;
        }


        // Reached only when decoding and saving did not throw.
        Log.d("=====onCropped======", "======裁切成功=======" + uri);
    }

    /**
     * The crop failure message is shown to the user and also logged.
     */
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
        // Every activity result is passed on to b_2.a().a after the superclass has handled it.
        b_2.a().a(requestCode, resultCode, data);
    }


    @Override
    public void toast(String msg) {
        // Uses the application context rather than this activity for the toast.
        Toast.makeText(App.getInstance().getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public AppCompatActivity getActivity() {
        return this;
    }

    @Override
    public c_2 getParams_2() {
        // Returns c_2(1, 1) while needCrop is true and c_2(0, 0) otherwise.
        if (needCrop) {
            //1 : 1 裁剪
            return new c_2(1, 1);
        } else {
            return new c_2(0, 0);
        }
    }
}
