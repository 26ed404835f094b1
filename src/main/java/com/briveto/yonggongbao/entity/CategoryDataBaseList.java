/*
 * Second level of the category tree. sid holds its third-level children and starts empty rather
 * than null.
 */
package com.briveto.yonggongbao.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class CategoryDataBaseList implements Serializable {
    public String id;
    public String type_name;

    public ArrayList<CategoryDataBase2List> sid = new ArrayList<>();//第三级
}
