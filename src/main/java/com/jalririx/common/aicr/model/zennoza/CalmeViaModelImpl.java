/*
 * Runs a screenshot-to-address pipeline and reports the outcome to a single AddressFlowListener.
 * startAddressFlow queues captureAndExtract on a one-thread executor, and the screenshot goes to
 * AddressMsgFilter for recognition. Its list callback feeds handleAiResponse, which either hands
 * the addresses straight to the listener or sends a single address on to PoiSearcher and forwards
 * its matches. Every failure path ends in notifyFailure, with code 1 for a missing screenshot, 2
 * for no detected address and 3 for anything else. The listener is the shared state: clear() nulls
 * it and shuts the executor down, after which later results are dropped and new flows are refused.
 */
package com.jalririx.common.aicr.model.zennoza;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.blankj.utilcode.util.StringUtils;
import com.jalririx.common.utils.LogUtils;
import com.jalririx.common.utils.CarSettingsHelper;
import com.jalririx.common.utils.DeviceUtils;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import aiflow.AddressFlowListener;
import aiflow.AddressListCallback;
import app.map.proxy.MapPoi;
import poi.PoiSearcher;

public class CalmeViaModelImpl {
    /**
     * Single thread, so overlapping startAddressFlow calls capture one after another rather than
     * in parallel.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Volatile because clear() writes it while work on the executor reads it; each delivery
     * rereads it and skips the call when it is null.
     */
    public volatile AddressFlowListener listener;
    private static final String TAG = "CalmeViaModelImpl";

    public CalmeViaModelImpl(AddressFlowListener listener) {
        this.listener = listener;
    }

    public void clear() {
        listener = null;
        // shutdownNow also interrupts a capture already running; any callback that fires
        // afterwards finds the listener null and only logs or does nothing.
        executor.shutdownNow();
        LogUtils.debug(TAG, "[clear] Listener cleared and executor service shut down.");
    }

    public void startAddressFlow() {
        LogUtils.debug(TAG, "[executeAddressFlow] Initiating screen capture...");
        if (listener == null) {
            LogUtils.error(TAG, "[executeAddressFlow] Flow listener is null, aborting process.");
            return;
        }
        if (executor.isShutdown()) {
            LogUtils.error(TAG, "[executeAddressFlow] Executor service is shut down, aborting process.");
            return;
        }
        executor.execute(this::captureAndExtract);
    }

    private void captureAndExtract() {
        try {
            Bitmap bitmap = DeviceUtils.captureScreenshot();
            // A recycled bitmap is treated like a missing one, so recognition never receives an
            // unusable image.
            if (bitmap == null || bitmap.isRecycled()) {
                LogUtils.error(TAG, "[executeAddressFlow] Screenshot failed. Bitmap is null.");
                notifyFailure(1, "Screenshot bitmap is null");
                return;
            }
            LogUtils.debug(TAG, "[executeAddressFlow] Screenshot captured successfully.");
            extractAddressesFromBitmap(bitmap);
        } catch (Exception e) {
            LogUtils.errorWithThrowable(TAG, "[executeAddressFlow] Error during address extraction: " + e.getMessage(), e);
            notifyFailure(3, "Unexpected error: " + e.getMessage());
        }
    }

    public final void extractAddressesFromBitmap(Bitmap bitmap) {
        AddressMsgFilter.recognizeAddressFromImage(bitmap, new AddressListCallback() {
            @Override
            public void onSuccess(List<String> list) {
                handleAiResponse(list);
            }

            @Override
            public void onError(Exception e) {
                LogUtils.errorWithThrowable(TAG, "[extractAddressesFromBitmap] Error extracting addresses: " + e.getMessage(), e);
                notifyFailure(3, "Error extracting addresses: " + e.getMessage());
            }
        });
    }

    public final void handleAiResponse(List<String> addressString) {
        // When the StringUtils.a check on the list is true, failure code 2 is reported and no success
        // method of the listener runs.
        if (StringUtils.isEmpty(addressString)) {
            LogUtils.error(TAG, "[handleAiResponse] No addresses detected in screenshot.");
            notifyFailure(2, "No address detected from screenshot.");
            return;
        }
        LogUtils.debug(TAG, "[handleAiResponse] Extracted " + addressString.size() + " address(es).");
        // Example: ["A", "B"] goes to onMultipleAddresses untouched, so choosing among them is
        // left to the listener, while ["A"] continues to the single-address path.
        if (addressString.size() > 1) {
            LogUtils.debug(TAG, "[handleAiResponse] Multiple addresses detected.");
            AddressFlowListener currentListener = listener;
            if (currentListener != null) {
                currentListener.onMultipleAddresses(addressString);
            }
        } else {
            String address = addressString.get(0);
            if (TextUtils.isEmpty(address)) {
                notifyFailure(3, "Extracted address is empty.");
            } else {
                // In small window mode the raw text is handed back through onSingleAddress with no
                // POI search; otherwise requestPoi resolves it and the listener hears from
                // onPoiResult or notifyFailure instead.
                if (isSmallWindowMode()) {
                    LogUtils.debug(TAG, "[handleAiResponse] Single address detected in small window mode.");
                    AddressFlowListener currentListener = listener;
                    if (currentListener != null) {
                        currentListener.onSingleAddress(address);
                    }
                } else {
                    requestPoi(address);
                }
            }
        }
    }

    public static boolean isSmallWindowMode() {
        // True if either work mode is on; with both off, single addresses go to requestPoi.
        return (CarSettingsHelper.isBackgroundWorkMode() || CarSettingsHelper.isNavigationWorkMode());
    }

    public final void notifyFailure(int errorCode, String errorMsg) {
        AddressFlowListener currentListener = listener;
        if (currentListener != null) {
            currentListener.onFailure(errorCode, errorMsg);
        } else {
            LogUtils.error(TAG, "[onFailure] Listener is null. ErrorCode=" + errorCode + ", Msg=" + errorMsg);
        }
    }

    public void requestPoi(String addressString) {
        LogUtils.debug(TAG, "[requestPoi] Initiating POI search for address: " + addressString);
        PoiSearcher.searchPoi(addressString, new PoiSearcher.PoiSearchCallback() {
            @Override
            public void onSuccess(List<MapPoi> mapPoiList) {
                // An empty result list still counts as success and reaches onPoiResult.
                LogUtils.debug(TAG, "[requestPoi] POI search succeeded. Found " + mapPoiList.size() + " result(s).");
                AddressFlowListener currentListener = listener;
                if (currentListener != null) {
                    currentListener.onPoiResult(mapPoiList);
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                LogUtils.error(TAG, "[requestPoi] POI search failed: " + errorMsg);
                // The searcher's own error code is replaced by 3; only its message is passed on.
                notifyFailure(3, errorMsg);

            }
        });
    }
}
