/*
 * Holds one shop's detail record and turns raw fields into display text. The three comma-joined id
 * strings need_type, need_type2 and need_type3 are trimmed of edge commas, split into arrays, and
 * paired by index with need_type_name to build FenleiNewResultBaseEntity items. getNeedTypeList
 * drives that path through initNeedTypeArr and initNeedTypeArrInit.
 */
package com.briveto.yonggongbao.entity;

import android.text.TextUtils;

import com.briveto.yonggongbao.modules.fenlei.FenleiNewResultBaseEntity;

import java.util.ArrayList;

public class FWSDetailEntity extends BaseSingleResult<FWSDetailEntity> {
    public String id;
    public String shop_uid;
    public String shop_name;
    public String pai_show = "";
    public String type;//1机构 2个人
    public String pic;//头像
    public String tel = "";
    public String age = "";
    public String sex = "";
    public String native_province = "";
    public String native_province_id = "";
    public String native_city = "";
    public String native_city_id = "";
    public String native_area = "";
    public String native_area_id = "";
    public String has_time = "";
    public String certificates;
    public ArrayList<String> images = new ArrayList<>();
    public String intro;
    public String province = "";
    public String city = "";
    public String area = "";
    public String address = "";
    public String province_name = "";
    public String city_name = "";
    public String area_name = "";
    public String need_type;//"-1089,1090"
    public String need_type2;
    public String need_type3;
    public ArrayList<String> need_type_name = new ArrayList<>();
    public ArrayList<String> need_type_name2 = new ArrayList<>();
    public ArrayList<String> need_type_name3 = new ArrayList<>();
    public String jingdu = "";
    public String weidu = "";
    public String need_type_two;
    public String need_type_three;
    public String need_type_two2;
    public String need_type_three2;
    public String need_type_two3;
    public String need_type_three3;
    public String minzu = "";
    public String[] need_type_arr;
    public String[] need_type2_arr;
    public String[] need_type3_arr;


    private void initNeedTypeArrInit() {
        // Trimming runs only when need_type is non-empty, and then covers need_type2 and
        // need_type3 as well.
        if (!(need_type.length() == 0)) {
            need_type = remove4Split(need_type);
            need_type2 = remove4Split(need_type2);
            need_type3 = remove4Split(need_type3);
        }
    }

    // 去掉首尾的逗号
    private String remove4Split(String s) {
        // Empty or null input is returned unchanged. At most one comma goes from each end:
        // ",12,34," becomes "12,34", while ",,5" becomes ",5".
        if (TextUtils.isEmpty(s)) {
            return s;
        }
        String temp = s;
        String frist = s.substring(0, 1);
        if (frist.equals(",")) {
            temp = temp.substring(1);
        }

        String latest = temp.substring(temp.length() - 1);
        if (latest.equals(",")) {
            temp = temp.substring(0, temp.length() - 1);
        }
        return temp;
    }


    public String getShop_name() {
        if (TextUtils.isEmpty(type)) {
            return shop_name;
        }
        // Type 2 shows only the first character plus 师傅; an empty type or any other type returns
        // the name whole.
        if ("2".equals(type)) {
            return shop_name.substring(0, 1) + "师傅";
        }
        return shop_name;
    }

    public String getTel() {
        // Only an exact 11-character value is masked: characters 3 to 6 become four asterisks, so
        // "12345678901" reads "123****8901".
        if (tel.length() != 11) {
            return tel;
        }
        String result = tel.substring(0,3);
        result += "****";
        result += tel.substring(7);
        return result;
    }

    public String getSexStr() {
        // Any value but "1", null included, yields 女.
        return "1".equals(sex) ? "男" : "女";
    }

    public String getJGStr() {
        return native_province + native_city + native_area;
    }

    public void initNeedTypeArr() {
        if (!(need_type_name == null || need_type_name.size() == 0)) {
            initNeedTypeArrInit();
            need_type_arr = need_type.split(",");
            need_type2_arr = need_type2.split(",");
            need_type3_arr = need_type3.split(",");
        }
    }

    public ArrayList<FenleiNewResultBaseEntity> getNeedTypeList() {
        ArrayList<FenleiNewResultBaseEntity> list = new ArrayList<>();
        if (need_type_name.size() == 0) {
            // The placeholder keeps the loop at one entry; with an empty need_type, split returns
            // one empty string, so index 0 still exists.
            need_type_name.add("填空");
        }
        initNeedTypeArr();
        for (int i = 0; i < need_type_name.size(); i++) {
            // Index i pairs the i-th id of each level with the i-th name, so each id array needs
            // at least need_type_name.size() entries.
            FenleiNewResultBaseEntity at = new FenleiNewResultBaseEntity(need_type_arr[i], need_type2_arr[i], need_type3_arr[i],
                    need_type_name.get(i));
            list.add(at);
        }
        return list;
    }
}
