/*
 * Renders need rows for a list, each showing time, name, raw price, an address line and
 * categories, and opens the need detail when a row is tapped. Rows reuse their inflated views
 * through a tagged holder; unlike the home adapter, every row looks the same with no last-row
 * styling.
 */
package com.briveto.yonggongbao.modules.gongdan;

import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briveto.yonggongbao.R;
import com.briveto.yonggongbao.base.BaseListAdapter;
import com.briveto.yonggongbao.entity.XuqiuListEntity;
import com.briveto.yonggongbao.utils.Navigator;

public class GongdanListAdapter extends BaseListAdapter<XuqiuListEntity> {
    boolean showPublishTime = true;
    boolean finished = false;

    public GongdanListAdapter(AppCompatActivity act, boolean showPublishTime) {
        super(act);
        this.showPublishTime = showPublishTime;
    }

    public void markFinished() {
        finished = true;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        GongdanListViewHolder holder = null;
        if (convertView == null) {
            // A recycled row keeps its holder as the tag, so views are looked up once per inflated
            // row.
            convertView = mInflater.inflate(R.layout.item_gongdan_list4, null);
            holder = new GongdanListViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (GongdanListViewHolder) convertView.getTag();
        }
        holder.timeTitleText.setText(showPublishTime ? "发布时间：" : "投标时间：");
        final XuqiuListEntity entity = mList.get(position);
        holder.timeText.setText(entity.update_time);
        holder.contentText.setText(entity.need_name);
        // The price is shown as-is with no currency prefix.
        holder.moneyText.setText(entity.price);
        // The view named for prepayment holds the address string from getAddrStr here.
        holder.prepayText.setText(entity.getAddrStr());
        holder.typeText.setText(entity.need_type_name + "," + entity.need_type_name2);

        // Set on each bind so a recycled row opens the entity now at this position.
        holder.parentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigator.openNeedDetail(activity, entity.id);
            }
        });
        return convertView;
    }

    private class GongdanListViewHolder {
        public TextView timeTitleText, timeText, contentText, typeText, moneyText, prepayText;
        public View rootView;
        public LinearLayout parentLayout;

        public GongdanListViewHolder(View rootView) {
            this.rootView = rootView;
            timeTitleText = (TextView) rootView.findViewById(R.id.item_gongdan_time_title);
            timeText = (TextView) rootView.findViewById(R.id.item_gongdan_time);
            moneyText = (TextView) rootView.findViewById(R.id.item_gongdan_money);
            contentText = (TextView) rootView.findViewById(R.id.item_gongdan_content);
            typeText = (TextView) rootView.findViewById(R.id.item_gongdan_type);
            prepayText = (TextView) rootView.findViewById(R.id.item_gongdan_money_yfk);
            parentLayout = (LinearLayout) rootView.findViewById(R.id.item_gongdan_home_parent);
        }
    }

}
