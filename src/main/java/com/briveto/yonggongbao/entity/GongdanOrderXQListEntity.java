/*
 * Need list row whose status code selects a colour resource and a label; add_type changes the
 * label for codes 1 and 2.
 */
package com.briveto.yonggongbao.entity;

import com.briveto.yonggongbao.R;

public class GongdanOrderXQListEntity extends BaseListResult<GongdanOrderXQListEntity> {
    public String id;
    public String need_type;//分类id
    public String need_type_name;
    public String need_type_name2;//窗帘/灯具五金
    public String need_type_name3;
    public String need_name;
    public String price;
    public String update_time;
    public String need_status;//-1待到账 7修改中 9删除
    public String add_type;

    public int getStatusColor() {
        // Only -1 (orange) and 9 (gray) stand apart; codes 1, 2, 7 and anything unlisted, null
        // included, all return color_blue_base.
        if ("-1".equals(need_status)) {
            return R.color.color_orange_press;
        } else if ("1".equals(need_status)) {
            return R.color.color_blue_base;
        } else if ("2".equals(need_status)) {
            return R.color.color_blue_base;
        } else if ("7".equals(need_status)) {
            return R.color.color_blue_base;
        } else if ("9".equals(need_status)) {
            return R.color.text_gray;
        } else {
            return R.color.color_blue_base;
        }
    }

    public String getStatusString() {
        // For code 1 or 2, add_type "2" picks 发布中 or 进行中 and any other add_type picks 竞标中 or 有人中标,
        // e.g. status 2 with add_type 1 gives 有人中标. Unlisted codes and null give 已结束.
        if ("-1".equals(need_status)) {
            return "待到账";
        } else if ("1".equals(need_status)) {
            if ("2".equals(add_type)) {
                return "发布中";
            }
            return "竞标中";
        } else if ("2".equals(need_status)) {
            if ("2".equals(add_type)) {
                return "进行中";
            }
            return "有人中标";
        } else if ("7".equals(need_status)) {
            return "修改中";
        } else if ("9".equals(need_status)) {
            return "已删除";
        } else {
            return "已结束";
        }
    }
}
