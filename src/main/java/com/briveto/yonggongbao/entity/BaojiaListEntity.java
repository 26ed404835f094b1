/*
 * Describes a price quote as both the list response and each quote in its data. Its helpers shape
 * the shop's average score, the detail text and the shop name for display. showMoney decides
 * whether the price may be shown to the current viewer.
 */
package com.briveto.yonggongbao.entity;

import android.text.TextUtils;

import com.briveto.yonggongbao.SessionManager;

public class BaojiaListEntity extends BaseListResult<BaojiaListEntity> {
    public String id;
    public String need_id;
    public String pub_uid;
    public String price;
    public String detail = "";
    public String feed_status;
    public String update_time;
    public String need_uid;
    public String pub_username;
    public String shop_phone;

    public String shop_id;
    public String shop_type;
    public String deal_avg_total = "";//店铺平均评分

    public String province_name;
    public String city_name;

    /**
     * 获取平均星级
     */
    public String getDealAvgStars() {
        // Empty or zero-valued scores come back as "0", so "0.0" reads as "0". Any other value is
        // returned exactly as received.
        if (TextUtils.isEmpty(deal_avg_total)) {
            return "0";
        }
        if (Double.parseDouble(deal_avg_total) == 0){
            return "0";
        }
        return deal_avg_total;
    }

    /**
     * 获取报价详情
     */
    public String getDetail() {
        // An empty detail displays as "无".
        return TextUtils.isEmpty(detail) ? "无" : detail;
    }

    /**
     * 获取店铺名称
     */
    public String getShop_name() {
        // Keeps at most the first four characters of pub_username. For example, a six-character
        // name shows as its first four; a name of four or fewer shows unchanged.
        return pub_username.length() > 4 ? pub_username.substring(0, 4) : pub_username;
    }

    /**
     * 本报价是否显示报价信息
     */
    public boolean showMoney() {
        // The price is shown only to a logged-in viewer whose uid equals need_uid. Every other
        // case returns false.
        if (!SessionManager.getInstance().isLoggedIn()) {
            return false;
        }
        //登录
        if (SessionManager.getInstance().getUid().equals(need_uid)) {
            //查看人的uid与发布被查看信息的uid一致
            return true;
        }
        return false;
    }
}
