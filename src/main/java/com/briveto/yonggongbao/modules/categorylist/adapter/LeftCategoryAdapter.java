/*
 * Lists the top-level categories and highlights one row. The row whose adapter position equals
 * selectedPosition is drawn with an orange background and white text, and every other row with a
 * white background and black text. setSelectedPosition only stores the index and redraws nothing,
 * so the caller has to refresh the list to move the highlight.
 */
package com.briveto.yonggongbao.modules.categorylist.adapter;

import android.support.v4.content.ContextCompat;

import com.c.a.a.a.c_2;
import com.c.a.a.a.f_2;
import com.briveto.yonggongbao.R;
import com.briveto.yonggongbao.modules.categorylist.model.CategoryRoot;
import com.briveto.yonggongbao.utils.MiscUtils;

import java.util.List;

/**
 * 左侧分类适配器
 */

public class LeftCategoryAdapter extends c_2<CategoryRoot, f_2> {


    /**
     * Index of the highlighted row; it starts at 0, so the first category is selected before any
     * call.
     */
    private int selectedPosition = 0;

    public LeftCategoryAdapter(List<CategoryRoot> data) {
        super(R.layout.item_main_left, data);
    }


    public int getSelectedPosition() {
        return selectedPosition;
    }

    @Override
    protected void a(f_2 helper, CategoryRoot item) {
        // Compares the holder's current adapter position rather than the item, so styling follows
        // the row index even when two items are equal.
        if (selectedPosition == helper.getAdapterPosition()) {
            helper.b(R.id.item_main_left_bg, true);
            helper.a.setBackgroundColor(ContextCompat.getColor(MiscUtils.getAppContext(), R.color.color_orange));
            helper.e(R.id.item_main_left_type, ContextCompat.getColor(MiscUtils.getAppContext(), R.color.white));
        } else {
            helper.a.setBackgroundColor(ContextCompat.getColor(MiscUtils.getAppContext(), R.color.white));
            helper.e(R.id.item_main_left_type, ContextCompat.getColor(MiscUtils.getAppContext(), R.color.text_black));
            helper.b(R.id.item_main_left_bg, false);
        }
        helper.a(R.id.item_main_left_type, item.getName());
    }

    /**
     * Stores the index only; no row changes until the list is redrawn.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }
}
