/*
 * Launches apps and in-launcher screens onto the car's display and tracks which activity is in
 * front, through a process-wide singleton. init stores the context, binds the local service whose
 * resumed-activity callbacks feed recordActivity, runs the work-mode setup and registers a
 * day/night observer. tearDown and clear2 undo this and drop the singleton. Every start variant
 * funnels into startAppInternal, which chooses among a permissions screen, a plain launcher
 * intent, a cast-mode launch, an in-launcher class from getActivityClassForPackage, a media
 * session screen, or the activity that answers the UCAR action in the target package. Each launch
 * it makes carries a launch display id. Methods that need mContext log and return until init has
 * run.
 */
package com.jalririx.launcher.ams;

import android.accounts.Account;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityOptions;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import animation.AppListUtil;
import animation.DoubleOpenAppHelper;
import animation.PreferenceUtil;
import animation.RecentAppCache;

import appstate.AppDisplayInfo;
import appstate.ListenerHolder;
import appstate.ToggleState;

import com.jeremyliao.liveeventbus.LiveEventBus;

import app.lorroto.NavigationCapsuleManager;

import app.carlink.CarlinkServiceConnector;

import com.blankj.utilcode.util.StringUtils;
import com.jalririx.common.BaseApplication;
import com.jalririx.common.Constants;
import com.jalririx.common.accessibility.v2.FocusViewManager;
import com.jalririx.common.display.IDisplayStackManager;
import com.jalririx.common.manager.focus.DockFocusManager;
import com.jalririx.common.navigationrouting.INavigationRouting;
import com.jalririx.common.telecom.TelecomCallManager;
import com.jalririx.common.utils.AccessibilityServiceUtils;
import com.jalririx.common.utils.WorkModeHelper;
import com.jalririx.common.utils.CarThirdAppsManager;
import com.jalririx.common.utils.DayNightHelper;
import com.jalririx.common.utils.GlobalActionListenerManager;
import com.jalririx.common.utils.Logger;
import com.jalririx.common.utils.LogUtils;
import com.jalririx.common.utils.PageChangedDebounceHelper;
import com.jalririx.common.utils.SharedPreferenceUtils;
import com.jalririx.common.utils.TaskUtils;
import com.jalririx.common.utils.ThreadUtil;
import com.jalririx.common.utils.ToastUtils;
import com.jalririx.common.selteto.PermissionsApplyActivity;
import com.jalririx.dialer.TelecomFragment;
import com.jalririx.launcher.R;
import com.jalririx.launcher.RecordWindowsHelper;
import com.jalririx.launcher.activity.DoubleOpenAppTipsActivity;
import com.jalririx.launcher.activity.SplashCardActivity;
import com.jalririx.launcher.home.HomeActivity;
import com.jalririx.launcher.map.MapCallback;
import com.jalririx.launcher.map.MapListener;
import com.jalririx.launcher.map.full.FullScreenMapWindows;
import com.jalririx.launcher.map.full.HomeFloatingButton;
import com.jalririx.launcher.map.wms.MapNavigationParams;
import com.jalririx.launcher.market.MarketContainerFragment;
import com.jalririx.launcher.media.MediaActivity;
import com.jalririx.launcher.minwindows.MinWindowsUtils;
import com.jalririx.launcher.navigationrouting.NavigationRouting;
import com.jalririx.launcher.settings.car.activity.SettingCardListActivity;
import com.jalririx.launcher.settings.car.activity.SettingHomeActivity;
import com.jalririx.launcher.settings.phone.UCarScreenSettingsActivity;
import com.jalririx.launcher.surface.FloatingWindCastWrapper;
import com.market.sdk.e_2;
import com.miui.carlink.castfwk.CastController;
import com.miui.carlink.castfwk.display.CommonWindDispController;
import com.miui.carlink.castfwk.negotiator.CarAuthClient;
import com.miui.carlink.databus.UibcChannel;

import app.navi.MapController;

import app.dispatch.ChangeDispatcher;


import app.gate.AppWhitelists;


import app.media.MediaOperationHelper;

import notify.FloatingNotifyManager;

import helper.TrafficSafetyHelper;

import screenshot.CaptureScreenshotManager;

import media.MediaServiceManager;

import shake.ActivityChangeListener;
import app.shake.ShakeManager;
import app.shake.StringPair;

import app.skin.SkinManager;

import app.tracking.api.TrackManager;

import accessibility.ActivityTransitionHelper;

import app.video.ConfigManager;
import app.video.VideoSettings;

import app.wallpaper.CarWallpaperManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

public final class UCarActivityManager {
    /**
     * Used twice in this class: getActivityClassForPackage maps it to TelecomFragment, and
     * tryStartCastApp launches a dial intent for it instead of a launcher intent.
     */
    public static final String PACKAGE_NAME_ANDROID_PHONE = "com.android.phone";

    /**
     * Reset to null by clear2 and by onServiceDisconnected, so the next getInstance builds a fresh
     * manager whose mContext stays null until init is called again.
     */
    public static volatile UCarActivityManager instance;
    public Context mContext;
    @Nullable
    public BaiduMapStartListener mBaiduMapStartListener;
    public MapCallback mMapCallback;
    /**
     * Package and activity name of the last recorded front activity. It is null until the first
     * recordActivity, and recordActivity uses it to drop repeats of the same activity name.
     */
    public StringPair mCurrentActivity;
    public final Stack<StringPair> mActivityStack = new Stack<>();
    public WeakReference<UCarActivityManagerService> mServiceRef;
    public final List<ActivityChangeListener> mActivityListeners = new ArrayList<>();
    /**
     * Holds only the first activity name recorded for each package; later names for the same
     * package never overwrite it until removeActivityRecord. forceStopFirstOpenMap reads a missing
     * key as "this map is being opened for the first time".
     */
    public final Map<String, String> mPackageActivityMap = new HashMap<>();
    /**
     * Bound to the main looper, so listener notifications and the 300 ms delayed launches in
     * startAppInternal all run on the main thread; clear2 drops every pending callback on it.
     */
    public Handler mHandler = new Handler(Looper.getMainLooper());
    public HomeFloatingButton mHomeFloatingButton;
    public HomeFloatingButton mFullScreenButton;
    /**
     * Cleared at the start of each forceStopFirstOpenMap call and set only when that call
     * force-stopped a map package.
     */
    public boolean mForceStoppedMap = false;
    /**
     * Kept as a field so that unregisterDayNightListener can remove the same observer instance
     * that registerDayNightListener added.
     */
    public final Observer<String> mDayNightObserver = s -> onDayNightChanged(s);

    /**
     * The binder is cast to UCarActivityManagerService.LocalBinder, so this connection only works
     * for the in-process service that init binds with the "local_bind" action.
     */
    public final ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            LogUtils.d("UCarActivityManager", "service connected");
            UCarActivityManagerService service =
                    ((UCarActivityManagerService.LocalBinder) iBinder).getService();
            // Held weakly; every later use re-checks get() for null before touching the service.
            mServiceRef = new WeakReference<>(service);
            if (mServiceRef.get() != null) {
                mServiceRef.get().addListener(mServiceActivityListener);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            // The listener is removed only when the service is still reachable, but mContext and
            // the singleton are cleared in every case. After a disconnect, getInstance returns a
            // new manager that needs init again.
            if (mServiceRef != null && mServiceRef.get() != null) {
                mServiceRef.get().removeListener(mServiceActivityListener);
                mServiceRef.clear();
                mServiceRef = null;
            }
            mContext = null;
            instance = null;
        }
    };

    /**
     * Double-checked locking: the volatile field makes a manager built by one thread visible to
     * others, and the inner null check stops two threads that pass the outer check from both
     * constructing one.
     */
    public static UCarActivityManager getInstance() {
        if (instance == null) {
            synchronized (UCarActivityManager.class) {
                if (instance == null) {
                    instance = new UCarActivityManager();
                }
            }
        }
        return instance;
    }

    /**
     * Resolves an explicit component with MATCH_DEFAULT_ONLY and returns true only if the package
     * manager returns a match. A null context or any exception gives false, so callers fall back
     * rather than fail. startUserAgreement uses this to pick between two agreement screens.
     */
    public static boolean isActivityExist(
            Context context, String packageName, String className) {
        if (context == null) {
            LogUtils.d("UCarActivityManager", "isActivityExist: context is null");
            return false;
        }
        try {
            LogUtils.d("UCarActivityManager", "isActivityExist: " + className);
            PackageManager packageManager = context.getPackageManager();
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(packageName, className));
            ResolveInfo resolveInfo = packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
            return resolveInfo != null;
        } catch (Exception e) {
            LogUtils.d("UCarActivityManager", "isActivityExist: have no CarWithUserAgreementActivity");
            return false;
        }
    }

    /**
     * Both calls use the application context instead of mContext, so this check works before init.
     * The result is true exactly when the Account obtained on the next line is non-null.
     */
    public static boolean isXiaomiAccountLoggedIn() {
        com.xiaomi.passport.accountmanager.h_2.v(BaseApplication.getAppContext(), true);
        Account account = com.xiaomi.passport.accountmanager.h_2.s(BaseApplication.getAppContext()).e();
        LogUtils.d("UCarActivityManager", "isXiaomiAccountLoggedIn [account]: " + account);
        return account != null;
    }

    /**
     * Needs init to have set mContext. For the four listed work modes it prepares the floating
     * cast wrapper, makes the UIBC channel ignore the back key and installs a MapListener. Any
     * other mode opens a launcher screen through startApp instead.
     */
    public final void operateWorkModes() {
        if (mContext == null) {
            LogUtils.error("UCarActivityManager", "operationWorkModes mContext == null");
            return;
        }
        int workmode = CarAuthClient.getInstance(mContext).getWorkMode();
        if (workmode == 4
                || workmode == 8
                || workmode == 256
                || workmode == 512) {
            SkinManager.getInstance().refreshSkin();
            FloatingWindCastWrapper.getInstance().init(mContext);
            FloatingWindCastWrapper.getInstance().registerAll();
            UibcChannel.getInstance(mContext).setIgnoreKeyBack(true);
            ListenerHolder.getInstance().setListener(new MapListener());
        } else {
            LogUtils.d("UCarActivityManager", "operationWorkModes default");
            // The splash pseudo-package is started when isShowSplash returns false, otherwise the
            // home one. getActivityClassForPackage resolves them to SplashCardActivity and
            // HomeActivity respectively.
            if (!PreferenceUtil.isShowSplash(mContext)) {
                startApp(mContext, "com.miui.carlink.splash");
            } else {
                startApp(mContext, "com.miui.carlink.home");
            }
        }
    }

    /**
     * Only the exact "action_day_night_switch" payload triggers a sync. The key must be non-null
     * because equals is called on it.
     */
    private void onDayNightChanged(String key) {
        if (key.equals("action_day_night_switch")) {
            syncNightModeToBaidu();
        }
    }

    /**
     * 查询当前app是否在ucar上有对应的activity
     *
     * @return activity name
     */
    public final String queryUcarActivityName(Context context, @NonNull String pkgName) {
        // Uses the same action and category pair that startAppInternal puts on its default intent,
        // so a name found here is the component that intent is later pointed at.
        return queryActivityName(context,
                pkgName,
                "com.lorvalix.intent.action.UCAR",
                "com.lorvalix.intent.category.UCAR");
    }

    /**
     * The intent is built before the context check, but a null context still returns null. Only
     * entries whose activityInfo.packageName equals pkgName count, and the first in the package
     * manager's order wins. A null or empty result list, or no match, returns null.
     */
    public final String queryActivityName(Context context,
            @NonNull String pkgName,
            String action, String category) {
        Intent intent = new Intent(action);
        intent.addCategory(category);
        intent.setPackage(pkgName);
        if (context == null) {
            return null;
        }
        PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> resolveInfos =
                packageManager.queryIntentActivities(intent, PackageManager.GET_META_DATA);
        if (resolveInfos != null && resolveInfos.size() > 0) {
            for (ResolveInfo resolveInfo : resolveInfos) {
                if (TextUtils.equals(pkgName, resolveInfo.activityInfo.packageName)) {
                    return resolveInfo.activityInfo.name;
                }
            }
        }
        return null;
    }

    /**
     * Requires mContext. TelecomCallManager is told the top activity on every call, even a
     * repeated one. The event post, the new current pair and the listener round happen only when
     * the activity name differs from the current one. Only the name is compared, not the package.
     */
    public final void recordActivity(String pkgName, String aName) {
        if (mContext == null) {
            LogUtils.error("UCarActivityManager", "recordActivity mContext == null");
            return;
        }
        // Example: package P recorded first with activity A and later with B leaves the map at P→A
        // while mCurrentActivity becomes (P, B).
        if (!mPackageActivityMap.containsKey(pkgName)) {
            mPackageActivityMap.put(pkgName, aName);
            LogUtils.d("UCarActivityManager", "recordActivity pkgName=" + pkgName + " aName=" + aName);
        }
        TelecomCallManager.getInstance(mContext).setTopActivity(aName);
        if (mCurrentActivity != null && mCurrentActivity.second.equals(aName)) {
            return;
        }

        // These five fully qualified names post FALSE on "action_toggle_special_page" and every
        // other name posts TRUE. Because of the early return above, the post happens only when the
        // front activity changes.
        if ("com.jalririx.launcher.card.CardActivity".equals(aName)
                || "com.jalririx.launcher.settings.car.activity.SettingsIndexActivity".equals(aName)
                || "com.jalririx.launcher.settings.car.activity.SettingsTransferActivity".equals(aName)
                || "com.jalririx.dialer.TelecomFragment".equals(aName)
                || "com.jalririx.launcher.market.MarketActivity".equals(aName)) {
            LiveEventBus.get("action_toggle_special_page").post(Boolean.FALSE);
        } else {
            LiveEventBus.get("action_toggle_special_page").post(Boolean.TRUE);
        }

        // A new pair object is built rather than the old one being mutated, so a pair returned
        // earlier by getCurrentActivity keeps its old values.
        StringPair currentActivity = new StringPair();
        currentActivity.first = pkgName;
        currentActivity.second = aName;
        mCurrentActivity = currentActivity;
        // Listeners are called on the main thread whatever thread recorded the change.
        // onActivityChanged takes no arguments, so by the time it runs mCurrentActivity may
        // already hold a later record.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                for (ActivityChangeListener listener : mActivityListeners) {
                    if (listener != null) {
                        listener.onActivityChanged();
                    }
                }
            }
        });
    }

    /**
     * observeForever keeps the observer active with no lifecycle owner; it stays registered until
     * unregisterDayNightListener, which tearDown calls.
     */
    public final void registerDayNightListener() {
        LiveEventBus.get("action_day_night_switch", String.class)
                .observeForever(mDayNightObserver);
    }

    public final void unregisterDayNightListener() {
        LiveEventBus.get("action_day_night_switch", String.class)
                .removeObserver(mDayNightObserver);
    }

    /**
     * After removal, the next recordActivity for the package stores a fresh first name, and
     * forceStopFirstOpenMap again treats that package as being opened for the first time.
     */
    public void removeActivityRecord(String packageName) {
        if (mPackageActivityMap.containsKey(packageName)) {
            mPackageActivityMap.remove(packageName);
        }
    }

    /**
     * Writes "ucar_night_mode" to Settings.Global as mode - 2 when mode is above 1, otherwise 0.
     * Example: getUserMode 3 writes 1, 2 writes 0, and 1 or 0 write 0.
     */
    public void syncNightModeToBaidu() {
        if (BaseApplication.getAppContext() != null) {
            int mode = DayNightHelper.getInstance().getUserMode();
            LogUtils.d("UCarActivityManager", "setRealModeToBaidu: " + mode);
            ContentResolver resolver = BaseApplication.getAppContext().getContentResolver();
            Settings.Global.putInt(resolver, "ucar_night_mode", (mode > 1) ? (mode - 2) : 0);
        }
    }

    public void setMapCallback(MapCallback mapCallback) {
        mMapCallback = mapCallback;
    }

    public void setBaiduMapStartListener(BaiduMapStartListener baiduMapStartListener) {
        mBaiduMapStartListener = baiduMapStartListener;
    }

    // Stops other running map apps before a map app is started.
    public final void initFloatingButton(Context context, int displayId, String pkgName) {
        if (context == null) {
            return;
        }
        LogUtils.d("UCarActivityManager", "initFloatingButtom");
        // The check uses CarThirdAppsManager's "map" type list, so packages outside it skip
        // killOtherMapProcesses; a null context returns before any check.
        if (CarThirdAppsManager.getInstance().containsPackageOfType("map", pkgName)) {
            killOtherMapProcesses(context, pkgName);
        }
    }

    /**
     * Called from setMapIntentExtras before a map intent is built. It acts only on the two listed
     * map packages, and only when no activity has been recorded for that package yet. Example: one
     * of them is running but MapController reports it not visible and it has no record, so it is
     * force-stopped and mForceStoppedMap becomes true.
     */
    public final void forceStopFirstOpenMap(Context context, String pkgName) {
        mForceStoppedMap = false;
        if (mPackageActivityMap.containsKey(pkgName)) {
            return;
        }
        if (("com.baidu.BaiduMap".equals(pkgName)
                || "com.autonavi.minimap".equals(pkgName))) {
            if (TaskUtils.isAppRunning(context, pkgName)
                    && !com.jalririx.launcher.map.MapController.getInstance().isMapVisible(pkgName)) {
                mForceStoppedMap = true;
                LogUtils.d("UCarActivityManager", "forceStopApp isFirstOpenMap pkgName=" + pkgName);
                TaskUtils.forceStopPackage(context, pkgName);
            }
        }
    }

    /**
     * Any existing button is detached first, so at most one home button is attached at a time.
     * Without a live HomeActivity.instance the field stays null. A click removes the button, then
     * goes home in normal work mode or hands off to stopAndGoToAppList otherwise.
     */
    public final void showFloatingButton(int displayId) {
        if (mHomeFloatingButton != null) {
            mHomeFloatingButton.detach();
            mHomeFloatingButton = null;
        }
        if (HomeActivity.instance != null) {
            mHomeFloatingButton =
                    new HomeFloatingButton(HomeActivity.instance, displayId, false);
            mHomeFloatingButton.setmOnButtonClickListener(new HomeFloatingButton.ButtonClickListener() {
                        @Override
                        public void onBackHomeClicked() {
                            dismissFloatingButton();
                            if (WorkModeHelper.getInstance().isNormalWorkMode()) {
                                toHome();
                            } else {
                                FloatingWindCastWrapper.getInstance().stopAndGoToAppList();
                            }
                        }
                    });
        }
    }

    public void dismissFloatingButton() {
        if (mHomeFloatingButton != null) {
            mHomeFloatingButton.detach();
            mHomeFloatingButton = null;
        }
    }

    /**
     * The full-screen map window is closed only when a full-screen button existed and
     * isMapFullScreen is false. The jump home depends only on isBackHome, not on whether a button
     * was present.
     */
    public void dismissMapFloatingButton(boolean isBackHome, boolean isMapFullScreen) {
        if (mFullScreenButton != null) {
            mFullScreenButton.detach();
            mFullScreenButton = null;
            if (!isMapFullScreen) {
                closeFullScreenMap();
            }
        }
        if (isBackHome) {
            toHome();
        }
    }

    /**
     * Touches only mFullScreenButton; the home floating button from showFloatingButton is left in
     * place. With both arguments false it never navigates home and closes the full-screen map only
     * if that button existed.
     */
    public void dismissAllFloatingButtons() {
        dismissMapFloatingButton(false, false);
    }

    public void startAppWithInterceptor(
            @NonNull Context context,
            TransitionInterceptor interceptor,
            @NonNull String startPkg,
            @Nullable Uri extra) {
        // Each public start variant passes display id -1, which startAppInternal later replaces
        // with the car's virtual display id. This is the only variant that supplies an
        // interceptor.
        startAppInternal(context, interceptor, -1, startPkg, extra, null, null);
    }

    public void startApp(@NonNull Context context, @NonNull String startPkg) {
        // No URI, page name or bundle, so the default UCAR intent carries no extra payload.
        startAppWithParams(context, startPkg, null, null, null);
    }

    public void startAppWithParams(
            @NonNull Context context,
            @NonNull String startPkg,
            @Nullable Uri extra,
            @Nullable String data,
            Bundle bundle) {
        // The only entry point that can pass a page name; startAppInternal puts it into the
        // TelecomFragment, MarketContainerFragment or MediaActivity extras.
        startAppInternal(context, null, -1, startPkg, extra, data, bundle);
    }

    public void startAppWithBundle(
            @NonNull Context context, @NonNull String startPkg, @NonNull Bundle bundle) {
        startAppWithParams(context, startPkg, null, null, bundle);
    }

    public void startAppGoBackAll(
            @NonNull Context context, @NonNull String startPkg, @NonNull boolean goBackAll) {
        // The routing stack is cleared before the launch starts, not after.
        if (goBackAll) {
            NavigationRouting.getInstance().goBackAll(true);
        }
        startAppWithParams(context, startPkg, null, null, null);
    }

    public void startAppInternal(
            @NonNull Context context,
            TransitionInterceptor interceptor,
            int displayId,
            @NonNull String pkgName,
            @Nullable Uri extra,
            @Nullable String pageName,
            Bundle bundle) {
        // These four steps run before the interceptor is consulted, so they happen even when the
        // interceptor takes over the launch.
        dismissFloatingButton();
        MinWindowsUtils.onStartActivity(displayId, pkgName);
        TrackManager.getInstance().getTrack().onScreen(pkgName);
        ActivityTransitionHelper.startTransition(context, pkgName);
        if (interceptor != null) {
            // A true result from the interceptor ends the launch before any display check, flag or
            // intent work.
            if (interceptor.intercept(context, displayId, pkgName, extra, pageName, bundle)) return;
        }
        // In normal work mode, starting anything other than a "map" type package first closes the
        // full-screen map window.
        if (WorkModeHelper.getInstance().isNormalWorkMode()
                && !CarThirdAppsManager.getInstance().containsPackageOfType("map", pkgName)) {
            closeFullScreenMap();
        }
        Intent intent;
        CarThirdAppsManager carThirdAppsManager = CarThirdAppsManager.getInstance();

        // URIs containing "location" are kept out of the log; any other URI is logged in full.
        if (extra != null && extra.toString().contains("location")) {
            LogUtils.d("UCarActivityManager", "pkgName=" + pkgName + "uri!=null");
        } else {
            LogUtils.d("UCarActivityManager", "pkgName=" + pkgName + ",uri=" + extra);
        }

        // Read once here and passed to tryStartCastApp further down.
        int windMode = AppDisplayInfo.getInstance().getWindCastModeId();
        // Music and novel apps are stopped first so that they restart on the car display.
        if (((WorkModeHelper.isSplitScreenMode() || WorkModeHelper.isFullscreenUiActive()
                        || WorkModeHelper.isDualScreenMode())
                        && AppWhitelists.musicApps.contains(pkgName))
                || ((WorkModeHelper.isAppFullscreenMode()
                                && AppWhitelists.novelApps.contains(pkgName))
                        && !TaskUtils.isPackageOnDisplay(
                                pkgName, CastController.getVirtualDisplayId()))) {
            // The force-stop and the 300 ms sleep run on the calling thread before any intent is
            // built; an interrupt during the sleep is only logged and the launch continues.
            TaskUtils.forceStopPackage(context, pkgName);
            try {
                Thread.sleep(300L);
            } catch (InterruptedException e) {
                LogUtils.d("UCarActivityManager", "excep=" + e.getLocalizedMessage());
            }
        }

        // The dock logo is cleared before each launch and set only for "media_app" packages, so
        // launching a non-media app removes the previous logo. Every package is still passed to
        // addMediaApp.
        MediaOperationHelper.getInstance().setDockLogoPackage("");
        if (carThirdAppsManager.containsPackageOfType("media_app", pkgName)) {
            MediaOperationHelper.getInstance().setDockLogoPackage(pkgName);
        }
        MediaOperationHelper.getInstance().addMediaApp(pkgName);
        FocusViewManager.getInstance().removeFocusView();
        DoubleOpenAppHelper.getInstance()
                .refreshPackageState(context, pkgName);
        // Default intent for both the in-launcher class path and the external component path. In
        // UI mode, "com.miui.carlink" gets NEW_TASK alone so its existing task is kept. Every
        // other launch also clears the target task and suppresses the animation.
        intent = new Intent("com.lorvalix.intent.action.UCAR");
        intent.addCategory("com.lorvalix.intent.category.UCAR");
        if (WorkModeHelper.getInstance().isUiModeEnabled() && "com.miui.carlink".equals(pkgName)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        } else {
            intent.addFlags(
                    Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION
                            | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        if (bundle != null) {
            intent.putExtra("bundle_key_extra", bundle);
        }

        // -1 means the caller did not choose a display, and the virtual display id from
        // CarlinkServiceConnector is used. If that is also -1, the launch stops here, after the
        // earlier force-stop and logo side effects have already run.
        int dispId =
                displayId == -1 ? CarlinkServiceConnector.getInstance().getVirtualDisplayId() : displayId;
        if (dispId == -1) {
            LogUtils.error("UCarActivityManager", "startActivity failed displayId invalid");
            return;
        }
        if (!TrafficSafetyHelper.getInstance().needsPrompt(pkgName)) {
            TrafficSafetyHelper.getInstance().showSafetyHint(context, pkgName);
        }
        // The selteto permission package in UI mode opens PermissionsApplyActivity on the active
        // common display, but only in split-screen mode.
        boolean mIsSupportCommWindCast =
                WorkModeHelper.getInstance().isUiModeEnabled()
                        && "com.miui.carlink.selteto.permission".equals(pkgName);
        // When the permission package is started in UI mode but not in split-screen, both branches
        // are skipped and it falls through to the normal path, where getActivityClassForPackage
        // maps it to PermissionsApplyActivity.
        if (mIsSupportCommWindCast && WorkModeHelper.isSplitScreenMode()) {
            Intent permissionIntent = new Intent(context, PermissionsApplyActivity.class);
            permissionIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ActivityOptions options = ActivityOptions.makeCustomAnimation(context, 0, 0);
            options.setLaunchDisplayId(CommonWindDispController.getActiveDisplayId());
            context.startActivity(permissionIntent, options.toBundle());
            RecentAppCache.getInstance().cacheApp(pkgName);
            LogUtils.d("UCarActivityManager", "startActivity isSupportCommWindCast to PermissionsApplyActivity.");
            return;
        } else if (!mIsSupportCommWindCast
                && ((WorkModeHelper.isAppFullscreenCastReady()
                                && !AppWhitelists.settingsApps.contains(pkgName))
                        || (ConfigManager.isMapMobileMode() && "com.baidu.BaiduMap".equals(pkgName)))) {
            LogUtils.d("UCarActivityManager", "startActivity fullscreen and start BaiduMap");
            // This branch returns even when the package has no launcher intent, so nothing starts
            // in that case. It also never calls recordActivity; only RecentAppCache sees the
            // launch.
            Intent baiduIntent = context.getPackageManager().getLaunchIntentForPackage(pkgName);
            if (baiduIntent != null) {
                baiduIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ActivityOptions options = ActivityOptions.makeCustomAnimation(context, 0, 0);
                options.setLaunchDisplayId(dispId);
                context.startActivity(baiduIntent, options.toBundle());
                RecentAppCache.getInstance().cacheApp(pkgName);
            }
            return;
        }

        // Also used below as a reason on its own to delay the launch by 300 ms.
        boolean isUcarMode = ConfigManager.isMapMobileMode();
        // A true result means tryStartCastApp took over the launch, or found a cast session with
        // no launchable intent. Either way nothing more is done here.
        if (tryStartCastApp(context, windMode, pkgName, dispId, carThirdAppsManager)) return;

        // The in-launcher class is looked up with mContext, not the context argument. For
        // session-allowed media packages both lookups are then discarded, which forces the
        // MediaActivity branch below for every such package.
        Class<?> cls = getActivityClassForPackage(mContext, pkgName);
        String aName = queryUcarActivityName(context, pkgName);
        if (MediaServiceManager.getInstance().isSessionAllowed(pkgName)) {
            cls = null;
            aName = null;
        }
        if (cls == null && aName == null
                && MediaServiceManager.getInstance().isSessionAllowed(pkgName)) {
            AppListUtil.updateAppIcon(context, pkgName);
            intent.putExtra("package_name", pkgName);
            intent.putExtra("open_play_view", pageName);
            cls = MediaActivity.class;
        } else if (cls == null && aName == null) {
            aName = "";
        }

        if (cls != null) {
            // The same page name is routed to a different extra key depending on the target class;
            // other classes ignore it.
            if (cls == TelecomFragment.class) {
                intent.putExtra("tel_item_data", pageName);
            } else if (cls == MarketContainerFragment.class) {
                intent.putExtra("tab_market_page", pageName);
            }

            if (cls == HomeActivity.class
                    && getCurrentActivity() == null) {
                LogUtils.d("UCarActivityManager", "first startActivity card");
            }
            // The explicit class takes precedence over the UCAR action and category already on the
            // intent, so the activity always comes from this app.
            intent.setClass(context, cls);
            if (Constants.navigationApps.contains(pkgName)) {
                initFloatingButton(context, dispId, pkgName);
            }
        } else {
            // External path: the intent is pointed at pkgName/aName, which is the UCAR activity
            // found earlier or the empty name from the fallback.
            AppListUtil.updateAppIcon(context, pkgName);
            intent.setClassName(pkgName, aName);

            if (WorkModeHelper.isSplitScreenMode()) {
                if (AppDisplayInfo.getInstance().getDisplayMode() == 1) {
                    intent.putExtra("isUcarMode", true);
                }
            } else {
                // Outside split-screen the extra is the inverse of ConfigManager.isMapMobileMode(). In
                // split-screen it is set only for display mode 1, and then always true.
                intent.putExtra("isUcarMode", !isUcarMode);
            }

            // The chosen display id is also passed as an extra, in addition to the launch options
            // set later.
            intent.putExtra("displayId", dispId);
            if ("com.autonavi.minimap".equals(pkgName)) {
                intent.putExtra("isUCarNaviUseVerticalScreenLayout", true);
            }

            // Map apps stop other map processes and receive their data and extras. For other apps,
            // a true result from launchOnDisplay ends the launch here, and
            // DoubleOpenAppTipsActivity is recorded as current instead of the target.
            if (carThirdAppsManager.containsPackageOfType("map", pkgName)) {
                initFloatingButton(context, dispId, pkgName);
                setMapIntentExtras(context, pkgName, extra, intent);
            } else {
                if (DoubleOpenAppHelper.getInstance().launchOnDisplay(context, dispId, pkgName)) {
                    recordActivity(DoubleOpenAppTipsActivity.class.getPackage().getName(),
                            DoubleOpenAppTipsActivity.class.getName());
                    return;
                }
            }
        }

        // With the toggle flag set, apps in CarThirdAppsManager's constant list are started
        // through their launcher intent and return before recordActivity is reached.
        if (ToggleState.getInstance().isFlag()) {
            if (startPortraitScreenApp(context, pkgName, dispId, extra)) {
                return;
            }
        }

        // Mirror apps skip the resolvability check below and are recorded under pkgName and aName.
        // This path also registers the package with MapController as an opened map app, whatever
        // its type, and video apps get the home floating button.
        if (launchWithLaunchIntent(context, pkgName, dispId)) {
            com.jalririx.launcher.map.MapController.getInstance().addOpenMapApp(pkgName);
            AppListUtil.updateAppIcon(context, pkgName);
            if (CarThirdAppsManager.getInstance().containsString(
                    CarThirdAppsManager.videoAppPackages, pkgName)) {
                showFloatingButton(dispId);
            }
            recordActivity(pkgName, aName);
            return;
        }

        // Reached only when the launcher-intent paths did not take the launch and there is neither
        // an in-launcher class nor a UCAR activity name.
        if (cls == null && TextUtils.isEmpty(aName)) {
            LogUtils.d("UCarActivityManager", pkgName + " is an unsupported app");
            ToastUtils.showToastRes(context, R.string.open_app_version_too_low_hint, Toast.LENGTH_SHORT);
            return;
        }

        // A custom animation with resource ids 0 and 0 means no enter or exit animation.
        ActivityOptions options = ActivityOptions.makeCustomAnimation(context, 0, 0);
        options.setLaunchDisplayId(dispId);

        // Only an intent that resolves is started. If nothing matches, the launch is logged and
        // nothing is recorded.
        List<ResolveInfo> infos =
                context.getPackageManager().queryIntentActivities(intent, PackageManager.GET_META_DATA);
        if (infos != null && infos.size() > 0) {
            try {
                // The start listener is called right away, while the launch itself is posted 300
                // ms later on the main handler. clear2 in that window removes the pending launch.
                if ("com.baidu.BaiduMap".equals(pkgName)) {
                    if (mBaiduMapStartListener != null) {
                        mBaiduMapStartListener.onBaiduMapStart();
                    }
                    mHandler.postDelayed(
                            new Runnable() {
                                @Override
                                public void run() {
                                    context.startActivity(intent, options.toBundle());
                                }
                            },
                            300);
                } else {
                    // These two packages trigger a temporary frame flash on the cast before they
                    // start.
                    if ("com.ximalaya.ting.android".equals(pkgName)
                            || "com.leting".equals(pkgName)) {
                        CastController.flashFrameTemporary();
                    }
                    // The listed package is force-stopped before relaunch only on releases above
                    // TIRAMISU and only when it declares the named activity.
                    if ("com.sohu.newsclient".equals(pkgName)
                            && (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU)
                            && TaskUtils.hasActivity(
                                    context,
                                    pkgName,
                                    "com.sohu.newsclient.channel.intimenews.activity.NewsTabActivity")) {
                        TaskUtils.forceStopPackage(context, pkgName);
                    }
                    // Delayed by 300 ms when the map package is not running on releases below
                    // UPSIDE_DOWN_CAKE, or whenever map mobile mode is on. Example: on API 33 with
                    // that package not running the launch is delayed; on API 34 it is immediate
                    // unless map mobile mode is set.
                    if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE
                                    && !TaskUtils.isAppRunning(context, pkgName)
                                    && "com.autonavi.minimap".equals(pkgName))
                            || (isUcarMode)) {
                        mHandler.postDelayed(
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        context.startActivity(intent, options.toBundle());
                                    }
                                },
                                300);
                    } else {
                        context.startActivity(intent, options.toBundle());
                        LogUtils.d("UCarActivityManager", "startActivity activity success");
                    }
                }
                // Runs for every resolved launch, map or not, and also when the launch was only
                // scheduled.
                com.jalririx.launcher.map.MapController.getInstance().addOpenMapApp(pkgName);
                com.jalririx.launcher.map.MapController.getInstance().removeCruiseMapApp(pkgName);
            } catch (ActivityNotFoundException e) {
                LogUtils.error(
                        "UCarActivityManager",
                        "ActivityNotFoundException =" + e.getMessage());
                return;
            } catch (SecurityException e2) {
                LogUtils.error(
                        "UCarActivityManager", "SecurityException =" + e2.getMessage());
                return;
            }
            // Recording happens when the launch is issued or scheduled, not when the activity
            // actually resumes; the service listener records it again on resume.
            if (cls != null) {
                recordActivity(cls.getPackage().getName(), cls.getName());
            } else {
                recordActivity(pkgName, aName);
            }
            if (extra != null) {
                final String GAODE_CRUISE_PARAM = "androidamap"
                        + "://openFeature?featureName=openTrafficEdog&clearStack=0&keepStack=1&"
                        + "sourceApplication="
                        + "com.xiaomi.xunhang.car";
                // Uri equality compares the full string form, so only an exact match of this URI
                // notifies MapController of a cruise mode change.
                if (Uri.parse(GAODE_CRUISE_PARAM).equals(extra)) {
                    com.jalririx.launcher.map.MapController.getInstance().notifyCruiseModeChanged();
                }
            }
        } else {
            LogUtils.error("UCarActivityManager", "intent=" + intent);
        }
    }

    /**
     * Applies only to packages CarThirdAppsManager knows as mirror apps. It returns false when
     * there is no launcher intent, so startAppInternal falls through to its own component launch.
     */
    public final boolean launchWithLaunchIntent(
            @NonNull Context context, @NonNull String startPkg, int displayId) {
        if (CarThirdAppsManager.getInstance().hasMirrorApp(startPkg)) {
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(startPkg);
            if (intent != null) {
                intent.putExtra("isUcarMode", !ConfigManager.isMapMobileMode());
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ActivityOptions options = ActivityOptions.makeCustomAnimation(context, 0, 0);
                options.setLaunchDisplayId(displayId);
                context.startActivity(intent, options.toBundle());
                RecentAppCache.getInstance().cacheApp(startPkg);
                return true;
            }
        }
        return false;
    }

    /**
     * Returns false for com.baidu.BaiduMap even when it has a launcher intent, so that package
     * always takes the component path with its delayed launch. A successful launch here is neither
     * cached in RecentAppCache nor recorded as the current activity.
     */
    public final boolean startPortraitScreenApp(
            @NonNull Context context, @NonNull String startPkg, int displayId, Uri extra) {
        LogUtils.d("UCarActivityManager", "startPortraitScreenApp");
        CarThirdAppsManager carThirdAppsManager = CarThirdAppsManager.getInstance();
        if (carThirdAppsManager.isInConstantList(startPkg)) {
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(startPkg);
            if (intent != null) {
                if ("com.baidu.BaiduMap".equals(startPkg)) {
                    return false;
                }
                intent.putExtra("isUcarMode", !ConfigManager.isMapMobileMode());
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ActivityOptions options = ActivityOptions.makeCustomAnimation(context, 0, 0);
                options.setLaunchDisplayId(displayId);
                context.startActivity(intent, options.toBundle());
                return true;
            }
        }
        return false;
    }

    /**
     * Undoes the work of init and of the connected session. The day/night observer is removed
     * first, and clear2 in the middle unbinds the service and clears the singleton before the
     * other managers are reset.
     */
    public void tearDown() {
        LogUtils.d("UCarActivityManager", "tearDown");
        CarWallpaperManager.getInstance().clearCache();
        unregisterDayNightListener();
        // The dump switch is turned off and a "disconnect" is posted only when the switch was on;
        // otherwise this step only logs.
        if (VideoSettings.isCastcoreVideoDump()) {
            LogUtils.d("UCarActivityManager", "dump.switch = on");
            LiveEventBus.get("UcarDumpRecordSwitch").post("disconnect");
            Constants.putPref("video_dump", Boolean.FALSE);
        } else {
            LogUtils.d("UCarActivityManager", "dump.switch = off");
        }
        com.jalririx.launcher.map.MapController.getInstance().onTearDown();
        clear2();
        FloatingNotifyManager.getInstance().clear();
        NavigationCapsuleManager.getInstance().resetMapData();
        CaptureScreenshotManager.getInstance().clear();
        BaseApplication.setContextCallback(null);
        MinWindowsUtils.closeMinWindowsHelper();
        ChangeDispatcher.getInstance().clearListeners();
        MapController.clearCache();
        GlobalActionListenerManager.getInstance().clearListeners();
        ShakeManager.getInstance().dismissDialogs();
        DockFocusManager.getInstance().clearDockers();
        PageChangedDebounceHelper.reset();
        flags.ToggleState.setEnabled(false);
        AccessibilityServiceUtils.disableTargetService(mContext);
        // The record window from the screen settings screen is closed only when it exists and is
        // showing.
        RecordWindowsHelper mCarWindowController = UCarScreenSettingsActivity.carWindowController;
        if (mCarWindowController != null && mCarWindowController.isShowing()) {
            UCarScreenSettingsActivity.carWindowController.closeRecordWindow();
        }
    }

    /**
     * Requires init; the home pseudo-package resolves to HomeActivity through
     * getActivityClassForPackage.
     */
    public void toHome() {
        if (mContext == null) {
            LogUtils.error("UCarActivityManager", "toHome mContext == null");
            return;
        }
        startApp(mContext, "com.miui.carlink.home");
    }

    /**
     * Does nothing without mContext. Otherwise it releases the cast wrapper, drops pending handler
     * work including any delayed launch, detaches from the service, unbinds, and clears the
     * callbacks, context and singleton. If unbindService throws IllegalArgumentException, as the
     * platform does for a connection that is not bound, the fields after it stay set.
     */
    public final void clear2() {
        if (mContext == null) {
            LogUtils.error("UCarActivityManager", "clear mContext == null");
            return;
        }
        try {
            FloatingWindCastWrapper.getInstance().release();
            mHandler.removeCallbacksAndMessages(null);
            if (mServiceRef != null && mServiceRef.get() != null) {
                mServiceRef.get().removeListener(mServiceActivityListener);
                mServiceRef.clear();
            }

            if (mContext != null && mServiceConnection != null) {
                mContext.unbindService(mServiceConnection);
            }

            mBaiduMapStartListener = null;
            mMapCallback = null;
            mContext = null;
            instance = null;
        } catch (IllegalArgumentException e) {
            LogUtils.error("UCarActivityManager", "clear fail: " + e.getLocalizedMessage());
        }
    }

    /**
     * A no-op when MapController has no full-screen map window.
     */
    public void closeFullScreenMap() {
        FullScreenMapWindows windows = com.jalririx.launcher.map.MapController.getInstance().getMapWindows();
        if (windows != null) {
            windows.updateWindowState(false);
        }
    }

    public MapCallback getMapCallback() {
        return mMapCallback;
    }

    public StringPair getCurrentActivity() {
        return mCurrentActivity;
    }

    /**
     * 处理地图类intent
     *
     * @param context context
     * @param packageName package name
     * @param uri link
     * @param intent intent
     */
    public final void setMapIntentExtras(
            Context context, String packageName, Uri uri, Intent intent) {
        // The first-open force-stop runs before the intent is filled. The URI becomes intent data
        // only when non-null, the two extras are always added, and MapController is told the map
        // task is not stopped.
        forceStopFirstOpenMap(context, packageName);
        if (uri != null) {
            intent.setData(uri);
        }
        intent.putExtra("isVivoCarLinkMode", true);
        intent.putExtra("screenMode", 1);
        com.jalririx.launcher.map.MapController.getInstance().setMapTaskStopped(packageName, false);
    }

    /**
     * Returns false unless a phone cast is running: windMode 11, or windMode 10 or split-screen
     * with a virtual display present. Example: windMode 11 and com.android.phone maps to
     * TelecomFragment, so the dial intent is used only if phoneContactPackages lists it; otherwise
     * this returns false and TelecomFragment is started.
     */
    public final boolean tryStartCastApp(
            Context context,
            int windMode,
            String startPkg,
            int displayId,
            CarThirdAppsManager carThirdAppsManager) {
        boolean isPhoneCastStarted =
                11 == windMode
                        || (10 == windMode
                                && CastController.getVirtualDisplay() != null)
                        || (WorkModeHelper.isSplitScreenMode()
                                && CastController.getVirtualDisplay() != null);
        if (!isPhoneCastStarted) return false;
        boolean activityExist = getActivityClassForPackage(mContext, startPkg) != null;
        if (activityExist && !Constants.phoneContactPackages.contains(startPkg)) return false;

        Intent intent;
        if (PACKAGE_NAME_ANDROID_PHONE.equals(startPkg)) {
            intent = new Intent(Intent.ACTION_DIAL);
        } else {
            intent = mContext.getPackageManager().getLaunchIntentForPackage(startPkg);
        }
        // Returns true even when no launcher intent exists, which makes startAppInternal stop
        // without launching anything.
        if (intent != null) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ActivityOptions options = ActivityOptions.makeCustomAnimation(context, 0, 0);
            options.setLaunchDisplayId(displayId);
            context.startActivity(intent, options.toBundle());
            RecentAppCache.getInstance().cacheApp(startPkg);
        }
        return true;
    }

    /**
     * mContext must be set before operateWorkModes, which reads it. The callback lets
     * BaseApplication route start requests into startApp. The service binding completes later, so
     * mServiceActivityListener is attached only once onServiceConnected runs.
     */
    public void init(Context context) {
        mContext = context;
        BaseApplication.setContextCallback(
                new BaseApplication.ContextCallback() {
                    @Override
                    public void onStartApp(Context context, String pkg) {
                        startApp(context, pkg);
                    }
                });
        Intent intent = new Intent(mContext, UCarActivityManagerService.class);
        intent.setAction("local_bind");
        mContext.bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE);
        operateWorkModes();
        LiveEventBus.get("connect_state", String.class)
                .post("connect_state");
        registerDayNightListener();
    }

    /**
     * Maps pseudo-packages and two system packages to classes in this app. It returns null for
     * "com.miui.carlink.map.items" and for any unknown package, which sends startAppInternal to
     * the UCAR component lookup. The context is used only to set the icon for the settings and
     * phone packages.
     */
    public final Class<?> getActivityClassForPackage(Context context, String packageName) {
        if ("com.android.settings".equals(packageName)) {
            AppListUtil.setOtherIcon(context, packageName);
            return SettingHomeActivity.class;
        }
        if (PACKAGE_NAME_ANDROID_PHONE.equals(packageName)) {
            AppListUtil.setOtherIcon(context, packageName);
            return TelecomFragment.class;
        }
        if ("com.miui.carlink.card".equals(packageName)
                || "com.miui.carlink".equals(packageName)) {
            return HomeActivity.class;
        }

        if ("com.miui.carlink.map.items".equals(packageName)) {
            return null;
        } else if ("com.miui.carlink.selteto.permission".equals(packageName)) {
            return PermissionsApplyActivity.class;
        } else if ("com.miui.carlink.store".equals(packageName)) {
            return MarketContainerFragment.class;
        } else if ("com.miui.carlink.card.sort".equals(packageName)) {
            return SettingCardListActivity.class;
        } else if ("com.miui.carlink.home".equals(packageName)) {
            return HomeActivity.class;
        } else if ("com.miui.carlink.splash".equals(packageName)) {
            return SplashCardActivity.class;
        } else {
            return null;
        }
    }

    /**
     * Works only in normal work mode and compares process names against the "map" package list.
     * Example: start A, with A, B (opens in phone) and C running; only C is stopped. If A itself
     * opens in phone, every map process, A included, is stopped.
     */
    public void killOtherMapProcesses(Context context, String startPkg) {
        if (WorkModeHelper.getInstance().isNormalWorkMode()) {
            ActivityManager activityManager =
                    (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> processList =
                    activityManager.getRunningAppProcesses();
            if (processList == null) {
                return;
            }
            for (ActivityManager.RunningAppProcessInfo appProcess : processList) {
                if (CarThirdAppsManager.getInstance().containsPackageOfType("map", appProcess.processName)) {
                    if (com.jalririx.launcher.map.MapConfigManager.getInstance().mapIsOpenInPhone(startPkg)) {
                        LogUtils.d(
                                "UCarActivityManager",
                                "MapActivityInPhone kill map=" + appProcess.processName);
                        TaskUtils.forceStopPackage(context, appProcess.processName);
                        continue;
                    }
                    if (appProcess.processName.equals(startPkg)) {
                        continue;
                    }
                    if (com.jalririx.launcher.map.MapConfigManager.getInstance().mapIsOpenInPhone(appProcess.processName)) {
                        continue;
                    }
                    LogUtils.d("UCarActivityManager", "kill map=" + appProcess.processName);
                    TaskUtils.forceStopPackage(context, appProcess.processName);
                }
            }
        }
    }

    /**
     * Both static entry points post their work to the main thread, so they can be called from any
     * thread.
     */
    public static void backHome() {
        LogUtils.info("UCarActivityManager", "backHome");
        ThreadUtil.runOnMainThread(UCarActivityManager::goBackOrHome);
    }

    public static void backMap() {
        ThreadUtil.runOnMainThread(UCarActivityManager::backToMap);
    }

    /**
     * Returns early when no page has been recorded. After clearing the routing stack and the
     * full-screen map button, a true goBack lands on the home card. Otherwise the apps page leads
     * to the home card, the home card leads to the apps page, and any other page leads to the home
     * card.
     */
    public static void goBackOrHome() {
        String lastFragment = PageChangedDebounceHelper.getLastPackageName();
        if (StringUtils.isEmpty(lastFragment)) return;
        NavigationRouting.getInstance().goBackAll();
        UCarActivityManager.getInstance().dismissAllFloatingButtons();
        if (NavigationRouting.getInstance().goBack()) {
            UCarFragmentManager.jumpTo("home_card_v2_fragment");
            return;
        }
        if ("apps_fragment".equals(lastFragment)) {
            UCarFragmentManager.jumpTo("home_card_v2_fragment");
        } else if ("home_card_v2_fragment".equals(lastFragment)) {
            UCarFragmentManager.jumpTo("apps_fragment");
        } else {
            UCarFragmentManager.jumpTo("home_card_v2_fragment");
        }
    }

    /**
     * Opens the big map view, marked as coming from the small card map.
     */
    public static void backToMap() {
        LogUtils.d("UCarActivityManager", "backMap");
        NavigationRouting.getInstance()
                .go(
                        new MapNavigationParams(
                                null,
                                IDisplayStackManager.MyDisplayType.BIG_MAP,
                                INavigationRouting.NavigationFrom.FROM_CARD_MIN_MAP,
                                false));
    }

    /**
     * Returns silently when the activity is null or the car display is missing, and otherwise
     * launches on display 0. The context is mContext when set, else the application context.
     * CarWithUserAgreementActivity is chosen when it resolves, with UserAgreementActivity as the
     * fallback.
     */
    public static void startUserAgreement(Activity activity, int requestCode) {
        if (activity == null) return;
        if (CarlinkServiceConnector.getInstance().getDisplay() == null) {
            return;
        }
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ActivityOptions options = ActivityOptions.makeBasic();
        options.setLaunchDisplayId(0);
        Context context = getInstance().mContext != null ? getInstance().mContext : BaseApplication.getAppContext();
        String targetPackage = e_2.f;
        boolean haveTargetActivity =
                isActivityExist(context, targetPackage, "com.xiaomi.market.ui.CarWithUserAgreementActivity");
        String ucarActivity = haveTargetActivity
                ? "com.xiaomi.market.ui.CarWithUserAgreementActivity"
                : "com.xiaomi.market.ui.UserAgreementActivity";
        ComponentName componentName =
                new ComponentName(targetPackage, ucarActivity);
        intent.setComponent(componentName);
        activity.startActivityForResult(intent, requestCode, options.toBundle());
    }

    /**
     * Starts the login screen on display 0 and returns true when startActivity does not throw. Any
     * exception, such as the component being absent, is logged and gives false.
     */
    public static boolean launchXiaomiLogin(Context context) {
        if (context == null) {
            return false;
        }
        try {
            Intent intent = new Intent();
            ActivityOptions options = ActivityOptions.makeBasic();
            options.setLaunchDisplayId(0);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(
                    new ComponentName(
                            "com.xiaomi.account",
                            "com.xiaomi.account.ui.LoginActivity"));
            context.startActivity(intent, options.toBundle());
            return true;
        } catch (Exception e) {
            LogUtils.error("UCarActivityManager", "[launchXiaomiLoginActivity]：" + e);
        }
        return false;
    }

    /**
     * getLocalClassName drops the package prefix when the class lies under the app package, so
     * names recorded here can be shorter than the fully qualified names startAppInternal records.
     */
    public final UCarActivityManagerService.ActivityListener mServiceActivityListener =
            new UCarActivityManagerService.ActivityListener() {
                @Override
                public void onCarActivityResumed(Activity activity) {
                    recordActivity(activity.getPackageName(), activity.getLocalClassName());
                }
            };

    /** Map package whose process death the card page waits for (the car system reports it by broadcast). */
    public String watchedProcessPkg;

    /**
     * True once watchProcess has been given a non-null package; watchProcess(null) clears it.
     */
    public boolean isWatchingProcess() {
        return watchedProcessPkg != null;
    }

    public void watchProcess(String packageName) {
        watchedProcessPkg = packageName;
    }

    /**
     * Called synchronously just before the 300 ms delayed launch of com.baidu.BaiduMap is posted.
     */
    public interface BaiduMapStartListener {
        void onBaiduMapStart();
    }

    /**
     * A true return consumes the launch. It is called after the floating button, mini-window,
     * tracking and transition steps, but before any display check. Calls through
     * startAppWithInterceptor always pass -1 as the display id.
     */
    public interface TransitionInterceptor {
        boolean intercept(@NonNull Context context,
                        int displayId,
                        @NonNull String pkgName,
                        @Nullable Uri extra,
                        @Nullable String pageName,
                        Bundle bundle);
    }
}
