/*
 * Builds five tappable star characters in a horizontal row. Each star's click listener writes its
 * 1-based position into starNums and recolours the row, so every star up to and including the
 * tapped one turns orange and the rest grey. getStarNums reads the value back, and only taps
 * change it.
 */
package com.briveto.yonggongbao.views;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briveto.yonggongbao.R;

/**
 * Row of five stars. Tapping star n sets the rating to n; it starts at five.
 */
public class CustomRatingBar extends LinearLayout {

    private static final int STAR_COUNT = 5;

    private final TextView[] stars = new TextView[STAR_COUNT];
    /**
     * A float, though taps only ever store whole numbers from 1 to 5.
     */
    private float starNums = STAR_COUNT;

    public CustomRatingBar(Context context) {
        super(context);
        initView();
    }

    public CustomRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics());
        for (int i = 0; i < STAR_COUNT; i++) {
            // Captured per star so its listener sets the 1-based value; for example, the third
            // star (i = 2) sets 3.
            final int value = i + 1;
            TextView star = new TextView(getContext());
            star.setText("\u2605");
            star.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
            star.setPadding(padding, 0, padding, 0);
            star.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setStarNums(value);
                }
            });
            stars[i] = star;
            addView(star);
        }
        // Colours the row for the starting value of five, so every star begins orange.
        refreshStars();
    }

    private void setStarNums(float starNums) {
        this.starNums = starNums;
        refreshStars();
    }

    private void refreshStars() {
        int on = ContextCompat.getColor(getContext(), R.color.color_orange);
        int off = ContextCompat.getColor(getContext(), R.color.gray_normal);
        for (int i = 0; i < STAR_COUNT; i++) {
            // A star is lit when its index is below the rating: with starNums 3, indices 0 to 2
            // are orange and 3 to 4 grey.
            stars[i].setTextColor(i < starNums ? on : off);
        }
    }

    public float getStarNums() {
        return starNums;
    }
}
