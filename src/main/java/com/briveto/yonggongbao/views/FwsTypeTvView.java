package com.briveto.yonggongbao.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briveto.yonggongbao.R;

/**
 * A provider's category tag. Callers set the text through typeText.
 */
public class FwsTypeTvView extends LinearLayout {

    public TextView typeText;

    public FwsTypeTvView(Context context) {
        super(context);
        initView();
    }

    public FwsTypeTvView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        // The same tag row FwsTypeTagAdapter shows, so both kinds of tag look alike.
        typeText = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.item_fws_type_view2, this, false);
        addView(typeText);
    }
}
