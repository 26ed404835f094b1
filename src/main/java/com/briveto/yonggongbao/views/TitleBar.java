/*
 * Builds a title bar entirely in code: every constructor adds three text views to the relative
 * layout, a back arrow pinned left, a single-line centred title and a right button pinned right.
 * Setters then change their text, click listeners and visibility. The default back action walks
 * the context chain up to the host activity and finishes it.
 */
package com.briveto.yonggongbao.views;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.briveto.yonggongbao.R;

/**
 * Title bar with a back view on the left, a centred title and an optional text button on the
 * right. Until setBackClick is called the back view finishes the host activity. The right button
 * stays hidden until its text or click listener is set.
 */
public class TitleBar extends RelativeLayout {

    private static final String BACK_ARROW = "\u2039";

    private TextView backView;
    private TextView titleView;
    private TextView rightButton;

    public TitleBar(Context context) {
        super(context);
        initView();
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public TitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Converts dp to pixels for this display and truncates the fraction; for example, 12 dp at
     * density 1.5 gives 18 px.
     */
    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private void initView() {
        setMinimumHeight(dp(48));
        // A background read from XML attributes or a style by the superclass constructor is kept,
        // so a layout can override the primary color.
        if (getBackground() == null) {
            setBackgroundColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
        }
        int textColor = ContextCompat.getColor(getContext(), R.color.white);

        backView = new TextView(getContext());
        backView.setText(BACK_ARROW);
        backView.setTextColor(textColor);
        backView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        backView.setGravity(Gravity.CENTER_VERTICAL);
        backView.setPadding(dp(12), 0, dp(12), 0);
        // Full-height params with vertical gravity make the whole bar height tappable while the
        // arrow stays centred.
        LayoutParams backParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        backParams.addRule(ALIGN_PARENT_LEFT);
        backParams.addRule(CENTER_VERTICAL);
        addView(backView, backParams);
        backView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity activity = findActivity();
                // No activity in the context chain (such as an application context) makes the
                // default click do nothing.
                if (activity != null) {
                    activity.finish();
                }
            }
        });

        titleView = new TextView(getContext());
        titleView.setTextColor(textColor);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setSingleLine(true);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        // Caps the title at the display width minus 160 dp so a long title ellipsizes before
        // reaching the side views; on a 360 dp wide display that leaves 200 dp.
        titleView.setMaxWidth(getResources().getDisplayMetrics().widthPixels - dp(160));
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleParams.addRule(CENTER_IN_PARENT);
        addView(titleView, titleParams);

        rightButton = new TextView(getContext());
        rightButton.setTextColor(textColor);
        rightButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        rightButton.setGravity(Gravity.CENTER_VERTICAL);
        rightButton.setPadding(dp(12), 0, dp(12), 0);
        // Either setRightBtnText or setRightBtnClick makes it visible again, and hideRightButton
        // returns it to this state.
        rightButton.setVisibility(GONE);
        LayoutParams rightParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        rightParams.addRule(ALIGN_PARENT_RIGHT);
        rightParams.addRule(CENTER_VERTICAL);
        addView(rightButton, rightParams);
    }

    /**
     * The host activity, found through any context wrappers; null when the bar is not in one.
     */
    private Activity findActivity() {
        Context context = getContext();
        // Unwraps one layer per pass; the loop ends at the first context that is not a wrapper.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    /**
     * Replaces the default finish with the given action.
     */
    public void setBackClick(OnClickListener listener) {
        backView.setOnClickListener(listener);
    }

    /**
     * Shows a label such as "返回" or "完成" next to the back arrow.
     */
    public void setBackTxt(String text) {
        // Builds from the arrow each time, so a second call replaces the label instead of
        // appending to it.
        backView.setText(BACK_ARROW + " " + text);
    }

    public void showBackButton() {
        backView.setVisibility(VISIBLE);
    }

    public void setRightBtnText(String text) {
        rightButton.setText(text);
        rightButton.setVisibility(VISIBLE);
    }

    public void setRightBtnClick(OnClickListener listener) {
        rightButton.setOnClickListener(listener);
        rightButton.setVisibility(VISIBLE);
    }

    public void setRightButton(String text, OnClickListener listener) {
        // Both calls make the button visible, so the order changes nothing beyond which property
        // is set first.
        setRightBtnText(text);
        setRightBtnClick(listener);
    }

    public void hideRightButton() {
        rightButton.setVisibility(GONE);
    }
}
