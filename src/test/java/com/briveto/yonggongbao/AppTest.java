package com.briveto.yonggongbao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.speech.tts.TextToSpeech;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import backend.Backend;

import com.briveto.yonggongbao.modules.fuwushang.FuwushangDetailActivity;
import com.briveto.yonggongbao.modules.gongdan.GongdanDetailUngotActivity;
import com.briveto.yonggongbao.modules.independent.PayInputActivityDialog;
import com.briveto.yonggongbao.modules.main.MainActivity3;
import com.briveto.yonggongbao.modules.pay.PayManager;
import com.briveto.yonggongbao.modules.push.JPushOperatorHandler;
import com.briveto.yonggongbao.store.PreferenceStore;
import com.briveto.yonggongbao.utils.DialogHelper;
import com.briveto.yonggongbao.utils.LocationHelper;
import com.briveto.yonggongbao.utils.MapSearchUtils;
import com.briveto.yonggongbao.utils.ToastUtil;
import com.briveto.yonggongbao.utils.UnreadHelper;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.xutils.http.RequestParams;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * Base of the app's tests: one server replacement per JVM, reseeded before each test, the app's
 * permissions granted, and helpers that drive screens as a user would.
 */
@RunWith(AppRunner.class)
public abstract class AppTest {
    protected static Backend server;

    @BeforeClass
    public static void startServer() throws java.io.IOException {
        if (server == null) {
            server = Backend.start(0);
            System.setProperty("ygb.server", server.url());
            System.setProperty("ygb.ocr", server.url());
        }
    }

    @Before
    public void resetState() throws ReflectiveOperationException {
        server.reset();
        // Singletons and the app's flags outlive each test's application: start every test afresh.
        for (Class<?> type : new Class<?>[] {PreferenceStore.class, SessionManager.class, HttpRequestManager.class,
                LocationHelper.class, UnreadHelper.class, MapSearchUtils.class, DialogHelper.class, ToastUtil.class,
                PayManager.class, ShareLoginManager.class, JPushOperatorHandler.class}) {
            for (Field field : type.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (Modifier.isStatic(modifiers) && !Modifier.isFinal(modifiers) && !field.getType().isPrimitive()
                        && field.getType() != String.class) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
        App.dialogReceiverCount = 0;
        App.loginFromPrompt = false;
        App.loginInProgress = false;
        App.prepayId = "";
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.CAMERA);
    }

    /**
     * Ends each test once the app has handled the answers to its requests, and closes every window it left:
     * a late answer, or an SMS countdown ticking on a thread of its own for 60 s of real time, must not
     * reach a later test's app or windows.
     */
    @After
    public void closeWindows() {
        awaitRequests();
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        for (View root : new ArrayList<>(windows.getWindowViews())) {
            windows.removeView(root, true);
        }
    }

    /** Logs in through the app's own session code (the user the later steps act as), and waits for it. */
    protected static void login(String username, String password) {
        boolean[] done = new boolean[2];
        SessionManager.getInstance().loginWithAccount(username, password, ok -> {
            done[0] = true;
            done[1] = ok;
        });
        waitFor(() -> done[0]);
        assertTrue("login failed", done[1]);
        boolean[] loaded = new boolean[1];
        SessionManager.getInstance().loadUserInfo(true, ok -> loaded[0] = true);
        waitFor(() -> loaded[0]);
    }

    /** Runs the main looper, moving the clock on in small steps, until the condition holds (10 s at most). */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.nanoTime() + 10_000_000_000L;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.nanoTime() > end) {
                fail("condition not reached");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Runs the main looper until the app has an answer to every request it sent, and has handled it. */
    protected static void awaitRequests() {
        ThreadPoolExecutor requests = ReflectionHelpers.getField(HttpRequestManager.getInstance(), "executor");
        long[] done = {-1};
        waitFor(() -> {
            long finished = requests.getCompletedTaskCount();
            boolean quiet = requests.getActiveCount() == 0 && requests.getQueue().isEmpty() && finished == done[0];
            done[0] = finished;
            return quiet;
        });
    }

    /** Lets real time pass, as a user takes a moment before the next step. */
    protected static void pause(long millis) {
        long end = System.currentTimeMillis() + millis;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    /** Starts an activity the way the system would, through its whole start-up. */
    protected static <T extends Activity> T launch(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected static <T extends Activity> T launch(Class<T> type) {
        return launch(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    /** The activity that {@code from} started last, asserted to be of the given type, started in turn. */
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        return launch(type, started(from, type));
    }

    /** The intent {@code from} started last (once it has started one), asserted to be for the given screen. */
    protected static Intent started(Activity from, Class<?> type) {
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Starts at the main screen, as the user does, and waits for it to have stored the device's location. */
    protected static MainActivity3 startAtMain() {
        MainActivity3 main = launch(MainActivity3.class);
        waitFor(() -> !TextUtils.isEmpty(PreferenceStore.getInstance().getLocation().lat));
        return main;
    }

    /** The main screen on its 我的 tab, as the user sees it after a start. */
    protected static MainActivity3 openWode() {
        MainActivity3 main = launch(MainActivity3.class);
        clickText(main.findViewById(R.id.layout_main_tab), "我的");
        return main;
    }

    /** A provider's detail, as the lists open it, once its profile and reviews show. */
    protected static FuwushangDetailActivity openShop(String shopId) {
        FuwushangDetailActivity detail = launch(FuwushangDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FuwushangDetailActivity.class).putExtra("INTENT_KEY", shopId));
        waitFor(() -> detail.findViewById(R.id.scrollview).getVisibility() == View.VISIBLE
                && text(detail, R.id.layout_fuwushang_detail_pjlb_sx_all).contains("("));
        return detail;
    }

    /** A work order's detail, as the lists open it, after the main screen has stored the location its map starts from. */
    protected static GongdanDetailUngotActivity openNeed(String needId) {
        startAtMain();
        GongdanDetailUngotActivity detail = launch(GongdanDetailUngotActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GongdanDetailUngotActivity.class).putExtra("INTENT_KEY", needId));
        waitFor(() -> !text(detail, R.id.layout_gongdan_detail_ungot_gongdan_contnt).isEmpty());
        return detail;
    }

    protected static void click(Activity activity, int id) {
        click(activity.getWindow().getDecorView(), id);
    }

    protected static void click(View root, int id) {
        View view = root.findViewById(id);
        assertNotNull("no view " + id, view);
        view.performClick();
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The dialog on screen that shows the text, once it shows it. */
    protected static Dialog dialogWith(String text) {
        Dialog[] found = new Dialog[1];
        waitFor(() -> {
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog.isShowing() && find(dialog.getWindow().getDecorView(), text) != null) {
                    found[0] = dialog;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Waits for an alert dialog, checks that it asks this, and presses its confirming button. */
    protected static void confirm(String message) {
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(message, shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> true);
    }

    /** Presses the button with this text on the last dialog that shows it. */
    protected static void press(String buttonText) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i) instanceof AlertDialog && shown.get(i).isShowing()) {
                for (int which : new int[]{AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE}) {
                    Button b = ((AlertDialog) shown.get(i)).getButton(which);
                    if (b != null && b.getVisibility() == View.VISIBLE && buttonText.equals(b.getText().toString())) {
                        b.performClick();
                        return;
                    }
                }
            }
        }
        fail("no button " + buttonText);
    }

    /** Picks the item with this text from the list dialog on screen that offers it, once one does. */
    protected static void pick(String item) {
        waitFor(() -> listOffering(item) != null);
        ListView list = listOffering(item);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (item.equals(String.valueOf(list.getAdapter().getItem(i)))) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                return;
            }
        }
    }

    private static ListView listOffering(String item) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            ListView list = shown.get(i).isShowing() ? find(shown.get(i).getWindow().getDecorView(), ListView.class) : null;
            for (int j = 0; list != null && j < list.getAdapter().getCount(); j++) {
                if (item.equals(String.valueOf(list.getAdapter().getItem(j)))) {
                    return list;
                }
            }
        }
        return null;
    }

    /** Hands the result the finished child screen set back to the screen that started it for a result. */
    protected static void returnResult(Activity caller, Activity child) {
        assertTrue(child.isFinishing());
        shadowOf(caller).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    /** Hands an OK result with this data back for the request, as a screen outside the app (a picker) would. */
    protected static void returnResult(Activity caller, Intent request, Intent data) {
        shadowOf(caller).receiveResult(request, Activity.RESULT_OK, data);
    }

    /** Types the pay password on the keypad {@code caller} opened last and hands its answer back. */
    protected static void pay(Activity caller, String payPassword) {
        PayInputActivityDialog keypad = next(caller, PayInputActivityDialog.class);
        for (char digit : payPassword.toCharArray()) {
            clickText(keypad, String.valueOf(digit));
        }
        returnResult(caller, keypad);
    }

    /** Sends a request through the app's client (with the logged-in session) and waits for the answer. */
    protected static String call(RequestParams request) {
        String[] answer = new String[1];
        HttpRequestManager.getInstance().post(request, result -> answer[0] = result);
        waitFor(() -> answer[0] != null);
        return answer[0];
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The device's speech engine the app started (it tells the app when it is ready). */
    protected static TextToSpeech speechEngine() {
        return ReflectionHelpers.getStaticField(ToastUtil.class, "tts");
    }

    /** As clickText, anywhere on the activity's screen. */
    protected static void clickText(Activity activity, String text) {
        clickText(activity.getWindow().getDecorView(), text);
    }

    /**
     * Clicks the view that shows the text as a finger would, once it shows and the screen has loaded: the
     * view or its nearest parent with a click listener, or the row of the list it sits in; then waits, as a
     * user does, until the app has handled the click and the answers to the requests it sent.
     */
    protected static void clickText(View root, String text) {
        waitFor(() -> find(root, text) != null);
        awaitRequests();
        View shown = find(root, text);
        assertNotNull("no view shows " + text, shown);
        for (View v = shown; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.hasOnClickListeners()) {
                v.performClick();
                awaitRequests();
                return;
            }
            if (v.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) v.getParent();
                int position = list.getPositionForView(v);
                list.performItemClick(v, position, list.getItemIdAtPosition(position));
                awaitRequests();
                return;
            }
        }
        fail("nothing to click at " + text);
    }

    /** The first view shown that shows the text, or null. */
    protected static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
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

    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Every text shown on the screen, in layout order. */
    protected static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /** The rows a list shows, without its header and footer. */
    protected static int rowCount(ListView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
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
        int h = view.getHeight() > 0 ? view.getHeight() : 1000;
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
