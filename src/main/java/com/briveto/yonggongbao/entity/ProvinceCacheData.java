package com.briveto.yonggongbao.entity;

import com.briveto.yonggongbao.modules.categorylist.model.CategoryRoot;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Serializable holder for a list of CategoryRoot region entries, so the list can be cached as one
 * object. The constructor replaces the default empty list with the given one, even if that is
 * null.
 */
public class ProvinceCacheData implements Serializable {
    
    public List<CategoryRoot> list_data_left_p = new ArrayList<>();
    public ProvinceCacheData(List<CategoryRoot> list_data_left_p)
    {
        this.list_data_left_p = list_data_left_p;
    }
}
