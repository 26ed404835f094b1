/*
 * Headline item with need, feed user and shop fields; feed_username is private, so outside code
 * reads it only through getShop_name.
 */
package com.briveto.yonggongbao.entity;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 首页头条
 */
public class HomeInfoNewsBaseEntity implements Serializable{
    public String id;
    public String need_name;
    public String need_remove_time;
    public String feed_pic;
    public String feed_uid;
    private String feed_username;
    public String shop_id;
    public String shop_type;
    public String article_name;

    public String getShop_name() {
        // Keys on shop_type but formats feed_username: an empty type prefixes 无效名称:, and type 2
        // keeps the first character plus 师傅.
        if (TextUtils.isEmpty(shop_type)) {
            return "无效名称:" + feed_username;
        }
        if ("2".equals(shop_type)) {
            return feed_username.substring(0, 1) + "师傅";
        }
        return feed_username;
    }
}
