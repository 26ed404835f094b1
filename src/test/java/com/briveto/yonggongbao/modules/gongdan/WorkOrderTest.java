package com.briveto.yonggongbao.modules.gongdan;

import android.content.Intent;

import com.briveto.yonggongbao.AppTest;
import com.briveto.yonggongbao.R;

import org.robolectric.RuntimeEnvironment;

import backend.Store;

/** Helpers for the work-order screens: a deal as the order lists open it, and what the server holds. */
public abstract class WorkOrderTest extends AppTest {

    protected static Store store() {
        return server.store();
    }

    protected static String money(String username) {
        return store().user(username).money.stripTrailingZeros().toPlainString();
    }

    /** Opens a deal as the order lists do (deal id, need id) and waits for it to show. */
    protected static GongdanDetailGotActivity openDeal(String dealId, String needId) {
        GongdanDetailGotActivity deal = launch(GongdanDetailGotActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GongdanDetailGotActivity.class)
                        .putExtra("INTENT_KEY", dealId).putExtra("INTENT_KEY_2", needId));
        waitFor(() -> !text(deal, R.id.layout_gongdan_detaiL_got_mingcheng).isEmpty());
        return deal;
    }
}
