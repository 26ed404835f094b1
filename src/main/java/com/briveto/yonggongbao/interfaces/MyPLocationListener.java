/*
 * Receives location fixes as a BDAbstractLocationListener subclass and writes each fix's location
 * type, latitude and longitude to the error log. Diagnostic messages are passed unchanged to the
 * superclass handler.
 */
package com.briveto.yonggongbao.interfaces;

import android.util.Log;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.briveto.yonggongbao.store.AppConstants;

public class MyPLocationListener extends BDAbstractLocationListener {
    @Override
    public void onReceiveLocation(BDLocation bdLocation) {
        int i = bdLocation.getLocType();
        double latitude = bdLocation.getLatitude();
        double longitude = bdLocation.getLongitude();
        float radius = bdLocation.getRadius();
        String coorType = bdLocation.getCoorType();
        int error = bdLocation.getLocType();

        String addr = bdLocation.getAddrStr();    //获取详细地址信息
        String country = bdLocation.getCountry();    //获取国家
        String province = bdLocation.getProvince();    //获取省份
        String city = bdLocation.getCity();    //获取城市
        String district = bdLocation.getDistrict();    //获取区县
        String street = bdLocation.getStreet();    //获取街道信息
        String locationDescribe = bdLocation.getLocationDescribe();    //获取位置描述信息
        // Logged at error level under AppConstants.LOG_TAG as the type, then " : ", the latitude,
        // ":" and the longitude.
        Log.e(AppConstants.LOG_TAG, i + " : " + latitude + ":" + longitude);

    }

    @Override
    public void onLocDiagnosticMessage(int i, int i1, String s) {
        super.onLocDiagnosticMessage(i, i1, s);
    }
}
