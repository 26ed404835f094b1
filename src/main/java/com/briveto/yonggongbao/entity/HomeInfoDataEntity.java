/*
 * Home data bundle: news items, carousel entries, and one guanggao string with its link.
 */
package com.briveto.yonggongbao.entity;

import java.util.ArrayList;

public class HomeInfoDataEntity extends BaseSingleResult<HomeInfoDataEntity> {
    public ArrayList<HomeInfoNewsBaseEntity> news;
    public ArrayList<HomeInfoLunboEntity> lunbo;
    public String guanggao;
    public String guanggao_link;
}
