/*
 * Holds one shop category row: its id, name and picture, plus an isChecked flag that the
 * constructor sets for local selection state.
 */
package com.briveto.yonggongbao.entity;

public class ShopFenleiListEntity extends BaseListResult<ShopFenleiListEntity> {
    public String id;
    public String type_name;
    public String pic;

    /**
     * Defaults to unselected; the constructor overwrites it with the caller's value.
     */
    public boolean isChecked = false;

    public ShopFenleiListEntity(String id, String type_name, boolean isChecked) {
        this.id = id;
        this.type_name = type_name;
        this.isChecked = isChecked;
    }
}
