/*
 * Lists entities by title in the single-line list layout. A tap passes the listener set through
 * setClickListener an IDEntity made from user_category_id and title. The holder looks up only the
 * title view, so this adapter never touches the layout's arrow or parent views.
 */
package com.briveto.yonggongbao.modules.independent;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.briveto.yonggongbao.R;
import com.briveto.yonggongbao.base.BaseListAdapter;
import com.briveto.yonggongbao.entity.HangyeFenleiListEntity;
import com.briveto.yonggongbao.entity.IDEntity;
import com.briveto.yonggongbao.interfaces.IDEntityInterface;

public class HangyeFenleiListAdapter extends BaseListAdapter<HangyeFenleiListEntity> {
    IDEntityInterface clickListener;

    public HangyeFenleiListAdapter(android.support.v7.app.AppCompatActivity activity) {
        super(activity);
    }

    public void setClickListener(IDEntityInterface clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        HangyeFenleiViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_normallist, null);
            holder = new HangyeFenleiViewHolder(convertView);
            // The holder is kept in the tag so that a recycled row skips the lookup.
            convertView.setTag(holder);
        } else {
            holder = (HangyeFenleiViewHolder) convertView.getTag();
        }
        final HangyeFenleiListEntity entity = mList.get(i);
        holder.titleView.setText(entity.title);
        // The listener sits on the text view alone, so only taps on the title register, and
        // without a listener a tap does nothing.
        holder.titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.click(new IDEntity(entity.user_category_id, entity.title));
                }
            }
        });

        return convertView;
    }


    class HangyeFenleiViewHolder {
        public HangyeFenleiViewHolder(View rootView) {
            titleView = (TextView) rootView.findViewById(R.id.item_normallist_tv);
        }

        TextView titleView;
    }
}
