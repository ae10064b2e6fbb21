package com.xiaomi.voiceassistant.widget;

/**
 * State of the voice float view, as sent with action_float_state_change (float_old_state /
 * float_new_state).
 */
public class VoiceViewState {
    public static final int STATE_GONE = 0;
    public static final int STATE_RECOGNIZING = 1;
    public static final int STATE_REJECT_RECOGNIZE = 2;
    public static final int STATE_IDLE = 3;

    public static final VoiceViewState IDLE = new VoiceViewState(STATE_IDLE);
    public static final VoiceViewState REJECT_RECOGNIZE = new VoiceViewState(STATE_REJECT_RECOGNIZE);

    public final int state;

    public VoiceViewState() {
        this(STATE_IDLE);
    }

    public VoiceViewState(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }

    public boolean isGone() {
        return state == STATE_GONE;
    }

    public boolean isRecognizing() {
        return state == STATE_RECOGNIZING;
    }

    public boolean isRejectRecognize() {
        return state == STATE_REJECT_RECOGNIZE;
    }

    public boolean isIdle() {
        return state == STATE_IDLE;
    }

    @Override
    public String toString() {
        return "VoiceViewState " + state;
    }
}
