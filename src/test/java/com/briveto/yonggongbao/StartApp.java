/*
 * Runs the app from its launcher intent under Robolectric with native graphics, so drawing
 * produces real pixels. It follows the chain of started activities from SplashActivity until a
 * MainActivity3 is on screen. Each hop takes the intent the current screen started off its shadow
 * and launches the class that intent names. It skips the guide whenever the automatic splash
 * appears. Once the main screen's texts settle, it prints them and draws the decor view into a
 * PNG.
 */
package com.briveto.yonggongbao;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.briveto.yonggongbao.modules.main.MainActivity3;
import com.briveto.yonggongbao.modules.splash.SplashActivity;
import com.briveto.yonggongbao.modules.splash.SplashActivityAuto;

import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The program's start (README): opens the app from its launcher intent against the server replacement,
 * follows it to the main screen, prints the activity and the texts it shows, and writes target/start.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTest {

    @Test
    public void start() throws Exception {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity screen = launch(SplashActivity.class, launcher);
        while (!(screen instanceof MainActivity3)) {
            // Copied into an effectively final local so the lambdas below can capture it, since
            // screen is reassigned on every pass.
            Activity from = screen;
            if (from instanceof SplashActivityAuto) {
                click(from, R.id.tv_guide_skip); // first launch: skip the guide
            }
            waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
            // Unlike the peek in the wait above, getNextStartedActivity takes the intent off the
            // shadow's queue.
            Intent intent = shadowOf(from).getNextStartedActivity();
            // The component's class name is resolved by reflection; asSubclass throws
            // ClassCastException if that class is not an Activity.
            screen = launch(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
            System.out.println("started " + screen.getClass().getName());
        }
        Activity main = screen;
        View root = main.getWindow().getDecorView();
        // The screenshot waits until the root shows some text and "定位中" is no longer among it.
        waitFor(() -> !texts(root).isEmpty() && !texts(root).contains("定位中"));
        System.out.println("activity: " + main.getClass().getName());
        System.out.println("texts: " + texts(root));
        // The bitmap takes the decor view's laid-out size; a zero width or height makes
        // createBitmap throw IllegalArgumentException.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The relative path resolves against the working directory, and FileOutputStream throws
        // FileNotFoundException if target does not exist.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            // PNG is lossless, so the quality value 100 has no effect here.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: target/start.png");
    }
}
