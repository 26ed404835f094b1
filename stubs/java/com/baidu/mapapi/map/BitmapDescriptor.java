// Stand-in for the Baidu Map SDK's BitmapDescriptor (host: map renderer): names the drawable a
// marker is drawn with.
package com.baidu.mapapi.map;

public class BitmapDescriptor {

    private final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
