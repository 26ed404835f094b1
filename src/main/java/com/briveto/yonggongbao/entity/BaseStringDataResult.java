/*
 * Response whose data is plain text. It does not extend Base, so it has no success() or login
 * helpers.
 */
package com.briveto.yonggongbao.entity;

import java.io.Serializable;

public class BaseStringDataResult implements Serializable{
    public int status;
    public String data;
    public String info;
}
