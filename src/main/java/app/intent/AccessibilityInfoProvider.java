/*
 * Builds a snapshot of device state: apps from a stored app-info file, the foreground app, the
 * remote-control client's package and the keyguard state. buildAccessibilityInfo resolves each
 * listed package through PackageUtil, stores the result in the static appItems and writes it as
 * JSON to preferences. getSimulateClickState builds a fresh snapshot on every call, so it repeats
 * the file load and all package lookups. lastSuccessNodeId is public static state that this file
 * only reads.
 */
package app.intent;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.text.TextUtils;

import com.jalririx.common.utils.LogUtils;
import com.xiaomi.ai.api.Application;
import com.xiaomi.ai.api.common.APIUtils;
import com.xiaomi.voiceassistant.fastjson.AccessibilityInfo;
import com.xiaomi.voiceassistant.fastjson.AllAppInfoItem;
import com.xiaomi.voiceassistant.fastjson.AppInfo;
import com.xiaomi.voiceassistant.fastjson.AppInfoItem;
import com.xiaomi.voiceassistant.fastjson.CurrentPageInfo;
import com.xiaomi.voiceassistant.fastjson.CurrentPlayInfo;
import base.AppContext;
import app.common.DriveModeSettings;
import app.common.FileUtils;
import app.common.PackageUtil;
import app.common.PreferenceHelper;
import app.common.SettingsStatus;
import app.voice.assistant.RemoteControlManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AccessibilityInfoProvider {
    /**
     * Null until buildAccessibilityInfo first runs; each run replaces the whole list rather than
     * merging into it.
     */
    public static List<Application.AppItem> appItems;

    /**
     * Starts at -1 and is copied into the page info only when the foreground package resolves to a
     * version.
     */
    public static int lastSuccessNodeId = -1;

    /**
     * Copies only package name, version code and version name; info must not be null.
     */
    public static Application.AppItem toAppItem(AllAppInfoItem info) {
        Application.AppItem appItem = new Application.AppItem();
        appItem.setPkgName(info.getPkgName());
        appItem.setVersionCode(info.getVersionCode());
        appItem.setVersionName(info.getVersionName());
        return appItem;
    }

    public static AccessibilityInfo buildAccessibilityInfo(boolean isScreenOff) {
        AccessibilityInfo info = new AccessibilityInfo();
        // AllAppInfo 赋值
        List<AllAppInfoItem> allAppInfoList = new ArrayList<>();
        // The list is attached before it is filled, so every item added below also appears in
        // info.
        info.setAllAppInfo(allAppInfoList);
        File file = new File(AppContext.getContext().getFilesDir(), "/all_app_info.json");
        AppInfo appInfo = null;
        if (file.exists()) {
            // When the file under the app's files directory is missing, loadAppInfo gets null and
            // only the file name.
            appInfo = FileUtils.FullDuplexConfigStore.loadAppInfo("all_app_info.json", file);
        } else {
            appInfo = FileUtils.FullDuplexConfigStore.loadAppInfo("all_app_info.json", null);
        }

        List<Application.AppItem> appItemList = new ArrayList<>();
        if (appInfo != null && appInfo.getAppInfo() != null) {
            for (AppInfoItem item : appInfo.getAppInfo()) {
                if (item == null) {
                    continue;
                }
                int versionCode = PackageUtil.getVersionCode(AppContext.getContext(), item.getPkgName());
                // -1 means the package could not be resolved on this device, so uninstalled apps
                // are dropped; kept items carry the device's actual version, not any version from
                // the file.
                if (versionCode == -1) {
                    continue;
                }
                // This one package is excluded even when it is installed.
                if ("com.tencent.map".equals(item.getPkgName())) {
                    continue;
                }
                AllAppInfoItem temp = new AllAppInfoItem();
                temp.setPkgName(item.getPkgName());
                temp.setVersionCode(versionCode);
                temp.setVersionName(PackageUtil.getVersionName(AppContext.getContext(), item.getPkgName()));
                allAppInfoList.add(temp);
                appItemList.add(toAppItem(temp));
            }
        }

        appItems = appItemList;

        try {
            // A serialization failure is only logged; appItems is already updated and the snapshot
            // is still returned.
            PreferenceHelper.AllAppInfoPrefs.putAllAppInfo("key_all_app_info", APIUtils.getObjectMapper().writeValueAsString(appItems));
        } catch (Exception e) {
            LogUtils.logErrorWithThrowable("ExtraNodeExecutor", "saveAllAppInfoStr error", e);
        }

        // CurrentPageInfo 赋值
        CurrentPageInfo currentPageInfo = new CurrentPageInfo();
        info.setCurrentPageInfo(currentPageInfo);

        // The foreground app is only looked up when accessibility is not in use or the screen is
        // off. With the screen on and accessibility in use, the page info stays empty.
        if (!DriveModeSettings.shouldUseAccessibility() || isScreenOff) {
            ComponentName componentName = getTopActivity(AppContext.getContext());
            String currentTopPkgName = componentName == null ? null : componentName.getPackageName();
            if (!TextUtils.isEmpty(currentTopPkgName)) {
                currentPageInfo.setPkgName(currentTopPkgName);
                int versionCode = PackageUtil.getVersionCode(AppContext.getContext(), currentTopPkgName);
                // Package name is set even when the version lookup fails; version and node id are
                // set only when it succeeds.
                if (versionCode != -1) {
                    currentPageInfo.setVersionCode(versionCode);
                    currentPageInfo.setVersionName(PackageUtil.getVersionName(AppContext.getContext(), currentTopPkgName));
                    currentPageInfo.setLastSuccessNodeId(lastSuccessNodeId);
                    LogUtils.logDebug("ExtraNodeExecutor", "lastSuccessNodeId: " + lastSuccessNodeId);
                }
            }
        }

        // CurrentPlayInfo 赋值
        String remoteClientPkgName = RemoteControlManager.getInstance().getRemoteClientPackageName();
        // Play info is attached only for a non-empty client package; otherwise info carries none.
        if (!TextUtils.isEmpty(remoteClientPkgName)) {
            CurrentPlayInfo currentPlayInfo = new CurrentPlayInfo();
            currentPlayInfo.setPkgName(remoteClientPkgName);
            info.setCurrentPlayInfo(currentPlayInfo);
        }

        // Lock State
        boolean isLock = SettingsStatus.isKeyguardLocked();
        LogUtils.logDebug("ExtraNodeExecutor", "isLockState: " + isLock);
        info.setIsLockState(isLock);

        boolean isDriveMode = DriveModeSettings.shouldUseAccessibility();
        LogUtils.logDebug("ExtraNodeExecutor", "shouldUseAccessBility: " + isDriveMode);
        return info;
    }

    public static List<Application.AppItem> getAppItems() {
        return appItems;
    }

    public static Application.SimulateClickState getSimulateClickState(boolean isScreenOff) {
        AccessibilityInfo accessibilityInfo = buildAccessibilityInfo(isScreenOff);
        Application.SimulateClickState
                simulateClickState = new Application.SimulateClickState();
        // getCurrentPageInfo is never null here because buildAccessibilityInfo always attaches
        // one.
        simulateClickState.setNodeId(accessibilityInfo.getCurrentPageInfo().getLastSuccessNodeId());
        simulateClickState.setWechatContactMatched(accessibilityInfo.getCurrentPageInfo().getMatchType());
        simulateClickState.setPageId(accessibilityInfo.getCurrentPageInfo().getPageId());
        LogUtils.logDebug("ExtraNodeExecutor", "getSimulateClickState lastSuccessNodeId = "
                + simulateClickState.getNodeId()
                + " matchType = " + simulateClickState.getWechatContactMatched()
                + " pageId= " + simulateClickState.getPageId());
        return simulateClickState;
    }

    public static ComponentName getTopActivity(Context context) {
        ComponentName componentName;

        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Asks for at most one task, the most recent; an empty or null result makes the method
        // return null.
        List<android.app.ActivityManager.RunningTaskInfo> runningTaskInfos = manager.getRunningTasks(1);

        if (runningTaskInfos != null && runningTaskInfos.size() > 0) {
            componentName = runningTaskInfos.get(0).topActivity;
        } else {
            componentName = null;
        }

        LogUtils.logDebug("ExtraNodeExecutor", "packageName" + componentName);
        return componentName;
    }
}
