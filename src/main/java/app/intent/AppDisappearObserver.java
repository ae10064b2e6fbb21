/*
 * Tracks whether this app is in the foreground from two flags, activity visibility and service
 * visibility, and tells registered AppStateListeners only when the combined state flips. init
 * hooks a top-app change listener that turns entering or leaving this package into
 * onActivityAppear or onActivityDisappear. Each of those sets the flag and then re-evaluates the
 * state. appInForeground holds the last reported state, so repeated appear or disappear events
 * never produce duplicate callbacks.
 */
package app.intent;

import android.content.Context;

import com.jalririx.common.utils.LogUtils;

import app.foreground.AppChangedListener;
import app.foreground.TopAppChangedObserver;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public final class AppDisappearObserver {

    public interface AppStateListener {
        void onAppForeground();

        void onAppBackground();
    }

    /**
     * Holder-class singleton: INSTANCE is created when the holder class is first loaded, which the
     * JVM does once and thread-safely.
     */
    public static final class InstanceHolder {
        public static final AppDisappearObserver INSTANCE = new AppDisappearObserver();

        public static AppDisappearObserver getInstance() {
            return INSTANCE;
        }
    }

    public static AppDisappearObserver getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * Static copy-on-write set, so each listener is held once. The notify loops iterate a
     * snapshot, which lets a listener register or unregister during a callback without a
     * ConcurrentModificationException.
     */
    public static Set<AppStateListener> observers = new CopyOnWriteArraySet<>();
    public volatile boolean serviceVisible = false;
    public volatile boolean activityVisible = false;

    public AppChangedListener packageListener;
    public volatile boolean appInForeground = false;

    public void init(Context context) {
        LogUtils.d("AppDisappearObserver", "init");
        // The null check makes repeated init calls register the top-app listener only once.
        if (packageListener == null) {
            packageListener = new AppChangedListener() {
                @Override
                public void onAppChanged(String packageName, String activity, String lastPackage) {
                    // Entering this package (it is now on top) is passed to notifyActivityAppear,
                    // and leaving it (it was on top before) to notifyActivityDisappear; a switch
                    // inside the same package is only an appear, so the app stays in the
                    // foreground.
                    if (packageName != null && packageName.equals(context.getPackageName())) {
                        notifyActivityAppear(AppDisappearObserver.this);
                    } else if (lastPackage != null && lastPackage.equals(context.getPackageName())) {
                        notifyActivityDisappear(AppDisappearObserver.this);
                    }
                }
            };
            TopAppChangedObserver.getInstance().addListener(packageListener);
        }
    }

    public final void updateBackgroundState() {
        // Background is reported only when both flags are clear and foreground was last reported.
        // For example, with serviceVisible true, an activity disappear leaves the app in the
        // foreground.
        if (!serviceVisible && !activityVisible && appInForeground) {
            appInForeground = false;
            notifyAppBackground();
        }
    }

    public final void updateForegroundState() {
        // Either flag is enough for foreground, and the appInForeground check keeps a second
        // appear from notifying again.
        if ((activityVisible || serviceVisible) && !appInForeground) {
            appInForeground = true;
            notifyAppForeground();
        }
    }

    public static void notifyActivityAppear(AppDisappearObserver appDisappearObserver) {
        appDisappearObserver.onActivityAppear();
    }

    public static void notifyActivityDisappear(AppDisappearObserver appDisappearObserver) {
        appDisappearObserver.onActivityDisappear();

    }

    public final void onActivityAppear() {
        LogUtils.d("AppDisappearObserver", "activity appear");
        activityVisible = true;
        updateForegroundState();
    }

    public final void onActivityDisappear() {
        LogUtils.d("AppDisappearObserver", "activity disappear");
        activityVisible = false;
        updateBackgroundState();
    }

    public final void notifyAppBackground() {
        LogUtils.info("AppDisappearObserver", "onAppBackground");
        for (AppStateListener observer : observers) {
            observer.onAppBackground();
        }
    }

    public final void notifyAppForeground() {
        LogUtils.info("AppDisappearObserver", "onAppForeground");
        for (AppStateListener observer : observers) {
            observer.onAppForeground();
        }
    }

}
