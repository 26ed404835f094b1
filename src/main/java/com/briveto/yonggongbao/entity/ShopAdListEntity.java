/*
 * Pairs an int resource id for an image with its caption text.
 */
package com.briveto.yonggongbao.entity;

public class ShopAdListEntity extends BaseListResult<ShopAdListEntity>{
	public int img_res;
	public String text;
	public ShopAdListEntity(int img_res, String text) {
		this.img_res = img_res;
		this.text = text;
	}
	
}
