package com.jalririx.common.utils;

import com.jalririx.common.R;

import app.galdera.GalderaProxy;
import device.PerformanceLevelHelper;

import com.blankj.utilcode.util.SPUtils;

public class AnimatorHelper {

    private static final String TAG = "AnimatorHelper";

    private static final String USER_SETTING_FRAMERATE = "user_setting_framerate";

    public static boolean isHighPerformanceDevice() {
        return PerformanceLevelHelper.getDeviceLevel() == 2;
    }

    public static int getDeviceLevel() {
        int deviceLevel = PerformanceLevelHelper.getDeviceLevel();
        LogUtils.d(TAG, "[deviceLevel]:" + deviceLevel);
        // Any unknown level is treated as 2, the high level.
        switch (deviceLevel) {
            case 2:
                return 2;
            case 1:
                return 1;
            case 0:
                return 0;
            default:
                return 2;
        }
    }

    public static int getAnimationDuration() {
        // Used for any frame rate other than 15, 20, 30 or 60.
        int duration = 222;
        // GaldeRa mode always uses 260 ms and never reads the frame rate.
        if (isSimpleAnimation()) {
            return 260;
        }
        int fps = getFrameRate();
        LogUtils.d(TAG, "getDuration [fps]:" + fps);
        switch (fps) {
            case 15:
                duration = 270;
                break;
            case 20:
                duration = 250;
                break;
            case 30:
                duration = 230;
                break;
            case 60:
                duration = 260;
                break;
        }
        return duration;
    }

    // 获取帧率：设置值 0~3 对应 15/20/30/60，其他值原样返回
    public static int getFrameRate() {
        int deviceLevel = getDeviceLevel();
        // When the user has not set a frame rate, the device level is used as the setting: level 0
        // gives 15 fps, 1 gives 20 fps and 2 gives 30 fps.
        int setting = SPUtils.getInstance().getInt(USER_SETTING_FRAMERATE, deviceLevel);
        switch (setting) {
            case 0:
                return 15;
            case 1:
                return 20;
            case 2:
                return 30;
            case 3:
                return 60;
            default:
                // Values outside 0..3 are returned as they are, so a stored 60 also yields 60.
                return setting;
        }
    }

    public static int getFadeInAnimRes() {
        if (isSimpleAnimation()) {
            return R.anim.fragment_fade_in_15fps;
        }

        int fps = getFrameRate();
        return switch (fps) {
            case 20 -> R.anim.fragment_fade_in_20fps;
            case 60 -> R.anim.fragment_fade_in_60fps;
            case 15 -> R.anim.fragment_fade_in_15fps;
            // Any rate not listed, including one stored raw, uses the 30 fps animation.
            default -> R.anim.fragment_fade_in_30fps;
        };
    }

    public static int getFadeInAppsAnimRes() {
        if (isSimpleAnimation()) {
            // GaldeRa mode uses its own animation whatever the frame rate.
            return R.anim.fragment_fade_in_apps_galdera;
        }
        int fps = getFrameRate();
        return switch (fps) {
            case 20 -> R.anim.fragment_fade_in_apps_20fps;
            case 60 -> R.anim.fragment_fade_in_apps_60fps;
            case 15 -> R.anim.fragment_fade_in_apps_15fps;
            default -> R.anim.fragment_fade_in_apps_30fps;
        };
    }

    public static boolean isSimpleAnimation() {
        return GalderaProxy.getInstance().isGalderaEnabled();
    }

}
