package com.jalririx.common.telecom;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;
import android.os.Looper;
import android.telecom.Call;
import android.telecom.DisconnectCause;
import android.telecom.ParcelableCall;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowInCallService;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.robolectric.util.ReflectionHelpers;

/**
 * Plays the system's telecom side for tests: creates InCallServiceImpl, lets the app's
 * TelecomCallManager bind to it in-process, and adds, changes and removes calls the way Telecom
 * would.
 */
public final class InCallHost {
    public final InCallServiceImpl service;
    public final TelecomCallManager manager;
    /** The commands the app sent to Telecom for its calls, e.g. "answerCall", "disconnectCall". */
    public final List<String> telecomCommands = new ArrayList<>();
    private int nextId;

    public InCallHost() {
        Application app = RuntimeEnvironment.getApplication();
        service = Robolectric.setupService(InCallServiceImpl.class);
        Intent local = new Intent("local_bind").setClass(app, InCallServiceImpl.class);
        IBinder binder = service.onBind(local);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                local, new ComponentName(app, InCallServiceImpl.class), binder);
        // Telecom binds the service: its Phone is made and the service listens to it.
        ShadowInCallService shadowService = Shadow.extract(service);
        ReflectionHelpers.callInstanceMethod(shadowService, "getShadowPhone");
        ReflectionHelpers.callInstanceMethod(phone(), "addListener",
                ReflectionHelpers.ClassParameter.from(android.telecom.Phone.Listener.class,
                        ReflectionHelpers.getField(service, "mPhoneListener")));
        TelecomCallManager.instance = null;
        manager = TelecomCallManager.getInstance(app);
        idle();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Telecom adds a call in the given android.telecom.Call state from the number. */
    public Call addCall(int state, String number) {
        String id = "call" + (nextId++);
        ShadowInCallService shadowService = Shadow.extract(service);
        shadowService.addCall(parcelableCall(id, state, number));
        idle();
        Call call = ((Map<String, Call>) ReflectionHelpers.getField(phone(), "mCallByTelecomCallId")).get(id);
        recordCommands(call);
        return call;
    }

    private static ParcelableCall parcelableCall(String id, int state, String number) {
        return new ParcelableCall.ParcelableCallBuilder()
                .setId(id)
                .setState(state)
                .setHandle(Uri.fromParts("tel", number, null))
                .setDisconnectCause(new DisconnectCause(DisconnectCause.UNKNOWN))
                .setCannedSmsResponses(new ArrayList<>())
                .setChildCallIds(new ArrayList<>())
                .setConferenceableCallIds(new ArrayList<>())
                .createParcelableCall();
    }

    private Object phone() {
        return ReflectionHelpers.getField(service, "mPhone");
    }

    /** Telecom moves the call to another state. */
    public void setState(Call call, int state) {
        ParcelableCall update = parcelableCall(call.getDetails().getTelecomCallId(), state,
                call.getDetails().getHandle().getSchemeSpecificPart());
        ReflectionHelpers.callInstanceMethod(phone(), "internalUpdateCall",
                ReflectionHelpers.ClassParameter.from(ParcelableCall.class, update));
        idle();
    }

    /** Telecom removes the call. */
    public void removeCall(Call call) {
        ReflectionHelpers.callInstanceMethod(phone(), "internalRemoveCall",
                ReflectionHelpers.ClassParameter.from(Call.class, call));
        idle();
    }

    /** Telecom's side of the call's adapter: records each command the app sends. */
    private void recordCommands(Call call) {
        try {
            Object adapter = ReflectionHelpers.getField(call, "mInCallAdapter");
            Class<?> binderInterface = Class.forName("com.android.internal.telecom.IInCallAdapter");
            Object telecom = Proxy.newProxyInstance(binderInterface.getClassLoader(),
                    new Class<?>[]{binderInterface}, (proxy, method, args) -> {
                        telecomCommands.add(method.getName());
                        return null;
                    });
            ReflectionHelpers.setField(adapter, "mAdapter", telecom);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

}
