/*
 * Single result that carries only the logistics cost string.
 */
package com.briveto.yonggongbao.entity;

public class PostageEntity extends BaseSingleResult<PostageEntity>{
	public String postage_total;   //物流费用
}
