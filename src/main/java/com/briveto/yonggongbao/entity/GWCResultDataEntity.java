/*
 * Single-result type whose only own field is checkout_ids.
 */
package com.briveto.yonggongbao.entity;

public class GWCResultDataEntity extends BaseSingleResult<GWCResultDataEntity> {
    public String checkout_ids;//购物车id
}
