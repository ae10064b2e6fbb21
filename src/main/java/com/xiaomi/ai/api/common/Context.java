package com.xiaomi.ai.api.common;

/**
 * A context message: device state sent along with an event.
 */
public class Context<T> extends Message<ContextHeader, T> {
    public Context() {
        super();
    }

    public Context(ContextHeader header, T payload) {
        super(header, payload);
    }
}
