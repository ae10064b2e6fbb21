/*
 * Declares operations for hosting other apps. These include attaching a base context and creating
 * the host, and querying, installing, launching and uninstalling packages. It also covers showing
 * and hiding a display surface for hosted apps and sending touch and text input to it.
 */
package net.fennora.carman.bridge;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;
import java.util.List;

public interface OldVM2BridgeInterface {
    void attachBaseContext(Context base);

    void onCreate();

    /**
     * 查询应用安装状态
     */
    boolean isInstallApp(@NonNull String packageName);

    boolean launchApp(@NonNull String packageName);

    boolean launchApp(@NonNull ApplicationInfo applicationInfo);

    boolean launchApp(@NonNull PackageInfo packageInfo);

    boolean launchApkByVirtualDisplay(@NonNull String appPackageName);

    /**
     * May return null rather than an empty list, so callers must handle both cases.
     */
    @Nullable
    List<PackageInfo> getInstalledPackageList();

    /**
     * Each installApp overload may return null, so callers must check it before reading the
     * result.
     */
    @Nullable
    OldVM2Bridge.InstallRet installApp(@NonNull String apkPath);

    @Nullable
    OldVM2Bridge.InstallRet installApp(@NonNull File apkFile);

    @Nullable
    OldVM2Bridge.InstallRet installApp(@NonNull ApplicationInfo applicationInfo);

    @Nullable
    OldVM2Bridge.InstallRet installApp(@NonNull PackageInfo packageInfo);

    void uninstallApp(@NonNull String packageName);


    void hideInSurface();

    /**
     * Hiding needs no arguments, while showing takes the surface details to use.
     */
    void showInSurface(OldVM2Bridge.SurfaceInfo si);

    void setIMEListener(@Nullable OldVM2Bridge.IMEListener listener);

    //输出文本到输入框
    void setIMEText(String imeText, int imeTotal, int imeTextOff);

    boolean supportVM();

    //虚拟桌面触摸事件下发
    void touchInSurface(MotionEvent motionEvent);
}
