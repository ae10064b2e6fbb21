/*
 * Tip screen for one app package, taken from the launching intent, that shows the app's icon. Its
 * button starts the app through DoubleOpenAppHelper when CarThirdAppsManager reports it as
 * supported and installed. The static currentPackage and the weak instanceRef let finishIfCurrent
 * close the open screen for a given package from elsewhere.
 */
package com.jalririx.launcher.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.jalririx.common.activity.BaseCarActivity;
import com.jalririx.common.utils.CarThirdAppsManager;
import com.jalririx.common.utils.Logger;
import com.jalririx.common.utils.LogUtils;
import com.jalririx.launcher.R;

import java.lang.ref.WeakReference;

import animation.AppListUtil;
import animation.DoubleOpenAppHelper;

public class DoubleOpenAppTipsActivity extends BaseCarActivity implements View.OnClickListener {
    private static final String TAG = "DoubleOpenAppTipsActivity";
    public Button startButton;
    public ImageView iconView;
    /**
     * Static, so it outlives the activity and finishIfCurrent compares against the package shown
     * last; each new intent with a different package overwrites it.
     */
    public static String currentPackage;

    /**
     * Weak, so the static field does not keep a finished activity alive.
     */
    public static WeakReference<DoubleOpenAppTipsActivity> instanceRef;

    /*
    检查是否需要finish()关闭弹窗
    pkg为空或者与当前指定包名不一致，皆不进行关闭
    Reference<DoubleOpenAppTipsActivity> ref 为空，或者 ref.get() == null也不进行关闭
     */
    public static void finishIfCurrent(String appPkg) {
        if (TextUtils.isEmpty(appPkg)) return;

        if (appPkg.equals(currentPackage)) {
            if (instanceRef != null && instanceRef.get() != null)
                instanceRef.get().finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_double_open_app_tips);

        instanceRef = new WeakReference<>(this);

        iconView = findViewById(R.id.img_map_icon);
        startButton = findViewById(R.id.btn_start_map_in_car);
        startButton.setOnClickListener(this);
        Intent intent = getIntent();
        if (intent != null) {
            // The package comes from Intent.getPackage, not from an extra, and is null when the
            // intent names none.
            currentPackage = intent.getPackage();
        }
        refreshIcon();
    }

    public final void refreshIcon() {
        // Falls back to a default icon when AppListUtil returns no drawable.
        Drawable drawable = AppListUtil.getAppIcon(this, currentPackage);
        if (drawable != null){
            iconView.setImageDrawable(drawable);
        } else {
            iconView.setImageResource(R.drawable.app_icon_default_music);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_start_map_in_car) {
            //启动地图
            if (CarThirdAppsManager.getNormalInstance().isSupportedInstalledApp(currentPackage)) {
                DoubleOpenAppHelper.getInstance().startDoubleOpen(this, currentPackage);
            }
            // Finishes whether or not the app was started.
            finish();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogUtils.d(TAG, "onNewIntent");
        // Only a different package replaces the held intent and refreshes the icon; the same
        // package again changes nothing.
        if (intent != null && !TextUtils.equals(currentPackage, intent.getPackage())) {
            setIntent(intent);
            currentPackage = intent.getPackage();
            refreshIcon();
        }
    }
}
