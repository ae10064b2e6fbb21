// Stand-in for the app store's self-update SDK (com.xiaomi.market.sdk, obfuscated): the update checker. Its
// update server is not here: a check reports "no update" (RESULT_NO_UPDATE) with this app's own version to the
// listener set with q.
package com.xiaomi.market.sdk;

import android.content.Context;
import android.content.pm.PackageInfo;

public class l_2 {
    public static final int RESULT_NO_UPDATE = 1;
    public static final int RESULT_FAILED = 4;

    public interface UpdateListener {
        void onUpdateReturned(int result, j_2 response);
    }

    private static boolean debug;
    private static boolean downloadOnly;
    private static boolean checking;
    private static UpdateListener listener;

    public static void l(boolean enabled) {
        debug = enabled;
    }

    /** Whether a found update is downloaded at once. */
    public static void p(boolean download) {
        downloadOnly = download;
    }

    public static void q(UpdateListener updateListener) {
        listener = updateListener;
    }

    /** Ends the running check. */
    public static void k() {
        checking = false;
    }

    /** Checks for an update of the app of the given context and tells the listener. */
    public static void r(Context context, boolean silent) {
        UpdateListener current = listener;
        checking = true;
        j_2 response = null;
        int result = RESULT_FAILED;
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            response = new j_2(info.packageName, info.versionCode);
            result = RESULT_NO_UPDATE;
        } catch (Exception e) {
            // the app itself unknown: the check failed
        }
        checking = false;
        if (current != null) {
            current.onUpdateReturned(result, response);
        }
    }
}
