package com.briveto.yonggongbao.modules.user.msg;

import static com.briveto.yonggongbao.modules.user.MineSettingsActivityTest.answer;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.briveto.yonggongbao.AppTest;
import com.briveto.yonggongbao.R;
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
        for (int i = 1; i <= 8; i++) {
            Store.Message old = new Store.Message();
            old.id = String.valueOf(1200 + i);
            old.uid = "1";
            old.info = "系统通知" + i;
            old.read = true;
            old.time = "2024-03-0" + i + " 09:00:00";
            server.store().messages().add(old);
        }
        login("zhangsan", "zhang123");
        ActivityController<MainActivity3> mainController = Robolectric.buildActivity(MainActivity3.class).setup();
        MainActivity3 main = mainController.get();
        TextView badge = main.findViewById(R.id.layout_fragment_wode_msg_pointer);
        waitFor(() -> badge.getVisibility() == View.VISIBLE && "3".equals(badge.getText().toString()));

        click(main, R.id.layout_fragment_wode_msg);
        mainController.pause();
        MessageListActivity messages = next(main, MessageListActivity.class);
        PullToRefreshListView list = messages.findViewById(R.id.base_listview);
        ListView rows = list.getRefreshableView();
        waitFor(() -> messageRows(rows) == 10);
        pullUp(list);
        waitFor(() -> messageRows(rows) == 12);

        rows.setSelection(0);
        waitFor(() -> row(rows, "您的工单 \"刷墙翻新\" 有人投标了") != null);
        row(rows, "您的工单 \"刷墙翻新\" 有人投标了").performClick();
        Intent order = shadowOf(messages).getNextStartedActivity();
        assertEquals(GongdanDetailUngotActivity.class.getName(), order.getComponent().getClassName());
        assertEquals("101", order.getStringExtra("INTENT_KEY"));
        waitFor(() -> unread() == 2);

        viewWithText(messages.getWindow().getDecorView(), "全部已读").performClick();
        answer("确定全部设为已读?", DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> "已全部标记为已读".equals(toast()));
        assertEquals(0, unread());
        messages.finish();
        mainController.resume();
        waitFor(() -> badge.getVisibility() == View.GONE);
    }

    private static int messageRows(ListView rows) {
        return rows.getAdapter() == null ? 0
                : rows.getAdapter().getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount();
    }

    private static long unread() {
        return server.store().messages().stream().filter(m -> "1".equals(m.uid) && !m.read).count();
    }

    private static View viewWithText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = viewWithText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The user scrolls to the end of the list and drags it up past the end. */
    private static void pullUp(PullToRefreshListView list) {
        ListView rows = list.getRefreshableView();
        waitFor(() -> {
            rows.scrollListBy(rows.getHeight() / 2);
            return rows.getLastVisiblePosition() == rows.getCount() - 1;
        });
        long t = SystemClock.uptimeMillis();
        float x = list.getWidth() / 2f;
        float y = list.getHeight() - 5;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 20; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y - i * 20, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, x, y - 400, 0));
    }

    /** The row on screen that shows the text. */
    private static View row(ListView rows, String text) {
        for (int i = 0; i < rows.getChildCount(); i++) {
            View child = rows.getChildAt(i);
            TextView shown = child.findViewById(R.id.item_msg_list_tv);
            if (shown != null && text.equals(shown.getText().toString())) {
                return child.findViewById(R.id.item_msg_list_parent);
            }
        }
        return null;
    }
}
