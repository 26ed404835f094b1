/*
 * Abstract class rather than an interface; subclasses implement one four-argument callback.
 */
package com.briveto.yonggongbao.interfaces;

public abstract class  ItemClickCallBack {

    public abstract void clickCallBack(int p,int type , String ids , boolean isOk) ;
}
