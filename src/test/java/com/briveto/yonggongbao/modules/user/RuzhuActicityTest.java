/*
 * Covers becoming a provider through the registration form, on both its personal and company
 * paths. steps builds the form's fields as prompt/action pairs in on-screen order. One list
 * therefore drives both the happy path, which runs every action, and the checks test, which
 * submits before each action and expects that step's prompt. scan photographs rendered card text,
 * waits for the OCR reply to open the result dialog and confirms it. After a successful submit the
 * tests read the created shop and user from the store.
 */
package com.briveto.yonggongbao.modules.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.briveto.yonggongbao.R;
import com.briveto.yonggongbao.entity.LatlngEntity;
import com.briveto.yonggongbao.entity.ProvinceResultEntity;
import com.briveto.yonggongbao.modules.ProviderTest;
import com.briveto.yonggongbao.modules.fenlei.FenleiNewResultBaseEntity;
import com.briveto.yonggongbao.modules.fenlei.FenleiNewResultEntity;
import com.briveto.yonggongbao.utils.baiduai.SFZResultDialogActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import backend.Store;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** Becoming a provider (入驻): the form's checks, photos through the gallery and the cropper, the ID card read by OCR. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RuzhuActicityTest extends ProviderTest {

    /**
     * Lines rendered into the front photo; the birth year and id number read from them are
     * compared against the typed age and the chosen sex.
     */
    private static final String[] FRONT = {"姓名 张伟", "性别 男  民族 汉", "出生 1990年3月7日", "住址 北京市东城区王府井大街1号",
            "公民身份号码 110101199003071233"};
    private static final String[] BACK = {"中华人民共和国", "居民身份证", "签发机关 北京市公安局东城分局", "有效期限 2015.03.07-2035.03.07"};
    /**
     * The same as BACK, except that its validity range has already ended, which the form rejects
     * on submit.
     */
    private static final String[] EXPIRED_BACK = {"中华人民共和国", "居民身份证", "签发机关 北京市公安局东城分局", "有效期限 2005.03.07-2015.03.07"};

    /**
     * true opens the personal path, which needs the extra fields steps adds for a non-null sex;
     * false opens the company path.
     */
    private static RuzhuActicity open(boolean personal) {
        return launch(RuzhuActicity.class,
                new Intent(RuntimeEnvironment.getApplication(), RuzhuActicity.class).putExtra("INTENT_KEY", personal));
    }

    /** The picker started last hands back its choice. */
    private static void choose(Activity form, int viewId, String key, java.io.Serializable choice) {
        click(form, viewId);
        returnResult(form, startedForResult(form), new Intent().putExtra(key, choice));
    }

    /** A card side photographed: the OCR reply opens the result dialog, which the user confirms; returns what it showed. */
    private static String scan(RuzhuActicity form, int viewId, String[] card) throws Exception {
        photo(form, viewId, picture(card));
        // The OCR answer arrives asynchronously; waitLong polls until an activity has been
        // started, and peek leaves the Intent queued for next to take.
        waitLong(() -> shadowOf(form).peekNextStartedActivity() != null);
        SFZResultDialogActivity dialog = next(form, SFZResultDialogActivity.class);
        // Status and content are joined with a newline so callers can search one string for both.
        String shown = text(dialog, R.id.layout_sfz_result_status) + "\n" + text(dialog, R.id.layout_sfz_result_content);
        click(dialog, R.id.layout_sfz_result_ok);
        return shown;
    }

    /** The form's fields in on-screen order, each with the prompt the form shows while it is missing. */
    private static List<Object[]> steps(RuzhuActicity form, String sex) {
        ArrayList<FenleiNewResultBaseEntity> types = new ArrayList<>();
        types.add(new FenleiNewResultBaseEntity("1", "11", "111", "刷墙"));
        LatlngEntity point = new LatlngEntity("39.9150", "116.4100");
        point.address = "王府井大街1号";
        // Each entry is {prompt, Runnable}; the order must match the order in which the form
        // checks its fields, because personalChecks expects the prompts one by one.
        List<Object[]> steps = new ArrayList<>(Arrays.asList(new Object[][]{
                {"请输入服务商名", (Runnable) () -> type(form, R.id.layout_register_edt_name, "张伟")},
                {"请输入电话号码", (Runnable) () -> type(form, R.id.layout_register_edt_phone, "13900000009")},
                {"请选择分类", (Runnable) () -> choose(form, R.id.layout_register_type_choose, "INTENT_ENTITY", new FenleiNewResultEntity(types))},
                {"请输入服务商描述", (Runnable) () -> type(form, R.id.layout_register_edt_fuwushang, "专业刷墙")},
                {"请输入您的详细地址", (Runnable) () -> type(form, R.id.layout_register_edt_address, "王府井大街1号")},
                {"请选择省市区!", (Runnable) () -> choose(form, R.id.layout_register_province_choose, "INTENT_ENTITY",
                        new ProvinceResultEntity("110000", "北京市", "110100", "北京市", "110101", "东城区"))},
                {"请选择您的经纬度信息", (Runnable) () -> choose(form, R.id.layout_register_latlng_choose, "INTENT_ENTITY", point)},
        }));
        // A null sex means the company path, which stops at the seven common fields.
        if (sex == null) {
            return steps;
        }
        // Four personal-only fields follow, still in the form's check order.
        steps.addAll(Arrays.asList(new Object[][]{
                {"请输入年龄", (Runnable) () -> type(form, R.id.layout_register_real_age, "30")},
                {"请选择性别", (Runnable) () -> {
                    click(form, R.id.layout_register_real_sexy);
                    pick(sex);
                }},
                {"请选择籍贯", (Runnable) () -> choose(form, R.id.layout_register_real_jiguan, "INTENT_ENTITY",
                        new ProvinceResultEntity("370000", "山东省", "370100", "济南市", "370102", "历下区"))},
                {"请上传个人照片", (Runnable) () -> {
                    // Runnable.run cannot throw a checked exception, so the photo call's exception
                    // is wrapped.
                    try {
                        photo(form, R.id.layout_register_person_logo, picture("张伟"));
                    } catch (Exception e) {
                        throw new RuntimeException(e);
                    }
                }},
        }));
        return steps;
    }

    /** Personal: the form filled, both card sides read by OCR, the age put right as offered; the user becomes a provider. */
    @Test
    public void personBecomesProvider() throws Exception {
        login("zhangsan", "zhang123");
        RuzhuActicity form = open(true);
        for (Object[] step : steps(form, "男")) {
            ((Runnable) step[1]).run();
        }
        String front = scan(form, R.id.layout_register_person_sfz1, FRONT);
        // The message is the dialog text, so a failing assertion prints what the OCR dialog
        // showed.
        assertTrue(front, front.contains("姓名:张伟") && front.contains("身份证号码:110101199003071233"));
        String back = scan(form, R.id.layout_register_person_sfz2, BACK);
        assertTrue(back, back.contains("失效日期:20350307"));

        click(form, R.id.layout_register_btn_ok);
        // The current year minus the card's birth year; the typed 30 differs from it, so submit
        // raises a dialog offering the card age.
        int age = Calendar.getInstance().get(Calendar.YEAR) - 1990;
        assertEquals("您输入的年龄为:30,您的身份证年龄为:" + age + ",是否修改年龄为身份证年龄?", dialogText());
        // Pressing 修改 replaces the typed age and submits, so the stored age below is the computed
        // card age rather than 30.
        press("修改");
        waitFor(form::isFinishing);
        assertEquals("入驻成功", toast());
        Store.Shop shop = server.store().shopOf("1");
        // Worked example: type "2" for the personal path, area 110101 from the district pick,
        // needType3 "111" from the kind's third id, sex "1" from 男, and nativeProvince 山东省 from
        // the native-place pick.
        assertEquals("张伟|2|110101|116.4100|39.9150|111|" + age + "|1|山东省",
                shop.name + "|" + shop.type + "|" + shop.area + "|" + shop.jingdu + "|" + shop.weidu + "|"
                        + String.join(",", shop.needType3) + "|" + shop.age + "|" + shop.sex + "|" + shop.nativeProvince);
        // The photo and both card-side images must all be stored non-empty.
        assertFalse(shop.pic.isEmpty() || shop.certificates.isEmpty() || shop.certificatesBack.isEmpty());
        // The id number read by OCR is saved on the user record, not the shop.
        assertEquals("110101199003071233", server.store().user("zhangsan").identity);
    }

    /** The personal path's checks in on-screen order, then an expired card and a sex that disagrees with the card. */
    @Test
    public void personalChecks() throws Exception {
        login("zhangsan", "zhang123");
        RuzhuActicity form = open(true);
        for (Object[] step : steps(form, "女")) {
            // Submitting before each step proves that step's field is the first one still missing;
            // the step then fills it.
            click(form, R.id.layout_register_btn_ok);
            assertEquals(step[0], toast());
            ((Runnable) step[1]).run();
        }
        click(form, R.id.layout_register_btn_ok);
        // With every field filled, only the card images are left.
        assertEquals("请上传身份证信息!", toast());

        scan(form, R.id.layout_register_person_sfz1, FRONT);
        // The expired back is read and shown like a valid one; the expiry is caught only on
        // submit.
        String expired = scan(form, R.id.layout_register_person_sfz2, EXPIRED_BACK);
        assertTrue(expired, expired.contains("失效日期:20150307"));
        click(form, R.id.layout_register_btn_ok);
        assertEquals("身份证已过期!请重新拍摄", toast());

        // Scanning the valid back replaces the expired one. The next check is sex, where 女 was
        // picked against the card's 男.
        scan(form, R.id.layout_register_person_sfz2, BACK);
        click(form, R.id.layout_register_btn_ok);
        assertEquals("性别信息不匹配!", toast());
        // After every rejected submit, no shop exists for user "1".
        assertEquals(null, server.store().shopOf("1"));
    }

    /** Company: the logo is what a company needs beyond the common fields; the user becomes a company provider. */
    @Test
    public void companyBecomesProvider() throws Exception {
        login("zhangsan", "zhang123");
        RuzhuActicity form = open(false);
        for (Object[] step : steps(form, null)) {
            ((Runnable) step[1]).run();
        }
        // On the company path all common fields are set, and the logo is the only item missing.
        click(form, R.id.layout_register_btn_ok);
        assertEquals("请上传企业标识或门头照", toast());
        photo(form, R.id.layout_register_comp_logo, picture("张伟装修"));
        click(form, R.id.layout_register_btn_ok);
        waitFor(form::isFinishing);
        assertEquals("入驻成功", toast());
        Store.Shop shop = server.store().shopOf("1");
        // type "1" marks a company, and sex stays empty because the company path has no sex field.
        assertEquals("张伟|1|", shop.name + "|" + shop.type + "|" + shop.sex);
        assertFalse(shop.pic.isEmpty());
    }
}
