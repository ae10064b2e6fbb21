/*
 * Holds two optional string slots, name and text, and converts them to and from a JSON object.
 * read sets a slot only when its key is present, and write emits only the slots that hold a value,
 * so an absent key stays absent across a round trip. The entity type is not stored: entityType
 * builds a new general on every call.
 */
package com.xiaomi.ai.api.intent.domain;

import com.fasterxml.jackson.databind.JsonNode;
import com.xiaomi.ai.api.intent.EntityType;
import com.xiaomi.ai.api.intent.IntentUtils;
import com.xiaomi.ai.api.intent.IntentionEntity;
import com.xiaomi.ai.api.intent.Slot;
import com.xiaomi.ai.api.intent.general;

import com.fasterxml.jackson.databind.node.ObjectNode;

import optional.Optional;

import java.lang.reflect.InvocationTargetException;

public class Website<T extends EntityType> extends IntentionEntity<T, general> {
    @Override
    public T entityType() {
        // A new general is built on every call and cast unchecked to T, since there is no stored
        // type to return.
        return (T) new general();
    }

    private Optional<Slot<String>> name = Optional.empty();
    private Optional<Slot<String>> text = Optional.empty();

    public Optional<Slot<String>> getName() {
        return name;
    }

    public Optional<Slot<String>> getText() {
        return text;
    }

    public Website setName(Slot<String> name) {
        // ofNullable turns a null argument into an empty slot, which write then leaves out.
        this.name = Optional.ofNullable(name);
        return this;
    }

    public Website setText(Slot<String> text) {
        this.text = Optional.ofNullable(text);
        return this;
    }

    public static Website read(JsonNode root, Optional<String> nlu) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        Website entity = new Website();
        if (root.has("name")) {
            entity.setName(IntentUtils.readSlot(root.get("name"), java.lang.String.class));
        }
        if (root.has("text")) {
            entity.setText(IntentUtils.readSlot(root.get("text"), java.lang.String.class));
        }
        return entity;
    }

    public static JsonNode write(Website entity) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        ObjectNode root = IntentUtils.objectMapper.createObjectNode();
        if (entity.name.isPresent()) {
            root.set("name", IntentUtils.writeSlot((Slot) entity.name.get()));
        }
        if (entity.text.isPresent()) {
            root.set("text", IntentUtils.writeSlot((Slot) entity.text.get()));
        }
        return root;
    }
}
