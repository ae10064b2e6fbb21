/*
 * Represents an ApplicationSelfStart entity with no slots. Read discards both of its arguments and
 * returns a new instance, and write returns a new empty JSON object on each call.
 */
package com.xiaomi.ai.api.intent.domain;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.xiaomi.ai.api.intent.EntityType;
import com.xiaomi.ai.api.intent.IntentUtils;
import com.xiaomi.ai.api.intent.IntentionEntity;
import com.xiaomi.ai.api.intent.general;

import optional.Optional;

public class ApplicationSelfStart<T extends EntityType> extends IntentionEntity<T, general> {
    /**
     * Builds a new general on each call; nothing read from JSON affects it.
     */
    @Override
    public T entityType() {
        return (T) new general();
    }

    public static ApplicationSelfStart read(JsonNode node, Optional<String> entityType) {

        ApplicationSelfStart struct = new ApplicationSelfStart<>();

        return struct;
    }

    public static JsonNode write(ApplicationSelfStart struct) {

        ObjectNode node = IntentUtils.objectMapper.createObjectNode();

        return node;
    }

    public ApplicationSelfStart() {}
}
