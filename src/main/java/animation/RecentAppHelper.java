/*
 * Finds installed apps of a category through CarThirdAppsManager, picks a media app or lets the
 * user pick one, and launches it. Candidate lists are first narrowed to packages the package
 * manager reports as installed. For choosing, they are narrowed again to packages that also appear
 * in AppListUtil.getInstalledSupportApps. With no candidate it shows an install or update dialog,
 * with one it starts it, and with several it shows a chooser registered with DialogManager until
 * dismissed.
 */
package animation;

import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.jalririx.common.navigationrouting.INavigationRouting;
import com.jalririx.common.utils.CarThirdAppsManager;
import com.jalririx.common.utils.LogUtils;
import com.jalririx.common.utils.ThreadUtils;
import com.jalririx.launcher.R;
import com.jalririx.launcher.ams.UCarActivityManager;
import com.jalririx.launcher.navigationrouting.NavigationRouting;
import com.jalririx.launcher.widget.AppChooseDialog;
import com.jalririx.launcher.widget.MediaChooseDialog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

import app.dialog.DialogManager;
import app.dialog.WindowUtils;
import app.media.BitmapTintUtils;

/**
 *最近使用的应用管理
 */
public class RecentAppHelper {
    /**
     * Held weakly so a released chooser is not kept alive; showChooserDialog cancels a still
     * reachable one before opening another.
     */
    public static WeakReference<AppChooseDialog> chooserDialog;

    /**
     * Linear scan with exact package name comparison; an empty list gives false.
     */
    public static boolean containsPackage(String packageName, ArrayList<ApplicationInfo> installedList) {
        for (ApplicationInfo info : installedList) {
            if (info.packageName.equals(packageName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Ignores any preferred app, and through createChooserDialog shows the top dialog whenever at
     * least one media app is supported, even a single one.
     */
    public static MediaChooseDialog showAppChooser(Context context, int flags, int darkMode) {
        ArrayList mediaApps = getMediaApps(context);
        if (mediaApps.size() == 0) {
            SoftwareUpdateUtil.showInstallMediaAppDialog(context);
            return null;
        } else {
            ArrayList installList = AppListUtil.getInstalledSupportApps(context);
            return createChooserDialog(context, mediaApps, installList, flags, darkMode);
        }
    }

    /**
     * The used package, when installed, goes first and is skipped in the loop so it is not listed
     * twice. For example, with used "b" and type packages "a", "b", "c" where "c" is not
     * installed, the result is "b", "a".
     */
    public static ArrayList<String> getCastableApps(Context context, String type, String used) {
        ArrayList castableApps = new ArrayList();
        if (!TextUtils.isEmpty(used) && isInstalled(context, used)) {
            castableApps.add(used);
        }

        Iterator iterator = CarThirdAppsManager.getNormalInstance().getPackageNamesByType(type).iterator();

        while(true) {
            String p;
            do {
                do {
                    // The nested loops skip the used package and any uninstalled one; the method
                    // returns only when the type's list is exhausted.
                    if (!iterator.hasNext()) {
                        return castableApps;
                    }

                    p = (String)iterator.next();
                } while(!TextUtils.isEmpty(used) && p.equals(used));
            } while(!isInstalled(context, p));

           castableApps.add(p);
        }
    }

    public static ArrayList<String> getMapApps(Context context) {
        ArrayList mapApps = new ArrayList();
        Iterator iterator = CarThirdAppsManager.getNormalInstance().getPackageNamesByType("map").iterator();

        while(iterator.hasNext()) {
            String p = (String)iterator.next();
            if (isInstalled(context, p)) {
                mapApps.add(p);
            }
        }

        return mapApps;
    }

    public static ArrayList<String> getMediaApps(Context context) {
        ArrayList mediaApps = new ArrayList();
        Iterator iterator = CarThirdAppsManager.getNormalInstance().getPackageNamesByType("media_app").iterator();

        while(iterator.hasNext()) {
            String p = (String)iterator.next();
            if (isInstalled(context, p)) {
                mediaApps.add(p);
            }
        }

        return mediaApps;
    }

    /**
     * Returns a package only when it can be launched without asking; null means a dialog was shown
     * instead. A preferred app that is set, is a media app and is supported wins. Otherwise a
     * single supported media app is returned, and with several a chooser is tried.
     */
    public static String getDefaultMediaApp(Context context) {
        ArrayList mediaApps = getMediaApps(context);
        if (mediaApps.size() == 0) {
            SoftwareUpdateUtil.showInstallMediaAppDialog(context);
            return null;
        } else {
            ArrayList castList = AppListUtil.getInstalledSupportApps(context);
            String preferredApp = PreferenceUtil.getPreferMediaApp(context);
            if (!TextUtils.isEmpty(preferredApp) && mediaApps.contains(preferredApp) && containsPackage(preferredApp, castList)) {
                return preferredApp;
            } else {
                // A single unsupported media app falls through to the update dialog. With several,
                // showChooser returns false only when none is supported. When exactly one is
                // supported, showChooser starts that app itself and null is still returned.
                if (mediaApps.size() == 1) {
                    if (containsPackage((String)mediaApps.get(0), castList)) {
                        return (String)mediaApps.get(0);
                    }
                } else if (showChooser(context, mediaApps, castList)) {
                    return null;
                }

               SoftwareUpdateUtil.showUpdateMediaAppDialog(context, mediaApps);
                return null;
            }
        }
    }

    /**
     * Gives false for a null context or an empty name. A missing package is an expected false and
     * is not logged; any other exception is logged and also gives false.
     */
    public static boolean isInstalled(Context context, String appName) {
        if (context != null && !TextUtils.isEmpty(appName)) {
            try {
                PackageManager packageManager = context.getPackageManager();
                if (packageManager == null) {
                    return false;
                } else {
                    PackageInfo packageInfo = packageManager.getPackageInfo(appName, 0);
                    return packageInfo != null;
                }
            } catch (Exception e) {
                if (!(e instanceof PackageManager.NameNotFoundException)) {
                    LogUtils.error("RecentAppUtil", "isInstalled error " + e.getMessage());
                }

                return false;
            }
        } else {
            return false;
        }
    }

    public static boolean isMapPackage(String packageName) {
        return CarThirdAppsManager.getNormalInstance().containsPackageOfType("map", packageName);
    }

    public static void launchDefaultMediaApp(Context context) {
        String packageName = getDefaultMediaApp(context);
        if (packageName != null) {
            // Navigation is reset and floating buttons dismissed only when a package was returned,
            // just before starting it.
            NavigationRouting.getInstance().goBackAll();
            UCarActivityManager.getInstance().dismissAllFloatingButtons();
            BitmapTintUtils.startApp(context, packageName, "source_from_home", INavigationRouting.NavigationFrom.FROM_DOCKER);
        }
    }

    public static void launchDefaultMediaAppAsync(Context context) {
        // Routes the launch through the main thread so this can be called from any thread.
        ThreadUtils.runOnMainThread(() -> {
            launchDefaultMediaApp(context);
        });
    }

    /**
     * Passes no listener and no callback, so a single supported app is started through
     * UCarActivityManager.
     */
    public static boolean showChooser(Context context, ArrayList<String> appList, ArrayList<ApplicationInfo> installList) {
        return showChooserDialog(context, appList, installList, (AppChooseDialog.AppSelectedListener)null, (AppSelectCallback)null);
    }

    /**
     * Returns true whenever at least one app is supported, whether it was started directly or a
     * dialog was attempted, even if creating the dialog returned null. The callback is used only
     * in the single-app case, and the listener only by the dialog.
     */
    public static boolean showChooserDialog(Context context, ArrayList<String> appList, ArrayList<ApplicationInfo> installList, AppChooseDialog.AppSelectedListener listener, AppSelectCallback callback) {
        ArrayList supportedList = new ArrayList();

        for(int i = 0; i < appList.size(); ++i) {
            if (containsPackage(appList.get(i), installList)) {
                supportedList.add(appList.get(i));
            }
        }

        if (supportedList.isEmpty()) {
            LogUtils.d("RecentAppUtil", "no support cast app");
            return false;
        } else {
            if (supportedList.size() == 1) {
                if (callback != null) {
                    callback.onAppSelected(context, (String)supportedList.get(0));
                } else {
                    UCarActivityManager.getInstance().startApp(context, (String)supportedList.get(0));
                }
            } else {
                // Keeps a single chooser open by cancelling an earlier one that is still
                // reachable.
                if (chooserDialog != null && chooserDialog.get() != null) {
                    LogUtils.d("RecentAppUtil", "showChoseAppDialog cancel");
                    chooserDialog.get().cancel();
                    chooserDialog = null;
                }

               final AppChooseDialog dialog = WindowUtils.createCenterDialog(context, R.style.ChooseAppDialog, supportedList);
                if (dialog != null) {
                    chooserDialog = new WeakReference(dialog);
                    dialog.setListener(listener);
                    dialog.show();
                    DialogManager.getInstance().addDialog(dialog);
                    // Removes the dialog from DialogManager on any dismissal, balancing the
                    // addDialog above.
                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        public void onDismiss(DialogInterface dialogInterface) {
                            DialogManager.getInstance().removeDialog(dialog);
                        }
                    });
                }
            }

            return true;
        }
    }

    /**
     * Filters like showChooserDialog but builds a top dialog with the given flags and dark mode.
     * It shows the dialog even for one app, does not cancel an earlier chooser, and returns the
     * dialog, which is null when nothing is supported or creation fails.
     */
    public static MediaChooseDialog createChooserDialog(Context context, ArrayList<String> appList, ArrayList<ApplicationInfo> installList, int flags, int darkMode) {
        ArrayList supportedList = new ArrayList();

        for(int i = 0; i < appList.size(); ++i) {
            if (containsPackage(appList.get(i), installList)) {
                supportedList.add(appList.get(i));
            }
        }

        if (supportedList.isEmpty()) {
            LogUtils.d("RecentAppUtil", "no support cast app");
            return null;
        } else {
            final MediaChooseDialog dialog = WindowUtils.createTopDialog(context, R.style.ChooseAppDialog, supportedList, flags, darkMode);
            if (dialog != null) {
                dialog.show();
                DialogManager.getInstance().addDialog(dialog);
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    public void onDismiss(DialogInterface dialogInterface) {
                        DialogManager.getInstance().removeDialog(dialog);
                    }
                });
            }

            return dialog;
        }
    }

    public interface AppSelectCallback {
        void onAppSelected(Context context, String packageName);
    }
}
