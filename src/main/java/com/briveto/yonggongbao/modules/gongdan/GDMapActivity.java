/*
 * Shows a Baidu map centered on the device's position, with a marker for each entity passed in,
 * and opens the need detail when one of those markers is tapped. initView reads the
 * GDMapIntentEntity extra, sets up gestures, builds a one-shot location listener and starts
 * locating. When a fix arrives, the map is cleared, the own-position marker is drawn and zoomed
 * to, and target markers are added from intentEntity.mList. The locating flag keeps requests from
 * overlapping, and the lifecycle overrides forward to the MapView and drop the listener on
 * destroy.
 */
package com.briveto.yonggongbao.modules.gongdan;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.briveto.yonggongbao.R;
import com.briveto.yonggongbao.base.BaseActivity;
import com.briveto.yonggongbao.entity.GDMapIntentEntity;
import com.briveto.yonggongbao.entity.XuqiuListEntity;
import com.briveto.yonggongbao.interfaces.MyPLocationListener;
import com.briveto.yonggongbao.utils.LocationHelper;
import com.briveto.yonggongbao.utils.Navigator;
import com.briveto.yonggongbao.views.TitleBar;

public class GDMapActivity extends BaseActivity {

    /**
     * True from startLocation until a fix arrives or the activity is destroyed.
     */
    boolean locating;
    LatLng myLocation;

    MyPLocationListener locationListener;

    MapView mapView;
    BaiduMap baiduMap;

    GDMapIntentEntity intentEntity;

    TitleBar titleBar;

    LinearLayout searchLayout;

    private void initView() {

        // getExtras() is dereferenced directly, so the activity has to be started with the
        // "INTENT_ENTITY" extra.
        intentEntity = (GDMapIntentEntity) getIntent().getExtras().get("INTENT_ENTITY");

        searchLayout = (LinearLayout) findViewById(R.id.layout_mapchoose_search_p);
        searchLayout.setVisibility(View.GONE);

        titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle("地图模式");

        mapView = (MapView) findViewById(R.id.mmap);
        baiduMap = mapView.getMap();
        UiSettings uiSettings = baiduMap.getUiSettings();
        uiSettings.setRotateGesturesEnabled(true);
        uiSettings.setCompassEnabled(false);
        uiSettings.setOverlookingGesturesEnabled(false);
        uiSettings.setScrollGesturesEnabled(true);
        uiSettings.setZoomGesturesEnabled(true);

        // 注册定位监听
        locationListener = new MyPLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation bdLocation) {
                super.onReceiveLocation(bdLocation);
                // Unregisters itself so that each request handles one fix, and each startLocation
                // passes the listener in again.
                LocationHelper.getInstance().getLocationClient().unRegisterLocationListener(this);
                // moveToLocation clears the map first, so the target markers are added after it
                // and redrawn on every new fix.
                moveToLocation(bdLocation);
                locating = false;

                for (XuqiuListEntity entity : intentEntity.mList) {
                    // weidu goes in as latitude and jingdu as longitude. Entries missing either
                    // are skipped, and a non-numeric value makes Double.parseDouble throw
                    // NumberFormatException.
                    if (!TextUtils.isEmpty(entity.weidu) && !TextUtils.isEmpty(entity.jingdu)) {
                        Log.e("zhuxu", "weidu : " + entity.weidu + " : " + entity.jingdu);
                        addMarker(new LatLng(Double.parseDouble(entity.weidu), Double.parseDouble(entity.jingdu)), R.mipmap.icon_map_target, "", "", entity.id, "");
                    }
                }
            }
        };

        //点击事件监听器
        baiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
            }

            @Override
            public boolean onMapPoiClick(MapPoi mapPoi) {
                return false;
            }
        });
        baiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // The own-position marker carries an empty id, so only target markers open a
                // detail.
                String id = marker.getExtraInfo().getString("ID");
                if (!TextUtils.isEmpty(id)) {
                    Navigator.openNeedDetail(GDMapActivity.this, id);
                }
                return false;
            }
        });

        startLocation();
    }

    /**
     * 聚焦当前位置
     *
     * @param location 当前位置
     */
    private void moveToLocation(BDLocation location) {
        baiduMap.clear();
        myLocation = new LatLng(location.getLatitude(), location.getLongitude());
        addMarker(myLocation, R.mipmap.icon_location_mine, "location", "location", "", "");
        // Zoom level 17 frames the fix closely, and the compass is switched on only once a
        // position is shown.
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder()
                .target(myLocation)
                .zoom(17)
                .build());
        baiduMap.setMapStatus(mapStatusUpdate);
        UiSettings uiSettings = baiduMap.getUiSettings();
        uiSettings.setCompassEnabled(true);
    }

    private void addMarker(LatLng latLng, int resId, String title, String snippet, String id, String status) {
        BitmapDescriptor icon = BitmapDescriptorFactory
                .fromResource(resId);

        // The id travels in the marker's extra Bundle under "ID", which the marker click listener
        // reads back.
        Bundle bundle = new Bundle();
        bundle.putString("ID", id);

        MarkerOptions options = new MarkerOptions().position(latLng)
                .icon(icon)
                .extraInfo(bundle)
                .perspective(true);
        baiduMap.addOverlay(options);
    }

    private void startLocation() {
        // Ignored while a request is pending, so repeated calls don't stack location requests.
        if (locating)
            return;

        locating = true;
        Log.e("zhuxu", "startLocation inside");
        LocationHelper.getInstance().requestLocation(locationListener);
    }

    /**
     * Clears every overlay and redraws only the own-position marker at the last stored fix, so
     * target markers are dropped. myLocation must already be set.
     */
    private void refreshMyLocation() {
        baiduMap.clear();
        addMarker(myLocation, R.mipmap.icon_location_mine, "location", "location", "", "");
    }

    public void MapChooseClick(View v) {
        switch (v.getId()) {
            case R.id.layout_fragment_home_location:
                //定位到当前位置
                startLocation();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_mapchoose);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onDestroy() {
        // Unregistering before the MapView is destroyed keeps a fix that arrives late from
        // reaching moveToLocation on a destroyed map.
        LocationHelper.getInstance().getLocationClient().unRegisterLocationListener(locationListener);
        locating = false;
        mapView.onDestroy();
        super.onDestroy();
    }
}
