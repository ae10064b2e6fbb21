/*
 * Holds the projection's display and app state as a singleton of public fields with plain getters
 * and setters. Several accessors also log the value they read or write. Nothing here ties fields
 * to each other, so callers keep related pairs such as currentAppId and currentPackageName, or
 * fullScreenAppId and fullScreen, consistent themselves. getInstance builds the object on the
 * first call and returns the same one afterwards.
 */
package appstate;

import com.jalririx.common.utils.LogUtils;

public final class AppDisplayInfo {

    /**
     * Both modes start at 0 until a setter is called. setDisplayMode and setWindCastModeId log
     * each new value.
     */
    public int windCastModeId = 0;
    public int displayMode = 0;

    /**
     * Read through isVehScreenMode, which logs on every read, so code that polls it often adds a
     * log line per call.
     */
    public boolean vehScreenMode = false;

    public boolean mirrorEnabled = false;

    /**
     * Whether the car shows the phone's projection in front (car messages 4/5).
     */
    public boolean carForeground = true;

    public static AppDisplayInfo instance;

    /**
     * No method here writes stopAppByCar. isStopAppByCar only reads and logs it, so it changes
     * only through direct field access.
     */
    public boolean stopAppByCar = false;
    public boolean launchFlag = false;
    public boolean isRestartSimpleLauncher = false;
    /**
     * Both car-side app ids start at -2, while currentAppId and fullScreenAppId start at 0.
     */
    public int vehLaunchAppId = -2;
    public int lastVehAppId = -2;

    /**
     * Starts as the empty string, so getAppNameOfCarStart returns non-null until a caller
     * explicitly sets null.
     */
    public String appNameOfCarStart = "";

    /**
     * Two independent booleans with plain accessors, both false until set.
     */
    public boolean stateFlag = false;
    public boolean statusFlag = false;

    /**
     * Creates the instance lazily on first use. Every later call returns that same object, so all
     * callers share one set of fields.
     */
    public static AppDisplayInfo getInstance() {
        if (AppDisplayInfo.instance == null) {
            AppDisplayInfo.instance = new AppDisplayInfo();
        }
        return AppDisplayInfo.instance;
    }


    public boolean isVehScreenMode() {
        LogUtils.d("AppDisplayInfoManager", "getVehScreenMode: " + vehScreenMode);
        return vehScreenMode;
    }

    public boolean isMirrorEnabled() {
        return mirrorEnabled;
    }

    public void setCarForeground(boolean carForeground) {
        this.carForeground = carForeground;
    }

    public void setMirrorEnabled(boolean mirrorEnabled) {
        this.mirrorEnabled = mirrorEnabled;
    }

    public int getWindCastModeId() {
        return windCastModeId;
    }

    public int getDisplayMode() {
        LogUtils.d("AppDisplayInfoManager", "getDisplayMode [" + displayMode + "]");
        return displayMode;
    }

    public void setDisplayMode(int mode) {
        LogUtils.d("AppDisplayInfoManager", "setDisplayMode [" + mode + "]");
        displayMode = mode;
    }

    public void setRestartSimpleLauncher(boolean restartSimpleLauncher) {
        LogUtils.d("AppDisplayInfoManager", "isRestartSimpleLauncher="
                + restartSimpleLauncher);
        isRestartSimpleLauncher = restartSimpleLauncher;
    }

    public boolean isRestartSimpleLauncher() {
        return isRestartSimpleLauncher;
    }

    public void setLaunchFlag(boolean flag) {
        launchFlag = flag;
    }

    public boolean isLaunchFlag() {
        return launchFlag;
    }

    public void setLastVehAppId(int appId) {
        lastVehAppId = appId;
    }

    public int getLastVehAppId() {
        return lastVehAppId;
    }

    public void setVehLaunchAppId(int appId) {
        LogUtils.d("AppDisplayInfoManager", "setVehLaunchAppID [" + appId + "]");
        vehLaunchAppId = appId;
    }

    public int getVehLaunchAppId() {
        LogUtils.d("AppDisplayInfoManager", "getVehLaunchAppID [" + vehLaunchAppId + "]");
        return vehLaunchAppId;
    }

    public void setAppNameOfCarStart(String appNameOfCarStart) {
        LogUtils.d("AppDisplayInfoManager", "setAppNameOfCarStart=" + appNameOfCarStart);
        this.appNameOfCarStart = appNameOfCarStart;
    }

    public String getAppNameOfCarStart() {
        LogUtils.d("AppDisplayInfoManager", "mAppNameOfCarStart=" + appNameOfCarStart);
        return appNameOfCarStart;
    }

    public void setVehScreenMode(boolean mode) {
        LogUtils.d("AppDisplayInfoManager", "setVehScreenMode: " + mode);
        vehScreenMode = mode;
    }

    public void setWindCastModeId(int modeId) {
        LogUtils.d("AppDisplayInfoManager", "setWindCastModeID [" + modeId + "]");
        windCastModeId = modeId;
    }

    public boolean isStopAppByCar() {
        LogUtils.d("AppDisplayInfoManager", "bStopAppByCar=" + stopAppByCar);
        return stopAppByCar;
    }

    public boolean isStateFlag() {
        return stateFlag;
    }

    public void setStateFlag(boolean stateFlag) {
        this.stateFlag = stateFlag;
    }

    public boolean isStatusFlag() {
        return statusFlag;
    }

    public void setStatusFlag(boolean statusFlag) {
        this.statusFlag = statusFlag;
    }

    /** The app the car last started on the cast display is running there. */
    public boolean appRunning = false;
    /**
     * currentAppId and currentPackageName have separate setters, so updating one leaves the other
     * unchanged.
     */
    public int currentAppId = 0;
    public String currentPackageName = "";
    public int fullScreenAppId = 0;
    /** The cast app is shown full screen on the car (display mode 1), not in a window. */
    public boolean fullScreen = false;
    /**
     * appHidden and castActive have setters but no getters here, so readers use the public fields
     * directly.
     */
    public boolean appHidden = false;
    public boolean castActive = false;

    /** The cast app is in use on the car (cleared when the privacy window stops it). */
    public boolean appActive = false;

    public void setAppActive(boolean active) {
        appActive = active;
    }

    public boolean isAppRunning() {
        return appRunning;
    }

    public void setAppRunning(boolean running) {
        appRunning = running;
    }

    public int getCurrentAppId() {
        return currentAppId;
    }

    public void setCurrentAppId(int appId) {
        currentAppId = appId;
    }

    public String getCurrentPackageName() {
        return currentPackageName;
    }

    public void setCurrentPackageName(String packageName) {
        currentPackageName = packageName;
    }

    public int getFullScreenAppId() {
        return fullScreenAppId;
    }

    public void setFullScreenAppId(int appId) {
        fullScreenAppId = appId;
    }

    public boolean isFullScreen() {
        return fullScreen;
    }

    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
    }

    public void setAppHidden(boolean hidden) {
        appHidden = hidden;
    }

    public void setCastActive(boolean active) {
        castActive = active;
    }
}
