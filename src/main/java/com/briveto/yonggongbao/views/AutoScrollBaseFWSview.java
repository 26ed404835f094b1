/*
 * One row of a scrolling feed, showing a shop image, the shop name, a completion date and the name
 * of the completed item. The row is inflated from a layout, and its views are looked up once at
 * construction. bindData fills the row from a HomeInfoNewsBaseEntity and makes the whole row
 * report the entity's shop id to a NormalStringInterface.
 */
package com.briveto.yonggongbao.views;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.b.a.d_2;
import com.briveto.yonggongbao.R;
import com.briveto.yonggongbao.entity.HomeInfoNewsBaseEntity;
import com.briveto.yonggongbao.interfaces.NormalStringInterface;
import com.briveto.yonggongbao.modules.independent.ApiRequests;
import com.briveto.yonggongbao.utils.DateUtils;
import com.briveto.yonggongbao.utils.ImageOptions;

public class AutoScrollBaseFWSview extends LinearLayout {

    View rootView;
    ImageView image;
    TextView shopName;
    TextView dateView;
    TextView detailView;
    LinearLayout container;

    public AutoScrollBaseFWSview(Context context) {
        super(context);
        initView();
    }

    public AutoScrollBaseFWSview(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public AutoScrollBaseFWSview(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Inflating with this as root attaches the row to this view, so findViews searches its
        // children.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.act_home_autoscroll_tv2, this);
        findViews();
    }

    private void findViews() {
        container = (LinearLayout) rootView.findViewById(R.id.parent);
        image = (ImageView) rootView.findViewById(R.id.act_home_autoscroll_tv2_img);
        shopName = (TextView) rootView.findViewById(R.id.act_home_autoscroll_tv2_name);
        dateView = (TextView) rootView.findViewById(R.id.act_home_autoscroll_tv2_date);
        detailView = (TextView) rootView.findViewById(R.id.act_home_autoscroll_tv2_detail);
    }

    public void bindData(final HomeInfoNewsBaseEntity entity, final NormalStringInterface listener) {
        d_2.c(getContext()).b(ApiRequests.resolveUrl(entity.feed_pic)).a(ImageOptions.defaultOptions()).a(image);
        shopName.setText(entity.getShop_name());
        // The texts are built the same way as the rows of MarqueeViewFWS, so single and
        // scrolling entries read alike.
        dateView.setText("于 " + DateUtils.formatTimestampString(entity.need_remove_time, 101));
        detailView.setText("完成了 " + entity.need_name);

        // Each bindData call replaces the container's click listener, which captures this call's
        // entity, so a click reports the shop id of the latest bound entity; a null listener makes
        // clicks do nothing.
        container.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.click(entity.shop_id);
                }
            }
        });

    }

}
