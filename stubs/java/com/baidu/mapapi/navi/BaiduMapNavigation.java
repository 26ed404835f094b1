// Stand-in for the Baidu Map SDK's BaiduMapNavigation (host: the Baidu Map navigation app). It only
// records the request in lastOption; no app is opened.
package com.baidu.mapapi.navi;

import android.content.Context;

public class BaiduMapNavigation {

    /** The last navigation request handed to the navigation app. */
    public static NaviParaOption lastOption;

    public static void openBaiduMapNavi(NaviParaOption option, Context context) throws BaiduMapAppNotSupportNaviException {
        lastOption = option;
    }
}
