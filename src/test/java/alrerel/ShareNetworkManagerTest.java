package alrerel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import carmessage.CarMessage;
import carmessage.MessageCodec;

import com.miui.carlink.databus.ControlChannel;
import com.miui.carlink.databus.DataBusService;
import com.miui.carlink.databus.FakeCar;
import com.miui.carlink.databus.IDataBusService;
import com.miui.carlink.databus.INotifyDisconnectCallback;
import com.miui.carlink.databus.proto.UCarProto;
import com.miui.carlink.databus.protocol.channel.socket.ChannelType;
import com.miui.carlink.databus.sharenetwork.service.LocalProxyService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The phone's network shared to the car: starting the share tells the car and starts the proxy
 * services with the car's address; the car's stop (message 42, action 0) ends it and is answered.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.jalririx.launcher.BehindExpiryApp.class)
public class ShareNetworkManagerTest {

    @Test
    public void sharingIsToldToTheCarAndTheCarCanStopIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // What UCarApplication sets up before its expiry check (BaseApplication), and utilcodex's own
        // content provider (AAR manifests are not merged here).
        com.jalririx.common.BaseApplication.appContext = app;
        com.blankj.utilcode.util.Utils.init(app);
        IDataBusService bus = IDataBusService.Stub.asInterface(
                Robolectric.setupService(DataBusService.class).onBind(null));
        bus.start(1, "127.0.0.1");
        FakeCar car = new FakeCar(ChannelType.CONTROL).connect("127.0.0.1");
        try {
            long end = System.currentTimeMillis() + 5000;
            while (!ControlChannel.getInstance(app).getControlSocketChannel().isConnected()
                    && System.currentTimeMillis() < end) {
                Thread.sleep(20);
            }
            ShareNetworkManager.getInstance().init(app);
            ShareNetworkManager.getInstance().startSharing("127.0.0.1");

            CarMessage start = car.await(MessageCodec.TYPE_SHARE_NETWORK, 5000);
            assertNotNull(start);
            assertEquals(UCarProto.ShareNetworkAction.SHARE_NETWORK_START,
                    UCarProto.ShareNetwork.parseFrom(start.getPayload()).getAction());
            Intent local = null;
            for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; ) {
                if (LocalProxyService.class.getName().equals(started.getComponent().getClassName())) {
                    local = started;
                }
            }
            assertNotNull(local);
            assertEquals("127.0.0.1", local.getStringExtra("share_data_car_address"));

            car.sendMessage(new CarMessage(MessageCodec.TYPE_SHARE_NETWORK, UCarProto.ShareNetwork.newBuilder()
                    .setAction(UCarProto.ShareNetworkAction.SHARE_NETWORK_STOP).build().toByteArray()), null);
            CarMessage stop = car.await(MessageCodec.TYPE_SHARE_NETWORK, 5000);
            assertNotNull(stop);
            assertEquals(UCarProto.ShareNetworkAction.SHARE_NETWORK_STOP,
                    UCarProto.ShareNetwork.parseFrom(stop.getPayload()).getAction());
            end = System.currentTimeMillis() + 5000;
            while (ShareNetworkManager.getInstance().started && System.currentTimeMillis() < end) {
                Thread.sleep(20);
            }
            assertTrue(!ShareNetworkManager.getInstance().started);
        } finally {
            bus.stop(new INotifyDisconnectCallback.Default());
            car.close();
        }
    }
}
