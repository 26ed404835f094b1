// Stand-in for the Baidu Map SDK's BaiduMapAppNotSupportNaviException (host: the Baidu Map
// navigation app): thrown when the installed map app cannot navigate.
package com.baidu.mapapi.navi;

public class BaiduMapAppNotSupportNaviException extends Exception {

    public BaiduMapAppNotSupportNaviException(String message) {
        super(message);
    }
}
