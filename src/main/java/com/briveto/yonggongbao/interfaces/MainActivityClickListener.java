/*
 * Callback with one method receiving an int selector value.
 */
package com.briveto.yonggongbao.interfaces;

public interface MainActivityClickListener {

    void click(int which) ;

}
