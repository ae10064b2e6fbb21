/*
 * An intent entity with no slots: read ignores both arguments, write returns a new empty
 * ObjectNode, and entityType always reports general.
 */
package com.xiaomi.ai.api.intent.domain;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.xiaomi.ai.api.intent.EntityType;
import com.xiaomi.ai.api.intent.IntentUtils;
import com.xiaomi.ai.api.intent.IntentionEntity;
import com.xiaomi.ai.api.intent.general;

import optional.Optional;

public class MiTransmission<T extends EntityType> extends IntentionEntity<T, general> {
    public MiTransmission() {
    }

    public static MiTransmission read(JsonNode json, Optional<String> optionalName) {
        return new MiTransmission();
    }

    @SuppressWarnings("unchecked")
    public static JsonNode write(MiTransmission obj) {
        ObjectNode json = IntentUtils.objectMapper.createObjectNode();
        return json;
    }

    /**
     * No entity type field exists here, so each call creates a new general instance and casts it
     * to T without a check.
     */
    @Override
    public T entityType() {
        return (T)new general();
    }
}
