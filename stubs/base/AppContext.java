// Stand-in for the speech SDK's base context holder (the maker's AI SDK, not public): AppInitializer.initSdks
// hands it the application context and the SDK start values; the app's own code reads them back from here.
package base;

import android.content.Context;

public class AppContext {
    public static Context appContext;
    private static String appKey;
    private static String versionName;
    private static int versionCode;
    private static boolean debuggable;
    private static String platform;
    private static boolean devBuild;

    /**
     * Context, app key, version name and code, debuggable, platform and dev-build flag.
     */
    public static void init(Context context, String appKey, String versionName, int versionCode,
                            boolean debuggable, String platform, boolean devBuild) {
        AppContext.appContext = context;
        AppContext.appKey = appKey;
        AppContext.versionName = versionName;
        AppContext.versionCode = versionCode;
        AppContext.debuggable = debuggable;
        AppContext.platform = platform;
        AppContext.devBuild = devBuild;
    }

    public static Context getContext() {
        return appContext;
    }

    public static String getAppKey() {
        return appKey;
    }

    public static String getMiaiVersion() {
        return versionName;
    }

    public static int getVersionCode() {
        return versionCode;
    }

    public static boolean isDebuggable() {
        return debuggable;
    }

    public static String getPlatform() {
        return platform;
    }

    public static String getFlavor() {
        return platform;
    }

    public static String getFlavors() {
        return platform;
    }

    public static String getUpgradeChannel() {
        return platform;
    }

    public static boolean isDevBuild() {
        return devBuild;
    }
}
