/*
 * Carries one playback request through the chain: the slots text and message come in, and the bind
 * and verify steps set the binder plus the bound and verified flags, which are cleared on
 * disconnect. The flags are volatile and the api accessors synchronized, so values written from
 * binder callbacks are seen by later reads.
 */
package com.xiaomi.voiceassistant.instruction.impl.v2.thirdplayer.kg.interceptor;

import com.kugou.android.third.api.IKGMusicApi;

public class PlaySession {

    public volatile String slots;
    public volatile boolean bound = false;
    public volatile boolean verified = false;

    public IKGMusicApi api;
    public String message = "";

    public String getMessage() {
        return this.message;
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
