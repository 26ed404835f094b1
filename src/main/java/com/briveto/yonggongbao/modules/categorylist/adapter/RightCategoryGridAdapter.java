/*
 * Shows each CategorySection as a title above a GridView of its items, drawn by a TagGridAdapter.
 * A cell click arrives as the cell's position in text, is parsed back to an index, flips that
 * item's checked flag, reports the item's id to the listener and redraws the grid. The section's
 * select-all click sets every item to the opposite of the section flag, reports each id, then
 * flips the flag. The listener is read when a click happens, so configure can be called after
 * binding.
 */
package com.briveto.yonggongbao.modules.categorylist.adapter;

import android.view.View;
import android.widget.GridView;

import com.c.a.a.a.c_2;
import com.c.a.a.a.f_2;
import com.briveto.yonggongbao.R;
import com.briveto.yonggongbao.interfaces.NormalStringInterface;
import com.briveto.yonggongbao.modules.categorylist.model.CategoryItem;
import com.briveto.yonggongbao.modules.categorylist.model.CategorySection;

import java.util.List;

/**
 * 右侧分类适配器
 */

public class RightCategoryGridAdapter extends c_2<CategorySection, f_2> {

    public boolean multiSelect = false;
    NormalStringInterface listener;

    public RightCategoryGridAdapter(List<CategorySection> data) {
        super(R.layout.item_main_right2, data);
    }

    @Override
    protected void a(f_2 helper, final CategorySection section) {
        helper.a(R.id.item_main_right_title, section.getName());
        GridView gridView = (GridView) helper.b(R.id.item_main_right_taglayout);
        final List<CategoryItem> items = section.getItems();
        // A new grid adapter per bind, holding the section's own list, so flag changes here are
        // the model's.
        final TagGridAdapter gridAdapter = new TagGridAdapter(p);
        gridAdapter.setItems(items);
        gridView.setAdapter(gridAdapter);
        gridAdapter.setListener(new NormalStringInterface() {
            @Override
            public void click(String value) {
                // TagGridAdapter sends the position as decimal text, e.g. "3" becomes index 3 in
                // the same items list.
                int position = Integer.parseInt(value);
                CategoryItem item = items.get(position);

                // Only the tapped item is flipped; the other items keep their state.
                item.setChecked(!item.isChecked());

                if (listener != null) {
                    listener.click(item.getId());
                }
                if (multiSelect) {
                    // 单选与多选在此处理相同
                }
                // Redraws the grid so each cell reads its checked flag again.
                gridAdapter.notifyDataSetChanged();

            }
        });

        helper.a(R.id.item_main_right_title_all, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (CategoryItem item : items) {
                    // The old section flag decides the value: false checks every item, true clears
                    // every item.
                    item.setChecked(section.isChecked() ? false : true);
                    if (listener != null) {
                        listener.click(item.getId());
                    }
                }
                gridAdapter.notifyDataSetChanged();
                // Flipped after the loop so the loop sees the old value; the next click then does
                // the opposite.
                section.setChecked(!section.isChecked());


            }
        });
    }

    public void configure(boolean multiSelect, NormalStringInterface listener) {
        this.listener = listener;
        this.multiSelect = multiSelect;

    }
}
