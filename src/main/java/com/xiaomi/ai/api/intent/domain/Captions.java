/*
 * Models a captions intent that carries an entity type and no slots; setting is its only nested
 * entity type. read returns an instance holding whatever IntentUtils.readEntityType resolves for
 * the name "Captions". write returns the entity type's own JSON, cast to ObjectNode, with nothing
 * added.
 */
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

public class Captions<T extends EntityType> extends IntentionEntity<T, general> {

    @Required
    private T entity_type;

    public static Captions read(JsonNode node, Optional<String> prefix_name) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        Captions intent = new Captions(IntentUtils.readEntityType(node, "Captions", prefix_name));
        return intent;
    }

    public static JsonNode write(Captions intent) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        // The cast throws ClassCastException if writeEntityType returns a JsonNode that is not an
        // ObjectNode.
        ObjectNode node = (ObjectNode) IntentUtils.writeEntityType(intent.entity_type);
        return node;
    }

    /**
     * Leaves entity_type null until setEntityType is called.
     */
    public Captions() {
    }

    public Captions(T entity_type) {
        this.entity_type = entity_type;
    }

    @Required
    public Captions setEntityType(T entity_type) {
        this.entity_type = entity_type;
        return this;
    }

    @Required
    public T getEntityType() {
        return this.entity_type;
    }

    @Override
    public T entityType() {
        return this.entity_type;
    }

    /**
     * Data-free entity type: read ignores the node and write returns an empty object.
     */
    public static class setting implements EntityType {

        public static setting read(JsonNode node) {
            return new setting();
        }

        public static ObjectNode write(setting intent) {
            return IntentUtils.objectMapper.createObjectNode();
        }

    }

}
