/*
 * Builds the whole pad in code in initView: a header, an amount line, six digit boxes, a link and
 * a 4×3 keypad. Key taps call addDigit or deleteDigit, which edit the password buffer and redraw
 * the boxes through refreshDots. When the sixth digit is added, the listener is called and the
 * buffer is then cleared. Subclasses read the buffer through getPassword and relabel the link
 * through setLinkText. Callers pass in the listener through setClickListener, and until one is
 * set, taps on the close mark and the link do nothing.
 */
package com.briveto.yonggongbao.views;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briveto.yonggongbao.R;

/**
 * Six-digit payment password pad. Digits are typed on its own keypad and shown as dots. When the
 * sixth digit is typed the listener gets the password and the pad is cleared for another try.
 * The close mark and the password link report to the listener too; the link is hidden in reset
 * mode.
 */
public class PayInputView extends LinearLayout {

    /**
     * onInputComplete runs inside the key's click handler, before the buffer is cleared, so the
     * string it gets always has six digits.
     */
    public interface PayInputListener {
        void onInputComplete(String pwd);

        void onCloseClick();

        void onChangePwdClick();
    }

    /**
     * Sets the size of dotViews, the number of boxes built, the range refreshDots redraws and the
     * length that counts as complete, so changing it changes all four together.
     */
    private static final int PASSWORD_LENGTH = 6;

    private TextView titleView;
    private TextView amountView;
    private TextView linkView;
    private final TextView[] dotViews = new TextView[PASSWORD_LENGTH];
    /**
     * Holds only the characters "0" to "9", because only the digit keys call addDigit.
     */
    private final StringBuilder password = new StringBuilder();
    /**
     * May be null; every callback checks for null before using it.
     */
    private PayInputListener listener;

    public PayInputView(Context context) {
        super(context);
        initView();
    }

    public PayInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * Converts dp to pixels and truncates the result; for example, 44dp at density 2.0 gives 88px.
     */
    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private void initView() {
        setOrientation(VERTICAL);
        // The super constructor has already applied any XML background, so white is used only when
        // none was given.
        if (getBackground() == null) {
            setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));
        }
        int textBlack = ContextCompat.getColor(getContext(), R.color.text_black);

        // Header: close mark on the left, title in the middle.
        LinearLayout header = new LinearLayout(getContext());
        header.setOrientation(HORIZONTAL);
        header.setGravity(Gravity.CENTER_VERTICAL);
        TextView closeView = new TextView(getContext());
        closeView.setText("\u00d7");
        closeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        closeView.setTextColor(textBlack);
        closeView.setPadding(dp(16), dp(8), dp(16), dp(8));
        closeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCloseClick();
                }
            }
        });
        header.addView(closeView);
        titleView = new TextView(getContext());
        titleView.setText("请输入支付密码");
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleView.setTextColor(textBlack);
        titleView.setGravity(Gravity.CENTER);
        // A width of 0 with weight 1 makes the title take all space left over by the close mark
        // and the spacer.
        header.addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        // Keeps the title centred against the close mark.
        View spacer = new View(getContext());
        header.addView(spacer, new LayoutParams(dp(48), 1));
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        amountView = new TextView(getContext());
        amountView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 26);
        amountView.setTextColor(textBlack);
        amountView.setGravity(Gravity.CENTER);
        amountView.setVisibility(GONE);
        addView(amountView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        // One box per digit.
        LinearLayout boxes = new LinearLayout(getContext());
        boxes.setOrientation(HORIZONTAL);
        boxes.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.gray_normal));
        // The 1px padding here and the 1px left margin on every box after the first let the gray
        // background show through as borders around the white boxes.
        boxes.setPadding(1, 1, 1, 1);
        for (int i = 0; i < PASSWORD_LENGTH; i++) {
            TextView dot = new TextView(getContext());
            dot.setGravity(Gravity.CENTER);
            dot.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            dot.setTextColor(textBlack);
            dot.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));
            LayoutParams params = new LayoutParams(0, dp(44), 1);
            if (i > 0) {
                params.leftMargin = 1;
            }
            boxes.addView(dot, params);
            dotViews[i] = dot;
        }
        LayoutParams boxesParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        boxesParams.setMargins(dp(24), dp(12), dp(24), dp(8));
        addView(boxes, boxesParams);

        linkView = new TextView(getContext());
        linkView.setText("修改支付密码");
        linkView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        linkView.setTextColor(ContextCompat.getColor(getContext(), R.color.color_blue_base));
        linkView.setGravity(Gravity.RIGHT);
        linkView.setPadding(dp(24), dp(4), dp(24), dp(8));
        linkView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onChangePwdClick();
                }
            }
        });
        addView(linkView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        // Keypad: 1-9, then an empty key, 0 and delete.
        String[] keys = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "", "0", "\u232b"};
        for (int row = 0; row < 4; row++) {
            LinearLayout rowLayout = new LinearLayout(getContext());
            rowLayout.setOrientation(HORIZONTAL);
            for (int col = 0; col < 3; col++) {
                // Maps the grid cell to a key; for example, row 3, column 1 gives index 10, which
                // is "0".
                final String key = keys[row * 3 + col];
                TextView keyView = new TextView(getContext());
                keyView.setText(key);
                keyView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
                keyView.setTextColor(textBlack);
                keyView.setGravity(Gravity.CENTER);
                // The empty key gets no click listener, so the bottom-left cell does nothing when
                // tapped.
                if (!TextUtils.isEmpty(key)) {
                    keyView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if ("\u232b".equals(key)) {
                                deleteDigit();
                            } else {
                                addDigit(key);
                            }
                        }
                    });
                }
                rowLayout.addView(keyView, new LayoutParams(0, dp(52), 1));
            }
            addView(rowLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * Typing 1,2,3,4,5,6 grows the buffer to length 6 and fills all six dots, then calls
     * onInputComplete("123456"), then empties the buffer and the dots. Because the buffer is
     * cleared at six, it normally never holds more than six digits.
     */
    private void addDigit(String digit) {
        if (password.length() >= PASSWORD_LENGTH) {
            return;
        }
        password.append(digit);
        refreshDots();
        if (password.length() == PASSWORD_LENGTH) {
            if (listener != null) {
                listener.onInputComplete(password.toString());
            }
            password.setLength(0);
            refreshDots();
        }
    }

    /**
     * Pressing delete on an empty buffer does nothing.
     */
    private void deleteDigit() {
        if (password.length() > 0) {
            password.deleteCharAt(password.length() - 1);
            refreshDots();
        }
    }

    private void refreshDots() {
        for (int i = 0; i < PASSWORD_LENGTH; i++) {
            // Box i shows a dot only while i is less than the number of digits typed, so the dots
            // always fill the boxes from the left.
            dotViews[i].setText(i < password.length() ? "\u25cf" : "");
        }
    }

    /**
     * The digits typed so far; all six while the finish callback runs.
     */
    protected String getPassword() {
        // After the finish callback returns, this is empty, because addDigit clears the buffer
        // right after the callback.
        return password.toString();
    }

    protected void setLinkText(String text) {
        linkView.setText(text);
    }

    /**
     * Shows the title, and the amount as "￥amount" when there is one.
     */
    public void setPayInfo(String amount, String title) {
        // A null or empty title keeps the title that is already shown.
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        // The text is set even when amount is null or empty (null gives "￥null"), but in that case
        // the next line hides the view.
        amountView.setText("\uffe5" + amount);
        amountView.setVisibility(TextUtils.isEmpty(amount) ? GONE : VISIBLE);
    }

    /**
     * Hides the link, which is visible by default; showNormalMode shows it again.
     */
    public void showResetMode() {
        linkView.setVisibility(GONE);
    }

    public void showNormalMode() {
        linkView.setVisibility(VISIBLE);
    }

    /**
     * Replaces any earlier listener, and passing null stops all callbacks.
     */
    public void setClickListener(PayInputListener listener) {
        this.listener = listener;
    }
}
