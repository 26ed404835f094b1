/*
 * Shows IDEntity items by content, colours checked items orange and the rest gray, can show an
 * arrow on every row, and passes a new IDEntity with the tapped item's id and content to the
 * listener. setListenerAndActivity replaces the listener and also hands the given activity to
 * setActivity.
 */
package com.briveto.yonggongbao.modules.independent;

import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.briveto.yonggongbao.R;
import com.briveto.yonggongbao.base.BaseListAdapter;
import com.briveto.yonggongbao.entity.IDEntity;
import com.briveto.yonggongbao.interfaces.IDEntityInterface;

public class IDEntityListAdapter extends BaseListAdapter<IDEntity> {

    IDEntityInterface clickListener;
    boolean arrowVisible = false;

    public IDEntityListAdapter(android.support.v7.app.AppCompatActivity activity) {
        super(activity);
    }

    public void setListenerAndActivity(android.support.v7.app.AppCompatActivity activity, IDEntityInterface clickListener) {
        this.clickListener = clickListener;
        setActivity(activity);
    }

    /**
     * This setter does not refresh the list, so the new flag shows only on rows bound after the
     * call.
     */
    public void setArrowVisible(boolean isVisible) {
        this.arrowVisible = isVisible;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        IDEntityViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_normallist, null);
            holder = new IDEntityViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (IDEntityViewHolder) convertView.getTag();
        }
        final IDEntity entity = mList.get(i);
        holder.titleView.setText(entity.content);
        holder.arrowView.setVisibility(arrowVisible ? View.VISIBLE : View.GONE);
        // isChecked is read on each bind, so a caller that flips it must have the rows rebound
        // before the colour changes.
        holder.titleView.setTextColor(ContextCompat.getColor(activity, entity.isChecked ? R.color.color_orange : R.color.text_gray));
        holder.titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    // The listener gets a new IDEntity built from id and content, never the list's
                    // own instance.
                    clickListener.click(new IDEntity(entity.id, entity.content));
                }
            }
        });

        return convertView;
    }


    class IDEntityViewHolder {
        public IDEntityViewHolder(View rootView) {
            titleView = (TextView) rootView.findViewById(R.id.item_normallist_tv);
            arrowView = (ImageView) rootView.findViewById(R.id.item_normallist_arrow);
        }

        TextView titleView;
        ImageView arrowView;
    }
}
