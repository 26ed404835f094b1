/*
 * A text-only feed row inflated from a layout, with its title, source and time views looked up at
 * construction. bindData shows the entity's article_name in the title and sends clicks on the row
 * container to the caller's listener. Only the title is set here.
 */
package com.briveto.yonggongbao.views;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briveto.yonggongbao.R;
import com.briveto.yonggongbao.entity.HomeInfoNewsBaseEntity;

public class AutoScrollBaseview extends LinearLayout {

    View rootView;
    TextView fromView;
    TextView timeView;
    TextView titleView;
    LinearLayout container;

    public AutoScrollBaseview(Context context) {
        super(context);
        initView();
    }

    public AutoScrollBaseview(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public AutoScrollBaseview(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.act_home_autoscroll_tv, this);
        findViews();
    }

    private void findViews() {
        container = (LinearLayout) rootView.findViewById(R.id.act_home_autoscroll_tv_parent);
        titleView = (TextView) rootView.findViewById(R.id.act_home_address_tv_title);
        fromView = (TextView) rootView.findViewById(R.id.act_home_address_tv_from);
        timeView = (TextView) rootView.findViewById(R.id.act_home_address_tv_time);
    }

    public void bindData(final HomeInfoNewsBaseEntity entity, final OnClickListener listener) {
        titleView.setText(entity.article_name);

        // The wrapper passes the clicked container as the view, and a null listener leaves the row
        // clickable but inert; each call replaces the previous listener.
        container.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });

    }

}
