package com.xiaomi.ai.api.intent.domain;

import com.fasterxml.jackson.databind.JsonNode;
import com.xiaomi.ai.api.intent.EntityType;
import com.xiaomi.ai.api.intent.IntentUtils;
import com.xiaomi.ai.api.intent.IntentionEntity;
import com.xiaomi.ai.api.intent.Slot;
import com.xiaomi.ai.api.intent.general;

import optional.Optional;

import java.lang.reflect.InvocationTargetException;

import com.fasterxml.jackson.databind.node.ObjectNode;

public class RelayContent<T extends EntityType> extends IntentionEntity<T, general> {
    /**
     * The sole field; empty until setContentType gets a non-null slot.
     */
    private Optional<Slot<String>> content_type = Optional.empty();

    public RelayContent() {
    }

    @Override
    public T entityType() {
        // Each call returns a new general, cast unchecked to T, so no instance is shared between
        // calls.
        return (T) new general();
    }

    /**
     * breakWhenUnknown is accepted but not used, and no readEntityType call is made. A node
     * without "content_type" yields an entity with an empty field.
     */
    public static RelayContent read(JsonNode jsonNode, Optional<String> breakWhenUnknown) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        RelayContent entity = new RelayContent();
        if (jsonNode.has("content_type")) {
            entity.setContentType(IntentUtils.readSlot(jsonNode.get("content_type"), String.class));
        }

        return entity;
    }

    public static JsonNode write(RelayContent data) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        // Starts from a blank node rather than one from writeEntityType, since there is no variant
        // to write.
        ObjectNode objectNode = IntentUtils.objectMapper.createObjectNode();
        if (data.content_type.isPresent()) {
            objectNode.set("content_type", IntentUtils.writeSlot((Slot)data.content_type.get()));
        }

        return objectNode;
    }

    public Optional<Slot<String>> getContentType() {
        return this.content_type;
    }

    public RelayContent setContentType(Slot<String> content_type) {
        // Passing null empties the field, so the next write omits "content_type".
        this.content_type = Optional.ofNullable(content_type);
        return this;
    }
}
