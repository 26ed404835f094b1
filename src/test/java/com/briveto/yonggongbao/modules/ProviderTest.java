package com.briveto.yonggongbao.modules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.briveto.yonggongbao.AppTest;
import com.briveto.yonggongbao.modules.main.LocationService;
import com.briveto.yonggongbao.store.PreferenceStore;

import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * Steps the provider-side tests share: the device's location fix as the main screen takes it, a
 * dialog's button, a list item, a picture from the gallery, a result handed back.
 */
public abstract class ProviderTest extends AppTest {

    /** The device has its storage card in (photos are saved there). */
    @Before
    public void mountStorage() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /** Takes a location fix the way the main screen does (it starts LocationService), and waits until it is stored. */
    protected static void locate() {
        Robolectric.buildService(LocationService.class).create().startCommand(0, 1);
        waitFor(() -> !PreferenceStore.getInstance().getLocation().lat.isEmpty());
    }

    /** As waitFor, for steps that take long (the OCR service reading a card image): up to 2 minutes. */
    protected static void waitLong(BooleanSupplier condition) {
        long end = System.nanoTime() + 120_000_000_000L;
        while (!condition.getAsBoolean()) {
            if (System.nanoTime() > end) {
                fail("condition not reached");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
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

    /** The message of the last dialog still showing one. */
    protected static String dialogText() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            TextView message = shown.get(i).findViewById(android.R.id.message);
            if (shown.get(i).isShowing() && message != null) {
                return message.getText().toString();
            }
        }
        return "";
    }

    /** Picks the item with this text from the list dialog showing last. */
    protected static void pick(String item) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", dialog);
        ListView list = find(dialog.getWindow().getDecorView(), ListView.class);
        assertNotNull("no list", list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (item.equals(String.valueOf(list.getAdapter().getItem(i)))) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                return;
            }
        }
        fail("no item " + item);
    }

    /** A picture picked from the gallery for the photo slot, through the cropper. */
    protected static void photo(Activity form, int viewId, File picture) {
        click(form, viewId);
        press("图库");
        ShadowActivity.IntentForResult started = startedForResult(form);
        assertEquals(Intent.ACTION_PICK, started.intent.getAction());
        returnResult(form, started, new Intent().setData(Uri.fromFile(picture)));
    }

    /** Black text on white, drawn with a CJK font (fonts-wqy-microhei). */
    protected static File picture(String... lines) throws Exception {
        BufferedImage image = new BufferedImage(600, 60 + 56 * lines.length, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(java.awt.Color.WHITE);
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        g.setColor(java.awt.Color.BLACK);
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g.setFont(Font.createFont(Font.TRUETYPE_FONT, new File("/usr/share/fonts/truetype/wqy/wqy-microhei.ttc")).deriveFont(32f));
        for (int i = 0; i < lines.length; i++) {
            g.drawString(lines[i], 30, 60 + 56 * i);
        }
        g.dispose();
        File file = File.createTempFile("picture", ".png");
        file.deleteOnExit();
        ImageIO.write(image, "png", file);
        return file;
    }

    /** The activity that {@code from} started last for a result (taken off its list of started activities). */
    protected static ShadowActivity.IntentForResult startedForResult(Activity from) {
        ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
        assertNotNull("no activity started for a result", started);
        shadowOf(from).getNextStartedActivity();
        return started;
    }

    /** Hands the result the finished child screen set back to the screen that started it for a result. */
    protected static void returnResult(Activity from, ShadowActivity.IntentForResult started, Activity child) {
        shadowOf(from).receiveResult(started.intent, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    /** Hands a result back to the screen that started an activity for a result. */
    protected static void returnResult(Activity from, ShadowActivity.IntentForResult started, Intent data) {
        shadowOf(from).receiveResult(started.intent, Activity.RESULT_OK, data);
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
}
