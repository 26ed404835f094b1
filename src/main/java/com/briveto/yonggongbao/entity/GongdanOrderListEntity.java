/*
 * Order list row whose helpers pick a display name by shop_type and tell whether the row's type is
 * "need".
 */
package com.briveto.yonggongbao.entity;

import android.text.TextUtils;

public class GongdanOrderListEntity extends BaseListResult<GongdanOrderListEntity> {
    public String type;//need=发布
    public String price;//钱
    public String update_time;
    public String feed_username;
    public String id, need_id, need_name;
    public String shop_name = "";
    public String shop_type;
    public String need_type;
    public String feed_id;
    public String add_type;
    public String need_type_name;
    public String need_type_name2;//窗帘/灯具五金
    public String need_type_name3;
    public String commont_by_need;
    public String deal_status;

    public String getNameStr() {
        // Type 1 names longer than five characters are cut to five plus "..", so a seven-character
        // name shows its first five; five or fewer show whole.
        if ("1".equals(shop_type)) {//企业看长度
            if (shop_name.length() > 5) {
                return shop_name.substring(0, 5) + "..";
            } else {
                return shop_name;
            }
        } else {
            // Any other type returns an empty name as it is, and otherwise the first character
            // plus 师傅.
            if (TextUtils.isEmpty(shop_name)) {
                return shop_name;
            } else {
                return shop_name.substring(0, 1) + "师傅";
            }
        }
    }

    public boolean isFabu() {
        return "need".equals(type);
    }
}
