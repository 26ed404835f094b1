/*
 * Wraps a list of XuqiuListEntity in one Serializable object; the constructor stores the given
 * list itself, replacing the empty default.
 */
package com.briveto.yonggongbao.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class GDMapIntentEntity implements Serializable{

    public ArrayList<XuqiuListEntity> mList = new ArrayList<>();

    public GDMapIntentEntity(ArrayList<XuqiuListEntity> mList) {
        this.mList = mList;
    }
}
