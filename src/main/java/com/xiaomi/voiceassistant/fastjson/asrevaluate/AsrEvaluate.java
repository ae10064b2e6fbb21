package com.xiaomi.voiceassistant.fastjson.asrevaluate;

import java.util.List;

/**
 * The ASR/VAD evaluation written out as JSON: one result per evaluated recording (voice core).
 */
public class AsrEvaluate {
    private List<ResultItem> result;

    public void setResult(List<ResultItem> result) {
        this.result = result;
    }
}
