/*
 * Binds each FuwushangListEntity in the inherited list to a recycled item_fuwushang row. getView
 * inflates a row once, caches its child views in a ViewHolder stored as the row's tag, and on
 * every call rewrites every shown field, so a recycled row does not keep another provider's
 * values. The showDistance flag, set through setShowDistance, decides whether the distance line
 * appears. Tapping a row opens the shop detail for that entity's id.
 */
package com.briveto.yonggongbao.modules.fuwushang;

import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.b.a.d_2;
import com.briveto.yonggongbao.R;
import com.briveto.yonggongbao.base.BaseListAdapter;
import com.briveto.yonggongbao.entity.FuwushangListEntity;
import com.briveto.yonggongbao.modules.independent.ApiRequests;
import com.briveto.yonggongbao.utils.ImageOptions;
import com.briveto.yonggongbao.utils.Navigator;
import com.briveto.yonggongbao.views.FwsTypeTvView;

public class FuwushangListAdapter extends BaseListAdapter<FuwushangListEntity> {

    /**
     * Read on every bind, so a change applies only to rows bound after it.
     */
    boolean showDistance = true;

    public FuwushangListAdapter(AppCompatActivity activity) {
        super(activity);
    }

    /**
     * Builds a standalone FwsTypeTvView whose typeText shows the given text, for callers that lay
     * out type tags themselves.
     */
    public FwsTypeTvView createTagView(String text) {
        FwsTypeTvView view = new FwsTypeTvView(activity);
        view.typeText.setText(text);
        return view;
    }

    public void setShowDistance(boolean showDistance) {
        this.showDistance = showDistance;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // A null view means there is no row to recycle, so the layout is inflated and a new holder
        // is attached. Otherwise the holder saved in the tag is reused and no findViewById runs.
        if (view == null) {
            view = mInflater.inflate(R.layout.item_fuwushang, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        final FuwushangListEntity entity = mList.get(i);
        d_2.a(activity).b(ApiRequests.resolveUrl(entity.pic)).a(ImageOptions.defaultOptions()).a(holder.picView);
        holder.nameView.setText(entity.getShop_name());
        // The three parts are joined with no separator, so city A, area B and street C give "ABC".
        // Through string concatenation, a null part shows as the text null.
        holder.addressView.setText(entity.city_name + entity.area_name + entity.address);

        int typeSize = entity.need_type_name == null ? 0 : entity.need_type_name.size();

        holder.scoreView.setText(entity.deal_avg_total);
        holder.distanceView.setText(entity.distance);

        // The listener is set on every bind and captures the final entity, so a recycled row opens
        // the provider it now shows, not the one it was first built for.
        holder.parentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Navigator.openShopDetail(activity, entity.id);
            }
        });

        if (showDistance) {
            holder.distanceView.setVisibility(View.VISIBLE);
            holder.distanceView.setText(entity.distance);
        } else {
            holder.distanceView.setVisibility(View.GONE);
        }

        // has_time "0", "1" and "-1" pick the busy, free and rest labels with their colors, and
        // any other value, null included, falls to the unknown label. Every branch sets both text
        // and color because a recycled row keeps its previous color.
        if ("0".equals(entity.has_time)) {
            holder.statusView.setText("忙碌");
            holder.statusView.setTextColor(ContextCompat.getColor(activity, R.color.color_orange));
        } else if ("1".equals(entity.has_time)) {
            holder.statusView.setText("空闲");
            holder.statusView.setTextColor(ContextCompat.getColor(activity, R.color.color_blue_base));
        } else if ("-1".equals(entity.has_time)) {
            holder.statusView.setText("休息");
            holder.statusView.setTextColor(ContextCompat.getColor(activity, R.color.text_color_hint_99));
        } else {
            holder.statusView.setText("未知");
            holder.statusView.setTextColor(ContextCompat.getColor(activity, R.color.text_color_hint_99));
        }

        // Only the first type name is shown, and a null or empty list shows the unknown label.
        if (entity.need_type_name != null && entity.need_type_name.size() > 0) {
            holder.categoryView.setText(entity.need_type_name.get(0));
        } else {
            holder.categoryView.setText("未知");
        }

        return view;
    }

    /**
     * Holds the row's child views, found once per inflated row by their ids in item_fuwushang.
     */
    private class ViewHolder {
        public ImageView picView;
        public TextView nameView;
        public TextView scoreView;
        public TextView categoryView;
        public TextView distanceView;
        public TextView addressView;
        public TextView statusView;
        public TextView dispatchView;
        public LinearLayout parentLayout;
        public View rootView;

        public View micView;

        public ViewHolder(View view) {
            rootView = view;
            picView = (ImageView) view.findViewById(R.id.item_fuwushang_img);
            nameView = (TextView) view.findViewById(R.id.item_fuwushang_name);
            scoreView = (TextView) view.findViewById(R.id.item_fuwushang_pingfen);
            categoryView = (TextView) view.findViewById(R.id.item_fuwushang_leibie);
            distanceView = (TextView) view.findViewById(R.id.item_fuwushang_address_distance);
            addressView = (TextView) view.findViewById(R.id.item_fuwushang_address);
            statusView = (TextView) view.findViewById(R.id.item_fuwushang_status);
            dispatchView = (TextView) view.findViewById(R.id.item_fuwushang_paidan);
            parentLayout = (LinearLayout) view.findViewById(R.id.item_fuwushang_parent);

            micView = view.findViewById(R.id.item_gongdan_list3_mic_view);

        }
    }
}
