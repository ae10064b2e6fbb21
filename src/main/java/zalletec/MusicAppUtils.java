/*
 * Helpers for the com.miui.player app: reading its installed version code and marking intents sent
 * to it as started from the foreground. MiMusicPlayer uses the version to gate play requests and
 * puts the marker on each service intent it sends.
 */
package zalletec;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import app.common.PackageUtil;
import media.music.AppContext;

public class MusicAppUtils {
    public static void markForegroundStart(Intent intent) {
        // The extra is added only when the app targets API 26 or higher, where background service
        // starts are restricted; for older targets the intent is left unchanged.
        if (PackageUtil.getTargetSdkVersion(AppContext.getContext(), "com.miui.player") >= 26) {
            intent.putExtra("is_started_by_foreground", true);
        }
    }

    public static int getMusicAppVersion(Context context) {
        return getVersionCode(context, "com.miui.player");
    }

    public static int getVersionCode(Context context, String pkgName) {
        // Returns 0 for a null or empty package name, -1 when the package is not installed, and
        // its versionCode otherwise.
        int code = 0;
        try {
            if (!TextUtils.isEmpty(pkgName)) {
                PackageManager packageManager = context.getPackageManager();
                PackageInfo packageInfo = packageManager.getPackageInfo(pkgName, 0);
                code = packageInfo.versionCode;
            }
        } catch (PackageManager.NameNotFoundException e) {
            code = -1;
        }
        return code;
    }
}
