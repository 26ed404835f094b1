package com.briveto.yonggongbao;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;

import com.baidu.mapapi.SDKInitializer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The application: the process-wide instance, the open activities for exitApp, and the shared
 * flags the screens read and write.
 */
public class App extends Application {

    private static App instance;

    /**
     * Seconds the SMS code button waits before a new code may be requested.
     */
    public static final int smsCountdownSeconds = 60;

    /**
     * Number of dialog broadcast receivers BaseActivity has registered; only the first registers.
     */
    public static int dialogReceiverCount = 0;

    /**
     * WeChat prepay id of the payment still to be checked; "" means none.
     */
    public static String prepayId = "";

    /**
     * Set when the login screen was opened from the login prompt, so a successful login returns
     * to the prompting screen instead of opening the main screen.
     */
    public static boolean loginFromPrompt = false;

    public static boolean loginInProgress = false;

    /**
     * Id of the next notification MyReceiver posts.
     */
    public static int notificationIndex = 0;

    /**
     * Time this build of the app was installed, shown by the settings screen's long press.
     */
    public static String buildTime = "";

    private final List<Activity> activities = new ArrayList<>();

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        SDKInitializer.initialize(this);
        try {
            long time = getPackageManager().getPackageInfo(getPackageName(), 0).lastUpdateTime;
            buildTime = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(time));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    public void addActivity(Activity activity) {
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * Finishes every activity registered with addActivity.
     */
    public void exitApp() {
        for (Activity activity : new ArrayList<>(activities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }
}
