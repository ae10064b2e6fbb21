// Stand-in for the speech SDK's ASR request (what the recogniser is asked to do); a plain value holder.
package com.xiaomi.ai;

import com.xiaomi.ai.api.common.Event;

public class AsrRequest {

    public enum DataInputMode {
        DATA_INPUT_MODE_BUFFER
    }

    private boolean enabled;
    private short codec;
    private int sampleRate;
    private int bufferSize;
    private DataInputMode dataInputMode;
    private Event recognizeEvent;
    private String lang;
    private boolean disableVad;
    private int timeout;
    private boolean continuousMode;
    private int headTimeout;
    private boolean manualVad;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setAudioFormat(short codec, int sampleRate, int bufferSize) {
        this.codec = codec;
        this.sampleRate = sampleRate;
        this.bufferSize = bufferSize;
    }

    public void setDataInputMode(DataInputMode dataInputMode) {
        this.dataInputMode = dataInputMode;
    }

    public void setRecognizeEvent(Event recognizeEvent) {
        this.recognizeEvent = recognizeEvent;
    }

    public Event getRecognizeEvent() {
        return recognizeEvent;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public String getLang() {
        return lang;
    }

    public void setDisableVad(boolean disableVad) {
        this.disableVad = disableVad;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public void setContinuousMode(boolean continuousMode) {
        this.continuousMode = continuousMode;
    }

    public void setHeadTimeout(int headTimeout) {
        this.headTimeout = headTimeout;
    }

    public void setManualVad(boolean manualVad) {
        this.manualVad = manualVad;
    }
}
