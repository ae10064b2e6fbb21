/*
 * Converts an AppManagement entity whose only content is its entity type, resolved by
 * IntentUtils.readEntityType. Read passes the resolved type to the constructor, and write
 * delegates entirely to IntentUtils.writeEntityType, adding no keys of its own.
 */
package com.xiaomi.ai.api.intent.domain;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.xiaomi.ai.api.common.Required;
import com.xiaomi.ai.api.intent.EntityType;
import com.xiaomi.ai.api.intent.IntentUtils;
import com.xiaomi.ai.api.intent.IntentionEntity;
import com.xiaomi.ai.api.intent.general;

import optional.Optional;

import java.lang.reflect.InvocationTargetException;

public class AppManagement<T extends EntityType> extends IntentionEntity<T, general> {

    /**
     * 默认
     */
    public static class __default implements EntityType {
        public static __default read(JsonNode node) {
            __default __default = new __default();
            return __default;
        }
        
        public static ObjectNode write(__default __default) {
            ObjectNode objectNode = IntentUtils.objectMapper.createObjectNode();
            return objectNode;
        }
        
        public __default() {}
    }

    /**
     * 权限
     */
    public static class permission implements EntityType {
        public static permission read(JsonNode node) {
            permission permission = new permission();
            return permission;
        }
        
        public static ObjectNode write(permission permission) {
            ObjectNode objectNode = IntentUtils.objectMapper.createObjectNode();
            return objectNode;
        }
        
        public permission() {}
    }

    /**
     * The only state this entity has; write passes it to writeEntityType as is, including null
     * when the no-arg constructor was used.
     */
    @Required
    private T entity_type;

    @Override
    public T entityType() {
        return entity_type;
    }

    @Required
    public T getEntityType() {
        return entity_type;
    }

    @Required
    public AppManagement setEntityType(T entity_type) {
        this.entity_type = entity_type;
        return this;
    }

    public static AppManagement read(JsonNode node, Optional<String> entityType)
            throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {

        // Forwards the literal "AppManagement" together with the caller's optional entity type
        // name; no other keys of the node are read.
        AppManagement struct = new AppManagement<>(IntentUtils.readEntityType(node, "AppManagement", entityType));

        return struct;
    }

    public static JsonNode write(AppManagement struct)
            throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {

        // The cast throws ClassCastException if writeEntityType returns a node that is not an
        // ObjectNode.
        ObjectNode node = (ObjectNode) IntentUtils.writeEntityType(struct.entity_type);

        return node;
    }

    public AppManagement(T entity_type) {
        this.entity_type = entity_type;
    }

    /**
     * Leaves entity_type null until setEntityType is called.
     */
    public AppManagement() {}
}
