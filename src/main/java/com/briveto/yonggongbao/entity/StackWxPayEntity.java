/*
 * Records when a payment with a given t_id started, so the code can later tell whether it is time
 * to check on it again.
 */
package com.briveto.yonggongbao.entity;

import java.io.Serializable;

/**
 * 微信支付，监听记录
 *
 */
public class StackWxPayEntity implements Serializable {

    /**
     * Time in epoch milliseconds, in the same units as System.currentTimeMillis.
     */
    public long time = 0;
    public String t_id = "";

    public StackWxPayEntity(long _time, String _t_id) {
        time = _time;
        t_id = _t_id;
    }

    public boolean needUpdate() {
        // True only while the record's age is at least 30000 ms and under 60000 ms. For example,
        // 45 s old gives true, and 20 s or 60 s old gives false.
        return System.currentTimeMillis() - time >= 1000 * 30 && System.currentTimeMillis() - time < 1000 * 60;
    }
}
