/*
 * Carousel entry of picture and link, both defaulting to empty strings.
 */
package com.briveto.yonggongbao.entity;

import java.io.Serializable;

/**
 * 首页轮播
 */
public class HomeInfoLunboEntity implements Serializable{
    public String pic = "";
    public String link = "";
}
