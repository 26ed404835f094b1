/*
 * Holds four string amounts from a single response, named zhong, yuan, kou and zhui.
 */
package com.briveto.yonggongbao.entity;

public class ZJFXEntity extends BaseSingleResult<ZJFXEntity> {
    public String zhong;
    public String yuan;
    public String kou;
    public String zhui;
}
