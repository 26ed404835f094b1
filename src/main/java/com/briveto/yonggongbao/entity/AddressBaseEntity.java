/*
 * Holds one address returned as the data of a single-object response. It carries both the region
 * codes and their display names.
 */
package com.briveto.yonggongbao.entity;

public class AddressBaseEntity extends BaseSingleResult<AddressBaseEntity> {
    private static final long serialVersionUID = -2028981982810527775L;

    public String id;
    public String uid;
    public String receiver;
    public String province;
    public String city;
    public String area;
    public String detail;
    public String is_default;
    public String username;
    public String tel;
    public String province_name;
    public String city_name;
    public String area_name;

    public boolean isDefaultAddress() {
        // Only the exact string "1" counts as default. A null is_default, "0" or any other value
        // gives false.
        return "1".equals(is_default);
    }
}
