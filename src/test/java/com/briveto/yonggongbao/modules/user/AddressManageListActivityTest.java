/*
 * Runs the address book from the 我的 tab through add, edit, set-default and delete, checking each
 * change in the server's address list through stored. The list is built with an ActivityController
 * from the intent MainActivity3 started. This lets the test pause the list while an edit screen is
 * in front and resume it afterwards. The resume is when the list reloads and shows the change.
 */
package com.briveto.yonggongbao.modules.user;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.briveto.yonggongbao.R;
import com.briveto.yonggongbao.modules.independent.ProvinceListActivity;
import com.briveto.yonggongbao.modules.main.MainActivity3;
import com.briveto.yonggongbao.modules.shop.ShopAppTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import backend.Store;

public class AddressManageListActivityTest extends ShopAppTest {

    /**
     * Returns the first stored address whose detail equals the text exactly, or null. Only the
     * street part is matched, without province, city or district.
     */
    private static Store.Address stored(String detail) {
        for (Store.Address a : server.store().addresses()) {
            if (a.detail.equals(detail)) {
                return a;
            }
        }
        return null;
    }

    /** The address book from 我的: add with the area picker, edit, set as default, delete. */
    @Test
    public void addEditSetDefaultAndDelete() {
        login("zhangsan", "zhang123");
        MainActivity3 main = openWode();
        click(main, R.id.layout_fragment_wode_shdzgl_title);
        // Building from main's started intent, rather than through next, keeps the controller so
        // pause and resume can be called on the list.
        ActivityController<AddressManageListActivity> screen = Robolectric.buildActivity(AddressManageListActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        AddressManageListActivity list = screen.get();
        View rows = list.findViewById(R.id.base_listview);
        waitText(list, "北京市北京市东城区东直门南大街2号");

        click(list, R.id.layout_address_manage_btn);
        // Pausing puts the list behind the form, as on a device, so the later resume runs the same
        // lifecycle step there.
        screen.pause();
        AddressEditActivity add = next(list, AddressEditActivity.class);
        type(add, R.id.layout_address_edit_name, "张小三");
        type(add, R.id.layout_address_edit_phone, "13900000009");
        click(add, R.id.layout_address_edit_choose_address_layout);
        ProvinceListActivity area = next(add, ProvinceListActivity.class);
        for (String place : new String[]{"山东省", "东营市", "东营区"}) {
            clickText(area, place);
        }
        returnResult(add, area);
        type(add, R.id.layout_address_edit_address_edt, "黄河路5号");
        click(add, R.id.layout_address_edit_ok);
        waitFor(add::isFinishing);
        screen.resume();
        waitText(list, "山东省东营市东营区黄河路5号");
        // The district picked in the area screen is saved as the new address's area code.
        assertEquals("370502", stored("黄河路5号").area);

        // rowWith finds the row showing this exact address, so the row's own edit button is the
        // one clicked.
        rowWith(rows, "山东省东营市东营区黄河路5号").findViewById(R.id.act_address_manage_item_edt_layout).performClick();
        screen.pause();
        AddressEditActivity edit = next(list, AddressEditActivity.class);
        assertEquals("张小三", text(edit, R.id.layout_address_edit_name));
        type(edit, R.id.layout_address_edit_address_edt, "黄河路6号");
        click(edit, R.id.layout_address_edit_ok);
        waitFor(edit::isFinishing);
        screen.resume();
        waitText(list, "山东省东营市东营区黄河路6号");
        // Changing only the street keeps the area code saved at creation.
        assertEquals("370502", stored("黄河路6号").area);

        rowWith(rows, "山东省东营市东营区黄河路6号").findViewById(R.id.act_address_manage_item_default_check_parent).performClick();
        confirm("您是否将此收货地址设为默认地址");
        waitFor(() -> "1".equals(stored("黄河路6号").isDefault));
        // Setting the new default also clears the flag on the previous default, 东直门南大街2号. Both
        // flags are stored as the strings 1 and 0.
        assertEquals("0", stored("东直门南大街2号").isDefault);

        waitText(list, "山东省东营市东营区黄河路6号");
        rowWith(rows, "山东省东营市东营区黄河路6号").findViewById(R.id.act_address_manage_item_delete_layout).performClick();
        confirm("您是否删除该收货地址?删除后不可恢复");
        waitFor(() -> find(rows, "山东省东营市东营区黄河路6号") == null);
        // After deletion the address is gone from the store as well as from the list.
        assertEquals(null, stored("黄河路6号"));
    }
}
