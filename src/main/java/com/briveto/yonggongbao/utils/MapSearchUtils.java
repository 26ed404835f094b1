package com.briveto.yonggongbao.utils;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.briveto.yonggongbao.interfaces.NormalStringInterface;

/**
 * Turns a map point into an address with Baidu's geocoder. Only an address found is reported; the
 * caller keeps its own time limit and calls cancelSearch when it runs out, after which a late
 * answer is dropped.
 */
public class MapSearchUtils {

    private static MapSearchUtils instance;

    private GeoCoder geoCoder;

    public static synchronized MapSearchUtils getInstance() {
        if (instance == null) {
            instance = new MapSearchUtils();
        }
        return instance;
    }

    /**
     * The address reaches onAddress on the main thread. A new search replaces one still running.
     */
    public void reverseGeocode(LatLng point, final NormalStringInterface onAddress) {
        cancelSearch();
        final GeoCoder coder = GeoCoder.newInstance();
        geoCoder = coder;
        coder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
            @Override
            public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
                if (geoCoder != coder) {
                    return;
                }
                cancelSearch();
                if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
                    return;
                }
                onAddress.click(result.getAddress());
            }
        });
        coder.reverseGeoCode(new ReverseGeoCodeOption().location(point));
    }

    public void cancelSearch() {
        if (geoCoder != null) {
            geoCoder.destroy();
            geoCoder = null;
        }
    }
}
