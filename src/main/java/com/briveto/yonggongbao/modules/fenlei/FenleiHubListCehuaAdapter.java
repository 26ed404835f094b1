/*
 * Adapter for the drawer list. Each row shows an entry's type_name, and a tap on the row passes
 * that entry's id and name to the callback given at construction. setData swaps in the caller's
 * list and redraws, and rows are recycled through a ViewHolder stored in the view tag.
 */
package com.briveto.yonggongbao.modules.fenlei;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briveto.yonggongbao.R;
import com.briveto.yonggongbao.entity.FenleiListEntity;
import com.briveto.yonggongbao.interfaces.NormalDoubleStrInterface;

import java.util.ArrayList;

public class FenleiHubListCehuaAdapter extends BaseAdapter {

    Activity activity;
    ArrayList<FenleiListEntity> mList = new ArrayList<>();
    LayoutInflater mInflater;
    NormalDoubleStrInterface normalStringInterface;

    public FenleiHubListCehuaAdapter(Activity context, NormalDoubleStrInterface normalStringInterface) {
        this.activity = context;
        mInflater = LayoutInflater.from(context);
        this.normalStringInterface = normalStringInterface;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    /**
     * Returns the position, not the entity; entity data reaches callers only through the tap
     * callback.
     */
    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * The listener is set again on every bind, so a recycled row reports the entity now at its
     * position and not the one it showed first.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;

        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_fenlei_cehua, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final FenleiListEntity entity = mList.get(position);
        holder.textView.setText(entity.type_name);
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (normalStringInterface != null) {
                    normalStringInterface.resulBack(entity.id, entity.type_name);
                }
            }
        });
        return convertView;
    }

    /**
     * Keeps the caller's list reference, so later changes to that list appear on the next redraw.
     */
    public void setData(ArrayList<FenleiListEntity> list) {
        this.mList = list;
        notifyDataSetChanged();
    }

    /**
     * Caches the row's clickable layout and label so recycled rows skip the view lookups.
     */
    class ViewHolder {
        public LinearLayout layout;
        public TextView textView;

        public ViewHolder(View itemView) {
            layout = itemView.findViewById(R.id.item_fenlei_left_p);
            textView = itemView.findViewById(R.id.item_fenlei_left_tv);
        }
    }
}
