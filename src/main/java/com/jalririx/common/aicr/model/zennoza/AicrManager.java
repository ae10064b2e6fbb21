/*
 * Holds one process-wide VisionManager connection and runs AICR vision detection on bitmaps
 * through it. connect() must be called first to create the manager. detect() then waits briefly
 * for the service if needed, runs detection, and passes each non-null result to every listener as
 * well as returning it. release() disconnects, drops the manager and forgets all listeners, so
 * detect() returns null until connect() is called again.
 */
package com.jalririx.common.aicr.model.zennoza;

import android.graphics.Bitmap;

import com.jalririx.common.BaseApplication;
import com.jalririx.common.utils.LogUtils;
import com.xiaomi.aicr.common.ServiceStatusListener;
import com.xiaomi.aicr.vision.VisionResult;
import com.xiaomi.aicr.vision.VisionAttribute;
import com.xiaomi.aicr.vision.VisionManager;

import java.util.ArrayList;
import java.util.List;

public class AicrManager {

    /**
     * Volatile so that the double-checked locking in getInstance() never hands out a partly built
     * instance.
     */
    public static volatile AicrManager instance;
    public VisionManager visionManager;

    // 结果监听器列表
    public final List<AicrResultListener> listeners = new ArrayList<>();

    public final ServiceStatusListener connectionCallback = new ServiceStatusListener() {
        @Override
        public void onStatusChanged(int resultCode) {
            LogUtils.logDebug("AICRManager", "Service connected: " + resultCode);
        }

        @Override
        public void onDisconnected() {
            LogUtils.logError("AICRManager", "Service disconnected");
        }
    };

    public abstract static class AicrResultListener {
        public abstract void onDetected(VisionResult result);
    }

    public static AicrManager getInstance() {
        if (instance == null) {
            synchronized (AicrManager.class) {
                if (instance == null) {
                    instance = new AicrManager();
                }
            }
        }
        return instance;
    }

    public synchronized void release() {
        if (visionManager != null && visionManager.isConnected()) {
            visionManager.releaseConnect();
        }
        visionManager = null;
        listeners.clear();
    }

    // ================== Service 连接 ==================
    public synchronized void connect() {
        // The first call builds the manager with connectionCallback; later calls reuse it and ask
        // it to connect again.
        if (visionManager == null) {
            visionManager = new VisionManager(BaseApplication.getAppContext(), connectionCallback);
        } else {
            visionManager.connectCoreService();
        }
    }

    /**
     * 触发 AICR 检测
     */
    public synchronized VisionResult detect(Bitmap bitmap, VisionAttribute attribute) {
        if (bitmap == null || attribute == null) {
            LogUtils.logError("AICRManager", "startAICR failed: bitmap or attribute is null");
            return null;
        }

        if (visionManager == null) {
            LogUtils.logError("AICRManager", "startAICR failed: VisionManager is null");
            return null;
        }

        // When the manager is not yet connected, this blocks the caller for up to 1000 ms before
        // giving up with null.
        if (!visionManager.isConnected() && !visionManager.waitForConnection(1000L)) {
            LogUtils.logError("AICRManager", "startAICR failed: unable to connect");
            return null;
        }

        VisionResult result = visionManager.detect(bitmap, attribute);
        if (result != null) {
            for (AicrResultListener listener : listeners) {
                listener.onDetected(result);
            }
            LogUtils.logDebug("AICRManager", "startAICR success: " + result.getAllText());
        } else {
            LogUtils.logError("AICRManager", "startAICR failed: VisionResult is null");
        }
        return result;
    }

    /**
     * 触发（使用默认 VisionAttribute）
     */
    public VisionResult detectWithDefaults(Bitmap bitmap) {
        // Uses one fixed VisionAttribute value; callers who need other options pass their own to
        // detect().
        return detect(bitmap, new VisionAttribute(16777218));
    }
}
