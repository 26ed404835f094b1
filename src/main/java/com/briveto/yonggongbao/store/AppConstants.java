package com.briveto.yonggongbao.store;

/**
 * Constants shared by the screens, the push receiver and the location helper. Where a sender and a
 * receiver name the same broadcast differently, both names hold one value.
 */
public class AppConstants {

    public static final String TAG = "ygb";
    public static final String LOG_TAG = "applog";
    public static final String APP_TAG = "ygb_app";
    public static final String CAMERA_LOG_TAG = "ygb_camera";
    public static final String TAG_VIDEO = "ygb_video";

    /**
     * LocationHelper sends each new location; BaseActivity receives it as LOCATION_ACTION.
     */
    public static final String ACTION_LOCATION = "com.briveto.yonggongbao.action.LOCATION";
    public static final String LOCATION_ACTION = ACTION_LOCATION;
    public static final String EXTRA_LOCATION = "EXTRA_LOCATION";
    public static final String LOCATION_EXTRA_KEY = EXTRA_LOCATION;

    /**
     * MyReceiver sends a push that needs a dialog; BaseActivity receives it as DIALOG_ACTION.
     */
    public static final String ACTION_DIALOG = "com.briveto.yonggongbao.action.DIALOG";
    public static final String DIALOG_ACTION = ACTION_DIALOG;
    public static final String ACTION_DIALOG_REFRESH = "com.briveto.yonggongbao.action.DIALOG_REFRESH";

    /**
     * MyReceiver sends a dispatched-order notice; BaseActivity receives it as PUSH_ACTION.
     */
    public static final String ACTION_MESSAGE = "com.briveto.yonggongbao.action.MESSAGE";
    public static final String PUSH_ACTION = ACTION_MESSAGE;
    public static final String EXTRA_MESSAGE = "EXTRA_MESSAGE";
    public static final String PUSH_MESSAGE_KEY = EXTRA_MESSAGE;

    /**
     * MyReceiver sends it for new orders; the main screen and the order details receive it as
     * REFRESH_ACTION.
     */
    public static final String ACTION_REFRESH = "com.briveto.yonggongbao.action.REFRESH";
    public static final String REFRESH_ACTION = ACTION_REFRESH;

    public static final String ACTION_ORDER_CHANGED = "com.briveto.yonggongbao.action.ORDER_CHANGED";
    public static final String ACTION_CANCEL = "com.briveto.yonggongbao.action.CANCEL";
    public static final String ACTION_REFRESH_LIST = "com.briveto.yonggongbao.action.REFRESH_LIST";
    public static final String MSG_CHANGED_ACTION = "com.briveto.yonggongbao.action.MSG_CHANGED";

    /**
     * The channel NotificationHelper posts on.
     */
    public static final String NOTIFICATION_CHANNEL_ID = "ygb_message";

    /**
     * Keys PayTypeDialogActivity returns for the chosen way to pay.
     */
    public static final String PAY_TYPE_ALIPAY = "alipay";
    public static final String PAY_TYPE_WECHAT = "wxpay";
    public static final String PAY_TYPE_BALANCE = "balance";

    /**
     * Fee for revealing a hidden phone number, the employer's or the provider's.
     */
    public static final String PHONE_FEE = "1";
    public static final String telPrice = PHONE_FEE;

    /**
     * Location used when none has been stored yet.
     */
    public static final double defaultLat = 39.9042;
    public static final double defaultLng = 116.4074;
}
