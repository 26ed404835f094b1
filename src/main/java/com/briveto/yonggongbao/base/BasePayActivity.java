/*
 * Takes payment through WeChat Pay or Alipay. wx2Pay builds a WeChat PayReq from a PayResultEntity
 * and sends it. The WeChat result comes back as a local broadcast with the action "wechatpay",
 * picked up by a receiver that is registered in onCreate and removed in onDestroy. On a success
 * code the receiver logs an analytics event carrying money, opens the pay-success screen and
 * closes this activity. alipay2pay hands the order string to PayManager and relays its result to
 * the caller's callback.
 */
package com.briveto.yonggongbao.base;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.briveto.yonggongbao.App;
import com.briveto.yonggongbao.entity.PayResultEntity;
import com.briveto.yonggongbao.modules.pay.PayManager;
import com.briveto.yonggongbao.store.AppConstants;
import com.briveto.yonggongbao.utils.Navigator;
import com.briveto.yonggongbao.wxapi.WXPayEntryActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class BasePayActivity extends BaseActivity {

    Activity activity;
    BroadcastReceiver payWXPayReceiver;
    /**
     * Sent as the "money" parameter of the purchase analytics event; stays "0" unless changed.
     */
    protected String money = "0";

    public void wx2Pay(PayResultEntity entity) {
        startActivity(new Intent(this, WXPayEntryActivity.class));
        IWXAPI wxapi = WXAPIFactory.createWXAPI(BasePayActivity.this, null);
        wxapi.registerApp(entity.appid);
        PayReq req = new PayReq();
        req.appId = entity.appid;
        req.partnerId = entity.partnerid;
        req.prepayId = entity.prepayid;
        // The package value is the fixed string the WeChat SDK uses for app payments; every other
        // field is copied from the entity.
        req.packageValue = "Sign=WXPay";
        req.nonceStr = entity.noncestr;
        req.timeStamp = entity.timestamp;
        req.sign = entity.sign;
        // The prepay id is also stored in a static field on App, where other code can read it.
        App.prepayId = entity.prepayid;
        // Logs whether the request passed the SDK's argument check and whether it was handed over
        // to WeChat.
        Log.e("devtrace", req.checkArgs() + " : " + wxapi.sendReq(req));
    }

    public void alipay2pay(final Activity activity, String orderInfo, final PayManager.PayCallback callback) {
        PayManager.getInstance().registerPayCallback(activity, new PayManager.PayCallback() {
            @Override
            public void payReturn(boolean isPaySuccess) {
                // The wrapper skips a null callback, so callers may pass null when they don't need
                // the result.
                if (callback != null) callback.payReturn(isPaySuccess);
            }
        });
        PayManager.getInstance().pay(activity, orderInfo);
    }

    /**
     * 微信的广播
     */
    public void initWXBroadcastReceiver() {
        payWXPayReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // An intent without the extra reads as 0 and takes the success path; -2 is logged
                // as cancelled and any other code as a failure, with no further action in either
                // case.
                int errCode = intent.getIntExtra("INTENT_KEY", 0);
                switch (errCode) {
                    case 0:
                        Log.e(AppConstants.LOG_TAG, "支付成功");
                        HashMap<String, String> params = new HashMap<>();
                        params.put("money", money);
                        MobclickAgent.onEvent(BasePayActivity.this, "id_buy", params);

                        Navigator.openPaySuccess(BasePayActivity.this, "1");
                        // finish follows the opening of the success screen, so pressing back from
                        // there skips this payment screen.
                        finish();
                        break;
                    case -2: {
                        Log.e(AppConstants.LOG_TAG, "支付取消");
                    }
                    break;
                    default: {
                        Log.e(AppConstants.LOG_TAG, "支付失败");
                    }
                    break;
                }
            }
        };

        IntentFilter filter = new IntentFilter();
        filter.addAction("wechatpay");
        // Registered with LocalBroadcastManager, so only broadcasts sent inside this app reach it;
        // onDestroy must unregister this same instance.
        LocalBroadcastManager.getInstance(this).registerReceiver(payWXPayReceiver, filter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initWXBroadcastReceiver();
        activity = this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(payWXPayReceiver);
    }
}
