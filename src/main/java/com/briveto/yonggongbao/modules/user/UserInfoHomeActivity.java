/*
 * Shows the signed-in user's avatar, name and mobile from the cached user info and sends taps on
 * to related screens. fetchUserInfo asks SessionManager to reload the user, and on success
 * fillUserInfo copies the cached UserInfoEntity from PreferenceStore into the views. That reload
 * runs at start, on pull-to-refresh, after an avatar upload and 500 ms after each onResume. A new
 * avatar goes from onCropped to saveAndUploadAvatar, which writes the bitmap to "filedata.png",
 * and then uploadAvatar posts that file. The same screen also handles logout, the mobile change
 * and the bank-card entry.
 */
package com.briveto.yonggongbao.modules.user;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.b.a.d_2;
import com.briveto.yonggongbao.HttpRequestManager;
import com.briveto.yonggongbao.R;
import com.briveto.yonggongbao.SessionManager;
import com.briveto.yonggongbao.ShareLoginManager;
import com.briveto.yonggongbao.base.BaseActivity;
import com.briveto.yonggongbao.entity.Base;
import com.briveto.yonggongbao.entity.UserInfoEntity;
import com.briveto.yonggongbao.interfaces.NormalBooleanInterface;
import com.briveto.yonggongbao.interfaces.NormalStringInterface;
import com.briveto.yonggongbao.modules.account.LoginActivity;
import com.briveto.yonggongbao.modules.independent.ApiRequests;
import com.briveto.yonggongbao.store.AppConstants;
import com.briveto.yonggongbao.store.PreferenceStore;
import com.briveto.yonggongbao.utils.DialogHelper;
import com.briveto.yonggongbao.utils.DialogUtils3;
import com.briveto.yonggongbao.utils.GsonUtils;
import com.briveto.yonggongbao.utils.ImageOptions;
import com.briveto.yonggongbao.utils.MiscUtils;
import com.briveto.yonggongbao.utils.Navigator;
import com.briveto.yonggongbao.utils.PhotoUtils;
import com.briveto.yonggongbao.utils.TimeTrace;
import com.briveto.yonggongbao.views.TitleBar;

import java.io.File;
import java.net.URI;

/**
 * The layout comes from the ContentView annotation rather than setContentView. refreshLayout and
 * the bank-card views are assigned only through ViewInject, never by findViewById here.
 */
@org.xutils.view.annotation.ContentView(R.layout.layout_userinfo_home)
public class UserInfoHomeActivity extends BaseActivity implements com.jeanboy.cropview.cropper.a_2 {

    TitleBar titleBar;

    ImageView avatarView;
    TextView nicknameView;
    TextView signatureView;
    TextView industryView;
    TextView mobileView;

    /**
     * Copies of the shown values, kept so the mobile tap can pass the current number on.
     */
    String nickname;
    String mobile;
    /**
     * Assigned only in onCropped. A null value means no bitmap came from the cropped file.
     */
    Bitmap avatarBitmap;

    @org.xutils.view.annotation.ViewInject(R.id.layout_swiperefreshlayout)
    private SwipeRefreshLayout refreshLayout;

    @org.xutils.view.annotation.ViewInject(R.id.layout_user_change_info_yhk_view)
    private View bankCardView;

    @org.xutils.view.annotation.ViewInject(R.id.layout_user_change_info_yhk_layout)
    private LinearLayout bankCardLayout;

    private void initTitle() {
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle("用户信息");
    }

    private void showNoInterface(String gender) {
        toast("没有接口!");
    }

    private void bindViews() {
        avatarView = (ImageView) findViewById(R.id.layout_user_change_info_touxiang_pic);
        nicknameView = (TextView) findViewById(R.id.layout_user_change_info_nickname_tv);
        mobileView = (TextView) findViewById(R.id.layout_user_change_info_mobile_tv);
        industryView = (TextView) findViewById(R.id.layout_user_change_info_sshy_tv);
        signatureView = (TextView) findViewById(R.id.layout_user_change_info_gxqm_tv);
    }

    private void initRefresh() {

        refreshLayout.setProgressBackgroundColorSchemeResource(android.R.color.white);
        refreshLayout.setColorSchemeResources(R.color.colorAccent, R.color.colorPrimary, R.color.colorPrimaryDark);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Posting with zero delay runs the fetch on a later pass of the main loop rather
                // than inside the refresh callback.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        fetchUserInfo();
                    }
                }, 0L);
            }
        });

        // The first fetch starts here. firstLoad is set to false right after, and onCreate
        // finishes before onResume first runs.
        fetchUserInfo();
        firstLoad = false;

    }

    private void fillUserInfo() {

        // Reads the entity that SessionManager's reload has just stored.
        UserInfoEntity entity = PreferenceStore.getInstance().getUserInfo();

        d_2.a(getActivity()).b(ApiRequests.resolveUrl(entity.pic)).a(ImageOptions.avatarOptions()).a(avatarView);

        nicknameView.setText(entity.username);
        nickname = entity.username;

        mobileView.setText(entity.tel);
        mobile = entity.tel;

    }

    private void uploadAvatar() {

        // Uses the same file name that saveAndUploadAvatar writes, so the upload picks up the
        // bitmap just saved.
        File targetFile = PhotoUtils.getPicFileWithName("filedata.png");
        // Logs the size in kB, so 51200 bytes prints as 50.0.
        Log.e(AppConstants.TAG, targetFile.length() / (double) 1024 + "kB  :  " + targetFile.toString());

        // Closes any open dialog before posting, and no loading dialog is shown for the upload
        // itself.
        DialogHelper.dismissDialogs();
        HttpRequestManager.getInstance().post(
                ApiRequests.editUserAvatar(targetFile),
                new NormalStringInterface() {
                    @Override
                    public void click(String responseString) {

                        Base resp = GsonUtils.createGson().fromJson(responseString, Base.class);

                        if (resp.success()) {

                            toast("头像修改成功！");
                            // A successful upload reloads the profile so the new avatar shows.
                            fetchUserInfo();

                        } else {

                            toast(resp.info);

                        }

                    }
                }
        );

    }

    private void fetchUserInfo() {

        // Views are filled only on success, but the refresh spinner is stopped in both cases so a
        // failed reload does not leave it spinning.
        SessionManager.getInstance().loadUserInfo(true, new NormalBooleanInterface() {
            @Override
            public void click(boolean isSuccess) {

                if (isSuccess) {
                    fillUserInfo();
                }

                refreshLayout.setRefreshing(false);

            }
        });

    }

    private void saveAndUploadAvatar() {
        // A null bitmap stops here, so nothing is saved or uploaded.
        if (avatarBitmap == null) {
            toast("无法加载图片");
        } else {
            PhotoUtils.saveBitmapToDir(avatarBitmap, "filedata.png");
            uploadAvatar();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        com.jeanboy.cropview.cropper.b_2.a().a(this);
        initTitle();
        bindViews();
        initRefresh();
    }

    public void UserChangeInfoClick(View v) {

        switch (v.getId()) {

            case R.id.layout_mine_settings_logout:
                // The logout dialog is offered only while SessionManager reports a logged-in user.
                if (!SessionManager.getInstance().isLoggedIn()) {
                    toast("你还没有登录!");
                } else {
                    DialogHelper.showCustomDialog(getThisActivity(), "确定退出登录吗?", "退出", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            DialogHelper.showLoading(getThisActivity());
                            SessionManager.getInstance().logout(new NormalBooleanInterface() {
                                @Override
                                public void click(boolean isSuccess) {
                                    DialogHelper.dismissDialogs();
                                    if (isSuccess) {
                                        // On success the third-party login is cleared, the login
                                        // screen opens and this screen finishes. On failure only
                                        // the loading dialog closes.
                                        ShareLoginManager.getInstance().logoutPlatform(getThisActivity());
                                        startActivity(new Intent(getThisActivity(), LoginActivity.class));
                                        getThisActivity().finish();
                                    }
                                }
                            });
                        }
                    }, "点错了", null, true);
                }

                break;

            case R.id.layout_user_change_info_mobile_layout:
                Navigator.openChangeMobile(this, mobile);
                break;

            case R.id.layout_user_change_info_sexy_layout:
                DialogUtils3.showListDialog(this, "选择性别", new String[]{"男", "女"}, new NormalStringInterface() {
                    @Override
                    public void click(String responseString) {
                        showNoInterface("男".equals(responseString) ? "1" : "2");
                    }
                });
                break;

            case R.id.layout_user_change_info_touxiang_layout:
                PhotoUtils.checkPermissionAndChoose(this, true);
                break;

            case R.id.layout_user_change_info_yhk_layout:
                Log.e("devtag", "is _ shop : " + PreferenceStore.getInstance().getUserInfo().is_shop);
                // Only the exact string "0" routes to registration. Any other value, including
                // null, opens JiedanInfoActivity.
                if ("0".equals(PreferenceStore.getInstance().getUserInfo().is_shop)) {
                    MiscUtils.showShortToast("请先入驻");
                    RuzhuActicity.start2(getThisActivity());
                } else {
                    startActivity(new Intent(this, JiedanInfoActivity.class));
                }
                break;

            default:

                break;

        }

    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public com.jeanboy.cropview.cropper.c_2 getParams_2() {
        return new com.jeanboy.cropview.cropper.c_2(-1, -1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Request 101 closes this screen, and every other result goes to the cropper.
        if (requestCode == 101 && resultCode == RESULT_OK) {

            Log.e(AppConstants.TAG, "got data and UserInfoHomeActivity has finished");

            finish();

        } else {

            com.jeanboy.cropview.cropper.b_2.a().a(requestCode, resultCode, data);

        }

    }

    @Override
    public void onCropCancel() {
        Log.d("=====onCropCancel====", "======裁切取消=====");
    }

    @Override
    public void onCropFailed(String error) {
        toast("裁剪失败!  " + error);
        Log.d("=====onCropFailed===", "=======裁切失败======" + error);
    }

    @Override
    public void onCropped(Uri uri) {

        try {
            // Turning the Uri string into a java.net.URI and then a File works only for file:
            // URIs. Any other scheme makes the File constructor throw, which lands in the catch.
            File file = new File(new URI(uri.toString()));
            avatarBitmap = new a.a.a.b_2(this).b(file);
            saveAndUploadAvatar();
        } catch (Exception e) {
            e.printStackTrace();
            TimeTrace.logError("onCropped 裁剪成功 但是 getBitmap 失败了");
            toast("数据错误，请向客服或管理员联系!");
        }

        // Logged after the try whatever the outcome, so this line does not mean the upload worked.
        Log.d("=====onCropped======", "======裁切成功=======" + uri);

    }

    boolean firstLoad = true;

    @Override
    protected void onResume() {
        super.onResume();
        // Checks mobileView so the views are bound first. The delayed re-fetch then shows changes
        // made on screens opened from here, such as a new mobile number.
        if (mobileView != null && !firstLoad) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    fetchUserInfo();
                }
            }, 500L);
        }
    }

}
