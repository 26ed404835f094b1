/*
 * Icon row with id, picture, name and link; getPic returns pic passed through
 * ApiRequests.resolveUrl, while the field keeps the raw value.
 */
package com.briveto.yonggongbao.entity;

import com.briveto.yonggongbao.modules.independent.ApiRequests;

public class HomeIconEntity extends BaseListResult<HomeIconEntity> {
    public String id;
    public String pic;
    public String type_name;
    public String link;

    public String getPic(){
        return ApiRequests.resolveUrl(pic);
    }
}
