/*
 * Pairs a header with a payload. Both stay null until their setters are called, so readers must
 * check each before use.
 */
package com.xiaomi.voiceassistant.fastjson;

public class ItemBean {
    private ItemBeanHeader header;
    private ItemBeanPayload payload;

    public ItemBeanHeader getHeader() {
        return this.header;
    }

    public ItemBeanPayload getPayload() {
        return this.payload;
    }

    public void setHeader(ItemBeanHeader header) {
        this.header = header;
    }

    public void setPayload(ItemBeanPayload payload) {
        this.payload = payload;
    }
}
