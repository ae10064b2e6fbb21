/*
 * Intention entity holding two required members, an entity type and a string package_name slot.
 * read resolves the type under the name "Taobao" and then reads package_name without checking the
 * key exists. write adds package_name to the node from writeEntityType, again without a presence
 * guard. The nested page and search classes are entity types. page holds one optional name slot,
 * handled like other optional slots. search holds one required keyword slot that is read and
 * written unconditionally.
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

public class Taobao<T extends EntityType> extends IntentionEntity<T, general> {
    @Required
    private T entity_type;
    /**
     * Plain Slot rather than Optional, so an unset value is null, not empty.
     */
    @Required
    private Slot<String> package_name;

    public Taobao() {
    }

    public static Taobao read(JsonNode json, Optional<String> defaultEntityType) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        Taobao instance = new Taobao(IntentUtils.readEntityType(json, "Taobao", defaultEntityType));
        // No has check: package_name is treated as always present, unlike the optional slots
        // elsewhere in this package.
        instance.setPackageName(IntentUtils.readSlot(json.get("package_name"), String.class));
        return instance;
    }

    public static JsonNode write(Taobao instance) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        ObjectNode json = (ObjectNode)IntentUtils.writeEntityType(instance.entity_type);
        // Written even if package_name was never set, since a required field gets no isPresent
        // guard.
        json.set("package_name", IntentUtils.writeSlot(instance.package_name));
        return json;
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
    public Taobao setEntityType(T entity_type) {
        this.entity_type = entity_type;
        return this;
    }

    @Required
    public Taobao setPackageName(Slot<String> package_name) {
        this.package_name = package_name;
        return this;
    }

    /**
     * Leaves package_name null; read fills it straight after construction.
     */
    public Taobao(T entity_type) {
        this.entity_type = entity_type;
    }

    /**
     * Sets both required members at once; the one-argument form leaves package_name null until
     * setPackageName.
     */
    public Taobao(T entity_type, Slot<String> package_name) {
        this.entity_type = entity_type;
        this.package_name = package_name;
    }

    public static class page implements EntityType {
        /**
         * Starts empty, so a page built without a name serialises to {}.
         */
        private Optional<Slot<String>> name = Optional.empty();

        public static page read(JsonNode json) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            page instance = new page();
            // A missing name key leaves the Optional empty instead of storing null.
            if (json.has("name")) {
                instance.setName(IntentUtils.readSlot(json.get("name"), String.class));
            }
            return instance;
        }

        public static ObjectNode write(page instance) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode json = IntentUtils.objectMapper.createObjectNode();
            if (instance.name.isPresent()) {
                json.set("name", IntentUtils.writeSlot(instance.name.get()));
            }
            return json;
        }

        public Optional<Slot<String>> getName() {
            return this.name;
        }

        public page setName(Slot<String> name) {
            this.name = Optional.ofNullable(name);
            return this;
        }
    }

    public static class search implements EntityType {
        @Required
        private Slot<String> keyword;

        public static search read(JsonNode json) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            search instance = new search();
            {
                // keyword is required, so it is read without a has check; input without it passes
                // null from json.get to readSlot.
                instance.setKeyword(IntentUtils.readSlot(json.get("keyword"), String.class));
            }
            return instance;
        }

        public static ObjectNode write(search instance) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode json = IntentUtils.objectMapper.createObjectNode();
            {
                // Set unconditionally, so the output always has a keyword key.
                json.set("keyword",IntentUtils.writeSlot(instance.keyword));
            }
            return json;
        }

        @Required
        public Slot<String> getKeyword() {
            return this.keyword;
        }

        @Required
        public search setKeyword(Slot<String> keyword) {
            this.keyword = keyword;
            return this;
        }

        public search() {
        }

        public search(Slot<String> keyword) {
            this.keyword = keyword;
        }
    }
}
