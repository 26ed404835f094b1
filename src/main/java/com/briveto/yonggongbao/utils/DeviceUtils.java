/*
 * Static device helpers: cached screen size and density, a network connectivity check, app version
 * lookups, a one-line diagnostic summary of app and device state, and SHA-256 and MD5 hex digests.
 * Screen size and density are read from the first context's display metrics and kept in static
 * fields for the rest of the process, so later calls ignore their context. getDeviceInfo gathers
 * values from the app singleton, the HTTP manager, the session and the preference store. It
 * catches any exception and appends it to the text instead of throwing.
 */
package com.briveto.yonggongbao.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;

import com.briveto.yonggongbao.App;
import com.briveto.yonggongbao.HttpRequestManager;
import com.briveto.yonggongbao.SessionManager;
import com.briveto.yonggongbao.store.AppConstants;
import com.briveto.yonggongbao.store.PreferenceStore;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DeviceUtils {

    /**
     * Index 0 holds the width and index 1 the height, in pixels. The array stays null until
     * initScreenSize runs, and calling initScreenSize again re-reads the values.
     */
    static int[] screenSize;
    /**
     * Zero means the density has not been read yet.
     */
    static float density;

    public static int getScreenWidth(Context context) {
        if (screenSize == null) {
            initScreenSize(context);
        }
        return screenSize[0];
    }

    public static int getScreenHeight(Context context) {
        if (screenSize == null) {
            initScreenSize(context);
        }
        return screenSize[1];
    }

    /**
     * Builds text such as "<versionCode> ; <width> : <height> ; checkSDCardAvailable : ... ;
     * isNetworkAvailable : ... ; is_wifi : ... ; has login : ... ;", each part separated by " ; ".
     */
    public static String getDeviceInfo() {
        String str = "";
        try {
            str += getAppVersionCode(App.getInstance().getApplicationContext()) + " ; ";
            str += DeviceUtils.getScreenWidth(MiscUtils.getAppContext()) + " : " + DeviceUtils.getScreenHeight(MiscUtils.getAppContext()) + " ; ";
            str += "checkSDCardAvailable : " + PhotoUtils.isSdCardMounted() + " ; ";
            str += "isNetworkAvailable : " + DeviceUtils.isNetworkAvailable(MiscUtils.getAppContext()) + " ; ";
            str += "is_wifi : " + HttpRequestManager.getInstance().isWifiConnected(MiscUtils.getAppContext()) + " ; ";
            str += "has login : " + SessionManager.getInstance().isLoggedIn() + " ; ";
            // The user id is added only for a logged-in session.
            if (SessionManager.getInstance().isLoggedIn()) {
                str += " now userinfo id : " + PreferenceStore.getInstance().getUserInfo().uid;
            }
        } catch (Exception e) {
            str += "get device str error : " + e.toString();
        }
        return str;
    }

    public static void initScreenSize(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        screenSize = new int[] {dm.widthPixels, dm.heightPixels};
    }

    public static float getDensity(Context context) {
        if (density == 0) {
            density = context.getResources().getDisplayMetrics().density;
        }
        return density;
    }

    /**
     * Returns true only if the connectivity service exists, an active network is present, it
     * reports itself connected and its state is CONNECTED; otherwise it returns false.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (cm != null) {
            NetworkInfo activeInfo = cm.getActiveNetworkInfo();
            if (activeInfo != null && activeInfo.isConnected()
                    && activeInfo.getState() == NetworkInfo.State.CONNECTED) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns 0 if the package manager cannot find this app's own package.
     */
    public static int getVersionCode(Context context)//获取版本号
    {
        int versionCode = 0;
        try {
            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * Returns an empty string if the package lookup fails.
     */
    public static String getVersionName(Context context)//获取版本号
    {
        String versionCode = "";
        try {
            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * Hashes the string's bytes in the platform default charset and returns lowercase hex. A null
     * string throws NullPointerException, and if the algorithm is unavailable the result is null,
     * where md5 returns an empty string instead.
     */
    public static String sha256(String string) {
        byte[] hash;

        try {
            hash = MessageDigest.getInstance("SHA-256").digest(
                    string.getBytes());
        } catch (NoSuchAlgorithmException e) {
            return null;
        }

        return toHexString(hash);
    }

    /**
     * A null or empty input returns an empty string without hashing. Otherwise the method returns
     * 32 lowercase hex characters and logs them at error level.
     */
    @NonNull
    public static String md5(String info) {
        if (TextUtils.isEmpty(info)) return "";
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            byte[] bytes = md5.digest(info.getBytes());
            StringBuilder result = new StringBuilder();
            for (byte b : bytes) {
                // Masking with 0xff turns the signed byte into 0..255, so byte -1 becomes "ff"
                // rather than "ffffffff". Single digits are padded, so byte 10 becomes "0a".
                String temp = Integer.toHexString(b & 0xff);
                if (temp.length() == 1) {
                    temp = "0" + temp;
                }
                result.append(temp);
            }
            Log.e(AppConstants.LOG_TAG,"md5 : -----------"+result.toString());
            return result.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Uses the same two-digit masking and padding as md5, so each byte becomes exactly two
     * lowercase hex characters.
     */
    private static String toHexString(byte[] bytes) {
        String hash = "";

        for (int i = 0; i < bytes.length; i++) {
            String hex = Integer.toHexString(bytes[i] & 0xFF);
            if (hex.length() == 1) {
                hash += '0';
            }
            hash += hex;
        }

        return hash;
    }

    /**
     * Same lookup as getVersionCode, returning 0 on failure; getDeviceInfo uses it for the first
     * field.
     */
    private static int getAppVersionCode(Context context) {
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return pi.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return 0;
    }

}
