/*
 * Classifies packages as system packages and opens an app market's uninstall page for a package
 * through a view intent.
 */
package app.intent;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;

import com.jalririx.common.utils.LogUtils;
import app.common.PackageUtil;
import app.voice.assistant.AppRegistry;
import debug.DebugUtil;

public class PackageUtils {

    public static boolean isWhitelistedPackage(String packageName) {
        // Always false, so isSystemPackageInfo depends only on FLAG_SYSTEM.
        return false;
    }

    public static boolean isSystemPackageInfo(PackageInfo packageInfo) {
        if (packageInfo == null) {
            return false;
        }
        // Reads the flags from applicationInfo, so that field must be present on non-null input.
        return (packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0
                || isWhitelistedPackage(packageInfo.packageName);
    }

    public static boolean isSystemPackage(String packageName) {
        // A package that cannot be resolved yields null info and therefore false.
        return isSystemPackageInfo(PackageUtil.getPackageInfoOrNull(AppRegistry.getAppContext(), packageName));
    }

    /**
     * 启动卸载页
     *
     * @param appName    应用名字
     * @param pacakgeName 包名
     * @return 是否打开成功
     */
    public static int launchUninstallPage(String appName, String pacakgeName) {
        Intent intent = new Intent();
        // Builds a custom-scheme uninstall URI carrying app name, package name and two fixed
        // source tags as query parameters.
        Uri.Builder builder = Uri.parse("mimarket://uninstall?").buildUpon();
        builder.appendQueryParameter("from", Uri.encode("selteto"));
        builder.appendQueryParameter("keyWord", appName);
        builder.appendQueryParameter("packageName", pacakgeName);
        builder.appendQueryParameter("ref", Uri.encode("selteto_app_uninstall"));
        Uri uri = builder.build();
        if (DebugUtil.isDebugOn()) {
            LogUtils.logDebug("UninstallUtil", uri.toString());
        }
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(uri);
        // The result is whatever IntentUtils2.startActivityIntent returns for this view intent.
        return IntentUtils2.startActivityIntent(intent);
    }
}
