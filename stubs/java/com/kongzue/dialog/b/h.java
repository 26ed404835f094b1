// Stand-in for Kongzue DialogV3's wait dialog (WaitDialog), under the scrambled name
// com.kongzue.dialog.b.h the app's code uses: a progress dialog with a message that stays until it
// is dismissed (by m(), by a tip dialog taking its place, or by the back key).
package com.kongzue.dialog.b;

import android.app.ProgressDialog;
import android.content.Context;

public class h {

    private static ProgressDialog current;

    private h() {
    }

    /**
     * Shows a wait dialog with the message, replacing one that is already up.
     */
    public static void b(Context context, String message) {
        m();
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(message);
        dialog.setIndeterminate(true);
        dialog.setCanceledOnTouchOutside(false);
        current = dialog;
        dialog.show();
    }

    /**
     * Dismisses the wait dialog that is up, if any.
     */
    public static void m() {
        ProgressDialog dialog = current;
        current = null;
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (IllegalArgumentException e) {
                // Its activity has already gone, and the window with it.
            }
        }
    }
}
