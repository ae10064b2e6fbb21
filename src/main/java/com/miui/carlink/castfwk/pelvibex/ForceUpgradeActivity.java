/*
 * Shows a lock-screen-capable prompt that demands an app upgrade, and ends the process whenever
 * the user leaves it. onCreate adds the window flags, shows the upgrade dialog and starts a
 * HomeKeyWatcher. The confirm button starts a market download with a DialogDismisser callback and
 * shows a loading dialog with an animated image. Cancel, the home, long-home and recent keys, and
 * onDestroy all call System.exit(0). The loading dialog, and the upgrade dialog while no loading
 * dialog exists, finish the activity when dismissed, leading through onDestroy to process exit.
 */
package com.miui.carlink.castfwk.pelvibex;

import android.content.DialogInterface;
import android.graphics.drawable.AnimatedVectorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.jalririx.common.utils.LogUtil;
import com.jalririx.common.utils.LogUtils;
import com.miui.carlink.castfwk.R;

import app.carlink4.HomeKeyWatcher;

import market.MarketManager;

import miuix.appcompat.app.AlertDialog;
import miuix.appcompat.app.AppCompatActivity;

public class ForceUpgradeActivity extends AppCompatActivity {
    public AlertDialog forceUpgradeDialog;
    public AlertDialog loadingDialog;
    public HomeKeyWatcher homeKeyWatcher;

    /**
     * Builds a new watcher on each call and keeps it in homeKeyWatcher so that onDestroy can stop
     * it. Each key callback calls its inherited method first and then ends the whole process, not
     * just this activity.
     */
    public void registerHomeKeyListener() {
        homeKeyWatcher = new HomeKeyWatcher(this, new HomeKeyWatcher.HomeKeyListener() {
            @Override
            public void onHomeKey() {
                super.onHomeKey();
                LogUtils.d("ForceUpgradeActivity", "home");
                System.exit(0);
            }

            @Override
            public void onLongHomeKey() {
                super.onLongHomeKey();
                LogUtils.d("ForceUpgradeActivity", "longHome");
                System.exit(0);
            }

            @Override
            public void onRecentKey() {
                super.onRecentKey();
                LogUtils.d("ForceUpgradeActivity", "recent");
                System.exit(0);
            }
        });

        homeKeyWatcher.startListen();
    }

    public final void showForceUpgradeDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // One listener serves both buttons and branches on the button constant in which; any other
        // value does nothing.
        DialogInterface.OnClickListener onClickListener =
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:
                                if (forceUpgradeDialog != null) {
                                    // The loading dialog is shown first so the download callback
                                    // holds it; once it exists, dismiss() leaves the activity open.
                                    startLoading(ForceUpgradeActivity.this);
                                    MarketManager.getInstance().
                                            startDownloadForCurrentApp(new DialogDismisser(loadingDialog));
                                    forceUpgradeDialog.dismiss();
                                    LogUtils.d("ForceUpgradeActivity", "BUTTON_POSITIVE..");
                                }
                                break;
                            case DialogInterface.BUTTON_NEGATIVE:
                                if (forceUpgradeDialog != null) {
                                    LogUtils.d("ForceUpgradeActivity", "BUTTON_NEGATIVE..");
                                    forceUpgradeDialog.dismiss();
                                    System.exit(0);
                                }
                                break;
                            default:
                                break;
                        }
                    }
                };
        // The chain passes the tips string, the confirm and cancel labels each with the shared
        // listener, false, and the message string. The dismiss listener finishes the activity
        // unless the loading dialog has been created.
        builder.setTitle(R.string.force_upgrade_tips)
                .setPositiveButton(R.string.confirm_text, onClickListener)
                .setNegativeButton(R.string.cancel_text, onClickListener)
                .setCancelable(false)
                .setMessage(R.string.force_upgrade_msg).setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (loadingDialog == null) {
                            finish();
                        }
                    }
                });
        forceUpgradeDialog = builder.create();
        forceUpgradeDialog.show();
    }

    public static void startLoading(ForceUpgradeActivity forceUpgradeActivity) {
        forceUpgradeActivity.showLoadingDialog();
    }

    public final void showLoadingDialog() {
        DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                finish();
            }
        };
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The layout is inflated with a null parent and handed to the builder's M call; its
        // ic_loading image is animated before the dialog is shown.
        View contentView = LayoutInflater.from(this).inflate(R.layout.loading_dialog, null);
        ImageView loadingView = (ImageView) contentView.findViewById(R.id.ic_loading);
        builder.setView(contentView).setCancelable(false).setOnDismissListener(dismissListener);

        startLoadingAnimation(loadingView);

        loadingDialog = builder.create();
        loadingDialog.show();
    }

    public final void startLoadingAnimation(ImageView imageView) {
        if (imageView != null) {
            // The cast throws ClassCastException if the drawable is not an AnimatedVectorDrawable;
            // a null image view or null drawable just leaves the image still.
            AnimatedVectorDrawable drawable = (AnimatedVectorDrawable) imageView.getDrawable();
            if (drawable == null) {
                return;
            }
            drawable.start();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These flags let the prompt show over the lock screen, dismiss the keyguard, and turn the
        // screen on and keep it on.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
                WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        showForceUpgradeDialog();
        // register home key
        registerHomeKeyListener();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.d("ForceUpgradeActivity", "onDestroy..");
        // The watcher is stopped and cleared before System.exit(0), which ends the whole process.
        if (homeKeyWatcher != null) {
            homeKeyWatcher.stopListen();
            homeKeyWatcher = null;
        }
        System.exit(0);
    }


    /**
     * Progress callback for the market download that closes the given dialog once the upgrade
     * finishes, whatever the status value is.
     */
    public static class DialogDismisser implements MarketManager.ProgressCallback {
        // 主线程的handler，用于在主线程中更新UI
        public Handler handler = new Handler(Looper.getMainLooper());
        public AlertDialog dialog;

        public DialogDismisser(AlertDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onProgress(int status) {
            // isShowing is checked when the callback arrives, and dismiss runs 300 ms later on the
            // main looper; a null dialog makes the callback do nothing.
            if (dialog != null && dialog.isShowing()) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                    }
                }, 300);
            }
        }
    }
}
