/*
 * Represents a Duokan intent whose only state is its required entity type. read resolves that type
 * through IntentUtils.readEntityType with the name "Duokan", and write returns the JSON that
 * writeEntityType produces for it. signIn is a parameterless operation type whose JSON form is an
 * empty object.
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

public class Duokan<T extends EntityType> extends IntentionEntity<T, com.xiaomi.ai.api.intent.general> {

    @Required
    private T entity_type;

    /**
     * Leaves entity_type null; setEntityType or the one-argument constructor supplies it.
     */
    public Duokan() {
    }

    public static class signIn implements EntityType {

        public static signIn read(JsonNode input) {
            return new signIn();
        }

        public static ObjectNode write(signIn input) {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }

    public static Duokan read(JsonNode input, Optional<String> type) throws
            IllegalAccessException,
            NoSuchMethodException,
            InvocationTargetException {
        Duokan ret = new Duokan(IntentUtils.readEntityType(input, "Duokan", type));

        return ret;
    }

    public static JsonNode write(Duokan input) throws IllegalAccessException, NoSuchMethodException,
            InvocationTargetException {
        // The cast requires the entity type's JSON to be an object node.
        ObjectNode result = (ObjectNode) IntentUtils.writeEntityType(input.entity_type);

        return result;
    }

    @Override
    public T entityType() {
        return this.entity_type;
    }

    @Required
    public T getEntityType() {
        return this.entity_type;
    }

    @Required
    public Duokan setEntityType(T value) {
        this.entity_type = value;
        return this;
    }

    public Duokan(T entity_type) {
        this.entity_type = entity_type;
    }

}
