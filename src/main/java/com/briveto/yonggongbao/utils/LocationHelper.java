/*
 * Runs one-shot Baidu location requests and sends each fix two ways: straight to the caller's
 * listener and as an app-local broadcast. startLocation drops calls that arrive closer than 300 ms
 * after the last accepted one. Accepted calls go to startLocationClient, which rebuilds the client
 * through initLocationClient and then starts it. The single instance from getInstance holds the
 * current LocationClient, the broadcast listener and the timestamps the throttle compares.
 */
package com.briveto.yonggongbao.utils;

import android.content.Intent;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.briveto.yonggongbao.App;
import com.briveto.yonggongbao.store.AppConstants;
import com.briveto.yonggongbao.interfaces.MyPLocationListener;

import java.util.ArrayList;

public class LocationHelper
{

    /**
     * Created lazily on the first getInstance call and reused afterwards. The throttle timestamps
     * live on this instance, so all callers share one 300 ms window.
     */
    static LocationHelper instance;
    ArrayList<MyPLocationListener> listeners = new ArrayList<MyPLocationListener>();
    /**
     * Registered on every new client next to the caller's listener. It is the listener that
     * initLocationClient unregisters when it replaces a client.
     */
    MyPLocationListener locationListener = new MyPLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {
            sendLocationBroadcast(location);
        }
    };

    /**
     * Stays null until a request passes the throttle. Each accepted request replaces it with a
     * freshly built client.
     */
    public LocationClient locationClient = null;

    public static LocationHelper getInstance()
    {
        if (instance == null)
        {
            instance = new LocationHelper();
        }
        return instance;
    }

    // 上次定位请求时间
    long lastRequestTime = 0;
    // 本次定位请求时间
    long requestTime = 0;

    /**
     * 发送广播通知注册监听器的人
     *
     * @param location
     */
    private void sendLocationBroadcast(BDLocation location)
    {
        // setPackage limits delivery to receivers inside this app. Receivers match on
        // ACTION_LOCATION and read the fix back under EXTRA_LOCATION.
        Intent intent = new Intent();
        intent.setAction(AppConstants.ACTION_LOCATION);
        intent.setPackage(MiscUtils.getAppContext().getPackageName());
        intent.putExtra(AppConstants.EXTRA_LOCATION, location);
        MiscUtils.getAppContext().sendBroadcast(intent);
    }

    /**
     * 初始化定位客户端
     */
    private void initLocationClient(MyPLocationListener listener)
    {
        // An existing client is stopped and has its broadcast listener removed before a new one is
        // created.
        if (locationClient != null)
        {
            locationClient.stop();
            locationClient.unRegisterLocationListener(locationListener);
        }
        locationClient = new LocationClient(App.getInstance().getApplicationContext());
        // The caller's listener is registered before the broadcast listener.
        locationClient.registerLocationListener(listener); // 注册定位监听接口
        locationClient.registerLocationListener(locationListener);

        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType("bd09ll"); // 可选，默认gcj02，设置返回的定位结果坐标系

        option.setScanSpan(0); // 可选，默认0，即仅定位一次，设置发起定位请求的间隔需要大于等于1000ms才是有效的
        option.setOpenGps(true); // 可选，默认false,设置是否使用gps
        option.setLocationNotify(true); // 可选，默认false，设置是否当gps有效时按照1S/1次频率输出GPS结果

        option.setIgnoreKillProcess(false);
        // 可选，默认false，定位SDK内部是一个SERVICE，并放到了独立进程，设置是否在stop的时候杀死这个进程，默认不杀死
        option.SetIgnoreCacheException(false); // 可选，默认false，设置是否收集CRASH信息，默认收集
        // 5 * 60 * 1000 = 300000 ms, which is five minutes.
        option.setWifiCacheTimeOut(5 * 60 * 1000); // 可选
        // 如果设置了该接口，首次启动定位时，会先判断当前WiFi是否超出有效期，若超出有效期，会先重新扫描WiFi，然后定位
        option.setEnableSimulateGps(false); // 可选，默认false，设置是否需要过滤gps仿真结果，默认需要
        option.setIsNeedAddress(true); // 是否需要位置信息 目前提供的是省、市、县、区、街道五个字段
        locationClient.setLocOption(option);
    }

    /**
     * 开始定位
     */
    private void startLocationClient(MyPLocationListener listener)
    {
        // The client must be configured first because start is called on the client that
        // initLocationClient has just created.
        initLocationClient(listener);
        locationClient.start();
    }

    /**
     * 请求一次定位
     *
     * @param listener 服务监听 return void 返回类型
     */
    public void requestLocation(MyPLocationListener listener)
    {
        // 开始定位
        startLocation(listener);
    }

    public LocationClient getLocationClient()
    {
        return locationClient;
    }

    /**
     * 开始定位 return void 返回类型
     */
    public void startLocation(MyPLocationListener listener)
    {
        Log.e("zhuxu", "startLocation");
        // 记录请求定位的时间，设置定位间隔
        requestTime = System.currentTimeMillis();
        // 当前距离上次定位的时间小于0.3s,不执行重新定位
        if (requestTime - lastRequestTime < 300)
        {
            // A rejected call returns before lastRequestTime changes and before any client work,
            // so its listener never hears back. For example, if the last accepted call was at
            // 10000 ms, a call at 10250 is dropped (250 < 300) and a call at 10310 proceeds.
            Log.e(AppConstants.TAG, "LocationUtils 距离上次定位小于0.3秒，拒绝请求");
            return;
        }
        // Only accepted requests move the window. The first call always passes because
        // lastRequestTime starts at 0.
        lastRequestTime = requestTime;

        startLocationClient(listener);
    }

}
