/*
 * Models a cancel intent that stores no entity type and has only an optional keyword slot. read
 * never calls IntentUtils.readEntityType and ignores prefix_name. write builds a fresh empty
 * object and adds keyword only when it is present.
 */
package com.xiaomi.ai.api.intent.domain;

import com.fasterxml.jackson.databind.JsonNode;
import com.xiaomi.ai.api.intent.EntityType;
import com.xiaomi.ai.api.intent.IntentUtils;
import com.xiaomi.ai.api.intent.IntentionEntity;
import com.xiaomi.ai.api.intent.Slot;
import com.xiaomi.ai.api.intent.general;

import optional.Optional;

import java.lang.reflect.InvocationTargetException;

import com.fasterxml.jackson.databind.node.ObjectNode;

public class CancelIntent<T extends EntityType> extends IntentionEntity<T, general> {

    private Optional<Slot<String>> keyword = Optional.empty();

    public static CancelIntent read(JsonNode node, Optional<String> prefix_name) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        CancelIntent intent = new CancelIntent();
        if (node.has("keyword")) {
            intent.setKeyword(IntentUtils.readSlot(node.get("keyword"), String.class));
        }
        return intent;
    }

    public static JsonNode write(CancelIntent<?> intent) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        ObjectNode node = IntentUtils.objectMapper.createObjectNode();
        if (intent.keyword.isPresent()) {
            node.set("keyword", IntentUtils.writeSlot(intent.keyword.get()));
        }
        return node;
    }

    /**
     * Null clears the slot to Optional.empty, so write then omits keyword.
     */
    public CancelIntent setKeyword(Slot<String> keyword) {
        this.keyword = Optional.ofNullable(keyword);
        return this;
    }

    public Optional<Slot<String>> getKeyword() {
        return this.keyword;
    }

    /**
     * Builds a new general instance on every call and casts it to T unchecked; nothing is stored.
     */
    @Override
    public T entityType() {
        return (T) new general();
    }

}
