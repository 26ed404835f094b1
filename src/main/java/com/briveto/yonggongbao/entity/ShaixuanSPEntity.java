/*
 * Keeps the left-hand category list and the right-hand groups of child categories, each group as a
 * ShaixuanSPBaseEntity. The constructor starts both lists empty.
 */
package com.briveto.yonggongbao.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 筛选数据实体
 */

public class ShaixuanSPEntity implements Serializable
{
    public ArrayList<FenleiListEntity> fenlei_left;
    public ArrayList<ShaixuanSPBaseEntity> fenlei_right_list;
    
    public ShaixuanSPEntity()
    {
        fenlei_left = new ArrayList<FenleiListEntity>();
        fenlei_right_list = new ArrayList<ShaixuanSPBaseEntity>();
    }
}
