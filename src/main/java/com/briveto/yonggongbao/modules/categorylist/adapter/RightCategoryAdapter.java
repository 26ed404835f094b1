/*
 * Shows each CategorySection as a title above a flow layout of its items, and turns clicks into
 * changes of the items' checked flags. In single-select mode a tag click clears every item in that
 * section and checks the tapped one. In multi-select mode it flips only the tapped one. Tag clicks
 * and the section's select-all click both report item ids to the listener given to configure. The
 * mode and the listener are read when a click happens, so configure takes effect on the next click
 * without rebinding.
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

public class RightCategoryAdapter extends c_2<CategorySection, f_2> {

    public boolean multiSelect = false;
    NormalStringInterface listener;

    public RightCategoryAdapter(List<CategorySection> data) {
        super(R.layout.item_main_right, data);
    }

    @Override
    protected void a(f_2 helper, final CategorySection section) {
        helper.a(R.id.item_main_right_title, section.getName());
        final TagFlowLayout flowLayout = (TagFlowLayout) helper.b(R.id.item_main_right_taglayout);
        final List<CategoryItem> items = section.getItems();
        // A new tag adapter is built on every bind over the section's own list, so the flags
        // written in the handlers below are the model's flags.
        final CategoryTagAdapter tagAdapter = new CategoryTagAdapter(p, items);
        flowLayout.setAdapter(tagAdapter);

        flowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // The click position indexes the same list the tag adapter was given, so it maps
                // straight to the item.
                CategoryItem item = items.get(position);
                if (multiSelect) {
                    item.setChecked(!item.isChecked());
                } else {
                    // Single-select works per section: only this section's items are cleared.
                    // Example: tapping B after A in one section leaves only B checked, and other
                    // sections keep their checks.
                    for (CategoryItem ci : items) {
                        ci.setChecked(false);
                    }
                    item.setChecked(true);
                }
                tagAdapter.c();
                if (listener != null) {
                    // Only the tapped item's id is reported, not the ids of the items cleared
                    // above.
                    listener.click(item.getId());
                }
                return false;
            }
        });

        helper.a(R.id.item_main_right_title_all, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (CategoryItem item : items) {
                    // Every item is set to the opposite of the section flag, which is read before
                    // it is flipped. Example: flag false checks all items, then the flag becomes
                    // true, so the next click clears them.
                    item.setChecked(section.isChecked() ? false : true);
                    if (listener != null) {
                        listener.click(item.getId());
                    }
                }
                tagAdapter.c();
                // This has to come after the loop because the loop reads the old value; flipping
                // it first would reverse what the loop writes.
                section.setChecked(!section.isChecked());


            }
        });
    }

    /**
     * A null listener just means clicks change flags without reporting anything.
     */
    public void configure(boolean multiSelect, NormalStringInterface listener) {
        this.listener = listener;
        this.multiSelect = multiSelect;

    }
}
