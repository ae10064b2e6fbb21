package com.jalririx.common.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.hardware.display.DisplayManager;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import com.blankj.utilcode.util.SPUtils;
import com.jalririx.common.R;

import app.galdera.GalderaProxy;
import carlink.db.DatabaseManager;
import device.CarLinkDeviceEntity;

/**
 * Short messages and the small tip dialogs of the home screen and the car windows.
 */
public class DialogUtil {
    public static void showMessage(Context context, int resId, int duration) {
        ToastUtils.showToastRes(context, resId, duration);
    }

    public static void showCommonDialog(Context context, String text, int duration) {
        ToastUtils.showToast(context, text, duration);
    }

    /**
     * The id of the connected car device, or null when none is connected.
     */
    public static String getConnectedDeviceKey() {
        String deviceId = GalderaProxy.getInstance().getCurrentDeviceId();
        return TextUtils.isEmpty(deviceId) ? null : deviceId;
    }

    /**
     * The stored record of the connected car device, or null.
     */
    public static CarLinkDeviceEntity getConnectedDevice() {
        String deviceId = getConnectedDeviceKey();
        return deviceId == null ? null : DatabaseManager.getInstance().queryCarlinkDevice(deviceId);
    }

    public static void showAlertDialog(Context context, Drawable icon, String message, String positiveText,
                                       View.OnClickListener onPositive) {
        new AlertDialog.Builder(context)
                .setIcon(icon)
                .setMessage(message)
                .setPositiveButton(positiveText, (dialog, which) -> {
                    if (onPositive != null) {
                        onPositive.onClick(null);
                    }
                })
                .show();
    }

    /**
     * Shows the tip on the given display as an overlay window.
     */
    public static void showDialogOnDisplay(Context context, int displayId, int messageRes, int positiveRes, int iconRes) {
        Display display = context.getSystemService(DisplayManager.class).getDisplay(displayId);
        Context displayContext = display == null ? context : context.createDisplayContext(display);
        AlertDialog dialog = new AlertDialog.Builder(displayContext)
                .setIcon(iconRes)
                .setMessage(messageRes)
                .setPositiveButton(positiveRes, null)
                .create();
        if (!(context instanceof Activity) && dialog.getWindow() != null) {
            dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
        }
        dialog.show();
    }

    public static void showMobileFirstTip(Activity activity) {
        new AlertDialog.Builder(activity)
                .setMessage(R.string.shared_mobile_first_tip)
                .setPositiveButton(R.string.shared_ok, (dialog, which) ->
                        SharedPreferenceUtils.putBoolean2(activity, "mobile_first_tip", false))
                .show();
    }

    public static void showOverlayPermissionDialog(Activity activity) {
        new AlertDialog.Builder(activity)
                .setMessage(R.string.shared_overlay_permission_tip)
                .setPositiveButton(R.string.shared_go_settings, (dialog, which) -> activity.startActivity(
                        new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                                Uri.parse("package:" + activity.getPackageName()))))
                .setNegativeButton(R.string.shared_cancel, null)
                .show();
    }

    /**
     * Shown once per connected device: the flag "key_close_wifi_dialog" + device id is set when
     * the tip is acknowledged.
     */
    public static void showCloseWifiDialog(Activity activity) {
        String switchKey = "key_close_wifi_dialog" + getConnectedDeviceKey();
        new AlertDialog.Builder(activity)
                .setMessage(R.string.shared_close_wifi_tip)
                .setPositiveButton(R.string.shared_ok, (dialog, which) -> SPUtils.getInstance().put(switchKey, true))
                .show();
    }
}
