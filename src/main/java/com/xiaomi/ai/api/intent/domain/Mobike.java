/*
 * Converts this intent entity to and from JSON. Besides the entity type, a package_name slot is
 * mandatory, and read and write handle it with no presence test. The nested code and page types
 * are entity types with their own read and write: code likewise requires a Long value slot, while
 * page carries an optional name.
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

public class Mobike<T extends EntityType> extends IntentionEntity<T, general> {

    @Required
    private T entity_type;
    /**
     * Required and not wrapped in Optional; it stays null after the no-arg or one-argument
     * constructor until setPackageName runs.
     */
    @Required
    private Slot<String> package_name;

    public Mobike() {
    }

    public Mobike(T entity_type) {
        this.entity_type = entity_type;
    }

    public Mobike(T entity_type, Slot<String> package_name) {
        this.entity_type = entity_type;
        this.package_name = package_name;
    }

    public static Mobike read(JsonNode node, Optional<String> entity_name)
            throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        // No has check here: if package_name is missing, get returns null and that null goes
        // straight to readSlot.
        Mobike entity = new Mobike(IntentUtils.readEntityType(node, "Mobike", entity_name));
        entity.setPackageName(IntentUtils.readSlot(node.get("package_name"), String.class));
        return entity;
    }

    public static JsonNode write(Mobike entity)
            throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        // package_name erases to raw Slot, which writeSlot takes directly, so unlike the
        // optional-slot classes no cast is needed; set is reached even when the field is null.
        ObjectNode objectNode = (ObjectNode) IntentUtils.writeEntityType(entity.entity_type);
        objectNode.set("package_name", IntentUtils.writeSlot(entity.package_name));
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

    @Required
    public Slot<String> getPackageName() {
        return this.package_name;
    }

    @Required
    public Mobike setEntityType(T entity_type) {
        this.entity_type = entity_type;
        return this;
    }

    @Required
    public Mobike setPackageName(Slot<String> package_name) {
        this.package_name = package_name;
        return this;
    }


    /**
     * An entity type holding one required Long slot under the key value; as with package_name,
     * read and write do no presence check.
     */
    public static class code implements EntityType {
        @Required
        private Slot<Long> value;

        public code() {
        }

        public code(Slot<Long> value) {
            this.value = value;
        }

        public static code read(JsonNode node)
                throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            code entity = new code();
            // A node without value makes get return null, and that is what readSlot receives.
            entity.setValue(IntentUtils.readSlot(node.get("value"), Long.class));
            return entity;
        }

        public static ObjectNode write(code entity)
                throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode objectNode = IntentUtils.objectMapper.createObjectNode();
            objectNode.set("value", IntentUtils.writeSlot(entity.value));
            return objectNode;
        }

        @Required
        public Slot<Long> getValue() {
            return this.value;
        }

        @Required
        public code setValue(Slot<Long> value) {
            this.value = value;
            return this;
        }
    }

    /**
     * An entity type whose only field is an optional name; a node without name yields an instance
     * with name empty, which write then turns into an empty object.
     */
    public static class page implements EntityType {
        private Optional<Slot<String>> name = Optional.empty();

        public static page read(JsonNode node)
                throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            page entity = new page();
            if (node.has("name")) {
                entity.setName(IntentUtils.readSlot(node.get("name"), String.class));
            }
            return entity;
        }

        public static ObjectNode write(page entity)
                throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode objectNode = IntentUtils.objectMapper.createObjectNode();
            if (entity.name.isPresent()) {
                // page is not generic, so name.get already has type Slot<String> and needs no
                // cast.
                objectNode.set("name", IntentUtils.writeSlot(entity.name.get()));
            }
            return objectNode;
        }

        public Optional<Slot<String>> getName() {
            return this.name;
        }

        public page setName(Slot<String> name) {
            this.name = Optional.ofNullable(name);
            return this;
        }
    }

}
