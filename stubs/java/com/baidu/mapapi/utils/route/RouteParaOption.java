// Stand-in for the Baidu Map SDK's RouteParaOption (host: the Baidu Map route app): the start, end
// and bus strategy of a route request.
package com.baidu.mapapi.utils.route;

import com.baidu.mapapi.model.LatLng;

public class RouteParaOption {

    public enum EBusStrategyType {
        bus_recommend_way
    }

    private LatLng startPoint;
    private LatLng endPoint;
    private EBusStrategyType busStrategyType;

    public RouteParaOption() {
    }

    public RouteParaOption startPoint(LatLng startPoint) {
        this.startPoint = startPoint;
        return this;
    }

    public RouteParaOption endPoint(LatLng endPoint) {
        this.endPoint = endPoint;
        return this;
    }

    public RouteParaOption busStrategyType(EBusStrategyType busStrategyType) {
        this.busStrategyType = busStrategyType;
        return this;
    }

    public LatLng getStartPoint() {
        return startPoint;
    }

    public LatLng getEndPoint() {
        return endPoint;
    }
}
