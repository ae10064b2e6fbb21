package com.jalririx.common.telecom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.telecom.Call;
import android.telecom.CallAudioState;
import android.telecom.PhoneAccountHandle;
import android.telecom.TelecomManager;

import com.jalririx.common.activity.PermissionRequestActivity;
import com.jalririx.launcher.BehindExpiryApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowTelecomManager;

import java.util.ArrayList;
import java.util.List;

import telecom.TelecomCall;

@RunWith(RobolectricTestRunner.class)
@Config(application = BehindExpiryApp.class)
public class TelecomCallManagerTest {
    private InCallHost host;
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() {
        host = new InCallHost();
        host.manager.addCallback(new TelecomCallManager.CallCallback() {
            @Override
            public void onCallAdded(TelecomCall call) {
                events.add("added " + call.getNumber() + " " + call.getState());
            }

            @Override
            public void onStateChanged(TelecomCall call, int state) {
                events.add("state " + state);
            }

            @Override
            public void onCallRemoved(TelecomCall call) {
                events.add("removed " + call.getNumber());
            }
        });
    }

    @Test
    public void callsFromTheInCallServiceReachTheCallbacks() {
        Call call = host.addCall(Call.STATE_RINGING, "10086");
        host.setState(call, Call.STATE_ACTIVE);
        host.removeCall(call);

        assertEquals(List.of("added 10086 2", "state 4", "removed 10086"), events);
        assertNull(host.manager.getCurrentCall());
    }

    @Test
    public void anUnchangedAudioRouteStillReachesEveryListener() {
        List<Integer> routes = new ArrayList<>();
        host.service.addListener(new InCallServiceImpl.CallStateListener() {
            @Override
            public void onCallAdded2(Call call) {
            }

            @Override
            public void onCallRemoved2(Call call) {
            }

            @Override
            public void onAudioStateChanged(CallAudioState state) {
                routes.add(state.getRoute());
            }
        });
        CallAudioState speaker = new CallAudioState(false, CallAudioState.ROUTE_SPEAKER, CallAudioState.ROUTE_ALL);
        host.service.onCallAudioStateChanged(speaker);
        host.service.onCallAudioStateChanged(speaker);

        assertEquals(List.of(CallAudioState.ROUTE_SPEAKER, CallAudioState.ROUTE_SPEAKER), routes);
    }

    @Test
    public void telecomFindsTheInCallServiceAsTheCarModeUi() {
        Application app = RuntimeEnvironment.getApplication();
        List<ResolveInfo> found = app.getPackageManager().queryIntentServices(
                new Intent("android.telecom.InCallService").setPackage(app.getPackageName()), PackageManager.GET_META_DATA);

        assertEquals(InCallServiceImpl.class.getName(), found.get(0).serviceInfo.name);
        assertEquals(Manifest.permission.BIND_INCALL_SERVICE, found.get(0).serviceInfo.permission);
        assertTrue(found.get(0).serviceInfo.metaData.getBoolean("android.telecom.IN_CALL_SERVICE_CAR_MODE_UI"));
    }

    @Test
    public void aRingingCallComesBeforeAHeldOne() {
        host.addCall(Call.STATE_HOLDING, "111");
        Call ringing = host.addCall(Call.STATE_RINGING, "222");

        assertSame(ringing, host.manager.getPrimaryCall().getCall());
        assertEquals("111", host.manager.getSecondaryCall().getNumber());
        assertSame(ringing, host.manager.getRingingCall().getCall());
    }

    @Test
    public void answerAndEndGoToTelecom() {
        Call call = host.addCall(Call.STATE_RINGING, "10086");
        host.manager.answerCall(host.manager.getRingingCall());
        host.manager.endCall(host.manager.getCurrentCall());

        assertEquals(List.of("answerCall", "disconnectCall"), host.telecomCommands);
    }

    @Test
    public void withoutCallPhoneTheNumberWaitsForThePermission() {
        Application app = RuntimeEnvironment.getApplication();
        host.manager.placeCall(app, "10086", 1, false);

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(PermissionRequestActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("uicallmanager_call_phone", started.getStringExtra("extra_request_id"));
        assertEquals("10086", host.manager.getPendingNumber());
        assertEquals(1, host.manager.getPendingSlot());
    }

    @Test
    public void aCallGoesOutOnTheChosenSim() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        TelecomManager telecomManager = (TelecomManager) app.getSystemService(Context.TELECOM_SERVICE);
        ShadowTelecomManager shadowTelecom = shadowOf(telecomManager);
        PhoneAccountHandle sim1 = new PhoneAccountHandle(new android.content.ComponentName("com.android.phone", "Sim"), "1");
        PhoneAccountHandle sim2 = new PhoneAccountHandle(new android.content.ComponentName("com.android.phone", "Sim"), "2");
        telecomManager.registerPhoneAccount(android.telecom.PhoneAccount.builder(sim1, "SIM 1")
                .setCapabilities(android.telecom.PhoneAccount.CAPABILITY_CALL_PROVIDER).setIsEnabled(true).build());
        telecomManager.registerPhoneAccount(android.telecom.PhoneAccount.builder(sim2, "SIM 2")
                .setCapabilities(android.telecom.PhoneAccount.CAPABILITY_CALL_PROVIDER).setIsEnabled(true).build());

        host.manager.placeCall(app, "10086", 1, false);

        ShadowTelecomManager.OutgoingCallRecord record = shadowTelecom.getLastOutgoingCall();
        assertEquals("tel:10086", record.address.toString());
        assertEquals(sim2, record.phoneAccount);
    }
}
