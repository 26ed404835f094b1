/*
 * Holds one adjustment record: its id, type code, reason (liyou) and amount (jine).
 */
package com.briveto.yonggongbao.entity;

public class ZJEntity extends BaseSingleResult<ZJEntity> {
    public String id;
    public String type;
    public String liyou;
    public String jine;

}
