package carlink.alraren;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.jalririx.common.utils.AppUtils;
import com.jalririx.common.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Knows the car-link (AlraRen / Yi Lian) connect apps that can serve a car besides this app,
 * which of them are installed, and which one the user picked to start with.
 */
public class AlraRenInstallHelper {
    private static final String TAG = "AlraRenInstallHelper";
    public static final String[] CONNECT_APPS = {"net.fennora.carman", "net.fennora.carman.neutral"};
    private static final String PREFS = "ucar_settings_data_bg";
    private static final String KEY_SELECTED_APP = "alraren_selected_connect_app";
    private static final String KEY_AUTO_CONNECT = "alraren_auto_connect";

    public interface InstallCallback {
        void onResult(String packageName);
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * The installed connect apps, in CONNECT_APPS order.
     */
    public static List<String> getInstalledConnectApps(Context context) {
        List<String> installed = new ArrayList<>();
        for (String pkg : CONNECT_APPS) {
            if (isPackageInstalled(context, pkg)) {
                installed.add(pkg);
            }
        }
        return installed;
    }

    public static List<String> getInstalledPackages(Context context) {
        return getInstalledConnectApps(context);
    }

    public static boolean isInstalled(Context context) {
        return !getInstalledConnectApps(context).isEmpty();
    }

    /**
     * The first installed connect app, or null when none is.
     */
    public static String getAlraRenPackage(Context context) {
        List<String> installed = getInstalledConnectApps(context);
        return installed.isEmpty() ? null : installed.get(0);
    }

    /**
     * The app the user picked to start car connections with; this app when nothing was picked.
     */
    public static String getSelectedConnectApp(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                .getString(KEY_SELECTED_APP, context.getPackageName());
    }

    public static void setSelectedConnectApp(Context context, String packageName) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putString(KEY_SELECTED_APP, packageName).apply();
    }

    public static boolean isCarWithStartMode(Context context) {
        return context.getPackageName().equals(getSelectedConnectApp(context));
    }

    public static boolean isAutoConnectEnabled(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(KEY_AUTO_CONNECT, true);
    }

    /**
     * Stops every installed connect app, so only this app answers the car.
     */
    public static void killOtherApps(Context context) {
        for (String pkg : getInstalledConnectApps(context)) {
            LogUtils.d(TAG, "killOtherApps " + pkg);
            AppUtils.forceStopApp(context, pkg);
        }
    }

    /**
     * An installed app is reported at once; otherwise its store page is opened (when asked) and
     * the callback gets null, so the caller waits for the next connection.
     */
    public static void requestInstall(Activity activity, boolean openStore, String packageName, InstallCallback callback) {
        if (isPackageInstalled(activity, packageName)) {
            callback.onResult(packageName);
            return;
        }
        if (openStore) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (intent.resolveActivity(activity.getPackageManager()) != null) {
                activity.startActivity(intent);
            }
        }
        callback.onResult(null);
    }
}
