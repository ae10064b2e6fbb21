/*
 * Shows only a dialog, for the map package passed in the map_pkg_name extra. The dialog cannot be
 * cancelled and offers two buttons: cancel, or switch to car navigation. The activity closes
 * itself when MapConfigManager reports that this package's map window has closed. The window
 * listener is registered in onCreate after the dialog is shown, and removed in onDestroy, which
 * also dismisses a dialog that is still visible.
 */
package com.jalririx.launcher.map;

import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.jeremyliao.liveeventbus.LiveEventBus;

import com.jalririx.common.utils.LogUtils;
import com.jalririx.common.utils.WorkModeHelper;
import com.jalririx.launcher.R;

import miuix.appcompat.app.AlertDialog;
import miuix.appcompat.app.AppCompatActivity;
import miuix.autodensity.AutoDensityAware;

public class PhoneMapTipsDialogActivity extends AppCompatActivity implements AutoDensityAware {
    public String mapPackageName;
    public AlertDialog tipsDialog;
    /**
     * Changes for other packages, and window openings, are ignored. A closing window for this
     * activity's package finishes it, and any exception from finish is logged rather than thrown.
     */
    public final MapConfigManager.MapConfigListener mapWindowListener =
            new MapConfigManager.MapConfigListener() {
                @Override
                public void onMapOpenOnWindowChanged(String pkg, boolean isOpenWindow) {
                    if (null != mapPackageName && mapPackageName.equals(pkg)) {
                        if (!isOpenWindow) {
                            try {
                                finish();
                            } catch (Exception e) {
                                LogUtils.warningWithThrowable("PhoneMapTipsDialogActivity",
                                        "onMapOpenWindowChanged error ", e );
                            }
                        }
                    }
                }
            };

    @Override
    public boolean isDensityAdaptive() {
        return true;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mapPackageName = getIntent().getStringExtra("map_pkg_name");
        // Without a package name the activity finishes before showing the dialog or registering
        // the listener.
        if (null == mapPackageName) {
            finish();
            return;
        }
        LogUtils.debug("PhoneMapTipsDialogActivity", "onCreate mMapPkgName=" + mapPackageName);

        showNavTipDialog();

        MapConfigManager.getInstance().addListener(mapWindowListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MapConfigManager.getInstance().removeListener(mapWindowListener);

        if (null != tipsDialog && tipsDialog.isShowing()) {
            tipsDialog.dismiss();
        }
    }

    /**
     * Both buttons finish the activity. The switch button then posts event_open_map_in_phone on
     * the message bus, but only in normal work mode or car UI mode. If building or showing the
     * dialog throws, the error is logged and the activity finishes.
     */
    public final void showNavTipDialog() {
        try {
            AlertDialog.Builder builder
                    = new AlertDialog.Builder(this);
            builder.setTitle(R.string.phone_map_nav_tips_title)
                    .setCancelable(false)
                    .setNegativeButton(
                            R.string.phone_tips_cancel,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    finish();
                                }
                            })
                    .setPositiveButton(R.string.phone_map_switch_car_nav,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // finish only schedules the close, so the event below is still
                                    // posted from this handler.
                                    finish();
                                    if (WorkModeHelper.getInstance().isNormalWorkMode()
                                            || WorkModeHelper.getInstance().isUiModeEnabled()) {
                                        LogUtils.debug("PhoneMapTipsDialogActivity", "send event open map from in phone" );
                                        LiveEventBus.get(
                                                "event_open_map_in_phone",
                                                String.class).post("event_open_map_in_phone");
                                    }
                                }
                            }
                    );
            tipsDialog = builder.create();
            tipsDialog.show();
        } catch (Exception e) {
            LogUtils.warningWithThrowable("PhoneMapTipsDialogActivity",
                    "showNavTipWithPhone error ", e);
            finish();
        }
    }
}
