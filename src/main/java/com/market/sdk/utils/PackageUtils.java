/*
 * Asks the PackageManager supplied by SdkInitializer about packages and turns failures into false
 * or an empty list instead of letting exceptions reach callers.
 */
package com.market.sdk.utils;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.ArrayList;
import java.util.List;

public class PackageUtils {
    private static final String TAG = "PkgUtils";

    public static boolean isPackageEnabled(String packageName) {
        try {
            PackageManager pm = SdkInitializer.getPackageManager();

            int state = pm.getApplicationEnabledSetting(packageName);
            MarketLog.debug(TAG, "state: " + state);

            // An explicit setting decides directly: only ENABLED counts as enabled, and any
            // disabled state returns false. Only the DEFAULT state falls through to the manifest's
            // enabled flag.
            if (state != PackageManager.COMPONENT_ENABLED_STATE_DEFAULT) {
                return state == PackageManager.COMPONENT_ENABLED_STATE_ENABLED;
            }
            return pm.getApplicationInfo(packageName, 0).enabled;
        } catch (IllegalArgumentException e) {
            return false;
        } catch (Exception e) {
            MarketLog.errorWithThrowable(TAG, e.toString(), e);
        }
        return false;
    }

    public static List<ResolveInfo> queryServices(Intent intent, int flags) {
        List<ResolveInfo> list = null;
        try {
            list = SdkInitializer.getPackageManager().queryIntentServices(intent, flags);
        } catch (Exception e) {
            MarketLog.errorWithThrowable(TAG, e.toString(), e);
        }
        // Callers never get null: a failed query or a null result becomes an empty ArrayList.
        if (list == null) {
            list = new ArrayList<>();
        }
        return list;
    }
}
