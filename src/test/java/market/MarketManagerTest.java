package market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Install via the store and wait: a missing map app opens its store page, and the install
 * broadcast that follows hands control back through the exit callback.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, sdk = 35)
public class MarketManagerTest {
    private static final String MAP_APP = "com.baidu.galdera.xiaomi";

    @After
    public void forgetTheReceiver() {
        MarketManager.appChangedReceiver = null;
    }

    @Test
    public void missingAppOpensStoreAndInstallBroadcastCallsBack() {
        Application app = RuntimeEnvironment.getApplication();
        AtomicInteger exits = new AtomicInteger();

        MarketManager.getInstance().checkGaldeRaInstalled(app, exits::incrementAndGet);

        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(Uri.parse("market://details?id=" + MAP_APP), store.getData());
        assertEquals("com.xiaomi.market", store.getPackage());
        assertEquals(0, exits.get());
        assertTrue(MarketManager.getHandler(MarketManager.getInstance()).hasMessages(1));

        PackageInfo info = new PackageInfo();
        info.packageName = MAP_APP;
        shadowOf(app.getPackageManager()).installPackage(info);
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + MAP_APP)));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, exits.get());
        assertFalse(MarketManager.getHandler(MarketManager.getInstance()).hasMessages(1));
    }

    @Test
    public void anotherAppInstalledOverAnOutdatedOneDoesNotCallBack() {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo outdated = new PackageInfo();
        outdated.packageName = MAP_APP;
        outdated.versionCode = 100;
        shadowOf(app.getPackageManager()).installPackage(outdated);
        AtomicInteger exits = new AtomicInteger();

        MarketManager.getInstance().checkGaldeRaInstalled(app, exits::incrementAndGet);
        PackageInfo other = new PackageInfo();
        other.packageName = "com.example.other";
        shadowOf(app.getPackageManager()).installPackage(other);
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.other")));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(0, exits.get());
    }

    @Test
    public void aLaterInstallAfterTheCallbackDoesNotCallBackAgain() {
        Application app = RuntimeEnvironment.getApplication();
        AtomicInteger exits = new AtomicInteger();
        MarketManager.getInstance().checkGaldeRaInstalled(app, exits::incrementAndGet);
        PackageInfo info = new PackageInfo();
        info.packageName = MAP_APP;
        shadowOf(app.getPackageManager()).installPackage(info);
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + MAP_APP)));
        shadowOf(Looper.getMainLooper()).idle();

        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + MAP_APP)));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, exits.get());
    }

    @Test
    public void installedNewEnoughAppCallsBackWithoutStore() {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = new PackageInfo();
        info.packageName = MAP_APP;
        info.versionCode = 220;
        shadowOf(app.getPackageManager()).installPackage(info);
        AtomicInteger exits = new AtomicInteger();

        MarketManager.getInstance().checkGaldeRaInstalled(app, exits::incrementAndGet);

        assertEquals(1, exits.get());
        assertTrue(shadowOf(app).getNextStartedActivity() == null);
    }
}
