/*
 * Holds the result of a third-party login: the user's profile fields, whether the account is
 * bound, and any message or error text.
 */
package com.briveto.yonggongbao.entity;

public class ThirdLoginResultEntity extends BaseSingleResult<ThirdLoginResultEntity> {
    public String uid;

    public String uname;

    public String src;

    public String sex;

    public String phone;

    public String password;

    public String intro;

    /**
     * Unlike the other fields this is a primitive, so it is false when the response omits it.
     */
    public boolean is_bind;

    public String message;

    public String error;


}
