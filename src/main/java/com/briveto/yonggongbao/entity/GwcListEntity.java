/*
 * Goods row whose fields default to empty strings and which starts checked; getGwcResultEntity
 * copies it into a GWCResultBaseEntity.
 */
package com.briveto.yonggongbao.entity;

import java.util.ArrayList;

public class GwcListEntity extends BaseListResult<GwcListEntity> {
    public String id = "";
    public String goods_id = "";
    public String goods_name = "";
    public String buy_price = "";
    public String buy_num = "";
    public String buy_color = "";
    public String buy_model = "";
    public String freight_id = "";

    public ArrayList<String> arr_pic = new ArrayList<>();
    public boolean isChecked = true;

    public GwcListEntity(String name, String price, String num) {
        goods_name = name;
        buy_price = price;
        buy_num = num;
    }


    public GWCResultBaseEntity getGwcResultEntity() {
        // Uses only the first picture, so arr_pic must be non-empty. buy_color and buy_model
        // become shop_color and shop_guige, and the row id becomes id_gwc.
        GWCResultBaseEntity entity = new GWCResultBaseEntity(this.goods_id, arr_pic.get(0), this.goods_name,
                this.buy_price, this.buy_num, this.buy_color, this.buy_model, this.freight_id);

        entity.id_gwc = this.id;

        return entity;
    }
}
