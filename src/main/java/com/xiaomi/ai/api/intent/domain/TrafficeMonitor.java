/*
 * Intent with no slots and no stored entity type: entityType builds a new general on every call
 * and casts it unchecked to T, read ignores its node and namespace and returns a blank object, and
 * write always yields an empty JSON object.
 */
package com.xiaomi.ai.api.intent.domain;

import com.fasterxml.jackson.databind.JsonNode;
import com.xiaomi.ai.api.intent.EntityType;
import com.xiaomi.ai.api.intent.IntentUtils;
import com.xiaomi.ai.api.intent.IntentionEntity;
import com.xiaomi.ai.api.intent.general;

import optional.Optional;

public class TrafficeMonitor<T extends EntityType> extends IntentionEntity<T, general> {

    @Override
    public T entityType(){
        return (T) new general();
    }

    public static TrafficeMonitor read(JsonNode jsonNode, Optional <String> parentNamespace){
        TrafficeMonitor obj = new TrafficeMonitor<>();
        return obj;
    }

    public static JsonNode write(TrafficeMonitor obj){
        JsonNode jsonNode = IntentUtils.objectMapper.createObjectNode();

        return jsonNode;
    }

}
