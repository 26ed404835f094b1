// Stand-in for the AMap navigation SDK's INaviInfoCallback (host: the AMap navigation app), with
// exactly the methods the app's callbacks implement.
package com.amap.api.navi;

import android.view.View;

import com.amap.api.navi.model.AMapNaviLocation;

public interface INaviInfoCallback {

    void onInitNaviFailure();

    void onGetNavigationText(String text);

    void onLocationChange(AMapNaviLocation location);

    void onArriveDestination(boolean isEmulatorNavi);

    void onStartNavi(int type);

    void onCalculateRouteSuccess(int[] routeIds);

    void onCalculateRouteFailure(int errorCode);

    void onStopSpeaking();

    void onReCalculateRoute(int type);

    void onExitPage(int pageType);

    void onStrategyChanged(int strategy);

    void onArrivedWayPoint(int wayId);

    void onMapTypeChanged(int mapType);

    View getCustomNaviBottomView();

    View getCustomNaviView();

    View getCustomMiddleView();
}
