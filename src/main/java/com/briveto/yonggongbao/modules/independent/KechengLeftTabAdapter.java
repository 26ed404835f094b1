/*
 * Shows category entities as tabs by type_name. The checked entry has green_font text on a white
 * background, and the others have black text on black_d0d0d0. A tap reports only the row position
 * to a NormalNumsClickListener. setItems stores the caller's list and triggers a redraw.
 */
package com.briveto.yonggongbao.modules.independent;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.briveto.yonggongbao.R;
import com.briveto.yonggongbao.entity.FenleiListEntity;
import com.briveto.yonggongbao.interfaces.NormalNumsClickListener;

import java.util.ArrayList;

public class KechengLeftTabAdapter extends BaseAdapter {
    ArrayList<FenleiListEntity> items;
    Activity activity;
    NormalNumsClickListener clickListener;
    LayoutInflater inflater;

    public KechengLeftTabAdapter(Activity activity) {
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
    }

    public void setClickListener(NormalNumsClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * The list reference itself is kept, so changes the caller makes to it appear on the next
     * redraw; null is allowed and gives zero rows.
     */
    public void setItems(ArrayList<FenleiListEntity> data) {
        items = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (items == null) {
            return 0;
        }
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position boxed as an Integer, not the entity, so getItem callers receive an
        // index.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        // A new row is inflated on every call and the recycled view is ignored, so no state from
        // another row carries over.
        View convertView = inflater.inflate(R.layout.item_kecheng_left_tab, null);
        TextView tv = (TextView) convertView.findViewById(R.id.item_kecheng_left_tab_tv);
        tv.setText(items.get(position).type_name);
        tv.setTextColor(activity.getResources().getColor(items.get(position).isChecked ? R.color.green_font : R.color.black));
        tv.setBackgroundColor(activity.getResources().getColor(items.get(position).isChecked ? R.color.white : R.color.black_d0d0d0));
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.click(position);
                }
            }
        });
        return convertView;
    }

}
