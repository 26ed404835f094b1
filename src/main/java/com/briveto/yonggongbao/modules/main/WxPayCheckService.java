/*
 * Polls the payment status of queued transactions in the background. Callers queue entries with
 * addPendingEntity into a static list and start the service. Each onStartCommand queries every
 * entry whose needUpdate is true and removes an entry once the server reports success. The service
 * then sets an alarm to start itself again after UPDATE_DELAY seconds, so once started it keeps
 * repeating.
 */
package com.briveto.yonggongbao.modules.main;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.briveto.yonggongbao.HttpRequestManager;
import com.briveto.yonggongbao.entity.Base;
import com.briveto.yonggongbao.entity.StackWxPayEntity;
import com.briveto.yonggongbao.interfaces.NormalStringInterface;
import com.briveto.yonggongbao.modules.independent.ApiRequests;
import com.briveto.yonggongbao.utils.GsonUtils;

import java.util.ArrayList;

public class WxPayCheckService extends Service {
    public static final String TAG = "LocationService";
    /**
     * Multiplied by 1000 for the alarm, e.g. 30 seconds becomes 30000 ms.
     */
    private static final int UPDATE_DELAY = 30; // in seconds

    /**
     * Static so entries can be queued through addPendingEntity without a service instance; every
     * caller shares this one list.
     */
    static ArrayList<StackWxPayEntity> pendingEntities = new ArrayList<>();

    /**
     * Removal happens later, in the asynchronous response callback, and only when the query
     * reports "true".
     */
    private void checkPendingEntities() {
        for (final StackWxPayEntity entity : pendingEntities) {
            if (entity.needUpdate()) {
                queryPayStatus(entity.t_id, new NormalStringInterface() {
                    @Override
                    public void click(String s) {
                        if ("true".equals(s)) {
                            pendingEntities.remove(entity);
                        }
                    }
                });
            }
        }

    }

    public static void start(Activity mActivity) {
        Intent intent = new Intent(mActivity, WxPayCheckService.class);
        mActivity.startService(intent);
    }

    public static void addPendingEntity(StackWxPayEntity entity) {
        pendingEntities.add(entity);
    }

    /**
     * A null or empty tid sends no request, so the callback is never called and the entry stays
     * queued for the next run.
     */
    private void queryPayStatus(String tid, final NormalStringInterface callback) {
        if (!TextUtils.isEmpty(tid)) {
            Log.e("debug1", "t_id is not null");
            HttpRequestManager.getInstance().post(ApiRequests.queryWxpayTransaction(tid), new NormalStringInterface() {
                @Override
                public void click(String s) {
                    // The whole response is parsed as Base, and success() is passed on as the
                    // string "true" or "false".
                    Base result = GsonUtils.createGson().fromJson(s, Base.class);
                    if (null != callback) {
                        callback.click(result.success() + "");
                    }
                    result.success();
                }
            });
        } else {
            Log.e("debug1", "t_id is null");
        }
    }

    /**
     * Returning null means the service can only be started, not bound.
     */
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // An empty queue skips the check, but the alarm below is still set.
        if (pendingEntities != null && pendingEntities.size() != 0) {
            checkPendingEntities();
        }

        Log.e(TAG, "is getting location 2 update info. Delay time is " + UPDATE_DELAY);
        // Reschedule this service to run again after the delay
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        // ELAPSED_REALTIME_WAKEUP counts time since boot and wakes the device. Because the
        // PendingIntent is identical each run, setting it replaces any earlier alarm, so only one
        // alarm is pending.
        alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime()
                        + UPDATE_DELAY * 1000,
                PendingIntent.getService(this, 0, new Intent(this, WxPayCheckService.class), 0));
        return super.onStartCommand(intent, flags, startId);
    }
}
