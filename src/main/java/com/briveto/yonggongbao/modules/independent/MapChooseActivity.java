/*
 * Lets the user pick a location on a Baidu map and returns it to the caller as a LatlngEntity
 * together with a ProvinceResultEntity. initViews reads the optional start LocationEntity. If it
 * has no province, it opens ProvinceListActivity under request code 7, and onActivityResult fills
 * the province and city fields from the answer. Both paths then run a suggestion search, and
 * handleSuggestions centres the map on the first hit. Tapping the map, a POI or a marker opens a
 * confirm dialog. Map taps are reverse-geocoded under a 10-second timeout, and every confirmed
 * choice goes through finishWithResult, which finishes only once provinceResult carries a province
 * id.
 */
package com.briveto.yonggongbao.modules.independent;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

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
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;
import com.baidu.mapapi.utils.route.BaiduMapRoutePlan;
import com.baidu.mapapi.utils.route.RouteParaOption;
import com.briveto.yonggongbao.R;
import com.briveto.yonggongbao.base.BaseActivity;
import com.briveto.yonggongbao.entity.LatlngEntity;
import com.briveto.yonggongbao.entity.LocationEntity;
import com.briveto.yonggongbao.entity.ProvinceResultEntity;
import com.briveto.yonggongbao.interfaces.MyPLocationListener;
import com.briveto.yonggongbao.interfaces.NormalStringInterface;
import com.briveto.yonggongbao.utils.DialogHelper;
import com.briveto.yonggongbao.utils.LocationHelper;
import com.briveto.yonggongbao.utils.MapSearchUtils;
import com.briveto.yonggongbao.utils.MiscUtils;
import com.briveto.yonggongbao.views.TitleBar;

import java.util.List;

public class MapChooseActivity extends BaseActivity {

    /**
     * Guards startLocation against overlapping requests: set before the request, cleared once the
     * listener has handled a fix.
     */
    boolean locating;

    TitleBar titleBar;
    TextView cityView;//城市名称
    EditText searchEdit;//搜索内容
    TextView searchButton;//搜索按钮


    MapView mapView;
    BaiduMap baiduMap;
    /**
     * Start entity read from "INTENT_ENTITY"; it may be null, which sends the user to the province
     * picker.
     */
    LocationEntity locationEntity;//定位首地址

    /**
     * Own position and address, set only by a successful showLocation; null means no fix yet,
     * which resetMarkers and openRoute check.
     */
    LatLng myLatLng;
    String myAddress;
    PoiSearch poiSearch;
    SuggestionSearch suggestionSearch;
    MyPLocationListener locationListener;

    /**
     * Stores the entity (null allowed) under "INTENT_ENTITY"; the caller gets the chosen point
     * back in its onActivityResult under the same requestCode.
     */
    public static void start(Activity activity, LocationEntity locationEntity, int requestCode) {
        Intent intent = new Intent(activity, MapChooseActivity.class);
        intent.putExtra("INTENT_ENTITY", locationEntity);
        Log.e("devlog", locationEntity == null ? "start location is null" : "start location is not null");

        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Cleared before a reverse geocode and set by its callback, so timeoutRunnable only acts when
     * no address arrived.
     */
    boolean locationReceived = false;
    /**
     * Tapped point awaiting its address; if the timeout fires first it is returned as it stands.
     */
    LatlngEntity selectedLatlng;
    /**
     * Mirror the fields of provinceResult; they are copied from it in initViews and
     * onActivityResult.
     */
    String provinceId;
    String provinceName;
    String cityId;
    String cityName;
    String areaName;


    private void initViews() {
        // getExtras() must be non-null; start() always puts the key, though its value may be null.
        locationEntity = (LocationEntity) getIntent().getExtras().get("INTENT_ENTITY");
        Log.e("devlog", (locationEntity == null ? "map choose location is null" : "map choose location is not null"));
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle("选择位置");

        cityView = (TextView) findViewById(R.id.layout_mapchoose_search_1);
        searchButton = (TextView) findViewById(R.id.layout_mapchoose_search_btn);
        searchEdit = (EditText) findViewById(R.id.layout_mapchoose_search);
        mapView = (MapView) findViewById(R.id.mmap);
        baiduMap = mapView.getMap();
        UiSettings uiSettings = baiduMap.getUiSettings();
        uiSettings.setRotateGesturesEnabled(true);
        uiSettings.setCompassEnabled(false);
        uiSettings.setOverlookingGesturesEnabled(false);
        uiSettings.setScrollGesturesEnabled(true);
        uiSettings.setZoomGesturesEnabled(true);
        // The compass stays disabled here and is turned on by showLocation after the first fix.
        baiduMap.setCompassPosition(new Point(110, 300));

        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchFromInput();
            }
        });

        // Unregisters itself on the first callback, so each startLocation call produces at most
        // one showLocation, then allows a new request.
        locationListener = new MyPLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation bdLocation) {
                super.onReceiveLocation(bdLocation);
                LocationHelper.getInstance().getLocationClient().unRegisterLocationListener(this);
                showLocation(bdLocation);
                locating = false;
            }
        };

        baiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(final Marker marker) {
                // Bundle written by addMarker; "addr" holds the marker's snippet, which is the
                // fix's address for the own-position marker.
                final Bundle bundle = marker.getExtraInfo();

                // Confirming returns the marker's position with the "addr" string as its address;
                // "点错了" only redraws the markers.
                DialogHelper.showCustomDialog(MapChooseActivity.this, "是确定选择该地址:\n" + bundle.getString("addr"), "选定",
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                LatlngEntity latlngEntity = new LatlngEntity(marker.getPosition().latitude, marker.getPosition().longitude);
                                latlngEntity.address = bundle.getString("addr");
                                finishWithResult(latlngEntity);
                            }
                        },
                        "点错了", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                resetMarkers();
                            }
                        }, false);
                return false;
            }
        });

        //地点点击!!!!
        baiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            @Override
            public void onMapClick(final LatLng latLng) {
                // Clears every overlay and redraws the own-position marker before dropping the
                // target marker at the tap, so only one target is shown.
                resetMarkers();
                addMarker(latLng, R.mipmap.icon_map_target, "", "", "", "");
                DialogHelper.showCustomDialog(MapChooseActivity.this, "是否确定选择该位置?", "选择", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The tapped point is kept in a field because both the geocode callback
                        // and timeoutRunnable finish with it.
                        selectedLatlng = new LatlngEntity(latLng.latitude, latLng.longitude);
                        locationReceived = false;
                        DialogHelper.showLoading(MapChooseActivity.this);
                        // The timeout is scheduled before the geocode starts, so a callback that
                        // arrives at once can still cancel it.
                        handler.postDelayed(timeoutRunnable, 10000);
                        MapSearchUtils.getInstance().reverseGeocode(new LatLng(latLng.latitude, latLng.longitude), new NormalStringInterface() {
                            @Override
                            public void click(String str) {
                                // Marks the address as received and cancels the timeout before
                                // finishing, so the point cannot be returned twice.
                                locationReceived = true;
                                handler.removeCallbacks(timeoutRunnable);
                                DialogHelper.dismissDialogs();
                                selectedLatlng.address = str;
                                finishWithResult(selectedLatlng);
                            }
                        });
                    }
                }, "点错了", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        resetMarkers();
                    }
                }, false);
            }

            @Override
            public boolean onMapPoiClick(final MapPoi mapPoi) {
                resetMarkers();

                // The POI path skips geocoding and uses the POI name as the address.
                final LatLng position = mapPoi.getPosition();
                addMarker(position, R.mipmap.icon_map_target, "", "", "", "");
                DialogHelper.showCustomDialog(MapChooseActivity.this, "是否确定选择 " + mapPoi.getName(), "选择",
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                LatlngEntity latlngEntity = new LatlngEntity(position.latitude, position.longitude);
                                latlngEntity.address = mapPoi.getName();
                                finishWithResult(latlngEntity);

                            }
                        }, "点错了", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        resetMarkers();
                    }
                }, false);
                return false;
            }
        });

        // Created here and destroyed in onDestroy; searchPoi sends its city searches through it.
        poiSearch = PoiSearch.newInstance();
        poiSearch.setOnGetPoiSearchResultListener(new OnGetPoiSearchResultListener() {
            @Override
            public void onGetPoiResult(PoiResult poiResult) {

                if (poiResult.getAllPoi() != null) {
                    for (PoiInfo info : poiResult.getAllPoi()) {

                    }
                } else {
                    MiscUtils.showShortToast("未搜索到相关地址");
                }
            }

            @Override
            public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {

            }

            @Override
            public void onGetPoiDetailResult(PoiDetailSearchResult poiDetailSearchResult) {

            }

            @Override
            public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {

            }
        });
        // Created before any requestSuggestion call below, which needs it; every suggestion result
        // goes to handleSuggestions.
        suggestionSearch = SuggestionSearch.newInstance();
        suggestionSearch.setOnGetSuggestionResultListener(new OnGetSuggestionResultListener() {
            @Override
            public void onGetSuggestionResult(SuggestionResult suggestionResult) {
                List<SuggestionResult.SuggestionInfo> list = suggestionResult.getAllSuggestions();
                handleSuggestions(list);
            }


        });

        // A missing entity or empty province name opens the picker; otherwise provinceResult is
        // built from the entity's province and city.
        if (locationEntity == null || TextUtils.isEmpty(locationEntity.str_province)) {
            startActivityForResult(new Intent(MapChooseActivity.this, ProvinceListActivity.class), 7);
        } else {
            cityView.setText(locationEntity.str_city);
            provinceResult = new ProvinceResultEntity(locationEntity.id_province, locationEntity.str_province, locationEntity.id_city, locationEntity.str_city, "", "");
            provinceId = provinceResult.id_provicne;
            provinceName = provinceResult.str_provicne;
            cityId = provinceResult.id_city;
            cityName = provinceResult.str_city;
            areaName = provinceResult.str_area;
            // Overrides the text set above with the "市辖区" suffix removed, e.g. "北京市辖区" becomes
            // "北京", which is also the name searched.
            cityView.setText(cityName.replace("市辖区", ""));

            // A known area name is searched directly; otherwise the edit text is searched, or "区"
            // when it is empty, so the query is never empty.
            if (!TextUtils.isEmpty(locationEntity.str_area)) {
                searchEdit.setText(locationEntity.str_area);
                searchFromInput();
            } else {
                String text = searchEdit.getText().toString();
                if (TextUtils.isEmpty(text)) {
                    text = "区";
                }
                requestSuggestion(cityName.replace("市辖区", ""), text);
            }
        }

        searchEdit.setOnEditorActionListener(editorActionListener);
        cityView.setOnEditorActionListener(editorActionListener);
    }

    /**
     * Applies the same city and text checks as searchFromInput to the displayed, already stripped
     * city; it returns false in every case, so the action is never reported as consumed.
     */
    TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            String city = cityView.getText().toString();
            String inputConetnt = searchEdit.getText().toString();
            if (TextUtils.isEmpty(city)) {
                MiscUtils.showShortToast("请选择目标城市");
                return false;
            }

            if (TextUtils.isEmpty(inputConetnt)) {
                MiscUtils.showShortToast("搜索内容不能为空");
                return false;
            }

            requestSuggestion(city, inputConetnt);
            return false;
        }
    };

    /**
     * Accepts only GPS, network, offline and cache fixes; any other type shows a toast and leaves
     * the map as it was. A good fix replaces all overlays with the own marker, whose "addr"
     * carries the fix's address, and centres the map at zoom 20.
     */
    private void showLocation(BDLocation locataion) {
        int locType = locataion.getLocType();
        if (locType != BDLocation.TypeGpsLocation && locType != BDLocation.TypeNetWorkLocation
                && locType != BDLocation.TypeOffLineLocation && locType != BDLocation.TypeCacheLocation) {
            MiscUtils.showShortToast("定位失败，请稍后重试");
            return;
        }
        baiduMap.clear();
        LatLng latLng = new LatLng(locataion.getLatitude(), locataion.getLongitude());
        myLatLng = latLng;
        myAddress = locataion.getAddrStr();
        addMarker(latLng, R.mipmap.icon_location_mine, "location", myAddress, "", "");

        MapStatus mapStatus = new MapStatus.Builder().target(latLng).zoom(20).build();
        MapStatusUpdate update = MapStatusUpdateFactory.newMapStatus(mapStatus);
        baiduMap.setMapStatus(update);
        UiSettings uiSettings = baiduMap.getUiSettings();
        uiSettings.setCompassEnabled(true);
    }

    /**
     * Needs a fix first; opens a transit route from the own position to target using the
     * recommended bus strategy, and prints any exception from the launch.
     */
    private void openRoute(LatLng target) {
        if (myLatLng == null) {
            MiscUtils.showShortToast("定位中，请稍候");
            return;
        }

        LatLng locatioLatlng = myLatLng;

        RouteParaOption option = new RouteParaOption().startPoint(locatioLatlng).endPoint(target).busStrategyType(RouteParaOption.EBusStrategyType.bus_recommend_way);
        try {
            BaiduMapRoutePlan.openBaiduMapTransitRoute(option, MapChooseActivity.this);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Only the snippet is stored, under "addr", which the marker click listener reads back.
     */
    private void addMarker(LatLng latLng, int drawableId, String title, String snippet, String uid, String address) {
        BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromResource(drawableId);
        Bundle bundle = new Bundle();
        bundle.putString("addr", snippet);
        MarkerOptions overlayOptions = new MarkerOptions().position(latLng).icon(bitmapDescriptor).
                extraInfo(bundle).perspective(true);
        baiduMap.addOverlay(overlayOptions);
    }

    /**
     * City-scoped POI search; results arrive in the poiSearch listener set in initViews.
     */
    private void searchPoi(String city, String keywords) {
        poiSearch.searchInCity(new PoiCitySearchOption().city(city).keyword(keywords).pageNum(20));
    }

    /**
     * Uses only the first suggestion, and only when it has both a point and a key; a first entry
     * without them is ignored silently, and a null or empty list shows a toast.
     */
    private void handleSuggestions(List<SuggestionResult.SuggestionInfo> list) {


        //如果地址有数据则点第一个
        if (list != null && list.size() > 0) {
            if (list.get(0).getPt() != null && !TextUtils.isEmpty(list.get(0).getKey())) {
                resetMarkers();
                moveMapTo(list.get(0).getPt());//更新地图状态 到对应的数据(纬度 和 经度)
            }
        } else {
            MiscUtils.showShortToast("未检索到相关信息");
        }
    }


    /**
     * Rejects an empty city or empty search text with a toast before asking for suggestions.
     */
    private void searchFromInput() {
        String city = cityView.getText().toString();
        String inputConetnt = searchEdit.getText().toString();
        if (TextUtils.isEmpty(city)) {
            MiscUtils.showShortToast("请选择目标城市");
            return;
        }

        if (TextUtils.isEmpty(inputConetnt)) {
            MiscUtils.showShortToast("搜索内容不能为空");
            return;
        }
        requestSuggestion(city, inputConetnt);
    }


    /**
     * Zoom 18 frames a search hit, slightly wider than the zoom 20 used for the own position.
     */
    private void moveMapTo(LatLng latLng) {
        MapStatus mapStatus = new MapStatus.Builder().target(latLng).zoom(18).build();
        MapStatusUpdate update = MapStatusUpdateFactory.newMapStatus(mapStatus);
        baiduMap.setMapStatus(update);
    }

    /**
     * Asynchronous; results come back through the suggestionSearch listener.
     */
    private void requestSuggestion(String city, String text) {
        suggestionSearch.requestSuggestion(new SuggestionSearchOption().city(city).keyword(text));
    }

    /**
     * Ignores calls while a request is pending; locating resets only when the listener receives a
     * fix.
     */
    private void startLocation() {
        if (locating)
            return;
        locating = true;
        Log.e("devlog", "startLocation inside");
        LocationHelper.getInstance().requestLocation(locationListener);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, which looks up its views.
        setContentView(R.layout.layout_mapchoose);
        initViews();
    }


    /**
     * clear() removes the own-position marker too, so it is re-added whenever a fix exists.
     */
    private void resetMarkers() {
        baiduMap.clear();
        if (myLatLng != null)
            addMarker(myLatLng, R.mipmap.icon_location_mine, "location", myAddress, "", "");
    }

    /**
     * The city view reopens the picker with "INTENT_KEY" set to true; the location view starts a
     * fix.
     */
    public void MapChooseClick(View view) {
        switch (view.getId()) {
            case R.id.layout_mapchoose_search_1:
                startActivityForResult(new Intent(MapChooseActivity.this, ProvinceListActivity.class).putExtra("INTENT_KEY", true), 7);
                break;
            case R.id.layout_fragment_home_location:
                startLocation();
                break;
        }
    }


    /**
     * Replaced by the picker result or built from the start entity; finishWithResult checks its
     * province id.
     */
    ProvinceResultEntity provinceResult = new ProvinceResultEntity();

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only OK results are handled, so cancelling the picker keeps the previous province state.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 7:
                    // Reads the picker's answer from "INTENT_ENTITY", strips the city suffix for
                    // display and search, and falls back to "区" when the search text is empty.
                    provinceResult = (ProvinceResultEntity) data.getExtras().get("INTENT_ENTITY");
                    provinceId = provinceResult.id_provicne;//1、省的Id
                    provinceName = provinceResult.str_provicne;//2、省的名称
                    cityId = provinceResult.id_city;//3、城市Id
                    cityName = provinceResult.str_city;//4、城市名称
                    areaName = provinceResult.str_area;//5、区域名称
                    cityView.setText(cityName.replace("市辖区", ""));
                    String text = searchEdit.getText().toString();
                    if (TextUtils.isEmpty(text))
                        text = "区";
                    requestSuggestion(cityName.replace("市辖区", ""), text);
                    break;
            }
        }
    }

    /**
     * Created during construction on the main thread, so the timeout runs on the UI thread.
     */
    Handler handler = new Handler();
    /**
     * Runs 10 seconds after a map-tap confirmation; if no address has arrived, it shows a toast,
     * dismisses the loading dialog, cancels the geocode and finishes with the bare point.
     */
    Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            if (!locationReceived) {
                toast("定位超时，请手动输入地址!");
                DialogHelper.dismissDialogs();
                MapSearchUtils.getInstance().cancelSearch();
                finishWithResult(selectedLatlng);
            }
        }
    };

    /**
     * Without a province id it shows a dialog offering the picker and returns without finishing,
     * so the chosen point is dropped and must be picked again. Otherwise the launching intent is
     * returned with "INTENT_ENTITY" replaced by the LatlngEntity and the province data added as
     * "INTENT_ENTITY2".
     */
    public void finishWithResult(LatlngEntity latlngEntity) {
        if (provinceResult == null || TextUtils.isEmpty(provinceResult.id_provicne)) {
            Log.e("devlgo", "setResultFinish if");
            DialogHelper.showCustomDialog(MapChooseActivity.this, "省市信息错误，请检查或重新选择!", "去选择", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivityForResult(new Intent(MapChooseActivity.this, ProvinceListActivity.class), 7);
                }
            }, "知道了", null, false);
            return;
        }
        Log.e("devlgo", "setResultFinish if else");

        setResult(RESULT_OK, getIntent().putExtra("INTENT_ENTITY", latlngEntity).putExtra("INTENT_ENTITY2", provinceResult));
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        // The map is paused before the activity's own pause handling.
        mapView.onPause();
        super.onPause();
    }

    /**
     * Cancels a pending timeout so it cannot finish a destroyed activity, then releases the map,
     * the searches and the location listener; exceptions are swallowed and super.onDestroy always
     * runs in finally.
     */
    @Override
    protected void onDestroy() {
        try {
            handler.removeCallbacks(timeoutRunnable);
            if (mapView != null)
                mapView.onDestroy();
            if (poiSearch != null)
                poiSearch.destroy();
            if (suggestionSearch != null)
                suggestionSearch.destroy();

            BaiduMapRoutePlan.finish(MapChooseActivity.this);
            LocationHelper.getInstance().getLocationClient().unRegisterLocationListener(locationListener);
        } catch (Exception e) {

        } finally {
            super.onDestroy();
        }

    }

}
