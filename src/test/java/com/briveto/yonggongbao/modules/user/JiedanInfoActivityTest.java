/*
 * Drives the provider profile screen end to end against the test server. Each test logs in as a
 * seeded provider and waits for the profile to load before touching the form. Pickers are answered
 * by handing a result Intent back to the screen, and after saving the test reads the stored shop
 * record. The category-picker tests check two things: an unchecked kind must survive a
 * save-and-reopen, and a provider whose three kind lists are emptied must still reach the picker.
 * pickKinds walks the picker's two levels, applies the taps and saves through the back-press
 * dialog.
 */
package com.briveto.yonggongbao.modules.user;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.Intent;
import android.view.View;

import com.briveto.yonggongbao.R;
import com.briveto.yonggongbao.entity.LatlngEntity;
import com.briveto.yonggongbao.entity.LocationEntity;
import com.briveto.yonggongbao.entity.ProvinceResultEntity;
import com.briveto.yonggongbao.modules.ProviderTest;
import com.briveto.yonggongbao.modules.fenlei.FenleiNewListActivity;
import com.briveto.yonggongbao.store.PreferenceStore;

import backend.Store;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class JiedanInfoActivityTest extends ProviderTest {

    /** A provider edits the profile, moves to another district and changes the logo; the save chain stores it all. */
    @Test
    public void providerEditsProfile() throws Exception {
        login("lisi", "lisi1234");
        JiedanInfoActivity info = launch(JiedanInfoActivity.class);
        // The name field is filled asynchronously from the server, so every test waits for it
        // before editing the form.
        waitFor(() -> "李四".equals(text(info, R.id.layout_register_edt_name)));
        assertEquals("个人服务商", text(info, R.id.layout_register_tv_fwstype));
        // The logo path is read before editing so the end can prove the upload replaced it.
        String oldPic = server.store().shop("11").pic;

        type(info, R.id.layout_register_edt_fuwushang, "十年油漆经验");
        type(info, R.id.layout_register_real_age, "36");
        click(info, R.id.layout_register_real_sexy);
        pick("男");
        click(info, R.id.layout_register_real_jiguan);
        // This native-place pick only feeds nativeCity; area comes from the district pick that
        // follows, so the two Intents must stay in this order.
        returnResult(info, startedForResult(info), new Intent().putExtra("INTENT_ENTITY",
                new ProvinceResultEntity("370000", "山东省", "370100", "济南市", "370102", "历下区")));
        click(info, R.id.layout_register_province_choose);
        returnResult(info, startedForResult(info), new Intent().putExtra("INTENT_ENTITY",
                new ProvinceResultEntity("110000", "北京市", "110100", "北京市", "110105", "朝阳区")));
        // The device position is written to PreferenceStore before the point picker is opened, so
        // it is already stored when that picker starts.
        LocationEntity device = new LocationEntity(); // the position the main screen stored
        device.lat = "39.9042";
        device.lng = "116.4074";
        PreferenceStore.getInstance().saveLocation(device);
        LatlngEntity point = new LatlngEntity("39.9219", "116.4436");
        point.address = "建国路88号";
        click(info, R.id.layout_register_latlng_choose);
        // The point's first constructor argument ends up in weidu and its second in jingdu, as the
        // assertion below shows.
        returnResult(info, startedForResult(info), new Intent().putExtra("INTENT_ENTITY", point));
        photo(info, R.id.layout_register_comp_logo, picture("李四"));
        click(info, R.id.layout_register_btn_ok);
        // The screen finishing marks the end of the save chain, so the store is read only after
        // that.
        waitFor(info::isFinishing);
        assertEquals("更新成功!", toast());

        Store.Shop shop = server.store().shop("11");
        // Worked example: sex is "1" from picking 男, nativeCity is 济南市 from the native-place pick,
        // and area is 110105 from the later district pick.
        assertEquals("十年油漆经验|36|1|济南市|110105", shop.intro + "|" + shop.age + "|" + shop.sex + "|" + shop.nativeCity + "|" + shop.area);
        assertEquals("建国路88号|116.4436|39.9219", shop.address + "|" + shop.jingdu + "|" + shop.weidu);
        assertNotEquals(oldPic, shop.pic);

        // the category picker's rows are as high as their content: every category shows at once, then a category's children
        click(info, R.id.layout_register_type_choose);
        View kinds = next(info, FenleiNewListActivity.class).getWindow().getDecorView();
        // waitFor is used because the categories load from the server, and all five top-level
        // names must be on screen together.
        waitFor(() -> texts(kinds).containsAll(asList("装修", "家政", "维修", "保安", "园林")));
        clickText(kinds, "维修");
        waitFor(() -> texts(kinds).containsAll(asList("门窗", "家电")));
    }

    /** A kind unchecked and saved stays unchecked when the category picker opens again. */
    @Test
    public void uncheckedKindStaysUnchecked() {
        login("lisi", "lisi1234");
        JiedanInfoActivity info = launch(JiedanInfoActivity.class);
        waitFor(() -> "李四".equals(text(info, R.id.layout_register_edt_name)));
        // Tapping 刷墙 unchecks it; the label read right after holds the saved state.
        pickKinds(info, "刷墙");
        String kept = text(info, R.id.layout_register_type_tv);
        // No taps this time: the picker is reopened and saved unchanged, so the label changes only
        // if the unchecked kind came back checked.
        pickKinds(info);
        assertEquals(kept, text(info, R.id.layout_register_type_tv));
    }

    /** A provider with no kinds yet opens the category picker. */
    @Test
    public void providerWithoutKindsOpensThePicker() {
        login("lisi", "lisi1234");
        Store.Shop shop = server.store().shop("11");
        // All three kind levels are cleared so the profile loads with no kind, which the 未选择分类
        // label confirms before the picker opens.
        shop.needType.clear();
        shop.needType2.clear();
        shop.needType3.clear();
        JiedanInfoActivity info = launch(JiedanInfoActivity.class);
        waitFor(() -> "未选择分类".equals(text(info, R.id.layout_register_type_tv)));
        click(info, R.id.layout_register_type_choose);
        next(info, FenleiNewListActivity.class);
    }

    /** In the category picker: opens 装修 and 油漆, taps the kinds given, then back and 保存. */
    private static void pickKinds(JiedanInfoActivity info, String... taps) {
        click(info, R.id.layout_register_type_choose);
        FenleiNewListActivity picker = next(info, FenleiNewListActivity.class);
        View kinds = picker.getWindow().getDecorView();
        // The top category and then the sub-category must be opened in this order before leaf
        // kinds such as 木器漆 appear.
        clickText(kinds, "装修");
        clickText(kinds, "油漆");
        waitFor(() -> texts(kinds).contains("木器漆"));
        for (String tap : taps) {
            clickText(kinds, tap);
        }
        // Backing out raises a dialog; its 保存 button commits the selection, and only then is the
        // picker's result handed to the profile screen.
        picker.onBackPressed();
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "保存");
        returnResult(info, picker);
    }
}
