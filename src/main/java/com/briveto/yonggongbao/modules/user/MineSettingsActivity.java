/*
 * Shows a settings screen whose rows all feed one click handler, which switches on the view id to
 * open another screen, show a dialog or send an HTTP request. On creation it sets the title, shows
 * the logout button only when a session exists, shows the installed version name and the saved
 * voice-broadcast state, and asks the server for customer-service config. The email from that
 * reply is kept in a field and read later by the contact row. Logout, the voice toggle and the
 * version check all finish in asynchronous callbacks that then update this screen.
 */
package com.briveto.yonggongbao.modules.user;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briveto.yonggongbao.App;
import com.briveto.yonggongbao.HttpRequestManager;
import com.briveto.yonggongbao.R;
import com.briveto.yonggongbao.SessionManager;
import com.briveto.yonggongbao.ShareLoginManager;
import com.briveto.yonggongbao.base.BaseActivity;
import com.briveto.yonggongbao.entity.Base;
import com.briveto.yonggongbao.entity.KefuAddressEntity;
import com.briveto.yonggongbao.entity.VersionEntity;
import com.briveto.yonggongbao.interfaces.NormalBooleanInterface;
import com.briveto.yonggongbao.interfaces.NormalStringInterface;
import com.briveto.yonggongbao.modules.account.ChangePayPwdActivity;
import com.briveto.yonggongbao.modules.account.ChangePwdActivity;
import com.briveto.yonggongbao.modules.account.FWTKActivity;
import com.briveto.yonggongbao.modules.account.LoginActivity;
import com.briveto.yonggongbao.modules.independent.FeedBackActivity;
import com.briveto.yonggongbao.modules.independent.ApiRequests;
import com.briveto.yonggongbao.store.AppConstants;
import com.briveto.yonggongbao.store.PreferenceStore;
import com.briveto.yonggongbao.utils.DeviceUtils;
import com.briveto.yonggongbao.utils.DialogHelper;
import com.briveto.yonggongbao.utils.DialogUtils2;
import com.briveto.yonggongbao.utils.GsonUtils;
import com.briveto.yonggongbao.utils.MiscUtils;
import com.briveto.yonggongbao.utils.Navigator;
import com.briveto.yonggongbao.utils.ToastUtil;
import com.briveto.yonggongbao.views.TitleBar;

@org.xutils.view.annotation.ContentView(R.layout.layout_mine_settings)
public class MineSettingsActivity extends BaseActivity {
    /**
     * Has no ViewInject annotation, so initTitleBar looks it up with findViewById.
     */
    TitleBar titleBar;

    @org.xutils.view.annotation.ViewInject(R.id.layout_mine_settings_notify)
    LinearLayout notifyLayout;

    @org.xutils.view.annotation.ViewInject(R.id.layout_mine_settings_notify_view)
    View notifyView;

    /**
     * Like titleBar, this is not injected; initViews assigns it by id.
     */
    LinearLayout aboutLayout;

    @org.xutils.view.annotation.ViewInject(R.id.layout_mine_settings_logout)
    Button logoutButton;

    @org.xutils.view.annotation.ViewInject(R.id.layout_mine_settings_speak_tv)
    TextView speakTextView;

    @org.xutils.view.annotation.ViewInject(R.id.layout_mine_settings_lxkf_tv)
    private TextView customerServiceTextView;

    @org.xutils.view.annotation.ViewInject(R.id.layout_mine_settings_checkversion)
    LinearLayout checkVersionLayout;

    @org.xutils.view.annotation.ViewInject(R.id.layout_mine_settings_checkversion_tv)
    private TextView checkVersionTextView;

    /**
     * Starts as an empty string, not null, so the contact branch's TextUtils.isEmpty check treats
     * "not loaded yet" and "request failed" alike; only a successful customer-service reply
     * replaces it.
     */
    String customerServiceEmail = "";

    private void initTitleBar() {
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle("我的设置");

        // Visibility is set only here, in onCreate. The logout branch of the click handler checks
        // the session again on its own.
        logoutButton.setVisibility(SessionManager.getInstance().isLoggedIn() ? View.VISIBLE : View.GONE);

    }

    private void initViews() {
        aboutLayout = (LinearLayout) findViewById(R.id.layout_mine_settings_about);

        // Returning false leaves the long press unconsumed, so Android still performs the row's
        // normal click when the finger lifts.
        aboutLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return false;
            }
        });
        // Prefixes the installed version name, so a name of 1.2.3 shows as "v 1.2.3".
        checkVersionTextView.setText("v " + DeviceUtils.getVersionName(this));

        // The request goes out on every creation of this screen; the email label changes only when
        // the reply arrives.
        loadCustomerServiceEmail();

        // Shows the build time in a dialog that can't be cancelled. Because the handler returns
        // false, lifting the finger also runs the row's click, which starts a version check.
        checkVersionLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                DialogHelper.showNonCancelableDialog(MineSettingsActivity.this, "build time is " + App.buildTime, "知道了", null);
                return false;
            }
        });

        // Reflects the stored preference; the speak branch rewrites this label after each toggle.
        speakTextView.setText(PreferenceStore.getInstance().isNewSpeak() ? "已开启" : "已关闭");

    }

    /**
     * Parses the reply twice: first as Base to test success, then as KefuAddressEntity to read its
     * data list. On a non-success reply the field and the label stay as they were.
     */
    private void loadCustomerServiceEmail() {
        HttpRequestManager.getInstance().post(ApiRequests.customerService(), new NormalStringInterface() {
            @Override
            public void click(String object) {
                Base base = GsonUtils.createGson().fromJson(object, Base.class);
                if (base.success()) {
                    KefuAddressEntity kefuAddressEntity = GsonUtils.createGson().fromJson(object, KefuAddressEntity.class);
                    // the customer-service email is the third config entry
                    customerServiceEmail = kefuAddressEntity.data.get(2).config_value;
                    // Runs only on success, so the label otherwise keeps its layout text.
                    customerServiceTextView.setText(customerServiceEmail);

                }
            }
        });
    }

    /**
     * Compares the installed integer version code with the server's latest and shows the update
     * dialog only if the installed one is strictly lower. For example, installed 12 against latest
     * 13 opens the dialog, while 13 against 13 shows the "already latest" toast. A non-success
     * reply shows nothing.
     */
    private void checkVersion() {
        HttpRequestManager.getInstance().get(ApiRequests.getVersionUpdate(), new NormalStringInterface() {
            @Override
            public void click(String object) {
                Base base = GsonUtils.createGson().fromJson(object, Base.class);
                if (base.success()) {
                    VersionEntity versionEntity = GsonUtils.createGson().fromJson(object, VersionEntity.class);
                    // Logs "installed:latest" at error level under the tag dev_user.
                    Log.e("dev_user", DeviceUtils.getVersionCode(MiscUtils.getAppContext()) + ":" + versionEntity.data.getLatestVersionCode());
                    if (DeviceUtils.getVersionCode(MiscUtils.getAppContext()) < versionEntity.data.getLatestVersionCode()) {
                        DialogUtils2.showUpdateDialog(MineSettingsActivity.this, versionEntity);
                    } else {
                        toast("您现在使用的是最新版本!");
                    }
                }

            }
        });
    }

    /**
     * The public signature with one View parameter is the form Android's XML onClick attribute
     * requires. Ids not listed fall to default and do nothing.
     */
    public void MineSettingsClick(View v) {
        switch (v.getId()) {
            case R.id.layout_mine_settings_checkversion:
                checkVersion();
                break;
            case R.id.layout_mine_settings_about:
                Navigator.gotoAboutActivity(this);
                break;
            case R.id.layout_mine_settings_changepaypwd:
                // The pay-password, password and feedback rows each need a session; without one
                // they call SessionManager.enterMain instead of opening their screen.
                if (SessionManager.getInstance().isLoggedIn()) {
                    startActivity(new Intent(this, ChangePayPwdActivity.class));
                } else {
                    SessionManager.getInstance().enterMain(this);
                }
                break;
            case R.id.layout_mine_settings_changepwd:
                if (SessionManager.getInstance().isLoggedIn()) {
                    startActivity(new Intent(this, ChangePwdActivity.class));
                } else {
                    SessionManager.getInstance().enterMain(this);
                }
                break;
            case R.id.layout_mine_settings_feedback:
                if (SessionManager.getInstance().isLoggedIn()) {
                    startActivity(new Intent(this, FeedBackActivity.class));
                } else {
                    SessionManager.getInstance().enterMain(this);
                }
                break;
            case R.id.layout_mine_settings_logout:
                // Guards the call even though the button is hidden when logged out.
                if (!SessionManager.getInstance().isLoggedIn()) {
                    toast("你还没有登录!");
                    return;
                }
                // Only the confirm button runs the logout. The cancel button is passed null.
                DialogHelper.showCustomDialog(MineSettingsActivity.this, "确定退出登录吗?", "退出", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The loading dialog is shown before the asynchronous logout and
                                // dismissed first in its callback, whatever the result.
                                DialogHelper.showLoading(MineSettingsActivity.this);
                                SessionManager.getInstance().logout(new NormalBooleanInterface() {
                                    @Override
                                    public void click(boolean aBoolean) {
                                        DialogHelper.dismissDialogs();
                                        // On success it clears the third-party platform login,
                                        // opens LoginActivity and finishes this screen, so Back
                                        // won't return here. On false the user stays on this
                                        // screen.
                                        if (aBoolean) {
                                            ShareLoginManager.getInstance().logoutPlatform(MineSettingsActivity.this);
                                            MineSettingsActivity.this.startActivity(new Intent(MineSettingsActivity.this, LoginActivity.class));
                                            MineSettingsActivity.this.finish();
                                        }
                                    }
                                });
                            }
                        }, "点错了",
                        null, true);
                break;
            case R.id.layout_mine_settings_lxkf:

                // Uses the email fetched in loadCustomerServiceEmail. The copy button shows its
                // toast and then copies the email through the application context.
                if (!TextUtils.isEmpty(customerServiceEmail)) {
                    DialogHelper.showCustomDialog(getThisActivity(), "客服邮箱 : " + customerServiceEmail, "复制", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    MiscUtils.showShortToast("已复制到粘贴板");
                                    MiscUtils.copyToClipboard(customerServiceEmail, MiscUtils.getAppContext());
                                }
                            }, "点错了",
                            null, true);
                } else {
                    MiscUtils.showShortToast("数据错误,拨打失败");
                }
                break;
            case R.id.layout_mine_settings_yinsi:

                FWTKActivity.start(this, false);
                break;

            case R.id.layout_mine_settings_speak:
                // The dialog text and button label are built from the preference as it is when the
                // dialog opens: while broadcasting is on, the button offers to turn it off.
                DialogHelper.showCustomDialog(getThisActivity(), "语音播报:自动播报新订单\n当前状态:" + (PreferenceStore.getInstance().isNewSpeak() ? "开启" : "关闭"),
                        PreferenceStore.getInstance().isNewSpeak() ? "关闭" : "开启",
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Passes the inverted current value to switchSpeech. The stored
                                // preference flips only inside its callback, so if that callback
                                // never runs, the setting and the label stay unchanged.
                                ToastUtil.switchSpeech(MineSettingsActivity.this.getThisActivity(), !PreferenceStore.getInstance().isNewSpeak(), new NormalStringInterface() {
                                    @Override
                                    public void click(String object) {
                                        // Saving first matters: the three reads after this see the
                                        // new value, so the spoken message, the toast and the
                                        // label all report the state just chosen.
                                        PreferenceStore.getInstance().saveNewSpeak(!PreferenceStore.getInstance().isNewSpeak());
                                        ToastUtil.speak("已" + (PreferenceStore.getInstance().isNewSpeak() ? "开启" : "关闭") + "语音播报");
                                        MiscUtils.showShortToast("已" + (PreferenceStore.getInstance().isNewSpeak() ? "开启" : "关闭") + "语音播报");
                                        speakTextView.setText(PreferenceStore.getInstance().isNewSpeak() ? "已开启" : "已关闭");
                                    }
                                });

                            }
                        },
                        "点错了",
                        null, true);

                break;
            case R.id.layout_mine_settings_notify:
                // The intent opens the system settings page for this app's notification channel,
                // identified by the package name and channel id extras.
                Intent intent = new Intent("android.settings.CHANNEL_NOTIFICATION_SETTINGS");
                intent.putExtra("android.provider.extra.APP_PACKAGE", getPackageName());
                intent.putExtra("android.provider.extra.CHANNEL_ID",  AppConstants.NOTIFICATION_CHANNEL_ID);
                // It is started only on API 26 or higher. On older versions tapping this row does
                // nothing.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Title and logout visibility are set before the other views and before the
        // customer-service request.
        initTitleBar();
        initViews();
    }


}
