/*
 * Serializable holder for a list of FenleiListEntity; getList returns the stored list itself, so
 * callers' changes show through, and setList replaces it.
 */
package com.briveto.yonggongbao.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class MZSaveEntity implements Serializable {

    private ArrayList<FenleiListEntity> list = new ArrayList<>();

    public MZSaveEntity(ArrayList<FenleiListEntity> list) {
        this.list = list;
    }

    public ArrayList<FenleiListEntity> getList() {
        return list;
    }

    public void setList(ArrayList<FenleiListEntity> list) {
        this.list = list;
    }
}
