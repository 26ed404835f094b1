/*
 * Holds one order row for a list screen. It reads order_status and the price fields the same way
 * the detail entity does: status codes "1" to "3" become a color resource and a label, and the
 * unit price is multiplied by the quantity to give a total. Any unknown status is shown in gray as
 * 未知状态.
 */
package com.briveto.yonggongbao.entity;

import android.text.TextUtils;

import com.briveto.yonggongbao.R;

import java.math.BigDecimal;

public class ShopOrderListEntity extends BaseListResult<ShopOrderListEntity> {
    public String order_id;
    public String id;
    public String order_status;
    public String buy_model;
    public String buy_color;
    public String buy_num;
    public String buy_price;

    public String pic;
    public String goods_name;
    public String postage;
    public String goods_uid;

    /**
     * "1" gives blue, "2" gives green_font and "3" gives green_easy; null or any other code gives
     * gray.
     */
    public int getStatusColor() {
        if ("1".equals(order_status)) {
            return R.color.color_blue_base;
        } else if ("2".equals(order_status)) {
            return R.color.green_font;
        } else if ("3".equals(order_status)) {
            return R.color.green_easy;
        }
        return R.color.text_gray;
    }

    public String getStatusStr() {
        if ("1".equals(order_status)) {
            return "待发货";
        } else if ("2".equals(order_status)) {
            return "已发货";
        } else if ("3".equals(order_status)) {
            return "已确认收货";
        }
        return "未知状态";
    }

    /**
     * The exact product is turned into text by concatenation, e.g. "9.9" and "2" give "19.8".
     * Empty buy_price gives "0".
     */
    public String getTotalPrice() {
        if (TextUtils.isEmpty(buy_price)) {
            return "0";
        } else {
            // buy_num must parse as an int, or NumberFormatException is thrown; a whole result
            // still carries ".0", e.g. "20" and "1" give "20.0".
            return new BigDecimal(buy_price).multiply(BigDecimal.valueOf(Integer.parseInt(buy_num))).doubleValue() + "";
        }
    }

}
