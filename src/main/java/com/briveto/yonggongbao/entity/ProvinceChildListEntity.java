/*
 * Region list item that nests its child regions in sid, which starts empty.
 */
package com.briveto.yonggongbao.entity;

import java.util.ArrayList;

public class ProvinceChildListEntity extends BaseListResult<ProvinceChildListEntity>
{
    public String PkId;
    public String RegionName;
    public ArrayList<ProvinceChildBaseListEntity> sid = new ArrayList<ProvinceChildBaseListEntity>();

}
