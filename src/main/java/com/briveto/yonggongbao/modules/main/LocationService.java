/*
 * Runs as a started, unbound service that keeps the stored location fresh in the background. Each
 * start command asks LocationHelper for fixes and arms a wakeup alarm that starts this service
 * again 200 seconds later, so the cycle repeats each time the alarm fires. A fix that arrives
 * within 3 seconds of the last handled one is dropped. For a handled fix, the district is sent to
 * the area-id API, and the resolved province, city and area are saved to PreferenceStore with the
 * fix's coordinates. For a logged-in shop user with a shop id, the shop address on the server is
 * also updated.
 */
package com.briveto.yonggongbao.modules.main;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.briveto.yonggongbao.HttpRequestManager;
import com.briveto.yonggongbao.SessionManager;
import com.briveto.yonggongbao.entity.Base;
import com.briveto.yonggongbao.entity.CityResultEntity;
import com.briveto.yonggongbao.entity.LocationEntity;
import com.briveto.yonggongbao.entity.UserInfoEntity;
import com.briveto.yonggongbao.interfaces.MyPLocationListener;
import com.briveto.yonggongbao.interfaces.NormalStringInterface;
import com.briveto.yonggongbao.modules.independent.ApiRequests;
import com.briveto.yonggongbao.store.PreferenceStore;
import com.briveto.yonggongbao.utils.DialogHelper;
import com.briveto.yonggongbao.utils.GsonUtils;
import com.briveto.yonggongbao.utils.LocationHelper;

public class LocationService extends Service {

    public static final String TAG = "LocationService";

    /**
     * Seconds between self-restarts; onStartCommand multiplies it by 1000 to get the alarm's
     * millisecond offset.
     */
    private static final int UPDATE_DELAY = 200;
    MyPLocationListener locationListener;
    /**
     * Wall-clock times of the latest fix and of the latest fix that was handled; the gap between
     * them decides throttling.
     */
    long receiveTime = 0;
    long lastProcessTime = 0;

    /**
     * Each call reaches onStartCommand, which restarts location and re-arms the alarm.
     */
    public static void start(Activity ctx) {
        Intent intent = new Intent(ctx, LocationService.class);
        ctx.startService(intent);
    }

    /**
     * 通过area获取
     */
    private void requestCityIdByArea(final String area, final BDLocation location) {
        // Resolves the district name to region ids on the server. The callback parses the reply
        // twice: first as Base for the success flag, then as CityResultEntity for the data.
        Log.e(TAG, "network2GetCityIdByArea");
        HttpRequestManager.getInstance().post(ApiRequests.getAreaId(area), new NormalStringInterface() {
            @Override
            public void click(String json) {
                Base base = GsonUtils.createGson().fromJson(json, Base.class);
                if (base.success()) {
                    CityResultEntity result = GsonUtils.createGson().fromJson(json, CityResultEntity.class);
                    LocationEntity loc = new LocationEntity();
                    loc.id_province = result.data.province_id;
                    loc.str_province = result.data.province_name;
                    loc.id_city = result.data.city_id;
                    loc.str_city = result.data.city_name;
                    loc.id_area = result.data.area_id;
                    loc.str_area = result.data.area_name;
                    loc.lat = location.getLatitude() + "";
                    loc.lng = location.getLongitude() + "";
                    // The fix's coordinates are stored as strings, made by concatenating each
                    // double with an empty string.
                    PreferenceStore.getInstance().saveLocation(loc);
                    //需要通知服务端更改地址
                    UserInfoEntity userInfo = PreferenceStore.getInstance().getUserInfo();
                    // The server update goes ahead only for a logged-in user whose stored profile
                    // exists and whose is_shop is not "0". The location has already been saved
                    // locally either way.
                    if (!SessionManager.getInstance().isLoggedIn()
                            || userInfo == null || "0".equals(userInfo.is_shop)) {
                        Log.e(TAG, "not login or user info wrong");
                        return;
                    }
                    //商家
                    if (!TextUtils.isEmpty(userInfo.shop_id)) {
                        // The district name fills changeLocation's city parameter, and the street
                        // from the fix fills its remark.
                        changeLocation(area, location.getStreet(), location.getLongitude() + "", location.getLatitude() + "", userInfo.shop_id);
                        return;
                    }
                    Log.e(TAG, "not business");
                } else {
                    Log.e(TAG, "getCityIdByArea failed:" + base.message());
                }
            }
        });
    }

    /**
     * 通知改变地址
     */
    private void changeLocation(String city, String remark, String lng, String lat, String shopId) {
        // Sends the new address as a GET. The callback dismisses any shown dialog before parsing
        // and only logs the outcome.
        HttpRequestManager.getInstance().get(ApiRequests.editShopAddressObjectTemp(city, remark, lng, lat, shopId), new NormalStringInterface() {
            @Override
            public void click(String json) {
                DialogHelper.dismissDialogs();
                Base base = GsonUtils.createGson().fromJson(json, Base.class);
                if (base.success()) {
                    Log.e(TAG, "change location success");
                } else {
                    Log.e(TAG, "change location failed ." + base.info);
                }
            }
        });
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is driven only through start commands.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Created once per service instance and handed to LocationHelper on every start command.
        locationListener = new MyPLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation bdLocation) {
                receiveTime = System.currentTimeMillis();
                // Handles a fix only if more than 3000 ms have passed since the last handled one;
                // since lastProcessTime starts at 0, the first fix always passes. Example: a fix
                // handled at t, one at t+2500 is dropped, and one at t+3100 is handled.
                if (receiveTime - lastProcessTime > 3000) {
                    Log.e("devtag1", "LocationService location listener");
                    Log.e(TAG, String.valueOf(bdLocation.getAddrStr()));
                    Log.e(TAG, String.valueOf(bdLocation.getDistrict()));
                    lastProcessTime = receiveTime;

                    final String area = bdLocation.getDistrict();
                    requestCityIdByArea(area, bdLocation);
                }
            }
        };
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        //requestLocation
        LocationHelper.getInstance().startLocation(locationListener);
        // 200 * 1000 = 200000 ms, so the next start is scheduled 200 seconds after this one.
        int anHour = UPDATE_DELAY * 1000;
        Log.e(TAG, "is getting location 2 update info. Delay time is " + UPDATE_DELAY);
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        // ELAPSED_REALTIME_WAKEUP counts time spent in deep sleep and wakes the device when the
        // alarm fires.
        long triggerAtTime = SystemClock.elapsedRealtime() + anHour;
        Intent i = new Intent(this, LocationService.class);
        // The same request code and intent yield the same PendingIntent each time, so
        // AlarmManager.set replaces the pending alarm rather than adding another.
        PendingIntent pi = PendingIntent.getService(this, 0, i, 0);
        alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerAtTime, pi);
        return super.onStartCommand(intent, flags, startId);
    }
}
