/*
 * Shows only a dialog, which asks whether to launch the intent passed in the src_intent extra.
 * Cancel removes the task, first showing a hint toast when PoiInfoFlow reports a POI. Confirm
 * removes the task and then either opens the map on the phone and starts the intent, in normal or
 * car UI mode, or hands off to launchSelectedApp. onDestroy clears PoiInfoFlow's phone-tips flag
 * and dismisses the dialog.
 */
package com.jalririx.launcher.map;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.Nullable;

import animation.DoubleOpenAppHelper;
import animation.PoiInfoManager;

import com.jalririx.common.BaseApplication;
import com.jalririx.common.utils.LogUtils;
import com.jalririx.common.utils.AppUtils;
import com.jalririx.common.utils.WorkModeHelper;
import com.jalririx.launcher.R;
import com.jalririx.launcher.ams.UCarActivityManager;
import com.jalririx.launcher.map.wms.MapStarterHelper;

import miuix.appcompat.app.AlertDialog;
import miuix.appcompat.app.AppCompatActivity;
import miuix.autodensity.AutoDensityAware;

public class PhoneTipsActivity extends AppCompatActivity implements AutoDensityAware {
    public Intent launchIntent;
    public AlertDialog tipsDialog;

    @Override
    public boolean isDensityAdaptive() {
        return true;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.debug("PhoneTipsActivity", "onCreate");
        Intent intent = getIntent();
        if (intent != null) {
            // Read before the dialog is built, because both confirm paths launch or inspect this
            // intent.
            launchIntent = intent.getParcelableExtra("src_intent");
        }
        showLaunchConfirmDialog();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.warning("PhoneTipsActivity", "onDestroy");
        PoiInfoManager.getInstance().phoneTipsShowing = false;
        if (tipsDialog != null) {
            tipsDialog.dismiss();
            tipsDialog = null;
        }
    }

    public final void showLaunchConfirmDialog() {
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == DialogInterface.BUTTON_NEGATIVE) {
                    // The result of findPoiInfo only decides whether the toast appears; the task
                    // is removed either way.
                    if (PoiInfoManager.getInstance().navigateToPoi()) {
                        Toast.makeText(
                                PhoneTipsActivity.this,
                                R.string.toast_text_poi_hint,
                                Toast.LENGTH_SHORT).show();
                    }
                    finishAndRemoveTask();

                } else if (which == DialogInterface.BUTTON_POSITIVE) {
                    finishAndRemoveTask();
                    // The package name comes from the component, so without a component nothing is
                    // opened or started.
                    if(null == launchIntent.getComponent()) {
                        LogUtils.warning("PhoneTipsActivity", "mLaunchIntent.getComponent() == null");
                        return;
                    }
                    if (WorkModeHelper.getInstance().isNormalWorkMode()
                            || WorkModeHelper.getInstance().isUiModeEnabled()) {
                        String pkg = launchIntent.getComponent().getPackageName();
                        MapStarterHelper.getInstance().openMapInPhone(pkg);
                        // NEW_TASK is needed because the intent is started from the application
                        // context rather than from an activity.
                        launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        AppUtils.startActivitySafely(BaseApplication.getAppContext(), launchIntent);
                    } else {
                        launchSelectedApp();
                    }
                }
            }
        };
        AlertDialog.Builder builder
                = new AlertDialog.Builder(this);
        builder.setTitle(R.string.phone_tips_title)
                .setMessage(R.string.phone_tips_message)
                .setCancelable(false)
                .setPositiveButton(R.string.phone_tips_confirm, listener)
                .setNegativeButton(R.string.phone_tips_cancel, listener);
        tipsDialog = builder.create();
        tipsDialog.show();
    }

    /**
     * Only the two listed map packages are started directly. Before launch, their map state is
     * updated, they become the current map and are reset, UCarActivityManager forgets them, the
     * navigation listener is told of the change, and the launch is prepared. Any other package is
     * passed to DoubleOpenAppHelper.markClosed instead. Pending POI info is cleared on both paths.
     */
    public final void launchSelectedApp() {
        String pkg = launchIntent.getComponent().getPackageName();
        if ("com.baidu.BaiduMap".equals(pkg)
                || "com.autonavi.minimap".equals(pkg)) {
            MapController.getInstance().addOpenMapApp(pkg);

            MapConfigManager.getInstance().setNewMapPackage(pkg);
            MapController.getInstance().setMapTaskStopped(pkg, false);
            UCarActivityManager.getInstance().removeActivityRecord(pkg);
            MapCallback navigationListener =
                    UCarActivityManager.getInstance().getMapCallback();
            if (navigationListener != null) {
                navigationListener.onPackageChanged(pkg);
            }

            UCarActivityManager.getInstance().forceStopFirstOpenMap(BaseApplication.getAppContext(), pkg);
            launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            AppUtils.startActivitySafely(BaseApplication.getAppContext(), launchIntent);
        } else {
            DoubleOpenAppHelper.getInstance().stopDoubleOpen(BaseApplication.getAppContext(), pkg, launchIntent);
        }
        PoiInfoManager.getInstance().poiInfoClear();
    }
}
