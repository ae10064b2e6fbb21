package helper;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.jalririx.common.bean.AppWhiteItem;
import com.jalririx.common.utils.CarThirdAppsManager;
import com.jalririx.common.utils.LogUtils;
import com.jalririx.common.utils.WorkModeHelper;
import com.jalririx.launcher.R;
import com.miui.carlink.databus.sensor.GearInfo;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Driving safety of the connected car. The car reports its gear and speed over the data bus; while
 * it reverses, call and notification popups stay away, and while it drives, apps that are only for
 * parking get a safety hint once per drive. Gear codes are the car's (0 unknown, 1 neutral,
 * 2 reverse, 4 park, 8 drive).
 */
public class TrafficSafetyHelper {
    private static final String TAG = "TrafficSafetyHelper";
    public static final int GEAR_UNKNOWN = 0;
    public static final int GEAR_NEUTRAL = 1;
    public static final int GEAR_REVERSE = 2;
    public static final int GEAR_PARK = 4;
    public static final int GEAR_DRIVE = 8;
    private static volatile TrafficSafetyHelper instance;

    public volatile int gear = GEAR_UNKNOWN;
    public volatile float speed;
    /**
     * Packages whose hint was already shown during the current drive.
     */
    public final Set<String> promptedPackages = ConcurrentHashMap.newKeySet();

    public static TrafficSafetyHelper getInstance() {
        if (instance == null) {
            synchronized (TrafficSafetyHelper.class) {
                if (instance == null) {
                    instance = new TrafficSafetyHelper();
                }
            }
        }
        return instance;
    }

    public void onGearChanged(Context context, GearInfo info) {
        if (info == null) {
            return;
        }
        int oldGear = gear;
        gear = info.getGear();
        speed = info.getSpeed();
        LogUtils.d(TAG, "onGearChanged gear=" + oldGear + "->" + gear + " speed=" + speed);
        // Parking ends the drive, so the hints are shown again on the next one.
        if (gear == GEAR_PARK) {
            promptedPackages.clear();
        }
    }

    /**
     * The car is reversing.
     */
    public boolean isGearActive() {
        return gear == GEAR_REVERSE;
    }

    public boolean isInDriveGear() {
        return gear == GEAR_DRIVE;
    }

    /**
     * In drive gear or moving in any gear but park.
     */
    public boolean isDriving() {
        return isInDriveGear() || (speed > 0 && gear != GEAR_PARK);
    }

    public boolean isNormalMode() {
        return WorkModeHelper.getInstance().isNormalWorkMode();
    }

    /**
     * Apps that the car's app list marks as experience (parking-only) apps are not allowed while
     * driving; every other app is.
     */
    public boolean isAllowedApp(String pkg) {
        if (TextUtils.isEmpty(pkg)) {
            return false;
        }
        for (AppWhiteItem item : CarThirdAppsManager.getInstance().getWhiteList()) {
            if (CarThirdAppsManager.isSamePackage(pkg, item)) {
                return !CarThirdAppsManager.isExperienceApp(item);
            }
        }
        return true;
    }

    /**
     * True when opening pkg needs no hint now: the car is not driving, the app is allowed while
     * driving, or its hint was already shown during this drive.
     */
    public boolean needsPrompt(String pkg) {
        if (!isDriving() || promptedPackages.contains(pkg)) {
            return true;
        }
        return isAllowedApp(pkg) && !CarThirdAppsManager.videoAppPackages.contains(pkg)
                && !"com.jalririx.min.windows.card".equals(pkg);
    }

    public void showSafetyHint(Context context, String pkg) {
        if (context == null) {
            return;
        }
        promptedPackages.add(pkg);
        LogUtils.d(TAG, "showSafetyHint pkg=" + pkg);
        Toast.makeText(context, R.string.open_app_type_video_in_driving_hint, Toast.LENGTH_LONG).show();
    }

    /**
     * A new connection starts with an unknown gear and no hints shown.
     */
    public void reset() {
        gear = GEAR_UNKNOWN;
        speed = 0;
        promptedPackages.clear();
    }

    public void stop() {
        reset();
    }

    public void release() {
        reset();
    }
}
