/*
 * Holds the full detail of one demand (需求): type names, price, location, contact data, attached
 * files and the quotes received. Lists and most strings start out empty rather than null. Its
 * helpers build display text: deal names tagged with the matching usernames, a masked publisher
 * name and a masked phone.
 */
package com.briveto.yonggongbao.entity;

import android.text.TextUtils;

import java.util.ArrayList;

public class XQDetailEntity extends BaseSingleResult<XQDetailEntity> {
    public String id;
    public String need_status;
    public String update_time = "";
    public String need_uid;
    public String need_type = "";
    public String need_type2 = "";
    public String price = "";
    public String detail = "";
    public String need_name = "";
    /**
     * Starts as an empty list, so the list is never null unless a response sets it to null.
     */
    public ArrayList<String> file = new ArrayList<String>();
    public String phone = "";
    public String province_name = "";
    public String province = "";
    public String city_name = "";
    public String city = "";
    public String area_name = "";
    public String area = "";
    public String baojia_show;
    public ArrayList<BaojiaListEntity> feed_list = new ArrayList<>();
    /**
     * Parallel to deal_feed_username: getDealName reads both lists at the same index.
     */
    public ArrayList<String> deal_name = new ArrayList<>();
    public ArrayList<String> deal_id = new ArrayList<>();
    public ArrayList<String> deal_feed_username = new ArrayList<>();

    public String unit_price;
    public String days;
    public String peoples;
    public String dj;
    public String gcl;
    public String advance_payment;
    public String need_type_name;
    public String need_type_name2;
    public String need_type_name3;
    public String pub_username;
    public String weidu;
    public String jingdu;
    public String ygsc;

    public String add_type;
    public String shop_id;
    public String over_time;
    public String open_time;
    public String pub_uid;// 发布人id
    public String address;// 地点

    /**
     * 接单人名称
     *
     * @return
     */
    public String[] getDealName() {
        // deal_feed_username needs at least as many entries as deal_name, or get(i) throws
        // IndexOutOfBoundsException. For example, ["A"] and ["u1"] give ["(u1)A"], and an empty
        // deal_name gives an empty array.
        String[] result = new String[deal_name.size()];
        for (int i = 0; i < deal_name.size(); i++) {
            String str = deal_name.get(i);
            result[i] = "(" + deal_feed_username.get(i) + ")" + str;
        }
        return result;
    }

    public String getPubUnameStr() {
        // Stays "**" when pub_username is null or empty.
        String result = "**";
        if (TextUtils.isEmpty(pub_username)) {

        } else {
            // Only the first character is kept, so a name such as "王小明" comes out as "王**".
            String name = pub_username.substring(0, 1);
            if (name.length() == 2) {
                name = name + "*";
            } else {
                name = name + "**";
            }
            result = name;
        }

        return result;
    }

    public String getTel() {
        // Only an 11-character phone is masked; any other length comes back unchanged. A null
        // phone throws NullPointerException here.
        if (phone.length() != 11) {
            return phone;
        }
        // Keeps the first three and the last four characters, e.g. "13812345678" becomes
        // "138****5678".
        String result = phone.substring(0, 3) + "****";
        result += phone.substring(7);
        return result;
    }

}
