/*
 * List row pairing a user_category_id with its title.
 */
package com.briveto.yonggongbao.entity;

public class HangyeFenleiListEntity extends BaseListResult<HangyeFenleiListEntity> {

    public String user_category_id;
    public String title;
}
