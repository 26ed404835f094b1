package com.briveto.yonggongbao.modules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import com.briveto.yonggongbao.AppTest;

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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * Steps the provider-side tests share: the storage card, long waits, a dialog's message, a picture from
 * the gallery.
 */
public abstract class ProviderTest extends AppTest {

    /** The device has its storage card in (photos are saved there). */
    @Before
    public void mountStorage() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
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

    /** A picture picked from the gallery for the photo slot, through the cropper. */
    protected static void photo(Activity form, int viewId, File picture) {
        click(form, viewId);
        press("图库");
        Intent request = startedForResult(form);
        assertEquals(Intent.ACTION_PICK, request.getAction());
        returnResult(form, request, new Intent().setData(Uri.fromFile(picture)));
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

    /** The request {@code from} started last for a result (taken off its list of started activities). */
    protected static Intent startedForResult(Activity from) {
        ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
        assertNotNull("no activity started for a result", started);
        shadowOf(from).getNextStartedActivity();
        return started.intent;
    }
}
