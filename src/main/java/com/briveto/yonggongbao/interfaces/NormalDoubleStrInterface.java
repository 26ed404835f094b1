/*
 * Callback delivering two strings, the first named type and the second name.
 */
package com.briveto.yonggongbao.interfaces;

public interface NormalDoubleStrInterface {

    void resulBack(String type ,  String name) ;
}
