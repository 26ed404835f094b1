/*
 * Checks the home tab for a guest and for a logged-in provider: the order and provider blocks and
 * their order, the entry icons, the banner, the links to the shop, categories and articles, and a
 * pull that reloads after the store changes. The same category opens a different hub depending on
 * who is logged in. The second test adds a home icon to the store before the screen opens, so the
 * first load includes it.
 */
package com.briveto.yonggongbao.modules.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.briveto.yonggongbao.R;
import com.briveto.yonggongbao.modules.fenlei.FenleiFWSHubActivity;
import com.briveto.yonggongbao.modules.fenlei.FenleiHubActivity;
import com.briveto.yonggongbao.modules.independent.ArticleListActivity;
import com.briveto.yonggongbao.modules.independent.WebShowActivity;
import com.briveto.yonggongbao.modules.shop.ShopHubActivity;

import org.junit.Test;

import backend.Store;

import java.util.List;

public class FragmentHomeTest extends DiscoveryTest {

    @Test
    public void homeShowsLatestOrdersTopProvidersAndOpensItsEntries() {
        MainActivity3 main = openMain();
        View home = tab(main, R.id.layout_home_fragment_home);
        // 筑阁商城 serves as the sign that the home content has loaded before any of it is read.
        waitFor(() -> texts(home).contains("筑阁商城"));
        List<String> t = texts(home);
        // the city's open orders, newest first, and its providers, best rated first
        assertTrue(t.indexOf("搬家工人") < t.indexOf("水管维修") && t.indexOf("水管维修") < t.indexOf("刷墙翻新"));
        assertFalse(t.contains("门窗维修"));
        // Order is checked by the index of each text in the flattened list, so 4.00 must come
        // before 3.50, and 李师傅 before 王五装修公司.
        assertTrue(t.indexOf("4.00") < t.indexOf("3.50") && t.indexOf("李师傅") < t.indexOf("王五装修公司"));
        assertEquals(View.VISIBLE, home.findViewById(R.id.layout_fragment_home_new_ruzhu_enter).getVisibility());
        // the entries to the order and provider lists show their names
        ImageView orders = home.findViewById(R.id.layout_fragment_home_new_gd_enter);
        ImageView providers = home.findViewById(R.id.layout_fragment_home_new_fws_enter);
        // getCreatedFromResId tells which drawable resource each entry image was built from, since
        // the images carry no text to compare.
        assertEquals(R.drawable.ph_btn_jiedan, shadowOf(orders.getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.ph_btn_fws, shadowOf(providers.getDrawable()).getCreatedFromResId());

        ViewGroup pager = (ViewGroup) ((ViewGroup) home.findViewById(R.id.layout_fragment_home_banner)).getChildAt(0);
        // Every page of the banner's first child is clicked; afterwards a WebShowActivity start is
        // expected, with the promotion page in its INTENT_STRING extra.
        for (int i = 0; i < pager.getChildCount(); i++) {
            pager.getChildAt(i).performClick();
        }
        Intent web = started(main, WebShowActivity.class);
        assertEquals("https://www.example.com/ygb/promo.html", web.getStringExtra("INTENT_STRING"));

        clickText(home, "筑阁商城");
        started(main, ShopHubActivity.class);
        // a guest looks for providers: a category opens the provider hub
        clickText(home, "家政");
        started(main, FenleiFWSHubActivity.class);
        clickText(home, "筑阁宝典");
        ArticleListActivity articles = next(main, ArticleListActivity.class);
        waitFor(() -> texts(articles.getWindow().getDecorView()).contains("如何挑选瓷砖"));

        // an order finished before is open again: a pull shows it
        synchronized (server.store()) {
            server.store().need("104").status = "1";
        }
        // After the store edit, the pull down on the page must bring in 灯具安装 as the sign that the
        // reload picked up the change.
        drag(home, true);
        waitFor(() -> texts(home).contains("灯具安装"));
    }

    @Test
    public void aProviderSeesNoEntryIconAndCategoriesOpenOrderHubs() {
        login("lisi", "lisi1234");
        // a ninth category: the third row of icons shows only when it is full
        Store.Icon ninth = new Store.Icon();
        ninth.id = "9";
        ninth.name = "园艺";
        ninth.pic = "";
        server.store().homeIcons().add(ninth);
        MainActivity3 main = openMain();
        View home = tab(main, R.id.layout_home_fragment_home);
        waitFor(() -> texts(home).contains("筑阁商城"));
        assertEquals(View.GONE, home.findViewById(R.id.act_home_fragment_head_layout3).getVisibility());
        // For a logged-in provider, the ruzhu entry that the guest test found visible is gone.
        assertEquals(View.GONE, home.findViewById(R.id.layout_fragment_home_new_ruzhu_enter).getVisibility());
        clickText(home, "家政");
        started(main, FenleiHubActivity.class);
    }
}
