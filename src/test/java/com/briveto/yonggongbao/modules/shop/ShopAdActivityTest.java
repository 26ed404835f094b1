/*
 * Checks that the shop hub's ad image is the guide drawable and that tapping it opens
 * ShopAdActivity. A guide tile opens ShopListActivity with the tile's label in the search box. 净水器
 * matches no goods, so the list ends on its empty text.
 */
package com.briveto.yonggongbao.modules.shop;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;

import com.briveto.yonggongbao.R;

import org.junit.Test;

public class ShopAdActivityTest extends ShopAppTest {

    /** The hub's ad, named 装修攻略, opens the decoration guide, and a tile searches the goods by its label. */
    @Test
    public void guideTileSearchesGoodsByItsLabel() {
        ShopHubActivity hub = launch(ShopHubActivity.class);
        ImageView ad = hub.findViewById(R.id.layout_shop_hub_ad);
        // getCreatedFromResId reports which drawable resource the ImageView was given.
        assertEquals(R.drawable.ph_btn_zxgl, shadowOf(ad.getDrawable()).getCreatedFromResId());
        click(hub, R.id.layout_shop_hub_ad);
        ShopAdActivity guide = next(hub, ShopAdActivity.class);
        clickText(guide, "净水器");
        ShopListActivity list = next(guide, ShopListActivity.class);
        assertEquals("净水器", text(list, R.id.layout_search_title_search_edt));
        waitText(list, "暂无数据");
    }
}
