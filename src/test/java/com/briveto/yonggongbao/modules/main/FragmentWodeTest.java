package com.briveto.yonggongbao.modules.main;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;

import com.briveto.yonggongbao.R;
import com.briveto.yonggongbao.modules.ProviderTest;

import org.junit.Test;

public class FragmentWodeTest extends ProviderTest {

    /** J29: a provider switches from free to busy on the 我的 tab; the server and the header follow. */
    @Test
    public void providerSetsAvailability() {
        login("lisi", "lisi1234");
        MainActivity3 main = launch(MainActivity3.class);
        ((ViewGroup) main.findViewById(R.id.layout_main_tab)).getChildAt(4).performClick();
        waitFor(() -> "空闲".equals(text(main, R.id.layout_fragment_wode_m_status)));
        click(main, R.id.layout_fragment_wode_m_status_p);
        pick("忙碌");
        waitFor(() -> "状态切换成功".equals(toast()));
        assertEquals("0", server.store().shop("11").hasTime);
        waitFor(() -> "忙碌".equals(text(main, R.id.layout_fragment_wode_m_status)));
    }
}
