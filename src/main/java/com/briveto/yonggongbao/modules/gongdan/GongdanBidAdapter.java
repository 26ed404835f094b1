/*
 * Binds bid records to rows of the item_gongdan_list2 layout for a list view. getView inflates a
 * row only when no recycled one is passed in, caches its child views in a ViewHolder stored as the
 * row's tag, then fills the time, need name, category path, price and a status label whose text
 * and colour both come from feed_status. The detail button and the whole row both open the need
 * detail page for the record's need_id.
 */
package com.briveto.yonggongbao.modules.gongdan;

import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briveto.yonggongbao.R;
import com.briveto.yonggongbao.base.BaseListAdapter;
import com.briveto.yonggongbao.entity.GongdanOrderJBListEntity;
import com.briveto.yonggongbao.utils.Navigator;

public class GongdanBidAdapter extends BaseListAdapter<GongdanOrderJBListEntity>
{

    String tabType = "";

    public GongdanBidAdapter(AppCompatActivity activity, String tabType)
    {
        super(activity);
        this.tabType = tabType;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup)
    {
        ViewHolder holder;
        // A null view means no recycled row is available, so a new one is inflated and its holder
        // attached as the tag; otherwise the holder saved in the tag is reused, which saves the
        // findViewById lookups on every bind.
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
        final GongdanOrderJBListEntity item = mList.get(i);
        holder.timeText.setText(item.update_time);
        holder.timeTitle.setText("投标时间：");
        holder.contentText.setText(item.need_name);
        holder.typeText.setText(item.need_type_name + "/" + item.need_type_name2 + "/" + item.need_type_name3);

        holder.moneyText.setText("￥" + item.price);
        // feed_status "1" and "2" each get their own label, and any other value, null included,
        // falls to the third, because "1".equals(null) is false rather than throwing. For example
        // "2" shows the second label and, on the next line, the green_font colour.
        holder.statusText.setText("1".equals(item.feed_status) ? "竞标中" : ("2".equals(item.feed_status) ? "已中标" : "未中标"));
        holder.statusText.setTextColor(ContextCompat.getColor(activity, "1".equals(item.feed_status) ? R.color.color_blue_base : ("2".equals(item.feed_status) ? R.color.green_font : R.color.text_gray)));

        // Visibility is set on every bind because a recycled row may still carry whatever state
        // its previous item left.
        holder.contentButton.setVisibility(View.VISIBLE);
        holder.contentButton.setText("查看详情");
        holder.contentButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                Navigator.openNeedDetail(activity, item.need_id);
            }
        });
        holder.parentLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                Navigator.openNeedDetail(activity, item.need_id);
            }
        });
        // TextUtils.isEmpty treats null and "" alike, so a record without a price hides the
        // amount; visibility is set on each bind so a recycled row whose earlier item had no price
        // shows the amount again.
        holder.moneyText.setVisibility(TextUtils.isEmpty(item.price) ? View.GONE : View.VISIBLE);
        return view;
    }

    /**
     * Holds the child views looked up once per inflated row, so later binds of the same recycled
     * row reuse them.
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
