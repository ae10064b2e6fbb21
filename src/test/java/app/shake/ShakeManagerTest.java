package app.shake;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.jalririx.common.BaseApplication;
import com.jalririx.launcher.BehindExpiryApp;
import com.jalririx.launcher.ams.UCarActivityManager;

import app.voice.assistant.AppContextHolder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = BehindExpiryApp.class, sdk = 35)
public class ShakeManagerTest {
    /** Tests share one JVM: drop the singletons that hold an earlier test's application. */
    @Before
    public void resetSingletons() throws Exception {
        java.lang.reflect.Field account = com.xiaomi.passport.accountmanager.h_2.class.getDeclaredField("instance");
        account.setAccessible(true);
        account.set(null, null);
        ShakeManager.instance = null;
    }

    @Test
    public void signedOutShakeAsksToLogInAndTheButtonOpensTheAccountApp() {
        Application app = RuntimeEnvironment.getApplication();
        BaseApplication.appContext = app;
        AppContextHolder.setContext(app);
        ShakeManager manager = ShakeManager.getInstance();

        manager.showTipOnDisplay();
        assertTrue(manager.loginDialog.isShowing());
        manager.loginDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(new ComponentName("com.xiaomi.account", "com.xiaomi.account.ui.LoginActivity"),
                started.getComponent());
        assertNull(manager.loginDialog);
    }

    @Test
    public void anAccountOfTheAccountTypeCountsAsSignedIn() {
        Application app = RuntimeEnvironment.getApplication();
        BaseApplication.appContext = app;
        AppContextHolder.setContext(app);
        assertFalse(UCarActivityManager.isXiaomiAccountLoggedIn());

        shadowOf(AccountManager.get(app)).addAccount(new Account("10001", "com.google"));
        assertFalse(UCarActivityManager.isXiaomiAccountLoggedIn());

        shadowOf(AccountManager.get(app)).addAccount(new Account("10001", "com.xiaomi"));
        assertTrue(UCarActivityManager.isXiaomiAccountLoggedIn());
    }
}
