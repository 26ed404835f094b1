/*
 * Callback with one method receiving a single int.
 */
package com.briveto.yonggongbao.interfaces;

/**
 * @describe : 数字点击
 */

public interface NormalNumsClickListener {
    void click(int n) ;
}
