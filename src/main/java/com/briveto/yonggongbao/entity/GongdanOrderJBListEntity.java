/*
 * One row of a bid list: need ids and names, three category names, update time, price and
 * feed_status, all as raw strings.
 */
package com.briveto.yonggongbao.entity;

/**
 * 竞标
 */

public class GongdanOrderJBListEntity extends BaseListResult<GongdanOrderJBListEntity> {
    public String id,need_id,need_type,need_name,update_time,price;//钱
    public String need_type_name;
    public String need_type_name2;//窗帘/灯具五金
    public String need_type_name3;
    public String feed_status;
}
