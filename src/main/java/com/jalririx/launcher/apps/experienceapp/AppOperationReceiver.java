/*
 * Listens for package-removal broadcasts. When the removed package is one CarThirdAppsManager
 * supports, it asks the owning ExperienceAppDialog to rebuild its app pages. The dialog is held
 * weakly, so a dialog that has already been collected is skipped rather than kept alive by this
 * receiver.
 */
package com.jalririx.launcher.apps.experienceapp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.jalririx.common.utils.CarThirdAppsManager;
import com.jalririx.common.utils.LogUtils;

import java.lang.ref.WeakReference;

public class AppOperationReceiver extends BroadcastReceiver {
    public final WeakReference<ExperienceAppDialog> dialogRef;

    public AppOperationReceiver(ExperienceAppDialog dialog) {
        dialogRef = new WeakReference<>(dialog);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }

        String action = intent.getAction();
        if (!Intent.ACTION_PACKAGE_REMOVED.equals(action)) {
            return;
        }

        Uri uri = intent.getData();
        if (uri == null) {
            return;
        }

        // 获取包名
        String packageName = uri.getSchemeSpecificPart();
        if (CarThirdAppsManager.getNormalInstance().isSupportedApp(packageName)) {
            LogUtils.logDebug("AppOperationReceiver", "App removed: " + packageName);
            ExperienceAppDialog dialog = dialogRef.get();
            if (dialog != null) {
                dialog.refreshApps();
            }
        }
    }
}
