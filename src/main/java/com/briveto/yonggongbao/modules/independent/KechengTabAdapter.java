/*
 * Shows category entities as tab items by type_name; tapping a tab sends an IDEntity with that
 * entity's id and type_name to the listener. setItems swaps in the caller's list and triggers a
 * redraw, and getCount returns zero until a list is set.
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
import com.briveto.yonggongbao.entity.IDEntity;
import com.briveto.yonggongbao.interfaces.IDEntityInterface;

import java.util.ArrayList;

public class KechengTabAdapter extends BaseAdapter {
    ArrayList<FenleiListEntity> items;
    Activity activity;
    IDEntityInterface clickListener;
    LayoutInflater inflater;

    public KechengTabAdapter(Activity activity) {
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
    }

    public void setClickListener(IDEntityInterface clickListener) {
        this.clickListener = clickListener;
    }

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
        // The position itself is returned as the item, not the entity at that position.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        // Each call inflates a new tab view and ignores the recycled one.
        View convertView = inflater.inflate(R.layout.item_kecheng_tab, null);
        TextView tv = (TextView) convertView.findViewById(R.id.item_kecheng_tab_tv);
        tv.setText(items.get(position).type_name);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    // The entity is read from items when the tab is tapped, not when it is bound,
                    // so if setItems swapped the list in between, the tap reports the new list's
                    // entry at that position.
                    clickListener.click(new IDEntity(items.get(position).id, items.get(position).type_name));
                }
            }
        });
        return convertView;
    }

}
