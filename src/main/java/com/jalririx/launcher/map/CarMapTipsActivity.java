/*
 * Shows a prompt screen with a map app's icon and a start button. Pressing the button records the
 * launch, then opens the map app through the car-side launcher when connected or on the phone
 * otherwise, and closes the screen. The target package comes from the starting intent and is
 * replaced, with the icon reloaded, when a new intent names a different one. A static weak
 * reference to the latest instance lets other code close the screen without keeping it alive.
 */
package com.jalririx.launcher.map;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jalririx.common.activity.BaseCarActivity;
import com.jalririx.common.utils.AppUtils;
import com.jalririx.common.utils.ConnectTypeUtil;
import com.jalririx.common.utils.LogUtils;
import com.jalririx.launcher.R;
import com.jalririx.launcher.ams.UCarActivityManager;
import com.jalririx.launcher.map.wms.MapStarterHelper;

import java.lang.ref.WeakReference;

import animation.AppListUtil;
import appsupport.AppUsageTracker;
import theme.ThemeIconUtils;

public class CarMapTipsActivity extends BaseCarActivity implements View.OnClickListener {
    /**
     * Set in onCreate to the newest instance and weak so a finished activity can still be
     * collected; it is never cleared here.
     */
    public static WeakReference<CarMapTipsActivity> activeInstance;
    public LinearLayout rootLayout;
    public ImageView mapIcon;
    public Button startButton;
    /**
     * May stay null if the starting intent is null or names no package.
     */
    public String targetPackage;

    /**
     * Does nothing when no instance was created or the last one was already collected.
     */
    public static void finishActiveInstance() {
        if (activeInstance != null && activeInstance.get() != null) {
            activeInstance.get().finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_map_tips);
        activeInstance = new WeakReference<>(this);

        rootLayout = findViewById(R.id.carmap_view);
        mapIcon = findViewById(R.id.img_map_icon);
        startButton = findViewById(R.id.btn_start_map_in_car);
        startButton.setOnClickListener(this);

        Intent intent = getIntent();
        if (intent != null) {
            targetPackage = intent.getPackage();
        }
        ThemeIconUtils.applyBackground(this, rootLayout);
        refreshIcon();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogUtils.log("CarMapTipsActivity", "onNewIntent");
        // TextUtils.equals treats two nulls as equal, so an intent for the same package keeps the
        // current intent and icon and skips the reload.
        if (intent != null && !TextUtils.equals(targetPackage, intent.getPackage())) {
            setIntent(intent);
            targetPackage = intent.getPackage();
            refreshIcon();
        }
    }

    /**
     * Falls back to the bundled default map image when the loader returns no icon for the package.
     */
    public final void refreshIcon() {
        Drawable icon = AppListUtil.getAppIcon(this, targetPackage);
        if (icon != null) {
            mapIcon.setImageDrawable(icon);
        } else {
            mapIcon.setImageResource(R.drawable.app_icon_default_map);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() != R.id.btn_start_map_in_car) {
            return;
        }

        // Recorded before choosing a path, so the launch is logged whether it goes to the car or
        // to the phone.
        AppUsageTracker.getInstance().recordLaunch(targetPackage);
        if (ConnectTypeUtil.isConnectionReady()) {
            UCarActivityManager.getInstance().startApp(this, targetPackage);
        } else {
            MapStarterHelper.getInstance().openMapInPhone(targetPackage);
            AppUtils.startActivitySafely(this, MapStarterHelper.buildMapIntent(this, targetPackage, null));
        }
        finish();
    }
}
