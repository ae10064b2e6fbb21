// Stand-in for the app store's client SDK (com.market.sdk, obfuscated utils): holds the application context
// the SDK works with and hands out its PackageManager.
package com.market.sdk.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class a_2 {
    private static Context context;

    /** Keeps the application context for the SDK. */
    public static void d(Context ctx) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
    }

    public static Context a() {
        return context;
    }

    /** The PackageManager of the context given to d(). */
    public static PackageManager b() {
        return context.getPackageManager();
    }
}
