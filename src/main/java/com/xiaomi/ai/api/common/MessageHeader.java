package com.xiaomi.ai.api.common;

/**
 * Common header of a message: the namespace and name of its payload.
 */
public class MessageHeader<H extends MessageHeader<H>> {
    private String namespace;

    private String name;

    public MessageHeader() {
    }

    public MessageHeader(String namespace, String name) {
        this.namespace = namespace;
        this.name = name;
    }

    public String getFullName() {
        return namespace + "." + name;
    }

    public String getName() {
        return name;
    }

    public String getNamespace() {
        return namespace;
    }

    @SuppressWarnings("unchecked")
    public H setName(String name) {
        this.name = name;
        return (H) this;
    }

    @SuppressWarnings("unchecked")
    public H setNamespace(String namespace) {
        this.namespace = namespace;
        return (H) this;
    }
}
