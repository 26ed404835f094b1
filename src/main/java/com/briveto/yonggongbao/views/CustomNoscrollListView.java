package com.briveto.yonggongbao.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * ListView that measures all of its rows, so it shows in full inside a ScrollView instead of
 * scrolling on its own.
 */
public class CustomNoscrollListView extends ListView {

    public CustomNoscrollListView(Context context) {
        super(context);
    }

    public CustomNoscrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomNoscrollListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
