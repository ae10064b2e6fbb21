/*
 * Holds one detection outcome: a status ordinal, the detected objects, an OCR result and the
 * attribute used, all filled by VisionManager.detectInner. collectTexts returns null unless the
 * status is OK. Otherwise it returns one pair of text and box for each Text object, and an empty
 * list when objects is null or holds no Text.
 */
package com.xiaomi.aicr.vision;

import com.xiaomi.aicr.vision.ocr.OCRRes;

import android.util.Pair;

import com.xiaomi.aicr.common.AiCrLog;
import com.xiaomi.aicr.constant.Constants;

import java.util.ArrayList;
import java.util.List;

/**
 * Result of a vision detection request
 */

public class VisionResult {

    public int status = 0;
    public List<VisionObject> objects;
    public OCRRes.OCRResult ocrResult;
    public VisionAttribute attribute;


    /**
     * Only the enum's ordinal is kept, so collectTexts compares against OK.ordinal().
     */
    public void setStatus(Constants.STATUS_DEFINE st) {
        status = st.ordinal();
    }

    public void setResults(OCRRes.OCRResult res, List<VisionObject> list) {
        ocrResult = res;
        objects = list;
    }

    public void setAttribute(VisionAttribute attr) {
        attribute = attr;
    }

    /*
     * 获取所有文本
     */
    public List<Pair<String, float[]>> getAllText() {
        return collectTexts(attribute);
    }

    public List<Pair<String, float[]>> collectTexts(VisionAttribute attr) {
        if (status != Constants.STATUS_DEFINE.OK.ordinal()) {
            AiCrLog.error("VisionResult", "fail to getAllText: " + Constants.getStatusName(status));
            return null;
        }

        List<Pair<String, float[]>> texts = new ArrayList<>();
        if (objects != null){
            for (VisionObject o : objects) {
                Text t = o.asText();
                if (t != null) {
                    // The box is null when that Text carried no "text" key.
                    texts.add(new Pair<String, float[]>(t.getText(), t.getTextBox()));
                }
            }
        }
        return texts;
    }


}
