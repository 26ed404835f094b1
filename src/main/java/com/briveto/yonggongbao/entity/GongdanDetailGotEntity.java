/*
 * Detail record of one need with its shop, contact, location and amounts, plus a nested time
 * block. Its helpers turn the add_type, shop_type and need_status codes into a flag, a display
 * name and a status label.
 */
package com.briveto.yonggongbao.entity;

import android.text.TextUtils;

public class GongdanDetailGotEntity extends BaseSingleResult<GongdanDetailGotEntity> {
    public String id, need_id, add_type, need_name;
    public String need_type_name;
    public String need_type_name2;//窗帘/灯具五金
    public String need_type_name3;


    public String price;//钱
    public String advance_payment;//预付
    public String unit_price;//单价

    public String need_status;//状态 1=投标中,2=进行中,3=服务商完成,4=已完成

    public String shop_id, shop_uid, need_uid;
    public String commont_by_need;
    private String shop_name;
    public String shop_pic, shop_type, shop_type_name, shop_tel = "";
    public String need_tel = "";
    public String jingdu = "";
    public String weidu = "";
    public String address = "";

    public String province_name = "";
    public String city_name = "";
    public String area_name = "";
    public String phone = "";

    public GongdanDetailGotBaseEntity time;

    /**
     * True only when add_type is "2"; null or any other value gives false.
     */
    public boolean checkHasOk() {
        return "2".equals(add_type);
    }

    public String getShop_name() {
        // Empty or null shop_type prefixes 无效名称: to the raw name; type 2 shortens it to the first
        // character plus 师傅; other types return it whole.
        if (TextUtils.isEmpty(shop_type)) {
            return "无效名称:" + shop_name;
        }
        if ("2".equals(shop_type)) {
            return shop_name.substring(0, 1) + "师傅";
        }
        return shop_name;
    }

    public String getStatusStr() {
        // Codes 1 to 4 map to the labels in the need_status comment; null or any other code gives
        // 未知.
        if ("1".equals(need_status)) {
            return "投标中";
        } else if ("2".equals(need_status)) {
            return "进行中";
        } else if ("3".equals(need_status)) {
            return "服务商完成";
        } else if ("4".equals(need_status)) {
            return "已完成";
        }
        return "未知";
    }
}
