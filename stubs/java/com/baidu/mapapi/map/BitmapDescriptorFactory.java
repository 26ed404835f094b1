// Stand-in for the Baidu Map SDK's BitmapDescriptorFactory (host: map renderer).
package com.baidu.mapapi.map;

public class BitmapDescriptorFactory {

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId);
    }
}
