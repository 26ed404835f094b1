/*
 * Top level of the category tree as a list response. Each item's sid holds its second-level
 * children.
 */
package com.briveto.yonggongbao.entity;

import java.util.ArrayList;

public class CategoryDataList extends BaseListResult<CategoryDataList> {
    public String id;
    public String type_name;
    public ArrayList<CategoryDataBaseList> sid = new ArrayList<>();//第二级

}
