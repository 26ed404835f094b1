/*
 * Top level of a three-level category tree: a root has an id and a name and holds a list of
 * CategorySection children, which in turn hold CategoryItem entries; the children list stays null
 * until setChildren is called.
 */
package com.briveto.yonggongbao.modules.categorylist.model;

import java.util.List;

public class CategoryRoot {

    /**
     * id
     */
    private String id;

    /**
     * 分类名称
     */
    private String name;

    /**
     * 分类节数据
     */
    private List<CategorySection> children;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setChildren(List<CategorySection> children) {
        this.children = children;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }


    public List<CategorySection> getChildren() {
        return children;
    }
}
