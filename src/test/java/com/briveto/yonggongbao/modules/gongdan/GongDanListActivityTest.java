/*
 * Robolectric tests for the order list screens. open() launches a screen with its starting tab
 * index in INTENT_KEY. shownIn waits for a page fragment to show a given text, then returns all of
 * the page's texts. The tests check the publisher's and provider's tabs, dispatched orders seen
 * from both sides, and the extras a tapped row passes on.
 */
package com.briveto.yonggongbao.modules.gongdan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import backend.Store;

public class GongDanListActivityTest extends WorkOrderTest {

    private static <T extends Activity> T open(Class<T> type, int tab) {
        return launch(type, new Intent(RuntimeEnvironment.getApplication(), type).putExtra("INTENT_KEY", tab));
    }

    private static List<String> shownIn(Fragment page, String text) {
        // A fragment's view exists only after its tab is built and its data has arrived, so both
        // are waited for.
        waitFor(() -> page.getView() != null && texts(page.getView()).contains(text));
        return texts(page.getView());
    }

    /** My published orders, and my deals in progress with their state; a deal row opens the deal. */
    @Test
    public void myOrderListsShowPublishedOrdersAndDealsInProgress() {
        login("zhangsan", "zhang123");
        GongDanListActivity published = open(GongDanListActivity.class, 0);
        List<String> mine = shownIn(published.myPublishFragment, "搬家工人");
        assertTrue(mine.containsAll(Arrays.asList("发布中", "水管维修", "有人中标")));

        GongDanListActivity running = open(GongDanListActivity.class, 2);
        List<String> deals = shownIn(running.inProgressFragment, "水管维修");
        assertTrue(deals.containsAll(Arrays.asList("空调清洗", "进行中", "待确认")));
        // The deal 灯具安装 is not listed on the in-progress tab.
        assertTrue(!deals.contains("灯具安装"));
        clickText(running, "水管维修");
        Intent opened = started(running, GongdanDetailGotActivity.class);
        assertEquals("301", opened.getStringExtra("INTENT_KEY"));
        // Tapping the row passes the deal id 301 and its need id 102 in two separate extras.
        assertEquals("102", opened.getStringExtra("INTENT_KEY_2"));
    }

    /** An order dispatched to a provider shows under "我指派的" for its employer and "指派给我的" for the provider. */
    @Test
    public void dispatchedOrderShowsForBothSides() {
        // Order 101 is rewritten in the store before login, so that both sides see it as
        // dispatched to shop 11.
        Store.Need need = store().need("101");
        need.shopId = "11";
        need.feedUid = "2";
        need.feedUsername = "lisi";
        login("zhangsan", "zhang123");
        PDGTListActivity employer = open(PDGTListActivity.class, 1);
        // The employer's row names the provider's username.
        assertTrue(shownIn(employer.toMeFragment, "刷墙翻新").contains("lisi"));

        login("lisi", "lisi1234");
        PDGTListActivity provider = open(PDGTListActivity.class, 0);
        // The provider's own row leaves out his username.
        assertTrue(!shownIn(provider.myAssignFragment, "刷墙翻新").contains("lisi"));
        clickText(provider, "查看详情");
        assertEquals("101", started(provider, GongdanDetailUngotActivity.class).getStringExtra("INTENT_KEY"));
    }
}
