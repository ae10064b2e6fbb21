/*
 * Holds the current work mode as integer bit flags, plus a UI mode and display toggles, in a
 * lazily created shared instance, and records for each car address whether it uses mode 1 or mode
 * 4. The two per-car address sets are saved in the "cars_work_mode" preferences and reloaded from
 * them before each read or update, so the saved sets, not the in-memory ones, decide the result.
 * The static predicates test single bits of the instance's workMode. Some of them also require
 * AppSwitchManager's service to be connected or parallel viewports to be enabled.
 */
package com.jalririx.common.utils;

import android.content.Context;

import java.util.HashSet;
import java.util.Set;

public final class WorkModeHelper {
    private static final String TAG = "WorkModeHelper";
    private static final String WORK_MODE_NORMAL_CAST_CARS = "work_mode_normal_cast_cars";
    private static final String WORK_MODE_APP_FULLSCREEN_CAST_CARS = "work_mode_app_fullscreen_cast_cars";

    public static WorkModeHelper instance;

    /**
     * Created on first use without locking; later callers share that instance.
     */
    public static WorkModeHelper getInstance() {
        if (instance == null) {
            instance = new WorkModeHelper();
        }
        return instance;
    }

    /**
     * The static predicates test bits 4, 8, 0x100 and 0x200 each on their own, while the value 1
     * is compared only by equality.
     */
    public int workMode = 0;

    public boolean priWindLauncherEnabled = false;

    public boolean mirrWindViewEnabled = false;

    public Set<String> normalCastCars = new HashSet<String>();

    public Set<String> fullscreenCastCars = new HashSet<String>();

    public int uiMode = 0;

    public boolean workModeFlag = false;

    /**
     * @param context 上下文
     * @param address 车机标识
     */
    public void addCarToWorkMode(Context context, String address) {
        LogUtils.d(TAG, "addCarToWorkModeSet: " + address);
        if (address == null) {
            return;
        }
        // Reloading first makes the update start from the saved sets, replacing any in-memory
        // edits made since the last save.
        reloadCastCars(context);
        // Only the exact modes 1 and 4 move the address; for example, adding X in mode 4 puts it
        // in the fullscreen set and removes it from the normal set. A combined value such as 0x104
        // only logs, but both sets are still written back.
        switch (workMode) {
            case 1:
                normalCastCars.add(address);
                if (fullscreenCastCars != null) {
                    fullscreenCastCars.remove(address);
                }
                break;
            case 4:
                fullscreenCastCars.add(address);
                if (normalCastCars != null) {
                    normalCastCars.remove(address);
                }
                break;
            default:
                LogUtils.w(TAG, "un support work mode: " + workMode);
                break;
        }
        SharedPreferenceUtils.putStringSet2(context,
                WORK_MODE_NORMAL_CAST_CARS, normalCastCars,
                "cars_work_mode");
        SharedPreferenceUtils.putStringSet2(context,
                WORK_MODE_APP_FULLSCREEN_CAST_CARS, fullscreenCastCars,
                "cars_work_mode");
    }

    public static boolean isAnyCastMode() {
        return isSplitScreenMode() || isFullscreenUiActive() || isDualScreenMode();
    }

    public static boolean isAppFullscreenCastReady() {
        return isAppFullscreenCastActive() && AppSwitchManager.getInstance().isServiceConnected();
    }

    public static boolean isAppFullscreenCastActive() {
        return isAppFullscreenMode()
                && SharedPreferenceUtils.isParallelViewports();
    }

    public static boolean isAppFullscreenMode() {
        // Bit tests allow combined modes: workMode 0x108 makes isSplitScreenMode,
        // isFullscreenUiActive and isAnyCastMode all true, while isSupportedWorkMode is false for
        // it because that needs an exact value.
        return (getInstance().workMode & 4) > 0;
    }

    public static boolean isCastModeActive() {
        // Any cast predicate must hold and AppSwitchManager's service must also be connected, so a
        // cast mode with a disconnected service reports false.
        return (isAppFullscreenCastActive()
                || isAnyCastMode())
                && AppSwitchManager.getInstance().isServiceConnected();
    }

    public static boolean isDualScreenMode() {
        return (getInstance().workMode
                & 0x200) > 0;
    }

    public static boolean isFullscreenUiActive() {
        return (getInstance().workMode
                & 0x100) > 0;
    }

    public static boolean isSplitScreenMode() {
        return (getInstance().workMode
                & 8) > 0;
    }

    public static boolean isUiOrDualScreenMode() {
        return isDualScreenMode() || isFullscreenUiActive();
    }

    public void setMirrorWindViewEnabled(boolean enabled) {
        LogUtils.d(TAG, "enableMirrWindViewStatus: " + enabled);
        mirrWindViewEnabled = enabled;
    }

    public void setPriWindLauncherEnabled(boolean enabled) {
        LogUtils.d(TAG, "enablePriWindLauncherView: " + enabled);
        priWindLauncherEnabled = enabled;
    }

    public int getWorkMode() {
        return workMode;
    }

    public boolean isMirrorWindViewEnabled() {
        return mirrWindViewEnabled;
    }

    public boolean isPriWindLauncherEnabled() {
        return priWindLauncherEnabled;
    }

    public boolean isSupportedWorkMode() {
        int workMode = this.workMode;
        // This is an exact comparison, so 1 and any combination of flags count as unsupported
        // here.
        return workMode == 4
                || workMode == 8
                || workMode == 256
                || workMode == 512;
    }

    public boolean isNormalWorkMode() {
        return workMode == 1;
    }

    public boolean isUiModeEnabled() {
        return uiMode == 1;
    }

    public boolean isWorkModeFlagSet() {
        return workModeFlag;
    }

    /**
     * @return 工作模式
     */
    public int getWorkModeOfCar(Context context, String carAddress) {
        if (carAddress == null) {
            return 0;
        }
        reloadCastCars(context);
        // The normal set is checked first, so an address present in both sets reports 1.
        if (normalCastCars != null && normalCastCars.contains(carAddress)) {
            return 1;
        }
        if (fullscreenCastCars != null && fullscreenCastCars.contains(
                carAddress)) {
            return 4;
        }
        return 0;
    }

    /**
     * @param currentUiMode 当前UI模式
     */
    public void setCurrentUiMode(int currentUiMode) {
        LogUtils.d(TAG, "setCurrentUiMode: " + currentUiMode);
        uiMode = currentUiMode;
    }

    /**
     * @param mode 需要设置的工作模式
     */
    public void setWorkMode(int mode) {
        LogUtils.d(TAG, "setCurrentWorkMode: " + mode);
        this.workMode = mode;
    }

    /**
     * @param flag 模式状态
     */
    public void setWorkModeFlag(boolean flag) {
        this.workModeFlag = flag;
    }

    public final void reloadCastCars(Context context) {
        Set<String> carList =
                SharedPreferenceUtils.getStringSetInPrefs(context,
                        WORK_MODE_NORMAL_CAST_CARS, new HashSet<String>(),
                        "cars_work_mode");
        // Clearing and refilling keeps the same set instances, so references to normalCastCars or
        // fullscreenCastCars held elsewhere see the reloaded contents; the set read from
        // preferences is only copied from, not kept.
        normalCastCars.clear();
        normalCastCars.addAll(carList);

        carList = SharedPreferenceUtils.getStringSetInPrefs(context,
                WORK_MODE_APP_FULLSCREEN_CAST_CARS, new HashSet<String>(),
                "cars_work_mode");
        fullscreenCastCars.clear();
        fullscreenCastCars.addAll(carList);
    }
}
