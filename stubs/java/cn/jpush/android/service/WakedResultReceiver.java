// Stand-in for the JPush core's WakedResultReceiver (host: the JPush push service): the receiver
// base told when another app's push service woke this one. Nothing wakes the app here, so no
// intent ever arrives; onWake is there for subclasses (and tests) to call.
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class WakedResultReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }

    public void onWake(Context context, int wakeType) {
    }
}
