/*
 * Lists region entities by RegionName in the single-line list layout. Tapping the text passes an
 * IDEntity made from PkId and RegionName to the listener set by setClickListener. Rows reuse a
 * holder kept in the view's tag, and the holder looks up only the text view.
 */
package com.briveto.yonggongbao.modules.independent;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.briveto.yonggongbao.R;
import com.briveto.yonggongbao.base.BaseListAdapter;
import com.briveto.yonggongbao.entity.IDEntity;
import com.briveto.yonggongbao.entity.ProvinceListEntity;
import com.briveto.yonggongbao.interfaces.IDEntityInterface;

public class ProvinceListAdapter extends BaseListAdapter<ProvinceListEntity> {
    IDEntityInterface clickListener;

    public ProvinceListAdapter(android.support.v7.app.AppCompatActivity activity) {
        super(activity);
    }

    public void setClickListener(IDEntityInterface clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        ProvinceViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_normallist, null);
            holder = new ProvinceViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ProvinceViewHolder) convertView.getTag();
        }
        // province is final so each listener keeps the entity of its own row, and a recycled row
        // replaces its listener on every bind.
        final ProvinceListEntity province = mList.get(i);
        holder.titleView.setText(province.RegionName);
        holder.titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener the tap is dropped.
                if (clickListener!=null){
                    clickListener.click(new IDEntity(province.PkId,province.RegionName));
                }
            }
        });

        return convertView;
    }


    class ProvinceViewHolder {
        public ProvinceViewHolder(View rootView) {
            titleView = (TextView) rootView.findViewById(R.id.item_normallist_tv);
        }

        TextView titleView;
    }
}
