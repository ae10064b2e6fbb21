package app.ui2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.os.Looper;
import android.telecom.PhoneAccount;
import android.telecom.PhoneAccountHandle;
import android.telecom.TelecomManager;
import android.telephony.SubscriptionManager;

import com.jalririx.common.telecom.InCallHost;
import com.jalririx.dialer.R;
import com.jalririx.launcher.BehindExpiryApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSubscriptionManager;
import org.robolectric.shadows.ShadowSubscriptionManager.SubscriptionInfoBuilder;

@RunWith(RobolectricTestRunner.class)
@Config(application = BehindExpiryApp.class)
public class SimCardDialogHelperTest {
    private Activity activity;
    private TelecomManager telecomManager;
    private SubscriptionManager subscriptionManager;
    private final PhoneAccountHandle sim2 = new PhoneAccountHandle(new ComponentName("com.android.phone", "Sim"), "2");

    @Before
    public void setUp() {
        new InCallHost();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE,
                Manifest.permission.READ_PHONE_STATE);
        subscriptionManager = activity.getSystemService(SubscriptionManager.class);
        shadowOf(subscriptionManager).setActiveSubscriptionInfos(
                SubscriptionInfoBuilder.newBuilder().setId(1).setSimSlotIndex(0).setDisplayName("SIM A").buildSubscriptionInfo(),
                SubscriptionInfoBuilder.newBuilder().setId(2).setSimSlotIndex(1).setDisplayName("SIM B").buildSubscriptionInfo());
        telecomManager = (TelecomManager) activity.getSystemService(Context.TELECOM_SERVICE);
        PhoneAccountHandle sim1 = new PhoneAccountHandle(new ComponentName("com.android.phone", "Sim"), "1");
        telecomManager.registerPhoneAccount(PhoneAccount.builder(sim1, "SIM A")
                .setCapabilities(PhoneAccount.CAPABILITY_CALL_PROVIDER).setIsEnabled(true).build());
        telecomManager.registerPhoneAccount(PhoneAccount.builder(sim2, "SIM B")
                .setCapabilities(PhoneAccount.CAPABILITY_CALL_PROVIDER).setIsEnabled(true).build());
    }

    @Test
    public void withNoDefaultSimTheChosenSimPlacesTheCall() {
        ShadowSubscriptionManager.setDefaultVoiceSubscriptionId(SubscriptionManager.INVALID_SUBSCRIPTION_ID);

        SimCardDialogHelper.callWithDefaultVoiceSim(activity, "10086", subscriptionManager);
        assertTrue(shadowOf(telecomManager).getAllOutgoingCalls().isEmpty());
        SimCardDialogHelper.dialogView.findViewById(R.id.sim_card_two).performClick();

        assertEquals("tel:10086", shadowOf(telecomManager).getLastOutgoingCall().address.toString());
        assertEquals(sim2, shadowOf(telecomManager).getLastOutgoingCall().phoneAccount);
    }

    @Test
    public void theDefaultSimPlacesTheCallWithoutAsking() {
        ShadowSubscriptionManager.setDefaultVoiceSubscriptionId(2);

        SimCardDialogHelper.callWithDefaultVoiceSim(activity, "10086", subscriptionManager);

        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(sim2, shadowOf(telecomManager).getLastOutgoingCall().phoneAccount);
    }

    @Test
    public void aSecondChooserClosesTheFirst() {
        ShadowSubscriptionManager.setDefaultVoiceSubscriptionId(SubscriptionManager.INVALID_SUBSCRIPTION_ID);

        SimCardDialogHelper.callWithDefaultVoiceSim(activity, "10086", subscriptionManager);
        AlertDialog first = SimCardDialogHelper.getDialog();
        shadowOf(Looper.getMainLooper()).idle();
        SimCardDialogHelper.callWithDefaultVoiceSim(activity, "10010", subscriptionManager);

        assertFalse(first.isShowing());
        assertTrue(SimCardDialogHelper.getDialog().isShowing());
        SimCardDialogHelper.getDialog().dismiss();
    }
}
