package com.briveto.yonggongbao.modules.fenlei;

import java.io.Serializable;

/**
 * One chosen third-level category together with its first- and second-level parents.
 */
public class FenleiNewResultBaseEntity implements Serializable {
    public String parent_id;//一级id
    public String parent_id2;//二级id
    public String id;//三级id
    public String name;//三级名称

    public FenleiNewResultBaseEntity(String parent_id, String parent_id2, String id, String name) {
        this.parent_id = parent_id;
        this.parent_id2 = parent_id2;
        this.id = id;
        this.name = name;
    }
}
