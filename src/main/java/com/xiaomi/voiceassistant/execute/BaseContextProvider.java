package com.xiaomi.voiceassistant.execute;

import java.util.Collections;
import java.util.List;

import com.xiaomi.ai.api.common.Context;

import speechrequest.RequestInfo;

/**
 * One source of the device context sent with a voice request (cached, synced, async or dynamic).
 * SpeechEngineTask starts each provider per request and releases them with the client; a provider
 * overrides only the steps it takes part in.
 *
 * @param <T> what the provider keeps between requests
 */
public abstract class BaseContextProvider<T> {

    public void prepare() {
    }

    public void start() {
    }

    public void release() {
    }

    public void resetClickState() {
    }

    public void cacheLastContext() {
    }

    public List<Context> getContexts(RequestInfo requestInfo) {
        return Collections.emptyList();
    }
}
