/*
 * Holds one demand row for a list. It joins the address parts into one string and turns the
 * advance payment into a label. isSpeaking is local state only and is not one of the row's data
 * fields.
 */
package com.briveto.yonggongbao.entity;

import android.text.TextUtils;

public class XuqiuListEntity extends BaseListResult<XuqiuListEntity> {
    public String id;
    public String need_type_name;
    public String need_type_name2;
    public String need_type_name3;
    public String detail;
    public String need_status;
    public String update_time;
    public String city_name;
    public String area_name;
    public String distance;
    public String price;

    public String advance_payment;
    public String need_name;
    public String geocoder;
    /**
     * Both coordinates default to "0" rather than null.
     */
    public String weidu = "0";
    public String jingdu = "0";
    public String province_name;

    // 本地参数
    public boolean isSpeaking = false;

    public String getAddrStr() {
        // The parts are joined with "-", e.g. "P", "C" and "A" give "P-C-A".
        return province_name + "-" + city_name + "-" + area_name;
    }

    public String getYFK() {
        // An empty or null amount counts as unpaid.
        if (TextUtils.isEmpty(advance_payment)) {
            return "未支付预付款";
        } else {
            // Zero in any form, such as "0" or "0.00", also counts as unpaid; a non-numeric string
            // throws NumberFormatException.
            if (Float.valueOf((Float.parseFloat(advance_payment))) == 0) {
                return "未支付预付款";
            }
            // The raw string is shown as given, e.g. "50.5" gives "已预付￥ 50.5".
            return "已预付￥ " + advance_payment;
        }
    }
}
