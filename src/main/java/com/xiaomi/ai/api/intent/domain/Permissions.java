/*
 * Defines an intent with no slots. Read returns a new empty instance whatever the context or
 * matched string, write always yields an empty JSON object, and entityType returns a new general
 * per call, cast unchecked to T.
 */
package com.xiaomi.ai.api.intent.domain;

import com.fasterxml.jackson.databind.JsonNode;
import com.xiaomi.ai.api.intent.EntityType;
import com.xiaomi.ai.api.intent.IntentUtils;
import com.xiaomi.ai.api.intent.IntentionEntity;
import com.xiaomi.ai.api.intent.general;

import optional.Optional;

import com.fasterxml.jackson.databind.node.ObjectNode;

/**
 * 权限声明
 */
public class Permissions<T extends EntityType> extends IntentionEntity<T, general> {

    public static Permissions read(JsonNode context, Optional<String> matchedString) {
        Permissions node = new Permissions();
        return node;
    }

    public static JsonNode write(Permissions node) {
        ObjectNode rootNode = IntentUtils.objectMapper.createObjectNode();
        return rootNode;
    }

    @Override
    public T entityType() {
        return (T)new general();
    }
}
