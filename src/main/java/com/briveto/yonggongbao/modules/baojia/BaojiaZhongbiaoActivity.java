/*
 * Shows a service provider's quote for a posted work order and lets the order's publisher accept
 * it, settling any gap between the advance already paid and the quoted price. onCreate binds the
 * quote passed in the intent, then loadXqDetail fetches the order and derives balanceDiff.
 * confirmSelection reads balanceDiff to choose a refund, a direct acceptance or a top-up payment.
 * Top-ups go through a payment page that returns to onActivityResult, then to payBalanceDiff or
 * submitPayResult, and their success paths end in submitBaojia, which records the choice and
 * closes the screen. WeChat results arrive through a local broadcast receiver that is registered
 * in onCreate and released in onDestroy.
 */
package com.briveto.yonggongbao.modules.baojia;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.briveto.yonggongbao.App;
import com.briveto.yonggongbao.HttpRequestManager;
import com.briveto.yonggongbao.R;
import com.briveto.yonggongbao.SessionManager;
import com.briveto.yonggongbao.base.BaseActivity;
import com.briveto.yonggongbao.entity.BaojiaListEntity;
import com.briveto.yonggongbao.entity.Base;
import com.briveto.yonggongbao.entity.PayResultEntity;
import com.briveto.yonggongbao.entity.XQDetailEntity;
import com.briveto.yonggongbao.interfaces.NormalStringInterface;
import com.briveto.yonggongbao.modules.independent.ApiRequests;
import com.briveto.yonggongbao.modules.pay.PayManager;
import com.briveto.yonggongbao.modules.user.YueActivity;
import com.briveto.yonggongbao.store.AppConstants;
import com.briveto.yonggongbao.utils.DialogHelper;
import com.briveto.yonggongbao.utils.GsonUtils;
import com.briveto.yonggongbao.utils.MiscUtils;
import com.briveto.yonggongbao.utils.Navigator;
import com.briveto.yonggongbao.views.TitleBar;
import com.briveto.yonggongbao.wxapi.WXPayEntryActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class BaojiaZhongbiaoActivity extends BaseActivity {
    /**
     * Quote read from the "INTENT_ENTITY" extra in bindBaojiaData; its price is compared against
     * the advance, and its ids are sent with every submit request.
     */
    BaojiaListEntity baojiaEntity;

    /**
     * Filled by loadXqDetail; the submit methods dereference its data field, so they depend on
     * that request having returned successfully.
     */
    XQDetailEntity xqDetail;
    private TitleBar titleBar;
    private TextView needNameView;
    private TextView typeView;
    private TextView timeView;
    private TextView moneyView;
    private LinearLayout parentLayout;
    private TextView checkTimeView;
    private TextView publisherView;
    private TextView priceView;
    private TextView descriptionView;
    private TextView addressView;
    private TextView updateTimeView;
    private CheckBox wechatCheckBox;
    private CheckBox alipayCheckBox;
    private CheckBox yueCheckBox;
    private TextView payMoreTitleView;
    private TextView payMoreView;
    private TextView submitButton;
    /**
     * Advance payment minus quoted price: positive means the user is refunded, negative is the
     * amount still owed, and zero is an exact match. It stays 0 until loadXqDetail has parsed both
     * values.
     */
    Float balanceDiff = 0f;

    /**
     * 选择支付方式
     */
    private void selectPayMethod(int i) {
        // The three check boxes act as one radio group: index 0 is WeChat, 1 is Alipay and 2 is
        // balance. Any other index leaves all three unchanged.
        switch (i) {
            case 0:
                wechatCheckBox.setChecked(true);
                alipayCheckBox.setChecked(false);
                yueCheckBox.setChecked(false);
                break;
            case 1:
                wechatCheckBox.setChecked(false);
                alipayCheckBox.setChecked(true);
                yueCheckBox.setChecked(false);
                break;
            case 2:
                wechatCheckBox.setChecked(false);
                alipayCheckBox.setChecked(false);
                yueCheckBox.setChecked(true);
                break;
        }
    }

    /**
     * Asks the server to settle the shortfall for the given payment order, sending balanceDiff
     * with its sign as text. On success it goes straight on to submitBaojia while the loading
     * dialog stays open; submitBaojia dismisses it.
     */
    private void payBalanceDiff(String orderId) {
        DialogHelper.showLoading(this);
        HttpRequestManager.getInstance().post(ApiRequests.checkAndPayToWebsite(orderId, balanceDiff + ""), new NormalStringInterface() {
            @Override
            public void click(String response) {
                // Only the success flag and the info message are needed here, so the response is
                // parsed as the plain Base type.
                Base base = GsonUtils.createGson().fromJson(response, Base.class);
                if (base.success()) {
                    submitBaojia();
                } else {
                    DialogHelper.dismissDialogs();
                    MiscUtils.showShortToast(base.info);
                    // The server message is matched for the text meaning "insufficient balance";
                    // only then does the dialog offer a button that opens YueActivity to top up.
                    if (base.info.contains("余额不足")) {
                        DialogHelper.showCustomDialog(getThisActivity(), "支付错误,余额不足,请前往充值", "去充值", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(getThisActivity(), YueActivity.class);
                                getThisActivity().startActivity(intent);
                            }
                        }, "知道了", null, false);
                    }
                }
            }
        });
    }

    /**
     * Asks the server to create a charge for the given channel, amount and title. On success the
     * same response is parsed again as PayResultEntity, and its data goes to startPay.
     */
    private void requestPayOrder(String type, String money, String title) {
        DialogHelper.showLoading(this);
        HttpRequestManager.getInstance().post(ApiRequests.addCharge(type, money, title), new NormalStringInterface() {
            @Override
            public void click(String response) {
                DialogHelper.dismissDialogs();
                Base base = GsonUtils.createGson().fromJson(response, Base.class);
                if (base.success()) {
                    PayResultEntity entity = GsonUtils.createGson().fromJson(response, PayResultEntity.class);
                    startPay(entity.data);
                } else {
                    toast(base.info);
                }
            }
        });
    }

    private void bindBaojiaData() {
        // Assumes the launching intent carries extras holding a BaojiaListEntity under this key;
        // without them this line fails before any view is filled.
        baojiaEntity = (BaojiaListEntity) getIntent().getExtras().get("INTENT_ENTITY");
        publisherView.setText(baojiaEntity.pub_username);
        priceView.setText("￥ " + baojiaEntity.price);
        updateTimeView.setText(baojiaEntity.update_time);
        addressView.setText(baojiaEntity.province_name + baojiaEntity.city_name);
        // Html.fromHtml is used only to colour the label prefix; the quote detail text is appended
        // after it.
        descriptionView.setText(Html.fromHtml("<font color = #fc9153>报价说明：</font>" + baojiaEntity.getDetail()));
        // Must run after baojiaEntity is set, because the request uses its need_id.
        loadXqDetail();
    }

    /**
     * useWechatPay picks the channel. WeChat results come back later through payReceiver, not
     * through a callback here. Other channels report through PayManager, and only a successful
     * return leads to submitPayResult; a failure does nothing further.
     */
    private void startPay(PayResultEntity infoEntity) {
        if (infoEntity.useWechatPay()) {
            payWechat(infoEntity);
        } else {
            payByOrderString(this, infoEntity.order_string, new PayManager.PayCallback() {
                @Override
                public void payReturn(boolean success) {
                    if (success) {
                        submitPayResult();
                    }
                }
            });
        }
    }

    private void loadXqDetail() {
        DialogHelper.showLoading(this);
        HttpRequestManager.getInstance().post(ApiRequests.getNeedDetailIndex(baojiaEntity.need_id), new NormalStringInterface() {
            @Override
            public void click(String response) {
                DialogHelper.dismissDialogs();
                xqDetail = GsonUtils.createGson().fromJson(response, XQDetailEntity.class);
                if (xqDetail.success()) {
                    // An empty publisher id is treated as bad data: an error dialog is shown and
                    // the method returns, leaving the views and balanceDiff unchanged.
                    if (TextUtils.isEmpty(xqDetail.data.pub_uid)) {
                        DialogHelper.showDataErrorDialog(BaojiaZhongbiaoActivity.this);
                        return;
                    }
                    needNameView.setText(xqDetail.data.need_name);
                    typeView.setText(xqDetail.data.need_type_name + xqDetail.data.need_type_name2);
                    timeView.setText(xqDetail.data.update_time);
                    moneyView.setText("￥ " + xqDetail.data.price + "（预付款￥" + xqDetail.data.advance_payment + "）");
                    // Both strings must parse as floats, or parseFloat throws
                    // NumberFormatException. Example: advance "500" and price "450" give 50.0,
                    // shown as a refund of ￥ 50.0; advance "300" and price "450" give -150.0.
                    float priceMore = Float.parseFloat(xqDetail.data.advance_payment) - Float.parseFloat(baojiaEntity.price);
                    if (priceMore > 0) {
                        balanceDiff = priceMore;
                        payMoreTitleView.setText("将退款：");
                        payMoreView.setText("￥ " + balanceDiff);
                    } else {
                        balanceDiff = priceMore;
                        payMoreTitleView.setText("剩余需支付：");
                        // The negative difference is flipped for display, so -150.0 is shown as "￥
                        // 150.0" to be paid.
                        payMoreView.setText("￥ " + balanceDiff * -1);
                    }
                } else {
                    toast(xqDetail.info);
                }
            }
        });
    }

    /**
     * Builds the second confirmation, whose wording and action depend on the sign of balanceDiff.
     * Only the refund and top-up cases share the dialog call at the end.
     */
    private void confirmSelection() {
        String content;
        String clickButtonText;
        View.OnClickListener clickListener;
        if (balanceDiff > 0) {
            content = "将会给您退款 ￥ " + balanceDiff + ",是否继续?";
            clickButtonText = "继续";
            clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    submitBaojiaRefund();
                }
            };
        } else if (balanceDiff == 0.0f) {
            // The exact-match case shows its own dialog and returns early, because content and
            // clickListener are left unassigned on this path.
            DialogHelper.showCustomDialog(this, "您的预付款与该报价匹配，将直接确定该报价，是否继续?", "继续", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    submitBaojia();
                }
            }, "点错了", null, false);
            return;
        } else {
            content = "您将需要支付剩余金额 ￥ " + balanceDiff * -1 + ",是否前往支付?";
            clickButtonText = "支付";
            clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens the payment page for the amount owed; request code 102 routes its
                    // result back to onActivityResult.
                    Navigator.startPayForResult(BaojiaZhongbiaoActivity.this, "工单预付款补交金额", (balanceDiff * -1) + "", 102);
                }
            };
        }
        DialogHelper.showCustomDialog(this, content, clickButtonText, clickListener, "点错了", null, false);
    }

    /**
     * Records the chosen quote using ids from both the order and the quote. It dismisses dialogs
     * itself because the callers that reach it leave a loading dialog open, and it closes the
     * screen only when the server reports success.
     */
    private void submitBaojia() {
        HttpRequestManager.getInstance().post(ApiRequests.chooseFeed(xqDetail.data.pub_uid,
                baojiaEntity.id,
                xqDetail.data.id,
                xqDetail.data.need_name,
                baojiaEntity.pub_uid,
                baojiaEntity.pub_username,
                baojiaEntity.price,
                xqDetail.data.pub_username), new NormalStringInterface() {
            @Override
            public void click(String response) {
                Base base = GsonUtils.createGson().fromJson(response, Base.class);
                toast(base.info);
                DialogHelper.dismissDialogs();
                if (base.success()) {
                    finish();
                }
            }
        });
    }


    /**
     * Accepts the quote and asks the server to refund the surplus advance. It is used only when
     * balanceDiff is positive, and it finishes on success without running submitBaojia.
     */
    private void submitBaojiaRefund() {
        HttpRequestManager.getInstance().post(ApiRequests.refundToUser(
                xqDetail.data.id,
                baojiaEntity.id,
                xqDetail.data.pub_uid,
                xqDetail.data.need_name,
                baojiaEntity.price,
                xqDetail.data.advance_payment,
                xqDetail.data.need_name,
                baojiaEntity.pub_uid,
                baojiaEntity.pub_username), new NormalStringInterface() {
            @Override
            public void click(String response) {
                Base base = GsonUtils.createGson().fromJson(response, Base.class);
                toast(base.info);
                if (base.success()) {
                    finish();
                }
            }
        });
    }

    /**
     * Reports an external payment that has already completed, using the orderId field and
     * balanceDiff, and then goes on to submitBaojia if the server accepts it.
     */
    private void submitPayResult() {
        DialogHelper.showLoading(this);
        HttpRequestManager.getInstance().post(ApiRequests.noCheckAndPayToWebsite(orderId, balanceDiff + ""), new NormalStringInterface() {
            @Override
            public void click(String response) {
                Base base = GsonUtils.createGson().fromJson(response, Base.class);
                toast("提交成功");
                if (base.success()) {
                    submitBaojia();
                } else {
                    DialogHelper.dismissDialogs();
                    MiscUtils.showShortToast(base.info + "\n如您已支付成功,请联系客服!");
                }
            }
        });
    }

    /**
     * Binds every view field once after setContentView. The other methods write to these fields,
     * so this must run before bindBaojiaData.
     */
    private void initViews() {
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle("报价中标");
        needNameView = (TextView) findViewById(R.id.layout_baojiazhongbiao_gongdan_contnt);
        typeView = (TextView) findViewById(R.id.layout_baojiazhongbiao_gongdan_fenlei);
        timeView = (TextView) findViewById(R.id.layout_baojiazhongbiao_gongdan_time);
        moneyView = (TextView) findViewById(R.id.layout_baojiazhongbiao_gongdan_money);
        parentLayout = (LinearLayout) findViewById(R.id.layout_baojiazhongbiao_gongdan_parent);
        checkTimeView = (TextView) findViewById(R.id.layout_baojiazhongbiao_cksj);
        publisherView = (TextView) findViewById(R.id.layout_baojiazhongbiao_bjf);
        priceView = (TextView) findViewById(R.id.layout_baojiazhongbiao_bjjg);
        descriptionView = (TextView) findViewById(R.id.layout_baojiazhongbiao_bjsm);
        addressView = (TextView) findViewById(R.id.layout_baojiazhongbiao_address);
        updateTimeView = (TextView) findViewById(R.id.layout_baojiazhongbiao_bjsj);
        wechatCheckBox = (CheckBox) findViewById(R.id.layout_pay_confirm_wechat_checkbox);
        alipayCheckBox = (CheckBox) findViewById(R.id.layout_pay_confirm_alipay_checkbox);
        yueCheckBox = (CheckBox) findViewById(R.id.layout_pay_confirm_yue_checkbox);
        payMoreTitleView = (TextView) findViewById(R.id.layout_baojiazhongbiao_paymore_title);
        payMoreView = (TextView) findViewById(R.id.layout_baojiazhongbiao_paymore);
        submitButton = (TextView) findViewById(R.id.layout_baojiazhongbiao_btn);
    }

    /**
     * Dispatches clicks by view id. The accept button first asks for a final "cannot be changed"
     * confirmation, then runs confirmSelection, so the user sees two dialogs in a row.
     */
    public void BaojiaZhongbiaoClick(View view) {
        switch (view.getId()) {
            case R.id.layout_baojiazhongbiao_cksj:
                Navigator.openShopDetail(this, baojiaEntity.shop_id);
                break;
            case R.id.layout_baojiazhongbiao_btn:
                DialogHelper.showCustomDialog(this, "确定选择该服务商的报价吗？确定后无法更改。", "确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        confirmSelection();
                    }
                }, "点错了", null, false);
                break;
            case R.id.layout_pay_confirm_wechat:
                selectPayMethod(0);
                break;
            case R.id.layout_pay_confirm_alipay:
                selectPayMethod(1);
                break;
            case R.id.layout_pay_confirm_yue:
                selectPayMethod(2);
                break;
        }
    }

    BroadcastReceiver payReceiver;
    String orderId;

    /**
     * 注册微信支付回调的receiver
     */
    public void registerPayReceiver() {
        // Handles results that the WeChat callback activity broadcasts locally; the outcome code
        // is read from the "INTENT_KEY" extra.
        payReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent arg1) {
                //app发送消息给微信，处理返回消息的回调
                int type = arg1.getIntExtra("INTENT_KEY", 0);
                // 0 is success and -2 is cancel; any other value is logged as a failure. An intent
                // without the extra reads as 0 and is handled as success.
                if (type == 0) {
                    Log.e(AppConstants.TAG, "支付成功");

                    // After checkPendingPayment calls back, an analytics event is logged with the
                    // paid amount, and then the payment result is submitted.
                    SessionManager.getInstance().checkPendingPayment(new NormalStringInterface() {
                        @Override
                        public void click(String response) {
                            HashMap<String,String> map=new HashMap<>();
                            map.put("money", balanceDiff+"");
                            MobclickAgent.onEvent(BaojiaZhongbiaoActivity.this,"id_fabu_gongdan",map);
                            submitPayResult();
                        }
                    });
                } else if (type == -2) {
                    Log.e(AppConstants.TAG, "支付取消");
                } else {
                    Log.e(AppConstants.TAG, "支付失败");
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        // The action string has to match the one used by the sender of the WeChat result, or
        // onReceive never fires.
        filter.addAction("wechatpay");
        LocalBroadcastManager.getInstance(this).registerReceiver(payReceiver, filter);
    }

    /**
     * 按订单字符串发起非微信支付
     */
    public void payByOrderString(Activity activity, String orderString, final PayManager.PayCallback callback) {
        // The wrapper callback is registered before pay starts, so the result can reach it; it
        // forwards the result only when a callback was given.
        PayManager.getInstance().registerPayCallback(activity, new PayManager.PayCallback() {
            @Override
            public void payReturn(boolean success) {
                if (callback != null) {
                    callback.payReturn(success);
                }
            }
        });
        PayManager.getInstance().pay(activity, orderString);
    }

    /**
     * Opens WXPayEntryActivity and then sends a signed PayReq built from the server's prepay data.
     * The outcome arrives later as the "wechatpay" broadcast.
     */
    public void payWechat(PayResultEntity info) {
        //跳转到中间页调起微信支付
        startActivity(new Intent(this, WXPayEntryActivity.class));

        IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);
        msgApi.registerApp(info.appid);
        PayReq request = new PayReq();
        request.appId = info.appid;
        request.partnerId = info.partnerid;
        request.prepayId = info.prepayid;
        // The WeChat SDK expects this fixed package value for app payments.
        request.packageValue = "Sign=WXPay";
        request.nonceStr = info.noncestr;
        request.timeStamp = info.timestamp;
        request.sign = info.sign;
        //记录交易凭证
        App.prepayId = info.prepayid;
        // Logs whether the request passes the SDK's argument check and whether sendReq handed it
        // to WeChat.
        Log.e("devlog", request.checkArgs() + " : " + msgApi.sendReq(request));
    }

    /***
     * 选择支付方式页回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 102 is the payment page opened from confirmSelection; its returned order id is
        // passed on to payBalanceDiff.
        if (resultCode == RESULT_OK && requestCode == 102){
            payBalanceDiff(data.getStringExtra("INTENT_KEY"));
        }else if (resultCode == RESULT_OK && requestCode == 102) {
            orderId = data.getStringExtra("INTENT_KEY");
            //支付预付款尾款
            payBalanceDiff(orderId);
        } else if (resultCode == RESULT_OK && requestCode == 104) {
            // Request 104 returns a chosen payment type. Alipay and WeChat create a charge through
            // requestPayOrder; balance reopens the payment page under request 102.
            Bundle extras = data.getExtras();
            String payType = extras.getString("INTENT_KEY");
            if (AppConstants.PAY_TYPE_ALIPAY.equals(payType)) {
                requestPayOrder("alipay", ((balanceDiff) + ""), getResources().getString(R.string.app_name) + "APP支付差价");
            } else if (AppConstants.PAY_TYPE_WECHAT.equals(payType)) {
                requestPayOrder("wxpay", (balanceDiff + ""), getResources().getString(R.string.app_name) + "APP支付差价");
            } else if (AppConstants.PAY_TYPE_BALANCE.equals(payType)) {
                Navigator.startPayForResult(this, "工单预付款补交金额", (balanceDiff) + "", 102);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_baojiazhongbiao);
        initViews();
        bindBaojiaData();
        // Registered here so that WeChat results are caught for as long as this screen exists; the
        // matching unregister is in onDestroy.
        registerPayReceiver();
    }

    @Override
    protected void onDestroy() {
        // Unregisters the receiver before the activity goes away, so no broadcast reaches a
        // destroyed screen.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(payReceiver);
        super.onDestroy();
    }
}
