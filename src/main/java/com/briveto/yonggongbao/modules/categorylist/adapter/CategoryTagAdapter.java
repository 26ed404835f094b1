/*
 * Builds one tag view per CategoryItem for a flow layout and styles it from the item's checked
 * flag: checked items get the check background and white text, unchecked items get the normal
 * background and black text. The item list goes to the TagAdapter base, and the checked flag is
 * read only while a view is built, so a changed flag shows only once the views are built again.
 */
package com.briveto.yonggongbao.modules.categorylist.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.briveto.yonggongbao.R;
import com.briveto.yonggongbao.modules.categorylist.model.CategoryItem;
import com.briveto.yonggongbao.utils.MiscUtils;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;

import java.util.List;

/**
 * TagAdapter
 * 分类标签适配器
 */

public class CategoryTagAdapter extends TagAdapter<CategoryItem> {

    /**
     * Created once from the constructor's context and reused for every tag view.
     */
    private LayoutInflater inflater;

    public CategoryTagAdapter(Context context, List<CategoryItem> items) {
        super(items);
        inflater = LayoutInflater.from(context);
    }


    @Override
    public View getView(FlowLayout parent, int position, CategoryItem item) {
        // A fresh view is inflated for each tag with attachToRoot false, so it comes back
        // unattached and the caller places it.
        TextView tv = (TextView) inflater.inflate(R.layout.item_medical_tv,
                parent, false);
        int color;
        if (item.isChecked()) {
            tv.setBackgroundResource(R.drawable.shape_wiki_drug_check);
            color = Color.parseColor("#ffffff");
        } else {
            tv.setBackgroundResource(R.drawable.shape_wiki_drug_normal);
            // The unchecked text colour is resolved through the application context, not the
            // inflater's context.
            color = ContextCompat.getColor(MiscUtils.getAppContext(), R.color.text_black);
        }

        tv.setTextColor(color);
        tv.setText(item.getName());
        return tv;
    }


}
