package com.xiaomi.ai.api.intent.domain;

import com.fasterxml.jackson.databind.JsonNode;
import com.xiaomi.ai.api.common.Required;
import com.xiaomi.ai.api.intent.EntityType;
import com.xiaomi.ai.api.intent.IntentUtils;
import com.xiaomi.ai.api.intent.IntentionEntity;
import com.xiaomi.ai.api.intent.general;

import optional.Optional;

import java.lang.reflect.InvocationTargetException;

import com.fasterxml.jackson.databind.node.ObjectNode;

public class Recorder<T extends EntityType> extends IntentionEntity<T, general> {
    @Required
    private T entity_type;

    public Recorder(T entity_type) {
        this.entity_type = entity_type;
    }

    public Recorder() {
    }

    @Override
    public T entityType() {
        return entity_type;
    }

    /**
     * readEntityType picks and builds the variant from the node, the name "Recorder" and
     * breakWhenUnknown.
     */
    public static Recorder read(JsonNode jsonNode, Optional<String> breakWhenUnknown) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        return new Recorder(IntentUtils.readEntityType(jsonNode, "Recorder", breakWhenUnknown));
    }

    public static JsonNode write(Recorder data) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        return (ObjectNode)IntentUtils.writeEntityType(data.entity_type);
    }

    @Required
    public T getEntityType() {
        return this.entity_type;
    }

    @Required
    public Recorder setEntityType(T entity_type) {
        this.entity_type = entity_type;
        return this;
    }

    public static class setting implements EntityType {


        
        /**
         * Fieldless variant: the node's contents are ignored, so any input, even null, yields a
         * new empty setting.
         */
        public static setting read(JsonNode jsonNode) {
            setting entity = new setting();
            return entity;
        }

        /**
         * Always produces {} regardless of data, which is not even dereferenced.
         */
        public static ObjectNode write(setting data) {
            ObjectNode objectNode = IntentUtils.objectMapper.createObjectNode();
            return objectNode;
        }

    }
}
