/*
 * Leaf entry of the category tree, stored in a CategorySection's item list; id and name start
 * null, order starts at 0 and checked starts false until a setter changes them.
 */
package com.briveto.yonggongbao.modules.categorylist.model;

public class CategoryItem {

    private String id;
    private String name;
    private int order;
    private boolean checked;

    public String getId() {
        return id;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setName(String name) {
        this.name = name;
    }


    public boolean isChecked() {
        return checked;
    }


    public String getName() {
        return name;
    }

    public int getOrder() {
        return order;
    }
}
