/*
 * Binds order-detail records to item_gongdan_list2 rows with a fixed publish-time label, need
 * name, category path, price and a status whose text and colour come from the entity's
 * getStatusString and getStatusColor. The always-visible detail button and the row itself both
 * open the need detail page with the record's id.
 */
package com.briveto.yonggongbao.modules.gongdan;

import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briveto.yonggongbao.R;
import com.briveto.yonggongbao.base.BaseListAdapter;
import com.briveto.yonggongbao.entity.GongdanOrderXQListEntity;
import com.briveto.yonggongbao.utils.Navigator;

public class GongdanOrderDetailAdapter extends BaseListAdapter<GongdanOrderXQListEntity>
{

    String tabType = "";

    public GongdanOrderDetailAdapter(AppCompatActivity activity, String tabType)
    {
        super(activity);
        this.tabType = tabType;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup)
    {
        ViewHolder holder;
        // Reuses the holder of a recycled row, or inflates and tags a new row, before every field
        // is filled for position i.
        if (view == null)
        {
            view = mInflater.inflate(R.layout.item_gongdan_list2, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) view.getTag();
        }
        final GongdanOrderXQListEntity item = mList.get(i);
        holder.timeText.setText(item.update_time);
        holder.timeTitle.setText("发布时间：");
        holder.contentText.setText(item.need_name);
        holder.typeText.setText(item.need_type_name + "/" + item.need_type_name2 + "/" + item.need_type_name3);

        holder.moneyText.setText("￥" + item.price);
        holder.statusText.setText(item.getStatusString());
        // getStatusColor's result goes to ContextCompat.getColor, so it must be a colour resource
        // id, not a resolved colour value.
        holder.statusText.setTextColor(ContextCompat.getColor(activity, item.getStatusColor()));

        holder.contentButton.setText("查看详情");
        // Forced visible on each bind so a recycled row never keeps a hidden button.
        holder.contentButton.setVisibility(View.VISIBLE);
        holder.contentButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Uses the record's id as the need key, the same value the row tap below passes.
                Navigator.openNeedDetail(activity, item.id);
            }
        });
        holder.parentLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                Navigator.openNeedDetail(activity, item.id);
            }
        });
        return view;
    }

    /**
     * Caches the row's child views once per inflated row so recycled rows skip the lookups.
     */
    private class ViewHolder
    {

        public View rootView;
        public LinearLayout parentLayout;
        public TextView timeTitle;
        public TextView timeText;
        public TextView statusText;
        public TextView contentText;
        public TextView typeText;
        public Button contentButton;
        public TextView moneyText;

        public ViewHolder(View rootView)
        {
            this.rootView = rootView;
            this.parentLayout = (LinearLayout) rootView.findViewById(R.id.item_gongdan_home_parent);
            this.timeTitle = (TextView) rootView.findViewById(R.id.item_gongdan_time_title);
            this.timeText = (TextView) rootView.findViewById(R.id.item_gongdan_time);
            this.statusText = (TextView) rootView.findViewById(R.id.item_gongdan_status);
            this.contentText = (TextView) rootView.findViewById(R.id.item_gongdan_content);
            this.typeText = (TextView) rootView.findViewById(R.id.item_gongdan_type);
            this.moneyText = (TextView) rootView.findViewById(R.id.item_gongdan_money);
            this.contentButton = (Button) rootView.findViewById(R.id.item_gongdan_content_btn);
        }

    }
}
