/*
 * Turns intent descriptions (server-supplied IntentSpec objects, "intent:" URIs and plain URLs)
 * into activity starts, broadcasts or service starts, and reports an int result code. sendByUri
 * and sendIntentSpec both lead into sendIntent. sendIntent checks the installed app version,
 * builds or parses the Intent and switches on the type. For activities the chain continues to
 * startActivityChecked and then startActivitySafely, which consults GuiVuiSolution and
 * TopAppChangedObserver. It either hands the intent to dispatchIntent, which posts launch events
 * on LiveEventBus, or starts it over the home screen through a PendingIntent. Codes: 0 done, 1
 * version too low, 2 no handler or failure, 3 unparsable URI, 4 app missing, 5 no input or unknown
 * type, -1 activity handled without foreground start.
 */
package app.intent;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import app.common.PackageUtil;
import base.AppContext;
import com.jeremyliao.liveeventbus.LiveEventBus;
import app.foreground.TopAppChangedObserver;
import com.jalririx.common.Constants;
import com.jalririx.common.utils.CarThirdAppsManager;
import com.jalririx.common.utils.LogUtils;
import com.thkj.liveeventbus.VoiceAssistData;
import com.xiaomi.ai.api.Template;

import java.net.URISyntaxException;
import java.util.List;

public class IntentUtils2 {
    /**
     * Checked by isExcludedPackage, which tests whether the given name occurs inside one of these
     * entries, not the reverse.
     */
    public static final String[] EXCLUDE_PACKAGES = {"com.android.calendar", "com.android.deskclock"};
    /**
     * Wall-clock time of the last startActivitiesSafely call; it is only written in the shown
     * code.
     */
    public static long lastIntentTime;

    /**
     * Mutable holder for one launch request. uri and pkgName can be rewritten, so sendIntentSpec
     * can fill in a launch URI; the other fields are fixed at construction.
     */
    public static class IntentSpec {
        public String pkgName; public String uri; public final String type; public final int minVersion; public final String permission;

        public IntentSpec(String type, String pkgName, String uri, int minVersion, String permission) {
            this.type = type;
            this.pkgName = pkgName;
            this.uri = uri;
            this.minVersion = minVersion;
            this.permission = permission;
        }

        public String getPkgName() {
            return this.pkgName;
        }

        public int getMinVersion() {
            return this.minVersion;
        }

        public String getType() {
            return this.type;
        }

        public String getUri() {
            return this.uri;
        }

        public String getPermission() {
            return this.permission;
        }

        /**
         * A null template gives null. A missing minVersion becomes 0, which passes any installed
         * version in sendIntent, and a missing permission becomes null, so the broadcast is sent
         * without one.
         */
        public static IntentSpec fromAndroidIntent(Template.AndroidIntent androidIntent) {
            String str;
            int minVersion = 0;
            IntentSpec intentSpec = null;
            if (androidIntent != null) {
                if (androidIntent.getMinVersion().isPresent()) {
                    minVersion = androidIntent.getMinVersion().get().intValue();
                }
                if (androidIntent.getPermission().isPresent()) {
                    str = androidIntent.getPermission().get();
                } else {
                    str = null;
                }
                intentSpec = new IntentSpec(androidIntent.getType(), androidIntent.getPkgName(), androidIntent.getUri(), minVersion, str);
            }
            return intentSpec;
        }

        public void setUri(String str) {
            this.uri = str;
        }

        public void setPkgName(String str) {
            this.pkgName = str;
        }
    }

    /**
     * Returns null if the URI cannot be parsed. sendIntent then re-parses the same URI through
     * parseIntent, which normally fails too and yields code 3. A failure after parsing is only
     * logged, and the partly tagged intent is still returned.
     */
    public static Intent buildIntentFromUri(String uri, String packageName, boolean fromActivity) {
        String targetPackage = packageName;
        Intent intent;
        try {
            // With URI_INTENT_SCHEME, uri is expected in "intent:" form.
            intent = Intent.parseUri(uri, Intent.URI_INTENT_SCHEME);
        } catch (Exception e) {
            LogUtils.exception("IntentUtils", e.toString(), e);
            return null;
        }

        try {
            String resolvePackageName = null;
            if (!TextUtils.isEmpty(uri)) {
                try {
                    // Resolution through TopAppChangedObserver may throw; that only skips the
                    // override below.
                    resolvePackageName = TopAppChangedObserver.resolvePackageName(intent);
                } catch (Exception e1) {
                    LogUtils.w("IntentUtils", "addBackForUri exception:" + e1.toString());
                }
            }

            // A package resolved from the URI takes the place of packageName. It is also pinned onto
            // the intent, and it decides whether the target counts as the inner app.
            if (!TextUtils.isEmpty(resolvePackageName)) {
                intent.setPackage(resolvePackageName);
                targetPackage = resolvePackageName;
            }
            LogUtils.d("IntentUtils", "add back pn:" + targetPackage + ",uriPackageName:" + resolvePackageName);
            // The innerApp and fromActivity extras written here are read back by getBooleanFlag in
            // startActivitySafely to choose how the activity is started.
            boolean innerApp = "com.miui.voiceassist".equals(targetPackage);
            intent.putExtra("fromActivity", fromActivity);
            intent.putExtra("innerApp", innerApp);
        } catch (Exception e2) {
            LogUtils.exception("IntentUtils", e2.toString(), e2);
        }
        return intent;
    }

    /**
     * Non-home intents gain FLAG_ACTIVITY_NEW_TASK next to their own flags, while home intents
     * have every flag replaced by FLAG_ACTIVITY_TASK_ON_HOME. On a parse failure the input string
     * is returned unchanged.
     */
    public static String normalizeUriFlags(String str) {
        Intent intent = null;
        try {
            intent = Intent.parseUri(str, Intent.URI_INTENT_SCHEME);
            if (intent.getCategories() == null || !intent.getCategories().contains("android.intent.category.HOME")) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            } else {
                intent.setFlags(Intent.FLAG_ACTIVITY_TASK_ON_HOME);
            }
        } catch (URISyntaxException e) {
            LogUtils.exception("IntentUtils", e.toString(), e);
        }
        return intent != null ? intent.toUri(Intent.URI_INTENT_SCHEME) : str;
    }

    /**
     * topIntent is started above intent, and startActivitySafely passes a home intent as the first
     * one, so the target opens over the home screen.
     */
    public static void startActivitiesSafely(Intent intent, Intent topIntent, Context context) {
        // Adds FLAG_ACTIVITY_NEW_TASK and FLAG_ACTIVITY_CLEAR_TASK to the first intent only, so
        // the pair starts as a fresh task with topIntent on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        Intent[] intentArr = {intent, topIntent};
        lastIntentTime = System.currentTimeMillis();
        // If sending fails, the same intents are started directly as a fallback.
        PendingIntent activities = PendingIntent.getActivities(context, 0, intentArr, PendingIntent.FLAG_UPDATE_CURRENT);
        try {
            activities.send();
        } catch (PendingIntent.CanceledException e) {
            LogUtils.e("IntentUtils", "pendingIntent fail: " + e.getLocalizedMessage());
            context.startActivities(intentArr);
        }
    }

    public static void goHome() {
        Intent intent = new Intent("android.intent.action.MAIN");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addCategory("android.intent.category.HOME");
        AppContext.getContext().startActivity(intent);
    }

    public static boolean isExcludedPackage(String pkg) {
        for (int i = 0; i < EXCLUDE_PACKAGES.length; i++) {
            if (EXCLUDE_PACKAGES[i].contains(pkg)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Lookup order: explicit package, then the component's package, then the first activity the
     * PackageManager resolves, which may be null when nothing matches.
     */
    public static String getPackageName(Intent intent) {
        String packageName2;
        String packageName = intent.getPackage();
        if (!TextUtils.isEmpty(packageName)) {
            LogUtils.d("IntentUtils", "getPackageName.pkName " + packageName);
            return packageName;
        }
        ComponentName component = intent.getComponent();
        if (component != null) {
            packageName2 = component.getPackageName();
            LogUtils.d("IntentUtils", "getPackageName.cpPkName " + packageName2);
        } else {
            packageName2 = resolvePackageName(intent);
        }
        return packageName2;
    }


    /**
     * Returns errCode unchanged on a foreground start, or -1 when the request came from an
     * activity or chat history, or targets the hard-coded package while not marked innerApp.
     * Example: innerApp false, fromActivity false, third-party package, no GUI touch gives
     * gotoIntent, then dispatchIntent, then the original errCode.
     */
    public static int startActivitySafely(String type, Intent intent, String uri, int errCode, Context context) {
        boolean innerApp = getBooleanFlag("innerApp", intent, intent.getData());
        boolean fromActivity = getBooleanFlag("fromActivity", intent, intent.getData());
        String packageName = getPackageName(intent);
        boolean isVui = GuiVuiSolution.isVuiAvailable();
        boolean isFromChatHistory = GuiVuiSolution.isFromAppQueryList();

        LogUtils.d("IntentUtils", "startActivitySafely innerApp=" + innerApp + ",fromActivity=" + fromActivity + ",pkName=" + packageName + ",vui=" + isVui + ",fromChatHistory=" + isFromChatHistory);
        boolean isForeground = true;
        if (!innerApp) {
            if (fromActivity || isFromChatHistory || "com.miui.voiceassist".equals(packageName)) {
                isForeground = false;
                errCode = -1;
            } else {
                TopAppChangedObserver.getInstance().gotoIntent(intent, uri);
            }
        } else if (fromActivity || isFromChatHistory) {
            isForeground = false;
            errCode = -1;
        } else {
            TopAppChangedObserver.getInstance().gotoInnerPackage();
        }

        // A foreground start goes over the home screen only after a GUI touch; with voice still
        // available, or in the background cases, the intent is dispatched as an event instead.
        if (!isForeground || isVui) {
            dispatchIntent(intent, type, context);
        } else {
            startActivitiesSafely(new Intent("android.intent.action.MAIN").addCategory("android.intent.category.HOME"), intent, context);
        }
        return errCode;
    }

    /**
     * Routing keys on intent.getPackage() directly, while the exclusion check uses the fallback
     * lookup in getPackageName.
     */
    public static void dispatchIntent(Intent intent, String type, Context context) {
        if (!isExcludedPackage(getPackageName(intent))) {
            LogUtils.d("IntentUtils", "package name: " + intent.getPackage());
            LogUtils.d("IntentUtils", "package action: " + intent.getAction());
            LogUtils.d("IntentUtils", "package extra: " + intent.getExtras());

            if (CarThirdAppsManager.getNormalInstance().containsPackageOfType("media_app", intent.getPackage())) {
                // Media apps are routed only for VIEW, with the intent nested under the
                // launch-intent extra key, and MAIN, with the intent posted directly; other
                // actions for a media app post nothing.
                if ("android.intent.action.VIEW".equals(intent.getAction())) {
                    LiveEventBus.get("com.lorvalix.intent.action.VOICE_ASSIST", VoiceAssistData.class).post(new VoiceAssistData("com.lorvalix.intent.action.VOICE_ASSIST_LAUNCH_MEDIA_APP_PLAY", new VoiceAssistData("com.lorvalix.intent.extra.LAUNCH_INTENT", intent)));
                } else if ("android.intent.action.MAIN".equals(intent.getAction())) {
                    LiveEventBus.get("com.lorvalix.intent.action.VOICE_ASSIST", VoiceAssistData.class).post(new VoiceAssistData("com.lorvalix.intent.action.VOICE_ASSIST_LAUNCH_MEDIA_APP", intent));
                }
            } else if (CarThirdAppsManager.getNormalInstance().containsPackageOfType("map", intent.getPackage())) {
                LiveEventBus.get("com.lorvalix.intent.action.VOICE_ASSIST", VoiceAssistData.class).post(new VoiceAssistData("com.lorvalix.intent.action.VOICE_ASSIST_LAUNCH_MAP_APP", intent));
            } else if (Constants.phoneContactPackages.contains(intent.getPackage())) {
                Bundle bundle = new Bundle();
                bundle.putString("type", "phone");
                LiveEventBus.get("com.lorvalix.intent.action.VOICE_ASSIST", VoiceAssistData.class).post(new VoiceAssistData("com.lorvalix.intent.action.VOICE_ASSIST_LAUNCH_APP", bundle));
            } else {
                launchThirdApp(intent);
            }
        } else {
            LogUtils.d("IntentUtils", "");
        }
    }

    /**
     * An intent extra set to true wins; otherwise the URI query parameter is tried. Any exception
     * from the query lookup, such as on an opaque URI, leaves the result false.
     */
    public static boolean getBooleanFlag(String str, Intent intent, Uri uri) {
        boolean booleanExtra = intent.getBooleanExtra(str, false);
        if (!booleanExtra && uri != null) {
            try {
                booleanExtra = uri.getBooleanQueryParameter(str, false);
            } catch (Exception unused) {
            }
        }
        return booleanExtra;
    }

    public static void launchThirdApp(Intent intent) {
        if (intent != null) {
            LiveEventBus.get("com.lorvalix.intent.action.VOICE_ASSIST", VoiceAssistData.class).post(new VoiceAssistData("com.lorvalix.intent.action.VOICE_ASSIST_LAUNCH_THIRD_APP", intent));
        }
    }

    /**
     * Empty input gives null, and a parse failure is logged and also gives null. packageName only
     * affects logging.
     */
    public static Intent parseIntent(String uri, String packageName) {
        Intent intent = null;
        if (TextUtils.isEmpty(uri)) {
            return null;
        }
        try {
            intent = Intent.parseUri(uri, Intent.URI_INTENT_SCHEME);
            if (!TextUtils.isEmpty(packageName)) {
                LogUtils.e("IntentUtils", "pkg:" + packageName);
            }
        } catch (Exception e) {
            LogUtils.exception("IntentUtils", e.toString(), e);
        }
        return intent;
    }

    /**
     * Takes the first match in PackageManager's order, with flags 0.
     */
    public static String resolvePackageName(Intent intent) {
        List<ResolveInfo> queryIntentActivities = AppContext.getContext().getPackageManager().queryIntentActivities(intent, 0);
        if (queryIntentActivities.size() > 0) {
            return queryIntentActivities.get(0).activityInfo.packageName;
        }
        return null;
    }

    /**
     * Returns the registration result, or null for a null context. From API 33 (TIRAMISU) the
     * receiver is registered as exported.
     */
    public static Intent registerReceiverSafely(Context context, BroadcastReceiver broadcastReceiver, IntentFilter intentFilter) {
        if (context == null) {
            return null;
        }
        // API 33 and above require an export flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return context.registerReceiver(broadcastReceiver, intentFilter, Context.RECEIVER_EXPORTED);
        }
        return context.registerReceiver(broadcastReceiver, intentFilter);
    }

    public static int sendBroadcastSafely(Intent intent) {
        return sendBroadcastWithPermission(intent, null);
    }

    /**
     * An empty or null permission sends the broadcast unrestricted. A null intent still returns 0,
     * while an exception returns 2.
     */
    public static int sendBroadcastWithPermission(Intent intent, String str) {
        if (intent != null) {
            try {
                Context context = AppContext.getContext();
                if (!TextUtils.isEmpty(str)) {
                    context.sendBroadcast(intent, str);
                } else {
                    context.sendBroadcast(intent);
                }
            } catch (Exception e) {
                LogUtils.exception("IntentUtils", "sendBroadCastSafely", e);
                return 2;
            }
        }
        return 0;
    }

    /**
     * Only activity URIs are flag-normalized. touchType == 2 marks the request as coming from an
     * activity.
     */
    public static int sendByUri(String type, String uri, String packageName, int minVersion, String permission, int touchType) {
        // Only activity URIs are normalized before the Intent is built, and the normalized string
        // is also what sendIntent later logs and passes on.
        String normalizedUri = uri;
        if ("activity".equals(type)) {
            normalizedUri = normalizeUriFlags(uri);
        }
        return sendIntent(buildIntentFromUri(normalizedUri, packageName, touchType == 2), type, normalizedUri, packageName, minVersion, permission);
    }

    /**
     * Checks run in order: empty type or uri gives 5, PackageUtil's -1 gives 4, below minVersion
     * gives 1, and no Intent gives 3. Only then is the lowercase type dispatched. Example: type
     * "Service", installed version 10, minVersion 12 gives 1 before the type is looked at.
     */
    public static int sendIntent(Intent intent, String type, String uri, String packageName, int minVersion, String permission) {
        int result = 5;
        if (!TextUtils.isEmpty(type) && !TextUtils.isEmpty(uri)) {
            int appVersion = PackageUtil.getVersionCode(AppContext.getContext(), packageName);
            LogUtils.d("IntentUtils", "appVersion:" + appVersion + ",pkg:" + packageName + ",uri=" + uri);
            if (appVersion == -1) {
                result = 4;
            } else if (appVersion < minVersion) {
                result = 1;
            } else {
                if (intent == null) {
                    intent = parseIntent(uri, packageName);
                }
                if (intent == null) {
                    result = 3;
                } else {
                    String lowerCase = type.toLowerCase();
                    // 65535 (char -1) is the no-match marker, so an unrecognised type leaves
                    // result at 5.
                    char c = 65535;

                    switch (lowerCase) {
                        case "activity":
                            c = 0;
                            break;
                        case "broadcast":
                            c = 1;
                            break;
                        case "service":
                            c = 2;
                            break;
                        default:
                            break;
                    }
                    switch (c) {
                        case 0:
                            result = startActivityChecked("activity", intent, uri);
                            break;
                        case 1:
                            result = sendBroadcastWithPermission(intent, permission);
                            break;
                        case 2:
                            result = startServiceSafely(intent);
                            break;
                        default:
                            break;
                    }
                }
            }
        }
        if (result != 0) {
            LogUtils.d("IntentUtils", "sendIntent uri:" + uri + " errCode = " + result);
        }
        return result;
    }

    /**
     * With no URI but a package, the package's launch intent is turned into the URI. If there is
     * none the URI becomes empty, and sendIntent returns 5.
     */
    public static int sendIntentSpec(IntentSpec intentSpec) {
        if (TextUtils.isEmpty(intentSpec.getUri()) && !TextUtils.isEmpty(intentSpec.getPkgName())) {
            Intent launchIntent = PackageUtil.getLaunchIntent(AppContext.getContext(), intentSpec.getPkgName(), "");
            intentSpec.setUri(launchIntent != null ? launchIntent.toUri(Intent.URI_INTENT_SCHEME) : "");
        }
        return sendIntent(null, intentSpec.getType(), intentSpec.getUri(), intentSpec.getPkgName(), intentSpec.getMinVersion(), intentSpec.getPermission());
    }

    /**
     * A non-empty URL takes priority over the spec, and with neither present the result is 5.
     */
    public static int startUrlOrSpec(String str, IntentSpec intentSpec) {
        if (!TextUtils.isEmpty(str)) {
            int startUrl = startUrl(str);
            LogUtils.d("IntentUtils", "start url:" + str);
            return startUrl;
        } else if (intentSpec != null) {
            return sendIntentSpec(intentSpec);
        } else {
            LogUtils.d("IntentUtils", "url and intentUri is null");
            return 5;
        }
    }

    /**
     * Always reports 0; the code from startActivityIntent is discarded.
     */
    public static int startUrl(String str) {
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(str));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivityIntent(intent);
        return 0;
    }

    public static int startActivityIntent(Intent intent) {
        return startActivityChecked(null, intent, "");
    }

    /**
     * Returns 2 when no activity resolves or when resolving or starting throws. A null intent
     * gives 0. Otherwise the result is the errCode path of startActivitySafely, 0 or -1.
     */
    public static int startActivityChecked(String type, Intent intent, String uri) {
        int i = 0;
        if (intent != null) {
            try {
                Context context = AppContext.getContext();
                if (context.getPackageManager().queryIntentActivities(intent, 0).size() > 0) {
                    return startActivitySafely(type, intent, uri, 0, context);
                }
            } catch (Exception e) {
                LogUtils.exception("IntentUtils", "startActivitySafely", e);
            }
            i = 2;
        }
        return i;
    }

    public static boolean startPermissionIntent(Intent intent) {
        return startPermissionIntentChecked(intent, true);
    }

    /**
     * With z true a touch is recorded first, so GuiVuiSolution no longer reports voice as
     * available and the start goes through the home-screen path.
     */
    public static boolean startPermissionIntentChecked(Intent intent, boolean z) {
        if (z) {
            GuiVuiSolution.markTouch();
        }
        if (AppContext.getContext().getPackageManager().queryIntentActivities(intent, 0).size() > 0) {
            // Only a code of 0 counts as success; a -1 result reports false.
            if (startActivityIntent(intent) == 0) {
                return true;
            }
            return false;
        }
        LogUtils.e("IntentUtils", "permission click No Application can handle your intent");
        return false;
    }

    public static int startServiceIntent(Intent intent) {
        return startServiceSafely(intent);
    }

    /**
     * The first resolved service's target SDK is only logged. A foreground start is tried first,
     * and if it throws, a plain start is used. If that plain start throws as well, the outer catch
     * turns it into 2, the same code as no matching service; a null intent gives 0.
     */
    public static int startServiceSafely(Intent intent) {
        if (intent != null) {
            try {
                Context context = AppContext.getContext();
                List<ResolveInfo> queryIntentServices = context.getPackageManager().queryIntentServices(intent, 0);
                if (queryIntentServices.size() > 0) {
                    ServiceInfo serviceInfo = queryIntentServices.get(0).serviceInfo;
                    int i = -1;
                    if (!(serviceInfo == null || (serviceInfo.applicationInfo == null))) {
                        i = serviceInfo.applicationInfo.targetSdkVersion;
                    }
                    LogUtils.d("IntentUtils", "targetSdkVersion = " + i);
                    try {
                        context.startForegroundService(intent);
                        return 0;
                    } catch (Exception unused) {
                        context.startService(intent);
                        return 0;
                    }
                }
            } catch (Exception e) {
                LogUtils.exception("IntentUtils", "startServiceSafely", e);
            }
            return 2;
        }
        return 0;
    }
}
