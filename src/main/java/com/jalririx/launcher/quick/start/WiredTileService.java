/*
 * Backs a Quick Settings tile that toggles a state MiuiCarReflector exposes through
 * getUsbEnhanceStateValue. Each time listening starts, the tile reads the supported-mode flags.
 * Without bit 2 it is shown unavailable; otherwise the state is read back and mirrored in
 * tileEnabled, which onClick flips and writes. The reflector is a static field set in onCreate and
 * shared by every instance of the service.
 */
package com.jalririx.launcher.quick.start;

import android.content.Intent;
import android.graphics.drawable.Icon;
import android.os.IBinder;
import android.service.quicksettings.Tile;
import android.service.quicksettings.TileService;
import android.text.TextUtils;

import com.jalririx.common.utils.ConnectTypeUtil;
import com.jalririx.common.utils.LogUtils;
import com.jalririx.common.utils.MiuiCarReflector;
import com.jalririx.launcher.R;

import java.util.concurrent.atomic.AtomicBoolean;

public class WiredTileService extends TileService {
    private static final String TAG = "WiredTileService";
    public static MiuiCarReflector miuiCarReflector;
    public final AtomicBoolean active = new AtomicBoolean(false);
    /**
     * Local copy of the state last read or written; refreshTile draws the tile from it without
     * asking the reflector.
     */
    public boolean tileEnabled;

    public final void disableTile() {
        LogUtils.d(TAG, "disableTile");
        Tile tile = getQsTile();
        if (tile != null) {
            // Besides setting the unavailable state, this sets a fixed label and icon from
            // resources.
            tile.setState(Tile.STATE_UNAVAILABLE);
            tile.setLabel(this.getString(R.string.usb_charge_title));
            tile.setIcon(Icon.createWithResource(this, R.drawable.usb_charge));
            tile.updateTile();
        }
    }

    public final void refreshTile() {
        LogUtils.d(TAG, "updateTile");
        Tile tile = getQsTile();
        if (tile == null) {
            return;
        }
        int state = tileEnabled ? Tile.STATE_ACTIVE : Tile.STATE_INACTIVE;
        tile.setState(state);
        tile.updateTile();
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
        // Taps are ignored unless ConnectTypeUtil.isNone() is true.
        if (!ConnectTypeUtil.isNone()) {
            return;
        }
        tileEnabled =  !tileEnabled;
        boolean apply = true;
        boolean persist = tileEnabled;
        // Called with true and the new state. Its return value is ignored, and the tile is redrawn
        // from the flipped flag.
        miuiCarReflector.getUsbEnhanceStateValue(apply, persist);
        refreshTile();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        miuiCarReflector = MiuiCarReflector.getInstance(this);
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
        int enhanceFlag = 0;
        if (miuiCarReflector != null) {
            String result = miuiCarReflector.getUsbEnhanceSupportMode();
            // A null or empty result leaves the flag at 0, which counts as unsupported. A
            // non-numeric string makes parseInt throw NumberFormatException.
            if (!TextUtils.isEmpty(result)) {
                enhanceFlag = Integer.parseInt(result);
            }
        }
        active.set(false);
        LogUtils.d(TAG, "modeFlag= " + enhanceFlag);
        // Only bit value 2 matters: a result of "3" passes (3 & 2 = 2), while "1" does not and the
        // tile is disabled.
        if ((enhanceFlag & 2) == 2) {
            active.set(true);
            Tile tile = getQsTile();
            if (tile != null) {
                String state = miuiCarReflector.getUsbEnhanceStateValue(false, false);
                LogUtils.d(TAG, "eyeTune= " + state);
                // Every value except "0", including null, counts as enabled.
                tileEnabled = !TextUtils.equals(state, "0");
                int tileState = tileEnabled ? Tile.STATE_ACTIVE : Tile.STATE_INACTIVE;
                tile.setState(tileState);
                tile.updateTile();
            } else {
                LogUtils.w(TAG, "tile is null!");
            }
        } else {
            disableTile();
        }
    }

    @Override
    public void onStopListening() {
        super.onStopListening();
        LogUtils.d(TAG, "onStopListening");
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
