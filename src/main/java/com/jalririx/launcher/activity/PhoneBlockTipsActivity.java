/*
 * Unwraps a launch request carried in the "src_intent" extra and reads the caller package, the
 * target package and an inner intent from it. The inner intent passes through launchableIntent,
 * and the activity finishes when nothing launchable remains. A global debug setting then picks the
 * path. Mode 1 shows a confirm dialog whose buttons end the task, and the positive button first
 * calls stopDoubleOpen. Mode 2 relaunches the inner intent on the carlink virtual display. Mode 0
 * shows a redirect tip, but only outside normal work mode. The confirm dialog is kept in a field
 * so onDestroy can dismiss it.
 */
package com.jalririx.launcher.activity;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;

import androidx.annotation.Nullable;

import com.jalririx.common.utils.DialogUtil;
import com.jalririx.common.utils.LogUtils;
import com.jalririx.common.utils.WorkModeHelper;
import com.jalririx.launcher.R;
import com.jalririx.launcher.ams.UCarActivityManager;

import animation.DoubleOpenAppHelper;

import app.carlink.CarlinkServiceConnector;

import miuix.appcompat.app.AlertDialog;
import miuix.appcompat.app.AppCompatActivity;
import miuix.autodensity.AutoDensityAware;

public class PhoneBlockTipsActivity extends AppCompatActivity implements AutoDensityAware {
    /**
     * Filled from the wrapped intent in onCreate; the positive dialog button reads the caller name
     * to build a package context and passes the target name and srcIntent on.
     */
    public String callerPackageName = null;
    public String targetPackageName = null;
    public Intent srcIntent;
    public AlertDialog dialog;

    @Override
    public boolean isDensityAdaptive() {
        return true;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.d("PhoneBlockTipsActivity", "onCreate");
        Intent intent = getIntent();
        if (intent == null) {
            LogUtils.logWarn("PhoneBlockTipsActivity", "received invalid intent");
            return;
        }
        Intent activityIntent = intent.getParcelableExtra("src_intent");
        // The typed getParcelableExtra(String, Class) used below needs API 33, so on older
        // releases, or with no wrapped intent, nothing after this runs and the activity is not
        // finished.
        if (activityIntent != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            callerPackageName = activityIntent.getStringExtra("caller_package_name");
            targetPackageName = activityIntent.getStringExtra("target_package_name");
            srcIntent = launchableIntent(activityIntent.getParcelableExtra("src_intent_from_caller", Intent.class));
            LogUtils.d("PhoneBlockTipsActivity", "callerPkgName [" + callerPackageName + "] targetPkgName [" + targetPackageName + "] intent [" + (srcIntent != null) + "]");
            if (srcIntent != null) {
                // The setting defaults to 0 when absent; 0, 1 and 2 are handled below, and any
                // other value is only logged.
                int debugMode = Settings.Global.getInt(getContentResolver(), "ucar_ae_projection_debug_mode", 0);
                LogUtils.d("PhoneBlockTipsActivity", "debugMode is [" + debugMode + "]");
                if (WorkModeHelper.getInstance().isNormalWorkMode()) {
                    // In normal work mode, a request from either listed caller package to the
                    // permission controller or settings package ends quietly, with no dialog and
                    // no relaunch.
                    if (callerPackageName != null && targetPackageName != null && (callerPackageName.equals("com.baidu.BaiduMap") || callerPackageName.equals("com.autonavi.minimap")) && (targetPackageName.equals("com.android.permissioncontroller") || targetPackageName.equals("com.android.settings"))) {
                        finish();
                        return;
                    }
                    // Reached only in normal work mode when the filter above did not match.
                    UCarActivityManager.getInstance().dismissAllFloatingButtons();
                }

                switch (debugMode) {
                    case 1: {
                        showPhoneTipsDialog();
                        break;
                    }
                    case 2: {
                        // Both animation resources are 0, so the relaunch on the virtual display
                        // shows no transition.
                        int virtualDisplayId = CarlinkServiceConnector.getInstance().getVirtualDisplayId();
                        ActivityOptions options = ActivityOptions.makeCustomAnimation(this, 0, 0);
                        options.setLaunchDisplayId(virtualDisplayId);
                        startActivity(srcIntent, options.toBundle());
                        break;
                    }
                    case 0: {
                        // In mode 0 the tip appears only outside normal work mode; its button
                        // calls onCloseClick, which finishes the activity.
                        if (!WorkModeHelper.getInstance().isNormalWorkMode()) {
                            DialogUtil.showAlertDialog(this, getResources().getDrawable(R.drawable.tips_icon),
                                    getResources().getString(R.string.toast_redirect_tips),
                                    getResources().getString(R.string.toast_redirect_tips_positive),
                                    this::onCloseClick);
                        }
                        break;
                    }
                    default:
                        LogUtils.d("PhoneBlockTipsActivity", "error debug mode");
                }
            } else {
                finish();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.logError("PhoneBlockTipsActivity", "onDestroy");
        // Dismissing here keeps the dialog window from outliving the destroyed activity; the field
        // is cleared so it is not dismissed twice.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * Changes the passed intent in place and returns it, or returns null when it is null, resolves
     * to no activity, or resolves to one that is not exported.
     */
    private Intent launchableIntent(Intent intent) {
        if (intent == null) {
            return null;
        }
        // With the four grant flags removed, relaunching does not hand on any URI read or write
        // permission the inner intent asked for.
        intent.removeFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION);
        ActivityInfo info = intent.resolveActivityInfo(getPackageManager(), 0);
        if (info == null || !info.exported) {
            LogUtils.logWarn("PhoneBlockTipsActivity", "intent target not launchable");
            return null;
        }
        return intent;
    }

    /**
     * 点击提示框按钮后结束当前页面
     **/
    private void onCloseClick(View view) {
        finish();
    }

    /**
     * Builds and shows the confirm dialog; both buttons share one listener that switches on which
     * button was pressed.
     */
    public final void showPhoneTipsDialog() {
        DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_NEGATIVE:
                        finishAndRemoveTask();
                        break;

                    case DialogInterface.BUTTON_POSITIVE:
                        try {
                            // The caller's package context is created with code included and
                            // security checks ignored; if the package is missing, the error is
                            // logged and the task is still finished below.
                            DoubleOpenAppHelper.getInstance().stopDoubleOpen(
                                    createPackageContext(callerPackageName, Context.CONTEXT_INCLUDE_CODE | Context.CONTEXT_IGNORE_SECURITY),
                                    targetPackageName, srcIntent
                            );
                        } catch (PackageManager.NameNotFoundException e) {
                            LogUtils.d("PhoneBlockTipsActivity", "package not found");
                        }
                        finishAndRemoveTask();
                        break;

                    default:
                        finishAndRemoveTask();
                        break;
                }
            }
        };
        // Not cancelable, so back or an outside touch cannot close it; only the two buttons end
        // it.
        dialog = new AlertDialog.Builder(this)
                .setTitle(R.string.phone_tips_title)
                .setMessage("应用将在手机端打开")
                .setCancelable(false)
                .setPositiveButton(R.string.phone_tips_confirm, onClickListener)
                .setNegativeButton(R.string.phone_tips_cancel, onClickListener)
                .create();
        dialog.show();
    }
}
