/*
 * Callback delivering year, month and day as three ints.
 */
package com.briveto.yonggongbao.interfaces;

/**
 * Desc：日期结果
 */

public interface NormalDateInterface {
    void result(int year, int month, int day);
}
