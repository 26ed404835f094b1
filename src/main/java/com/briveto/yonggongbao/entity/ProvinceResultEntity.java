package com.briveto.yonggongbao.entity;

import java.io.Serializable;

/**
 * Plain record for one province, city and area, each with an id and a name. The no-argument
 * constructor leaves all six fields null.
 */
public class ProvinceResultEntity implements Serializable 
{
    public String id_provicne;
    public String str_provicne;
    public String id_city;
    public String str_city;
    public String id_area;
    public String str_area;
    
    public ProvinceResultEntity()
    {
        
    }
    
    public ProvinceResultEntity(String id_provicne,
            String str_provicne, String id_city, String str_city,
            String id_area, String str_area)
    {
        super();
        this.id_provicne = id_provicne;
        this.str_provicne = str_provicne;
        this.id_city = id_city;
        this.str_city = str_city;
        this.id_area = id_area;
        this.str_area = str_area;
    }


}
