/*
 * One-method callback carrying a boolean; ChangePwdActivity ignores the value.
 */
package com.briveto.yonggongbao.interfaces;

public interface NormalBooleanInterface {

    void click(boolean booleanStr) ;
}
