package com.xiaomi.ai.api.common;

public class ContextHeader extends MessageHeader<ContextHeader> {
    public ContextHeader() {
    }

    public ContextHeader(String namespace, String name) {
        super(namespace, name);
    }
}
