/*
 * Groups five stage time strings, used as the time field of GongdanDetailGotEntity.
 */
package com.briveto.yonggongbao.entity;

import java.io.Serializable;

public class GongdanDetailGotBaseEntity implements Serializable{

    public String need_time;
    public String need_remove_time;
    public String feed_time;
    public String feed_remove_time;
    public String deal_time;

}
