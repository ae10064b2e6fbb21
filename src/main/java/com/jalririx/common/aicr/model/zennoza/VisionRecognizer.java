/*
 * Keeps one connection to the vision service and runs detections over it. startRecognition must
 * come first: detect returns null while no manager exists, and otherwise waits up to one second
 * for a connection. stopRecognition releases the connection, drops the manager and clears the
 * listeners. start, stop and detect are synchronized on the instance, so they never interleave.
 */
package com.jalririx.common.aicr.model.zennoza;

import android.graphics.Bitmap;

import androidx.annotation.Nullable;

import com.jalririx.common.BaseApplication;
import com.jalririx.common.utils.LogUtils;
import com.xiaomi.aicr.common.ServiceStatusListener;
import com.xiaomi.aicr.vision.VisionResult;
import com.xiaomi.aicr.vision.VisionAttribute;
import com.xiaomi.aicr.vision.VisionManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 专用于管理 Vision 连接和检测功能
 */
public class VisionRecognizer {
    private static final String TAG = "AICRManager";
    private static volatile VisionRecognizer instance;

    private VisionManager visionManager;
    private final List<VisionResultListener> listeners = new ArrayList<>();

    /**
     * Only logs status changes and disconnects; detect asks the manager for connection state
     * itself.
     */
    private final ServiceStatusListener connectionCallback = new ServiceStatusListener() {
        @Override
        public void onStatusChanged(int status) {
            LogUtils.logDebug(TAG, "Service connected: " + status);
        }

        @Override
        public void onDisconnected() {
            LogUtils.logError(TAG, "Service disconnected");
        }
    };

    public static VisionRecognizer getInstance() {
        if (instance == null) {
            synchronized (VisionRecognizer.class) {
                if (instance == null) {
                    instance = new VisionRecognizer();
                }
            }
        }
        return instance;
    }

    /**
     * 释放所有资源
     */
    public synchronized void stopRecognition() {
        // Only an open connection is released. The manager is dropped either way, so the next
        // startRecognition() builds a new one.
        if (visionManager != null && visionManager.isConnected()) {
            visionManager.releaseConnect();
        }
        visionManager = null;
        listeners.clear();
    }

    /**
     * 连接AI视觉识别服务
     */
    public synchronized void startRecognition() {
        // The first call builds the manager with the status callback; later calls reuse it and ask
        // it to connect to the core service again.
        if (visionManager == null) {
            visionManager = new VisionManager(BaseApplication.getAppContext(), connectionCallback);
        } else {
            visionManager.connectCoreService();
        }
    }

    /**
     * 执行视觉检测
     */
    @Nullable
    public synchronized VisionResult detect(@Nullable Bitmap bitmap, @Nullable VisionAttribute attribute) {
        if (bitmap == null || attribute == null) {
            LogUtils.logError(TAG, "startAICR failed: bitmap or attribute is null");
            return null;
        }


        if (visionManager == null) {
            LogUtils.logError(TAG, "startAICR failed: VisionManager is null");
            return null;
        }

        // Waits only when not yet connected; the wait holds this object's lock, so start or stop
        // calls from other threads block for up to 1000 ms.
        if (!visionManager.isConnected() && !visionManager.waitForConnection(1000L)) {
            LogUtils.logError(TAG, "startAICR failed: unable to connect");
            return null;
        }
        // 执行视觉检测
        VisionResult visionResult = visionManager.detect(bitmap, attribute);
        if (visionResult != null) {
            // Listeners run on the detecting thread, inside the lock, before the result is
            // returned; a null result reaches none of them.
            for (VisionResultListener listener : listeners) {
                listener.onResult(visionResult);
            }
            LogUtils.logDebug(TAG, "startAICR success: " + visionResult.getAllText());
        } else {
            LogUtils.logError(TAG, "startAICR failed: VisionResult is null");
        }
        return visionResult;
    }

    /**
     * 简化调用：使用默认的识别属性
     *
     * @return VisionResult
     */
    @Nullable
    public VisionResult detectDefault(Bitmap bitmap) {
        // Builds a fresh attribute with a fixed value on each call; detect's null and connection
        // checks still apply.
        return detect(bitmap, new VisionAttribute(16777218));
    }

    /**
     * 回调监听接口
     */
    public abstract static class VisionResultListener {
        public abstract void onResult(VisionResult result);
    }
}
