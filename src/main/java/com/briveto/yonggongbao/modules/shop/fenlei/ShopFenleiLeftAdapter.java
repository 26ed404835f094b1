/*
 * Backs the left category list: it draws each row's name, a highlight and divider when the row is
 * checked, and reports a row tap to the listener as the row's id and name. The activity keeps the
 * same list, flips isChecked flags, and calls setEntities again to redraw.
 */
package com.briveto.yonggongbao.modules.shop.fenlei;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briveto.yonggongbao.R;
import com.briveto.yonggongbao.entity.ShopFenleiListEntity;
import com.briveto.yonggongbao.interfaces.NormalDoubleStrInterface;

import java.util.ArrayList;

public class ShopFenleiLeftAdapter extends BaseAdapter {
    NormalDoubleStrInterface listener;

    public ShopFenleiLeftAdapter(Activity activity, NormalDoubleStrInterface listener) {
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
        this.listener = listener;
    }

    /**
     * Keeps the given list itself rather than a copy, so later changes by the caller show after
     * the next notify.
     */
    public void setEntities(ArrayList<ShopFenleiListEntity> entities) {
        this.entities = entities;
        notifyDataSetChanged();
    }

    ArrayList<ShopFenleiListEntity> entities = new ArrayList<>();
    Activity activity;
    LayoutInflater inflater;

    @Override
    public int getCount() {
        return entities.size();
    }

    /**
     * Returns the position, not the entity.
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
     * Recycled rows reuse their holder through the view tag. The click listener is set again on
     * every bind, so a recycled row reports its current entity, not the one it first showed.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LeftViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_fenlei_left, null);
            holder = new LeftViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (LeftViewHolder) convertView.getTag();
        }
        final ShopFenleiListEntity entity = entities.get(position);
        holder.label.setText(entity.type_name);
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.resulBack(entity.id, entity.type_name);
            }
        });
        // Both the background and the divider follow isChecked, so selection is drawn only after
        // the list is refreshed.
        holder.container.setBackgroundColor(ContextCompat.getColor(activity,entity.isChecked ? R.color.color_white_back : R.color.white));
        holder.divider.setVisibility(entity.isChecked ? View.VISIBLE : View.INVISIBLE);

        // The icon is hidden for the row whose name is "全部", which is the name the activity gives
        // its prepended "0" row.
        holder.icon.setVisibility("全部".equals(entity.type_name) ? View.GONE : View.VISIBLE);


        return convertView;
    }

    class LeftViewHolder {
        ImageView icon;
        TextView label;
        LinearLayout container;
        View divider;

        public LeftViewHolder(View view) {
            container = (LinearLayout) view.findViewById(R.id.item_fenlei_left_p);
            icon = (ImageView) view.findViewById(R.id.item_fenlei_left_img);
            label = (TextView) view.findViewById(R.id.item_fenlei_left_tv);
            divider = view.findViewById(R.id.item_fenlei_left_view);
        }
    }
}
