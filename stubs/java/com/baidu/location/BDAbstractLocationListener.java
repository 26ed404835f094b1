// Stand-in for the Baidu Location SDK's BDAbstractLocationListener (host: the device's location
// service): what LocationClient reports fixes to.
package com.baidu.location;

public abstract class BDAbstractLocationListener {

    public abstract void onReceiveLocation(BDLocation location);

    public void onLocDiagnosticMessage(int locType, int diagnosticType, String diagnosticMessage) {
    }
}
