/*
 * Holds one product row in a shop listing, with every value kept as a raw string, including price
 * and sold count.
 */
package com.briveto.yonggongbao.entity;

public class ShopListEntity extends BaseListResult<ShopListEntity> {
    public String id;
    public String goods_name;
    public String pic;
    public String goods_type3_name;
    public String price;
    public String saled_num;

}
