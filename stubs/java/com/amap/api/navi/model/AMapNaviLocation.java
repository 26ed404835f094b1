// Stand-in for the AMap navigation SDK's AMapNaviLocation (host: the AMap navigation app). The app
// only names the type in its callback.
package com.amap.api.navi.model;

public class AMapNaviLocation {
}
