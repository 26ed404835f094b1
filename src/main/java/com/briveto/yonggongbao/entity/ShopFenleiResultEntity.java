/*
 * Carries a three-level category choice, keeping each level's id beside its display text so both
 * can travel together in one Serializable object.
 */
package com.briveto.yonggongbao.entity;

import java.io.Serializable;

public class ShopFenleiResultEntity implements Serializable {
    public String id_type1;
    public String id_type2;
    public String id_type3;
    public String str_type1;
    public String str_type2;
    public String str_type3;

}
