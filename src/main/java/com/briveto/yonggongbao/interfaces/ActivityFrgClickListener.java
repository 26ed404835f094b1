/*
 * Callback with one method that receives an int index value.
 */
package com.briveto.yonggongbao.interfaces;

public interface ActivityFrgClickListener {

    void clickFrg(int mCurrentIndex) ;
}
