/*
 * Runs a screenshot-to-address pipeline on one background thread and reports outcomes through a
 * single ResultCallback. start() queues runAddressFlow, which captures the screen and passes the
 * bitmap to ZennoZaFilter.recognizeAddresses. dispatchAddresses then routes the resulting list: no
 * address becomes an error, several go straight to the callback, and one is either returned as is
 * in small-window mode or looked up with PoiSearchHelper. clear() can null the listener field at
 * any time, so each report reads it once into a local first.
 */
package com.jalririx.common.aicr.model.zennoza;

import android.graphics.Bitmap;
import android.text.TextUtils;

import app.mapproxy.PoiItem;

import callback.AddressListCallback;
import callback.ResultCallback;

import com.blankj.utilcode.util.CollectionUtils;
import com.jalririx.common.utils.LogUtils;
import com.jalririx.common.utils.ScreenUtil;
import com.jalririx.common.utils.WorkModeHelper;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import location.PoiSearchHelper;

public class CalmeViaModel {
    private static final String TAG = "CalmeViaModelImpl";
    /**
     * Error codes passed to onFailure: 1 when capture gives no usable bitmap, 2 when recognition
     * finds no address, 3 for the rest, including thrown exceptions, an empty single address and a
     * failed POI search.
     */
    private static final int ERROR_SCREENSHOT_FAILED = 1;
    private static final int ERR_NO_ADDRESS = 2;
    private static final int ERR_ADDRESS_FAILED = 3;
    private volatile ResultCallback listener;
    /**
     * One worker thread, so repeated start() calls run their flows one after another rather than
     * concurrently.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * True when either the fullscreen UI or dual-screen mode is active; dispatchAddresses then
     * hands a single address to the callback instead of searching POIs.
     */
    public static boolean isSmallWindow() {
        return WorkModeHelper.isFullscreenUiActive() || WorkModeHelper.isDualScreenMode();
    }

    /**
     * 构造方法，注入回调以处理流程中的成功、失败及地址信息
     */
    public CalmeViaModel(ResultCallback listener) {
        this.listener = listener;
    }

    /**
     * 清除监听器引用并取消未完成的任务
     */
    public void clear() {
        listener = null;
        // shutdownNow tries to interrupt a running flow and drops queued ones; afterwards start()
        // stops at the null-listener check, so this instance can't be started again.
        executor.shutdownNow();
        LogUtils.logDebug(TAG, "[clear] Listener cleared and executor service shut down.");
    }

    /**
     * 执行完整的识别流程：截图 → 地址提取 → POI 查询
     */
    public void start() {
        LogUtils.logDebug(TAG, "[executeAddressFlow] Initiating screen capture...");
        if (listener == null) {
            LogUtils.logError(TAG, "[executeAddressFlow] Flow listener is null, aborting process.");
            return;
        }

        if (executor.isShutdown()) {
            LogUtils.logError(TAG, "[executeAddressFlow] Executor service is shut down, aborting process.");
            return;
        }

        executor.execute(this::runAddressFlow);
    }

    private void runAddressFlow() {
        try {
            Bitmap bitmap = ScreenUtil.captureScreen();
            if (bitmap == null || bitmap.isRecycled()) {
                LogUtils.logError(TAG, "[executeAddressFlow] Screenshot failed. Bitmap is null.");
                reportError(ERROR_SCREENSHOT_FAILED, "Screenshot bitmap is null");
                return;
            }

            LogUtils.logDebug(TAG, "[executeAddressFlow] Screenshot captured successfully.");
            extractAddresses(bitmap);

        } catch (Exception e) {
            // Catches anything thrown by the capture or by the recognition call itself, so the
            // listener hears about it as code 3.
            LogUtils.logErrorWithThrowable(TAG, "[executeAddressFlow] Error during address extraction: " + e.getMessage(), e);
            reportError(ERR_ADDRESS_FAILED, "Unexpected error: " + e.getMessage());
        }
    }

    /**
     * 尝试从截图中提取地址信息
     */
    private void extractAddresses(Bitmap bitmap) {
        ZennoZaFilter.recognizeAddresses(bitmap, new AddressListCallback() {
            @Override
            public void onSuccess(List<String> addresses) {
                dispatchAddresses(addresses);
            }

            @Override
            public void onFailure(Exception e) {
                LogUtils.logErrorWithThrowable(TAG, "[extractAddressesFromBitmap] Error extracting addresses: " + e.getMessage(), e);
                reportError(ERR_ADDRESS_FAILED, "Error extracting addresses: " + e.getMessage());
            }
        });
    }

    private void dispatchAddresses(List<String> addresses) {
        if (CollectionUtils.isEmpty(addresses)) {
            LogUtils.logError(TAG, "[handleAiResponse] No addresses detected in screenshot.");
            reportError(ERR_NO_ADDRESS, "No address detected from screenshot.");
            return;
        }
        LogUtils.logDebug(TAG, "[handleAiResponse] Extracted " + addresses.size() + " address(es).");
        // Example: two addresses go to onMultipleAddresses untouched, with no check on each entry
        // and no POI search; only a one-element list continues below.
        if (addresses.size() > 1) {
            LogUtils.logDebug(TAG, "[handleAiResponse] Multiple addresses detected.");
            ResultCallback callback = listener;
            if (callback != null) {
                callback.onMultipleAddresses(addresses);
            }
            return;
        }
        String address = addresses.get(0);
        // Example: a list holding just "" passes the collection check above but is rejected here
        // with code 3.
        if (TextUtils.isEmpty(address)) {
            reportError(ERR_ADDRESS_FAILED, "Extracted address is empty.");
            return;
        }
        if (isSmallWindow()) {
            LogUtils.logDebug(TAG, "[handleAiResponse] Single address detected in small window mode.");
            ResultCallback callback = listener;
            if (callback != null) {
                callback.onSingleAddress(address);
            }
        } else {
            searchPoi(address);
        }
    }

    /**
     * 调用统一错误回调接口
     */
    private void reportError(int errorCode, String message) {
        // Read once into a local so a concurrent clear() between the null check and the call can't
        // cause a NullPointerException.
        ResultCallback callback = listener;
        if (callback != null) {
            callback.onFailure(errorCode, message);
        } else {
            LogUtils.logError(TAG, "[onFailure] Listener is null. ErrorCode=" + errorCode + ", Msg=" + message);
        }
    }

    /**
     * 执行 POI 查询操作
     */
    public void searchPoi(String address) {
        // Runs on the calling thread, not the executor; on failure only the search's message is
        // forwarded, under code 3, and its own code is dropped.
        LogUtils.logDebug(TAG, "[requestPoi] Initiating POI search for address: " + address);
        PoiSearchHelper.searchNearby(address, new PoiSearchHelper.PoiSearchCallback() {
            @Override
            public void onSuccess(List<PoiItem> result) {
                LogUtils.logDebug(TAG, "[requestPoi] POI search succeeded. Found " + result.size() + " result(s).");
                ResultCallback callback = listener;
                if (callback != null) {
                    callback.onPoiResults(result);
                }
            }
            @Override
            public void onFailure(int code, String message) {
                LogUtils.logError(TAG, "[requestPoi] POI search failed: " + message);
                reportError(ERR_ADDRESS_FAILED, message);
            }
        });
    }
}
