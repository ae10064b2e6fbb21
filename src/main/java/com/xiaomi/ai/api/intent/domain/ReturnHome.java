/*
 * Represents a return-to-home-screen intent with no slots: read ignores its input, write gives an
 * empty JSON object, and entityType creates a new general cast to T.
 */
package com.xiaomi.ai.api.intent.domain;

import com.fasterxml.jackson.databind.JsonNode;
import com.xiaomi.ai.api.intent.EntityType;
import com.xiaomi.ai.api.intent.IntentUtils;
import com.xiaomi.ai.api.intent.IntentionEntity;
import com.xiaomi.ai.api.intent.general;

import optional.Optional;

/**
 * 关于返回主页的意图 <br/>
 */
public class ReturnHome<T extends EntityType> extends IntentionEntity<T, general>{
    static public ReturnHome read(JsonNode data, Optional<String> entityName){
        return new ReturnHome();
    }

    static public JsonNode write(ReturnHome entity){
        return IntentUtils.objectMapper.createObjectNode();
    }

    @Override
    @SuppressWarnings("unchecked")
    public T entityType() {
        return (T) new general();
    }
}
