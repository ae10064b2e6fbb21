/*
 * Tracks which app is in the foreground and tells interested code when it changes. start() builds
 * a TopAppMonitor whose callback passes each change to every registered listener, then sends an
 * "action_top_app_changed" broadcast, and only then records the package as lastPackage, so
 * listeners receive the package that was on top before this change. gotoIntent and gotoPackage
 * work out a target package from an intent or a URI string and check whether it could be opened,
 * logging the result. The class is reached as a lazily created singleton.
 */
package app.foreground;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.text.TextUtils;

import com.jalririx.common.utils.LogUtils;

import app.common.PackageUtil;
import app.common.SettingsStatus;

import base.AppContext;

import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 前台应用切换的观察者
 */
public class TopAppChangedObserver {

    /**
     * Concurrent set (initial capacity 3, load factor 0.9, concurrency level 1). Its weakly
     * consistent iterator lets listeners be added or removed while notifyAppChanged loops, and
     * adding the same listener twice keeps one entry.
     */
    public final Set<AppChangedListener> listeners = Collections.newSetFromMap(new ConcurrentHashMap<AppChangedListener, Boolean>(3, 0.9F, 1));
    /**
     * Null until the first change has been delivered.
     */
    public String lastPackage;
    public TopAppMonitor monitor;

    /**
     * volatile so the double-checked locking in getInstance never hands out a partly built object.
     */
    public static volatile TopAppChangedObserver instance;

    /**
     * Falls back to the intent's explicit package when no activity resolves it, and returns null
     * for a null intent.
     */
    public static String resolvePackageName(Intent intent) {
        String packageName = intent != null ? intent.getPackage() : null;
        if (intent != null) {
            Context context = AppContext.getContext();
            PackageManager pm = context.getPackageManager();
            List<ResolveInfo> list = pm.queryIntentActivities(intent, 0);
            // When several apps can handle the intent, only the first match counts.
            if (list.size() > 0) {
                packageName = list.get(0).activityInfo.packageName;
            }
        }
        return packageName;
    }


    public static TopAppChangedObserver getInstance() {
        if (instance == null) {
            synchronized (TopAppChangedObserver.class) {
                if (instance == null) {
                    instance = new TopAppChangedObserver();
                }
            }
        }
        return instance;
    }

    /**
     * Listeners run before lastPackage is overwritten, so they get the old value; the broadcast
     * carries only the new package and class.
     */
    private void notifyAppChanged(Context context, String packageName, String className) {
        LogUtils.d("AppChangedListener", "onAppChanged..." + packageName);
        for (AppChangedListener listener : listeners) {
            LogUtils.d("AppChangedListener", "onAppChanged notify listener:" +
                    listener.getClass().getSimpleName());
            listener.onAppChanged(packageName, className, lastPackage);
        }

        Intent intent = new Intent("action_top_app_changed");
        intent.putExtra("package", packageName);
        intent.putExtra("class", className);
        context.sendBroadcast(intent);
        lastPackage = packageName;
    }

    public void addListener(AppChangedListener listener) {
        LogUtils.d("AppChangedListener", "add listener " + listener.getClass().getSimpleName());
        listeners.add(listener);
    }

    public void gotoInnerPackage() {
        LogUtils.d("TopAppChangedObserver", "goto inner package");
    }


    /**
     * A null data URI becomes the text "null" through string concatenation, which is not empty, so
     * gotoPackage still tries to parse it.
     */
    public void gotoIntent(Intent intent, String innerPage) {
        if (intent != null) {
            String packageName = intent.getPackage();
            if (TextUtils.isEmpty(packageName) && intent.getComponent() != null) {
                LogUtils.d("TopAppChangedObserver", "goto package use component PackageName");
                packageName = intent.getComponent().getPackageName();
            }
            if (TextUtils.isEmpty(innerPage)) {
                gotoPackage(packageName, intent.getData() + "");
            } else {
                gotoPackage(packageName, innerPage);
            }
        }
    }

    /**
     * Flag 1 is Intent.URI_INTENT_SCHEME, so the string is parsed as an "intent:" URI.
     */
    public void gotoPackage(String packageName, String uri) {
        String uriPackageName = null;
        if (!TextUtils.isEmpty(uri)) {
            try {
                Intent parseUri = Intent.parseUri(uri, 1);
                uriPackageName = resolvePackageName(parseUri);
            } catch (Exception e) {
                // A parse failure leaves uriPackageName null, so the explicit packageName is used
                // below.
                LogUtils.warn("TopAppChangedObserver", "goto package exception:" + e.toString());
            }
        }
        LogUtils.d("TopAppChangedObserver", "goto package:" + packageName + ",uriPackageName:" + uriPackageName);
        // Checked before uriPackageName is overwritten, so both original names are tested.
        boolean isVoiceAssistantPackage = isVoiceAssistantPackage(packageName, uriPackageName);
        // The explicit package wins when the URI resolves to nothing or to the browser. For
        // example, packageName "a.b" with a URI resolving to com.android.browser gives the target
        // "a.b".
        if (!TextUtils.isEmpty(packageName) && (TextUtils.isEmpty(uriPackageName) || "com.android.browser".equals(uriPackageName))) {
            uriPackageName = packageName;
        }

        // Despite its name, this is also false while the keyguard is locked.
        boolean notEmpty = !SettingsStatus.isKeyguardLocked() && !TextUtils.isEmpty(uriPackageName);
        boolean installed = PackageUtil.isPackageInstalled(AppContext.getContext(), uriPackageName);
        boolean ok = notEmpty && installed && !isVoiceAssistantPackage;
        LogUtils.d("TopAppChangedObserver", "goto package:" + uriPackageName + ",ok:" + ok);
        if (!ok) {
            LogUtils.warn("TopAppChangedObserver", "can't goto package:" + "notEmpty=" +
                    notEmpty + ",installed=" + installed);
        }
    }

    public final boolean isVoiceAssistantPackage(String packageName, String uriPackageName) {
        return "com.miui.voiceassist".equals(packageName) ||
                "com.miui.voiceassist".equals(uriPackageName);
    }

    /**
     * The lambda captures context, which is later used to send the broadcast. The monitor is
     * started first and then forceUpdate is called.
     */
    public void start(Context context) {
        monitor = new TopAppMonitor(context, new Handler(), (pkg, cls) -> notifyAppChanged(context, pkg, cls));

        monitor.start();
        monitor.forceUpdate();
    }

    /**
     * listener must be non-null because getClass is called for logging; removing an unknown
     * listener changes nothing.
     */
    public void removeListener(AppChangedListener listener) {
        LogUtils.d("AppChangedListener", "remove listener " + listener.getClass().getSimpleName());
        listeners.remove(listener);
    }
}
