/*
 * A category tree node with id, name and picture, a checked flag that starts false, an open flag
 * that starts true, and its own child nodes.
 */
package com.briveto.yonggongbao.entity;

import java.util.ArrayList;

public class FenleiListEntity extends BaseListResult<FenleiListEntity> {
    public String id;
    public String type_name;
    public String pic;

    public boolean isChecked = false;
    public boolean isOpen = true;
    public ArrayList<FenleiListEntity> child_list = new ArrayList<>();

    public FenleiListEntity(String id, String type_name, boolean isChecked) {
        this.id = id;
        this.type_name = type_name;
        this.isChecked = isChecked;
    }
}
