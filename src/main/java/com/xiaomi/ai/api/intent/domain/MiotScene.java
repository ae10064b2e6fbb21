/*
 * Converts a scene intent entity to and from JSON. read resolves the entity type through
 * IntentUtils and copies an optional name slot. write starts from the node the entity type writes
 * and adds name only when it is set.
 */
package com.xiaomi.ai.api.intent.domain;

import com.fasterxml.jackson.databind.JsonNode;
import com.xiaomi.ai.api.common.Required;
import com.xiaomi.ai.api.intent.EntityType;
import com.xiaomi.ai.api.intent.IntentUtils;
import com.xiaomi.ai.api.intent.IntentionEntity;
import com.xiaomi.ai.api.intent.Slot;
import com.xiaomi.ai.api.intent.general;

import optional.Optional;

import java.lang.reflect.InvocationTargetException;

import com.fasterxml.jackson.databind.node.ObjectNode;

public class MiotScene<T extends EntityType> extends IntentionEntity<T, general> {

    /**
     * Null after the no-arg constructor until setEntityType runs; write passes it to
     * writeEntityType as it is.
     */
    @Required
    private T entity_type;
    private Optional<Slot<String>> name = Optional.empty();

    public MiotScene() {
    }

    public MiotScene(T entity_type) {
        this.entity_type = entity_type;
    }

    public static MiotScene read(JsonNode node, Optional<String> entity_name)
            throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        MiotScene entity = new MiotScene(IntentUtils.readEntityType(node, "MiotScene", entity_name));
        // Probing with has keeps an absent name empty rather than passing the null from get to
        // readSlot.
        if (node.has("name")) {
            entity.setName(IntentUtils.readSlot(node.get("name"), String.class));
        }
        return entity;
    }

    public static JsonNode write(MiotScene entity)
            throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        // Requires writeEntityType to return an ObjectNode; the raw parameter type erases the
        // Optional, hence the cast back to Slot below.
        ObjectNode objectNode = (ObjectNode) IntentUtils.writeEntityType(entity.entity_type);
        if (entity.name.isPresent()) {
            objectNode.set("name", IntentUtils.writeSlot((Slot) entity.name.get()));
        }
        return objectNode;
    }

    @Override
    public T entityType() {
        return this.entity_type;
    }

    @Required
    public T getEntityType() {
        return this.entity_type;
    }

    public Optional<Slot<String>> getName() {
        return this.name;
    }

    @Required
    public MiotScene setEntityType(T entity_type) {
        this.entity_type = entity_type;
        return this;
    }

    /**
     * A null argument resets name to empty, and write then leaves the key out.
     */
    public MiotScene setName(Slot<String> name) {
        this.name = Optional.ofNullable(name);
        return this;
    }
}
