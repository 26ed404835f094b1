package com.briveto.yonggongbao.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Groups one parent category id with its child FenleiListEntity items. The constructor overwrites
 * the default empty list with the given one, even if that is null.
 */
public class ShaixuanSPBaseEntity implements Serializable
{
    public String p_id;
    public ArrayList<FenleiListEntity> child_entity = new ArrayList<FenleiListEntity>();
    
    public ShaixuanSPBaseEntity(String p_id, ArrayList<FenleiListEntity> child_entity)
    {
        super();
        this.p_id = p_id;
        this.child_entity = child_entity;
    }
    
}
