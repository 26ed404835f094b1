/*
 * Holds one adjustment row: type "1" is an addition and "2" is a deduction. It carries a review
 * state in zt and a from/to user pair. Its helpers turn type and zt into colors and labels for
 * display. Unknown codes fall back to gray or 未知.
 */
package com.briveto.yonggongbao.entity;

import com.briveto.yonggongbao.R;

public class ZJKCListEntity extends BaseListResult<ZJKCListEntity> {
    public String id;
    public String type;
    public String liyou;
    public String jine;
    public String deal_id;
    public String zt;//1 待审核 2 通过 3审核不通过

    public String update_time;
    public String from_name;
    public String from_uid;
    public String to_uid;

    public boolean isZJ() {
        // Only type "1" counts; "2", null and anything else give false.
        return "1".equals(type);
    }

    public int getColor() {
        // Additions show green_font, and every other type, deductions included, shows orange.
        return isZJ() ? R.color.green_font : R.color.color_orange;
    }

    public String getColorStr() {
        // Returns a literal hex color string instead of a resource id, split on the same isZJ
        // test.
        return isZJ() ? "#3ce57c" : "#f77053";
    }

    public int getTypeStatusColor() {
        // "1" gives blue, "2" gives green_font and "3" gives yellow_font; any other zt gives gray.
        if ("1".equals(zt)) {
            return R.color.color_blue_base;
        } else if ("2".equals(zt)) {
            return R.color.green_font;
        } else if ("3".equals(zt)) {
            return R.color.yellow_font;
        }
        return R.color.text_gray;
    }

    public String getTypeStatusStr() {
        if ("1".equals(zt)) {
            return "待审核";
        } else if ("2".equals(zt)) {
            return "通过";
        } else if ("3".equals(zt)) {
            return "审核不通过";
        }
        return "未知";
    }

    public String getTypeStr() {
        // Unlike isZJ, this keeps "2" apart from unknown codes: "2" gives 扣除, and null or any
        // other value gives 未知.
        if ("1".equals(type)) {
            return "追加";
        } else if ("2".equals(type)) {
            return "扣除";
        }
        return "未知";
    }
}
