/*
 * Feeds JPush broadcasts to the app through push and checks what follows: the confirm dialog, the
 * notification posted, the activity started and the message marked read on the server. Custom
 * messages are comma-separated strings whose first field selects the kind. Notification-opened and
 * notification-received broadcasts carry JSON extras instead. The table-driven test cancels all
 * notifications after each case, so the next wait for exactly one notification counts only the new
 * one.
 */
package com.briveto.yonggongbao.modules.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.briveto.yonggongbao.AppTest;
import com.briveto.yonggongbao.modules.baojia.WoYaoJieDanActivity;
import com.briveto.yonggongbao.modules.gongdan.GongDanListActivity;
import com.briveto.yonggongbao.modules.gongdan.GongdanDetailGotActivity;
import com.briveto.yonggongbao.modules.gongdan.GongdanDetailUngotActivity;
import com.briveto.yonggongbao.modules.gongdan.PDGTListActivity;
import com.briveto.yonggongbao.modules.independent.jjtz.JJTZDialogActivity;
import com.briveto.yonggongbao.modules.main.MainActivity3;
import com.briveto.yonggongbao.modules.user.MineSettingsActivity;
import com.briveto.yonggongbao.store.AppConstants;
import com.briveto.yonggongbao.utils.DeviceUtils;

import java.time.Duration;

import cn.jpush.android.api.JPushInterface;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNotificationManager;

public class MyReceiverTest extends AppTest {

    @Test
    public void pushedBidShowsNotificationAndDialogThatOpensTheOrder() {
        login("zhangsan", "zhang123");
        // Logging in registers a push alias with JPushInterface; it must equal DeviceUtils.md5 of
        // the expected string.
        assertEquals(DeviceUtils.md5("ALIAS_SALT_PLACEHOLDER1"), JPushInterface.alias);
        MainActivity3 main = launch(MainActivity3.class);

        // After the kind come the work-order id 101, its title and the message id 1101. The id
        // becomes INTENT_KEY, the title goes into the prompt, and the message id is the one marked
        // read.
        push(JPushInterface.ACTION_MESSAGE_RECEIVED, JPushInterface.EXTRA_MESSAGE, "有人投标了,101,刷墙翻新,1101");
        confirm("您的工单\"刷墙翻新\" 有人投标了,是否前往查看?");
        Intent order = started(main, GongdanDetailUngotActivity.class);
        assertEquals("101", order.getStringExtra("INTENT_KEY"));
        // Accepting the dialog also marks message 1101 as read in the server's store, which
        // happens asynchronously, hence the wait.
        waitFor(() -> server.store().messages().stream().anyMatch(m -> "1101".equals(m.id) && m.read));
        ShadowNotificationManager notifications = shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE));
        waitFor(() -> notifications.size() == 1);
        Notification shown = notifications.getAllNotifications().get(0);
        assertEquals("您的工单\"刷墙翻新\" 有人投标了", shown.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(AppConstants.NOTIFICATION_CHANNEL_ID, shown.getChannelId());

        // An opened notification with empty JSON extras still starts WoYaoJieDanActivity.
        push(JPushInterface.ACTION_NOTIFICATION_OPENED, JPushInterface.EXTRA_EXTRA, "{}");
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertEquals(WoYaoJieDanActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

        // A received notification whose type is the dispatch text shows it both as a toast and in
        // a dialog. Accepting the dialog starts PDGTListActivity.
        push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, JPushInterface.EXTRA_EXTRA, "{\"type\":\"李四向您派送了工单\"}");
        waitFor(() -> "李四向您派送了工单".equals(toast()));
        confirm("李四向您派送了工单");
        started(main, PDGTListActivity.class);
    }

    /** A dispatched-order push asks once, on the screen in front, and not again on the screen behind it. */
    @Test
    public void dispatchedOrderPushAsksOnlyOnTheScreenInFront() {
        login("zhangsan", "zhang123");
        // MainActivity3 is set up and then paused, so it sits behind the settings screen when the
        // push arrives.
        Robolectric.buildActivity(MainActivity3.class).setup().pause();
        MineSettingsActivity front = launch(MineSettingsActivity.class);

        push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, JPushInterface.EXTRA_EXTRA, "{\"type\":\"李四向您派送了工单\"}");
        confirm("李四向您派送了工单");
        started(front, PDGTListActivity.class);
        // Any dialog still showing must not carry the dispatch text; otherwise the prompt was
        // repeated on the paused screen.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertTrue(!dialog.isShowing() || find(dialog.getWindow().getDecorView(), "李四向您派送了工单") == null);
        }
    }

    @Test
    public void eachCustomMessageTypeNotifiesWithItsTextAndTarget() {
        login("zhangsan", "zhang123");
        String ungot = GongdanDetailUngotActivity.class.getName();
        String got = GongdanDetailGotActivity.class.getName();
        // Each row holds the pushed message, the expected notification text, the class its content
        // intent targets, and that intent's INTENT_KEY as a string. The key is not always the
        // first id: it is 2 for 扣除追加请求 and the notice title for 紧急通知.
        String[][] cases = {
                {"扣除追加请求,303,105,空调清洗,1301", "您有新的订单取消消息", GongDanListActivity.class.getName(), "2"},
                {"有人投标了,101,刷墙翻新,1101", "您的工单\"刷墙翻新\" 有人投标了", ungot, "101"},
                {"有新的工单,102,水管维修,1302", "创增宝有新的工单啦\"水管维修\",等你来抢", ungot, "102"},
                {"中标了,102,301,水管维修,1105", "恭喜您!您在工单\"水管维修\" 中中标了", ungot, "102"},
                {"工单失效,101,刷墙翻新,1303", "您的工单\"刷墙翻新\" 因无人参与而失效了,预付款已退回您的账户", ungot, "101"},
                {"有人参与了,101,刷墙翻新,1304", "有人参与了您的工单\"刷墙翻新\" ", ungot, "101"},
                {"派单给TA,101,刷墙翻新,张三,1305", "张三向您派单:\"刷墙翻新\" ", ungot, "101"},
                {"确认工单完成,303,105,空调清洗,1306", "您的工单:\"空调清洗\" 已经确认完成了,钱款已入账", got, "303"},
                {"申请结算,303,105,空调清洗,1103", "服务商在你的工单:\"空调清洗\" 已经申请结算了", got, "303"},
                {"续单,303,105,空调清洗,1307", "您有新的续单:\"空调清洗\" ", got, "303"},
                {"紧急通知,,,暴雨预警,,,,,,9", "紧急通知:暴雨预警", JJTZDialogActivity.class.getName(), "暴雨预警"},
        };
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // c[0] labels every failing assertion, so a failure names the message that broke.
        for (String[] c : cases) {
            push(JPushInterface.ACTION_MESSAGE_RECEIVED, JPushInterface.EXTRA_MESSAGE, c[0]);
            waitFor(() -> shadowOf(manager).size() == 1);
            Notification shown = shadowOf(manager).getAllNotifications().get(0);
            assertEquals(c[0], c[1], shown.extras.getString(Notification.EXTRA_TEXT));
            Intent target = shadowOf(shown.contentIntent).getSavedIntent();
            assertEquals(c[0], c[2], target.getComponent().getClassName());
            assertEquals(c[0], c[3], String.valueOf(target.getExtras().get("INTENT_KEY")));
            manager.cancelAll();
        }
        // The emergency notice also starts an activity directly. The intent it started is used to
        // open JJTZDialogActivity, whose window must show the title.
        Intent notice = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        JJTZDialogActivity dialog = launch(JJTZDialogActivity.class, notice);
        assertTrue(texts(dialog.getWindow().getDecorView()).contains("暴雨预警"));

        // A second emergency notice, with other values in the later fields, posts no notification
        // even after two seconds of main-looper time.
        push(JPushInterface.ACTION_MESSAGE_RECEIVED, JPushInterface.EXTRA_MESSAGE, "紧急通知,,,别处的通知,,,999,,,10");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(0, shadowOf(manager).size());
    }

    /** The push service hands a message to the app, as the system delivers its broadcast. */
    public static void push(String action, String key, String value) {
        // sendBroadcast hands the intent to the registered receivers whose filter matches the
        // action and this category.
        Intent intent = new Intent(action).addCategory("com.briveto.yonggongbao").putExtra(key, value);
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
    }
}
