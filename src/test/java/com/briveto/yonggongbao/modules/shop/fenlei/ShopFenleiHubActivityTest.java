/*
 * Opens the two-pane category screen for 建材 directly with an Intent and picks 瓷砖 in the left list.
 * It waits for the sub-kinds to fill the right grid, then checks that 地砖 opens a goods list
 * holding 防滑地砖 but not 家用电钻.
 */
package com.briveto.yonggongbao.modules.shop.fenlei;

import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.View;

import com.briveto.yonggongbao.R;
import com.briveto.yonggongbao.modules.shop.ShopAppTest;
import com.briveto.yonggongbao.modules.shop.ShopListActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class ShopFenleiHubActivityTest extends ShopAppTest {

    /** The two-pane category screen, from a kind on the left to a sub-kind's goods. */
    @Test
    public void subKindOpensItsGoods() {
        // INTENT_ID and INTENT_KEY are the extras the screen reads; clicks below are scoped to
        // each pane's view so a text is matched only in that pane.
        ShopFenleiHubActivity hub = launch(ShopFenleiHubActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ShopFenleiHubActivity.class)
                        .putExtra("INTENT_ID", "61").putExtra("INTENT_KEY", "建材"));
        View left = hub.findViewById(R.id.layout_fenlei_hub_listview_left);
        clickText(left, "瓷砖");
        View grid = hub.findViewById(R.id.layout_fenlei_hub_listview_right);
        // The grid fills only after the left pick loads, so the test waits for 墙砖 before clicking
        // 地砖.
        waitFor(() -> find(grid, "墙砖") != null);
        clickText(grid, "地砖");
        ShopListActivity list = next(hub, ShopListActivity.class);
        waitText(list, "防滑地砖");
        assertFalse(screen(list).contains("家用电钻"));
    }
}
