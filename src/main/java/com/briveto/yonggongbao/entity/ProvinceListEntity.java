/*
 * List item made of a region id and name.
 */
package com.briveto.yonggongbao.entity;

public class ProvinceListEntity extends BaseListResult<ProvinceListEntity>
{
    public String   PkId    ;
    public String   RegionName;

}
