/*
 * Converts a scene-message intent entity to and from JSON; it holds an entity type plus one
 * optional text slot. read resolves the type through IntentUtils and sets text only when the key
 * exists. write builds on the entity type's own node and adds text only when it is present.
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

public class MiotSceneMessage<T extends EntityType> extends IntentionEntity<T, general> {

    /**
     * Null after the no-arg constructor until setEntityType is called; write forwards it to
     * writeEntityType as it is.
     */
    @Required
    private T entity_type;
    private Optional<Slot<String>> text = Optional.empty();

    public MiotSceneMessage() {
    }

    public MiotSceneMessage(T entity_type) {
        this.entity_type = entity_type;
    }

    public static MiotSceneMessage read(JsonNode node, Optional<String> entity_name)
            throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        MiotSceneMessage entity = new MiotSceneMessage(IntentUtils.readEntityType(node, "MiotSceneMessage", entity_name));
        // Without this has check, an absent key would hand readSlot the null that get returns.
        if (node.has("text")) {
            entity.setText(IntentUtils.readSlot(node.get("text"), String.class));
        }
        return entity;
    }

    public static JsonNode write(MiotSceneMessage entity)
            throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        // Fails with ClassCastException unless writeEntityType returns an ObjectNode; the raw
        // parameter erases text to a plain Optional, so its value is cast to Slot.
        ObjectNode objectNode = (ObjectNode) IntentUtils.writeEntityType(entity.entity_type);
        if (entity.text.isPresent()) {
            objectNode.set("text", IntentUtils.writeSlot((Slot) entity.text.get()));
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

    public Optional<Slot<String>> getText() {
        return this.text;
    }

    @Required
    public MiotSceneMessage setEntityType(T entity_type) {
        this.entity_type = entity_type;
        return this;
    }

    /**
     * A null argument leaves text empty, so write omits the key.
     */
    public MiotSceneMessage setText(Slot<String> text) {
        this.text = Optional.ofNullable(text);
        return this;
    }
}
