// Stand-in for the app store's self-update SDK (com.xiaomi.market.sdk, obfuscated): keeps the application
// context the update checker works with.
package com.xiaomi.market.sdk;

import android.content.Context;

public class a_2 {
    private static Context context;

    public static void b(Context ctx) {
        context = ctx;
    }

    public static Context a() {
        return context;
    }
}
