/*
 * Lists category entities by type_name in the single-line list layout, can show a trailing arrow
 * on every row, and hands the tapped row's id and name to an IDEntityInterface listener. The arrow
 * flag is read in getView, so showArrow and hideArrow affect only rows bound after the call.
 */
package com.briveto.yonggongbao.modules.independent;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briveto.yonggongbao.R;
import com.briveto.yonggongbao.base.BaseListAdapter;
import com.briveto.yonggongbao.entity.FenleiListEntity;
import com.briveto.yonggongbao.entity.IDEntity;
import com.briveto.yonggongbao.interfaces.IDEntityInterface;

public class FenleiListAdapter extends BaseListAdapter<FenleiListEntity> {
    IDEntityInterface clickListener;
    /**
     * Neither toggle calls notifyDataSetChanged, so rows already on screen keep their arrow state
     * until they are rebound.
     */
    boolean arrowVisible = false;

    public FenleiListAdapter(android.support.v7.app.AppCompatActivity activity) {
        super(activity);
    }

    public void showArrow() {
        arrowVisible = true;
    }

    public void setClickListener(IDEntityInterface clickListener) {
        this.clickListener = clickListener;
    }

    public void hideArrow() {
        arrowVisible = false;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        FenleiViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_normallist, null);
            holder = new FenleiViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (FenleiViewHolder) convertView.getTag();
        }
        final FenleiListEntity entity = mList.get(i);
        holder.titleView.setText(entity.type_name);
        holder.arrowView.setVisibility(arrowVisible ? View.VISIBLE : View.GONE);
        // The whole row layout takes the click, not just the text, and each tap builds a new
        // IDEntity from id and type_name.
        holder.parentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap made before a listener is set is ignored and does not fail.
                if (clickListener != null) {
                    clickListener.click(new IDEntity(entity.id, entity.type_name));
                }
            }
        });

        return convertView;
    }


    class FenleiViewHolder {
        public FenleiViewHolder(View rootView) {
            titleView = (TextView) rootView.findViewById(R.id.item_normallist_tv);
            parentLayout = (LinearLayout) rootView.findViewById(R.id.item_normallist_parent);
            arrowView = (ImageView) rootView.findViewById(R.id.item_normallist_arrow);
        }

        TextView titleView;
        LinearLayout parentLayout;
        ImageView arrowView;
    }
}
