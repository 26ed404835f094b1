/*
 * Serializable holder for one or two string lists; the one-argument constructor leaves list_2
 * null, and the fixed serialVersionUID keeps the serialized form stable across builds.
 */
package com.briveto.yonggongbao.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class ListSetEntity implements Serializable {
    private static final long serialVersionUID = -2713579319108258617L;
    public ArrayList<String> list_1;
    public ArrayList<String> list_2;

    public ListSetEntity(ArrayList<String> list_1) {
        this.list_1 = list_1;
    }

    public ListSetEntity(ArrayList<String> list_1, ArrayList<String> list_2) {
        this.list_1 = list_1;
        this.list_2 = list_2;
    }
}
