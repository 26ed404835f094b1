/*
 * Persists app state in the SharedPreferences file "PAIDAN": objects are stored as JSON strings
 * made with GsonUtils, while flags, counters and search histories are stored as plain values.
 * getInstance must run first, since it opens the file and creates the single editor that every
 * save method shares, and each save commits synchronously. Getters parse the stored string back
 * and may yield null when a key was never written, which callers such as SessionManager.isLoggedIn
 * check for.
 */
package com.briveto.yonggongbao.store;

import android.content.SharedPreferences;

import com.briveto.yonggongbao.App;
import com.briveto.yonggongbao.entity.HomeIconEntity;
import com.briveto.yonggongbao.entity.HomeInfoDataEntity;
import com.briveto.yonggongbao.entity.InfoDetailEntity;
import com.briveto.yonggongbao.entity.LocationEntity;
import com.briveto.yonggongbao.entity.MZSaveEntity;
import com.briveto.yonggongbao.entity.ProvinceCacheData;
import com.briveto.yonggongbao.entity.ShaixuanSPEntity;
import com.briveto.yonggongbao.entity.UserInfoEntity;
import com.briveto.yonggongbao.utils.GsonUtils;

/**
 * 数据存储类
 */

public class PreferenceStore {

    /**
     * prefs and editor are static and set together with this instance on first use.
     */
    static PreferenceStore instance = null;
    static SharedPreferences prefs;
    /**
     * One editor reused by all save methods; each method commits its own change at once.
     */
    static SharedPreferences.Editor editor;

    /**
     * Preference key names; renaming one makes values saved under the old name unreadable.
     */
    private static String languageKey = "SHARED_LANGUAGE_ISEN";
    private static String smsCodeKey = "smscode";
    private static String lastLocationKey = "SHARED_LAST_LOCATION";
    private static String accountUserKey = "SHARED_ACCOUNT_USER";
    private static String accountMzKey = "SHARED_ACCOUNT_MZ";
    private static String userKey = "SHARED_USER";
    private static String firstEnterKey = "SHARED_FIRST_ENTER";
    private static String newSpeakKey = "SHARED_NEW_SPEAK";
    private static String fenleiRightKey = "SHARED_FENLEI_RIGHT";
    private static String fenleiRightShopKey = "SHARED_FENLEI_RIGHT_SHOP";
    private static String locationKey = "SHARED_LOCATION";
    private static String homeInfoKey = "SHARED_HOME_INFO";
    private static String homeIconKey = "SHARED_HOME_ICON";

    private static String searchShopKey = "SHARED_SEARCH_SHOP";
    private static String searchFwsKey = "SHARED_SEARCH_FWS";
    private static String searchXqKey = "SHARED_SEARCH_XQ";
    private static String lastLocationCityKey = "SHARED_LAST_LOCATION_CITY";
    private static String fwtkKey = "SHARED_FWTK";
    private static String justLoginKey = "SHARED_JUST_LOGIN";
    private static String unreadNumsKey = "SHARED_UNREAD_NUMS";
    private static String categoryResultKey = "SHARED_CATEGORY_RESULT";


    /**
     * Opens the preferences with mode 0 (private) on the first call, so the App instance must
     * already exist.
     */
    public static PreferenceStore getInstance() {

        if (instance == null) {
            instance = new PreferenceStore();
            prefs = App.getInstance().getSharedPreferences("PAIDAN", 0);
            editor = prefs.edit();
        }

        return instance;

    }

    /**
     * getSmsCode returns 0 when nothing was saved.
     */
    public void saveSmsCode(long code) {
        editor.putLong(smsCodeKey, code);
        editor.commit();
    }

    public void saveHomeIcon(HomeIconEntity entity) {
        editor.putString(homeIconKey, GsonUtils.createGson().toJson(entity)).commit();
    }

    public void saveHomeInfo(HomeInfoDataEntity entity) {
        editor.putString(homeInfoKey, GsonUtils.createGson().toJson(entity)).commit();
    }

    public void saveFwtk(InfoDetailEntity entity) {
        editor.putString(fwtkKey, GsonUtils.createGson().toJson(entity)).commit();
    }

    public void saveLocation(LocationEntity entity) {
        // A null location is stored as an empty LocationEntity instead.
        if (entity == null) entity = new LocationEntity();
        editor.putString(locationKey, GsonUtils.createGson().toJson(entity)).commit();
    }

    public void saveMzAccount(MZSaveEntity entity) {
        editor.putString(accountMzKey, GsonUtils.createGson().toJson(entity)).commit();
    }

    public void saveCategoryResult(ProvinceCacheData entity) {
        // A null result is ignored, leaving any earlier saved value in place.
        if (entity == null) return;
        editor.putString(categoryResultKey, GsonUtils.createGson().toJson(entity)).commit();
    }

    public void saveFenleiRight(ShaixuanSPEntity entity) {
        editor.putString(fenleiRightKey, GsonUtils.createGson().toJson(entity)).commit();
    }

    public void saveUserInfo(UserInfoEntity entity) {
        // A null entity is serialized to the JSON text null rather than removing the key;
        // clearUserInfo relies on this to end the session.
        editor.putString(accountUserKey, GsonUtils.createGson().toJson(entity)).commit();
    }

    /**
     * Stored as text; getUnreadNums defaults to "0".
     */
    public void saveUnreadNums(String msgcode) {
        editor.putString(unreadNumsKey, msgcode).commit();
    }

    public void saveJustLogin(boolean b) {
        editor.putBoolean(justLoginKey, b).commit();
    }

    public ProvinceCacheData getCategoryResult() {
        // With no saved value the empty default string is parsed, giving no object.
        ProvinceCacheData entity = GsonUtils.createGson().fromJson(prefs.getString(categoryResultKey, ""), ProvinceCacheData.class);
        return entity;
    }

    public void saveLastLocation(long code) {
        editor.putLong(lastLocationKey, code);
        editor.commit();
    }


    public void saveFenleiRightShop(ShaixuanSPEntity entity) {
        editor.putString(fenleiRightShopKey, GsonUtils.createGson().toJson(entity)).commit();
    }

    public void saveSearchShop(String arr) {
        editor.putString(searchShopKey, arr).commit();
    }

    public void saveNewSpeak(boolean b) {
        editor.putBoolean(newSpeakKey, b).commit();
    }

    public String getUnreadNums() {
        return prefs.getString(unreadNumsKey, "0");
    }

    public void saveSearchFws(String arr) {
        editor.putString(searchFwsKey, arr).commit();
    }

    public void saveSearchXq(String arr) {
        editor.putString(searchXqKey, arr).commit();
    }

    public boolean isJustLogin() {
        return prefs.getBoolean(justLoginKey, false);
    }

    public UserInfoEntity getUserInfo() {
        // Parses the stored record on every call, so callers always see the latest save but pay a
        // parse each time.
        UserInfoEntity entity = GsonUtils.createGson().fromJson(prefs.getString(accountUserKey, ""), UserInfoEntity.class);
        return entity;
    }

    public MZSaveEntity getMzAccount() {
        MZSaveEntity entity = GsonUtils.createGson().fromJson(prefs.getString(accountMzKey, ""), MZSaveEntity.class);
        // Unlike most getters, returns an empty MZSaveEntity built with null when nothing is
        // stored.
        if (entity == null) entity = new MZSaveEntity(null);
        return entity;
    }

    public void clearUserInfo() {
        // Reading back afterwards yields no user, so SessionManager.isLoggedIn returns false.
        saveUserInfo(null);
    }

    public void clearHomeInfo() {
        // Removes the key outright, unlike clearUserInfo.
        editor.remove(homeInfoKey).commit();
    }

    public long getSmsCode() {
        return prefs.getLong(smsCodeKey, 0);
    }

    public long getLastLocation() {
        return prefs.getLong(lastLocationKey, 0);
    }

    public void setNotFirstEnter() {
        editor.putBoolean(firstEnterKey, false).commit();
    }

    public boolean isFirstEnter() {
        // Defaults to true until setNotFirstEnter writes false.
        return prefs.getBoolean(firstEnterKey, true);
    }

    public boolean isNewSpeak() {
        // Defaults to true until saveNewSpeak(false) is called.
        return prefs.getBoolean(newSpeakKey, true);
    }

    public ShaixuanSPEntity getFenleiRight() {
        return GsonUtils.createGson().fromJson(prefs.getString(fenleiRightKey, ""), ShaixuanSPEntity.class);
    }


    public ShaixuanSPEntity getLastLocationCity() {
        return GsonUtils.createGson().fromJson(prefs.getString(lastLocationCityKey, ""), ShaixuanSPEntity.class);
    }


    public LocationEntity getLocation() {
        LocationEntity entity = GsonUtils.createGson().fromJson(prefs.getString(locationKey, ""), LocationEntity.class);
        // Never returns null: a missing value becomes an empty LocationEntity, matching
        // saveLocation.
        if (entity == null) entity = new LocationEntity();
        return entity;
    }

    public HomeInfoDataEntity getHomeInfo() {
        HomeInfoDataEntity entity = GsonUtils.createGson().fromJson(prefs.getString(homeInfoKey, ""), HomeInfoDataEntity.class);
        return entity;
    }

    public HomeIconEntity getHomeIcon() {
        HomeIconEntity entity = GsonUtils.createGson().fromJson(prefs.getString(homeIconKey, ""), HomeIconEntity.class);
        return entity;
    }

    /**
     * Search histories are returned as stored, with an empty string when none was saved.
     */
    public String getSearchShop() {
        return prefs.getString(searchShopKey, "");
    }

    public String getSearchFws() {
        return prefs.getString(searchFwsKey, "");
    }

    public String getSearchXq() {
        return prefs.getString(searchXqKey, "");
    }

    public InfoDetailEntity getFwtk() {
        return GsonUtils.createGson().fromJson(prefs.getString(fwtkKey, ""), InfoDetailEntity.class);
    }
}
