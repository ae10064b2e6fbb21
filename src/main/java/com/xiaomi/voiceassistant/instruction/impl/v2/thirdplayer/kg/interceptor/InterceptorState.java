/*
 * Holds what the steps share for one command: the bind and verify flags, the API binder, the slots
 * and the message.
 */
package com.xiaomi.voiceassistant.instruction.impl.v2.thirdplayer.kg.interceptor;

import com.kugou.android.third.api.IKGMusicApi;

public class InterceptorState {

    /**
     * Volatile because AIDL callbacks may write these flags on threads other than the one that
     * reads them.
     */
    private volatile boolean bound = false;
    private volatile boolean verified = false;
    private String message = "";
    private IKGMusicApi api;
    private volatile String slots;

    public String getMessage() {
        return message;
    }

    /**
     * Synchronized with setApi. onServiceDisconnected sets the value to null, so readers check for
     * null.
     */
    public synchronized IKGMusicApi getApi() {
        return api;
    }

    public String getSlots() {
        return slots;
    }

    public boolean isBound() {
        return bound;
    }

    public boolean isVerified() {
        return verified;
    }

    public void setBound(boolean bound) {
        this.bound = bound;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public synchronized void setApi(IKGMusicApi api) {
        this.api = api;
    }

    public void setSlots(String slots) {
        this.slots = slots;
    }

    public void setVerified(boolean verified) {
        this.verified = verified;
    }
}
