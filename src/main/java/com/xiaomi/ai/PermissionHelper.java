/*
 * Checks and requests runtime permissions and reports analytics events. Prompts and tracking are
 * handed to the callback held by ContextRegistry. requestPermissions is requestPermissionsWithTag
 * called with an empty tag.
 */
package com.xiaomi.ai;

import android.content.Context;

import app.voice.assistant.ContextRegistry;

import com.jalririx.common.utils.PermissionUtils;

import java.util.ArrayList;
import java.util.List;

public class PermissionHelper {
    public static boolean hasAllPermissions(Context context, String[] permissions) {
        List<String> deniedList = new ArrayList();
        for (String permission : permissions) {
            // An entry counts as denied only when it is non-null, contains "permission" and fails
            // the check. Null entries and other strings are skipped, so an empty or all-null array
            // returns true.
            if (!(permission == null || !permission.contains("permission") || PermissionUtils.checkPermission(context, permission))) {
                deniedList.add(permission);
            }
        }
        return deniedList.size() == 0;
    }

    public static void trackEvent(String event) {
        ContextRegistry.getInstance().getCallback().track(event);
    }

    public static void requestPermissions(String[] permissions, Runnable onGranted, Runnable onDenied) {
        requestPermissionsWithTag(permissions, "", onGranted, onDenied);
    }

    public static void requestPermissionsWithTag(String[] permissions, String tag, Runnable onGranted, Runnable onDenied) {
        // With no onGranted callback no prompt is shown, and onDenied is never run.
        if (onGranted != null) {
            ContextRegistry.getInstance().getCallback().showChoice(tag, permissions, onGranted, onDenied);
        }
    }
}
