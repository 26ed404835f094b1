/*
 * Tests the two category hubs opened from home-screen icons. Logged in as lisi, 家政 opens
 * FenleiHubActivity with orders; logged out, 装修 opens FenleiFWSHubActivity with providers. Each
 * test narrows the hub by subcategory tab and opens the drawer of that subcategory's children. It
 * follows a child into its own hub and then to the full list. It ends by checking that 全部 leaves
 * the drawer's list empty. Assertions read the visible texts of decor views and wait wherever
 * content appears later.
 */
package com.briveto.yonggongbao.modules.fenlei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.briveto.yonggongbao.R;
import com.briveto.yonggongbao.modules.baojia.WoYaoJieDanActivity;
import com.briveto.yonggongbao.modules.fuwushang.FuWuShangListActivity;
import com.briveto.yonggongbao.modules.main.DiscoveryTest;
import com.briveto.yonggongbao.modules.main.MainActivity3;

import org.junit.Test;

/** The category hubs the home icons open: orders for a provider, providers for everyone else. */
public class FenleiHubTest extends DiscoveryTest {

    @Test
    public void orderHubNarrowsBySubcategoryAndOpensTheChildHubAndTheFullList() {
        login("lisi", "lisi1234");
        MainActivity3 main = openMain();
        FenleiHubActivity hub = openHub(main, "家政", FenleiHubActivity.class);
        View root = hub.getWindow().getDecorView();
        // The hub opens on 搬家, whose orders include 搬家工人, with 保洁 among the tabs.
        waitFor(() -> texts(root).contains("搬家工人") && texts(root).contains("保洁"));
        clickText(root, "保洁");
        // 保洁 has no orders, so the list swaps to its empty text.
        waitFor(() -> !texts(root).contains("搬家工人") && texts(root).contains("暂无数据"));
        clickText(root, "搬家");
        waitFor(() -> texts(root).contains("搬家工人"));

        View drawer = openDrawer(hub);
        waitFor(() -> texts(drawer).contains("家具拆装"));
        clickText(drawer, "搬家工人");
        FenleiChildHubActivity child = next(hub, FenleiChildHubActivity.class);
        View childRoot = child.getWindow().getDecorView();
        waitFor(() -> texts(childRoot).contains("家具拆装") && texts(childRoot).contains("查看全部"));
        clickText(childRoot, "查看全部");
        WoYaoJieDanActivity list = next(child, WoYaoJieDanActivity.class);
        // The full list opens narrowed to the child category, so 搬家工人 rows appear.
        waitFor(() -> rows(list.getWindow().getDecorView()).contains("搬家工人"));
        // 不限 drops the category it was opened with, third level included
        click(list, R.id.layout_woyaojiedan_tab1);
        // Picking 不限 in the second-level list brings back orders from other categories, such as
        // 水管维修.
        clickText(list.findViewById(R.id.layout_woyaojiedan_tag2_list_listview), "不限");
        waitFor(() -> rows(list.getWindow().getDecorView()).contains("水管维修"));
        // The third tab shows its 分类 label again once the third-level choice is dropped.
        assertTrue(texts(list.findViewById(R.id.layout_woyaojiedan_tab3)).contains("分类"));

        // 全部: the drawer keeps none of 搬家's children
        clickText(root, "全部");
        // The hub's root is still alive under the later screens, so its tab can be clicked and the
        // drawer's count read right away.
        assertEquals(0, ((ListView) hub.findViewById(R.id.layout_fenlei_hub_cehua_listview)).getCount());
    }

    @Test
    public void providerHubNarrowsBySubcategoryAndOpensTheChildHubAndTheFullList() {
        MainActivity3 main = openMain();
        FenleiFWSHubActivity hub = openHub(main, "装修", FenleiFWSHubActivity.class);
        View root = hub.getWindow().getDecorView();
        waitFor(() -> texts(root).contains("李师傅") && texts(root).contains("王五装修公司"));
        clickText(root, "安装");
        // The 安装 subcategory leaves 李师傅 out but keeps 王五装修公司.
        waitFor(() -> !texts(root).contains("李师傅") && texts(root).contains("王五装修公司"));

        View drawer = openDrawer(hub);
        waitFor(() -> texts(drawer).contains("卫浴安装"));
        clickText(drawer, "灯具安装");
        FenleiFWSChildHubActivity child = next(hub, FenleiFWSChildHubActivity.class);
        View childRoot = child.getWindow().getDecorView();
        waitFor(() -> texts(childRoot).contains("卫浴安装") && texts(childRoot).contains("王五装修公司")
                && texts(childRoot).contains("查看全部"));
        // The 灯具安装 child hub lists only providers in that category.
        assertFalse(texts(childRoot).contains("李师傅"));
        clickText(childRoot, "查看全部");
        FuWuShangListActivity list = next(child, FuWuShangListActivity.class);
        waitFor(() -> rows(list.getWindow().getDecorView()).contains("王五装修公司"));
        assertFalse(rows(list.getWindow().getDecorView()).contains("李师傅"));
        // Clearing the filter brings back providers outside the category, 李师傅 among them.
        click(list, R.id.layout_fwslist_clear);
        waitFor(() -> rows(list.getWindow().getDecorView()).contains("李师傅"));

        // 全部: the drawer keeps no subcategory's children and shows no other category
        clickText(root, "全部");
        assertEquals(0, ((ListView) hub.findViewById(R.id.layout_fenlei_hub_cehua_listview)).getCount());
    }

    private static <T extends Activity> T openHub(MainActivity3 main, String category, Class<T> type) {
        // The category icon is found by its text inside the home tab's fragment.
        clickText(tab(main, R.id.layout_home_fragment_home), category);
        return next(main, type);
    }

    /** 查看子类: the drawer of the subcategory's own categories. */
    private static View openDrawer(Activity hub) {
        // settle lets the drawer finish opening before its panel is returned for text checks.
        clickText(hub, "查看子类");
        settle(hub.getWindow().getDecorView());
        return hub.findViewById(R.id.layout_fenlei_hub_cehua_p);
    }
}
