package com.jalririx.common.aicr.model.zennoza;

import android.graphics.Bitmap;

import com.xiaomi.aicr.vision.VisionResult;

import callback.AddressListCallback;
import location.OcrTextFilter;

/**
 * Reads the texts on a screenshot through the vision service (VisionRecognizer) and keeps the
 * ones that can be addresses (OcrTextFilter drops noise, dates, times and app/UI words).
 */
public final class ZennoZaFilter {

    private ZennoZaFilter() {
    }

    /**
     * Runs on the caller's thread (the recognizer may wait for its service), then reports the
     * candidate addresses, possibly none, or the failure.
     */
    public static void recognizeAddresses(Bitmap bitmap, AddressListCallback callback) {
        VisionResult result = VisionRecognizer.getInstance().detectDefault(bitmap);
        if (result == null) {
            callback.onFailure(new IllegalStateException("Text recognition gave no result"));
            return;
        }
        callback.onSuccess(OcrTextFilter.filterPairTexts(result.getAllText()));
    }
}
