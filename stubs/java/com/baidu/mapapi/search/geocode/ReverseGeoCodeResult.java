// Stand-in for the Baidu Map SDK's ReverseGeoCodeResult (host: Baidu's geocoding servers). The
// servers are not available, so the answer is RESULT_NOT_FOUND with no address.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

public class ReverseGeoCodeResult extends SearchResult {

    private final LatLng location;
    private String address;

    ReverseGeoCodeResult(LatLng location) {
        this.location = location;
    }

    public String getAddress() {
        return address;
    }

    public LatLng getLocation() {
        return location;
    }
}
