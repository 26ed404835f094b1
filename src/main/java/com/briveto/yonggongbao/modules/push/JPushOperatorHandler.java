/*
 * Gathers JPush operation results in one shared place and turns each into a log line under the
 * JPushOperatorHandler tag. Each handle method names its operation and passes the message to log,
 * which picks the log level from the error code. Only the alias result adds the alias to the line.
 */
package com.briveto.yonggongbao.modules.push;

import android.content.Context;
import android.util.Log;

import cn.jpush.android.api.JPushMessage;

/**
 * Receives the results of the JPush alias, tag, tag-check and mobile-number operations and logs
 * them. Error code 0 means the operation succeeded.
 */
public class JPushOperatorHandler {

    private static final String TAG = "JPushOperatorHandler";

    private static JPushOperatorHandler instance;

    public static synchronized JPushOperatorHandler getInstance() {
        if (instance == null) {
            instance = new JPushOperatorHandler();
        }
        return instance;
    }

    private JPushOperatorHandler() {
    }

    public void handleAliasResult(Context context, JPushMessage message) {
        log("alias", message, "alias=" + message.getAlias());
    }

    public void handleTagResult(Context context, JPushMessage message) {
        log("tag", message, "");
    }

    public void handleCheckTagResult(Context context, JPushMessage message) {
        log("check tag", message, "");
    }

    public void handleMobileNumberResult(Context context, JPushMessage message) {
        log("mobile number", message, "");
    }

    /**
     * A zero code goes to Log.i and any other code to Log.e with the code added; for example, code
     * 5 on sequence 3 gives "tag operation 3 failed, errorCode=5 ".
     */
    private void log(String operation, JPushMessage message, String detail) {
        if (message.getErrorCode() == 0) {
            Log.i(TAG, operation + " operation " + message.getSequence() + " succeeded " + detail);
        } else {
            Log.e(TAG, operation + " operation " + message.getSequence() + " failed, errorCode=" + message.getErrorCode() + " " + detail);
        }
    }
}
