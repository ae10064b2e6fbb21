package oauth;

import static org.junit.Assert.assertEquals;

import com.jalririx.launcher.BehindExpiryApp;

import debug.DebugUtil;
import base.AppContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = BehindExpiryApp.class, sdk = 35)
public class OauthKeyProviderTest {
    @Test
    public void theBuildSignaturePicksTheAnonymousKey() {
        AppContext.appContext = RuntimeEnvironment.getApplication();
        DebugUtil.sIsDebugSignature = null;
        // This build is not signed with the debug certificate.
        assertEquals("YOUR_RELEASE_APP_KEY", OauthKeyProvider.getEnvKey());

        DebugUtil.sIsDebugSignature = true;
        assertEquals("YOUR_DEBUG_APP_KEY", OauthKeyProvider.getEnvKey());
        DebugUtil.sIsDebugSignature = null;
    }
}
