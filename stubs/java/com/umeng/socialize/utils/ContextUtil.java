// Stand-in for Umeng share's com.umeng.socialize.utils.ContextUtil: it answers the app's package name
// from the context UMShareAPI.get(...) was given, or the app's own package name before that.
package com.umeng.socialize.utils;

import android.content.Context;

public class ContextUtil {

    private static Context context;

    private ContextUtil() {
    }

    /** Keeps the application context; UMShareAPI.get(...) sets it. */
    public static void setContext(Context c) {
        context = c == null ? null : c.getApplicationContext() == null ? c : c.getApplicationContext();
    }

    public static String getPackageName() {
        return context != null ? context.getPackageName() : "com.briveto.yonggongbao";
    }
}
