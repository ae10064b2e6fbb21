/*
 * Holds one required String content slot and has no entity-type variants. read always fills
 * content from the "content" key, write always emits that single key, and entityType answers a
 * fresh general.
 */
package com.xiaomi.ai.api.intent.domain;

import com.fasterxml.jackson.databind.JsonNode;
import com.xiaomi.ai.api.common.Required;
import com.xiaomi.ai.api.intent.EntityType;
import com.xiaomi.ai.api.intent.IntentUtils;
import com.xiaomi.ai.api.intent.IntentionEntity;
import com.xiaomi.ai.api.intent.Slot;
import com.xiaomi.ai.api.intent.general;

import optional.Optional;

import java.lang.reflect.InvocationTargetException;

import com.fasterxml.jackson.databind.node.ObjectNode;

public class ScanContent<T extends EntityType> extends IntentionEntity<T, general> {
    /**
     * Unlike the optional slots elsewhere, content is stored bare, so the no-arg constructor
     * leaves it null until setContent runs.
     */
    @Required
    private Slot<String> content;

    public ScanContent() {
    }

    public ScanContent(Slot<String> slot) {
        this.content = slot;
    }

    public static ScanContent read(JsonNode node, Optional<String> optional) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        ScanContent scanContent = new ScanContent();
        // There is no has() check here: JsonNode.get returns null for a missing key, and that null
        // is passed straight to readSlot.
        scanContent.setContent(IntentUtils.readSlot(node.get("content"), String.class));
        return scanContent;
    }

    public static JsonNode write(ScanContent scanContent) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        ObjectNode ret = IntentUtils.objectMapper.createObjectNode();
        // Written with no presence check, because the field is marked required.
        ret.set("content", IntentUtils.writeSlot(scanContent.content));
        return ret;
    }

    @Override
    public T entityType() {
        return (T) new general();
    }

    @Required
    public Slot<String> getContent() {
        return this.content;
    }

    @Required
    public ScanContent setContent(Slot<String> slot) {
        this.content = slot;
        return this;
    }
}
