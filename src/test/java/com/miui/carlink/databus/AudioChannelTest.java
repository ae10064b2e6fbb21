package com.miui.carlink.databus;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import carmessage.CarMessage;

import com.jalririx.audio.service.VoIPService;
import com.miui.carlink.databus.proto.UCarProto;
import com.miui.carlink.databus.protocol.channel.socket.ChannelType;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/**
 * The car's microphone reaches the voice assistant: the data bus opens the MEDIA channel and binds
 * the phone's audio service; once the assistant asks for the car mic, the PCM the car sends is what
 * the assistant reads back through the bus.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.jalririx.launcher.BehindExpiryApp.class)
public class AudioChannelTest {
    private IDataBusService bus;
    private FakeCar car;

    @After
    public void tearDown() throws Exception {
        if (bus != null) {
            bus.stop(new INotifyDisconnectCallback.Default());
        }
        if (car != null) {
            car.close();
        }
    }

    @Test
    public void carMicrophoneReachesTheVoiceAssistant() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // What UCarApplication sets up before its expiry check (BaseApplication), and utilcodex's own
        // content provider (AAR manifests are not merged here).
        com.jalririx.common.BaseApplication.appContext = app;
        com.blankj.utilcode.util.Utils.init(app);
        VoIPService voip = Robolectric.setupService(VoIPService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, VoIPService.class), voip.onBind(new Intent(app, VoIPService.class)));
        bus = IDataBusService.Stub.asInterface(Robolectric.setupService(DataBusService.class).onBind(null));
        bus.start(1, "127.0.0.1");
        car = new FakeCar(ChannelType.MEDIA).connect("127.0.0.1");
        shadowOf(Looper.getMainLooper()).idle();

        // The voice assistant asks for the car mic; the mic wakes after a short delay.
        bus.startAssistantRecorder(true);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));

        byte[] pcm = new byte[640];
        for (int i = 0; i < pcm.length; i++) {
            pcm[i] = (byte) i;
        }
        car.sendMessage(new CarMessage(UCarProto.AudioType.STREAM_MICROPHONE.getNumber(), pcm), null);
        byte[] read = new byte[pcm.length];
        int n = 0;
        long end = System.currentTimeMillis() + 5000;
        while (n == 0 && System.currentTimeMillis() < end) {
            n = Math.max(0, bus.readAssistantRecorderData(read));
        }
        assertEquals(pcm.length, n);
        assertArrayEquals(pcm, Arrays.copyOf(read, n));
    }
}
