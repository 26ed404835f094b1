package com.briveto.yonggongbao.modules.independent.autologin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.briveto.yonggongbao.AppTest;
import com.briveto.yonggongbao.R;
import com.briveto.yonggongbao.modules.account.LoginActivity;
import com.briveto.yonggongbao.modules.main.MainActivity3;
import com.briveto.yonggongbao.modules.user.UserInfoHomeActivity;
import com.briveto.yonggongbao.store.PreferenceStore;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class AutoLoginDialogActivityTest extends AppTest {

    /**
     * When the server has forgotten the session, the app logs in again silently with the stored
     * account, once per expiry; when that account no longer logs in, it logs out and opens the login screen.
     */
    @Test
    public void expiredSessionLogsInAgainOrOut() {
        login("zhangsan", "zhang123");
        server.reset();
        MainActivity3 main = openWode();
        AutoLoginDialogActivity again = next(main, AutoLoginDialogActivity.class);
        assertNull(shadowOf(main).getNextStartedActivity()); // one re-login, not one per expired answer
        waitFor(again::isFinishing);
        assertTrue(server.loggedIn("1"));

        server.reset();
        server.store().user("zhangsan").password = "changed1";
        click(main, R.id.layout_fragment_wode_tx_p);
        launch(UserInfoHomeActivity.class, shadowOf(main).getNextStartedActivity());
        awaitRequests(); // each request the screens sent comes back expired; the first asks for the dialog
        AutoLoginDialogActivity out = next(main, AutoLoginDialogActivity.class);
        assertNull(shadowOf(main).getNextStartedActivity());
        waitFor(out::isFinishing);
        assertNull(PreferenceStore.getInstance().getUserInfo());
        Intent login = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(login, 0).activityInfo.name);
    }
}
