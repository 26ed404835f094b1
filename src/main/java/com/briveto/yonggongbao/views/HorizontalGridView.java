package com.briveto.yonggongbao.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.GridView;
import android.widget.ListAdapter;

/**
 * GridView that lays all of its items out in one row. It measures itself to the full width of the
 * row, so inside a HorizontalScrollView the row scrolls sideways. Each column is as wide as
 * android:columnWidth, or 80dp when that is not set.
 */
public class HorizontalGridView extends GridView {

    public HorizontalGridView(Context context) {
        super(context);
        initView();
    }

    public HorizontalGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public HorizontalGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        setStretchMode(NO_STRETCH);
        if (getRequestedColumnWidth() <= 0) {
            setColumnWidth((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80, getResources().getDisplayMetrics()));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        ListAdapter adapter = getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        int columns = Math.max(count, 1);
        if (getNumColumns() != columns) {
            setNumColumns(columns);
        }
        int width = columns * getRequestedColumnWidth() + (columns - 1) * getRequestedHorizontalSpacing()
                + getPaddingLeft() + getPaddingRight();
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
