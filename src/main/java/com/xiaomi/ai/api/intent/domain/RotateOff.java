/*
 * Represents a slot-less rotate-off intent: read ignores the JSON and returns a new instance,
 * write returns an empty object, and entityType makes a new general cast to T.
 */
package com.xiaomi.ai.api.intent.domain;

import com.fasterxml.jackson.databind.JsonNode;
import com.xiaomi.ai.api.intent.EntityType;
import com.xiaomi.ai.api.intent.IntentUtils;
import com.xiaomi.ai.api.intent.IntentionEntity;
import com.xiaomi.ai.api.intent.general;

import optional.Optional;

public class RotateOff<T extends EntityType> extends IntentionEntity<T, general>{
    static public RotateOff read(JsonNode data, Optional<String> entityName){
        return new RotateOff();
    }

    static public JsonNode write(RotateOff entity){
        return IntentUtils.objectMapper.createObjectNode();
    }

    @Override
    @SuppressWarnings("unchecked")
    public T entityType() {
        return (T) new general();
    }
}
