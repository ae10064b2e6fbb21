package com.lorvalix.map;

import android.os.Bundle;

import androidx.annotation.NonNull;

/**
 * 地图状态回调接口
 */
public interface UCarMapListener {

    /**
     * 导航信息更新回调
     * @param pkg    App包名
     * @param info   导航数据实体类
     */
    void onMapInfoUpdated(String pkg, UCarMapInfo info);

    /**
     * 常用地址回调接口
     * @param pkg      App包名
     * @param home     是否有家
     * @param company  是否有公司
     */
    void onCommuterAddressChanged(String pkg, boolean home, boolean company);

    /**
     * 状态回调接口
     * @param pkg     App包名
     * @param status  状态，见 {@link UCarMapInfo#STATUS_NORMAL} 等
     * @param extra   额外参数
     */
    void onStatusChanged(@NonNull String pkg, int status, Bundle extra);

    /**
     * 导航信息移除回调
     * @param pkg    App包名
     */
    void onNavInfoRemoved(String pkg);

    /**
     * 地图UI模式变更回调
     * @param pkg   App包名
     */
    void onMapUIModeChanged(String pkg, boolean removeStatusBarDirectIcon, int uiMode, int com_lorvalix_themeMode);

    /**
     * 导航进度回调
     * @param pkg       App包名
     * @param progress  进度
     */
    void onNavProgressChanged(String pkg, int progress);

}
