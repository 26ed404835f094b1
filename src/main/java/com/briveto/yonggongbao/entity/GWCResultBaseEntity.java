/*
 * Serializable snapshot of one purchase line: goods id, image, name, price, quantity, color, spec,
 * freight id, plus a row id kept in id_gwc.
 */
package com.briveto.yonggongbao.entity;

import java.io.Serializable;

public class GWCResultBaseEntity implements Serializable{

    public String shop_id;
    public String shop_img;
    public String shop_name;
    public String shop_price;
    public String shop_nums;
    public String shop_color;
    public String shop_guige;
    public String id_gwc;
    public String freight_id;

    /**
     * Sets every field except id_gwc, which the caller must assign afterwards, as
     * GwcListEntity.getGwcResultEntity does.
     */
    public GWCResultBaseEntity(String shop_id, String shop_img, String shop_name, String shop_price, String shop_nums, String shop_color, String shop_guige, String freight_id) {
        this.shop_id = shop_id;
        this.shop_img = shop_img;
        this.shop_name = shop_name;
        this.shop_price = shop_price;
        this.shop_nums = shop_nums;
        this.shop_color = shop_color;
        this.shop_guige = shop_guige;
        this.freight_id = freight_id;
    }
}
