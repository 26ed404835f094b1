/*
 * Describes one shop order in detail: the bought item, its shipping data and the receiver's
 * address. It turns the order_status code into a color resource and a label through the same
 * "1"/"2"/"3" branches. It also works out the total from the unit price and the quantity, both
 * kept as strings.
 */
package com.briveto.yonggongbao.entity;

import android.text.TextUtils;

import com.briveto.yonggongbao.R;

import java.math.BigDecimal;

public class ShopOrderDetailEntity extends BaseSingleResult<ShopOrderDetailEntity> {
    public String order_id;
    public String goods_id;
    public String order_status;
    public String buy_model;
    public String buy_color;
    public String buy_num;
    public String buy_price;

    public String pic;
    public String goods_name;
    public String goods_type3_name;

    public String awb;
    public String awb_company;
    public String postage;
    public String update_time;

    public String receiver;
    public String tel;
    public String province_name;
    public String city_name;
    public String area_name;
    public String detail;

    /**
     * "1" gives blue (awaiting shipment), "2" gives green_font (shipped) and "3" gives green_easy
     * (receipt confirmed). Any other value, null included, falls through to gray.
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

    /**
     * Uses the same codes as getStatusColor, so a color and its label always agree; any unmatched
     * code gives 未知状态.
     */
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
     * An empty or null buy_price gives "0" without reading buy_num.
     */
    public String getTotalPrice() {
        if (TextUtils.isEmpty(buy_price)) {
            return "0";
        } else {
            // The product is exact, but doubleValue adds a trailing ".0" to whole results, e.g.
            // "20" and "1" give "20.0". buy_num must be an integer string, or Integer.parseInt
            // throws NumberFormatException.
            return new BigDecimal(buy_price).multiply(BigDecimal.valueOf(Integer.parseInt(buy_num))).doubleValue() + "";
        }
    }

}
