/*
 * Holds a demand-type response, with the payload as a raw string in data, and reads its numeric
 * status through two helpers.
 */
package com.briveto.yonggongbao.entity;

import java.io.Serializable;

public class XQTypeEntity implements Serializable {
    public String data;
    public int status;
    public String info;

    /**
     * Status 1 means success, and 404 means the user has to log in; any other code gives false
     * from both.
     */
    public boolean success() {
        return 1 == status;
    }

    public boolean needlogin() {
        return 404 == status;
    }

}
