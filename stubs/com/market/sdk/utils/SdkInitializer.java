// Stand-in for the app store client SDK's initializer (com.market.sdk.utils.SdkInitializer, missing from the
// SDK files in src): keeps the application context and hands out its PackageManager.
package com.market.sdk.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class SdkInitializer {
    private static Context context;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
    }

    public static Context getContext() {
        return context;
    }

    public static PackageManager getPackageManager() {
        return context.getPackageManager();
    }
}
