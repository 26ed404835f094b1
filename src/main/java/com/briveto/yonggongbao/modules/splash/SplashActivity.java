/*
 * Runs the launch sequence: after a short delay it asks for six runtime permissions, re-checking
 * every 300 ms until all are granted, then checks network access, fetches article 101 and routes
 * the user. Routing goes to the guide screen on first launch and otherwise to MainActivity3. When
 * a session exists it refreshes user info first and logs out if that refresh fails. Clearing
 * isFirst in enterNextScreen makes onResume repeat the fetch and routing when this screen comes
 * back into view.
 */
package com.briveto.yonggongbao.modules.splash;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.jpush.android.api.JPushInterface;

import com.briveto.yonggongbao.App;
import com.briveto.yonggongbao.HttpRequestManager;
import com.briveto.yonggongbao.R;
import com.briveto.yonggongbao.SessionManager;
import com.briveto.yonggongbao.base.BaseFragmentActivity;
import com.briveto.yonggongbao.entity.InfoDetailEntity;
import com.briveto.yonggongbao.interfaces.NormalBooleanInterface;
import com.briveto.yonggongbao.interfaces.NormalStringInterface;
import com.briveto.yonggongbao.modules.independent.ApiRequests;
import org.xutils.http.RequestParams;
import com.briveto.yonggongbao.modules.main.MainActivity3;
import com.briveto.yonggongbao.store.PreferenceStore;
import com.briveto.yonggongbao.utils.DeviceUtils;
import com.briveto.yonggongbao.utils.DialogHelper;
import com.briveto.yonggongbao.utils.GsonUtils;
import com.briveto.yonggongbao.utils.PhotoUtils;

import java.util.ArrayList;
import java.util.Iterator;

public class SplashActivity extends BaseFragmentActivity {


    private RelativeLayout mainLayout;
    private ImageView mainImage;
    private ViewPager guidePager;
    private String pendingUrl;
    public static final int PERMISSION_REQUEST_CODE = 3000;
    ArrayList<String> permissions;
    /**
     * Delay in milliseconds for the first permission check and for each re-check.
     */
    private int permissionDelay = 300;

    private void checkAndRequestPermissions(ArrayList<String> permissions) {
        // Works on a copy so that the shared list keeps all six permissions for later polls.
        ArrayList<String> newPermissions = new ArrayList<>(permissions);
        Iterator<String> iterator = newPermissions.iterator();
        while (iterator.hasNext()) {
            String permission = iterator.next();
            if (ContextCompat.checkSelfPermission(SplashActivity.this, permission) == PackageManager.PERMISSION_GRANTED) {
                iterator.remove();
            }
        }
        // Startup continues only when nothing is missing. Otherwise the missing permissions are
        // requested again and the check is rescheduled, so polling stops only once all are granted
        // or the activity is destroyed.
        if (newPermissions.size() == 0) {
            checkNetworkAndStart();
        } else {
            ActivityCompat.requestPermissions(this, newPermissions.toArray(new String[0]), PERMISSION_REQUEST_CODE);
            handler.postDelayed(permissionRunnable, permissionDelay);
        }
    }

    /**
     * 加载编号为101的资讯详情
     */
    private void loadInfoDetail() {
        RequestParams url = ApiRequests.getArticleDetail("101");
        HttpRequestManager.getInstance().post(url, new NormalStringInterface() {
            @Override
            public void click(String s) {
                InfoDetailEntity entity = GsonUtils.createGson().fromJson(s, InfoDetailEntity.class);
                // Routing happens whether or not the request succeeded; the article data is saved
                // only on success.
                enterNextScreen();
                if (entity.success()) {
                    PreferenceStore.getInstance().saveFwtk(entity.data);
                }

            }
        });
    }

    private void enterNextScreen() {
        // From here on, onResume re-runs loadInfoDetail, for example when the user returns from
        // the guide screen.
        isFirst = false;
        if (PreferenceStore.getInstance().isFirstEnter()) {
            openGuideActivity();
            JPushInterface.deleteAlias(App.getInstance().getApplicationContext(), 1001);
        } else if (SessionManager.getInstance().isLoggedIn()) {
            SessionManager.getInstance().loadUserInfo(true, new NormalBooleanInterface() {
                @Override
                public void click(boolean isTrue) {

                    // A failed refresh of the stored session logs the user out, but the main
                    // screen opens either way.
                    if (!isTrue) {
                        SessionManager.getInstance().logout(null);
                    }
                    MainActivity3.start(SplashActivity.this);
                    SplashActivity.this.finish();
                }
            });
        } else {
            SessionManager.getInstance().logout(null);
            MainActivity3.start(SplashActivity.this);
            SplashActivity.this.finish();
        }

    }

    private void openGuideActivity() {
        SplashActivityAuto.start(this);
    }

    private ArrayList<Integer> getGuideImageIds() {
        ArrayList<Integer> imageIds = new ArrayList<Integer>();
        // Trace: 720x1280 skips this block and gets four images, and 1440x2560 logs a ratio of
        // 0.5625 and still gets four. The inner check holds only at exactly 2000 pixels high with
        // a width of at most 1080, so 1080x2000 returns an empty list.
        if (DeviceUtils.getScreenWidth(this) > 1080 || DeviceUtils.getScreenHeight(this) >= 2000) {
            if (DeviceUtils.getScreenWidth(this) <= 1080 && DeviceUtils.getScreenHeight(this) <= 2000) {
                return imageIds;
            }
            double rateDouble = DeviceUtils.getScreenWidth(this) * 1.0 / DeviceUtils.getScreenHeight(this);
            Log.e("zhuxu", rateDouble + " is 18:9 " + DeviceUtils.getScreenWidth(this) + " : " + DeviceUtils.getScreenHeight(this));
        }
        imageIds.add(R.mipmap.splash_1);
        imageIds.add(R.mipmap.splash_2);
        imageIds.add(R.mipmap.splash_3);
        imageIds.add(R.mipmap.splash_4);
        return imageIds;
    }

    private void initPermissionList() {
        permissions = new ArrayList<>();
        permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        permissions.add(Manifest.permission.READ_PHONE_STATE);
        permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
        permissions.add(Manifest.permission.CAMERA);
        //获取动态权限
        handler.postDelayed(permissionRunnable, permissionDelay);
    }

    private void initView() {
        mainLayout = (RelativeLayout) findViewById(R.id.splash_main_layout);
        mainImage = (ImageView) findViewById(R.id.splash_main_img);
    }

    public void checkNetworkAndStart() {
        if (!DeviceUtils.isNetworkAvailable(SplashActivity.this)) {
            // The dialog can't be dismissed, so without a network the only way forward is to exit
            // the app.
            DialogHelper.showNonCancelableDialog(SplashActivity.this, "当前无可用网络!请检查后再试!", "退出", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    App.getInstance().exitApp();
                    SplashActivity.this.finish();
                }
            });

        } else {
            PhotoUtils.clearPicDir();
            initData();
            loadInfoDetail();
        }
    }

    private void initData() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When an existing task is brought to the front, this new splash instance closes at once
        // instead of running startup again.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }
        setContentView(R.layout.splash_act);
        initView();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                initPermissionList();
            }
        }, permissionDelay);


    }

    /**
     * Created with the object, before onCreate posts the delayed start to it.
     */
    private Handler handler = new Handler();

    private Runnable permissionRunnable = new Runnable() {
        @Override
        public void run() {
            // Reads the permissions field when it runs, so initPermissionList must have filled it
            // first.
            checkAndRequestPermissions(permissions);
        }
    };

    @Override
    protected void onDestroy() {
        if (handler != null) {
            // Drops pending permission polls and the delayed start so that none of them run after
            // the activity is gone.
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!isFirst) {
            loadInfoDetail();
        }
    }


}
