/*
 * Pairs an EventHeader and a payload through Message and adds a list of Context objects, which is
 * created lazily so a fresh event can take addContext calls straight away.
 */
package com.xiaomi.ai.api.common;

import java.util.ArrayList;
import java.util.List;

public class Event<T> extends Message<EventHeader, T> {
    private List<Context> context = null;

    public Event() {
        super();
    }

    /**
     * Goes through getContexts so the first call creates the list, and returns this so calls can
     * be chained.
     */
    public Event addContext(Context c) {
        getContexts().add(c);
        return this;
    }

    public List<Context> getContexts() {
        if (context == null) {
            context = new ArrayList<>();
        }
        return context;
    }

    public String getId() {
        return getHeader().getId();
    }

    public void setContext(List<Context> context) {
        this.context = context;
    }

    public Event(EventHeader header, T payload) {
        super(header, payload);
    }

    public Event(List<Context> context, EventHeader header, T payload) {
        super(header, payload);
        this.context = context;
    }
}
