/*
 * Holds one shared set of package names that pass the cast-type checks in addMediaApp, plus the
 * package shown as the media dock logo. refreshMediaApps later starts, on a background task, each
 * listed package that TaskUtils does not report as running. canUpdateDockLogo decides whether the
 * logo may change, and forgets the logo package once its app stops running.
 */
package app.media;

import android.content.Context;
import android.text.TextUtils;

import com.jalririx.common.BaseApplication;
import com.jalririx.common.utils.TaskUtils;
import com.jalririx.common.utils.CarThirdAppsManager;
import com.jalririx.common.utils.Logger;
import com.jalririx.common.utils.LogUtils;
import com.jalririx.common.utils.ThreadUtils;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * 封装媒体相关的操作入口。
 * <p>
 * - 维护媒体应用集合与 Dock Logo 对应的包名。
 * - 统一处理媒体应用的添加、状态校验与刷新。</p>
 */
public final class MediaOperationHelper {

    public static volatile MediaOperationHelper mediaOperationHelper;

    /**
     * Copy-on-write set: duplicates are ignored, and the background loop iterates a snapshot while
     * adds from other threads go on.
     */
    public final Set<String> mediaApps = new CopyOnWriteArraySet<>();
    public String lastPackage = "";
    public String dockLogoPackage = "";

    public static MediaOperationHelper getInstance() {
        if (mediaOperationHelper == null) {
            synchronized (MediaOperationHelper.class) {
                if (mediaOperationHelper == null) {
                    mediaOperationHelper = new MediaOperationHelper();
                }
            }
        }
        return mediaOperationHelper;
    }

    /**
     * 按投屏类型过滤后加入媒体应用集合。
     */
    public void addMediaApp(String pkgName) {
        if (TextUtils.isEmpty(pkgName)) {
            return;
        }
        CarThirdAppsManager castManager = CarThirdAppsManager.getInstance();
        // A package is kept only if it has cast type 2, is not in the "map" list, and, when it is
        // in the "media_app" list, also has a mirror app.
        if (!castManager.hasCastType(pkgName, 2)) {
            return;
        }
        if (castManager.containsPackageOfType("map", pkgName)) {
            return;
        }
        if (castManager.containsPackageOfType("media_app", pkgName)
                && !castManager.hasMirrorApp(pkgName)) {
            return;
        }
        mediaApps.add(pkgName);
    }

    /**
     * 判断是否可以刷新媒体 Dock 区域的 Logo。
     */
    public boolean canUpdateDockLogo(Context context) {
        if (context == null) {
            LogUtils.d("MediaOperationHelper", "canUpdateDockLogo: context is empty");
            // A null context allows the update without checking the stored logo package.
            return true;
        }
        if (TextUtils.isEmpty(dockLogoPackage)) {
            return true;
        }

        // A logo package with cast type 1 keeps the logo regardless of whether it runs.
        if (1 == CarThirdAppsManager.getNormalInstance().getCastType(dockLogoPackage)) {
            return false;
        }

        if (TaskUtils.isAppRunning(context, dockLogoPackage)) {
            return false;
        } else {
            // Clearing the package makes later calls return true at the empty check without
            // another running-state query.
            dockLogoPackage = "";
            return true;
        }
    }

    public String getDockLogoPackage() {
        return dockLogoPackage;
    }

    /**
     * 设置 Dock Logo 对应的包名。
     */
    public void setDockLogoPackage(String pkgName) {
        dockLogoPackage = pkgName;
    }

    /**
     * 在后台线程遍历媒体应用，对未启动的应用执行启动。
     */
    public void refreshMediaApps() {
        ThreadUtils.submitTask(new Runnable() {
            @Override
            public void run() {
                // Runs off the calling thread; empty names are skipped and running apps are left
                // alone.
                for (String packageName : mediaApps) {
                    if (TextUtils.isEmpty(packageName)) {
                        continue;
                    }
                    if (!TaskUtils.isAppRunning(BaseApplication.getAppContext(), packageName)) {
                        TaskUtils.startApp(BaseApplication.getAppContext(), packageName);
                    }
                }
            }
        });
    }
}
