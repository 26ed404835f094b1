/*
 * List row for a shop with location, rating and category fields; shop_name is private, so outside
 * code reads it only through getShop_name.
 */
package com.briveto.yonggongbao.entity;

import android.text.TextUtils;

import java.util.ArrayList;

public class FuwushangListEntity extends BaseListResult<FuwushangListEntity> {

    public ArrayList<String> need_type_name;
    private String shop_name;
    public String id;
    public String type;
    public String pic;
    public String tel;
    public String address;
    public String update_time;
    public String has_time;
    public String distance;
    public String city;
    public String city_name;
    public String province;
    public String province_name;
    public String area_name;
    public String jingdu;
    public String weidu;

    public String deal_avg_total;
    public String need_type_all;

    public String getShop_name() {
        // An empty or null type prefixes 无效名称: to the raw name, giving "null" text when the name
        // is null; type 2 keeps the first character plus 师傅.
        if (TextUtils.isEmpty(type)) {
            return "无效名称:" + shop_name;
        }
        if ("2".equals(type)) {
            return shop_name.substring(0, 1) + "师傅";
        }
        return shop_name;
    }
}
