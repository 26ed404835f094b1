/*
 * Keeps the categories picked on a selection screen as id and name lists for three levels and
 * turns them into strings for requests and labels. The unsuffixed lists are joined with commas.
 * The _p and _p_p lists are read for their first entry only.
 */
package com.briveto.yonggongbao.entity;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class CategoryResultData implements Serializable {

    /**
     * 从行业分类选择返回来的数据
     */
    public ArrayList<String> list_clicked_id = new ArrayList<>();
    public ArrayList<String> list_clicked_id_p = new ArrayList<>();
    public ArrayList<String> list_clicked_id_p_p = new ArrayList<>();
    public ArrayList<String> list_clicked_name = new ArrayList<>();
    public ArrayList<String> list_clicked_name_p = new ArrayList<>();
    public ArrayList<String> list_clicked_name_p_p = new ArrayList<>();

    public String getResultData() {//ID
        // Joins ids with commas and no spaces; for example, ["3","7"] gives "3,7". A null or empty
        // list gives "".
        String tempPushCode = "";
        if (list_clicked_id == null || list_clicked_id.size() == 0) {
            tempPushCode = "";
        } else {
            for (int i = 0; i < list_clicked_id.size(); i++) {
                tempPushCode += (list_clicked_id.get(i));
                if (i != list_clicked_id.size() - 1)
                    tempPushCode += ",";
            }
        }
        return tempPushCode;
    }


    public String getResultDataName() {//名字
        String tempPushCode = "";
        if (list_clicked_name == null || list_clicked_name.size() == 0) {
            tempPushCode = "";
        } else {
            for (int i = 0; i < list_clicked_name.size(); i++) {
                tempPushCode += (list_clicked_name.get(i));
                if (i != list_clicked_name.size() - 1)
                    tempPushCode += ",";
            }
        }
        // With nothing picked, the label falls back to "行业" instead of an empty string.
        if (TextUtils.isEmpty(tempPushCode)) {
            return "行业";
        }
        return tempPushCode;
    }

    public String getResultDataP() {//单独获取第一个
        // Only the first entry is returned, or "" when the list is empty; the other three single
        // getters follow the same rule.
        if (list_clicked_id_p.size() == 0) return "";
        return list_clicked_id_p.get(0);
    }

    public String getResultDataPP() {
        if (list_clicked_id_p_p.size() == 0) return "";
        return list_clicked_id_p_p.get(0);
    }

    public String getResultNameP() {
        if (list_clicked_name_p.size() == 0) return "";
        return list_clicked_name_p.get(0);
    }

    public String getResultNamePP() {
        if (list_clicked_name_p_p.size() == 0) return "";
        return list_clicked_name_p_p.get(0);
    }
}
