/*
 * Callback delivering an hour and a minute as ints.
 */
package com.briveto.yonggongbao.interfaces;

/**
 * Desc：时间结果
 */

public interface NormalTimeInterface {
    void result(int hour, int minute);
}
