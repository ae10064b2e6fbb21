/*
 * Shared state handed along the chain: binding and verification flags, the bound API, the slot
 * text, and the message reported on success or error. These values are set from service connection
 * and API callbacks as well as by the chain's callers, so the flags and slots are volatile and api
 * is read and written under the instance lock. message starts as an empty string.
 */
package com.xiaomi.voiceassistant.instruction.impl.v2.thirdplayer.kg.interceptor;

import com.kugou.android.third.api.IKGMusicApi;

/**
 * 拦截器上下文
 *
 * 需要使用的值或对象均向此处进行追加
 *
 */
public class InterceptorContext {
    public volatile boolean bound = false;
    public volatile boolean verified = false;
    public String message = "";
    public IKGMusicApi api;
    public volatile String slots;

    public String getMessage() {
        return message;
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
