/*
 * Single-object response carrying is_show, which stays false unless the response sets it.
 */
package com.briveto.yonggongbao.entity;

public class CheckPhoneShow extends BaseSingleResult<CheckPhoneShow> {
    public boolean is_show = false;
}
