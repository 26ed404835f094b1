/*
 * Robolectric tests of the balance screen: one pays 20 through the API and checks the balance, the
 * first history row and the click through to the full history; the other makes a pull fail once
 * the screen has loaded.
 */
package com.briveto.yonggongbao.modules.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.briveto.yonggongbao.AppTest;
import com.briveto.yonggongbao.R;
import com.briveto.yonggongbao.modules.independent.ApiRequests;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;

public class YueActivityTest extends AppTest {

    /** The balance, the first page of its history and, past ten rows, "查看全部" to the whole history. */
    @Test
    public void balanceAndHistory() {
        login("zhangsan", "zhang123");
        call(ApiRequests.checkAndPayToWebsite("123456", "-20"));

        YueActivity yue = launch(YueActivity.class);
        ListView history = (ListView) yue.findViewById(R.id.layout_wallet_history_listview);
        waitFor(() -> history.getFooterViewsCount() == 1);
        // The other test reads 500.00 before any payment, so paying 20 leaves 480.00.
        assertEquals("480.00", text(yue, R.id.layout_wallet_money));
        assertEquals("- ￥20.00", texts(history.getChildAt(0)).get(2));
        // ListView counts include footers, so 12 takes in the one footer awaited above, and
        // position 11, the last, is the item clicked next.
        assertEquals(12, history.getCount());

        history.getAdapter().getView(11, null, history).performClick();
        YueLishiActivity all = next(yue, YueLishiActivity.class);
        waitFor(() -> all.getRightAdapter().getCount() == 11);
    }

    /** A pull whose history request fails still ends the refresh. */
    @Test
    public void failedPullEndsTheRefresh() {
        login("zhangsan", "zhang123");
        YueActivity yue = launch(YueActivity.class);
        SmartRefreshLayout refresh = (SmartRefreshLayout) yue.findViewById(R.id.layout_userinfo_smartrefresh);
        waitFor(() -> "500.00".equals(text(yue, R.id.layout_wallet_money)));
        // The reset comes only once the balance shows, so the launch's requests succeed and only
        // the pull's requests fail.
        server.reset();
        drag(refresh, true);
        assertTrue(refresh.s());
        awaitRequests();
        assertFalse(refresh.s());
    }
}
