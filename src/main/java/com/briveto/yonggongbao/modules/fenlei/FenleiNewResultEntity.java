package com.briveto.yonggongbao.modules.fenlei;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The categories chosen in the multi-select picker. The getTypeIdN methods give the level-N ids of
 * all entries joined with commas, in list order, as the server's need_type params expect.
 */
public class FenleiNewResultEntity implements Serializable {
    public ArrayList<FenleiNewResultBaseEntity> list = new ArrayList<>();

    public FenleiNewResultEntity() {
    }

    public FenleiNewResultEntity(ArrayList<FenleiNewResultBaseEntity> list) {
        this.list = list;
    }

    public String getTypeId1() {
        String result = "";
        for (int i = 0; i < list.size(); i++) {
            result += (i == 0 ? "" : ",") + list.get(i).parent_id;
        }
        return result;
    }

    public String getTypeId2() {
        String result = "";
        for (int i = 0; i < list.size(); i++) {
            result += (i == 0 ? "" : ",") + list.get(i).parent_id2;
        }
        return result;
    }

    public String getTypeId3() {
        String result = "";
        for (int i = 0; i < list.size(); i++) {
            result += (i == 0 ? "" : ",") + list.get(i).id;
        }
        return result;
    }
}
