/*
 * Reports resumes of the launcher's car-screen activities to registered listeners, and starts or
 * stops shake listening around binding. onCreate registers an application-wide lifecycle callback
 * and onDestroy removes it, so resumes are seen only while the service exists. A client binds with
 * the action "local_bind", receives the LocalBinder, gets the service from it and calls
 * addListener. From then on, each resumed activity of the four matching types is passed to every
 * listener in the order the listeners were added. onUnbind stops the shake listening that onBind
 * may have started.
 */
package com.jalririx.launcher.ams;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalririx.common.activity.BaseCarActivity;
import com.jalririx.common.activity.BaseCarFocusActivity;
import com.jalririx.common.utils.LogUtils;
import com.jalririx.common.utils.WorkModeHelper;
import com.jalririx.common.selteto.PermissionsApplyActivity;
import com.jalririx.launcher.settings.car.activity.CommonKBActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import app.shake.ShakeManager;

public class UCarActivityManagerService extends Service {
    /**
     * The binder holds the service only weakly, so a client that keeps the binder does not keep
     * the service alive; getService can therefore return null.
     */
    public final IBinder binder = new LocalBinder(this);
    /**
     * Shared by addListener, removeListener and the resume callback. A listener added twice is
     * notified twice, and one removeListener call drops only its first occurrence.
     */
    public final List<ActivityListener> listeners = new ArrayList<>();

    public final Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(@NonNull Activity activity) {

        }

        @Override
        public void onActivityResumed(@NonNull Activity activity) {

            // Only these four activity types count as car activities; a resume of any other
            // activity is ignored.
            if (activity instanceof BaseCarActivity
                    || activity instanceof PermissionsApplyActivity
                    || activity instanceof BaseCarFocusActivity
                    || activity instanceof CommonKBActivity) {
                for (ActivityListener listener : listeners) {

                    listener.onCarActivityResumed(activity);
                }
            }
        }

        @Override
        public void onActivityPaused(@NonNull Activity activity) {
        }

        @Override
        public void onActivityStopped(@NonNull Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(@NonNull Activity activity) {
        }
    };

    public void addListener(ActivityListener listener) {
        // Both add and remove lock on the ActivityListener class object rather than on this
        // service instance.
        synchronized (ActivityListener.class) {
            listeners.add(listener);
        }
    }

    public void removeListener(ActivityListener listener) {
        synchronized (ActivityListener.class) {
            listeners.remove(listener);
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Shake listening starts on every bind while any of these work modes is active, before the
        // action check below and whatever the action is.
        if (WorkModeHelper.getInstance().isNormalWorkMode() || WorkModeHelper.isAppFullscreenMode()
                || WorkModeHelper.getInstance().isUiModeEnabled()
                || WorkModeHelper.isSplitScreenMode()
                || WorkModeHelper.isUiOrDualScreenMode()) {
            LogUtils.debug("UCarActivityManagerService", "[initShakeListener] 1.0 1.7隐私镜像: ");
            ShakeManager.getInstance().startListening(UCarActivityManagerService.this);
        }
        String action = intent.getAction();
        // Only an intent with the action "local_bind" gets the binder; any other action, or none,
        // gets null.
        if ("local_bind".equals(action)) {
            return binder;
        }
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The callback is registered on the whole application, so resumes anywhere in the app are
        // seen; the unregister in onDestroy must pair with it.
        getApplication().registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.getApplication().unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    public static class LocalBinder extends Binder {
        public final WeakReference<UCarActivityManagerService> serviceRef;

        public LocalBinder(UCarActivityManagerService service) {
            serviceRef = new WeakReference<>(service);
        }

        public UCarActivityManagerService getService() {
            return serviceRef.get();
        }
    }

    public interface ActivityListener {
        void onCarActivityResumed(Activity activity);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Shake listening is stopped on every unbind, even when onBind never started it because no
        // matching mode was active.
        ShakeManager.getInstance().stopListening();
        return super.onUnbind(intent);
    }
}
