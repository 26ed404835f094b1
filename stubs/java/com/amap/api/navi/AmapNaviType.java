// Stand-in for the AMap navigation SDK's AmapNaviType (host: the AMap navigation app).
package com.amap.api.navi;

public enum AmapNaviType {
    DRIVER
}
