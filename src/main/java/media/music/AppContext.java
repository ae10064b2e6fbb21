package media.music;

import android.content.Context;

import app.card.OperationHost;
import app.voice.assistant.TouchGate;
import app.voice.assistant.VoiceUi;

/**
 * Static holders filled by init; every getter returns null until init runs.
 */
public class AppContext {
    public static Context appContext = null;
    public static OperationHost config = null;
    public static VoiceUi serviceRegistry = null;
    public static TouchGate helper;

    public static Context getContext() {
        return appContext;
    }

    public static OperationHost getConfig() {
        return config;
    }

    public static String appKey;
    public static String versionName;
    public static int versionCode;
    public static boolean debuggable;
    public static String platform;
    public static boolean devBuild;

    /**
     * The SDK start values AppInitializer.initSdks passes: context, app key, version name and
     * code, debuggable, platform and dev-build flag.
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

    /**
     * Overwrites all four fields on each call.
     */
    public static void init(Context context, OperationHost config, VoiceUi registry, TouchGate helper) {
        AppContext.appContext = context;
        AppContext.config = config;
        AppContext.serviceRegistry = registry;
        AppContext.helper = helper;
    }
}
