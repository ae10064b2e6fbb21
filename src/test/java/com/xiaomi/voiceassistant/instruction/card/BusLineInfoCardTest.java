package com.xiaomi.voiceassistant.instruction.card;

import static app.card.VoiceOpsHost.ins;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.jalririx.launcher.BehindExpiryApp;
import com.xiaomi.ai.api.common.APIUtils;
import com.xiaomi.ai.api.common.Instruction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import app.card.VoiceOpsHost;
import app.common.ShadowMMKV;
import app.pritano.CardUpdateMsg;

/** The bus timetable card: the cloud refreshes its lines while it is shown. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BehindExpiryApp.class, shadows = ShadowMMKV.class)
public class BusLineInfoCardTest {
    @Test
    public void refreshedLinesReachTheShownCardWithoutACrash() throws Exception {
        VoiceOpsHost.setUp();
        List<Instruction> instructions = APIUtils.readInstructions("["
                + ins("Template", "BuslineInfo", "{\"bus_name\":\"1\",\"current_station\":\"Xidan\",\"lines\":[]}") + ","
                + ins("Map", "RefreshBuslinesInfo", "{\"lines\":[]}") + "]");
        BusLineInfoCard card = new BusLineInfoCard(0, instructions.get(0));
        // What RefreshBuslinesInfoOperation dispatches to the card.
        CardUpdateMsg refresh = new CardUpdateMsg("RefreshBuslinesInfoOperation");
        refresh.setMsg(instructions.get(1));

        card.onSpeechEvent(refresh);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
