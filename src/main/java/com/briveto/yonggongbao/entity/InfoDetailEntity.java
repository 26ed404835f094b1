/*
 * Article detail: id, update time, name, body, publisher name and view count, all strings.
 */
package com.briveto.yonggongbao.entity;

public class InfoDetailEntity extends BaseSingleResult<InfoDetailEntity> {
    public String id;
    public String update_time;
    public String article_name;
    public String detail;
    public String pub_username;
    public String saw_num;
}
