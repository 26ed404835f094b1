/*
 * List item made of a region id and name.
 */
package com.briveto.yonggongbao.entity;

public class ProvinceChildBaseListEntity extends BaseListResult<ProvinceChildBaseListEntity>
{
    public String   PkId    ;
    public String   RegionName;
}
