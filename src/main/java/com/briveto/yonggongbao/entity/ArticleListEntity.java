/*
 * Article id, name and detail text, used as both the list response and each of its items.
 */
package com.briveto.yonggongbao.entity;

/**
 * 文章列表
 */
public class ArticleListEntity extends BaseListResult<ArticleListEntity> {
    public String id;
    public String article_name;
    public String article_detail;

}
