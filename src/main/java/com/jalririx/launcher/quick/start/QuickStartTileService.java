/*
 * Backs a Quick Settings tile that opens the phone screen-settings activity, or a system
 * permission dialog when CastController reports its permission-activity case. The tile shows
 * active whenever ConnectTypeUtil reports a connection type other than "none". The clicked flag
 * links the callbacks: onStartListening clears it, onClick sets it, and onStopListening reads it.
 * A panel closed without a tap, together with the other idle checks, leads to forceStopGaldera and
 * possibly to ending the process.
 */
package com.jalririx.launcher.quick.start;

import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.service.quicksettings.Tile;
import android.service.quicksettings.TileService;

import app.galdera.GalderaProxy;

import com.jalririx.common.utils.ConnectTypeUtil;
import com.jalririx.common.utils.LogUtils;
import com.jalririx.launcher.settings.phone.UCarScreenSettingsActivity;
import com.miui.carlink.castfwk.CastController;
import com.miui.carlink.castfwk.permission.PermissionActivity;

import app.callbacks.DorreMexModel;

import java.util.concurrent.atomic.AtomicBoolean;

import autoconnect.AutoConnectManager;

import app.carlink4.CarlinkBroadcaster;

public class QuickStartTileService extends TileService {
    private static final String TAG = "QuickStartTileService";
    /**
     * Written and read from separate tile callbacks.
     */
    public final AtomicBoolean clicked = new AtomicBoolean(false);

    /**
     * Adds FLAG_IMMUTABLE on API 31 and above, where a PendingIntent must declare its mutability;
     * below that it returns 0.
     */
    public final int getPendingIntentFlags() {
        int flags = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        return flags;
    }

    @Override
    public IBinder onBind(Intent intent) {
        LogUtils.d(TAG, "onBind");
        return super.onBind(intent);
    }

    @Override
    public void onClick() {
        super.onClick();
        LogUtils.d(TAG, "onClick");
        clicked.set(true);
        // In this case, below API 34 the tap only sets clicked and never falls through to the
        // settings screen.
        if (CastController.isUCarPermissionActivity()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                Intent intent = new Intent().setClassName(
                        "com.miui.carlink",
                        "com.miui.permcenter.permissions.SystemAppPermissionDialogActivity"
                );
                PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent,
                        getPendingIntentFlags() | PendingIntent.FLAG_IMMUTABLE);
                startActivityAndCollapse(pendingIntent);
            }
            return;
        }
        Intent intent = new Intent(this, UCarScreenSettingsActivity.class);
        // From API 34 the launch uses the PendingIntent form of startActivityAndCollapse. Earlier
        // versions start the activity directly, which from a Service needs FLAG_ACTIVITY_NEW_TASK.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            intent.putExtra(TAG, true);
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent,
                    getPendingIntentFlags() | PendingIntent.FLAG_IMMUTABLE);
            startActivityAndCollapse(pendingIntent);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(TAG, true);
            startActivity(intent);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtils.d(TAG, "onCreate");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.d(TAG, "onDestroy");
    }

    @Override
    public void onStartListening() {
        super.onStartListening();
        LogUtils.d(TAG, "onStartListening");
        // Cleared here so a tap from an earlier panel session cannot keep onStopListening from
        // stopping.
        clicked.set(false);
        Tile tile = getQsTile();
        if (tile != null) {
            // 更新tile
            String type = ConnectTypeUtil.getCurrentType();
            // Any type other than "none" shows the tile as active.
            if (!type.equals("none")) {
                tile.setState(Tile.STATE_ACTIVE);
            } else {
                tile.setState(Tile.STATE_INACTIVE);
            }
            tile.updateTile();
        } else {
            LogUtils.w(TAG, "tile is null!");
        }
    }

    @Override
    public void onStopListening() {
        super.onStopListening();
        LogUtils.d(TAG, "onStopListening");
        boolean foreground = CarlinkBroadcaster.isPhoneSettingsOrDrivingOnTop(this.getApplicationContext());
        // GaldeRa is stopped only when the panel closes with no tap and nothing else in use. That
        // means the app is in the background, there is no connection or active auto-connect, and
        // no permission request is pending.
        if (!clicked.get() && !foreground
                && ConnectTypeUtil.getCurrentType().equals("none")
                && !AutoConnectManager.getInstance(this.getApplicationContext()).hasActiveConnection()
                && !PermissionActivity.isPermissionPending()) {
            // 停止CarLife连接
            GalderaProxy.getInstance().forceStopGaldera(this.getApplicationContext());
            // After stopping, the whole process ends with exit code 0 unless
            // DorreMexModel.smallScreen is set.
            if (!DorreMexModel.smallScreen) {
                System.exit(0);
            }
        }
    }

    @Override
    public void onTileAdded() {
        super.onTileAdded();
        LogUtils.d(TAG, "onTileAdded");
    }

    @Override
    public void onTileRemoved() {
        super.onTileRemoved();
        LogUtils.d(TAG, "onTileRemoved");
    }
}
