/*
 * Represents a dual-apps intent with no slots and no stored entity type. read ignores its input
 * and type and returns a fresh instance, write returns an empty object, and entityType builds a
 * new general on each call.
 */
package com.xiaomi.ai.api.intent.domain;

import com.fasterxml.jackson.databind.JsonNode;
import com.xiaomi.ai.api.intent.EntityType;
import com.xiaomi.ai.api.intent.IntentUtils;
import com.xiaomi.ai.api.intent.IntentionEntity;
import com.xiaomi.ai.api.intent.general;

import optional.Optional;

import com.fasterxml.jackson.databind.node.ObjectNode;

public class DualApps<T extends EntityType> extends IntentionEntity<T, com.xiaomi.ai.api.intent.general> {

    public static DualApps read(JsonNode input, Optional<String> type) {
        DualApps ret = new DualApps();

        return ret;
    }

    public static JsonNode write(DualApps input) {
        ObjectNode result = IntentUtils.objectMapper.createObjectNode();

        return result;
    }

    @Override
    public T entityType() {
        return (T) new general();
    }

}
