// Stand-in for the music app's authorization launcher (the music app is a host): opens its
// authorization page by intent; the answer comes back through the caller's callback URL.
package auth;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public final class AuthLauncher {
    private AuthLauncher() {
    }

    public static boolean launchAuth(Context context, String appId, String callerPackage, String encryptString, String callbackUrl, int flags) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("qqmusic://qq.com/other/auth?appId=" + Uri.encode(appId)
                + "&callerPackage=" + callerPackage + "&encryptString=" + Uri.encode(encryptString)
                + "&callbackUrl=" + Uri.encode(callbackUrl)));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | flags);
        try {
            context.startActivity(intent);
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }
}
