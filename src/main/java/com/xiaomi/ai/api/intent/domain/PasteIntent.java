/*
 * Defines an intent with no slots. Read ignores both the JSON context and the matched string,
 * write always produces an empty JSON object, and entityType builds a new general on each call,
 * cast unchecked to T.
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
 * 对话粘贴Intent
 */
public class PasteIntent<T extends EntityType> extends IntentionEntity<T, general> {

    public static PasteIntent read(JsonNode context, Optional<String> matchedString) {
        PasteIntent node = new PasteIntent();
        return node;
    }

    public static JsonNode write(PasteIntent node) {
        ObjectNode rootNode = IntentUtils.objectMapper.createObjectNode();
        return rootNode;
    }

    @Override
    public T entityType() {
        return (T)new general();
    }
}
