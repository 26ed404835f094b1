/*
 * Feeds a GridView with one text cell per CategoryItem, styled from the item's checked flag, and
 * forwards each cell click to a single listener as the cell's position in decimal text. It keeps
 * the caller's list by reference and never changes a flag itself; the listener decides what a
 * click does. Flag changes show after notifyDataSetChanged, when the cells are built again.
 */
package com.briveto.yonggongbao.modules.categorylist.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.briveto.yonggongbao.R;
import com.briveto.yonggongbao.interfaces.NormalStringInterface;
import com.briveto.yonggongbao.modules.categorylist.model.CategoryItem;
import com.briveto.yonggongbao.utils.MiscUtils;

import java.util.List;

/**
 * GridView
 * 分类标签适配器
 */

public class TagGridAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    /**
     * Held by reference and null until setItems is called; getCount dereferences it, so it has to
     * be set before the grid asks for cells.
     */
    List<CategoryItem> items;
    NormalStringInterface listener;


    public TagGridAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }


    public void setListener(NormalStringInterface listener) {
        this.listener = listener;
    }

    public void setItems(List<CategoryItem> items) {
        this.items = items;
        // Tells an attached grid to rebuild its cells from the new list.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, boxed as an Integer, not the CategoryItem.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final CategoryItem item = items.get(position);
        TextView tv = (TextView) inflater.inflate(R.layout.item_medical_tv,
                parent, false);
        int color;
        // The checked flag is read only here, when the cell is built.
        if (item.isChecked()) {
            tv.setBackgroundResource(R.drawable.shape_wiki_drug_check);
            color = Color.parseColor("#ffffff");
        } else {
            tv.setBackgroundResource(R.drawable.shape_wiki_drug_normal);
            color = ContextCompat.getColor(MiscUtils.getAppContext(), R.color.text_black);
        }

        tv.setTextColor(color);
        tv.setText(item.getName());

        // 点击时把位置以字符串形式传给监听器
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (listener != null) {
                    // The position captured when the cell was built is sent as text, e.g. cell 3
                    // sends "3"; nothing is sent while no listener is set.
                    listener.click(position + "");
                }
            }
        });
        return tv;
    }


}
