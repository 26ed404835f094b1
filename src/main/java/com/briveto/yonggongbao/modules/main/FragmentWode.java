/*
 * Drives the user's profile screen. It shows the logged-in user's name, avatar, shop status or
 * real-name entry, unread-message badge and customer-service email, and sends taps on its tiles to
 * other screens. onViewCreated looks up the views first and then calls refreshData. refreshData
 * asks SessionManager to reload the user info, and on success showUserInfo reads it back from
 * PreferenceStore. The isShop and serviceEmail fields are written by network callbacks and read
 * later by FragmentWodeClick, so taps made before those loads finish see the defaults false and
 * empty. A status change runs through showStatusDialog, then changeShopStatus, then refreshData.
 */
package com.briveto.yonggongbao.modules.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.b.a.d_2;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.a.h;
import com.scwang.smartrefresh.layout.d.d;
import com.briveto.yonggongbao.HttpRequestManager;
import com.briveto.yonggongbao.R;
import com.briveto.yonggongbao.SessionManager;
import com.briveto.yonggongbao.base.BaseFragment;
import com.briveto.yonggongbao.entity.Base;
import com.briveto.yonggongbao.entity.KefuAddressEntity;
import com.briveto.yonggongbao.entity.UserCountInfo;
import com.briveto.yonggongbao.entity.UserInfoEntity;
import com.briveto.yonggongbao.interfaces.NormalBooleanInterface;
import com.briveto.yonggongbao.interfaces.NormalStringInterface;
import com.briveto.yonggongbao.modules.account.LoginActivity;
import com.briveto.yonggongbao.modules.gongdan.PDGTListActivity;
import com.briveto.yonggongbao.modules.independent.FeedBackActivity;
import com.briveto.yonggongbao.modules.independent.ApiRequests;
import com.briveto.yonggongbao.modules.user.AddressManageListActivity;
import com.briveto.yonggongbao.modules.user.JiedanInfoActivity;
import com.briveto.yonggongbao.modules.user.MineSettingsActivity;
import com.briveto.yonggongbao.modules.user.RuzhuActicity;
import com.briveto.yonggongbao.modules.user.UserInfoHomeActivity;
import com.briveto.yonggongbao.modules.user.YHKListActivity;
import com.briveto.yonggongbao.modules.user.YueActivity;
import com.briveto.yonggongbao.modules.user.msg.MessageListActivity;
import com.briveto.yonggongbao.store.PreferenceStore;
import com.briveto.yonggongbao.utils.DialogHelper;
import com.briveto.yonggongbao.utils.DialogUtils3;
import com.briveto.yonggongbao.utils.GsonUtils;
import com.briveto.yonggongbao.utils.ImageOptions;
import com.briveto.yonggongbao.utils.MiscUtils;
import com.briveto.yonggongbao.utils.Navigator;
import com.briveto.yonggongbao.utils.ToastUtil;

public class FragmentWode extends BaseFragment {

    ImageView avatarView;
    TextView nameView;
    TextView msgPointer;
    LinearLayout statusLayout;
    LinearLayout realNameLayout;
    TextView statusText;
    TextView serviceTelView;
    RelativeLayout headerLayout;
    SmartRefreshLayout refreshLayout;
    /**
     * Set by showUserInfo from is_shop. The status tile in FragmentWodeClick uses it to choose
     * between the status dialog and the merchant registration prompt.
     */
    boolean isShop = false;
    /**
     * Filled only by loadServiceEmail. While it is still empty, the contact tile shows an error
     * toast instead of the email dialog.
     */
    String serviceEmail = "";

    /**
     * A null entity means logged out and shows the tap-to-log-in text with the default avatar.
     * Otherwise the username is shown and the avatar is loaded from pic after
     * ApiRequests.resolveUrl turns it into a full address. is_shop "0" shows the real-name entry
     * and hides the status text. Any other value, including null, marks the user as a shop and
     * shows getStatusStr instead.
     */
    private void showUserInfo(UserInfoEntity userInfoEntity) {
        if (userInfoEntity == null) {
            nameView.setText("点击头像登录");
            avatarView.setImageResource(R.mipmap.touxiang);
        } else {
            nameView.setText(userInfoEntity.username);
            d_2.a(getActivity()).b(ApiRequests.resolveUrl(userInfoEntity.pic))
                    .a(ImageOptions.avatarOptions()).a(avatarView);
            if ("0".equals(userInfoEntity.is_shop)) {
                isShop = false;
                statusText.setVisibility(View.GONE);
                realNameLayout.setVisibility(View.VISIBLE);
            } else {
                isShop = true;
                statusText.setVisibility(View.VISIBLE);
                statusText.setText(userInfoEntity.getStatusStr());
                realNameLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Sends the chosen status for shop_id behind a loading dialog. On success, refreshData reloads
     * the user info so showUserInfo redraws the status text with the new value. On failure, the
     * server's info message is toasted.
     */
    private void changeShopStatus(final String shop_id, final String value) {
        DialogHelper.showLoading((AppCompatActivity) getActivity());
        HttpRequestManager.getInstance().get(ApiRequests.editHasTime(shop_id, value), new NormalStringInterface() {
            @Override
            public void click(String str) {
                // The loading dialog is dismissed before parsing, so it closes on both the success
                // and the failure branch.
                DialogHelper.dismissDialogs();
                Base base = GsonUtils.createGson().fromJson(str, Base.class);
                if (base.success()) {
                    refreshData();
                    toast("状态切换成功");
                } else {
                    toast(base.info);
                }
            }
        });
    }

    /**
     * Posts the deal-count request. The reply is first checked through Base, and only a successful
     * reply is parsed a second time as UserCountInfo.
     */
    private void loadUserCount() {
        HttpRequestManager.getInstance().post(ApiRequests.getDealCount(), new NormalStringInterface() {
            @Override
            public void click(String str) {
                Base base = GsonUtils.createGson().fromJson(str, Base.class);
                if (base.success()) {
                    UserCountInfo tt = GsonUtils.createGson().fromJson(str, UserCountInfo.class);
                }
            }
        });
    }

    /**
     * Maps each of the three labels to the value changeShopStatus sends: busy "0", idle "1", rest
     * "-1". The user info is read once, when the dialog opens, so shop_id comes from that stored
     * snapshot and not from any refresh made while the dialog is up.
     */
    private void showStatusDialog() {
        final UserInfoEntity userInfo = PreferenceStore.getInstance().getUserInfo();
        DialogUtils3.showListDialog((AppCompatActivity) getActivity(), "切换状态", new String[]{"忙碌", "空闲", "休息"},
                new NormalStringInterface() {
                    @Override
                    public void click(String str) {
                        if ("忙碌".equals(str)) {
                            //忙碌
                            changeShopStatus(userInfo.shop_id, "0");
                        } else if ("空闲".equals(str)) {
                            //空闲
                            changeShopStatus(userInfo.shop_id, "1");
                        } else if ("休息".equals(str)) {
                            //休息
                            changeShopStatus(userInfo.shop_id, "-1");
                        }
                    }
                });
    }

    /**
     * Has to run after onCreateView has inflated the layout, because every lookup goes through
     * getView(). The callback passed to refreshLayout calls refreshData, so a pull reloads the
     * same data as a resume.
     */
    private void initViews() {
        refreshLayout = (SmartRefreshLayout) getView().findViewById(R.id.refreshLayout);
        refreshLayout.a(false);
        refreshLayout.a(new d() {
            @Override
            public void a_(h refreshlayout) {
                refreshData();
            }
        });

        headerLayout = (RelativeLayout) getView().findViewById(R.id.ppp);
        avatarView = (ImageView) getView().findViewById(R.id.layout_fragment_wode_tx);
        nameView = (TextView) getView().findViewById(R.id.layout_fragment_wode_name);
        msgPointer = (TextView) getView().findViewById(R.id.layout_fragment_wode_msg_pointer);
        statusLayout = (LinearLayout) getView().findViewById(R.id.layout_fragment_wode_m_status_p);
        realNameLayout = (LinearLayout) getView().findViewById(R.id.layout_fragment_wode_fwsrz_p);
        statusText = (TextView) getView().findViewById(R.id.layout_fragment_wode_m_status);
        serviceTelView = (TextView) getView().findViewById(R.id.layout_fragment_wode_kfdh_tv);
        // The badge starts from the unread count stored in PreferenceStore. Integer.parseInt
        // throws NumberFormatException if that stored string is not a whole number.
        setMessageCount(Integer.parseInt(PreferenceStore.getInstance().getUnreadNums()));
    }

    /**
     * Takes the config_value of the third entry in the customer-service list as the email. It
     * stores that value in serviceEmail for the contact dialog and shows it in serviceTelView.
     * Nothing changes unless Base reports success.
     */
    private void loadServiceEmail() {
        HttpRequestManager.getInstance().post(ApiRequests.customerService(), new NormalStringInterface() {
            @Override
            public void click(String str) {
                Base base = GsonUtils.createGson().fromJson(str, Base.class);
                if (base.success()) {
                    KefuAddressEntity tt = GsonUtils.createGson().fromJson(str, KefuAddressEntity.class);
                    serviceEmail = tt.data.get(2).config_value;
                    serviceTelView.setText(serviceEmail);
                }
            }
        });
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without a parent, so the root's own layout_ attributes are not
        // applied from the container.
        View view = inflater.inflate(R.layout.layout_fragment_wode2, null);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // initViews must come before refreshData, because refreshData touches refreshLayout and
        // showUserInfo writes to the looked-up views.
        super.onViewCreated(view, savedInstanceState);
        initViews();
        refreshData();
    }

    /**
     * The checks run in order. The avatar parent opens login or the user home depending on the
     * session, and settings opens without a login. Every other id needs a login, and without one
     * SessionManager prompts for it, so only logged-in users reach the switch.
     */
    public void FragmentWodeClick(View v) {
        if (v.getId() == R.id.layout_fragment_wode_tx_p
                && !SessionManager.getInstance().isLoggedIn()) {
            //登陆
            getActivity().startActivity(new Intent(getActivity(), LoginActivity.class));
        } else if (v.getId() == R.id.layout_fragment_wode_tx_p
                && SessionManager.getInstance().isLoggedIn()) {
            //用户信息
            getActivity().startActivity(new Intent(getActivity(), UserInfoHomeActivity.class));
        } else if (v.getId() == R.id.layout_fragment_wode_settings) {
            //设置
            getActivity().startActivity(new Intent(getActivity(), MineSettingsActivity.class));
        } else if (!SessionManager.getInstance().isLoggedIn()) {
            SessionManager.getInstance().promptLogin((AppCompatActivity) getActivity());
        } else {
            Intent intent;
            switch (v.getId()) {
                case R.id.layout_fragment_wode_tx:
                    intent = new Intent(getActivity(), UserInfoHomeActivity.class);
                    getActivity().startActivity(intent);
                    break;
                // The order title and the first icon both open goods orders on tab "0". Icons two
                // to four pass "1", "2" and "3".
                case R.id.layout_fragment_wode_wdspdd_title:
                case R.id.layout_fragment_wode_icon1:
                    Navigator.openGoodsOrders(getActivity(), "0");
                    break;
                case R.id.layout_fragment_wode_icon2:
                    Navigator.openGoodsOrders(getActivity(), "1");
                    break;
                case R.id.layout_fragment_wode_icon3:
                    Navigator.openGoodsOrders(getActivity(), "2");
                    break;
                case R.id.layout_fragment_wode_icon4:
                    Navigator.openGoodsOrders(getActivity(), "3");
                    break;
                case R.id.layout_fragment_wode_shdzgl_title:
                    intent = new Intent(getActivity(), AddressManageListActivity.class);
                    getActivity().startActivity(intent);
                    break;
                // Reads is_shop from the stored user info. "0" prompts merchant registration, and
                // any other value opens JiedanInfoActivity.
                case R.id.layout_fragment_wode_clgl_p:
                    if ("0".equals(PreferenceStore.getInstance().getUserInfo().is_shop)) {
                        SessionManager.getInstance().promptRegisterMerchant((AppCompatActivity) getActivity());
                    } else {
                        intent = new Intent(getActivity(), JiedanInfoActivity.class);
                        getActivity().startActivity(intent);
                    }
                    break;
                case R.id.layout_fragment_wode_pdgt_title:
                    intent = new Intent(getActivity(), PDGTListActivity.class);
                    getActivity().startActivity(intent);
                    break;
                case R.id.layout_fragment_wode_fwsrz_p:
                    RuzhuActicity.start2((AppCompatActivity) getActivity());
                    break;
                // The four order rows open the same order screen at index 0 to 3.
                case R.id.layout_fragment_wode_wdxq_layout:
                    Navigator.openMyOrders(getActivity(), 0);
                    break;
                case R.id.layout_fragment_wode_wdjb_layout:
                    Navigator.openMyOrders(getActivity(), 1);
                    break;
                case R.id.layout_fragment_wode_wdpd_layout:
                    Navigator.openMyOrders(getActivity(), 2);
                    break;
                case R.id.layout_fragment_wode_wdjd_layout:
                    Navigator.openMyOrders(getActivity(), 3);
                    break;
                case R.id.layout_fragment_wode_yue_title:
                    intent = new Intent(getActivity(), YueActivity.class);
                    getActivity().startActivity(intent);
                    break;
                case R.id.layout_fragment_wode_flyz_p:
                    DialogHelper.showNonCancelableDialog((AppCompatActivity) getActivity(),
                            "开发建设中!", "知道了", null);
                    break;
                // The email shown is the one loadServiceEmail last stored. The copy button puts
                // that value on the clipboard through the app context, so the copy works after the
                // dialog closes.
                case R.id.layout_fragment_wode_lxkf_p:
                    if(!TextUtils.isEmpty(serviceEmail)) {
                        DialogHelper.showCustomDialog((AppCompatActivity) getActivity(),
                                "客服邮箱 : " + serviceEmail, "复制", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        MiscUtils.showShortToast("已复制到粘贴板");
                                        MiscUtils.copyToClipboard(serviceEmail,
                                                MiscUtils.getAppContext());
                                    }
                                }, "点错了", null, true);
                    } else {
                        MiscUtils.showShortToast("数据错误,拨打失败");
                    }
                    break;
                // isShop reflects the last call to showUserInfo, so a user whose info has not yet
                // loaded is prompted to register even if they are a shop.
                case R.id.layout_fragment_wode_m_status_p:
                    if (isShop) {
                        showStatusDialog();
                    } else {
                        SessionManager.getInstance().promptRegisterMerchant((AppCompatActivity) getActivity());
                    }
                    break;
                case R.id.layout_fragment_wode_m_status_help:
                    DialogHelper.showNonCancelableDialog((AppCompatActivity) getActivity(),
                            "忙碌状态时,您讲不会接到新订单提醒", "知道了", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                }
                            });
                    break;
                case R.id.layout_fragment_wode_gwc_title:
                    getActivity().startActivity(new Intent(getActivity(), GWCActivity.class));
                    break;
                case R.id.layout_fragment_wode_feedback_title:
                    startActivity(new Intent(getActivity(), FeedBackActivity.class));
                    break;
                case R.id.layout_fragment_wode_wdyhk_title:
                    intent = new Intent(getActivity(), YHKListActivity.class);
                    getActivity().startActivity(intent);
                    break;
                case R.id.layout_fragment_wode_msg:
                    MessageListActivity.start(getActivity());
                    break;
                // The dialog text and button label are fixed when the dialog opens. The button
                // asks ToastUtil.switchSpeech for the opposite of the current setting, and its
                // callback flips the stored flag. For example, with speech on the label reads off,
                // switchSpeech gets false, saveNewSpeak stores false, and both the spoken message
                // and the toast say it is now off, because they read the flag after saving.
                case R.id.layout_fragment_wode_speak_title:
                    DialogHelper.showCustomDialog((AppCompatActivity)getActivity(),
                            "语音播报:自动播报新订单\n当前状态:" + (PreferenceStore.getInstance().isNewSpeak() ? "开启" : "关闭"),
                            PreferenceStore.getInstance().isNewSpeak() ? "关闭" : "开启",
                            new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ToastUtil.switchSpeech((AppCompatActivity)getActivity(),
                                    !PreferenceStore.getInstance().isNewSpeak(), new NormalStringInterface() {
                                @Override
                                public void click(String str) {
                                    PreferenceStore.getInstance()
                                            .saveNewSpeak(!PreferenceStore.getInstance().isNewSpeak());
                                    com.briveto.yonggongbao.utils.ToastUtil.speak("已"
                                            + (PreferenceStore
                                            .getInstance().isNewSpeak() ? "开启" : "关闭")
                                            + "语音播报");
                                    MiscUtils.showShortToast("已"
                                            + (PreferenceStore
                                            .getInstance().isNewSpeak() ? "开启" : "关闭")
                                            + "语音播报");
                                }
                            });
                        }
                    }, "点错了", null, true);
                    break;
            }
        }
    }

    /**
     * When logged in, this asks SessionManager to reload the user info and redraws only if that
     * succeeded. When logged out, it shows the logged-out header at once. The refreshLayout
     * check-and-call pair runs in both branches, inside the callback in the logged-in case, so it
     * runs whether or not the load succeeds.
     */
    public void refreshData() {
        // 刷新数据
        if (SessionManager.getInstance().isLoggedIn()) {
            Log.e("appdebug", "wode can use");
            SessionManager.getInstance().loadUserInfo(true, new NormalBooleanInterface() {
                @Override
                public void click(boolean b) {
                    if (b) {
                        showUserInfo(PreferenceStore.getInstance().getUserInfo());
                    }
                    if (refreshLayout.s())
                        refreshLayout.o();
                }
            });
        } else {
            if (refreshLayout.s())
                refreshLayout.o();
            Log.e("appdebug", "wode can not use");
            showUserInfo(null);
        }

        // Cleared at once, before the asynchronous load returns. onResume reloads only while this
        // flag is false.
        isFirst = false;
    }

    /**
     * msgPointer is null until initViews runs, so earlier calls do nothing. Counts above 99 show
     * "99+", so 150 shows "99+" and 5 shows "5". Zero or a negative count hides the badge.
     */
    public void setMessageCount(int unReadCount) {
        if (unReadCount > 0 && msgPointer != null) {
            msgPointer.setVisibility(View.VISIBLE);
            msgPointer.setText("" + (unReadCount > 99 ? "99+" : unReadCount));
        } else if (msgPointer != null) {
            msgPointer.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // refreshData clears isFirst, so after the view is set up every resume reloads the user
        // info and fetches the service email. The email is fetched nowhere else.
        if (!isFirst) {
            refreshData();
            loadServiceEmail();
        }
    }
}
