package com.briveto.yonggongbao.modules.main;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.briveto.yonggongbao.AppTest;
import com.briveto.yonggongbao.R;
import com.briveto.yonggongbao.store.PreferenceStore;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

/** Helpers for the discovery tests: the main screen after its location look-up, its tabs, taps and pulls. */
@Config(qualifiers = "w360dp-h1600dp")
public abstract class DiscoveryTest extends AppTest {

    /** Each test starts with the new application's empty preferences, not the last test's (a static singleton). */
    @Before
    public void freshPreferences() throws Exception {
        Field instance = PreferenceStore.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** The main screen once the location (东城区, 北京) is resolved and the home lists are in. */
    protected static MainActivity3 openMain() {
        MainActivity3 main = launch(MainActivity3.class);
        waitFor(() -> text(main, R.id.layout_home_title_close_location_tv).equals("北京市")
                && texts(tab(main, R.id.layout_home_fragment_home)).contains("优质服务商"));
        return main;
    }

    protected static View tab(MainActivity3 main, int fragmentId) {
        Fragment f = main.getSupportFragmentManager().findFragmentById(fragmentId);
        assertNotNull(f);
        return f.getView();
    }

    /** The texts of a list's rows, as shown. */
    protected static List<String> rows(View root) {
        return texts(((PullToRefreshListView) root.findViewById(R.id.base_listview)).getRefreshableView());
    }

    protected static void clickIn(View root, int id) {
        View v = root.findViewById(id);
        assertNotNull("no view " + id, v);
        v.performClick();
    }

    /** Taps the text shown on the screen: the tap lands on the nearest view around it that handles taps. */
    protected static void tap(View root, String text) {
        View v = find(root, text);
        assertNotNull("no text " + text, v);
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    /** Taps the text with a finger: a touch down and up on it, for lists that watch touches, not clicks. */
    protected static void touch(View root, String text) {
        View v = find(root, text);
        assertNotNull("no text " + text, v);
        waitFor(() -> v.isLaidOut() && !root.getRootView().isLayoutRequested());
        // a finger's taps are further apart than a double tap
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getDoubleTapTimeout() + 50));
        int[] at = new int[2];
        int[] origin = new int[2];
        v.getLocationInWindow(at);
        root.getLocationInWindow(origin);
        float x = at[0] - origin[0] + v.getWidth() / 2f;
        float y = at[1] - origin[1] + v.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    private static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Lets the screen's animations (a drawer sliding open) run to their end, frame by frame as drawn. */
    protected static void settle(View view) {
        View root = view.getRootView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
                Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 30; i++) {
            root.draw(canvas);
            waitFor(() -> true);
        }
    }

    /** The screen the activity asked to start last (not started), or null. */
    protected static Intent started(Activity from) {
        return shadowOf(from).getNextStartedActivity();
    }

    /** Scrolls the list to its end with the finger and drags it up there, as a user asks for the next page. */
    protected static void pullUp(PullToRefreshListView list) {
        ListView v = list.getRefreshableView();
        for (int i = 0; i < 5 && v.getLastVisiblePosition() < v.getCount() - 1; i++) {
            drag(list, false);
            waitFor(() -> true);
        }
        drag(list, false);
    }

    /** A finger dragging down (pull to refresh) or up (load the next page) across the view. */
    protected static void drag(View view, boolean down) {
        int h = Math.max(view.getHeight(), 1000);
        float from = down ? 10 : h - 10;
        float to = down ? h - 10 : 10;
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, from, 0));
        for (int i = 1; i <= 40; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, 100,
                    from + (to - from) * i / 40, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 900, MotionEvent.ACTION_UP, 100, to, 0));
    }
}
