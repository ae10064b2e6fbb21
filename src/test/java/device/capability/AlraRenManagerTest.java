package device.capability;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.os.Looper;
import android.view.Display;
import android.view.Surface;

import com.jalririx.common.BaseApplication;
import com.jalririx.common.utils.ConnectTypeUtil;
import com.miui.carlink.castfwk.CarlinkService;

import net.fennora.carman.sdk_communication.C2P.ECP_C2P_CLIENT_INFO;
import net.fennora.carman.sdk_communication.EcSdkManager;
import net.fennora.carman.utils.ClientVerify;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The second projection protocol: once the cast service runs for it, the partner head unit asks
 * for a display to render into and gets one made on its surface.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.jalririx.launcher.BehindExpiryApp.class)
public class AlraRenManagerTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        BaseApplication.appContext = app;
        CarlinkService.running = false;
        ConnectTypeUtil.setConnectType("wifi_p2p_alraren_connect");
        // The second protocol needs a validated internet connection.
        android.net.ConnectivityManager connectivity = app.getSystemService(android.net.ConnectivityManager.class);
        android.net.NetworkCapabilities internet = org.robolectric.shadows.ShadowNetworkCapabilities.newInstance();
        shadowOf(internet).addCapability(android.net.NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(internet).addCapability(android.net.NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), internet);
    }

    @After
    public void tearDown() {
        // The cast switched the work mode and claimed the connection; other test classes of the JVM start from none.
        com.jalririx.common.utils.WorkModeHelper.getInstance().setWorkMode(0);
        ConnectTypeUtil.setConnectType("none");
    }

    @Test
    public void headUnitGetsADisplayOnItsSurface() {
        // CastingActivity starts the service for the partner's wireless (P2P) link.
        Robolectric.buildService(CarlinkService.class, new Intent().putExtra("startType", 5)
                .putExtra("alraren_wireless_type", "alraren_p2p")).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();

        // The head unit (partner SDK) asks the app for a display to render into.
        Display display = EcSdkManager.getInstance().getMediaProjectListener()
                .onCreateSystemDisplay(800, 480, 160, 0, new Surface(new SurfaceTexture(false)));
        assertNotNull(display);
        assertEquals(800, display.getWidth());
        assertEquals("com.miui.carlink", display.getName());
    }

    @Test
    public void anUnknownHeadUnitIsTrustedOnlyOnceTheUserAgrees() {
        Robolectric.buildService(CarlinkService.class, new Intent().putExtra("startType", 5)
                .putExtra("alraren_wireless_type", "alraren_p2p")).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();

        // A head unit the phone has never seen sends its identity.
        EcSdkManager.getInstance().getPxcCallbacks().get(0)
                .onReceiveClientInfo(new ECP_C2P_CLIENT_INFO("hu-new", "uuid-new", "New car"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, ClientVerify.checkHUID(app, "hu-new", "uuid-new", "New car"));

        // The user agrees in the dialog.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ClientVerify.checkHUID(app, "hu-new", "uuid-new", "New car"));
    }
}
