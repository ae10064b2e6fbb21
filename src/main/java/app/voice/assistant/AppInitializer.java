/*
 * Runs the assistant's process startup and teardown around a lazily created singleton. initSdks
 * builds one OperationBridgeImpl, NoOpVoiceCallback and DefaultTouchGate and hands those same
 * objects to AppServices, the media AppContext, AppRegistry and ContextRegistry, so all of them
 * share one set. onAppCreate starts the AI engine on a worker thread and, except on low-end
 * devices, sets up the conversation manager and app observers and posts afterInit. onPostCreate
 * sets the permission, user-experience and agreement preferences to true and posts
 * contact-observer registration. The contactObserver field is the state shared between
 * registration and tearDown, which undoes registration and clears the registries.
 */
package app.voice.assistant;

import android.Manifest;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.os.Trace;
import android.provider.ContactsContract;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.jalririx.common.utils.LogUtils;
import com.tencent.mmkv.MMKV;
import com.xiaomi.voiceassistant.ConversationManager;
import com.xiaomi.voiceassistant.execute.DefaultCardProvider;

import com.xiaomi.ai.AiEngineManager;
import app.card.OperationBridgeImpl;
import app.card.OperationHost;
import app.common.PackageUtil;
import app.common.PreferenceHelper.PermissionPrefs;
import app.common.PreferenceHelper.PermissionV5Prefs;
import app.common.PreferenceHelper.UserAgreementPrefs;
import app.common.PreferenceHelper.UserExperiencePrefs;
import app.common.ThreadUtil;
import app.foreground.TopAppChangedObserver;
import app.intent.AppDisappearObserver;
import app.intent.ResLoader;
import app.offline.OfflineResourceUtil;
import base.AppContext;
import logging.DefaultVoiceLogger;
import operation.OperationCallback;

import java.util.List;

public final class AppInitializer {
    public static AppInitializer instance;

    /**
     * Created on first call; the second null check inside the lock stops two threads that both saw
     * null from each building an instance.
     */
    public static AppInitializer getInstance() {
        if (instance == null) {
            synchronized (AppInitializer.class) {
                if (instance == null) {
                    instance = new AppInitializer();
                }
            }
        }
        return instance;
    }

    /**
     * Scans the running app processes for the entry whose pid matches. It returns null when the
     * ActivityManager service or its process list is unavailable, or when no entry matches; for
     * example, pid 1234 absent from the list yields null.
     */
    @Nullable
    public static String getProcessName(Context context, int pid) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager != null) {
            List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = activityManager.getRunningAppProcesses();
            if (runningAppProcesses == null) {
                return null;
            } else {
                for (ActivityManager.RunningAppProcessInfo rpi : runningAppProcesses) {
                    if (rpi.pid == pid) {
                        return rpi.processName;
                    }
                }
            }
        }
        return null;
    }

    public static void initAiEngine(Context context) {
        AiEngineManager.getInstance().init(context);
    }

    /**
     * Runs on the worker thread posted by onPostCreate and only delegates; the observer's own null
     * check keeps it from registering twice.
     */
    private void registerContactObserverLater() {
        registerContactObserver();
    }

    /**
     * Must run before anything reads AppRegistry or ContextRegistry, which hold null until these
     * calls fill them.
     */
    public void initSdks(final Context context) {
        MMKV.initialize(context);
        AppContext.init(context, "", "1.0", 103008004, false, "com.miui.carlink", true);
        final OperationHost operationHost = new OperationBridgeImpl();
        final NoOpVoiceCallback voiceUi = new NoOpVoiceCallback();
        final DefaultTouchGate touchGate = new DefaultTouchGate();
        AppServices.setServices(context, operationHost, voiceUi, new DefaultCardProvider());
        media.music.AppContext.init(context, operationHost, voiceUi, touchGate);
        AppRegistry.init(context, operationHost, voiceUi, new DefaultVoiceLogger(), new DefaultVoiceEventSink(), touchGate);
        // Choices go to the shared host captured here, but removeById looks up AppRegistry's
        // callback at call time, so it uses whichever host AppRegistry holds then.
        ContextRegistry.getInstance().attach(context, new OperationCallback() {
            @Override
            public void showChoice(String str, String[] strArr, Runnable runnable, Runnable runnable2) {
                operationHost.showChoice(str, strArr, runnable, runnable2);

            }

            @Override
            public void removeById(String id) {
                AppRegistry.getAppCallback().removeById(id);
            }
        });
    }

    /**
     * Runs on the worker thread posted in onAppCreate; registration reads AppContextHolder's
     * context rather than this argument.
     */
    public final void afterInit(final Context context) {
        registerContactObserver();
        ResLoader.preloadResources();
    }

    public void onAppCreate(final Context context) {
        // Both return paths below call Trace.endSection, so the section opened here is always
        // closed on this thread.
        Trace.beginSection("app onCreate");
        String processName = getProcessName(context, android.os.Process.myPid());
        // RxJava 2 reads this scheduler purge period (3600 seconds, one hour) when its schedulers
        // are set up, so it has to be set before they are first used.
        System.setProperty("rx2.purge-period-seconds", "3600");
        // Posted before the low-end check, so the AI engine is initialized on every device,
        // low-end ones included.
        ThreadUtil.postToWork(() -> initAiEngine(context));
        // A null or empty process name counts as the default process, since getProcessName returns
        // null when lookup fails.
        boolean isDefaultProcess = false;
        if (!TextUtils.isEmpty(processName)) {
            if ("com.miui.carlink".equals(processName)) {
                isDefaultProcess = true;
            }
        } else {
            isDefaultProcess = true;
        }
        LogUtils.warn("VAInitHelper", "The process is: " + processName);
        // On a low-end device the rest of startup is skipped after the trace section is ended.
        if (com.xiaomi.ai.utils.DeviceUtils.isLowEndDevice()) {
            Trace.endSection();
            return;
        }
        ConversationManager.getInstance().init2();
        if (isDefaultProcess) {
            LogUtils.debug("VAInitHelper", "is default process");
        }
        AppDisappearObserver.getInstance().init(context);
        // afterInit goes to the worker thread inside a TraceRunnable labelled VA.init, so contact
        // registration and resource preloading don't run inside this call.
        ThreadUtil.postToWork(new ThreadUtil.TraceRunnable("VA.init") {
            @Override
            public void execute() {
                AppInitializer.this.afterInit(context);
            }
        });
        TopAppChangedObserver.getInstance().start(context);
        Trace.endSection();
    }

    /**
     * The preferences are set to true unconditionally. If afterInit already registered the contact
     * observer, the posted attempt returns early on the null check.
     */
    public void onPostCreate(final Context context) {
        PermissionPrefs.setPermissionAllowed(context, true);
        UserExperiencePrefs.setUserExperience(context, true);
        UserAgreementPrefs.setUserAgreement(context, true);
        PermissionV5Prefs.setV5PermissionAllowed(true);
        OfflineResourceUtil.getInstance().checkResourceValidity();
        ThreadUtil.postToWork(() -> AppInitializer.this.registerContactObserverLater());
    }

    /**
     * Non-null once registerContactObserver has registered it, and back to null after tearDown.
     */
    public ContentObserver contactObserver;

    /**
     * Needs AppContextHolder's context set beforehand, or the permission check throws
     * NullPointerException. Without READ_CONTACTS it returns and leaves the field null, so a later
     * call made after the grant can still register.
     */
    public void registerContactObserver() {
        if (contactObserver != null) {
            return;
        }
        if (AppContextHolder.getContext().checkSelfPermission(Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // With a null Handler, onChange runs on the thread that delivers the notification rather
        // than on a looper.
        contactObserver = new ContentObserver(null) {
            @Override
            public void onChange(boolean selfChange) {
                LogUtils.info("VAInitHelper", "Contact is changed");
                // Any contact change turns on sync through OfflineProxy.
                com.xiaomi.ai.OfflineProxy.getInstance().setSyncEnabled(true);
            }
        };
        // notifyForDescendants is true, so changes under any URI beneath Contacts.CONTENT_URI also
        // notify.
        AppContextHolder.getContext().getContentResolver().registerContentObserver(ContactsContract.Contacts.CONTENT_URI, true, contactObserver);
    }

    /**
     * detach clears only ContextRegistry's context; its callback stays set.
     */
    public void releaseContext() {
        ContextRegistry.getInstance().detach();
    }

    public void tearDown() {
        LogUtils.debug("VAInitHelper", "tearDown");
        // The field is cleared after unregistering, so a later registerContactObserver call
        // registers again.
        if (contactObserver != null) {
            AppContextHolder.getContext().getContentResolver().unregisterContentObserver(contactObserver);
            contactObserver = null;
        }
        // Observer removal comes first because it needs AppContextHolder's context, which tearDown
        // leaves in place. ContextRegistry, AppServices and the conversation manager are released
        // after it.
        releaseContext();
        AppServices.clearServices();
        ConversationManager.getInstance().release();
    }
}
