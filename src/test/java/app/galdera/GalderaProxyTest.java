package app.galdera;

import static org.junit.Assert.assertFalse;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, sdk = 35)
public class GalderaProxyTest {
    @Test
    public void aBoxNeverDisconnectedFromThePhoneIsNotTakenForAConnectedOne() {
        Application app = RuntimeEnvironment.getApplication();
        com.blankj.utilcode.util.Utils.init(app);
        GalderaProxy.instance = null;
        GalderaProxy proxy = GalderaProxy.getInstance();
        proxy.init(app);
        // The user ends the cast to box A from the phone, then the phone links to box B.
        proxy.startBoxConnection("Box", "AA:AA:AA:AA:AA:AA", null);
        proxy.setDisconnectFromPhone(true);
        proxy.startBoxConnection("Box", "BB:BB:BB:BB:BB:BB", null);
        assertFalse(proxy.isDeviceAlreadyConnected());
    }
}
