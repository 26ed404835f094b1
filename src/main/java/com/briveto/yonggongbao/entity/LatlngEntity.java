/*
 * Serializable coordinate pair stored as strings; the double constructor converts by string
 * concatenation, so 30.5 becomes "30.5", and no constructor sets address.
 */
package com.briveto.yonggongbao.entity;

import java.io.Serializable;

public class LatlngEntity implements Serializable{

    public String lat;
    public String lng;
    public String address;

    public LatlngEntity(String lat, String lng) {
        this.lat = lat;
        this.lng = lng;
    }
    public LatlngEntity(double lat, double lng) {
        this.lat = lat+"";
        this.lng = lng+"";
    }
}
