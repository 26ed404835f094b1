/*
 * Carries one carousel image url and title and hands them back through getXBannerUrl and
 * getXBannerTitle.
 */
package com.briveto.yonggongbao.entity;

import com.stx.xhb.xbanner.a.c_2;

/**
 * 轮播图实体
 */

public class BannerInfoEntity extends c_2 {

    public String url;
    public String title;

    public BannerInfoEntity(String url, String title) {
        this.url = url;
        this.title = title;
    }

    @Override
    public Object getXBannerUrl() {
        return url;
    }

    @Override
    public String getXBannerTitle() {
        return title;
    }
}
