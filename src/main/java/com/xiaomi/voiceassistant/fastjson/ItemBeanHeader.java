package com.xiaomi.voiceassistant.fastjson;

/**
 * Header of an offline context item: namespace and name, as an instruction header has them.
 */
public class ItemBeanHeader {
    private String namespace;
    private String name;

    public String getNamespace() {
        return namespace;
    }

    public void setNamespace(String namespace) {
        this.namespace = namespace;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
