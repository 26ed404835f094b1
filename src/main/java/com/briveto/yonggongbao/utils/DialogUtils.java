/*
 * Turns a_2 button listeners into View.OnClickListener and passes them to DialogHelper.showDialog,
 * so these dialogs share its behaviour: each button closes the dialog before its listener runs,
 * and nothing shows for a finishing or destroyed activity. showResultDialog is built here instead,
 * as a dialog without a title that closes itself after RESULT_SHOW_MILLIS.
 */
package com.briveto.yonggongbao.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.briveto.yonggongbao.interfaces.NormalEmptyInterface;
import com.flyco.dialog.b.a_2;

/**
 * Message dialogs for callers that hold flyco button listeners; they are shown by DialogHelper.
 */
public class DialogUtils {

    /**
     * How long the result dialog stays up before it closes itself: 1500 ms, which is one and a
     * half seconds.
     */
    private static final long RESULT_SHOW_MILLIS = 1500;

    /**
     * A confirmation with a plain "取消" button beside the given one.
     */
    public static void showConfirmDialog(Activity activity, String content, String okText, a_2 okListener, boolean cancelable) {
        DialogHelper.showDialog(activity, null, content, okText, onClick(okListener), "取消", null, cancelable);
    }

    public static void showSingleButtonDialog(Activity activity, String content, String buttonText, a_2 listener) {
        DialogHelper.showDialog(activity, null, content, buttonText, onClick(listener), null, null, true);
    }

    /**
     * The only helper here that passes a title; a null title leaves it out, as in
     * DialogHelper.showDialog.
     */
    public static void showMessageDialog(Activity activity, String title, String content, String buttonText, a_2 listener, boolean cancelable) {
        DialogHelper.showDialog(activity, title, content, buttonText, onClick(listener), null, null, cancelable);
    }

    /**
     * Shows the outcome for a moment with a success or failure mark, then closes; onDismiss runs
     * once it is closed, also when the user closes it first.
     */
    public static void showResultDialog(Activity activity, String message, boolean success, final NormalEmptyInterface onDismiss) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        TextView text = new TextView(activity);
        // Converts 20 dp into pixels: at density 2.0 this is 40 px of padding, and the mark sits
        // 20 px above the text.
        int padding = (int) (20 * activity.getResources().getDisplayMetrics().density);
        text.setPadding(padding, padding, padding, padding);
        text.setGravity(Gravity.CENTER);
        text.setCompoundDrawablePadding(padding / 2);
        text.setCompoundDrawablesWithIntrinsicBounds(0,
                success ? android.R.drawable.checkbox_on_background : android.R.drawable.ic_delete, 0, 0);
        text.setText(message);
        dialog.setContentView(text);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (onDismiss != null) {
                    onDismiss.callback();
                }
            }
        });
        dialog.show();
        // The Handler made without arguments posts to the calling thread's Looper, so this method
        // must be called from a thread that has one, normally the UI thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // If the user has already closed the dialog, isShowing is false and no second
                // dismiss is attempted.
                if (dialog.isShowing()) {
                    try {
                        dialog.dismiss();
                    } catch (IllegalArgumentException e) {
                        // The activity's window is already gone.
                    }
                }
            }
        }, RESULT_SHOW_MILLIS);
    }

    private static View.OnClickListener onClick(final a_2 listener) {
        // A null listener becomes a null OnClickListener, so the button only closes the dialog.
        if (listener == null) {
            return null;
        }
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onBtnClick();
            }
        };
    }
}
