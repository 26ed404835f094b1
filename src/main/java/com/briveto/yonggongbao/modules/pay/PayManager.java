package com.briveto.yonggongbao.modules.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;

import java.util.Map;

/**
 * Alipay payment. pay() hands the server's order string to the Alipay SDK on a worker thread; the
 * registered callback then learns on the UI thread whether the order was paid (resultStatus 9000).
 */
public class PayManager {

    public interface PayCallback {
        void payReturn(boolean success);
    }

    private static final String STATUS_SUCCESS = "9000";

    private static PayManager instance;

    private PayCallback callback;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static synchronized PayManager getInstance() {
        if (instance == null) {
            instance = new PayManager();
        }
        return instance;
    }

    private PayManager() {
    }

    /**
     * The callback for the next pay(); it replaces the one before.
     */
    public void registerPayCallback(Activity activity, PayCallback callback) {
        this.callback = callback;
    }

    public void pay(final Activity activity, final String orderInfo) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> result = new PayTask(activity).payV2(orderInfo, true);
                final boolean success = result != null && STATUS_SUCCESS.equals(result.get("resultStatus"));
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.payReturn(success);
                        }
                    }
                });
            }
        }).start();
    }
}
