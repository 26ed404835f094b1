/*
 * Holds the custom permission string that JPush message delivery uses in this app.
 */
package com.briveto.yonggongbao;

public final class AppPermissions {


    /**
     * JPUSH权限
     */
    public static final class JPushPermission {
        public static final String JPUSH_MESSAGE_PERMISSION = "com.briveto.yonggongbao.permission.JPUSH_MESSAGE";
    }
}
