package com.xiaomi.voiceassistant.instruction.card;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;

import com.jalririx.launcher.BehindExpiryApp;
import com.xiaomi.voiceassistant.instruction.model.Alarm;
import com.xiaomi.voiceassistant.instruction.utils.AlertsHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.card.VoiceOpsHost;
import app.common.ShadowMMKV;
import app.template.SwitchPanelModel;

/** The alarm switch card: the state it shows comes from its own alarm. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BehindExpiryApp.class, shadows = ShadowMMKV.class)
public class SwitchPanelCardTest {
    @After
    public void forgetTheHandledAlarm() {
        AlertsHelper.getInstance().alarm = null;
    }

    @Test
    public void anAlarmWithNoRowDoesNotShowTheEarlierAlarmsState() {
        VoiceOpsHost.setUp();
        SwitchPanelModel model = new SwitchPanelModel();
        model.setTargetName("ALARM");
        model.setTargetIdentifier("99");
        SwitchPanelCard card = new SwitchPanelCard(0, model, null);
        Alarm earlier = new Alarm();
        earlier.id = 5;
        earlier.enabled = true;
        AlertsHelper.getInstance().alarm = earlier;

        card.loadAlarmState();

        assertEquals(-1, card.openState);
    }

    @Test
    public void aCardWithAUrlAndNoIntentOpensTheUrlWhenClicked() {
        VoiceOpsHost.setUp();
        Application app = RuntimeEnvironment.getApplication();
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.com/switch"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.example.browser";
        browser.activityInfo.name = "com.example.browser.Browser";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(view, browser);
        SwitchPanelModel model = new SwitchPanelModel();
        model.setUrl("https://example.com/switch");
        SwitchPanelCard card = new SwitchPanelCard(0, model, null);

        card.onCardClicked(new View(app));

        assertEquals(view.getData(), shadowOf(app).getNextStartedActivity().getData());
    }
}
