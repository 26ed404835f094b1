/*
 * Single-result type whose only own field is a count string.
 */
package com.briveto.yonggongbao.entity;

public class HomeInfoEntity extends BaseSingleResult<HomeInfoEntity> {
    public String count;
}
