package com.briveto.yonggongbao.modules.main;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.briveto.yonggongbao.AppTest;
import com.briveto.yonggongbao.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.List;

/** Helpers for the discovery tests: the main screen after its location look-up, its tabs, taps and lists. */
@Config(qualifiers = "w360dp-h1600dp")
public abstract class DiscoveryTest extends AppTest {

    /**
     * The main screen once the location (东城区, 北京) is resolved and its lists are reloaded for it, and a
     * user's moment later (the app turns down a screen's location request within 0.3 s of the last one).
     */
    protected static MainActivity3 openMain() {
        MainActivity3 main = launch(MainActivity3.class);
        waitFor(() -> text(main, R.id.layout_home_title_close_location_tv).equals("北京市")
                && texts(tab(main, R.id.layout_home_fragment_home)).contains("优质服务商"));
        awaitRequests();
        pause(300);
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

    /**
     * Taps the text with a finger once the screen has loaded: a touch down and up on it, for lists that watch
     * touches, not clicks; then waits until the app has handled the tap and the answers to its requests.
     */
    protected static void touch(View root, String text) {
        awaitRequests();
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
        awaitRequests();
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
}
