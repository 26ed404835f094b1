/*
 * Manages a photo grid on an activity. It tracks the network pictures passed in, the pictures the
 * user adds locally, and the network pictures the user removes. Set gridView first, then call
 * initPicList: it resets the tracking lists, appends a trailing placeholder entry and creates the
 * adapter. The click callback and setPicToView only work after that, since both use list_data and
 * adapter. Added files collect in list_add and removed network ids in list_delete. getListAdd or
 * getAllAddList and getFileParams hand these to the submit code.
 */
package com.briveto.yonggongbao.entity;

import android.graphics.Bitmap;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.widget.GridView;
import android.widget.Toast;

import com.briveto.yonggongbao.interfaces.ItemClickCallBack;
import com.briveto.yonggongbao.interfaces.NormalStringInterface;
import com.briveto.yonggongbao.modules.independent.ExamineGridAdapter;
import com.briveto.yonggongbao.utils.MiscUtils;
import com.briveto.yonggongbao.utils.Navigator;
import com.briveto.yonggongbao.utils.PhotoUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class BaseFileSubmitDao {
    private ArrayList<String> list_delete = new ArrayList<String>();//要撤销的 网络照片
    private ArrayList<File> list_add = new ArrayList<File>();//要增加的 本地照片
    private ArrayList<String> list_pics_network = new ArrayList<>();
    private ArrayList<String> list_pics_local = new ArrayList<>();
    public GridView gridView;
    private ArrayList<ImgEntity> list_data;
    private ExamineGridAdapter adapter;//显示列表的适配器
    /**
     * Each instance holds the activity passed to its constructor.
     */
    AppCompatActivity activity;
    Bitmap photo;
    /**
     * Echoed as text to normalStringInterface on every grid click, so a screen with several grids
     * can tell them apart. It stays -1 until initPicList sets it.
     */
    int index = -1;//当前图片框的标识，点击时回调出去
    String fileRandomName = "";
    NormalStringInterface normalStringInterface;

    public BaseFileSubmitDao(AppCompatActivity activity) {
        this.activity = activity;
    }

    public void setPostionInterface(NormalStringInterface normalStringInterface1) {
        normalStringInterface = normalStringInterface1;
    }


    private void AddUpdateData(String picId, File picFile) {
        list_add.add(picFile);
        ImgEntity imgEntityAdd = new ImgEntity(picId, picFile.toString());
        // Inserting at size - 1 keeps the placeholder entry last. New local pictures therefore sit
        // after the network ones and before the placeholder.
        list_data.add(list_data.size() - 1, imgEntityAdd);
        Log.i("Data", list_data.toString());
        adapter.setData(list_data);
        initLocalPicList();
    }


    private void initViews() {
        adapter = new ExamineGridAdapter(activity);
        adapter.setClickCallback(new ItemClickCallBack() {
            @Override
            public void clickCallBack(int postion, int isAdd, String picId, boolean isFromNetWork) {
                if (normalStringInterface != null) {
                    // The click callback fires before any action is taken, so the listener learns
                    // which grid was touched even for an unhandled isAdd value.
                    normalStringInterface.click("" + index);//标识当前哪个框框被点击了
                }
                // isAdd selects the action: 0 opens the photo chooser, 1 removes the entry at
                // postion, and 2 previews.
                if (isAdd == 0) {
                    PhotoUtils.checkPermissionAndChoose(activity, true);
                } else if (isAdd == 1) {//撤销。网络照片放进delete列表，本地照片也要删除
                    if (isFromNetWork) {//是网络照片
                        list_delete.add(picId);
                        list_pics_network.remove(list_data.get(postion).url);
                    } else {
                        // File.equals compares paths, so this removes the file whose path matches
                        // the entry's url string.
                        list_add.remove(new File(list_data.get(postion).url));
                    }
                    list_data.remove(postion);
                    adapter.notifyDataSetChanged();
                    // Rebuilding list_pics_local keeps the preview paths in step with list_add
                    // after the removal.
                    initLocalPicList();

                } else if (isAdd == 2) {//预览
                    ListSetEntity listSetEntity = new ListSetEntity(getAllPicUrl());
                    Navigator.openImagePreview(activity, listSetEntity, String.valueOf(postion));
                }
            }
        });
        gridView.setAdapter(adapter);
    }

    /**
     * 重置两个列表
     */
    public void resetLists() {
        // list_pics_network is not reset here; initPicList rebuilds it right after calling this.
        list_add = new ArrayList<File>();//要增加的本地照片
        list_delete = new ArrayList<String>();//要删除的网络照片
        list_pics_local = new ArrayList<>();
    }

    public void initPicList(int index, ArrayList<ImgEntity> listFromNetWork) {
        if (activity == null) {
            Toast.makeText(MiscUtils.getAppContext(), "activity 不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        if (gridView == null) {
            Toast.makeText(MiscUtils.getAppContext(), "gridView 不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        this.index = index;
        Log.e("zhuxu", "init pic list index is : " + index);
        resetLists();
        // The caller's list is used directly, so that list also receives the placeholder appended
        // below.
        list_data = listFromNetWork;
        if (list_data == null || list_data.size() == 0) {
            list_data = new ArrayList<>();
        }
        ImgEntity imgEntityFinalAdd = ImgEntity.createNullEntity();
        // The placeholder must stay the last entry, because AddUpdateData inserts new pictures
        // just before it.
        list_data.add(imgEntityFinalAdd);
        initNetworkPicList();
        initViews();
        adapter.setData(list_data);
    }

    /**
     * 初始化网络列表
     */
    private void initNetworkPicList() {
        list_pics_network = new ArrayList<>();
        for (ImgEntity entity : list_data) {
            // Entries with an empty url are left out of the preview list.
            if (!TextUtils.isEmpty(entity.url)) {
                list_pics_network.add(entity.url);
                Log.i("picShow", "original:  " + entity.url);
            }
        }
    }

    /**
     * 初始化本地列表
     */
    private void initLocalPicList() {
        list_pics_local = new ArrayList<>();
        for (File file : list_add) {
            if (file != null) {
                list_pics_local.add(file.toString());
            }
        }
    }


    /**
     * 获取所有的图片地址，本地和网络都有。预览用
     */
    public ArrayList<String> getAllPicUrl() {
        // Network urls come first, then local paths, which is the order they hold in list_data.
        // That lets the preview start at the clicked grid position, as long as every network entry
        // has a url.
        ArrayList<String> list_urls = new ArrayList<>();
        for (String innerR : list_pics_network) {
            list_urls.add(innerR);
        }
        for (String innerR : list_pics_local) {
            list_urls.add(innerR);
        }
        return list_urls;
    }


    public HashMap<String, String> getFileParams() {
        if (list_delete.size() == 0) {
            Log.i("Data", list_delete.size() + "" + "   :list_delete size");
        }
        int i = 0;

        HashMap<String, String> map = new HashMap<String, String>();
        for (String id : list_delete) {
            // Each removed network id gets its own indexed key; for example, ids "5" and "9" give
            // del_ids[0]=5 and del_ids[1]=9. An empty map means nothing was removed.
            map.put("del_ids[" + i + "]", id);
            i++;

        }
        Log.i("examine", map.size() + "");
        return map;

    }

    public void setPicToView(Bitmap bm) {
        photo = bm;
        if (photo == null) {
            MiscUtils.showShortToast("无法加载图片");
        } else {
            // The current time in milliseconds makes each saved file name differ from the earlier
            // ones.
            fileRandomName = "picreal" + System.currentTimeMillis() + "pic.png";
            PhotoUtils.saveBitmapToDir(photo, fileRandomName);
            File picReal = PhotoUtils.getPicFileWithName(fileRandomName);
            AddUpdateData("-2", picReal);
        }
    }


    public ArrayList<File> getAllAddList() {
        ArrayList<File> list_all = new ArrayList<>();
        // Returns a copy, so callers can change it without touching list_add. getListAdd instead
        // returns the live list.
        list_all.addAll(list_add);
        return list_all;
    }


    /**
     * 检查是否有没提交的图片
     */
    public boolean checkHasNoSubmit() {
        if (list_add.size() > 0) return true;
        return false;
    }


    public ArrayList<File> getListAdd() {
        return list_add;
    }
}
