/*
 * Forwards every JPush alias, tag, tag-check and mobile-number operation result to the
 * JPushOperatorHandler singleton. Each callback passes its Context and JPushMessage through
 * unchanged, and nothing is stored in this class.
 */
package com.briveto.yonggongbao.modules.push;

import android.content.Context;

import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.service.JPushMessageReceiver;

public class MyJPushMessageReceiver extends JPushMessageReceiver {

    /**
     * Each override calls the shared handler first and the superclass second, so the handler sees
     * every result before the superclass implementation runs.
     */
    @Override
    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        JPushOperatorHandler.getInstance().handleAliasResult(context, jPushMessage);
        super.onAliasOperatorResult(context, jPushMessage);
    }

    @Override
    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
        JPushOperatorHandler.getInstance().handleTagResult(context, jPushMessage);
        super.onTagOperatorResult(context, jPushMessage);
    }

    @Override
    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
        JPushOperatorHandler.getInstance().handleCheckTagResult(context, jPushMessage);
        super.onCheckTagOperatorResult(context, jPushMessage);
    }

    @Override
    public void onMobileNumberOperatorResult(Context context, JPushMessage jPushMessage) {
        JPushOperatorHandler.getInstance().handleMobileNumberResult(context, jPushMessage);
        super.onMobileNumberOperatorResult(context, jPushMessage);
    }
}
