/*
 * Lists entities by type_name in the single-line list layout and passes an IDEntity of the tapped
 * entity's id and type_name to the listener set by setClickListener. Each row's holder is kept in
 * the view's tag, so a recycled row only rebinds its text and listener.
 */
package com.briveto.yonggongbao.modules.independent;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.briveto.yonggongbao.R;
import com.briveto.yonggongbao.base.BaseListAdapter;
import com.briveto.yonggongbao.entity.IDEntity;
import com.briveto.yonggongbao.entity.ShopFenleiListEntity;
import com.briveto.yonggongbao.interfaces.IDEntityInterface;

public class ShopFenleiListAdapter extends BaseListAdapter<ShopFenleiListEntity> {

    IDEntityInterface clickListener;

    public ShopFenleiListAdapter(android.support.v7.app.AppCompatActivity activity) {
        super(activity);
    }

    public void setClickListener(IDEntityInterface clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        ShopFenleiViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_normallist, null);
            holder = new ShopFenleiViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ShopFenleiViewHolder) convertView.getTag();
        }
        // entity is final so the listener created below captures this row's item rather than
        // whatever the row shows later.
        final ShopFenleiListEntity entity = mList.get(i);
        holder.titleView.setText(entity.type_name);
        // Only the text view takes the tap, and taps made before a listener is set are ignored.
        holder.titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.click(new IDEntity(entity.id, entity.type_name));
                }
            }
        });

        return convertView;
    }


    class ShopFenleiViewHolder {
        public ShopFenleiViewHolder(View rootView) {
            titleView = (TextView) rootView.findViewById(R.id.item_normallist_tv);
        }

        TextView titleView;
    }

}
