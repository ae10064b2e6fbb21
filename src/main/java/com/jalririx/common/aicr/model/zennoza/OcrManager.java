/*
 * Wraps a lazily created, process-wide OCR engine and runs paragraph recognition on bitmaps. The
 * constructor builds the engine. If that throws, engine stays
 * null, and since the singleton is never rebuilt, the manager stays uninitialized for the life of
 * the process. Every public call guards against a null engine and turns exceptions into false or
 * null.
 */
package com.jalririx.common.aicr.model.zennoza;

import android.graphics.Bitmap;
import android.util.Log;

import com.jalririx.common.BaseApplication;
import com.xiaomi.taiyi.api.ocr.OcrText;
import com.xiaomi.taiyi.api.ocr.OcrClient;

import java.util.List;

public class OcrManager {

    public static volatile OcrManager instance;
    public OcrClient engine;

    public OcrManager() {
        try {
            engine = new OcrClient(BaseApplication.getAppContext());
            Log.d("OCRManagerV2", "OCR 初始化成功");
        } catch (Exception e) {
            engine = null;
            Log.e("OCRManagerV2", "OCR 初始化失败", e);
        }
    }

    public static OcrManager getInstance() {
        if (instance == null) {
            synchronized (OcrManager.class) {
                if (instance == null) {
                    instance = new OcrManager();
                }
            }
        }
        return instance;
    }

    public boolean isInitialized() {
        return engine != null;
    }

    /**
     * 检查 OCR 服务是否支持
     */
    public boolean isSupported() {
        try {
            return engine != null && engine.isAvailable();
        } catch (Exception e) {
            Log.e("OCRManagerV2", "isSupport 失败", e);
            return false;
        }
    }

    /**
     * 停止 OCR 服务
     */
    public void stopAsync() {
        // Only stops the engine; the field is kept, so isInitialized() still returns true
        // afterwards.
        if (engine != null) {
            try {
                engine.release();
            } catch (Exception e) {
                Log.e("OCRManagerV2", "stopAsync 失败", e);
            }
        }
    }


    // 检查输入有效性
    public final boolean isValidInput(Bitmap bitmap) {
        if (!isInitialized()) {
            Log.e("OCRManagerV2", "OCR 未初始化");
            return false;
        }
        if (bitmap == null || bitmap.isRecycled()) {
            Log.e("OCRManagerV2", "bitmap 无效");
            return false;
        }
        return true;
    }

    /**
     * 段落 OCR 识别
     */
    public List<OcrText> recognizeParagraphs(Bitmap bitmap, boolean keepLayout) {
        // A null result means invalid input, no engine, or a thrown error; callers cannot tell
        // these apart.
        if (!isValidInput(bitmap)) return null;
        try {
            return engine.recognizeTexts(bitmap, keepLayout);
        } catch (Exception e) {
            Log.e("OCRManagerV2", "doOCRParagraphs 失败", e);
            return null;
        }
    }

}
