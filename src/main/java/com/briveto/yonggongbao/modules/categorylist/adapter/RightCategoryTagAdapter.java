/*
 * Shows each CategorySection as a title above a flow layout of tags. A tag click reports the
 * tapped item's id to the listener and leaves every checked flag as it is. The select-all click
 * sets each item to the opposite of the section's flag, reports each id, then flips that flag, so
 * successive clicks alternate between checking all and clearing all. The listener and the mode are
 * read when a click happens, so configure takes effect on the next click.
 */
package com.briveto.yonggongbao.modules.categorylist.adapter;

import android.view.View;

import com.c.a.a.a.c_2;
import com.c.a.a.a.f_2;
import com.briveto.yonggongbao.R;
import com.briveto.yonggongbao.interfaces.NormalStringInterface;
import com.briveto.yonggongbao.modules.categorylist.model.CategoryItem;
import com.briveto.yonggongbao.modules.categorylist.model.CategorySection;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.List;

/**
 * 右侧分类适配器
 */

public class RightCategoryTagAdapter extends c_2<CategorySection, f_2> {

    public boolean multiSelect = false;
    NormalStringInterface listener;

    public RightCategoryTagAdapter(List<CategorySection> data) {
        super(R.layout.item_main_right, data);
    }

    @Override
    protected void a(f_2 helper, final CategorySection section) {
        helper.a(R.id.item_main_right_title, section.getName());
        final TagFlowLayout flowLayout = (TagFlowLayout) helper.b(R.id.item_main_right_taglayout);
        final List<CategoryItem> items = section.getItems();
        // A new tag adapter per bind over the section's own list, so it draws the model's current
        // flags.
        final CategoryTagAdapter tagAdapter = new CategoryTagAdapter(p, items);
        flowLayout.setAdapter(tagAdapter);

        flowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // The click position indexes the same list the tag adapter was given.
                CategoryItem item = items.get(position);
                if (listener != null) {
                    listener.click(item.getId());
                }
                if (multiSelect) {
                    // 单选与多选在此处理相同
                }
                tagAdapter.c();
                return false;
            }
        });

        helper.a(R.id.item_main_right_title_all, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (CategoryItem item : items) {
                    // Example: with the section flag false, every item is checked and every id is
                    // reported, then the flag becomes true.
                    item.setChecked(section.isChecked() ? false : true);
                    if (listener != null) {
                        listener.click(item.getId());
                    }
                }
                tagAdapter.c();
                // Flipped only after the loop, because the loop reads the old value to decide what
                // to write.
                section.setChecked(!section.isChecked());
            }
        });
    }

    /**
     * A null listener means clicks are not reported anywhere.
     */
    public void configure(boolean multiSelect, NormalStringInterface listener) {
        this.listener = listener;
        this.multiSelect = multiSelect;

    }
}
