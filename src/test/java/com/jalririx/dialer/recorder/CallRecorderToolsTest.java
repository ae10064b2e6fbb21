package com.jalririx.dialer.recorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.IBinder;
import android.os.Looper;
import android.telecom.Call;
import android.telephony.TelephonyManager;

import com.jalririx.common.telecom.InCallHost;
import com.jalririx.launcher.BehindExpiryApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = BehindExpiryApp.class)
public class CallRecorderToolsTest {
    private Application app;
    private InCallHost host;
    private Call call;
    private ICallRecorderCommand recorder;
    private CallRecorderRemoteService service;
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        host = new InCallHost();
        call = host.addCall(Call.STATE_ACTIVE, "10086");
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 10_000, 10_000, 10_000);

        service = Robolectric.setupService(CallRecorderRemoteService.class);
        Intent bind = new Intent(app, CallRecorderRemoteService.class);
        IBinder binder = service.onBind(bind);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                bind, new ComponentName(app, CallRecorderRemoteService.class), binder);
        recorder = ICallRecorderCommand.Stub.asInterface(binder);
        recorder.registerCallback(new IRecorderCallback.Stub() {
            @Override
            public void onCallRecorderStarted(String path) {
                events.add("started " + path.substring(path.lastIndexOf('/') + 1, path.indexOf('_', path.lastIndexOf('/'))));
            }

            @Override
            public void onCallRecorderError(int error) {
                events.add("error " + error);
            }

            @Override
            public void onCallRecorderStoped(int errorId, String path) {
                events.add("stopped " + errorId);
            }

            @Override
            public void onCheckRecordTime(long duration) {
            }

            @Override
            public void basicTypes(int anInt, long aLong, boolean aBoolean, float aFloat, double aDouble, String aString) {
            }
        });
        CallRecorderTools.getInstance(app).release();
    }

    @Test
    public void theActiveCallIsRecordedUntilRecordingIsTurnedOff() throws Exception {
        CallRecorderTools.getInstance(app).setRecordingEnabled(true);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(recorder.isRecording());

        CallRecorderTools.getInstance(app).setRecordingEnabled(false);

        assertEquals(List.of("started 10086(10086)", "stopped 0"), events);
    }

    @Test
    public void recordingTurnedOnWhileTheCallIsHeldStartsWhenItResumes() throws Exception {
        host.setState(call, Call.STATE_HOLDING);
        CallRecorderTools.getInstance(app).setRecordingEnabled(true);

        host.setState(call, Call.STATE_ACTIVE);
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(recorder.isRecording());
    }

    @Test
    public void theRecordingStopsWhenTheServiceIsDestroyed() throws Exception {
        CallRecorderTools.getInstance(app).setRecordingEnabled(true);
        shadowOf(Looper.getMainLooper()).idle();

        service.onDestroy();

        assertFalse(recorder.isRecording());
        assertEquals(List.of("started 10086(10086)", "stopped 0"), events);
    }

    @Test
    public void theRecordingStopsWhenThePhoneGoesIdle() throws Exception {
        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        CallRecorderTools.getInstance(app).setRecordingEnabled(true);
        shadowOf(Looper.getMainLooper()).idle();

        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE);

        assertFalse(recorder.isRecording());
        assertEquals("stopped 0", events.get(events.size() - 1));
    }

    @Test
    public void lowStorageStopsTheRecordingWithANotification() throws Exception {
        CallRecorderTools.getInstance(app).setRecordingEnabled(true);
        shadowOf(Looper.getMainLooper()).idle();
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 10_000, 0, 0);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        for (int i = 0; i < 200 && shadowOf(notifications).getAllNotifications().isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals("stopped 1", events.get(events.size() - 1));
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        assertTrue(notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString().startsWith("Storage is low"));
    }
}
