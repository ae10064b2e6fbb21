/*
 * Wraps one OCR client behind a lazily created shared instance. If the client constructor throws,
 * engine stays null and later calls degrade instead of throwing: recognition returns null,
 * isSupported returns false and stop does nothing.
 */
package com.jalririx.common.aicr.model.zennoza;

import android.graphics.Bitmap;
import android.util.Log;

import com.jalririx.common.BaseApplication;
import com.xiaomi.taiyi.api.ocr.OcrText;
import com.xiaomi.taiyi.api.ocr.OcrClient;

import java.util.List;

/**
 * OCRManager
 *
 */
public class OcrEngine {

    private static final String TAG = "OCRManagerV2";
    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private volatile static OcrEngine instance;
    private OcrClient engine;

    public OcrEngine() {
        try {
            engine = new OcrClient(BaseApplication.getAppContext());
            Log.d(TAG, "OCR 初始化成功");
        } catch (Exception e) {
            engine = null;
            Log.e(TAG, "OCR 初始化失败", e);
        }
    }

    public static OcrEngine getInstance() {
        if (instance == null) {
            synchronized (OcrEngine.class) {
                if (instance == null) {
                    instance = new OcrEngine();
                }
            }
        }
        return instance;
    }

    /**
     * Precondition for recognition: a null engine or a null or recycled bitmap fails, with a log
     * line naming which.
     */
    private boolean checkBitmap(Bitmap bitmap) {

        if (!isInitialized()) {
            Log.e(TAG, "OCR 未初始化");
            return false;
        }
        if (bitmap == null || bitmap.isRecycled()) {
            Log.e(TAG, "bitmap 无效");
            return false;
        }
        return true;
    }

    /**
     * 连续文本+段落（结构化）
     */
    public List<OcrText> recognizeParagraphs(Bitmap bitmap, boolean joinLine) {

        if (!checkBitmap(bitmap)) {
            return null;
        }

        try {
            // A null result means bad input, no engine or an exception, and callers can't tell
            // these apart; joinLine goes to the client unchanged.
            return engine.recognizeTexts(bitmap, joinLine);
        } catch (Exception e) {
            Log.e(TAG, "doOCRParagraphs 失败", e);
            return null;
        }
    }

    public boolean isInitialized() {
        return engine != null;
    }

    public boolean isSupported() {
        try {
            return engine != null && engine.isAvailable();
        } catch (Exception e) {
            Log.e(TAG, "isSupport 失败", e);
            return false;
        }
    }

    public void stop() {
        if (engine != null) {
            try {
                engine.release();
            } catch (Exception e) {
                Log.e(TAG, "stopAsync 失败", e);
            }
        }
    }
}
