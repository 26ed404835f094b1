/*
 * Centres a Baidu map on a single device location fix and forwards the activity's lifecycle calls
 * to the map view. startLocation registers the listener with the shared LocationHelper. On the
 * first fix the listener unregisters itself, moves the map and clears isLocation. onDestroy checks
 * that same flag to remove a listener that is still waiting for a fix. The map calls run only
 * while mMapView or mBaiduMap is non-null.
 */
package com.briveto.yonggongbao.base;

import android.os.Bundle;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.briveto.yonggongbao.interfaces.MyPLocationListener;
import com.briveto.yonggongbao.utils.LocationHelper;

public class BaseMapActivity extends BaseActivity {
    protected MapView mMapView = null;
    protected BaiduMap mBaiduMap = null;

    protected MyPLocationListener myPLocationListener;
    private LatLng latlng_center;
    protected boolean isLocation = false;

    private void init() {
        // Created once in onCreate and reused by every startLocation call, so onCreate must run
        // before startLocation.
        myPLocationListener = new MyPLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                super.onReceiveLocation(location);
                // Unregistering before anything else makes each request deliver a single fix;
                // later updates from the client no longer reach this screen.
                LocationHelper.getInstance().getLocationClient().unRegisterLocationListener(this);
                setMapLocation(location);
                isLocation = false;
            }
        };
    }

    private void setMapLocation(BDLocation location) {
        // With no map there is nothing to move, so the fix is dropped; otherwise the camera is set
        // to the fix at zoom level 17.
        if (null == mBaiduMap) {
            return;
        }
        latlng_center = new LatLng(location.getLatitude(), location.getLongitude());
        MapStatusUpdate msu = MapStatusUpdateFactory.newMapStatus(new MapStatus
                .Builder()
                .target(latlng_center)
                .zoom(17.0f)
                .build());
        mBaiduMap.setMapStatus(msu);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only a request still waiting for its first fix has the listener registered.
        if (isLocation) {
            LocationHelper.getInstance().getLocationClient().unRegisterLocationListener(myPLocationListener);
        }
        if (mMapView != null) {
            //在activity执行onDestroy时执行mMapView.onDestroy()，实现地图生命周期管理
            mBaiduMap.setMyLocationEnabled(false);
            mMapView.onDestroy();
            mMapView = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mMapView != null) {
            //在activity执行onPause时执行mMapView. onPause ()，实现地图生命周期管理
            mMapView.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mMapView != null) {
            //在activity执行onResume时执行mMapView. onResume ()，实现地图生命周期管理
            mMapView.onResume();
        }
    }

    protected void startLocation() {
        // Blocks overlapping requests: a second call before the first fix arrives returns without
        // registering again.
        if (isLocation) {
            return;
        }
        isLocation = true;
        Log.e("devtrace", "startLocation inside");
        LocationHelper.getInstance().startLocation(myPLocationListener);
    }
}
