/*
 * Chooses the debug or release app key from the app's signature.
 */
package oauth;

import debug.DebugUtil;

public class OauthKeyProvider {
    public static String getEnvKey() {
        return DebugUtil.isDebugSignature() ? "YOUR_DEBUG_APP_KEY" :
                "YOUR_RELEASE_APP_KEY";
    }
}
