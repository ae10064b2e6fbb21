/*
 * Holds only a required entity type, which read gets through IntentUtils.readEntityType with the
 * domain name and nlu, and which write turns back into exactly the object writeEntityType produces
 * for it, with no extra keys.
 */
package com.xiaomi.ai.api.intent.domain;

import com.fasterxml.jackson.databind.JsonNode;
import com.xiaomi.ai.api.common.Required;
import com.xiaomi.ai.api.intent.EntityType;
import com.xiaomi.ai.api.intent.IntentUtils;
import com.xiaomi.ai.api.intent.IntentionEntity;
import com.xiaomi.ai.api.intent.general;

import com.fasterxml.jackson.databind.node.ObjectNode;

import optional.Optional;

import java.lang.reflect.InvocationTargetException;

public class Writing<T extends EntityType> extends IntentionEntity<T, general> {
    @Override
    public T entityType() {
        // Returns the stored type rather than a new general; it is null if the no-argument
        // constructor was used and setEntityType never ran.
        return entity_type;
    }

    @Required
    private T entity_type;

    @Required
    public T getEntityType() {
        return entity_type;
    }

    @Required
    public Writing setEntityType(T entityType) {
        this.entity_type = entityType;
        return this;
    }

    public Writing(T entity_type) {
        this.entity_type = entity_type;
    }

    public Writing() {
    }

    public static Writing read(JsonNode root, Optional<String> nlu) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        // All content comes from readEntityType; this class reads no other keys from root.
        Writing entity = new Writing(IntentUtils.readEntityType(root, "Writing", nlu));
        return entity;
    }

    public static JsonNode write(Writing entity) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        ObjectNode root = (ObjectNode) IntentUtils.writeEntityType(entity.entity_type);
        return root;
    }
}
