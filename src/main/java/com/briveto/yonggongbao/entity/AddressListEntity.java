/*
 * Describes an address both as the list response and as each element of its data list, since the
 * type parameter is the class itself.
 */
package com.briveto.yonggongbao.entity;

public class AddressListEntity extends BaseListResult<AddressListEntity> {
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
        // Only the exact string "1" marks the default address. A null is_default gives false
        // without throwing.
        return "1".equals(is_default);
    }

}
