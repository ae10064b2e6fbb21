package com.jalririx.launcher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.jalririx.common.utils.CarThirdAppsManager;
import com.jalririx.launcher.surface.FloatingWindCastWrapper;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.market.sdk.utils.SdkInitializer;
import com.miui.carlink.castfwk.CastController;
import com.miui.carlink.castfwk.CastingNotificationManager;

import alrerel.ShareNetworkManager;
import app.skin.SkinManager;

/**
 * Test-only Application: the app's own start, begun behind its beta expiry check, so that tests and
 * the start command's single jobs run (UCarApplication's own start ends at that check: the date has
 * passed). UCarApplication.onCreate runs as it does outside the main process (base setup and the call
 * float window); then the main process's setup is called in UCarApplication's order, less the check:
 * its context holders, listeners and third-app list, and what follows the check (event bus, skins,
 * tracking, notifications, the store SDK, the crash handler and the shared network).
 */
public class BehindExpiryApp extends UCarApplication {
    private boolean baseStart;

    @Override
    public void onCreate() {
        baseStart = true;
        super.onCreate();
        baseStart = false;
        appContext = getApplicationContext();
        app.gate.AppContextHolder.setContext(this);
        getResources();
        observeMovingMessages();
        LauncherDataBusClient.getInstance(this);
        FloatingWindCastWrapper.getInstance().setContext(this);
        CastController.setOnDisplayConnectedListener(castDisplayListener);
        CarThirdAppsManager.getInstance().init(getApplicationContext());
        // Behind the expiry check.
        LiveEventBus.config().autoClear(true).lifecycleObserverAlwaysActive(false);
        SkinManager.init(this);
        registerAppModule();
        CastingNotificationManager.getInstance().init(this);
        registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                CastingNotificationManager.getInstance().cancelScreenLockedNotification(getApplicationContext());
            }
        }, new IntentFilter(Intent.ACTION_USER_PRESENT));
        SdkInitializer.init(this);
        Thread.setDefaultUncaughtExceptionHandler(new CustomExceptionHandler(this));
        ShareNetworkManager.getInstance().init(getApplicationContext());
    }

    /** Not the main process while UCarApplication.onCreate runs: its main-process part is called above. */
    @Override
    public boolean isMainProcess(Context context) {
        return !baseStart && super.isMainProcess(context);
    }
}
