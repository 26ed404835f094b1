// Stand-in for the JPush SDK's JPushInterface (host: the JPush push server). Alias calls are only
// recorded in static fields; nothing is sent anywhere and no result comes back. The constants are
// the broadcast actions and extra keys the push service uses when it reaches the app's receivers.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

    public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String ACTION_RICHPUSH_CALLBACK = "cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK";
    public static final String ACTION_CONNECTION_CHANGE = "cn.jpush.android.intent.CONNECTION";

    public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID";
    public static final String EXTRA_CONNECTION_CHANGE = "cn.jpush.android.CONNECTION_CHANGE";

    /** The alias last set, or null after deleteAlias (or before any call). */
    public static String alias;
    /** The sequence number of the last alias call. */
    public static int lastSequence;

    public static void setAlias(Context context, int sequence, String alias) {
        JPushInterface.alias = alias;
        lastSequence = sequence;
    }

    public static void deleteAlias(Context context, int sequence) {
        alias = null;
        lastSequence = sequence;
    }
}
