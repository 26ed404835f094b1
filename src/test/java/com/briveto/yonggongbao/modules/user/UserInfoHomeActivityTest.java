/*
 * Covers the user profile screen: changing the avatar from the gallery and changing the mobile
 * number. The avatar test clears the stored picture so the default image shows, then writes a
 * solid red image as the gallery pick. It drives pause and resume by hand around the returned
 * result. It then polls until the shown drawable changes, and downloads the stored picture to
 * check its size and colour. The mobile test sends a code to the new number, reads it from the
 * server store and submits it.
 */
package com.briveto.yonggongbao.modules.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.briveto.yonggongbao.AppTest;
import com.briveto.yonggongbao.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

public class UserInfoHomeActivityTest extends AppTest {

    @Test
    public void avatarFromGalleryIsCroppedUploadedAndShown() throws Exception {
        login("zhangsan", "zhang123");
        // An empty pic makes the screen show the default mipmap, so the later change is visible.
        server.store().userById("1").pic = "";
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // A controller is kept instead of launch so the test can pause and resume the screen
        // itself.
        ActivityController<UserInfoHomeActivity> controller = Robolectric.buildActivity(UserInfoHomeActivity.class).setup();
        UserInfoHomeActivity screen = controller.get();
        ImageView avatar = screen.findViewById(R.id.layout_user_change_info_touxiang_pic);
        waitFor(() -> "13800000001".equals(text(screen, R.id.layout_user_change_info_mobile_tv)));
        assertEquals(R.mipmap.touxiang, shadowOf(avatar.getDrawable()).getCreatedFromResId());

        click(screen, R.id.layout_user_change_info_touxiang_layout);
        press("图库");
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // 300 by 200 with every pixel red; the same size and colour must come back from the
        // server.
        Bitmap red = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "gallery.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            red.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Pausing before the result and resuming after it follows Android's order, where
        // onActivityResult runs before onResume.
        controller.pause();
        returnResult(screen, pick.intent, new Intent().setData(Uri.fromFile(file)));
        controller.resume();
        // The upload left in onActivityResult; the new avatar shows on its answer, the clock held short
        // of the screen's refresh 500 ms after the resume.
        long end = System.currentTimeMillis() + 10_000;
        // Polls on the real clock for up to ten seconds, idling the main looper every 10 ms so
        // posted callbacks run, until the avatar is no longer the default.
        while (shadowOf(avatar.getDrawable()).getCreatedFromResId() == R.mipmap.touxiang && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals("头像修改成功！", toast());

        Bitmap stored;
        try (InputStream in = new URL(server.url() + server.store().userById("1").pic).openStream()) {
            stored = BitmapFactory.decodeStream(in);
        }
        assertEquals(300, stored.getWidth());
        assertEquals(200, stored.getHeight());
        // (150, 100) is the centre of the 300 by 200 image; the channel bounds allow a small
        // tolerance.
        int middle = stored.getPixel(150, 100);
        assertTrue(Color.red(middle) > 240 && Color.green(middle) < 16 && Color.blue(middle) < 16);
        assertNotEquals(R.mipmap.touxiang, shadowOf(avatar.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void mobileIsChangedWithTheCodeSentToTheNewNumber() {
        login("zhangsan", "zhang123");
        UserInfoHomeActivity info = launch(UserInfoHomeActivity.class);
        waitFor(() -> "13800000001".equals(text(info, R.id.layout_user_change_info_mobile_tv)));
        click(info, R.id.layout_user_change_info_mobile_layout);
        UserChangeMobileActivity change = next(info, UserChangeMobileActivity.class);
        // The old number appears as the old-number field's hint, not as its text.
        assertEquals("13800000001", ((EditText) change.findViewById(R.id.layotu_changemobile_edt_phone_old)).getHint().toString());

        type(change, R.id.layotu_changemobile_edt_phone, "13912345678");
        click(change, R.id.layotu_changemobile_btn_yzm);
        // The test waits for the countdown view before reading the code from the store.
        waitFor(() -> change.findViewById(R.id.layotu_changemobile_btn_yzm_time).getVisibility() == View.VISIBLE);
        String code = server.store().lastSmsCode("13912345678");
        type(change, R.id.layotu_changemobile_edt_yzm, code);
        click(change, R.id.layotu_changemobile_btn_ok);
        waitFor(change::isFinishing);
        // Once the screen finishes, tel on user id "1" holds the new number.
        assertEquals("13912345678", server.store().userById("1").tel);
    }
}
