// Stand-in for the Baidu Map SDK's ReverseGeoCodeOption (host: Baidu's geocoding servers): the
// point to turn into an address.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;

public class ReverseGeoCodeOption {

    LatLng location;

    public ReverseGeoCodeOption() {
    }

    public ReverseGeoCodeOption location(LatLng location) {
        this.location = location;
        return this;
    }
}
