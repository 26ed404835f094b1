/*
 * Robolectric tests of the message list against the test server's store. One pages by pull-up (ten
 * rows, then twelve), opens an order from a message, marks messages read one by one and then all
 * at once, and has the main screen's badge follow the unread count. The other checks that a page
 * which failed while the session was gone is asked for again on the next pull. Unread counts are
 * read from the store, not from the screen.
 */
package com.briveto.yonggongbao.modules.user.msg;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.briveto.yonggongbao.AppTest;
import com.briveto.yonggongbao.R;
import com.briveto.yonggongbao.modules.independent.autologin.AutoLoginDialogActivity;
import com.briveto.yonggongbao.modules.gongdan.GongdanDetailUngotActivity;
import com.briveto.yonggongbao.modules.main.MainActivity3;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import backend.Store;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class MessageListActivityTest extends AppTest {

    @Test
    public void messagesPageOpenTheirOrderAndAreMarkedRead() {
        // The eight added messages are already read, so the badge's 3 comes from messages already
        // in the store; together they make twelve rows, ten on the first page.
        addOldMessages();
        login("zhangsan", "zhang123");
        ActivityController<MainActivity3> mainController = Robolectric.buildActivity(MainActivity3.class).setup();
        MainActivity3 main = mainController.get();
        TextView badge = main.findViewById(R.id.layout_fragment_wode_msg_pointer);
        waitFor(() -> badge.getVisibility() == View.VISIBLE && "3".equals(badge.getText().toString()));

        click(main, R.id.layout_fragment_wode_msg);
        // Main is paused while the list is in front, and the GONE badge is awaited only after
        // resume() below.
        mainController.pause();
        MessageListActivity messages = next(main, MessageListActivity.class);
        PullToRefreshListView list = messages.findViewById(R.id.base_listview);
        ListView rows = list.getRefreshableView();
        waitFor(() -> rowCount(rows) == 10);
        pullUp(list);
        waitFor(() -> rowCount(rows) == 12);

        // After the pull-up the wanted row may have scrolled off, and row() looks only at children
        // on screen, so the list goes back to the top and the test polls until the row appears.
        rows.setSelection(0);
        waitFor(() -> row(rows, "您的工单 \"刷墙翻新\" 有人投标了") != null);
        row(rows, "您的工单 \"刷墙翻新\" 有人投标了").performClick();
        Intent order = started(messages, GongdanDetailUngotActivity.class);
        assertEquals("101", order.getStringExtra("INTENT_KEY"));
        // Opening the message marks it read in the store, so the count drops from 3 to 2.
        waitFor(() -> unread() == 2);

        clickText(messages, "全部已读");
        // The confirm dialog has to be accepted before the store changes, and the toast is awaited
        // before the store is checked for 0 unread.
        confirm("确定全部设为已读?");
        waitFor(() -> "已全部标记为已读".equals(toast()));
        assertEquals(0, unread());
        messages.finish();
        mainController.resume();
        waitFor(() -> badge.getVisibility() == View.GONE);
    }

    /** A next page that failed (the session had expired) comes on the next pull once logged in again, not the page after it. */
    @Test
    public void failedNextPageIsLoadedOnTheNextPull() {
        login("zhangsan", "zhang123");
        addOldMessages();
        MessageListActivity messages = launch(MessageListActivity.class);
        PullToRefreshListView list = messages.findViewById(R.id.base_listview);
        ListView rows = list.getRefreshableView();
        waitFor(() -> rowCount(rows) == 10);
        // reset() also ends the session. The messages are added again so the store holds the same
        // twelve rows, and the next pull then runs into the auto-login dialog.
        server.reset();
        addOldMessages();
        pullUp(list);
        AutoLoginDialogActivity again = next(messages, AutoLoginDialogActivity.class);
        waitFor(again::isFinishing);
        // The failed page added nothing. The pull after the new login has to bring rows 11 and 12;
        // if the page number had moved past the failed page, the count would stay at 10.
        assertEquals(10, rowCount(rows));
        pullUp(list);
        waitFor(() -> rowCount(rows) == 12);
    }

    /**
     * Adds eight read messages with ids 1201 to 1208 for uid "1", the uid unread() counts. Because
     * they are read, the unread count and the badge stay as they were.
     */
    private static void addOldMessages() {
        for (int i = 1; i <= 8; i++) {
            Store.Message old = new Store.Message();
            old.id = String.valueOf(1200 + i);
            old.uid = "1";
            old.info = "系统通知" + i;
            old.read = true;
            // i stays a single digit, so the "0" prefix keeps the day two digits wide.
            old.time = "2024-03-0" + i + " 09:00:00";
            server.store().messages().add(old);
        }
    }

    /**
     * Counts unread messages of uid "1" from the server store, so it reflects what the app sent to
     * the server, not what the list shows.
     */
    private static long unread() {
        return server.store().messages().stream().filter(m -> "1".equals(m.uid) && !m.read).count();
    }

    /** The row on screen that shows the text. */
    private static View row(ListView rows, String text) {
        // Only the children laid out on screen are searched. A row scrolled out of view gives
        // null, and callers wait with waitFor until it appears.
        for (int i = 0; i < rows.getChildCount(); i++) {
            View child = rows.getChildAt(i);
            TextView shown = child.findViewById(R.id.item_msg_list_tv);
            if (shown != null && text.equals(shown.getText().toString())) {
                // The row's parent view is returned because it is the view the test clicks.
                return child.findViewById(R.id.item_msg_list_parent);
            }
        }
        return null;
    }
}
