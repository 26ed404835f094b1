package com.briveto.yonggongbao.interfaces;

/**
 * Desc：选择时间或者日期的回调接口
 */

public interface DateTimeInterface {

    /**
     * 时间
     * @param hour      时
     * @param minute    分
     */
    void timeListener(int hour,int minute) ;

    /**
     * 日期
     * @param year  年
     * @param month 月
     * @param day   日
     */
    void dateListener(int year,int month,int day) ;
}
