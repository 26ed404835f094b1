package com.briveto.yonggongbao.modules.gongdan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.briveto.yonggongbao.AppTest;
import com.briveto.yonggongbao.HttpRequestManager;
import com.briveto.yonggongbao.modules.independent.PayInputActivityDialog;
import com.briveto.yonggongbao.modules.main.MainActivity3;
import com.briveto.yonggongbao.store.PreferenceStore;

import org.b.f.f_2;
import org.robolectric.shadows.ShadowAlertDialog;

import backend.Store;

/**
 * Helpers for the work-order screens: pickers and the pay-password keypad started for a result,
 * the app's confirmation dialogs, and requests sent through the app's own client.
 */
public abstract class WorkOrderTest extends AppTest {

    protected static Store store() {
        return server.store();
    }

    /** Starts at the main screen, as the user does, and waits for it to have saved the device's location. */
    protected static MainActivity3 startAtMain() {
        MainActivity3 main = launch(MainActivity3.class);
        waitFor(() -> !TextUtils.isEmpty(PreferenceStore.getInstance().getLocation().lat));
        return main;
    }

    /** The intent {@code from} started last, asserted to be for the given screen. */
    protected static Intent started(Activity from, Class<?> type) {
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Hands what {@code child} (started by {@code request}) set as its result back to {@code caller}. */
    protected static void returnResult(Activity caller, Intent request, Activity child) {
        assertTrue(child.isFinishing());
        shadowOf(caller).receiveResult(request, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    /** Types the pay password on the keypad {@code caller} opened last and returns it to {@code caller}. */
    protected static void pay(Activity caller, String payPassword) {
        Intent request = started(caller, PayInputActivityDialog.class);
        PayInputActivityDialog keypad = launch(PayInputActivityDialog.class, request);
        for (char digit : payPassword.toCharArray()) {
            clickText(keypad, String.valueOf(digit));
        }
        returnResult(caller, request, keypad);
    }

    /** Clicks the shown view with this text, or the nearest ancestor that takes clicks. */
    protected static void clickText(Activity activity, String text) {
        clickText(activity.getWindow().getDecorView(), text);
    }

    protected static void clickText(View root, String text) {
        waitFor(() -> find(root, text) != null);
        View view = find(root, text);
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        waitFor(() -> true);
    }

    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Asserts the dialog now shown asks this, and presses its confirming button. */
    protected static void confirm(String message) {
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(message, shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> true);
    }

    /** Sends a request through the app's client (with the logged-in session) and waits for the answer. */
    protected static String call(f_2 request) {
        String[] answer = new String[1];
        HttpRequestManager.getInstance().post(request, result -> answer[0] = result);
        waitFor(() -> answer[0] != null);
        assertNotNull(answer[0]);
        return answer[0];
    }

    protected static String money(String username) {
        return store().user(username).money.stripTrailingZeros().toPlainString();
    }
}
