/*
 * Third and deepest level of the category tree: an id and a type name.
 */
package com.briveto.yonggongbao.entity;

import java.io.Serializable;

public class CategoryDataBase2List implements Serializable {
    public String id;
    public String type_name;
}
