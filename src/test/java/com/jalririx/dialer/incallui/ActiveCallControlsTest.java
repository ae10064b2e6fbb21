package com.jalririx.dialer.incallui;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.telecom.Call;
import android.telecom.CallAudioState;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.jalririx.common.telecom.InCallHost;
import com.jalririx.dialer.R;
import com.jalririx.dialer.TelecomFragment;
import com.jalririx.launcher.BehindExpiryApp;

import app.skin.SkinManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(application = BehindExpiryApp.class)
public class ActiveCallControlsTest {
    private InCallHost host;
    private FragmentActivity activity;
    private TelecomFragment phonePage;
    private ActivityController<FragmentActivity> page;

    @After
    public void closePhonePage() {
        // The page's listeners on app-wide singletons go with it, as when the app closes it.
        page.pause().stop().destroy();
    }

    @Before
    public void setUp() {
        host = new InCallHost();
        SkinManager.init(org.robolectric.RuntimeEnvironment.getApplication());
        host.addCall(Call.STATE_ACTIVE, "10086");
        page = Robolectric.buildActivity(FragmentActivity.class).setup();
        activity = page.get();
        phonePage = new TelecomFragment();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, phonePage, "phone_home_fragment").commitNow();
        InCallHost.idle();
    }

    private View screen(String tag) {
        return phonePage.getChildFragmentManager().findFragmentByTag(tag).requireView();
    }

    @Test
    public void theKeypadSendsDtmfTones() {
        screen("miui_call_active").findViewById(R.id.keyboard_bg).performClick();
        InCallHost.idle();
        View five = screen("miui_call_speed_dialpad").findViewById(R.id.five);
        long now = SystemClock.uptimeMillis();
        five.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        five.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));

        assertEquals(Arrays.asList("playDtmfTone", "stopDtmfTone"), host.telecomCommands);
    }

    @Test
    public void theMuteButtonMutesTheCall() throws InterruptedException {
        // Taps within half a second of the screen being built are ignored.
        Thread.sleep(510);
        screen("miui_call_active").findViewById(R.id.mute).performClick();

        // The mute goes to Telecom (which would answer with the new audio state).
        assertEquals(Arrays.asList("mute"), host.telecomCommands);
    }

    @Test
    public void theAudioPanelRoutesTheCallToBluetooth() {
        screen("miui_call_active").findViewById(R.id.switch_source).performClick();
        InCallHost.idle();
        activity.getSupportFragmentManager().findFragmentByTag("fullscreen_dialog").requireView()
                .findViewById(R.id.audio_bluetooth).performClick();

        assertEquals(CallAudioState.ROUTE_BLUETOOTH, host.manager.getAudioRoute());
    }
}
