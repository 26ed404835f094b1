/*
 * Callback receiving two flags, a string id and an int count.
 */
package com.briveto.yonggongbao.interfaces;

public interface GwcNumsChangeInterface {
    void numschanged(boolean isMinus, boolean is,String id,int goods_number);


}
