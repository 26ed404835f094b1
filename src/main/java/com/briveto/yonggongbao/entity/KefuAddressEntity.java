/*
 * List row holding one configuration entry's Chinese name and value.
 */
package com.briveto.yonggongbao.entity;

public class KefuAddressEntity extends BaseListResult<KefuAddressEntity> {
    public String config_name_cn;
    public String config_value;
}
