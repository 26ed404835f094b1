/*
 * Holds one work order from a list response, and getStatusString turns need_status into a label.
 * For some statuses the label also depends on add_type, where "2" marks a dispatched order.
 */
package com.briveto.yonggongbao.entity;

public class PDGTInListEntity extends BaseListResult<PDGTInListEntity>
{
    public String id;                 //工单id
    public String    price            ;    //工单底价
    public String    update_time      ;   //发布时间
    public String    need_name        ;    //工单标题
    public String    need_status      ;   //工单状态
    public String    shop_id = ""     ;   //接单服务商店铺ID
    public String    shop_pic = ""    ;   //接单服务商店铺图标
    public String    add_type        ; //工单类型, 2 派单
    
    public String    feed_uid = ""    ;
    public String    feed_username = "";
    public String    need_type;
    public String    need_type_name;

    
    //获取状态
    public String getStatusString()
    {
        // For example, need_status "2" with add_type "2" gives "进行中", while any other add_type
        // gives "有人中标". Statuses other than 1, 2, 7 and 9, null included, all fall through to
        // "已结束".
        if("1".equals(need_status))
            return "2".equals(add_type)? "发布中" : "竞标中";
        else if("2".equals(need_status))
            return "2".equals(add_type)? "进行中" : "有人中标";
        else if("7".equals(need_status))
            return "修改中";
        else if("9".equals(need_status))
            return "已删除";
        else
            return "已结束";
        
    }
}
