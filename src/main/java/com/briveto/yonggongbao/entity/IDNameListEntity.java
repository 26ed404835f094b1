/*
 * Area row of id and area_name; the fixed serialVersionUID keeps its serialized form stable across
 * builds, and the empty constructor builds it without values.
 */
package com.briveto.yonggongbao.entity;

public class IDNameListEntity extends BaseListResult<IDNameListEntity> {
    private static final long serialVersionUID = -7841906606134668661L;
    public String id;
    public String area_name;
    public IDNameListEntity(){
    }

    public IDNameListEntity(String id, String area_name) {
        this.id = id;
        this.area_name = area_name;
    }
}
