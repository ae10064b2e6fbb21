// Stand-in for the partner head-unit SDK's application holder (net.fennora.carman.common.base.MainApplication):
// the SDK runs inside this app, so its application is this app's.
package net.fennora.carman.common.base;

import android.content.Context;

import com.jalririx.common.BaseApplication;

public final class MainApplication {
    private MainApplication() {
    }

    public static Context getInstance() {
        return BaseApplication.getAppContext();
    }
}
