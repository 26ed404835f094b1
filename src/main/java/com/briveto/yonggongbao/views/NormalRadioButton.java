package com.briveto.yonggongbao.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioButton;

/**
 * Plain radio button for the rating choices; a RadioGroup parent keeps one of them checked.
 */
public class NormalRadioButton extends RadioButton {

    public NormalRadioButton(Context context) {
        super(context);
    }

    public NormalRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NormalRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
