// Stand-in for the Baidu Map SDK's BaiduMapRoutePlan (host: the Baidu Map route app). It only
// records the transit route request in lastOption; no app or web page is opened.
package com.baidu.mapapi.utils.route;

import android.content.Context;

public class BaiduMapRoutePlan {

    /** The last transit route request handed to the route app. */
    public static RouteParaOption lastOption;

    public static void openBaiduMapTransitRoute(RouteParaOption option, Context context) {
        lastOption = option;
    }

    public static void finish(Context context) {
    }
}
