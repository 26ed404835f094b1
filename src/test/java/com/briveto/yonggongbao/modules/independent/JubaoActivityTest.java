/*
 * Provider zhaoliu reports a work order from its detail screen. The reason is picked from a
 * chooser after the empty-reason check. The report is read back from the same suggestions list
 * that feedback goes to.
 */
package com.briveto.yonggongbao.modules.independent;

import static org.junit.Assert.assertEquals;

import com.briveto.yonggongbao.R;
import com.briveto.yonggongbao.modules.ProviderTest;
import com.briveto.yonggongbao.modules.gongdan.GongdanDetailUngotActivity;

import backend.Store;

import org.junit.Test;

public class JubaoActivityTest extends ProviderTest {

    /** A work order is reported from its detail with a reason and a text; the server keeps the report. */
    @Test
    public void reportsWorkOrder() {
        login("zhaoliu", "zhaoliu123");
        GongdanDetailUngotActivity detail = openNeed("101");
        click(detail, R.id.layout_gongdan_detail_jubao);
        JubaoActivity jubao = next(detail, JubaoActivity.class);
        type(jubao, R.id.layout_jubao_content, "电话打不通");
        click(jubao, R.id.layout_jubao_submit);
        assertEquals("请选择举报原因", toast());
        click(jubao, R.id.layout_jubao_reason);
        pick("联系方式有误");
        click(jubao, R.id.layout_jubao_submit);
        waitFor(jubao::isFinishing);
        assertEquals("提交成功，感谢您的反馈", toast());
        Store.Suggestion report = server.store().suggestions().get(server.store().suggestions().size() - 1);
        // Joining the four fields checks them in one assert. 101 is the reported need and 4 is
        // zhaoliu's uid.
        assertEquals("101|4|联系方式有误|电话打不通", report.needId + "|" + report.uid + "|" + report.why + "|" + report.content);
    }
}
