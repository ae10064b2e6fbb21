/*
 * Represents a request to undo the last command and carries no slots: read ignores its input,
 * write returns an empty JSON object, and entityType returns a new general cast to T.
 */
package com.xiaomi.ai.api.intent.domain;

import com.fasterxml.jackson.databind.JsonNode;
import com.xiaomi.ai.api.intent.EntityType;
import com.xiaomi.ai.api.intent.IntentUtils;
import com.xiaomi.ai.api.intent.IntentionEntity;
import com.xiaomi.ai.api.intent.general;

import optional.Optional;

/**
 * 撤销上次指令 <br/>
 */
public class RetractIntent<T extends EntityType> extends IntentionEntity<T, general>{
    static public RetractIntent read(JsonNode data, Optional<String> entityName){
        return new RetractIntent();
    }

    static public JsonNode write(RetractIntent entity){
        return IntentUtils.objectMapper.createObjectNode();
    }

    @Override
    @SuppressWarnings("unchecked")
    public T entityType() {
        return (T) new general();
    }
}
