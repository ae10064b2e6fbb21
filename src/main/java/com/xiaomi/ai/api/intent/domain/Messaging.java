/*
 * Maps a Messaging intent whose only data is its entity type. read resolves that type through
 * IntentUtils.readEntityType with the domain name "Messaging". write returns the node that
 * IntentUtils.writeEntityType builds for the type, with nothing added. deliverySound is a
 * field-less entity type whose read ignores its input and whose write gives an empty object.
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

public class Messaging<T extends EntityType> extends IntentionEntity<T, general> {

    @Required
    private T entity_type;

    public Messaging() {
    }

    public Messaging(T entity_type) {
        this.entity_type = entity_type;
    }

    @Required
    public T getEntityType() {
        return entity_type;
    }

    @Required
    public Messaging setEntityType(T entity_type) {
        this.entity_type = entity_type;
        return this;
    }

    @Override
    public T entityType() {
        // Returns the same field as getEntityType, so both reflect the latest setEntityType call.
        return this.entity_type;
    }

    public static Messaging read(JsonNode jsonNode, Optional<String> entityName) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        Messaging entity = new Messaging<>(IntentUtils.readEntityType(jsonNode, "Messaging", entityName));
        return entity;
    }

    public static JsonNode write(Messaging entity) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        // The cast means write requires writeEntityType to yield an object node for the stored
        // type.
        ObjectNode jsonNode = (ObjectNode) IntentUtils.writeEntityType(entity.entity_type);
        return jsonNode;
    }

    public static class deliverySound implements EntityType {

        public static deliverySound read(JsonNode jsonNode) {
            return new deliverySound();
        }

        public static ObjectNode write(deliverySound entityType) {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }
}
