/*
 * Serializable id and content pair with a checked flag; the two-argument constructor leaves
 * isChecked false, and the three-argument one sets it.
 */
package com.briveto.yonggongbao.entity;

import java.io.Serializable;

public class IDEntity implements Serializable {
    public boolean isChecked;
    public String content;
    public String id;

    public IDEntity(String id, String content) {
        this.id = id;
        this.content = content;
    }
    public IDEntity(String id, String content, boolean isChecked) {
        this.id = id;
        this.content = content;
        this.isChecked = isChecked;
    }

}
