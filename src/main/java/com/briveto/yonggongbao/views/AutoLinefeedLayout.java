/*
 * Lays children out left to right and wraps to a new row when the next child no longer fits in the
 * width left between the paddings. onMeasure measures every child and then, unless the height is
 * fixed, takes its own height from measureHeight. onLayout replays the same wrap rule in
 * layoutChildren, so the rows match the measured height. In single-line mode only the first row
 * counts toward the height and only it is placed.
 */
package com.briveto.yonggongbao.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

public class AutoLinefeedLayout extends ViewGroup {


    boolean singleLine = false;

    public AutoLinefeedLayout(Context paramContext) {
        this(paramContext, null);
    }

    public AutoLinefeedLayout(Context paramContext,
                              AttributeSet paramAttributeSet) {
        this(paramContext, paramAttributeSet, 0);
    }

    public AutoLinefeedLayout(Context paramContext,
                              AttributeSet paramAttributeSet, int paramInt) {
        super(paramContext, paramAttributeSet, paramInt);
    }

    /**
     * Walks the visible children and adds up row heights, where each row is as tall as its tallest
     * child. Example with a 100 px content width and children 60x20, 50x30, 30x10: 60 fits with 40
     * left, 50 wraps so the 20 px row is added, and 30 fits on the second row, giving padding + 20
     * + 30; single-line mode returns padding + 20.
     */
    private int measureHeight(int paramInt) {
        int width = paramInt - getPaddingLeft() - getPaddingRight();
        int allHeight = getPaddingTop() + getPaddingBottom();
        int curWidth = width;
        int childCount = getChildCount();
        int maxHeight = 0;
        int firstLineHeight = 0;
        int i = 0;
        while (i < childCount) {
            View currentView = getChildAt(i);
            if (currentView.getVisibility() == View.GONE) {
                i++;
                continue;
            }
            int childWidth = currentView.getMeasuredWidth();
            int childHeight = currentView.getMeasuredHeight();
            // A child wider than the whole row still starts a row, but as the first item it adds
            // nothing because maxHeight is 0; curWidth then goes negative, so the next child
            // always wraps.
            if (curWidth < childWidth) {
                allHeight += maxHeight;
                curWidth = width;
                maxHeight = 0;
            }
            curWidth -= childWidth;
            maxHeight = Math.max(childHeight, maxHeight);
            // allHeight equals the padding sum only while still on the first row, so this records
            // that row's height.
            if (allHeight == getPaddingTop() + getPaddingBottom()) {
                firstLineHeight = maxHeight;
            }
            i++;
        }
        // in single line mode only the height of the first row is reported
        if (this.singleLine)
            return getPaddingTop() + getPaddingBottom() + firstLineHeight;

        return allHeight + maxHeight;
    }

    private void layoutChildren() {
        int childCount = getChildCount();
        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();
        int width = getMeasuredWidth() - paddingLeft - paddingRight;
        int top = getPaddingTop();
        int left = getPaddingLeft();
        int maxHeight = 0;
        int currentLineWidth = width;
        for (int i = 0; i < childCount; i++) {
            View childView = getChildAt(i);
            if (childView != null) {
                if (childView.getVisibility() != View.GONE) {
                    int childWidth = childView.getMeasuredWidth();
                    int childHeight = childView.getMeasuredHeight();

                    if (currentLineWidth < childWidth) {
                        left = getPaddingLeft();
                        top += maxHeight;
                        currentLineWidth = width;
                        maxHeight = 0;
                    }
                    // In single-line mode, only children at the top padding are laid out. Any child that
                    // wrapped is skipped.
                    if (top != getPaddingTop() && singleLine) {
                        continue;
                    }

                    layoutChild(childView, left, top, childWidth, childHeight);
                    left += childWidth;
                    currentLineWidth -= childWidth;
                    maxHeight = Math.max(maxHeight, childHeight);
                }
            }
        }
    }

    public static void setChildMargins(View childView, int left, int top, int right, int bottom) {
        // Replaces the child's params with a RelativeLayout.LayoutParams copy that carries the new
        // margins; measureChild and layoutChildren here take no account of margins.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(childView.getLayoutParams());
        layoutParams.setMargins(left, top, right, bottom);
        childView.setLayoutParams(layoutParams);
    }

    private void layoutChild(View child, int left, int top, int width, int height) {
        child.layout(left, top, left + width, top + height);
    }

    @Override
    protected void onLayout(boolean arg, int left, int top, int right, int bottom) {
        layoutChildren();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        // measure the children

        for (int i = 0, childCount = getChildCount(); i < childCount; ++i) {
            final View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
        }

        // measure ourselves
        heightMeasureSpec = heightMode == MeasureSpec.AT_MOST || heightMode == MeasureSpec.UNSPECIFIED
                ? MeasureSpec.makeMeasureSpec(measureHeight(MeasureSpec.getSize(widthMeasureSpec)), MeasureSpec.EXACTLY)
                : heightMeasureSpec;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setSingleLine(boolean singleLine) {
        // Takes effect on the next measure and layout pass; no relayout is requested here.
        this.singleLine = singleLine;
    }
}
