/*
 * Holds an unread-count response: the count as a string in data, and a numeric status that the
 * helper methods read.
 */
package com.briveto.yonggongbao.entity;

import java.io.Serializable;

public class UnReadEntity implements Serializable {

    public String data; // 数量
    public int status;
    public String info;
    protected String errCode;

    /**
     * Tests the same code as needlogin: status 404 gives true from both.
     */
    public boolean loginTimeOut() {
        return 404 == status;
    }

    /**
     * Only status 1 counts as success; 0, 404 and every other value give false.
     */
    public boolean success() {
        return 1 == status;
    }

    public boolean needlogin() {
        return 404 == status;
    }

    public String message() {
        return info;
    }

}
