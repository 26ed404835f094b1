/*
 * Callback with one method that takes and returns nothing.
 */
package com.briveto.yonggongbao.interfaces;

public interface NormalEmptyInterface {
    void callback();
}
