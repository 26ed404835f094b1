// Stand-in for the Alipay SDK's com.alipay.sdk.app.PayTask, a billing host that is not rebuilt here:
// every payment answers unpaid (resultStatus 6001, cancelled by the user). Only a test's own call to
// answerNextPaid() makes the next payment answer paid (9000).
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    private static volatile boolean nextPaid;

    public PayTask(Activity activity) {
    }

    /** For tests only: the next payV2 answers paid. */
    public static void answerNextPaid() {
        nextPaid = true;
    }

    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> result = new HashMap<String, String>();
        result.put("resultStatus", nextPaid ? "9000" : "6001");
        nextPaid = false;
        return result;
    }
}
