/*
 * Fields of one article, carried as the data of a single-object response, including its publisher
 * and update time.
 */
package com.briveto.yonggongbao.entity;

/**
 * 文章详情
 */
public class ArticleDetailEntity extends BaseSingleResult<ArticleDetailEntity> {
    public String id;
    public String article_name;
    public String article_detail;
    public String pub_username;
    public String update_time;

}
