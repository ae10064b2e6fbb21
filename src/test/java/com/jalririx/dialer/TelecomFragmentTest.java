package com.jalririx.dialer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telecom.Call;
import android.telecom.TelecomManager;
import android.view.KeyEvent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.jalririx.common.activity.PermissionRequestActivity;
import com.jalririx.common.telecom.InCallHost;
import com.jalririx.dialer.contact.ContactAdapter;
import com.jalririx.dialer.contact.ContactDetailsAdapter;
import com.jalririx.dialer.incallui.ActiveCallFragment;
import com.jalririx.dialer.incallui.InComingCallFragment;
import com.jalririx.dialer.incallui.OutgoingCallFragment;
import com.jalririx.launcher.BehindExpiryApp;

import app.skin.SkinManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
@Config(application = BehindExpiryApp.class, shadows = ShadowNullStreamBitmapFactory.class)
public class TelecomFragmentTest {
    private Application app;
    private InCallHost host;
    private ActivityController<FragmentActivity> page;

    @After
    public void closePhonePage() {
        // The page's listeners on app-wide singletons go with it, as when the app closes it.
        if (page != null) {
            page.pause().stop().destroy();
        }
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        host = new InCallHost();
        SkinManager.init(app);
        CallContactCache.instance = null;
        PhoneProviders.install();
    }

    private TelecomFragment showPhonePage() {
        page = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity activity = page.get();
        TelecomFragment fragment = new TelecomFragment();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment, "phone_home_fragment").commitNow();
        InCallHost.idle();
        return fragment;
    }

    static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void thePhonePageShowsTheDialpadWithTheCallLogAndContacts() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALL_LOG,
                Manifest.permission.READ_CONTACTS, Manifest.permission.READ_PHONE_STATE);
        PhoneProviders.addCall("10086", null, 1_700_000_000_000L, 1);
        PhoneProviders.addCall("10010", null, 1_700_000_100_000L, 3);
        PhoneProviders.addCall("10086", null, 1_700_000_200_000L, 2);
        PhoneProviders.addContact(1, "Ann", "A", "13800000000");

        TelecomFragment fragment = showPhonePage();

        Fragment child = fragment.getChildFragmentManager().findFragmentByTag("miui_dialer");
        assertTrue(child instanceof DialpadCallLogFragment);
        waitFor(() -> CallContactCache.getInstance().getCallLogEntries().size() == 2
                && CallContactCache.getInstance().getContacts().size() == 1);
        // Newest row first; the two calls from 10086 make one entry counted twice.
        assertEquals("10086", CallContactCache.getInstance().getCallLogEntries().get(0).getPackageName());
        assertEquals(2, CallContactCache.getInstance().getCallLogEntries().get(0).getDuration());
        assertEquals("Ann", CallContactCache.getInstance().getContacts().get(0).getName());
    }

    @Test
    public void withoutThePermissionsThePageAsksForThem() {
        showPhonePage();

        Intent request = shadowOf(app).getNextStartedActivity();
        assertEquals(PermissionRequestActivity.class.getName(), request.getComponent().getClassName());
        assertEquals("telecom_permissions", request.getStringExtra("extra_request_id"));
        assertEquals(Arrays.asList(Manifest.permission.READ_CALL_LOG, Manifest.permission.READ_CONTACTS,
                        Manifest.permission.READ_PHONE_STATE),
                Arrays.asList(request.getStringArrayExtra("extra_permissions")));
    }

    @Test
    public void aCallLogRowAndAContactNumberAreCalled() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALL_LOG, Manifest.permission.READ_CONTACTS,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE);
        PhoneProviders.addCall("10010", null, 1_700_000_000_000L, 1);
        PhoneProviders.addContact(1, "Ann", "A", "13800000000");
        TelecomFragment fragment = showPhonePage();
        TelecomManager telecomManager = (TelecomManager) app.getSystemService(Context.TELECOM_SERVICE);
        RecyclerView callLog = fragment.requireView().findViewById(R.id.call_log_list);
        RecyclerView contacts = fragment.requireView().findViewById(R.id.contact_list);
        waitFor(() -> callLog.findViewHolderForAdapterPosition(0) != null
                && contacts.findViewHolderForAdapterPosition(1) != null);

        callLog.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("tel:10010", shadowOf(telecomManager).getLastOutgoingCall().address.toString());

        ((ContactAdapter.ContactViewHolder) contacts.findViewHolderForAdapterPosition(1)).itemLayout.performClick();
        RecyclerView numbers = ShadowDialog.getLatestDialog().findViewById(R.id.contact_details_list);
        waitFor(() -> numbers.findViewHolderForAdapterPosition(0) != null);
        ((ContactDetailsAdapter.ContactDetailsViewHolder) numbers.findViewHolderForAdapterPosition(0)).card.performClick();
        assertEquals("tel:13800000000", shadowOf(telecomManager).getLastOutgoingCall().address.toString());
    }

    @Test
    public void aCentreKeyPressOnAFocusedCallLogRowDialsItOnce() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALL_LOG, Manifest.permission.READ_CONTACTS,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE);
        PhoneProviders.addCall("10010", null, 1_700_000_000_000L, 1);
        TelecomFragment fragment = showPhonePage();
        TelecomManager telecomManager = (TelecomManager) app.getSystemService(Context.TELECOM_SERVICE);
        RecyclerView callLog = fragment.requireView().findViewById(R.id.call_log_list);
        waitFor(() -> callLog.findViewHolderForAdapterPosition(0) != null);

        assertTrue(callLog.findViewHolderForAdapterPosition(0).itemView.requestFocus());
        callLog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        callLog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER));
        assertEquals(1, shadowOf(telecomManager).getAllOutgoingCalls().size());
        assertEquals("tel:10010", shadowOf(telecomManager).getLastOutgoingCall().address.toString());
    }

    @Test
    public void anIncomingCallIsAnsweredAndEndedFromItsScreen() {
        TelecomFragment fragment = showPhonePage();

        host.addCall(Call.STATE_RINGING, "10086");
        InComingCallFragment incoming = (InComingCallFragment) fragment.getChildFragmentManager()
                .findFragmentByTag("miui_call_incoming");
        incoming.requireView().findViewById(R.id.answer_btn).performClick();
        incoming.requireView().findViewById(R.id.hang_up_btn).performClick();

        assertEquals(Arrays.asList("answerCall", "disconnectCall"), host.telecomCommands);
    }

    @Test
    public void anOutgoingCallShowsItsScreenAndHangsUp() {
        TelecomFragment fragment = showPhonePage();

        host.addCall(Call.STATE_DIALING, "10086");
        OutgoingCallFragment outgoing = (OutgoingCallFragment) fragment.getChildFragmentManager()
                .findFragmentByTag("miui_call_outgoing");
        outgoing.requireView().findViewById(R.id.hang_up_btn).performClick();

        assertEquals(Arrays.asList("disconnectCall"), host.telecomCommands);
    }

    @Test
    public void theActiveCallIsHeldAndResumed() {
        TelecomFragment fragment = showPhonePage();

        Call call = host.addCall(Call.STATE_ACTIVE, "10086");
        ActiveCallFragment active = (ActiveCallFragment) fragment.getChildFragmentManager()
                .findFragmentByTag("miui_call_active");
        active.requireView().findViewById(R.id.hang_on).performClick();
        host.setState(call, Call.STATE_HOLDING);
        active.requireView().findViewById(R.id.hang_on).performClick();

        assertEquals(Arrays.asList("holdCall", "unholdCall"), host.telecomCommands);
    }

    @Test
    public void aCallAskedForByAnotherPartIsPlacedOnlyWhenNoneIsOngoing() {
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        TelecomFragment fragment = showPhonePage();
        TelecomManager telecomManager = (TelecomManager) app.getSystemService(Context.TELECOM_SERVICE);

        fragment.placeCall(app, "10086");
        assertEquals("tel:10086", shadowOf(telecomManager).getLastOutgoingCall().address.toString());

        host.addCall(Call.STATE_ACTIVE, "10010");
        fragment.placeCall(app, "112");
        assertEquals(1, shadowOf(telecomManager).getAllOutgoingCalls().size());
    }
}
