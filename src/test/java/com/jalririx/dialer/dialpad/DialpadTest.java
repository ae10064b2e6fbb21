package com.jalririx.dialer.dialpad;

import app.skin.SkinManager;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.provider.CallLog;
import android.telecom.PhoneAccount;
import android.telecom.PhoneAccountHandle;
import android.telecom.TelecomManager;
import android.telephony.SubscriptionManager;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.jalririx.common.telecom.InCallHost;
import com.jalririx.dialer.DialpadCallLogFragment;
import com.jalririx.dialer.PhoneProviders;
import com.jalririx.dialer.R;
import com.jalririx.launcher.BehindExpiryApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSubscriptionManager;
import org.robolectric.shadows.ShadowSubscriptionManager.SubscriptionInfoBuilder;

@RunWith(RobolectricTestRunner.class)
@Config(application = BehindExpiryApp.class)
public class DialpadTest {
    private Application app;
    private TelecomManager telecomManager;
    private View page;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        SkinManager.init(app);
        new InCallHost();
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        telecomManager = (TelecomManager) app.getSystemService(Context.TELECOM_SERVICE);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        DialpadCallLogFragment fragment = new DialpadCallLogFragment();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment, "miui_dialer").commitNow();
        InCallHost.idle();
        page = fragment.requireView();
    }

    private void type(int... keys) {
        for (int key : keys) {
            page.findViewById(key).performClick();
        }
    }

    @Test
    public void theTypedNumberIsCalledWithTheCallButton() {
        type(R.id.one, R.id.zero, R.id.zero, R.id.eight, R.id.six);
        page.findViewById(R.id.call).performClick();

        assertEquals("tel:10086", shadowOf(telecomManager).getLastOutgoingCall().address.toString());
    }

    @Test
    public void theCarsCallKeyCallsTheTypedNumber() {
        type(R.id.one, R.id.one, R.id.two);
        app.sendBroadcast(new Intent("com.lorvalix.dialer.CALL_UP"));
        InCallHost.idle();

        assertEquals("tel:112", shadowOf(telecomManager).getLastOutgoingCall().address.toString());
    }

    @Test
    public void withTwoSimsAndNoDefaultTheCallKeyUsesTheLastCallsSim() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALL_LOG);
        shadowOf(app.getSystemService(SubscriptionManager.class)).setActiveSubscriptionInfos(
                SubscriptionInfoBuilder.newBuilder().setId(1).setSimSlotIndex(0).buildSubscriptionInfo(),
                SubscriptionInfoBuilder.newBuilder().setId(2).setSimSlotIndex(1).buildSubscriptionInfo());
        ShadowSubscriptionManager.setDefaultVoiceSubscriptionId(SubscriptionManager.INVALID_SUBSCRIPTION_ID);
        PhoneAccountHandle sim1 = new PhoneAccountHandle(new ComponentName("com.android.phone", "Sim"), "1");
        PhoneAccountHandle sim2 = new PhoneAccountHandle(new ComponentName("com.android.phone", "Sim"), "2");
        telecomManager.registerPhoneAccount(PhoneAccount.builder(sim1, "SIM A")
                .setCapabilities(PhoneAccount.CAPABILITY_CALL_PROVIDER).setIsEnabled(true).build());
        telecomManager.registerPhoneAccount(PhoneAccount.builder(sim2, "SIM B")
                .setCapabilities(PhoneAccount.CAPABILITY_CALL_PROVIDER).setIsEnabled(true).build());
        PhoneProviders.install();
        PhoneProviders.addCall("10086", null, 1L, CallLog.Calls.OUTGOING_TYPE); // on account id "1"

        type(R.id.one, R.id.one, R.id.two);
        app.sendBroadcast(new Intent("com.lorvalix.dialer.CALL_UP"));
        InCallHost.idle();

        assertEquals(sim1, shadowOf(telecomManager).getLastOutgoingCall().phoneAccount);
    }
}
