/*
 * Switches voice broadcast off and on from the settings screen as the provider lisi. It then opens
 * SpeakListActivity and checks the sentences that the shadowed TextToSpeech engine spoke.
 */
package com.briveto.yonggongbao.modules.speak;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.speech.tts.TextToSpeech;

import com.briveto.yonggongbao.R;
import com.briveto.yonggongbao.modules.ProviderTest;
import com.briveto.yonggongbao.modules.user.MineSettingsActivity;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class SpeakListActivityTest extends ProviderTest {

    /** The broadcast is switched off and on again in the settings; the provider's matching orders are then read aloud. */
    @Test
    public void providerHearsMatchingOrders() {
        login("lisi", "lisi1234");
        MineSettingsActivity settings = launch(MineSettingsActivity.class);
        click(settings, R.id.layout_mine_settings_speak);
        press("关闭");
        assertEquals("已关闭语音播报", toast());
        assertEquals("已关闭", text(settings, R.id.layout_mine_settings_speak_tv));

        click(settings, R.id.layout_mine_settings_speak);
        press("开启");
        // The system's speech engine reports that it has started.
        TextToSpeech engine = speechEngine();
        // The engine's init listener is called by hand with SUCCESS; after that the label changes
        // to 已开启 and the greeting is spoken.
        shadowOf(engine).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        waitFor(() -> "已开启".equals(text(settings, R.id.layout_mine_settings_speak_tv)));
        assertEquals("已开启语音播报", shadowOf(engine).getLastSpokenText());

        launch(SpeakListActivity.class);
        // Reading is done once the closing sentence is the last one spoken. Only the last four
        // entries are compared, because the list also holds what was spoken on the settings
        // screen.
        waitFor(() -> "播报已结束".equals(shadowOf(engine).getLastSpokenText()));
        List<String> spoken = shadowOf(engine).getSpokenTextList();
        // Each order is read as amount, prepayment and title, e.g. 150, 150 and 水管维修, between the
        // opening and closing sentences.
        assertEquals(Arrays.asList("开始播报", "订单金额150元,预付150元,水管维修", "订单金额300元,预付300元,刷墙翻新", "播报已结束"),
                spoken.subList(spoken.size() - 4, spoken.size()));
    }
}
