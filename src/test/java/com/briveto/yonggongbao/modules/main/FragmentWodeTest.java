/*
 * Checks that a provider's availability switch, reached from the fifth child of the tab bar,
 * reaches the server and changes how pushed order messages are handled. A push before the switch
 * makes one notification, and the same push after switching to 忙碌 adds none.
 */
package com.briveto.yonggongbao.modules.main;

import static com.briveto.yonggongbao.modules.push.MyReceiverTest.push;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.view.ViewGroup;

import com.briveto.yonggongbao.R;
import com.briveto.yonggongbao.modules.ProviderTest;

import cn.jpush.android.api.JPushInterface;

import org.junit.Test;

public class FragmentWodeTest extends ProviderTest {

    /** A provider switches from free to busy on the 我的 tab; the server and the header follow, and new orders no longer notify nor speak. */
    @Test
    public void providerSetsAvailability() {
        login("lisi", "lisi1234");
        MainActivity3 main = launch(MainActivity3.class);
        NotificationManager notifications = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        ((ViewGroup) main.findViewById(R.id.layout_main_tab)).getChildAt(4).performClick();
        waitFor(() -> "空闲".equals(text(main, R.id.layout_fragment_wode_m_status)));
        push(JPushInterface.ACTION_MESSAGE_RECEIVED, JPushInterface.EXTRA_MESSAGE, "有新的工单,102,水管维修,1302");
        // The same message is pushed both times, so only the availability between them differs.
        waitFor(() -> shadowOf(notifications).size() == 1);
        click(main, R.id.layout_fragment_wode_m_status_p);
        pick("忙碌");
        waitFor(() -> "状态切换成功".equals(toast()));
        // The provider's shop row, id 11, stores 忙碌 as hasTime "0".
        assertEquals("0", server.store().shop("11").hasTime);
        waitFor(() -> "忙碌".equals(text(main, R.id.layout_fragment_wode_m_status)));
        push(JPushInterface.ACTION_MESSAGE_RECEIVED, JPushInterface.EXTRA_MESSAGE, "有新的工单,102,水管维修,1302");
        // A fixed pause is used because waiting cannot prove that no notification arrives. After
        // it the count is still one, and the last toast is unchanged.
        pause(500);
        assertEquals(1, shadowOf(notifications).size());
        assertEquals("状态切换成功", toast());
    }
}
