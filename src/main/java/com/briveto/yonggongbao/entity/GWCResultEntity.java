/*
 * Serializable holder for a list of GWCResultBaseEntity lines, starting empty.
 */
package com.briveto.yonggongbao.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class GWCResultEntity implements Serializable{

    public ArrayList<GWCResultBaseEntity> list_gwc = new ArrayList<>();

}
