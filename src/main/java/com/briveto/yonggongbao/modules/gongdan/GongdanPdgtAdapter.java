/*
 * Binds need records to item_pdgt rows, showing time, need name, a single category name, price and
 * a status label, with the detail button and the row both opening the need detail page by id. When
 * the adapter is built with showShopInfo, each row also shows a shop section: an image loaded
 * through ImageLoader from a URL resolved by ApiRequests, the feed_username text, and a tap that
 * opens the shop detail page by shop_id. Without the flag, the shop section and its companion view
 * are hidden.
 */
package com.briveto.yonggongbao.modules.gongdan;

import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briveto.yonggongbao.R;
import com.briveto.yonggongbao.base.BaseListAdapter;
import com.briveto.yonggongbao.entity.PDGTInListEntity;
import com.briveto.yonggongbao.image.ImageLoader;
import com.briveto.yonggongbao.modules.independent.ApiRequests;
import com.briveto.yonggongbao.utils.Navigator;

public class GongdanPdgtAdapter extends BaseListAdapter<PDGTInListEntity>
{

    String tabType = "";
    boolean showShopInfo = false;

    public GongdanPdgtAdapter(AppCompatActivity activity, String tabType, boolean showShopInfo)
    {
        super(activity);
        this.tabType = tabType;
        this.showShopInfo = showShopInfo;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup)
    {
        ViewHolder holder;
        if (view == null)
        {
            view = mInflater.inflate(R.layout.item_pdgt, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) view.getTag();
        }
        final PDGTInListEntity item = mList.get(i);
        holder.timeText.setText(item.update_time);
        holder.timeTitle.setText("发布时间：");
        holder.contentText.setText(item.need_name);
        // Only the first category name is shown here, unlike the three-part path in the other list
        // adapters.
        holder.typeText.setText(item.need_type_name);
        holder.moneyText.setText("￥" + item.price);
        holder.statusText.setText(item.getStatusString());
        // Colour follows need_status: "1" gives color_blue_base, "9" gives text_gray, and every
        // other value, null included, gives green_font; the label text itself comes from
        // getStatusString.
        holder.statusText.setTextColor(ContextCompat.getColor(activity, "1".equals(item.need_status) ? R.color.color_blue_base : "9".equals(item.need_status) ? R.color.text_gray : R.color.green_font));

        holder.contentButton.setText("查看详情");
        // Set visible on each bind so a recycled row never keeps a hidden button.
        holder.contentButton.setVisibility(View.VISIBLE);
        holder.contentButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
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
        // showShopInfo is fixed at construction, so every row of one list either shows or hides
        // the shop section; both branches set the visibility of both views so no row depends on
        // the state it was inflated with.
        if (showShopInfo){
            holder.shopLayout.setVisibility(View.VISIBLE);
            holder.shopView.setVisibility(View.VISIBLE);
            // shop_pic goes through ApiRequests.resolveUrl before loading, and the picture is
            // requested for the current item on every bind of the row.
            ImageLoader.loadImageFit(activity, ApiRequests.resolveUrl(item.shop_pic), holder.shopImage);
            holder.shopNameText.setText(item.feed_username);
            holder.shopLayout.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    Navigator.openShopDetail(activity, item.shop_id);
                }
            });
        }else{
            holder.shopView.setVisibility(View.GONE);
            holder.shopLayout.setVisibility(View.GONE);
        }
        return view;
    }

    /**
     * Caches the row's child views once per inflated row, including the shop section's layout,
     * companion view, image and name text.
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
        public LinearLayout shopLayout;
        public View shopView;
        public ImageView shopImage;
        public TextView shopNameText;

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
            this.shopLayout = (LinearLayout) rootView.findViewById(R.id.item_pdgt_fws);
            this.shopView = rootView.findViewById(R.id.item_pdgt_fws_view);
            this.shopImage = (ImageView) rootView.findViewById(R.id.layout_fuwushang_detail_img);
            this.shopNameText = (TextView) rootView.findViewById(R.id.layout_fuwushang_detail_name);
        }

    }


}
