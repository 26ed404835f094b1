/*
 * Callback with one method receiving a float named price.
 */
package com.briveto.yonggongbao.interfaces;

public interface NormalFloatClickListener {

    void click(float price) ;
}
