/*
 * Covers reviewing the provider of a finished work order. The employer confirms need 303 through
 * the API, waits for the deal screen's button to read 评价, and submits a review from
 * PingjiaSubmitActivity. The test then reads the last stored comment and the deal's commentByNeed
 * flag, and finally opens provider 11's page, where the review text must appear.
 */
package com.briveto.yonggongbao.modules.pingjia;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;

import com.briveto.yonggongbao.R;
import com.briveto.yonggongbao.modules.fuwushang.FuwushangDetailActivity;
import com.briveto.yonggongbao.modules.gongdan.GongdanDetailGotActivity;
import com.briveto.yonggongbao.modules.gongdan.WorkOrderTest;
import com.briveto.yonggongbao.modules.independent.ApiRequests;

import org.junit.Test;

import backend.Store;

public class PingjiaSubmitActivityTest extends WorkOrderTest {

    /** The employer rates the provider of a finished deal; the review then shows on the provider's page. */
    @Test
    public void employerRatesTheProviderOfAFinishedDeal() {
        login("zhangsan", "zhang123");
        // Confirming need 303 directly through ApiRequests, before the screen opens, puts deal 303
        // in the state where its button offers a review.
        call(ApiRequests.needConfirm("303", "1"));
        GongdanDetailGotActivity deal = openDeal("303", "105");
        waitFor(() -> text(deal, R.id.layout_gongdan_detaiL_got_btn).equals("评价"));
        click(deal, R.id.layout_gongdan_detaiL_got_btn);
        PingjiaSubmitActivity form = next(deal, PingjiaSubmitActivity.class);
        waitFor(() -> text(form, R.id.layout_gongdan_detaiL_got_mingcheng).equals("空调清洗"));

        // Submitting with empty text is refused with a toast before any confirm dialog appears.
        click(form, R.id.layout_pingjia_submit_btn);
        assertEquals("请输入评价内容", toast());
        type(form, R.id.layout_pingjia_submit_edt, "清洗得很干净");
        // Pick the grade behind the zp control. The rating bar's child at index 3 is the fourth
        // star, which is why quality is stored as 4.
        click(form, R.id.layout_pingjia_submit_zp);
        ((ViewGroup) form.findViewById(R.id.layout_pingjia_submit_gzzl_ratingbar)).getChildAt(3).performClick();
        click(form, R.id.layout_pingjia_submit_btn);
        confirm("提交评价后不可更改,确定提交吗?");
        waitFor(form::isFinishing);
        assertEquals("评价成功", toast());
        // The new review is the last entry in the store's comment list; its radio is 2 after the
        // zp choice.
        Store.Comment review = store().comments().get(store().comments().size() - 1);
        assertEquals("11", review.shopId);
        assertEquals("2", review.radio);
        assertEquals(4, review.quality);
        assertEquals("1", store().deal("303").commentByNeed);

        FuwushangDetailActivity shop = openShop("11");
        waitFor(() -> texts(shop.getWindow().getDecorView()).contains("清洗得很干净"));
    }
}
