package com.miui.carlink.castfwk.notify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.app.Notification;
import android.os.Process;
import android.service.notification.StatusBarNotification;

import carmessage.CarMessage;
import carmessage.MessageCodec;

import com.jalririx.common.BaseApplication;
import com.miui.carlink.databus.ControlChannel;
import com.miui.carlink.databus.FakeCar;
import com.miui.carlink.databus.INotifyDisconnectCallback;
import com.miui.carlink.databus.proto.UCarProto;
import com.miui.carlink.databus.protocol.channel.socket.ChannelType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import relay.NotificationRelay;

/**
 * A notification posted on the phone while the relay is on reaches the car over the control
 * channel; its removal is told too.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, sdk = 35)
public class CarNotificationListenerServiceTest {
    private ControlChannel control;
    private FakeCar car;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BaseApplication.appContext = app;
        control = ControlChannel.getInstance(app);
        control.start("127.0.0.1", null, null);
        car = new FakeCar(ChannelType.CONTROL).connect("127.0.0.1");
        long end = System.currentTimeMillis() + 5000;
        while (!control.getControlSocketChannel().isConnected() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        NotificationRelay.getInstance().setEnabled(true);
    }

    @After
    public void tearDown() {
        NotificationRelay.getInstance().setEnabled(false);
        control.stop(new INotifyDisconnectCallback.Default());
        car.close();
    }

    @Test
    public void postedNotificationGoesToTheCarAndItsRemovalToo() throws Exception {
        CarNotificationListenerService service = Robolectric.setupService(CarNotificationListenerService.class);
        Notification notification = new Notification.Builder(RuntimeEnvironment.getApplication(), "chat")
                .setContentTitle("Anna")
                .setContentText("On my way")
                .build();
        StatusBarNotification sbn = new StatusBarNotification("com.example.chat", "com.example.chat", 42, null,
                Process.myUid(), Process.myPid(), notification, Process.myUserHandle(), null, 1000L);

        service.onNotificationPosted(sbn);
        CarMessage added = car.await(MessageCodec.TYPE_ADD_NOTIFICATION, 5000);
        assertNotNull(added);
        UCarProto.AddNotification message = UCarProto.AddNotification.parseFrom(added.getPayload());
        assertEquals(42, message.getId());
        assertEquals("Anna", message.getContentTitle());
        assertEquals("On my way", message.getContentText());
        assertEquals("com.example.chat", message.getPackageName());

        service.onNotificationRemoved(sbn);
        CarMessage removed = car.await(MessageCodec.TYPE_DELETE_NOTIFICATION, 5000);
        assertNotNull(removed);
        assertEquals(42, UCarProto.DeleteNotification.parseFrom(removed.getPayload()).getIds(0));
    }
}
