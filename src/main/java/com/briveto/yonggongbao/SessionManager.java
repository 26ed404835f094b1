/*
 * Keeps the login session: it signs in with account and password, reloads the profile from the
 * server, logs out, and answers whether a user is signed in. The signed-in state lives only in the
 * user record that PreferenceStore persists, and isLoggedIn, the token getters and loadUserInfo
 * reread it on every call. Login and logout go through HttpRequestManager callbacks, then notify
 * the registered UserInfoCallback listeners and set or delete the JPush alias. It also shows
 * throttled login and merchant-registration dialogs and checks a pending WeChat payment held in
 * App.prepayId.
 */
package com.briveto.yonggongbao;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import cn.jpush.android.api.JPushInterface;

import com.briveto.yonggongbao.entity.Base;
import com.briveto.yonggongbao.entity.StackWxPayEntity;
import com.briveto.yonggongbao.entity.UserInfoEntity;
import com.briveto.yonggongbao.interfaces.NormalBooleanInterface;
import com.briveto.yonggongbao.interfaces.NormalStringInterface;
import com.briveto.yonggongbao.modules.account.LoginActivity;
import com.briveto.yonggongbao.modules.independent.ApiRequests;
import com.briveto.yonggongbao.modules.main.MainActivity3;
import com.briveto.yonggongbao.modules.main.WxPayCheckService;
import com.briveto.yonggongbao.modules.user.RuzhuActicity;
import com.briveto.yonggongbao.store.AppConstants;
import com.briveto.yonggongbao.store.PreferenceStore;
import com.briveto.yonggongbao.utils.DeviceUtils;
import com.briveto.yonggongbao.utils.DialogHelper;
import com.briveto.yonggongbao.utils.GsonUtils;
import com.briveto.yonggongbao.utils.MiscUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class SessionManager {

    /**
     * Shared instance, created on the first getInstance call.
     */
    static SessionManager instance = null;

    /**
     * Time in milliseconds when the login dialog was last shown; promptLogin compares against it
     * to suppress repeats within one second.
     */
    long lastLoginPromptTime = 0;
    long lastRegisterPromptTime = 0;

    public static SessionManager getInstance() {
        if (instance == null) instance = new SessionManager();
        return instance;
    }

    /**
     * Listener told after login attempts and logouts; onUserInfoChanged receives null, so
     * implementations read the current user from PreferenceStore themselves.
     */
    public interface UserInfoCallback {
        public void onUserInfoChanged(UserInfoEntity entity);
    }

    /**
     * Created lazily by addCallback and null until the first registration, which notifyCallbacks
     * tolerates.
     */
    private ArrayList<UserInfoCallback> callbacks;

    private void notifyCallbacks() {

        if (callbacks != null) {
            int size = callbacks.size();
            for (int i = 0; i < size; i++) {
                UserInfoCallback callback = callbacks.get(i);
                if (callback != null) callback.onUserInfoChanged(null);
            }
        }
    }

    private void initCallbacks() {
        callbacks = new ArrayList<>();
    }

    /**
     * When a user is stored, a forced profile reload runs first, and a failed reload triggers
     * logout, so the app opens with fresh data or signed out. In both branches MainActivity3
     * starts before the calling activity is finished.
     */
    public void enterMain(final Activity activity) {
        if (SessionManager.getInstance().isLoggedIn()) {
            loadUserInfo(true, new NormalBooleanInterface() {
                @Override
                public void click(boolean flag) {
                    if (!flag) {
                        // logout is asynchronous, so the main screen may open before the stored
                        // user is cleared.
                        SessionManager.this.logout(null);
                    }
                    MainActivity3.start(activity);
                    activity.finish();
                }
            });

        } else {
            MainActivity3.start(activity);
            activity.finish();
        }
    }


    /**
     * Shows at most one login dialog per second: after a prompt at t=0 ms, a call at t=500 is
     * ignored and one at t=1200 is shown. Open dialogs are dismissed first, and
     * App.loginFromPrompt is set whether or not the user chooses to log in.
     */
    public void promptLogin(final AppCompatActivity activity) {

        if (System.currentTimeMillis() - lastLoginPromptTime > 1000) {
            lastLoginPromptTime = System.currentTimeMillis();
            DialogHelper.dismissDialogs();
            App.loginFromPrompt = true;
            DialogHelper.showCustomDialog(activity, "当前未登录,登录后使用全部功能，是否登录？", "去登录", new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    activity.startActivity(new Intent(activity, LoginActivity.class));
                }
            }, "知道了", null, true);
        }

    }


    /**
     * Duplicates are not filtered, so a listener added twice is called twice.
     */
    public void addCallback(UserInfoCallback callback) {
        if (callbacks == null) initCallbacks();
        callbacks.add(callback);
    }

    /**
     * Not forced, so with a stored user and a non-null callback the answer comes from the cache
     * without a request.
     */
    public void refreshUserInfo(NormalBooleanInterface callback) {
        loadUserInfo(false, callback);
    }


    /**
     * Records the id with the current time in WxPayCheckService and asks the server whether the
     * transaction completed; the callback receives the string "true" or "false". The id is cleared
     * only on success, so a later call queries it again. With an empty id nothing is sent and the
     * callback is never invoked.
     */
    public void checkPendingPayment(final NormalStringInterface callback) {
        if (!TextUtils.isEmpty(App.prepayId)) {
            WxPayCheckService.addPendingEntity(new StackWxPayEntity(System.currentTimeMillis(), App.prepayId));
            Log.e("devlog1","transaction_id is not null");

            HttpRequestManager.getInstance().post(ApiRequests.queryWxpayTransaction(App.prepayId), new NormalStringInterface() {

                @Override
                public void click(String string) {
                    Base entity = GsonUtils.createGson().fromJson(string, Base.class);
                    if (callback != null) {
                        callback.click("" + entity.success());
                    }

                    if (entity.success()) {
                        App.prepayId = "";
                    }
                }
            });

        }else {
            Log.e("devlog1","transaction_id is null");
        }

    }

    /**
     * The alias is the md5 of the key followed by the uid, registered under sequence 1001, the
     * same sequence logoutWithMessage deletes.
     */
    public void setJpushAlias(String uid) {
        // the push alias is the salted md5 of the uid
        String key = "ALIAS_SALT_PLACEHOLDER";
        String alias = DeviceUtils.md5(key + uid);
        Log.e("devlog","your jpush md5 is " +alias);
        JPushInterface.setAlias(App.getInstance().getApplicationContext(), 1001, alias);
    }

    /**
     * On success the response is parsed again as UserInfoEntity and the entered username and
     * password are copied in before saving, because isLoggedIn treats a record with both non-empty
     * as signed in. On failure the server message is toasted and a logout request is sent. Either
     * way the callback gets the success flag and listeners are notified.
     */
    public void loginWithAccount(final String username, final String password, final NormalBooleanInterface callback) {

        HttpRequestManager.getInstance().post(ApiRequests.userLogin(username, password), new NormalStringInterface() {

            @Override
            public void click(String string) {
                Base entity = GsonUtils.createGson().fromJson(string, Base.class);
                if (entity.success()) {
                    UserInfoEntity userinfo = GsonUtils.createGson().fromJson(string, UserInfoEntity.class);
                    userinfo.data.username = username;
                    userinfo.data.pwd = password;
                    PreferenceStore.getInstance().saveUserInfo(userinfo.data);
                    MobclickAgent.onProfileSignIn(userinfo.data.uid);
                    setJpushAlias(userinfo.data.uid);

                } else {
                    MiscUtils.showShortToast(entity.info + "");
                    logout(null);
                }

                if (callback != null) {
                    callback.click(entity.success());
                }
                notifyCallbacks();

            }

        });

    }

    public void loadUserInfo(boolean force, final NormalBooleanInterface callback) {

        UserInfoEntity cached = PreferenceStore.getInstance().getUserInfo();

        // All four conditions are needed; with a null callback a signed-in user is refetched even
        // when force is false.
        if (!force && isLoggedIn() && cached != null && callback != null) {
            callback.click(true);
            return;
        }

        if (isLoggedIn()) {
            final UserInfoEntity current = PreferenceStore.getInstance().getUserInfo();
            HttpRequestManager.getInstance().post(ApiRequests.getUserIndex(current.uid), new NormalStringInterface() {
                @Override
                public void click(String string) {
                    UserInfoEntity userinfo = GsonUtils.createGson().fromJson(string, UserInfoEntity.class);
                    // An unparseable body or a missing data object reports false and leaves the
                    // stored record unchanged.
                    if (userinfo == null || userinfo.data == null) {
                        if (callback != null) callback.click(false);
                    } else {
                        // The stored open_id and pwd are copied into the fetched data so the saved
                        // record keeps the values isLoggedIn tests.
                        userinfo.data.open_id = current.open_id;
                        userinfo.data.pwd = current.pwd;
                        if (userinfo.success()) {
                            PreferenceStore.getInstance().saveUserInfo(userinfo.data);
                        }
                        if (callback != null) {
                            callback.click(userinfo.success());
                        }
                    }
                }

            });
        } else {
            if (callback != null) callback.click(false);
        }
    }

    /**
     * Throttled to one dialog per second in the same way as promptLogin.
     */
    public void promptRegisterMerchant(final AppCompatActivity activity) {

        if (System.currentTimeMillis() - lastRegisterPromptTime > 1000) {
            lastRegisterPromptTime = System.currentTimeMillis();
            DialogHelper.dismissDialogs();
            DialogHelper.showCustomDialog(activity, "您还没有注册为服务商，完成入驻才可接单，是否前往认证?", "去认证", new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    RuzhuActicity.start2(activity);
                }
            }, "知道了", null, true);

        }
    }


    public void logout(NormalBooleanInterface callback) {
        logoutWithMessage(false, callback);
    }

    /**
     * The stored user is cleared and Umeng sign-off recorded in the response handler whatever the
     * server answers. Toasts and the callback happen only when a callback is given; then listeners
     * are notified and the alias under sequence 1001 is deleted.
     */
    public void logoutWithMessage(final boolean showMessage, final NormalBooleanInterface callback) {
        Log.e(AppConstants.TAG, "logout----------------------------");
        HttpRequestManager.getInstance().post(ApiRequests.logout(), new NormalStringInterface() {

            @Override
            public void click(String string) {
                PreferenceStore.getInstance().clearUserInfo();
                MobclickAgent.onProfileSignOff();
                if (callback != null) {
                    Base entity = GsonUtils.createGson().fromJson(string, Base.class);
                    if (entity.success()) {
                        if (showMessage) {
                            MiscUtils.showShortToast("退出登录成功!");
                        }
                    } else {
                        String str = "退出登录失败:" + entity.info;
                        MiscUtils.showShortToast(str);
                    }

                    callback.click(entity.success());
                }
                notifyCallbacks();
                JPushInterface.deleteAlias(App.getInstance().getApplicationContext(), 1001);
            }

        });
    }

    /**
     * Signed in means a non-empty username and pwd, or failing that a non-empty open_id: username
     * "a" with empty pwd and open_id "x" gives true, with empty open_id it gives false.
     */
    public boolean isLoggedIn() {

        UserInfoEntity userinfo = PreferenceStore.getInstance().getUserInfo();

        if (userinfo != null) {
            if (!TextUtils.isEmpty(userinfo.username) && !TextUtils.isEmpty(userinfo.pwd)) {
                Log.d("devlog", "account name pwd login");
                return true;
            } else if (!TextUtils.isEmpty(userinfo.open_id)) {
                Log.d("devlog", "wx login");
                return true;
            } else {
                Log.d("devlog", "other false");
                return false;
            }
        } else {
            Log.d("devlog", "getUserAccountInfo is null");
            return false;
        }

    }

    /**
     * Each getter rereads the stored record and returns an empty string when no one is signed in.
     */
    public String getOauthToken() {
        if (isLoggedIn()) return PreferenceStore.getInstance().getUserInfo().oauth_token;
        else return "";
    }

    public String getOauthTokenSecret() {

        if (isLoggedIn()) return PreferenceStore.getInstance().getUserInfo().oauth_token_secret;
        else return "";
    }

    public String getUid() {

        if (isLoggedIn()) return PreferenceStore.getInstance().getUserInfo().uid;
        else return "";

    }

    /**
     * True only when signed in and the stored is_shop field equals the string "1".
     */
    public boolean isShop() {

        if (isLoggedIn()) {
            return "1".equals(PreferenceStore.getInstance().getUserInfo().is_shop);
        } else {
            return false;
        }
    }
}
