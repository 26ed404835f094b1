// Stand-in for the Baidu Map SDK's MapStatusUpdate (host: map renderer): the status a map is to take.
package com.baidu.mapapi.map;

public class MapStatusUpdate {

    final MapStatus status;

    MapStatusUpdate(MapStatus status) {
        this.status = status;
    }
}
