/*
 * Holds the signed-in user's profile and credentials. Its helpers turn the sex and has_time codes
 * into labels and decide if the stored data is enough to log in again. Several fields default to
 * "" rather than null, so the TextUtils checks treat unset and empty alike.
 */
package com.briveto.yonggongbao.entity;

import android.text.TextUtils;

public class UserInfoEntity extends BaseSingleResult<UserInfoEntity> {

    public String pwd = "";
    public String intro;
    public String username;
    public String uid;
    public String pic;
    public String uname;
    public String sex;
    public String open_id = "";
    public String tel = "";
    public String oauth_token;
    public String oauth_token_secret;
    public String is_shop = "0";
    public String shop_id;
    public String userxyf;
    public String realname = "";
    public String money = "";
    public String has_time = "";
    public String error;
    public String message;
    public String email;
    public String location;
    public String tag;

    /**
     * Fills only the login and basic profile fields; the rest keep their defaults, e.g. has_time
     * "" and is_shop "0".
     */
    public UserInfoEntity(String _username, String _pwd, String _uid, String _uname, String _sex, String _pic) {
        username = _username;
        pwd = _pwd;
        uid = _uid;
        uname = _uname;
        sex = _sex;
        pic = _pic;
    }

    /**
     * Only "1" maps to 男; null and every other value map to 女.
     */
    public String getSex() {
        if ("1".equals(sex)) {
            return "男";
        } else {
            return "女";
        }
    }

    /**
     * "0" gives 忙碌, "1" gives 空闲, and anything else, null and the default "" included, gives 休息.
     */
    public String getStatusStr() {
        if ("0".equals(has_time)) {
            return "忙碌";
        } else if ("1".equals(has_time)) {
            return "空闲";
        } else {
            return "休息";
        }
    }

    /**
     * True only when has_time is "0" (忙碌).
     */
    public boolean isBusy() {
        return "0".equals(has_time);
    }


    public boolean canLogin() {
        // All three of username, pwd and uid must be non-empty; a missing uid alone gives false.
        return !TextUtils.isEmpty(username) && !TextUtils.isEmpty(pwd) && !TextUtils.isEmpty(uid);
    }

    public boolean isNull() {
        // The right-hand test alone covers the left one, so the result is true exactly when
        // username is null or empty; open_id and pwd never change it.
        if ((TextUtils.isEmpty(username) && TextUtils.isEmpty(open_id) && TextUtils.isEmpty(pwd)) ||
                TextUtils.isEmpty(username)) {
            return true;
        }
        return false;
    }

}
