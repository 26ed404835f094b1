/*
 * Wraps a list of FuwushangListEntity in one Serializable object; the constructor stores the given
 * list itself, replacing the empty default.
 */
package com.briveto.yonggongbao.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class FWSMapIntentEntity implements Serializable{

    public ArrayList<FuwushangListEntity> mList = new ArrayList<>();

    public FWSMapIntentEntity(ArrayList<FuwushangListEntity> mList) {
        this.mList = mList;
    }
}
