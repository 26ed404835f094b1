/*
 * Collects selected regions as four parallel lists: province ids, city ids, area ids and names.
 * addOne appends to all four at once, so one index refers to one selection. The three getters join
 * one id list with commas, and getName builds a short caption from the first name.
 */
package com.briveto.yonggongbao.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class ProvinceChildResultEntity implements Serializable 
{
    public ArrayList<String> list_id_pro = new ArrayList<String>();
    public ArrayList<String> list_id_city = new ArrayList<String>();
    public ArrayList<String> list_id_area = new ArrayList<String>();
    public ArrayList<String> list_name = new ArrayList<String>();
    
    /**
     * The lists are public, so adding to them directly instead of through this method can break
     * the shared indexing.
     */
    public void addOne(String id_pro, String id_city, String id_area, String name)
    {
        list_id_pro.add(id_pro);
        list_id_city.add(id_city);
        list_id_area.add(id_area);
        list_name.add(name);
    }
    
    /**
     * Example: province ids ["11","12"] give "11,12", with no trailing comma; an empty list gives
     * "". A null element appears as "null".
     */
    public String getProStr()
    {
        String sreturn = "";
        for(int i = 0; i < list_id_pro.size(); i++)
        {
            sreturn += list_id_pro.get(i);
            if(i != list_id_pro.size() - 1)
                sreturn += ",";
        }
        
        return sreturn;
    }
    
    public String getCityStr()
    {
        String sreturn = "";
        for(int i = 0; i < list_id_city.size(); i++)
        {
            sreturn += list_id_city.get(i);
            if(i != list_id_city.size() - 1)
                sreturn += ",";
        }
        
        return sreturn;
    }
    
    public String getAreaStr()
    {
        String sreturn = "";
        for(int i = 0; i < list_id_area.size(); i++)
        {
            sreturn += list_id_area.get(i);
            if(i != list_id_area.size() - 1)
                sreturn += ",";
        }
        
        return sreturn;
    }
    
    /**
     * With no names the caption is "城市". A first name longer than three characters is cut to three
     * and followed by "..", so "北京市辖区" becomes "北京市..".
     */
    public String getName()
    {
        if(list_name == null || list_name.size() < 1)
            return "城市";
        if(list_name.get(0).length() > 3)
            return list_name.get(0).substring(0, 3) + "..";
        else
            return list_name.get(0);
    }
}
