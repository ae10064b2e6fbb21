/*
 * Shows a two-button confirmation dialog whose negative button stays disabled through a ten-second
 * countdown, with cancelMode choosing which set of title, message and button strings it uses. The
 * constructor builds the dialog once. showCountdownDialog shows it and disables the button, and
 * the show listener then queues the first tick on a main-looper Handler. Each tick decrements
 * countdown and queues the next one until zero, when the button is relabelled and enabled.
 * Dismissal drops pending ticks, resets countdown to 10 and reapplies the night mode captured at
 * build time.
 */
package com.jalririx.launcher.settings.phone;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDelegate;

import com.jalririx.common.utils.ConnectTypeUtil;
import com.jalririx.common.utils.LogUtils;
import com.jalririx.launcher.R;
import com.miui.carlink.castfwk.NotificationHelper;

import miuix.appcompat.app.AlertDialog;

public class PrivacyDialog {

    public final Context context;
    public AlertDialog dialog;
    public final boolean cancelMode;
    /**
     * Seconds left before the negative button unlocks. It is set to 10 when the dialog is shown
     * and again when it is dismissed, and 0 means the button is live.
     */
    public int countdown = 10;

    /**
     * Runs on the main looper so button updates happen on the UI thread. Trace: starting from 10,
     * the first tick shows the delay text with 9 and queues another tick, and the tenth tick
     * reaches 0, sets the final label, enables the button and queues nothing, so the chain ends.
     */
    public final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // The countdown > 0 check makes a stray message 1 after zero do nothing, so countdown
            // never goes negative.
            if (msg.what == 1 && countdown > 0) {
                countdown--;
                if (countdown == 0) {
                    setButtonText(context.getResources().getString(
                            cancelMode ? R.string.ucar_privacy_cancel : R.string.ucar_log_out_privacy_protocol));
                    dialog.getButton(Dialog.BUTTON_NEGATIVE).setEnabled(true);
                } else {
                    String countdownText = String.format(
                            context.getResources().getString(cancelMode ? R.string.ucar_privacy_cancel_delay : R.string.ucar_privacy_log_out_delay),
                            countdown + "");
                    setButtonText(" " + countdownText + " ");
                    handler.sendEmptyMessageDelayed(1, 1000);
                }
            }
        }
    };

    public PrivacyDialog(Context context, boolean cancelMode) {
        this.context = context;
        this.cancelMode = cancelMode;
        buildDialog();
    }

    // 暗夜模式模式切换
    public final void setNightMode(int nightModeFlags) {
        if (nightModeFlags == Configuration.UI_MODE_NIGHT_NO) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        } else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        }
    }

    public void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Returns UI_MODE_NIGHT_NO when the context, resources or configuration is missing, or when
     * reading them throws.
     */
    public final int getNightModeFlags() {
        try {
            if (context != null && context.getResources() != null) {
                Configuration config = context.getResources().getConfiguration();
                if (config != null) {
                    return config.uiMode & Configuration.UI_MODE_NIGHT_MASK;
                }
            }
        } catch (Exception e) {
            LogUtils.error("PrivacyDialog", "Error getting night mode flags", e);
        }
        return Configuration.UI_MODE_NIGHT_NO;
    }

    public final void buildDialog() {
        int nightModeFlags = getNightModeFlags();
        LogUtils.debug("PrivacyDialog", "current nightModeFlags-------->>" + nightModeFlags);
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AlertDialog_Theme_DayNight);

        // Removing all callbacks ends the tick chain. Otherwise the old chain would keep running
        // next to the one queued on the next show, and countdown would drop twice per second.
        DialogInterface.OnDismissListener dismissListener = dialog -> {
            handler.removeCallbacksAndMessages(null);
            countdown = 10;
            setNightMode(nightModeFlags);
        };

        // The positive button only closes the dialog. The negative button is built with a null
        // listener and gets its real listener in showCountdownDialog.
        DialogInterface.OnClickListener cancelListener = (dialog, which) -> {
            if (which == AlertDialog.BUTTON_POSITIVE && this.dialog != null) {
                this.dialog.dismiss();
            }
        };

        // This is the label shown before the first tick, formatted with the current countdown,
        // normally 10.
        String countdownText = String.format(
                context.getResources().getString(
                        cancelMode ? R.string.ucar_privacy_cancel_delay : R.string.ucar_privacy_log_out_delay),
                countdown + "");

        builder
                .setTitle(cancelMode
                        ? R.string.ucar_cancel_privacy_protocol
                        : R.string.ucar_log_out_privacy_title)
                .setPositiveButton(cancelMode
                        ? R.string.ucar_close_connection_dialog_cancel
                        : R.string.ucar_privacy_log_out_cancel,
                        cancelListener)
                .setNegativeButton(countdownText, null)
                .setCancelable(true)
                .setMessage(cancelMode
                        ? R.string.ucar_privacy_cancel_message
                        : R.string.ucar_privacy_log_out_message)
                .setOnDismissListener(dismissListener);

        dialog = builder.create();
        setNightMode(nightModeFlags);

        // Ticks start only once the dialog is shown. Night mode is reapplied here, after create
        // and on dismiss.
        dialog.setOnShowListener(dialog -> {
            handler.sendEmptyMessageDelayed(1, 1000);
            setNightMode(nightModeFlags);
        });
    }

    public boolean isShowing2() {
        return dialog != null && dialog.isShowing();
    }

    public final void setButtonText(CharSequence text) {
        TextView button = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        if (button != null) {
            button.setText(text);
        }
    }

    /**
     * Does nothing if the dialog is already showing, so a second call can't restart the timer.
     * messageResId formats only the label shown first; later ticks use the strings chosen by
     * cancelMode. setButtonText skips the label if the button view is not available yet.
     */
    public void showCountdownDialog(int messageResId) {
        if (isShowing2()) {
            return;
        }

        countdown = 10;
        String initialText = String.format(context.getResources().getString(messageResId), countdown + "");
        setButtonText(initialText);
        dialog.show();

        View negativeButton = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        negativeButton.setEnabled(false);

        // This listener replaces the builder's handling of the negative button, so the dialog
        // closes only where the code below dismisses it, and clicks before zero do nothing.
        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (countdown == 0) {
                    String CurrentType = ConnectTypeUtil.getCurrentType();
                    // With no connection type the app clears its own user data and kills its
                    // process. Otherwise it re-enables the notification helper, broadcasts the
                    // disconnect action and closes the dialog.
                    if (CurrentType.equals("none")) {
                        ActivityManager am = (ActivityManager) context.getApplicationContext()
                                .getSystemService(Context.ACTIVITY_SERVICE);
                        am.clearApplicationUserData();
                        android.os.Process.killProcess(android.os.Process.myPid());
                    } else {
                        NotificationHelper.getInstance().setEnabled(true);
                        Intent intent = new Intent("com.miui.carlink.action.DISCONNECT_CAST_ACTION");
                        context.sendBroadcast(intent);
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }
                }
            }
        });
    }
}
