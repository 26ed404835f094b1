/*
 * Fills the new-address form step by step, pressing ok after each field to see which check fails
 * next: name, phone, area, then street. The area comes from ProvinceListActivity, whose result is
 * handed back to the form. The street stays empty, so nothing is saved and the store still holds
 * its two addresses.
 */
package com.briveto.yonggongbao.modules.user;

import static org.junit.Assert.assertEquals;

import com.briveto.yonggongbao.R;
import com.briveto.yonggongbao.modules.independent.ProvinceListActivity;
import com.briveto.yonggongbao.modules.shop.ShopAppTest;

import org.junit.Test;

public class AddressEditActivityTest extends ShopAppTest {

    /** The new-address form asks for a name, a valid phone, an area and the street, in that order. */
    @Test
    public void formChecks() {
        login("zhangsan", "zhang123");
        AddressManageListActivity list = launch(AddressManageListActivity.class);
        click(list, R.id.layout_address_manage_btn);
        AddressEditActivity form = next(list, AddressEditActivity.class);

        click(form, R.id.layout_address_edit_ok);
        assertEquals("请输入姓名!", toast());
        type(form, R.id.layout_address_edit_name, "张小三");
        // A seven-digit number is refused as a phone; the eleven-digit one typed next passes.
        type(form, R.id.layout_address_edit_phone, "1390000");
        click(form, R.id.layout_address_edit_ok);
        assertEquals("请输入正确的手机号码！", toast());
        type(form, R.id.layout_address_edit_phone, "13900000009");
        click(form, R.id.layout_address_edit_ok);
        assertEquals("地址信息错误请重新选择!", toast());

        click(form, R.id.layout_address_edit_choose_address_layout);
        ProvinceListActivity area = next(form, ProvinceListActivity.class);
        // Province, city and district are clicked in turn. The form then shows them joined with no
        // separator.
        for (String place : new String[]{"山东省", "济南市", "历下区"}) {
            clickText(area, place);
        }
        returnResult(form, area);
        assertEquals("山东省济南市历下区", text(form, R.id.layout_address_edit_choose_address));
        click(form, R.id.layout_address_edit_ok);
        assertEquals("请输入详细地址信息!", toast());
        assertEquals(2, server.store().addresses().size());
    }
}
