/*
 * Compound view for one category entry: each constructor inflates item_fenlei_child2 into this
 * LinearLayout and exposes its container, text and image children as public fields for callers to
 * fill in.
 */
package com.briveto.yonggongbao.modules.fenlei;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briveto.yonggongbao.R;

public class FenleiChildView extends LinearLayout {

    public LinearLayout parent;
    public TextView tv;
    public ImageView img;
    View rootview;

    public FenleiChildView(Context context) {
        super(context);
        init();
    }

    public FenleiChildView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FenleiChildView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void init() {
        // Because a non-null root is passed, the inflated layout is attached to this view and
        // rootview is this view itself, so the lookups search the inflated children.
        rootview = LayoutInflater.from(getContext()).inflate(R.layout.item_fenlei_child2, this);
        parent = (LinearLayout) rootview.findViewById(R.id.item_fenlei_child2_parent);
        tv = (TextView) rootview.findViewById(R.id.item_fenlei_child2_tv);
        img = (ImageView) rootview.findViewById(R.id.item_fenlei_child2_img);

    }
}
