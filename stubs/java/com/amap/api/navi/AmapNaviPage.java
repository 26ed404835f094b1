// Stand-in for the AMap navigation SDK's AmapNaviPage (host: the AMap navigation app). It only
// records the route request in lastParams; no page is opened.
package com.amap.api.navi;

import android.content.Context;

public class AmapNaviPage {

    private static final AmapNaviPage INSTANCE = new AmapNaviPage();

    /** The last route request handed to the navigation page. */
    public static AmapNaviParams lastParams;

    private AmapNaviPage() {
    }

    public static AmapNaviPage getInstance() {
        return INSTANCE;
    }

    public void showRouteActivity(Context context, AmapNaviParams params, INaviInfoCallback callback) {
        lastParams = params;
    }
}
