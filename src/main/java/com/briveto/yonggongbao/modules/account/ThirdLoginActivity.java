/*
 * Completes a third-party sign-in. The platform, open id, avatar and name arrive as intent extras
 * and fill the header, and the server is asked whether the open id already belongs to an account.
 * If it does, the returned user is saved, analytics and the push alias are set, and MainActivity3
 * opens. If not, login and register buttons appear; when either screen returns RESULT_OK with a
 * session in place, the open id is bound to that account. Two category-loading chains also cache
 * demand-type and mall categories in PreferenceStore, and both use the categoryCount and
 * loadedCount counters.
 */
package com.briveto.yonggongbao.modules.account;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.briveto.yonggongbao.App;
import com.briveto.yonggongbao.HttpRequestManager;
import com.briveto.yonggongbao.R;
import com.briveto.yonggongbao.SessionManager;
import com.briveto.yonggongbao.base.BaseActivity;
import com.briveto.yonggongbao.entity.Base;
import com.briveto.yonggongbao.entity.FenleiListEntity;
import com.briveto.yonggongbao.entity.ShaixuanSPBaseEntity;
import com.briveto.yonggongbao.entity.ShaixuanSPEntity;
import com.briveto.yonggongbao.entity.UserInfoEntity;
import com.briveto.yonggongbao.interfaces.NormalBooleanInterface;
import com.briveto.yonggongbao.interfaces.NormalStringInterface;
import com.briveto.yonggongbao.modules.independent.ApiRequests;
import com.briveto.yonggongbao.modules.main.MainActivity3;
import com.briveto.yonggongbao.store.PreferenceStore;
import com.briveto.yonggongbao.utils.DialogHelper;
import com.briveto.yonggongbao.utils.GsonUtils;
import com.briveto.yonggongbao.utils.MiscUtils;
import com.briveto.yonggongbao.utils.Navigator;
import com.briveto.yonggongbao.views.TitleBar;
import com.umeng.analytics.MobclickAgent;

public class ThirdLoginActivity extends BaseActivity {

    ImageView avatarImage;
    TextView accountText, statusText;
    Button loginButton, registerButton;

    String platform, openId, avatarUrl, displayName;
    int step = 0;

    /**
     * Both category chains use these counters: categoryCount is the number of top-level entries in
     * the current chain, and loadedCount is how many of their children have arrived. The
     * demand-type chain relies on loadedCount starting at 0; loadMallCategories resets it for the
     * mall chain.
     */
    int categoryCount = 0, loadedCount = 0;
    ShaixuanSPEntity filterEntity = new ShaixuanSPEntity();
    ShaixuanSPEntity mallFilterEntity = new ShaixuanSPEntity();

    private void initViews() {
        avatarImage = (ImageView) findViewById(R.id.layout_third_login_img);
        accountText = (TextView) findViewById(R.id.layout_third_login_account);
        statusText = (TextView) findViewById(R.id.layout_third_login_status);
        loginButton = (Button) findViewById(R.id.layout_third_login_login);
        registerButton = (Button) findViewById(R.id.layout_third_login_register);
    }

    /**
     * Fetches top-level demand categories under parent id "0", stores them as fenlei_left and
     * requests every entry's children at once. A failed reply shows a toast, and result is never
     * called.
     */
    private void loadCategories(final NormalBooleanInterface result) {
        HttpRequestManager.getInstance().post(ApiRequests.getNeedTypeList("0"), new NormalStringInterface() {
            @Override
            public void click(String json) {
                FenleiListEntity entity = GsonUtils.createGson().fromJson(json, FenleiListEntity.class);
                if (!entity.success()) {
                    MiscUtils.showShortToast("分类信息获取失败，请重试!");
                    return;
                }
                filterEntity.fenlei_left = entity.data;
                categoryCount = entity.data.size();
                loadAllSubCategories(result);
            }
        });
    }

    /**
     * Each reply is appended as a (categoryId, children) pair, so fenlei_right_list follows the
     * order in which replies are handled. When the count reaches categoryCount, for example at the
     * third reply of three, an "all" entry with an empty id goes to index 0 of both lists before
     * saving, and the mall chain starts. A failed child request leaves the count short, and the
     * chain stops there.
     */
    private void loadSubCategories(final String categoryId, final NormalBooleanInterface result) {
        HttpRequestManager.getInstance().post(ApiRequests.getNeedTypeList(categoryId), new NormalStringInterface() {
            @Override
            public void click(String json) {
                FenleiListEntity entity = GsonUtils.createGson().fromJson(json, FenleiListEntity.class);
                if (!entity.success()) {
                    MiscUtils.showShortToast("分类信息获取失败，请重试!");
                    return;
                }
                filterEntity.fenlei_right_list.add(new ShaixuanSPBaseEntity(categoryId, entity.data));
                loadedCount++;
                if (loadedCount == categoryCount) {
                    filterEntity.fenlei_left.add(0, new FenleiListEntity("", "全部", false));
                    filterEntity.fenlei_right_list.add(0, new ShaixuanSPBaseEntity("", null));
                    PreferenceStore.getInstance().saveFenleiRight(filterEntity);
                    //需求类型分类信息加载完毕
                    loadMallCategories(result);
                }
            }
        });
    }

    /**
     * Without a platform or open id the screen shows an error and closes. The return keeps the
     * rest of the method from running after finish().
     */
    private void initData() {
        displayName = getIntent().getStringExtra(Navigator.EXTRA_NAME);
        avatarUrl = getIntent().getStringExtra(Navigator.EXTRA_AVATAR);
        platform = getIntent().getStringExtra(Navigator.EXTRA_PLATFORM);
        openId = getIntent().getStringExtra(Navigator.EXTRA_OPEN_ID);

        if (TextUtils.isEmpty(platform) || TextUtils.isEmpty(openId)) {
            toast("数据错误!");
            finish();
            return;
        }

        //开始登录
        initTitle();
        showPlatformHeader();
        if (TextUtils.isEmpty(openId)) {
            DialogHelper.showDataErrorDialog(ThirdLoginActivity.this);
        } else {
            bindThirdPartyAccount();
        }
    }

    /**
     * Sends one request per top-level entry without waiting for earlier ones; loadSubCategories
     * detects completion by counting replies.
     */
    private void loadAllSubCategories(final NormalBooleanInterface result) {
        for (FenleiListEntity entity : filterEntity.fenlei_left) {
            loadSubCategories(entity.id, result);
        }
    }

    /**
     * Mall children are fetched one at a time. Each reply increments loadedCount, which is also
     * the index of the next entry to request. With four entries, replies for indexes 0 to 3 bring
     * the count to 4; the filter is then saved, and result, if given, receives true. A failed
     * reply stops the chain without calling result.
     */
    private void loadMallSubCategories(final String categoryId, final NormalBooleanInterface result) {
        HttpRequestManager.getInstance().post(ApiRequests.getGoodsType(categoryId), new NormalStringInterface() {
            @Override
            public void click(String json) {
                FenleiListEntity entity = GsonUtils.createGson().fromJson(json, FenleiListEntity.class);
                if (!entity.success()) {
                    MiscUtils.showShortToast("分类信息获取失败，请重试!");
                    return;
                }
                mallFilterEntity.fenlei_right_list.add(new ShaixuanSPBaseEntity(categoryId, entity.data));
                loadedCount++;
                Log.e("devlog", "now_nums : " + loadedCount + "  max_nums : " + categoryCount);
                if (loadedCount == categoryCount) {
                    PreferenceStore.getInstance().saveFenleiRightShop(mallFilterEntity);
                    if (result != null) {
                        result.click(true);
                    }
                } else {
                    loadNextMallSubCategory(result);
                }
            }
        });
    }

    /**
     * Any platform other than "qq" or "weixin" gets the third title.
     */
    private void initTitle() {
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle("qq".equals(platform) ? "QQ登录" : "weixin".equals(platform) ? "微信登录" : "微博登录");
    }

    private void loadMallCategories(final NormalBooleanInterface result) {
        loadedCount = 0;
        HttpRequestManager.getInstance().post(ApiRequests.getGoodsType("0"), new NormalStringInterface() {
            @Override
            public void click(String json) {
                FenleiListEntity entity = GsonUtils.createGson().fromJson(json, FenleiListEntity.class);
                if (!entity.success()) {
                    MiscUtils.showShortToast("商城分类信息获取失败，请重试!");
                    return;
                }
                mallFilterEntity.fenlei_left = entity.data;
                categoryCount = entity.data.size();
                loadNextMallSubCategory(result);
            }
        });
    }

    /**
     * The platform icon appears at once and serves as the placeholder while the avatar URL, if
     * any, loads. Every platform other than "qq" gets the WeChat icon.
     */
    private void showPlatformHeader() {
        avatarImage.setImageResource("qq".equals(platform) ? R.mipmap.icon_qq : R.mipmap.icon_wechat);
        if (!TextUtils.isEmpty(avatarUrl)) {
            MiscUtils.loadImageCrop(avatarImage, avatarUrl, true, "qq".equals(platform) ? R.mipmap.icon_qq : R.mipmap.icon_wechat);
        }
        accountText.setText(displayName);
    }

    /**
     * Requests the children of the fenlei_left entry at index loadedCount.
     */
    private void loadNextMallSubCategory(NormalBooleanInterface result) {
        loadMallSubCategories(mallFilterEntity.fenlei_left.get(loadedCount).id, result);
    }

    /**
     * Asks whether openId is already bound. The open id is copied onto the returned user data
     * before saving, so the stored user info carries it. On success the login-in-progress flag is
     * cleared, and the sign-in goes to analytics twice: once with a provider tag (QQ, WX, or WB
     * for any other platform) and once without. The push alias is set after navigation, since
     * finish() does not stop the method. On failure the bind prompt and both buttons appear.
     */
    private void bindThirdPartyAccount() {
        DialogHelper.showLoading(this);
        HttpRequestManager.getInstance().post(ApiRequests.checkOtherLogin(openId), new NormalStringInterface() {
            @Override
            public void click(String json) {
                DialogHelper.dismissDialogs();
                UserInfoEntity holder = GsonUtils.createGson().fromJson(json, UserInfoEntity.class);

                holder.data.open_id = openId;


                if (holder.success()) {
                    //绑定成功数据完毕，返回MainActivity
                    App.loginInProgress = false;
                    MobclickAgent.onProfileSignIn("qq".equals(platform)?"QQ":"weixin".equals(platform)?"WX":"WB", holder.data.uid);
                    PreferenceStore.getInstance().saveUserInfo(holder.data);
                    MobclickAgent.onProfileSignIn(holder.data.uid);
                    onLoginSuccess();

                    SessionManager.getInstance().setJpushAlias(holder.data.uid);
                } else {
                    //绑定失败，显示要登录绑定的界面
                    statusText.setText("请与您的创增宝账号绑定");
                    loginButton.setVisibility(View.VISIBLE);
                    registerButton.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Finishing removes this screen, so Back from MainActivity3 does not return here.
     */
    private void onLoginSuccess() {
        MiscUtils.showShortToast("登录成功！");
        MainActivity3.start(this);
        finish();
    }

    private void checkAndProceed() {
        if (step == 2) {
            DialogHelper.dismissDialogs();
            MainActivity3.start(this);
        }
    }

    /**
     * Binding needs a logged-in session; without one, a returned login or registration changes
     * nothing.
     */
    private void checkBoundAccount() {
        if (SessionManager.getInstance().isLoggedIn()) {
            //已经登录，则开始使用open_id登录并绑定
            loginByOpenId();
        }
    }

    /**
     * Binds openId to the account of the current session. On failure the server's info text is
     * shown and the screen stays open for another try.
     */
    private void loginByOpenId() {
        DialogHelper.showLoading(this);
        HttpRequestManager.getInstance().post(ApiRequests.otherLoginBind(openId), new NormalStringInterface() {
            @Override
            public void click(String json) {
                DialogHelper.dismissDialogs();
                Base base = GsonUtils.createGson().fromJson(json, Base.class);
                if (base.success()) {
                    onLoginSuccess();
                } else {
                    toast(base.info);
                }
            }
        });
    }

    /**
     * Both buttons start screens for a result that onActivityResult handles; the login screen gets
     * the extra "INTENT_KEY" set to true.
     */
    public void ThirdLoginClick(View v) {
        switch (v.getId()) {
            case R.id.layout_third_login_login:
                startActivityForResult(new Intent(this, LoginActivity.class).putExtra("INTENT_KEY",true)
                        , Navigator.REQUEST_LOGIN);
                break;
            case R.id.layout_third_login_register:
                startActivityForResult(new Intent(this, RegisterActivity.class), Navigator.REQUEST_REGISTER);
                break;
        }
    }

    /**
     * RegisterActivity returns RESULT_OK only after both registration and its follow-up login
     * succeed, so a session normally exists when checkBoundAccount runs.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if ((resultCode == RESULT_OK && requestCode == Navigator.REQUEST_LOGIN)
                || (resultCode == RESULT_OK && requestCode == Navigator.REQUEST_REGISTER)) {
            //登录或者注册成功，进行绑定
            checkBoundAccount();
        }
    }

    /**
     * initViews must run before initData, which writes the header into those views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_third_login);
        initViews();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SessionManager.getInstance().isLoggedIn();
    }
}
