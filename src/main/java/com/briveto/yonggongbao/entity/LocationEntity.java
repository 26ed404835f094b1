/*
 * Chosen location as province, city and area names with ids, plus latitude and longitude strings,
 * all defaulting to empty.
 */
package com.briveto.yonggongbao.entity;

import android.text.TextUtils;

import com.baidu.mapapi.model.LatLng;

import java.io.Serializable;

public class LocationEntity implements Serializable {
    public String id_province = "";
    public String str_province = "";
    public String id_city = "";
    public String str_city = "";
    public String str_area = "";
    public String id_area = "";
    public String lat = "";
    public String lng = "";

    public LocationEntity() {
    }

    //省份名称和id都不为空
    public boolean isNotNull() {
        // City and area fields play no part in this check.
        return !(TextUtils.isEmpty(str_province) || TextUtils.isEmpty(id_province));
    }

    public LatLng getLatlng() {
        // lat and lng must hold numeric text first, because the empty defaults make
        // Double.parseDouble throw NumberFormatException; latitude goes first, as LatLng expects.
        return new LatLng(Double.parseDouble(lat), Double.parseDouble(lng));
    }
}
