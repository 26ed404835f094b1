/*
 * Robolectric tests for the work-order form EditGongDanActivity, in new, dispatched and edit mode.
 * The private helpers stand in for the sub-screens. The region and category pickers are tapped by
 * label and their results returned to the form. The map picker is answered with a fixed
 * coordinate. addPicture writes a real PNG and hands it back as the gallery result. publish chains
 * the pickers, the submit confirmation and the payment, then waits for the form to close. Each
 * test then reads the server's Store.Need records and balances to see what the form sent.
 */
package com.briveto.yonggongbao.modules.gongdan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.briveto.yonggongbao.R;
import com.briveto.yonggongbao.entity.LatlngEntity;
import com.briveto.yonggongbao.entity.ListSetEntity;
import com.briveto.yonggongbao.modules.fuwushang.FuwushangDetailActivity;
import com.briveto.yonggongbao.modules.independent.FenleiListActivity;
import com.briveto.yonggongbao.modules.independent.MapChooseActivity;
import com.briveto.yonggongbao.modules.independent.PhotoShowViewActivity;
import com.briveto.yonggongbao.modules.independent.ProvinceListActivity;
import com.briveto.yonggongbao.modules.main.MainActivity3;

import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;

import javax.imageio.ImageIO;

import backend.Store;

public class EditGongDanActivityTest extends WorkOrderTest {

    /** The form's region picker: province, city, then district. */
    private static void pickCity(Activity form) {
        click(form, R.id.layout_fabu_gongdan_city_layout);
        ProvinceListActivity picker = next(form, ProvinceListActivity.class);
        // The picker goes province, city, district. The first two labels are equal because the
        // province and the city share a name.
        for (String place : new String[]{"北京市", "北京市", "东城区"}) {
            clickText(picker, place);
        }
        returnResult(form, picker);
    }

    /**
     * The category is picked at two levels; the form later shows the choice as "装修/油漆".
     */
    private static void pickCategory(Activity form) {
        click(form, R.id.layout_fabu_gongdan_xqfl_layout);
        FenleiListActivity picker = next(form, FenleiListActivity.class);
        clickText(picker, "装修");
        clickText(picker, "油漆");
        returnResult(form, picker);
    }

    /** A picture of this size from the gallery, through the grid's add cell. */
    private static void addPicture(Activity form, int width, int height) throws Exception {
        GridView grid = form.findViewById(R.id.layout_fabu_gongdan_grid);
        // Waits until every adapter item has a child view, so that the last child is really the
        // add cell and not a cell still being built.
        waitFor(() -> grid.getChildCount() == grid.getCount());
        grid.getChildAt(grid.getChildCount() - 1).findViewById(R.id.item_examine_img_add).performClick();
        press("图库");
        File file = File.createTempFile("picture", ".png");
        // A blank RGB image of exactly the given size, so a stored picture's orientation can be
        // checked afterwards.
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", file);
        // The file URI is delivered as the result of the intent the form started for a result,
        // just as a gallery reply would be.
        returnResult(form, shadowOf(form).getNextStartedActivityForResult().intent, new Intent().setData(Uri.fromFile(file)));
    }

    private static void pickMapPoint(Activity form) {
        click(form, R.id.layout_register_latlng_choose2);
        // The map screen is never driven; the test returns a fixed point straight away.
        returnResult(form, started(form, MapChooseActivity.class),
                new Intent().putExtra("INTENT_ENTITY", new LatlngEntity("39.91", "116.41")));
    }

    /** Category, district and map point, then 发布, paying the advance with the pay password. */
    private static void publish(EditGongDanActivity form) {
        pickCategory(form);
        pickCity(form);
        pickMapPoint(form);
        click(form, R.id.layout_fabu_gongdan_submit);
        confirm("确定发布需求吗?");
        pay(form, "123456");
        // The form closes only after the payment succeeds, so waiting for isFinishing also waits
        // for the publish to complete.
        waitFor(form::isFinishing);
    }

    /** The provider's "派单给TA" opens the empty form; the order goes to that provider once its advance is paid. */
    @Test
    public void dispatchesANewOrderToTheProviderAndPaysItsAdvance() {
        login("zhangsan", "zhang123");
        FuwushangDetailActivity shop = openShop("11");
        click(shop, R.id.layout_fuwushang_detail_btn);
        EditGongDanActivity form = next(shop, EditGongDanActivity.class);
        assertTrue(texts(form.getWindow().getDecorView()).contains("发布工单"));

        // Selects the 实时发布 type, which keeps the 包工 block hidden.
        click(form, R.id.layout_fabui_gongdan_ssfb);
        type(form, R.id.layout_fabu_gongdan_title, "客厅刷墙");
        type(form, R.id.layout_fabu_gongdan_price, "260");
        // The advance of 100 is taken from a budget of 260.
        type(form, R.id.layout_fabu_gongdan_yfk, "100");
        type(form, R.id.layout_fabu_gongdan_phone, "13800000001");
        type(form, R.id.layout_fabu_gongdan_address, "王府井大街1号");
        publish(form);
        assertEquals("装修/油漆", text(form, R.id.layout_fabu_gongdan_xqfl));
        assertEquals("支付成功", toast());

        // The newly published need is the last one in the store.
        Store.Need need = store().needs().get(store().needs().size() - 1);
        assertEquals("客厅刷墙", need.name);
        // The order is tied to shop "11", the provider whose page opened the form.
        assertEquals("11", need.shopId);
        assertEquals("2", need.feedUid);
        assertEquals("1", need.status);
        assertEquals("11", need.needType2);
        // 110100 and 110101 are the region codes the picker stored for 北京市 and 东城区.
        assertEquals("110100", need.city);
        assertEquals("110101", need.area);
        // 400 is the balance after the 100 advance has been paid.
        assertEquals("400", money("zhangsan"));
    }

    /** The publish form's checks in order, each with its message, and the computed day-labour budget. */
    @Test
    public void publishFormChecksEachFieldAndComputesTheDayLabourBudget() {
        login("zhangsan", "zhang123");
        MainActivity3 main = startAtMain();
        click(main, R.id.activity_main_fabu);
        EditGongDanActivity form = next(main, EditGongDanActivity.class);
        int before = store().needs().size();

        // Each row holds the expected message, the field id as a string, and the value that fills
        // that field. Each submit stops at the first missing field, so filling it lets the next
        // submit reach the next check, in this order.
        String[][] steps = {
                {"请输入需求标题", "" + R.id.layout_fabu_gongdan_title, "搬家"},
                {"预付款金额不能为空", "" + R.id.layout_fabu_gongdan_yfk, "100"},
                {"请输入合适的联系电话", "" + R.id.layout_fabu_gongdan_phone, "13800000001"},
                {"预算总价不能为空", "" + R.id.layout_fabu_gongdan_price, "300"},
        };
        for (String[] step : steps) {
            click(form, R.id.layout_fabu_gongdan_submit);
            assertEquals(step[0], toast());
            type(form, Integer.parseInt(step[1]), step[2]);
        }
        click(form, R.id.layout_fabu_gongdan_submit);
        // All text fields are now filled; only the order type is still missing.
        assertEquals("请选择需求类型", toast());

        click(form, R.id.layout_fabui_gongdan_tg);
        type(form, R.id.layout_fabu_gongdan_danjia, "200");
        type(form, R.id.layout_fabu_gongdan_time, "5");
        type(form, R.id.layout_fabu_gongdan_nums, "3");
        // The budget is computed as 200 × 5 × 3 = 3000. The form also fills the advance with 600
        // on its own.
        assertEquals("3000", text(form, R.id.layout_fabu_gongdan_price));
        assertEquals("600", text(form, R.id.layout_fabu_gongdan_yfk));
        click(form, R.id.layout_fabu_gongdan_submit);
        // The day-labour fields pass, and the start time is the next check.
        assertEquals("请选择开始时间", toast());

        click(form, R.id.layout_fabui_gongdan_bg);
        // 包工 mode shows its own block, and that block has its own checks: quantity, then trade.
        assertEquals(View.VISIBLE, form.findViewById(R.id.layout_fabu_gongdan_bg_parent).getVisibility());
        click(form, R.id.layout_fabu_gongdan_submit);
        assertEquals("请输入工程量", toast());
        type(form, R.id.layout_fabu_gongdan_bg_gcl, "2间");
        type(form, R.id.layout_fabu_gongdan_bg_danjia, "150");
        type(form, R.id.layout_fabu_gongdan_bg_time, "1天");
        click(form, R.id.layout_fabu_gongdan_submit);
        assertEquals("请选择工种", toast());
        // No failed submit reached the server; the count of needs is unchanged.
        assertEquals(before, store().needs().size());

        // 实时发布 hides the 包工 fields; the order published for 东城区 shows on that district's 工单 tab
        click(form, R.id.layout_fabui_gongdan_ssfb);
        assertEquals(View.GONE, form.findViewById(R.id.layout_fabu_gongdan_bg_parent).getVisibility());
        // Retyping the advance replaces the 600 that the day-labour fields computed.
        type(form, R.id.layout_fabu_gongdan_yfk, "100");
        type(form, R.id.layout_fabu_gongdan_address, "王府井大街1号");
        publish(form);
        clickText(main, "工单");
        View list = main.findViewById(R.id.layout_home_fragment_gd).findViewById(R.id.base_listview);
        // A pull to refresh reloads the district's 工单 list so that the new order can appear.
        drag(list, true);
        waitFor(() -> texts(list).contains("搬家"));
    }

    /** My open order shows its status, and its publisher edits it and then cancels it. */
    @Test
    public void publisherEditsAndCancelsHisOpenOrder() throws Exception {
        login("zhangsan", "zhang123");
        // Marks external storage as mounted before the form handles pictures.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Store.Need need = store().need("101");
        need.province = "370000"; // an order in 济南市历下区, edited from 北京
        need.city = "370100";
        need.area = "370102";
        GongdanDetailUngotActivity detail = openNeed("101");
        assertEquals("刷墙翻新", text(detail, R.id.layout_gongdan_detail_ungot_gongdan_contnt));
        // The status icon is identified by the resource it was created from.
        assertEquals(R.mipmap.status_jxz, shadowOf(((ImageView) detail.findViewById(R.id.gongdan_status))
                .getDrawable()).getCreatedFromResId());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.layout_gongdan_detail_edit).getVisibility());

        click(detail, R.id.layout_gongdan_detail_edit);
        EditGongDanActivity form = next(detail, EditGongDanActivity.class);
        // The form loads the order after it opens, so the test waits for the title to show before
        // editing.
        waitFor(() -> text(form, R.id.layout_fabu_gongdan_title).equals("刷墙翻新"));
        // While the edit form is open the order's status is "7"; after the save it is back to "1".
        assertEquals("7", store().need("101").status);
        assertEquals("实时发布", text(form, R.id.layout_fabu_gongdan_type));
        type(form, R.id.layout_fabu_gongdan_title, "刷墙翻新（含吊顶）");
        // One landscape picture and one portrait picture, so that the one which is kept can be
        // told apart later.
        addPicture(form, 300, 200);
        addPicture(form, 200, 300);
        GridView grid = form.findViewById(R.id.layout_fabu_gongdan_grid);
        // Four cells: the order's own picture, the two new ones and the add cell. Index 1 is the
        // landscape picture that is removed next.
        waitFor(() -> grid.getChildCount() == 4);
        grid.getChildAt(1).findViewById(R.id.item_examine_cancel).performClick();
        confirm("确定删除该图片吗?");
        click(form, R.id.layout_fabu_gongdan_submit);
        confirm("确定修改需求吗?");
        waitFor(form::isFinishing);
        assertEquals("修改成功", toast());
        assertEquals("刷墙翻新（含吊顶）", store().need("101").name);
        assertEquals("1", store().need("101").status);
        // The region codes set before editing survive the save.
        assertEquals("370100 370102", need.city + " " + need.area);
        // Two files remain, the original and the portrait picture. Index 1 is downloaded from the
        // test server and is taller than wide, which proves the landscape picture was the one
        // dropped.
        assertEquals(2, need.files.size());
        BufferedImage kept = ImageIO.read(new URL(server.url() + need.files.get(1)));
        assertTrue(kept.getHeight() > kept.getWidth());

        click(detail, R.id.layout_gongdan_detail_cancel);
        confirm("确定取消订单吗?");
        waitFor(detail::isFinishing);
        // After cancelling, the store shows status "9" and a balance of 800.
        assertEquals("9", store().need("101").status);
        assertEquals("800", money("zhangsan"));
    }

    /** Once the order's own picture is removed, a tap on a newly added picture opens the preview at that picture. */
    @Test
    public void removedOrderPictureLeavesThePreview() throws Exception {
        login("zhangsan", "zhang123");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        GongdanDetailUngotActivity detail = openNeed("101");
        click(detail, R.id.layout_gongdan_detail_edit);
        EditGongDanActivity form = next(detail, EditGongDanActivity.class);
        waitFor(() -> text(form, R.id.layout_fabu_gongdan_title).equals("刷墙翻新"));
        GridView grid = form.findViewById(R.id.layout_fabu_gongdan_grid);
        // The order's one picture plus the add cell.
        waitFor(() -> grid.getChildCount() == 2);
        grid.getChildAt(0).findViewById(R.id.item_examine_cancel).performClick();
        confirm("确定删除该图片吗?");
        addPicture(form, 300, 200);
        // Two cells again: the newly added local picture and the add cell.
        waitFor(() -> grid.getChildCount() == 2);
        grid.getChildAt(0).findViewById(R.id.item_examine_img).performClick();
        Intent preview = started(form, PhotoShowViewActivity.class);
        ListSetEntity pictures = (ListSetEntity) preview.getSerializableExtra("INTENT_ENTITY");
        // The preview index points into list_1 at a file that exists on disk, which is the new
        // local picture and not the removed order picture.
        assertTrue(new File(pictures.list_1.get(Integer.parseInt(preview.getStringExtra("INTENT_KEY_SECOND")))).isFile());
    }
}
