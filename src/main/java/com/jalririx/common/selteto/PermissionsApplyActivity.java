/*
 * Runs a runtime permission request in its own activity and reports one granted-or-denied result
 * back to a callback. The static launch method stores the permissions and callback in static
 * fields, then asks the application's context callback to start the app by a fixed identifier.
 * onCreate reads those fields and requests the permissions, and onRequestPermissionsResult builds
 * the result and calls the callback. Because the handoff goes through static fields, launch must
 * run before the activity is created, and onDestroy clears them again.
 */
package com.jalririx.common.selteto;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.jalririx.common.BaseApplication;
import com.jalririx.common.utils.LogUtils;

public class PermissionsApplyActivity extends AppCompatActivity {
    /**
     * Set by launch and read by onCreate; when it is null there is nothing to request, so onCreate
     * finishes at once.
     */
    public static String[] pendingPermissions;
    public static PermissionCallback pendingCallback;
    /**
     * Per-instance guard, set false after the callback runs, so the result is delivered at most
     * once for this activity.
     */
    public boolean awaitingResult = true;

    public interface PermissionCallback {
        void onPermissionResult(PermissionResult result);
    }
    public static void launch(Context context, String[] permissions, PermissionCallback callback) {
        if (permissions == null) {
            LogUtils.warn("PermissionsApplyActivity", "startActivity permissions is null");
            return;
        }
        pendingPermissions = permissions;
        pendingCallback = callback;
        BaseApplication.getContextCallback().onStartApp(
                context,
                "com.miui.carlink.selteto.permission");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (pendingPermissions != null) {
            for (String permission : pendingPermissions) {
                LogUtils.info("PermissionsApplyActivity", "onCreate request permission " + permission);
            }
            // Request code 1 is the only code onRequestPermissionsResult accepts; a result with
            // any other code skips the callback.
            ActivityCompat.requestPermissions(this, pendingPermissions, 1);
        } else {
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both the permissions and the callback are cleared so the caller is not kept alive.
        pendingPermissions = null;
        pendingCallback = null;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1 && pendingCallback != null && awaitingResult) {
            PermissionResult permissionResult = new PermissionResult();
            // Every permission must be granted; an empty array, as when the request is
            // cancelled, counts as denied.
            boolean result = grantResults.length > 0;
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    result = false;
                }
            }
            if (result) {
                // 1 means all granted and 2 means denied; for grantResults {GRANTED, DENIED} the
                // loop clears result, so 2 is set.
                PermissionResult.setResult(permissionResult, 1);
            } else {
                PermissionResult.setResult(permissionResult, 2);
            }

            pendingCallback.onPermissionResult(permissionResult);
            awaitingResult = false;
        }
        // Finishes on every result, including results where the callback was not called.
        finish();
    }
    public static class PermissionResult {
        public int result;

        public static int setResult(PermissionResult r, int result) {
            // Assigns and returns the same value, so setResult(r, 2) leaves r.result at 2 and also
            // returns 2.
            return r.result = result;
        }

        public int getResult() {
            return result;
        }
    }
}
