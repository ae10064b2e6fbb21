/*
 * A result code for speech errors that also records whether the error is local and whether it came
 * from TTS. The two-argument constructor marks the error local. Wrapping an existing ResultCode
 * marks it non-local and keeps its detail text.
 */
package com.xiaomi.ai;

import result.ResultCode;

public class SelteToSpeechError extends ResultCode {
    public boolean isLocal;
    /**
     * No constructor sets this field, so it stays false until a caller assigns it.
     */
    public boolean isTtsError;

    public SelteToSpeechError(int errorCode, String errorMsg) {
        this(errorCode, errorMsg, true);
    }

    public SelteToSpeechError(int errorCode, String errorMsg, boolean isLocal) {
        super(errorCode, errorMsg);
        this.isLocal = isLocal;
    }

    public SelteToSpeechError(ResultCode resultCode) {
        super(resultCode.getCode(), resultCode.getLabel(), resultCode.getDetail());
        this.isLocal = false;
    }

    @Override
    public String toString() {
        return "SelteToSpeechError{errorCode=" + getCode() + ", errorMsg=" + getLabel() + ", isLocal=" + this.isLocal + ", isTtsError=" + this.isTtsError + '}';
    }
}
