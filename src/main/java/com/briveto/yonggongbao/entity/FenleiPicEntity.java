/*
 * Serializable pair of a file string and its integer index, both set by the only constructor.
 */
package com.briveto.yonggongbao.entity;

import java.io.Serializable;

/**
 * 图片分类
 */

public class FenleiPicEntity implements Serializable{
    public String file;
    public int index = 0;

    public FenleiPicEntity(String file, int index) {
        this.file = file;
        this.index = index;
    }
}
