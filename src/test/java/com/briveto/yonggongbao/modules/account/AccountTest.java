package com.briveto.yonggongbao.modules.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import com.briveto.yonggongbao.AppTest;
import com.briveto.yonggongbao.R;
import com.briveto.yonggongbao.modules.main.MainActivity3;
import com.briveto.yonggongbao.store.PreferenceStore;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Helpers the account screens' tests share. Each test starts logged out with no SMS code sent lately,
 * and closes the windows it leaves: an SMS countdown ticks for 60 s of real time on a thread of its
 * own, and must not lay out a window of this test in a later one.
 */
public abstract class AccountTest extends AppTest {

    @Before
    public void loggedOut() {
        PreferenceStore.getInstance().clearUserInfo();
        PreferenceStore.getInstance().saveSmsCode(0);
    }

    @After
    public void closeWindows() {
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        for (View root : new ArrayList<>(windows.getWindowViews())) {
            windows.removeView(root, true);
        }
    }

    /** The main screen on its 我的 tab, as the user sees it after a start. */
    protected static MainActivity3 openWode() {
        MainActivity3 main = launch(MainActivity3.class);
        clickText(main.findViewById(R.id.layout_main_tab), "我的");
        return main;
    }

    protected static void clickText(View root, String text) {
        View view = find(root, text);
        assertNotNull("no view with " + text, view);
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Clicks the positive button of the alert that is up, after checking its message. */
    protected static void answerAlert(String message) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull("no dialog", dialog);
        assertEquals(message, shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** Hands the result the child set back to the screen that started it for a result. */
    protected static void returnResult(Activity from, Activity child) {
        shadowOf(from).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    /** Answers the privacy prompt: 去阅读 opens the statement, whose confirm button returns OK. */
    protected static void readPrivacy(Activity from) {
        answerAlert("请您仔细阅读《用户隐私声明》");
        FWTKActivity fwtk = next(from, FWTKActivity.class);
        click(fwtk, R.id.layout_register_btn_ok);
        returnResult(from, fwtk);
    }

    /** Types the account and password into the login screen and clicks 登录. */
    protected static void typeLogin(LoginActivity login, String account, String password) {
        type(login, R.id.layout_login_edt_phone, account);
        type(login, R.id.layout_login_edt_pwd, password);
        click(login, R.id.layout_login_fwtk_btn);
    }
}
