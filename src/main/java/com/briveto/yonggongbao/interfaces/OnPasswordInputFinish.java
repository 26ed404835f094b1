/*
 * Callback with three no-argument methods that implementers must all supply.
 */
package com.briveto.yonggongbao.interfaces;

public interface OnPasswordInputFinish {

    void inputFinish();
    void forgetPwd();
    void outfo();
}
