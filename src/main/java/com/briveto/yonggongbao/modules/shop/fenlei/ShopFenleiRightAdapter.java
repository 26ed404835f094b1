/*
 * Backs a category list that shows each row's name and icon and reports a tap to the listener as
 * the row's id and name. It inflates item_shop_fenlei_right, and unlike the left adapter it draws
 * no checked highlight or divider. setEntities keeps the given list and redraws.
 */
package com.briveto.yonggongbao.modules.shop.fenlei;

import android.app.Activity;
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

public class ShopFenleiRightAdapter extends BaseAdapter {
    NormalDoubleStrInterface listener;

    public ShopFenleiRightAdapter(Activity activity, NormalDoubleStrInterface listener) {
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
        this.listener = listener;
    }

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

    @Override
    public Object getItem(int position) {
        // Returns the position, not the entity.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * A recycled row reuses its holder from the tag, and its click listener is set again on every
     * bind so it reports the entity at the current position.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RightViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_shop_fenlei_right, null);
            holder = new RightViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (RightViewHolder) convertView.getTag();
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

        // The icon is hidden only for a row named "全部".
        holder.icon.setVisibility("全部".equals(entity.type_name) ? View.GONE : View.VISIBLE);


        return convertView;
    }

    /**
     * Looks views up by the item_fenlei_left_* ids, so item_shop_fenlei_right must contain views
     * with those ids.
     */
    class RightViewHolder {
        ImageView icon;
        TextView label;
        LinearLayout container;

        public RightViewHolder(View view) {
            container = (LinearLayout) view.findViewById(R.id.item_fenlei_left_p);
            icon = (ImageView) view.findViewById(R.id.item_fenlei_left_img);
            label = (TextView) view.findViewById(R.id.item_fenlei_left_tv);
        }
    }
}
