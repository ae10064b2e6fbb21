/*
 * Starts a one-time background load of NLU resources and the app list. preloadResources flips a
 * static flag, then runs the work on a single-thread pool. That work points NLU updates and
 * relative mapping at the device resource folder and loads the app items. One second later it
 * disables offline NLU on the work thread.
 */
package app.intent;

import com.jalririx.common.utils.LogUtils;
import com.xiaomi.ai.EngineBridge;
import com.xiaomi.ai.domain.phonecall.provider.RelativeMappingSingleton;
import com.xiaomi.ai.edge.EdgeNluFacade;
import com.xiaomi.voiceassist.baselibrary.utils.ThreadPoolManager;
import com.xiaomi.voiceassistant.execute.AppListManager;

import app.common.ThreadUtil;

public class ResLoader {
    private static volatile boolean loaded = false;

    public static void preloadResources() {
        if (loaded) {
            LogUtils.logInfoMessage("ResLoaderManager", "Resource has loaded!");
            return;
        }
        // Set before the work runs, so a failed load is not retried by later calls.
        loaded = true;
        // 这里有个耗时逻辑，需放子线程执行
        ThreadPoolManager.executeSingle(new ThreadUtil.TraceRunnable("RLM.pR") {
            @Override
            public void execute() {
                try {
                    configureResources();

                    AppListManager.getInstance().loadAppItems();
                    //禁用离线技能
                    ThreadUtil.postToWorkDelayed(() -> EngineBridge.getInstance().disableOfflineNlu(), 1000L);
                } catch (Exception e) {
                    LogUtils.logErrorWithThrowable("ResLoaderManager", "preloadResource occur exception: ", e);
                } catch (Error e) {
                    LogUtils.logErrorWithThrowable("ResLoaderManager", "preloadResource occur error: ", e);
                }
            }
        });
    }

    private static void configureResources() {
        setupNluResources();
    }

    private static void setupNluResources() {
        // 设置NLU资源更新目录及亲属关系映射文件
        EdgeNluFacade.getInstance().setResourceUpdateFolder(DeviceInfoProvider.getResourceDir()
                .getAbsolutePath());
        RelativeMappingSingleton.setRelativeMappingFilePath(DeviceInfoProvider.getResourceDir().getAbsolutePath()
                + "/Relative.dat");

        // The mapping file path is set above, yet mapping stays disabled here.
        RelativeMappingSingleton.setEnable(false);
    }
}
