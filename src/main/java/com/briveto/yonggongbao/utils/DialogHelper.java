package com.briveto.yonggongbao.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.briveto.yonggongbao.App;

/**
 * The app's dialogs: one loading dialog shared by every screen, and message dialogs with one or
 * two buttons. Calls for an activity that is gone are ignored.
 */
public class DialogHelper {

    private static Dialog loadingDialog;
    private static TextView loadingText;
    private static Activity loadingOwner;

    /**
     * Shows the loading dialog over the activity while a request runs. The request's callback
     * closes it with dismissDialogs.
     */
    public static void showLoading(Activity activity) {
        showLoading(activity, "加载中...");
    }

    /**
     * As showLoading(Activity), with the given text ("" shows the spinner alone). A loading
     * dialog already showing on the same activity just takes the new text.
     */
    public static void showLoading(Activity activity, String message) {
        if (isGone(activity)) {
            return;
        }
        if (loadingDialog == null || loadingOwner != activity || !loadingDialog.isShowing()) {
            dismissDialogs();
            Dialog dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            LinearLayout layout = new LinearLayout(activity);
            layout.setOrientation(LinearLayout.HORIZONTAL);
            layout.setGravity(Gravity.CENTER_VERTICAL);
            int padding = (int) (20 * activity.getResources().getDisplayMetrics().density);
            layout.setPadding(padding, padding, padding, padding);
            layout.addView(new ProgressBar(activity));
            TextView text = new TextView(activity);
            text.setPadding(padding, 0, 0, 0);
            layout.addView(text);
            dialog.setContentView(layout);
            dialog.setCanceledOnTouchOutside(false);
            loadingDialog = dialog;
            loadingText = text;
            loadingOwner = activity;
        }
        loadingText.setText(message);
        loadingText.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    /**
     * Closes the loading dialog, whichever screen it is on.
     */
    public static void dismissDialogs() {
        if (loadingDialog != null) {
            try {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            } catch (IllegalArgumentException e) {
                // The activity's window is already gone.
            }
        }
        loadingDialog = null;
        loadingText = null;
        loadingOwner = null;
    }

    /**
     * Two buttons; either closes the dialog before its listener runs, and a null listener only
     * closes it. With cancelable false, back and outside touches do not close it.
     */
    public static void showCustomDialog(Activity activity, String content, String okText, View.OnClickListener okListener,
                                        String cancelText, View.OnClickListener cancelListener, boolean cancelable) {
        showDialog(activity, null, content, okText, okListener, cancelText, cancelListener, cancelable);
    }

    /**
     * A confirmation with a plain "取消" button beside the given one.
     */
    public static void showConfirmDialog(Activity activity, String content, String okText, View.OnClickListener okListener) {
        showDialog(activity, null, content, okText, okListener, "取消", null, true);
    }

    /**
     * One button, and the dialog closes only through it.
     */
    public static void showNonCancelableDialog(Activity activity, String content, String buttonText, View.OnClickListener listener) {
        showDialog(activity, null, content, buttonText, listener, null, null, false);
    }

    public static void showDataErrorDialog(Activity activity) {
        showDialog(activity, null, "数据错误,请稍后再试!", "知道了", null, null, null, true);
    }

    /**
     * Asks before closing every screen of the app.
     */
    public static void showExitDialog(Activity activity) {
        showDialog(activity, null, "确定要退出吗?", "退出", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                App.getInstance().exitApp();
            }
        }, "取消", null, true);
    }

    /**
     * A list to pick one item from; the listener gets the item's index.
     */
    public static void showItemsDialog(Activity activity, String title, String[] items, DialogInterface.OnClickListener listener) {
        if (isGone(activity)) {
            return;
        }
        new AlertDialog.Builder(activity).setTitle(title).setItems(items, listener).show();
    }

    /**
     * The message dialog the helpers in this package share. A null title or cancelText leaves
     * that part out.
     */
    static void showDialog(Activity activity, String title, String content, String okText, final View.OnClickListener okListener,
                           String cancelText, final View.OnClickListener cancelListener, boolean cancelable) {
        if (isGone(activity)) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setMessage(content).setPositiveButton(okText, null);
        if (title != null) {
            builder.setTitle(title);
        }
        if (cancelText != null) {
            builder.setNegativeButton(cancelText, null);
        }
        final AlertDialog dialog = builder.create();
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
        dialog.show();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (okListener != null) {
                    okListener.onClick(v);
                }
            }
        });
        if (cancelText != null) {
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (cancelListener != null) {
                        cancelListener.onClick(v);
                    }
                }
            });
        }
    }

    private static boolean isGone(Activity activity) {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }
}
