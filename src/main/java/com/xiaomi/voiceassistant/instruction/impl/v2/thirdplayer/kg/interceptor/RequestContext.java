/*
 * Holds per-request state shared by the chain steps: the bind and verify flags, the api handle,
 * the slots, and the message passed to callbacks. The flags and slots are volatile and the api
 * accessors are synchronized, since service and binder callbacks update them.
 */
package com.xiaomi.voiceassistant.instruction.impl.v2.thirdplayer.kg.interceptor;

import com.kugou.android.third.api.IKGMusicApi;

public class RequestContext {
    public volatile boolean bound = false;
    public volatile boolean verified = false;
    public volatile String slots;
    public IKGMusicApi api;
    /**
     * This defaults to empty, and every step passes it to the callbacks unless it is set.
     */
    public String errorMessage = "";

    public String getErrorMessage() {
        return errorMessage;
    }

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

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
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
