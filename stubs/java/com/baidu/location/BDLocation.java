// Stand-in for the Baidu Location SDK's BDLocation (host: the device's location service): one fix.
// Address fields are empty unless the location setting supplies a district.
package com.baidu.location;

import java.io.Serializable;

public class BDLocation implements Serializable {

    /** Location type of a satellite fix, the type every fix here has. */
    public static final int TypeGpsLocation = 61;
    public static final int TypeCacheLocation = 65;
    public static final int TypeOffLineLocation = 66;
    public static final int TypeNetWorkLocation = 161;

    private final double latitude;
    private final double longitude;
    private final String coorType;
    private final String district;

    BDLocation(double latitude, double longitude, String coorType, String district) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.coorType = coorType;
        this.district = district;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public int getLocType() {
        return TypeGpsLocation;
    }

    public float getRadius() {
        return 0f;
    }

    public String getCoorType() {
        return coorType;
    }

    public String getAddrStr() {
        return "";
    }

    public String getCountry() {
        return "";
    }

    public String getProvince() {
        return "";
    }

    public String getCity() {
        return "";
    }

    public String getDistrict() {
        return district;
    }

    public String getStreet() {
        return "";
    }

    public String getLocationDescribe() {
        return "";
    }
}
