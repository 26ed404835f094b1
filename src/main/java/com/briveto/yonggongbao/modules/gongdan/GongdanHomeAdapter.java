/*
 * Renders need rows for a home list, each showing time, name, price, prepayment and categories,
 * and opens the need detail when a row is tapped. Rows reuse their inflated views through a tagged
 * holder, and the last row gets a rounded background with no divider.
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

public class GongdanHomeAdapter extends BaseListAdapter<XuqiuListEntity> {
    /**
     * Chooses the time caption: true shows the publish-time label, false the bid-time label.
     */
    boolean showPublishTime = true;
    boolean finished = false;

    public GongdanHomeAdapter(AppCompatActivity act, boolean showPublishTime) {
        super(act);
        this.showPublishTime = showPublishTime;
    }

    public void markFinished() {
        finished = true;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        GongdanHomeViewHolder holder = null;
        // A recycled row already carries its holder as the tag, so only fresh rows are inflated
        // and looked up.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_gongdan_home, null);
            holder = new GongdanHomeViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (GongdanHomeViewHolder) convertView.getTag();
        }
        holder.timeTitleText.setText(showPublishTime ? "发布时间：" : "投标时间：");
        final XuqiuListEntity entity = mList.get(position);
        holder.timeText.setText(entity.update_time);
        holder.contentText.setText(entity.need_name);
        holder.moneyText.setText("￥ " + entity.price);
        // The prepayment text comes from the entity's getYFK, not a raw field.
        holder.prepayText.setText(entity.getYFK());
        holder.typeText.setText(entity.need_type_name + "," + entity.need_type_name2);

        // 最后一项使用带圆角的背景并隐藏分隔线
        holder.parentLayout.setBackgroundResource(position == getCount() - 1 ? R.drawable.selector_backshape_down_white
                : R.drawable.selector_back_white);
        holder.dividerView.setVisibility(position == getCount() - 1 ? View.GONE : View.VISIBLE);

        // A new listener is set on every bind so a recycled row opens the entity now at this
        // position, not the one it showed before.
        holder.parentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigator.openNeedDetail(activity, entity.id);
            }
        });
        return convertView;
    }

    private class GongdanHomeViewHolder {
        public TextView timeTitleText, timeText, contentText, typeText, moneyText, prepayText;
        public View rootView;
        public LinearLayout parentLayout;
        public View dividerView;

        public GongdanHomeViewHolder(View rootView) {
            this.rootView = rootView;
            timeTitleText = (TextView) rootView.findViewById(R.id.item_gongdan_time_title);
            timeText = (TextView) rootView.findViewById(R.id.item_gongdan_time);
            moneyText = (TextView) rootView.findViewById(R.id.item_gongdan_money);
            contentText = (TextView) rootView.findViewById(R.id.item_gongdan_content);
            typeText = (TextView) rootView.findViewById(R.id.item_gongdan_type);
            prepayText = (TextView) rootView.findViewById(R.id.item_gongdan_money_yfk);
            parentLayout = (LinearLayout) rootView.findViewById(R.id.item_gongdan_home_parent);
            dividerView = rootView.findViewById(R.id.item_gongdan_view);
        }
    }

}
