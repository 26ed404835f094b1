/*
 * Shows the user's current position and the service-provider entries passed in the intent as
 * markers on a Baidu map. initViews registers a one-shot location listener and starts locating.
 * When a fix arrives, the map is cleared, the own-location marker is drawn and centred, and one
 * marker is added per provider that has coordinates. Tapping a provider marker opens its detail
 * page, using the id stored in the marker's extra info. The locating flag stops a second request
 * while one is pending, and the MapView follows the activity's resume, pause and destroy calls.
 */
package com.briveto.yonggongbao.modules.fuwushang;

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
import com.baidu.mapapi.model.LatLng;
import com.briveto.yonggongbao.R;
import com.briveto.yonggongbao.base.BaseActivity;
import com.briveto.yonggongbao.entity.FWSMapIntentEntity;
import com.briveto.yonggongbao.entity.FuwushangListEntity;
import com.briveto.yonggongbao.interfaces.MyPLocationListener;
import com.briveto.yonggongbao.utils.Navigator;
import com.briveto.yonggongbao.utils.LocationHelper;
import com.briveto.yonggongbao.views.TitleBar;

public class FWSMapActivity extends BaseActivity {
    MapView mapView;
    TitleBar titleBar;
    LatLng                  myLocation;
    BaiduMap                baiduMap;
            MyPLocationListener locationListener;
    LinearLayout            searchLayout;
    FWSMapIntentEntity      intentEntity;
    private void initViews() {
        // Expects a FWSMapIntentEntity under the INTENT_ENTITY extra, and its mList supplies the
        // provider markers.
        intentEntity = (FWSMapIntentEntity) getIntent().getExtras().get("INTENT_ENTITY");
        searchLayout = ((LinearLayout) findViewById(R.id.layout_mapchoose_search_p));
        searchLayout.setVisibility(View.GONE);
        titleBar = ((TitleBar) findViewById(R.id.title_bar));
        titleBar.setTitle("工人信息");

        mapView = (MapView) findViewById(R.id.mmap);
        baiduMap = mapView.getMap();

        locationListener = new MyPLocationListener(){
            @Override
            public void onReceiveLocation(BDLocation bdLocation) {
                super.onReceiveLocation(bdLocation);
                // Unregisters itself so each request draws markers only once, and a later
                // startLocation registers it again.
                LocationHelper.getInstance().getLocationClient().unRegisterLocationListener(this);
                showMyLocation(bdLocation);
                locating = false;
                // Markers are added after showMyLocation because that call clears every overlay.
                // Entries missing either coordinate are skipped, weidu is used as latitude and
                // jingdu as longitude, and a non-numeric value makes parseDouble throw
                // NumberFormatException.
                for (FuwushangListEntity entity : intentEntity.mList){
                    if (!TextUtils.isEmpty(entity.weidu) && !TextUtils.isEmpty(entity.jingdu)){
                        Log.e("zhuxu","weidu : "+entity.weidu+" : "+entity.jingdu);
                        addMarker(new LatLng(Double.parseDouble(entity.weidu),Double.parseDouble(entity.jingdu)),R.mipmap.icon_map_target,"","",entity.id,"");
                    }
                }
            }
        };
        baiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {

            }

            @Override
            public boolean onMapPoiClick(MapPoi mapPoi) {
                return false;
            }
        });

        startLocation();//开始定位，然后创建自己位置和其他位置的标记

        baiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // The own-location marker carries an empty id, so only provider markers open a
                // detail page.
                String id = marker.getExtraInfo().getString("ID");
                if (!TextUtils.isEmpty(id)){
                    Navigator.openShopDetail(FWSMapActivity.this,id);
                }
                return false;
            }
        });
    }

    /**
     * 定位后创建自己的位置，并把地图移动到该处。
     */
    private void showMyLocation(BDLocation bdLocation) {
        // Clearing removes markers from any earlier fix, so locating again does not stack
        // duplicates.
        baiduMap.clear();
        myLocation = new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude());
        addMarker(myLocation,R.mipmap.icon_location_mine,"location","location","","");
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder()
                .target(myLocation).zoom(17).build());
        baiduMap.setMapStatus(mapStatusUpdate);
    }

    private void addMarker(LatLng latLng,int resId,String title,String content,String id,String flag) {
        BitmapDescriptor descriptor = BitmapDescriptorFactory.fromResource(resId);
        Bundle mExtraInfo = new Bundle();
        // The id is the only data kept on the marker, and the marker click listener reads it back
        // under the same ID key.
        mExtraInfo.putString("ID",id);
        MarkerOptions markerOptions = new MarkerOptions().position(latLng)
                .icon(descriptor).extraInfo(mExtraInfo).perspective(true);
        baiduMap.addOverlay(markerOptions);
    }

    boolean locating;
    private void startLocation() {
        // Ignored while a request is pending, and the listener resets the flag when a fix arrives;
        // if no fix ever comes, the flag stays set and later taps do nothing.
        if (locating)return;
        locating = true;
        Log.e("zhuxu","startLocation inside");
        LocationHelper.getInstance().startLocation(locationListener);
    }

    private void refreshMyLocation(){
        // Clears every overlay, provider markers included, and redraws only the own-location
        // marker at the last fix.
        baiduMap.clear();
        addMarker(myLocation,R.mipmap.icon_location_mine,"location","location","","");
    }

    public void MapChooseClick(View view) {
        // Only the location button starts a new fix, and any other view passed here is ignored.
        if (view.getId() == R.id.layout_fragment_home_location){
            startLocation();
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_mapchoose);
        initViews();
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
        // Unregistering before the map is destroyed keeps a late fix from drawing onto a destroyed
        // map.
        LocationHelper.getInstance().getLocationClient().unRegisterLocationListener(locationListener);
        mapView.onDestroy();
        super.onDestroy();
    }
}
