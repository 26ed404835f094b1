/*
 * Logs in again in the background with the credentials saved in PreferenceStore while a loading
 * dialog is shown. If a user is saved, onCreate's autoLogin posts a login request. A successful
 * response saves the returned user, signs in to analytics, sets the push alias, clears
 * App.loginInProgress, dismisses dialogs and finishes. With no saved user or a failed login it
 * calls logout. The logout response handler clears the stored user, signs out of analytics and
 * push, and opens the login screen before finishing.
 */
package com.briveto.yonggongbao.modules.independent.autologin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.briveto.yonggongbao.App;
import com.briveto.yonggongbao.HttpRequestManager;
import com.briveto.yonggongbao.R;
import com.briveto.yonggongbao.store.AppConstants;
import com.briveto.yonggongbao.store.PreferenceStore;
import com.briveto.yonggongbao.base.BaseActivity;
import com.briveto.yonggongbao.entity.Base;
import com.briveto.yonggongbao.entity.UserInfoEntity;
import com.briveto.yonggongbao.interfaces.NormalStringInterface;
import com.briveto.yonggongbao.modules.independent.ApiRequests;
import com.briveto.yonggongbao.utils.DeviceUtils;
import com.briveto.yonggongbao.utils.DialogHelper;
import com.briveto.yonggongbao.utils.GsonUtils;
import com.umeng.analytics.MobclickAgent;

public class AutoLoginDialogActivity extends BaseActivity {

    /**
     * FLAG_ACTIVITY_NEW_TASK lets this be started from a non-Activity context.
     */
    public static void start(Context ctx) {
        Intent intent = new Intent(ctx, AutoLoginDialogActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ctx.startActivity(intent);
    }

    private void loginWithCredentials(final String username, final String password) {
        HttpRequestManager.getInstance().post(ApiRequests.userLogin(username, password),
                new NormalStringInterface() {
                    @Override
                    public void click(String res) {

                        // The response is parsed once as Base just to read the success flag, then
                        // again as UserInfoEntity for the user data.
                        if (GsonUtils.createGson().fromJson(res, Base.class).success()) {
                            // 还是登陆成功的情况
                            UserInfoEntity baseData = GsonUtils.createGson().fromJson(res, UserInfoEntity.class);
                            // The credentials that were sent are copied onto the saved user so the
                            // next autoLogin can send them again.
                            baseData.data.username = username;
                            baseData.data.pwd = password;

                            PreferenceStore.getInstance().saveUserInfo(baseData.data);

                            MobclickAgent.onProfileSignIn(baseData.data.uid);

                            bindJpushAlias(baseData.data.uid);
                            App.loginInProgress = false;
                            DialogHelper.dismissDialogs();
                            finish();
                        } else {
                            logout();
                        }

                    }
                });
    }

    private void autoLogin() {
        if(PreferenceStore.getInstance().getUserInfo() != null){
            loginWithCredentials(PreferenceStore.getInstance().getUserInfo().username,
                    PreferenceStore.getInstance().getUserInfo().pwd);

        } else {
            logout();
        }
    }

    public void logout() {
        Log.e(AppConstants.TAG, "logout----------------------------");
        HttpRequestManager.getInstance().post(ApiRequests.logout(), new NormalStringInterface() {
            @Override
            public void click(String res) {
                PreferenceStore.getInstance().clearUserInfo();
                MobclickAgent.onProfileSignOff();
                // 1001 is the same sequence number that bindJpushAlias passes to setAlias.
                JPushInterface.deleteAlias(App.getInstance().getApplicationContext(), 1001);
                toast("");
                Intent intent = new Intent("com.briveto.yonggongbao.login");
                // NEW_TASK is required because the application context starts this activity.
                // CLEAR_TOP removes activities stacked above an existing login screen.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                App.getInstance().getApplicationContext().startActivity(intent);
                finish();
            }

        });
    }

    public void bindJpushAlias(String uid) {
        // The alias is an MD5 of a fixed prefix plus the uid, so a given user always maps to the
        // same alias.
        String md5Alias = DeviceUtils.md5("zhugeliang*."+uid);
        Log.e("", "your jpush md5 is "+md5Alias);
        JPushInterface.setAlias(App.getInstance().getApplicationContext(), 1001, md5Alias);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_auto_login_dialog);
        DialogHelper.showLoading(this);
        autoLogin();
    }


}
