/*
 * Models a next-screen intent that carries no slots and reports a new general instance as its
 * entity type. read ignores both arguments and returns a fresh instance, and write always returns
 * an empty JSON object.
 */
package com.xiaomi.ai.api.intent.domain;

import com.fasterxml.jackson.databind.JsonNode;
import com.xiaomi.ai.api.intent.EntityType;
import com.xiaomi.ai.api.intent.IntentUtils;
import com.xiaomi.ai.api.intent.IntentionEntity;
import com.xiaomi.ai.api.intent.general;

import optional.Optional;

import com.fasterxml.jackson.databind.node.ObjectNode;

public class NextScreenIntent <T extends EntityType> extends IntentionEntity<T, general> {

    @Override
    public T entityType() {
        return (T) new general();
    }

    public NextScreenIntent() {
    }

    public static NextScreenIntent read(JsonNode rootNode, Optional<String> intent_name) {
       NextScreenIntent intent = new NextScreenIntent();
        return intent;
    }

    public static JsonNode write(NextScreenIntent intent) {
        ObjectNode objectNode = IntentUtils.objectMapper.createObjectNode();
        return objectNode;
    }

}
