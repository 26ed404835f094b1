/*
 * Builds a centred 13sp text chip with 12dp by 5dp padding. The text is given in code, or comes
 * from the layout in XML, and the chip starts in the unselected look.
 */
package com.briveto.yonggongbao.views;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.briveto.yonggongbao.R;

/**
 * Option chip for a goods colour or model. select() and deselect() switch its look; getMText()
 * gives the option text.
 */
public class CustomCPCSView extends TextView {

    /**
     * Kept apart from the displayed text, so getMText returns this value even if setText is later
     * called with something else.
     */
    private String mText;

    public CustomCPCSView(Context context, String text) {
        super(context);
        initView(text);
    }

    public CustomCPCSView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // In the XML constructor super has already applied the layout attributes, so the stored
        // option text is whatever the layout set.
        initView(getText().toString());
    }

    private void initView(String text) {
        this.mText = text;
        int horizontal = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        int vertical = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics());
        setGravity(Gravity.CENTER);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        setText(text);
        // setBackgroundResource may reset padding from the drawable, so the unselected background
        // is applied before setPadding to keep the 12dp and 5dp insets.
        deselect();
        setPadding(horizontal, vertical, horizontal, vertical);
    }

    public void select() {
        setBackgroundResource(R.drawable.shape_tv_orange_back_pj_set);
        setTextColor(ContextCompat.getColor(getContext(), R.color.white));
    }

    public void deselect() {
        setBackgroundResource(R.drawable.shape_tv_orange_back_pj_unset);
        setTextColor(ContextCompat.getColor(getContext(), R.color.text_black));
    }

    public String getMText() {
        return mText;
    }
}
