// Stand-in for the Baidu Map SDK's initializer (host: map renderer). Keeps the application context;
// nothing is loaded or contacted.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

    static Context appContext;

    public static void initialize(Context context) {
        appContext = context.getApplicationContext();
    }
}
