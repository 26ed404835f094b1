/*
 * List row whose helpers classify it: hasAd and isZhuanti test for a non-empty ad_id or special,
 * and display_cat picks normal, video or picture set.
 */
package com.briveto.yonggongbao.entity;

import android.text.TextUtils;

import java.util.ArrayList;

public class InfoListEnetity extends BaseListResult<InfoListEnetity> {

    private static final long serialVersionUID = 1262031514519675689L;
    public String mid;
    public String fid;
    public String content;
    public String pics_count;
    public String short_pic;
    public String comment_count;
    public String source;
    public String header;
    public String add_time;
    public String special_id;
    public String special_name;
    public String special_mcid;
    public String special_pic;
    public String hide;//是否隐藏
    public String ad_id;
    public String ad_url;
    public String ad_pic;
    public String ad_header;
    public String display_cat;//1.普通 2.视频 3.图集
    public String visited;//浏览次数
    public String special;
    public ArrayList<String> pics = new ArrayList<>();

    public boolean hasAd() {
        return !TextUtils.isEmpty(ad_id);
    }

    public boolean isZhuanti() {
        return !TextUtils.isEmpty(special);
    }

    public boolean isPics() {
        // Only codes 3, 2 and 1 match, so a row matches at most one of isPics, isVideo and
        // isNormal; any other value, null included, makes all three false.
        return "3".equals(display_cat);
    }

    public boolean isVideo() {
        return "2".equals(display_cat);
    }

    public boolean isNormal() {
        return "1".equals(display_cat);
    }
}
