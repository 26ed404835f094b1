/*
 * Checks how each order and provider list reorders and narrows its rows as sorts, areas,
 * categories and drawer filters are picked and cleared. This covers both the main screen's tabs
 * and the stand-alone lists opened from home. Each step ends in expect, which compares only the
 * names from ORDERS or PROVIDERS that the list shows, in their order. The pickers are separate
 * activities: pickAreas, save, drawer and returnResult hand their results back to the opening
 * screen before the list is read again.
 */
package com.briveto.yonggongbao.modules.main;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.briveto.yonggongbao.R;
import com.briveto.yonggongbao.entity.ProvinceCacheData;
import com.briveto.yonggongbao.modules.baojia.WoYaoJieDanActivity;
import com.briveto.yonggongbao.modules.categorylist.CategoryActivity;
import com.briveto.yonggongbao.modules.categorylist.ProvinceCategoryActivity;
import com.briveto.yonggongbao.modules.fuwushang.FuWuShangListActivity;
import com.briveto.yonggongbao.modules.independent.FenleiListActivity;
import com.briveto.yonggongbao.modules.independent.ProvinceListActivity;
import com.briveto.yonggongbao.modules.independent.minzu.MinzuListActivity;
import com.briveto.yonggongbao.store.PreferenceStore;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** The sort and filter choices each list sends, and what the server does with them. */
public class ListFiltersTest extends DiscoveryTest {

    /**
     * The names tracked in each list; shown ignores rows with any other name, so other data in the
     * store does not affect the comparisons.
     */
    private static final List<String> ORDERS = asList("搬家工人", "水管维修", "刷墙翻新", "门窗维修");
    private static final List<String> PROVIDERS = asList("李师傅", "王五装修公司", "赵师傅");

    @Test
    public void ordersByAreaPriceIndustryCategoryAndWorkType() {
        MainActivity3 main = openMain();
        clickText(main, "工单");
        View gd = tab(main, R.id.layout_home_fragment_gd);
        // With no filter picked, the tab shows only 刷墙翻新 of the four orders.
        expect(gd, ORDERS, asList("刷墙翻新"));

        click(gd, R.id.layout_woyaojiedan_tab4);
        pickAreas(main, "北京市");
        expect(gd, ORDERS, asList("搬家工人", "水管维修", "刷墙翻新"));
        click(gd, R.id.layout_woyaojiedan_tab1);
        clickText(gd, "价格从低到高");
        // Price from low to high puts 水管维修 first and 搬家工人 last among the three orders.
        expect(gd, ORDERS, asList("水管维修", "刷墙翻新", "搬家工人"));
        // 清除 drops the sort, not the areas picked
        click(gd, R.id.layout_woyaojiedan_clear);
        expect(gd, ORDERS, asList("搬家工人", "水管维修", "刷墙翻新"));

        click(gd, R.id.layout_woyaojiedan_tab3);
        CategoryActivity industry = next(main, CategoryActivity.class);
        clickText(industry, "水管维修");
        clickText(industry, "刷墙");
        save(main, industry);
        // With two industry entries picked, orders matching either one stay, here 水管维修 and 刷墙翻新.
        expect(gd, ORDERS, asList("水管维修", "刷墙翻新"));
        click(gd, R.id.layout_woyaojiedan_clear);
        expect(gd, ORDERS, asList("搬家工人", "水管维修", "刷墙翻新"));

        // the stand-alone list the home's 我要接单 opens, city-wide: a category, 天工 / 不限 / 实时发布
        clickText(main, "首页");
        click(tab(main, R.id.layout_home_fragment_home), R.id.layout_fragment_home_new_gd_enter);
        WoYaoJieDanActivity list = next(main, WoYaoJieDanActivity.class);
        View root = list.getWindow().getDecorView();
        expect(root, ORDERS, asList("搬家工人", "水管维修", "刷墙翻新"));
        click(list, R.id.layout_woyaojiedan_tab3);
        FenleiListActivity kinds = next(list, FenleiListActivity.class);
        for (String kind : asList("装修", "水电")) {
            clickText(kinds, kind);
        }
        returnResult(list, kinds);
        // The kinds 装修 and 水电 leave only 水管维修; the work type 天工 then leaves none.
        expect(root, ORDERS, asList("水管维修"));
        workType(list, "天工");
        waitFor(() -> shown(root, ORDERS).isEmpty() && texts(root).contains("暂无数据"));
        // 不限 drops the kind of work and the category
        workType(list, "不限");
        expect(root, ORDERS, asList("搬家工人", "水管维修", "刷墙翻新"));
        workType(list, "实时发布");
        // 实时发布 keeps only 刷墙翻新, and 清除 brings back all three.
        expect(root, ORDERS, asList("刷墙翻新"));
        click(list, R.id.layout_woyaojiedan_clear);
        expect(root, ORDERS, asList("搬家工人", "水管维修", "刷墙翻新"));
    }

    /**
     * Opens the work-type tab of the stand-alone list and picks the named type from its second
     * list view.
     */
    private static void workType(Activity list, String type) {
        click(list, R.id.layout_woyaojiedan_tab1);
        clickText(list.findViewById(R.id.layout_woyaojiedan_tag2_list_listview), type);
    }

    @Test
    public void providersByAreaRatingGenderAgeNativePlaceAndEthnicity() {
        MainActivity3 main = openMain();
        clickText(main, "服务商");
        View fws = tab(main, R.id.layout_home_fragment_fws);
        // The provider tab starts with only 李师傅 shown.
        expect(fws, PROVIDERS, asList("李师傅"));

        // every district of 北京市 and of 济南市; nearest first
        click(fws, R.id.layout_fwslist_tab1);
        pickAreas(main, "北京市", "山东省");
        expect(fws, PROVIDERS, asList("李师傅", "王五装修公司", "赵师傅"));
        // with no cities cached, 保存 keeps the areas of 山东省, which is not opened
        PreferenceStore.getInstance().saveCategoryResult(new ProvinceCacheData(new ArrayList<>()));
        click(fws, R.id.layout_fwslist_tab1);
        ProvinceCategoryActivity again = next(main, ProvinceCategoryActivity.class);
        waitFor(() -> texts(again.findViewById(R.id.main_right_rv)).contains("全选"));
        save(main, again);
        expect(fws, PROVIDERS, asList("李师傅", "王五装修公司", "赵师傅"));
        click(fws, R.id.layout_fwslist_tab2);
        clickText(fws, "查看最低");
        // 查看最低 reverses the nearest-first order to 赵师傅, 王五装修公司, 李师傅.
        expect(fws, PROVIDERS, asList("赵师傅", "王五装修公司", "李师傅"));
        // 默认评分 drops the sort: nearest first again
        click(fws, R.id.layout_fwslist_tab2);
        clickText(fws, "默认评分");
        expect(fws, PROVIDERS, asList("李师傅", "王五装修公司", "赵师傅"));
        click(fws, R.id.layout_fwslist_tab2);
        clickText(fws, "查看最低");
        expect(fws, PROVIDERS, asList("赵师傅", "王五装修公司", "李师傅"));

        // The drawer filters run in sequence: 女 hides all three, 男 drops only 王五装修公司, and age 1 to
        // 40 keeps 李师傅. The nl_1_none age button with the native place 山东省东营市 keeps 赵师傅.
        drawer(main, fws, R.id.layout_drawer_sort_xb_nv);
        waitFor(() -> shown(fws, PROVIDERS).isEmpty() && texts(fws).contains("暂无数据"));
        drawer(main, fws, R.id.layout_drawer_sort_xb_nan);
        expect(fws, PROVIDERS, asList("赵师傅", "李师傅"));
        drawer(main, fws, R.id.layout_drawer_sort_nl_1_40);
        expect(fws, PROVIDERS, asList("李师傅"));
        drawer(main, fws, R.id.layout_drawer_sort_nl_1_none, "山东省", "东营市");
        expect(fws, PROVIDERS, asList("赵师傅"));
        drawer(main, fws, R.id.layout_drawer_sort_mz, "汉族");
        // 汉族 leaves none and 回族 brings 赵师傅 back, so a second ethnicity pick replaces the first.
        waitFor(() -> shown(fws, PROVIDERS).isEmpty());
        drawer(main, fws, R.id.layout_drawer_sort_mz, "回族");
        expect(fws, PROVIDERS, asList("赵师傅"));
        drawer(main, fws, R.id.layout_drawer_sort_clear);
        // Clearing the drawer restores all three providers but keeps the 查看最低 order.
        expect(fws, PROVIDERS, asList("赵师傅", "王五装修公司", "李师傅"));
        click(fws, R.id.layout_fwslist_tab3);
        CategoryActivity industry = next(main, CategoryActivity.class);
        clickText(industry, "刷墙");
        save(main, industry);
        expect(fws, PROVIDERS, asList("李师傅"));
        click(fws, R.id.layout_fwslist_clear);
        // The tab's own 清除 drops both the industry and the sort, so the list is nearest first
        // again.
        expect(fws, PROVIDERS, asList("李师傅", "王五装修公司", "赵师傅"));
        // 清除 in the area picker, then a province it has not loaded yet: none of its areas come back
        click(fws, R.id.layout_fwslist_tab1);
        ProvinceCategoryActivity picker = next(main, ProvinceCategoryActivity.class);
        waitFor(() -> texts(picker.findViewById(R.id.main_right_rv)).contains("东城区"));
        clickText(picker, "清除");
        // The picker's 清除 asks in a dialog, and that dialog's own 清除 confirms it.
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "清除");
        touch(picker.getWindow().getDecorView(), "山东省");
        waitFor(() -> texts(picker.findViewById(R.id.main_right_rv)).contains("济南市"));
        save(main, picker);
        expect(fws, PROVIDERS, asList("李师傅"));

        // the stand-alone list the home's 服务商 entry opens: its 城市 and 行业 tabs
        clickText(main, "首页");
        click(tab(main, R.id.layout_home_fragment_home), R.id.layout_fragment_home_new_fws_enter);
        FuWuShangListActivity list = next(main, FuWuShangListActivity.class);
        View root = list.getWindow().getDecorView();
        // The stand-alone list starts with 李师傅 and 王五装修公司; picking 山东省 there leaves only 赵师傅.
        expect(root, PROVIDERS, asList("李师傅", "王五装修公司"));
        click(list, R.id.layout_fwslist_tab1);
        pickAreas(list, "山东省");
        expect(root, PROVIDERS, asList("赵师傅"));
        click(list, R.id.layout_fwslist_tab3);
        FenleiListActivity kinds = next(list, FenleiListActivity.class);
        clickText(kinds, "维修");
        clickText(kinds, "家电");
        returnResult(list, kinds);
        waitFor(() -> shown(root, PROVIDERS).isEmpty() && texts(root).contains("暂无数据"));
        click(list, R.id.layout_fwslist_clear);
        // 清除 here drops the kinds but keeps the picked area, so 赵师傅 is shown again.
        expect(root, PROVIDERS, asList("赵师傅"));
        drawer(list, root, R.id.layout_drawer_sort_mz, "汉族");
        waitFor(() -> shown(root, PROVIDERS).isEmpty());
        drawer(list, root, R.id.layout_drawer_sort_clear);
        expect(root, PROVIDERS, asList("赵师傅"));
    }

    /** Waits for the rows' names among those given to be the ones wanted, in that order. */
    private static void expect(View root, List<String> names, List<String> wanted) {
        try {
            // On timeout the assertion is rethrown with the names read again from the view, so the
            // message may show a later state than the last check saw.
            waitFor(() -> shown(root, names).equals(wanted));
        } catch (AssertionError e) {
            throw new AssertionError("shown " + shown(root, names) + ", wanted " + wanted);
        }
    }

    /** The rows' names among those given, in the order shown. */
    private static List<String> shown(View root, List<String> names) {
        List<String> out = new ArrayList<>();
        // Keeps the rows' order and drops any name not in names; a name shown twice is kept twice.
        for (String s : rows(root)) {
            if (names.contains(s)) {
                out.add(s);
            }
        }
        return out;
    }

    /** In the area picker: 全选 of the first city of each province named, then save. */
    private static void pickAreas(Activity main, String... provinces) {
        ProvinceCategoryActivity picker = next(main, ProvinceCategoryActivity.class);
        View root = picker.getWindow().getDecorView();
        for (String province : provinces) {
            waitFor(() -> texts(root).contains(province));
            touch(root, province);
            // The right pane must show 全选 and no city of the other province, so the select-all
            // lands in the pane of the province just touched. For 北京市 this waits until 济南市 is
            // gone; for any other province it waits until 东城区 is gone.
            waitFor(() -> texts(picker.findViewById(R.id.main_right_rv)).contains("全选")
                    && !texts(picker.findViewById(R.id.main_right_rv)).contains(province.equals("北京市") ? "济南市" : "东城区"));
            clickText(picker.findViewById(R.id.main_right_rv), "全选");
        }
        save(main, picker);
    }

    /** Back in a picker, 保存 in its dialog; the result goes to the screen that opened it. */
    private static void save(Activity main, Activity picker) {
        // The starting intent is copied before the back press; Robolectric's receiveResult uses it
        // to find which request the result answers.
        Intent request = new Intent(picker.getIntent());
        // The back press opens a dialog whose 保存 sets the result code and intent that are read
        // from the picker next.
        picker.onBackPressed();
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "保存");
        shadowOf(main).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /**
     * 筛选, then a choice in the drawer: a button, or the ethnicity or native place it opens with
     * what to pick there; then 确定.
     */
    private static void drawer(Activity main, View fws, int id, String... picks) {
        click(fws, R.id.layout_fwslist_cehua);
        // settle lets the drawer finish opening before its buttons are clicked.
        settle(fws);
        click(fws, id);
        // The ethnicity button opens MinzuListActivity, where touching picks[0] ends that screen;
        // the result is handed back only once it is finishing.
        if (id == R.id.layout_drawer_sort_mz) {
            MinzuListActivity minzu = next(main, MinzuListActivity.class);
            touch(minzu.getWindow().getDecorView(), picks[0]);
            waitFor(minzu::isFinishing);
            returnResult(main, minzu);
        } else if (picks.length > 0) {
            click(fws, R.id.layout_drawer_sort_jg);
            ProvinceListActivity place = next(main, ProvinceListActivity.class);
            for (String pick : picks) {
                clickText(place, pick);
            }
            returnResult(main, place);
            assertEquals(picks[0] + picks[1], ((TextView) fws.findViewById(R.id.layout_drawer_sort_jg)).getText().toString());
        }
        // 确定 is clicked last, after any chooser has returned its result to the drawer.
        click(fws, R.id.layout_drawer_sort_ok);
    }
}
