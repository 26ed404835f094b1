/*
 * Fetches the unread count over HTTP, only while a session is logged in, and writes it into
 * PreferenceStore. Callers reach the single instance, created lazily, through getInstance and call
 * refresh.
 */
package com.briveto.yonggongbao.utils;

import android.content.Context;

import com.briveto.yonggongbao.HttpRequestManager;
import com.briveto.yonggongbao.SessionManager;
import com.briveto.yonggongbao.entity.Base;
import com.briveto.yonggongbao.entity.UnReadEntity;
import com.briveto.yonggongbao.interfaces.NormalStringInterface;
import com.briveto.yonggongbao.modules.independent.ApiRequests;
import com.briveto.yonggongbao.store.PreferenceStore;

/**
 * Keeps the stored unread-message count up to date; the mine screen shows it.
 */
public class UnreadHelper {

    private static UnreadHelper instance;

    /**
     * Synchronized so that two threads calling it first at the same moment cannot each create
     * their own instance.
     */
    public static synchronized UnreadHelper getInstance(Context context) {
        if (instance == null) {
            instance = new UnreadHelper();
        }
        return instance;
    }

    /**
     * Asks the server for the count and stores it. Does nothing while logged out.
     */
    public void refresh() {
        if (!SessionManager.getInstance().isLoggedIn()) {
            return;
        }
        HttpRequestManager.getInstance().get(ApiRequests.checkMsgLogRead(), new NormalStringInterface() {
            @Override
            public void click(String json) {
                // The reply is read first as the generic Base only to check its success flag. Only
                // on success is it parsed again as UnReadEntity and its data stored, so a failed
                // reply leaves the stored count unchanged.
                Base base = GsonUtils.createGson().fromJson(json, Base.class);
                if (!base.success()) {
                    return;
                }
                UnReadEntity entity = GsonUtils.createGson().fromJson(json, UnReadEntity.class);
                PreferenceStore.getInstance().saveUnreadNums(entity.data);
            }
        });
    }
}
