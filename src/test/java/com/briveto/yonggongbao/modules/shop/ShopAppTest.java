package com.briveto.yonggongbao.modules.shop;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.TextView;

import com.briveto.yonggongbao.AppTest;
import com.briveto.yonggongbao.HttpRequestManager;
import com.briveto.yonggongbao.entity.LocationEntity;
import com.briveto.yonggongbao.store.PreferenceStore;

import org.b.f.f_2;
import org.robolectric.annotation.Config;

/**
 * The shop tests' helpers: find what the user sees by its text and tap it. A tall screen shows
 * whole lists.
 */
@Config(qualifiers = "h1600dp")
public abstract class ShopAppTest extends AppTest {

    /** Everything the screen shows, as one string. */
    protected static String screen(Activity activity) {
        return texts(activity.getWindow().getDecorView()).toString();
    }

    protected static void waitText(Activity activity, String text) {
        waitFor(() -> find(activity.getWindow().getDecorView(), text) != null);
    }

    /** Taps the shown text the way a finger would: the nearest clickable view or list row holding it. */
    protected static void tap(Activity activity, String text) {
        tap(activity.getWindow().getDecorView(), text);
    }

    /** As tap, for a text inside the given part of the screen. */
    protected static void tap(View root, String text) {
        View view = find(root, text);
        assertNotNull("not shown: " + text, view);
        tapView(view);
    }

    private static void tapView(View view) {
        for (View v = view; v != null; ) {
            ViewParent parent = v.getParent();
            if (v.hasOnClickListeners()) {
                v.performClick();
                return;
            }
            if (parent instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) parent;
                int position = list.getPositionForView(v);
                list.performItemClick(v, position, list.getItemIdAtPosition(position));
                return;
            }
            v = parent instanceof View ? (View) parent : null;
        }
        view.performClick();
    }

    protected static View find(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Sends a request as the app does, in the session the app holds, and waits for the answer. */
    protected static void send(f_2 request) {
        String[] answer = new String[1];
        HttpRequestManager.getInstance().post(request, json -> answer[0] = json);
        waitFor(() -> answer[0] != null);
    }

    /** The list row that shows the text. */
    protected static View rowWith(View list, String text) {
        View view = find(list, text);
        assertNotNull("not shown: " + text, view);
        while (!(view.getParent() instanceof AdapterView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** The place the main screen stores once it has located the device (北京 东城区). */
    protected static void located() {
        LocationEntity loc = new LocationEntity();
        loc.id_province = "110000";
        loc.str_province = "北京市";
        loc.id_city = "110100";
        loc.str_city = "北京市";
        loc.id_area = "110101";
        loc.str_area = "东城区";
        loc.lat = "39.9042";
        loc.lng = "116.4074";
        PreferenceStore.getInstance().saveLocation(loc);
    }
}
