/*
 * Contract for map-app configuration queries. It covers which map package is current, whether a
 * package is navigating or open on the phone, and the display, full-screen and docker options. It
 * also covers the installed map packages, saved home or company addresses, and a callback when a
 * VirtualDisplay changes. The installed-package lookup is annotated for worker threads, so callers
 * must invoke it off the main thread.
 */
package com.jalririx.common.map;

import android.hardware.display.VirtualDisplay;

import androidx.annotation.WorkerThread;

import java.util.List;

import seldedor.CorrectionModel;

public interface IMapConfig {

    // 地图安装变化的 action
    String LIVE_MAP_INSTALL_CHANGED = "action_map_install_changed";

    // 获取 当前 导航的 包名.
    String getCurrentMapPkg();

    boolean isNavigation(String pkg);

    // 地图是否在手机上打开
    boolean mapIsOpenInPhone(String pkg);

    CorrectionModel getCorrectionModelHelper();

    // 支持重置dpi
    boolean isResetDpiEnabled();

    // 当前地图是否支持全屏呈现
    boolean isFullMapEnabled();

    boolean isBottomDocker();

    boolean isMapAvailable();

    // 获取 已经安装了的 地图包
    @WorkerThread
    List<String> getInstalledPkg();

    boolean hasCompanyAddress(String pkg);

    boolean hasHomeAddress(String pkg);

    // VirtualDisplay 变更回调
    void onDisplayChanged(VirtualDisplay virtualDisplay, int type);
}
