package com.jalririx.launcher;

import android.app.Application;

import com.jalririx.common.BaseApplication;

/**
 * Test-only Application: sets up what UCarApplication sets before its beta expiry check, so that
 * tests and the start command's single jobs begin behind that check (UCarApplication's own start
 * ends there: the date has passed).
 */
public class BehindExpiryApp extends Application {
    @Override
    protected void attachBaseContext(android.content.Context base) {
        super.attachBaseContext(base);
        app.voice.assistant.AppContextHolder.setContext(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        BaseApplication.appContext = this;
        app.gate.AppContextHolder.setContext(this);
    }
}
