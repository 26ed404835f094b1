/*
 * Single result for a product detail. arr_color, arr_model and arr_pic are left null until they
 * are filled.
 */
package com.briveto.yonggongbao.entity;

import java.util.ArrayList;

public class ShopDetailEntity extends BaseSingleResult<ShopDetailEntity>{
	public String id;         			 	//产品ID
    public String goods_type3_name;        //类型名
    public String goods_name;             //产品名字
    public String price;				 //价格
    public String pic;             //产品图片
    public String detail;             //产品详情
    /**
     * The string saled_num is kept as the server sends it, with no numeric parsing.
     */
    public String saled_num;
    public ArrayList<String> arr_color;
    public ArrayList<String> arr_model;
    public ArrayList<String> arr_pic;
	public String freight_id;
}
