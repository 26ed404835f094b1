/*
 * Region result holding province, city and area ids, each paired with its display name.
 */
package com.briveto.yonggongbao.entity;

public class CityResultEntity extends BaseSingleResult<CityResultEntity> {
    //城市类
    public String province_id;
    public String province_name;
    public String city_id;
    public String city_name;
    public String area_id;
    public String area_name;

}
