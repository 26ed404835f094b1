/*
 * Receives JPush wake callbacks and passes each one unchanged to the superclass handler.
 */
package com.briveto.yonggongbao.modules.push;

import android.content.Context;

import cn.jpush.android.service.WakedResultReceiver;

public class WakePushReceiver extends WakedResultReceiver {

    @Override
    public void onWake(Context context, int wakeType) {
        super.onWake(context, wakeType);
    }
}
