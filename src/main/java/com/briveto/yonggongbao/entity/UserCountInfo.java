/*
 * Holds a user's counts as strings, split into published, quoted and ended items plus the deal
 * counts.
 */
package com.briveto.yonggongbao.entity;

public class UserCountInfo extends BaseSingleResult<UserCountInfo> {
    public String need_count;
    public String feed_count;
    public String end_count;
    public String deal_need_count;
    public String deal_feed_count;

}
