// Stand-in for the Baidu Location SDK's LocationClient (host: the device's location service). Each
// start() reports one fix on the main thread to the listeners registered at that moment, unless
// stop() comes first. The fix comes from the system property ygb.location, "lat,lng" with an
// optional third field, the district name (default "39.9042,116.4074,东城区"); coordinates are taken
// as given in the requested coordinate type.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    private final Context context;
    private final List<BDAbstractLocationListener> listeners = new ArrayList<BDAbstractLocationListener>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    public LocationClient(Context context) {
        this.context = context;
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDAbstractLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        started = true;
        String[] parts = System.getProperty("ygb.location", "39.9042,116.4074,东城区").split(",", 3);
        final BDLocation location = new BDLocation(Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim()),
                option.coorType, parts.length > 2 ? parts[2].trim() : "");
        final List<BDAbstractLocationListener> targets = new ArrayList<BDAbstractLocationListener>(listeners);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (BDAbstractLocationListener listener : targets) {
                    if (started && listeners.contains(listener)) {
                        listener.onReceiveLocation(location);
                    }
                }
            }
        });
    }

    public void stop() {
        started = false;
    }
}
