package com.miui.carlink.databus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import carmessage.CarMessage;
import message.SensorPackets;

import com.miui.carlink.databus.proto.UCarProto;
import com.miui.carlink.databus.protocol.channel.socket.ChannelType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The car's sensor feed (part of the data bus, JC-11): the car connects to the phone's SENSOR
 * channel over loopback and sends frames; a gear frame reaches the launcher's observer, the other
 * sensor frames are only stored.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.jalririx.launcher.BehindExpiryApp.class)
public class SensorChannelTest {
    private FakeCar car;
    private RecordingObserver observer;

    @Before
    public void setUp() throws Exception {
        observer = new RecordingObserver();
        SensorChannel.getInstance().setObserver(observer);
        CountDownLatch created = new CountDownLatch(1);
        AtomicBoolean ok = new AtomicBoolean();
        SensorChannel.getInstance().startServer("127.0.0.1", new IChannelCreationCallback.Stub() {
            @Override
            public void onChannelCreated(int type, boolean success) {
                ok.set(success);
                created.countDown();
            }
        });
        car = new FakeCar(ChannelType.SENSOR).connect("127.0.0.1");
        created.await(5, TimeUnit.SECONDS);
    }

    @After
    public void tearDown() {
        if (car != null) {
            car.close();
        }
        SensorChannel.getInstance().setObserver(null);
        SensorChannel.getInstance().stopServer();
    }

    @Test
    public void gearFromTheCarReachesTheObserver() throws Exception {
        // A GPS frame is stored, not pushed to the observer.
        car.sendMessage(new CarMessage(SensorPackets.TYPE_GPS, new byte[]{1, 2, 3}), null);
        UCarProto.GearInfo gear = UCarProto.GearInfo.newBuilder().setGear(4).setSpeed(62.5f).build();
        car.sendMessage(new CarMessage(SensorPackets.TYPE_GEAR_INFO, gear.toByteArray()), null);

        String call = observer.calls.poll(5, TimeUnit.SECONDS);
        assertEquals("onGearInfoChanged(4,62.5)", call);

        // Without an observer the gear update is dropped.
        SensorChannel.getInstance().setObserver(null);
        car.sendMessage(new CarMessage(SensorPackets.TYPE_GEAR_INFO, gear.toByteArray()), null);
        assertNull(observer.calls.poll(500, TimeUnit.MILLISECONDS));
    }
}
