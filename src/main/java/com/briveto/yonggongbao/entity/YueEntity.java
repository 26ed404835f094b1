/*
 * Holds a balance response, with the amount kept as a string in money.
 */
package com.briveto.yonggongbao.entity;

public class YueEntity extends BaseSingleResult<YueEntity> {
    public String money;
}
