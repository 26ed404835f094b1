/*
 * Response type extending Base that carries a list of HomeInfoNewsBaseEntity items in data.
 */
package com.briveto.yonggongbao.entity;

import java.util.ArrayList;

public class HomeInfoAutoEntity extends Base {
    public ArrayList<HomeInfoNewsBaseEntity> data;
}
