/*
 * One step of a progress timeline: whether it is the current step, its time text and its content
 * text, all set by the constructor.
 */
package com.briveto.yonggongbao.entity;

public class GongdanStepListEntity extends BaseListResult<GongdanStepListEntity> {

    public boolean isNow = false;
    public String time_str = "";
    public String con_str = "";

    public GongdanStepListEntity(boolean is, String time, String con) {
        isNow = is;
        time_str = time;
        con_str = con;
    }
}
