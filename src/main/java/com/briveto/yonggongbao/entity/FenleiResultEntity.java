package com.briveto.yonggongbao.entity;

import java.io.Serializable;

/**
 * 返回的参数
 */
public class FenleiResultEntity implements Serializable {
    /**
     * Each str_typeN is the name that belongs to id_typeN at the same level.
     */
    public String str_type1;//一级汉字名
    public String str_type2;//二级
    public String str_type3;//三级

    public String id_type1;//一级id
    public String id_type2;//二级
    public String id_type3;//三级
}
