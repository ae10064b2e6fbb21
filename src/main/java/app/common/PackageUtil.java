/*
 * Wraps PackageManager queries about other apps: finding a launcher activity, matching installed
 * apps by label, and reading version and SDK data. Each method takes a Context and queries its
 * PackageManager directly, with no caching. Lookups for a package that is not installed return a
 * marker instead of throwing: null, -1, false or PACKAGE_NOT_INSTALLED, depending on the method.
 */
package app.common;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;

import com.jalririx.common.utils.LogUtils;

import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 应用包信息工具类
 *
 */
public class PackageUtil {
    public static void disableVoiceAssistant(Context context) {
        final PackageManager pm = context.getPackageManager();
        // Flags of 0 leave out DONT_KILL_APP, so the target package's processes may be stopped as
        // it is disabled.
        pm.setApplicationEnabledSetting("com.miui.voiceassist",
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED, 0);
    }

    /**
     * 查询应用的启动Intent
     *
     * @param context     上下文
     * @param pkgName     包名
     * @param serviceName 要匹配的应用标签
     * @return intent Intent
     */
    public static Intent getLaunchIntent(Context context, String pkgName,
                                          String serviceName) {
        final PackageManager pm = context.getPackageManager();
        Intent intent = null;
        // An empty pkgName returns null without any query.
        if (!TextUtils.isEmpty(pkgName)) {
            Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
            mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            mainIntent.setPackage(pkgName);
            // setPackage limits the query to launcher activities inside pkgName.
            List<ResolveInfo> launchResults = pm.queryIntentActivities(
                    mainIntent, 0);
            if (launchResults != null && launchResults.size() > 0) {
                for (ResolveInfo resolve : launchResults) {
                    String name = (String) resolve.loadLabel(pm);
                    // Labels are compared ignoring case: for activities labelled Maps and Music
                    // with serviceName "music", the Music entry is chosen.
                    if (!TextUtils.isEmpty(name)
                            && name.equalsIgnoreCase(serviceName)) {
                        // The returned intent is the one built above, carrying NEW_TASK, which
                        // lets it be started from a non-activity context.
                        intent = mainIntent;
                        intent.setClassName(pkgName,
                                resolve.activityInfo.name);
                        break;
                    } else if (resolve == launchResults
                            .get(launchResults.size() - 1)) {
                        mainIntent.setClassName(pkgName,
                                launchResults.get(0).activityInfo.name);
                        intent = mainIntent;
                    }
                }
            }
        }
        return intent;
    }

    /**
     * 获取指定包名的应用信息
     *
     * @param context 上下文
     * @param pkg     包名
     * @return appInfo PackageInfo
     */
    public static PackageInfo getPackageInfoOrNull(Context context,
                                                   String pkg) {
        final PackageManager pm = context.getPackageManager();
        PackageInfo appInfo = null;
        try {
            // 根据包名获取应用app的信息
            appInfo = pm.getPackageInfo(pkg, 0);
        } catch (PackageManager.NameNotFoundException e) {
            // 未找到app, 记录日志
            LogUtils.logError("PackageUtils", "getPackageInfo error for " + pkg);
        }
        // Null when the package is not installed, so callers must check.
        return appInfo;
    }

    public static Collection<PackageInfo> findInstalledPackagesMatching(
            Context context, Collection<? extends String> keys) {
        final PackageManager pm = context.getPackageManager();
        List<PackageInfo> installedApps = pm.getInstalledPackages(0);
        // A set, so an app matched by several keys appears only once.
        Set<PackageInfo> packageInfos = new HashSet<PackageInfo>();
        for (PackageInfo packageInfo : installedApps) {
            // Apps with FLAG_SYSTEM set are skipped, so only non-system apps can match.
            if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) > 0) {
                // 跳过系统应用
                continue;
            }
            // Apps with an empty label are skipped and never compared with the keys.
            String appLabel = packageInfo.applicationInfo.loadLabel(context.getApplicationContext().getPackageManager()).toString();
            if (TextUtils.isEmpty(appLabel)) {
                continue;
            }
            for (String key : keys) {
                if (TextUtils.isEmpty(key)) {
                    continue;
                } else if (key.contains(appLabel) || appLabel.contains(key)) {
                    packageInfos.add(packageInfo);
                }
            }
        }
        return packageInfos;
    }

    /**
     * 获取targetSdkVersion
     *
     * @param context 上下文
     * @param pkg     应用包名
     * @return targetSdkVersion
     */
    public static int getTargetSdkVersion(Context context, String pkg) {
        final PackageManager pm = context.getPackageManager();
        // The result is 0 for an empty pkg and -1 when the package is not installed, so callers
        // can tell both apart from a real SDK level.
        int targetSdkVersion = 0;
        try {
            if (!TextUtils.isEmpty(pkg)) {
                ApplicationInfo appInfo = pm.getApplicationInfo(pkg, 0);
                if (appInfo != null) {
                    // 解析获取appInfo.targetSdkVersion
                    targetSdkVersion = appInfo.targetSdkVersion;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            targetSdkVersion = -1;
        }
        return targetSdkVersion;
    }

    /**
     * 获取应用版本号
     *
     * @param context 上下文
     * @param pkg     应用包名
     * @return 版本号
     */
    public static int getVersionCode(Context context, String pkg) {
        final PackageManager pm = context.getPackageManager();
        // Same markers as getTargetSdkVersion: 0 for an empty pkg and -1 when the package is not
        // installed.
        int versionCode = 0;
        try {
            if (!TextUtils.isEmpty(pkg)) {
                PackageInfo packageInfo = pm.getPackageInfo(pkg, 0);
                versionCode = packageInfo.versionCode;
            }
        } catch (PackageManager.NameNotFoundException e) {
            versionCode = -1;
        }
        return versionCode;
    }

    /**
     * The text getVersionName returns when the package is missing, in place of a real version
     * name.
     */
    private static final String PACKAGE_NOT_INSTALLED = "PACKAGE_NOT_INSTALLED";
    /**
     * 获取"应用版本名称", AndroidManifest里的 android:versionName="1.2.3" 那个
     *
     * @param context     上下文
     * @param packageName 应用包名
     * @return 应用版本名称
     */
    public static String getVersionName(Context context, String packageName) {
        final PackageManager pm = context.getPackageManager();
        String versionName;
        try {
            PackageInfo packageInfo = pm.getPackageInfo(packageName, 0);
            // versionName is null when the manifest sets none, so null and PACKAGE_NOT_INSTALLED
            // are separate outcomes.
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.logError("PackageUtils", "getVersionName: error not installed pkgName = " + packageName);
            // 如果出现错误,赋值为未安装
            versionName = PACKAGE_NOT_INSTALLED;
        }
        return versionName;
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        final PackageManager pm = context.getPackageManager();
        // Only NameNotFoundException maps to false; any other exception from getPackageInfo
        // reaches the caller.
        try {
            pm.getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {

        }
        return false;
    }
}
