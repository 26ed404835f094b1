/*
 * Binds work-order records to item_gongdan_list2 rows: the time label and its colour follow
 * isFabu, a status label follows deal_status, and the action button opens either the comment page
 * or the work-order detail page. The constructor turns tabType into showButton, which decides
 * whether the taker's name line is filled. The row tap and both button actions pass the order id
 * together with need_id to Navigator.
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
import com.briveto.yonggongbao.entity.GongdanOrderListEntity;
import com.briveto.yonggongbao.utils.Navigator;

public class GongdanOrderAdapter extends BaseListAdapter<GongdanOrderListEntity>
{

    String tabType = "";

    public GongdanOrderAdapter(AppCompatActivity activity, String tabType)
    {
        super(activity);
        this.tabType = tabType;
        // Tab types "2" and "3" turn the name line on; any other value, null included, leaves it
        // off. The field initializer declared below runs before this constructor body, so it does
        // not undo this assignment.
        showButton = "2".equals(tabType) || "3".equals(tabType);
    }

    boolean showButton = false;

    @Override
    public View getView(int i, View view, ViewGroup viewGroup)
    {
        ViewHolder holder;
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
        final GongdanOrderListEntity item = mList.get(i);
        holder.timeText.setText(item.update_time);
        // isFabu picks both the label text and its colour from one condition, so the two always
        // agree: color_orange for one case, color_blue_base for the other.
        holder.timeTitle.setText(item.isFabu() ? "发布时间：" : "投标时间：");
        holder.timeTitle.setTextColor(ContextCompat.getColor(activity, item.isFabu() ? R.color.color_orange : R.color.color_blue_base));
        holder.contentText.setText(item.need_name);
        holder.typeText.setText(item.need_type_name + "/" + item.need_type_name2 + "/" + item.need_type_name3);

        holder.moneyText.setVisibility(View.VISIBLE);
        holder.moneyText.setText("￥" + item.price);
        // deal_status "2" and "3" have their own labels and every other value, null included,
        // shows the third label. The colour expression gives "2" color_blue_base and every other
        // value color_orange.
        holder.statusText.setText("2".equals(item.deal_status) ? "进行中" : ("3".equals(item.deal_status) ? "待确认" : "已完成"));
        holder.statusText.setTextColor(ContextCompat.getColor(activity, "2".equals(item.deal_status) ? R.color.color_blue_base : "3".equals(item.deal_status) ? R.color.color_orange : R.color.color_orange));
        holder.actionButton.setText("4".equals(item.deal_status) && "0".equals(item.commont_by_need) ? "评价" : "查看详情");
        // When on, the name line shows a prefix followed by getNameStr of the record.
        if (showButton){
            holder.nameText.setVisibility(View.VISIBLE);
            holder.nameText.setText("接单人:"+item.getNameStr());
        }
        // The comment action needs all three: deal_status "4", type "need" and commont_by_need
        // "0". For example, status "4" with commont_by_need "1" falls to the else branch and opens
        // the detail page. Both branches set text and a fresh listener because a recycled row
        // keeps the previous item's button.
        if ("4".equals(item.deal_status) && "need".equals(item.type) && "0".equals(item.commont_by_need)){
            holder.actionButton.setText("评价");
            holder.actionButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    Navigator.openOrderComment(activity, item.id, item.need_id);
                }
            });
        }else{
            holder.actionButton.setText("查看详情");
            holder.actionButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    Navigator.openWorkOrderDetail(activity, item.id, item.need_id);
                }
            });
        }

        // Tapping the row always opens the detail page, even when the button offers the comment
        // action.
        holder.parentLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                Navigator.openWorkOrderDetail(activity, item.id, item.need_id);
            }
        });
        return view;
    }

    /**
     * Caches the row's child views once per inflated row, including the name line used when
     * showButton is on.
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
        public Button actionButton;
        public TextView nameText;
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
            this.nameText = (TextView) rootView.findViewById(R.id.item_gongdan_name);
            this.actionButton = (Button) rootView.findViewById(R.id.item_gongdan_content_btn);
        }

    }
}
