/*
 * Carousel entry fields, used as both the list response and each item of its data.
 */
package com.briveto.yonggongbao.entity;

public class CarouselEntity extends BaseListResult<CarouselEntity> {
    public String banner;
    public String imageurl;
    public String bannerurl;
}
