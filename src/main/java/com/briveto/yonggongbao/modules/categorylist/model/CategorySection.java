/*
 * Middle level of the category tree: a section has a name and an id, holds a list of CategoryItem
 * entries and carries its own checked flag, separate from the flags on its items.
 */
package com.briveto.yonggongbao.modules.categorylist.model;

import java.util.List;

public class CategorySection {

    private String name;
    private String id;
    private List<CategoryItem> items;
    /**
     * Explicit false matches the Java default, so a new section starts unchecked whether or not
     * this initializer is kept.
     */
    private boolean checked = false;

    public void setName(String name) {
        this.name = name;
    }

    public void setItems(List<CategoryItem> items) {
        this.items = items;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isChecked() {
        return checked;
    }


    public String getName() {
        return name;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public List<CategoryItem> getItems() {
        return items;
    }
}
