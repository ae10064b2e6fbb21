/*
 * Marker intention entity with no slots. Its read method ignores the JSON and returns a bare
 * instance, and its write method emits an empty object, so no data survives a round trip.
 */
package com.xiaomi.ai.api.intent.domain;

import com.fasterxml.jackson.databind.JsonNode;
import com.xiaomi.ai.api.intent.EntityType;
import com.xiaomi.ai.api.intent.IntentUtils;
import com.xiaomi.ai.api.intent.IntentionEntity;
import com.xiaomi.ai.api.intent.general;

import optional.Optional;

import com.fasterxml.jackson.databind.node.ObjectNode;

public class SystemRom<T extends EntityType> extends IntentionEntity<T, general> {
    public SystemRom() {
    }

    /**
     * Neither json nor defaultEntityType is consulted; the signature only matches the read methods
     * of the slot-bearing entities.
     */
    public static SystemRom read(JsonNode json, Optional<String> defaultEntityType) {
        SystemRom instance = new SystemRom();
        return instance;
    }

    public static JsonNode write(SystemRom instance) {
        ObjectNode json = IntentUtils.objectMapper.createObjectNode();
        return json;
    }

    @Override
    public T entityType() {
        // Returns a new general on each call, cast unchecked to T.
        return (T) new general();
    }
}
