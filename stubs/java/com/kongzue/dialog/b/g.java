// Stand-in for Kongzue DialogV3's tip dialog (TipDialog), under the scrambled name
// com.kongzue.dialog.b.g the app's code uses: it takes the place of the wait dialog, shows a mark for
// its type and the text in a small dialog, closes itself after a short time and then calls the
// com.kongzue.dialog.a.c_2 listener.
package com.kongzue.dialog.b;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kongzue.dialog.a.c_2;

public class g {

    /** Kind of tip; decides the mark shown above the text. */
    public enum b_2 {
        SUCCESS, WARNING, ERROR
    }

    private static final long SHOW_TIME = 1500;

    private static g current;

    private final Dialog dialog;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable autoDismiss = new Runnable() {
        @Override
        public void run() {
            dismiss();
        }
    };
    private c_2 dismissListener;

    private g(Context context, String message, b_2 type) {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        float density = context.getResources().getDisplayMetrics().density;
        int padding = (int) (20 * density);

        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);
        content.setPadding(padding, padding, padding, padding);
        content.setMinimumWidth((int) (120 * density));
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.parseColor("#cc000000"));
        background.setCornerRadius(8 * density);
        content.setBackground(background);

        TextView markView = new TextView(context);
        markView.setText(type == b_2.SUCCESS ? "✔" : type == b_2.ERROR ? "✘" : "!");
        markView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 32);
        markView.setTextColor(Color.WHITE);
        markView.setGravity(Gravity.CENTER);
        content.addView(markView);

        TextView textView = new TextView(context);
        textView.setText(message);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setTextColor(Color.WHITE);
        textView.setGravity(Gravity.CENTER);
        textView.setPadding(0, padding / 2, 0, 0);
        content.addView(textView);

        dialog.setContentView(content);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setDimAmount(0f);
        }
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                handler.removeCallbacks(autoDismiss);
                if (current == g.this) {
                    current = null;
                }
                if (dismissListener != null) {
                    dismissListener.a();
                }
            }
        });
    }

    /**
     * Closes the wait dialog and any earlier tip, then shows this tip; it closes itself after
     * SHOW_TIME milliseconds.
     */
    public static g a(Context context, String message, b_2 type) {
        h.m();
        m();
        g tip = new g(context, message, type);
        current = tip;
        tip.dialog.show();
        tip.handler.postDelayed(tip.autoDismiss, SHOW_TIME);
        return tip;
    }

    /**
     * Sets the listener called once the tip has closed.
     */
    public g a(c_2 listener) {
        dismissListener = listener;
        return this;
    }

    /**
     * Closes the tip that is up, if any.
     */
    public static void m() {
        if (current != null) {
            current.dismiss();
        }
    }

    private void dismiss() {
        handler.removeCallbacks(autoDismiss);
        if (current == this) {
            current = null;
        }
        if (dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (IllegalArgumentException e) {
                // Its activity has already gone, and the window with it.
            }
        }
    }
}
