/*
 * Common response envelope. status drives success() and the login checks, and info carries the
 * server's message.
 */
package com.briveto.yonggongbao.entity;

import java.io.Serializable;

public class Base implements Serializable {
    public int status;
    public String info;
    protected String errCode;

    public boolean success() {
        return 1 == status;
    }

    public boolean needlogin() {
        // Status 404 makes both needlogin and loginTimeOut return true, so the two cannot be told
        // apart.
        return 404 == status;
    }

    public boolean loginTimeOut() {
        return 404 == status;
    }

    public boolean needLogout() {
        return 506 == status;
    }

    public String message() {
        return info;
    }

    @Override
    public String toString() {
        return "Base [status=" + status + ", info=" + info + ", errCode="
                + errCode + "]";
    }
}
