/*
 * Holds a required entity type and a required package-name slot and converts them to and from
 * JSON, plus five nested entity types that each read and write their own small object. read
 * obtains the type from IntentUtils.readEntityType, passing the domain name and the nlu string,
 * then reads package_name without checking that the key exists. write starts from the object that
 * writeEntityType returns and always adds package_name. The nested types come in two shapes: text,
 * page and image keep an optional slot that is read and written only when present, while search
 * and moments keep a required keyword that is read and written unconditionally.
 */
package com.xiaomi.ai.api.intent.domain;

import com.fasterxml.jackson.databind.JsonNode;
import com.xiaomi.ai.api.common.Required;
import com.xiaomi.ai.api.intent.EntityType;
import com.xiaomi.ai.api.intent.IntentUtils;
import com.xiaomi.ai.api.intent.IntentionEntity;
import com.xiaomi.ai.api.intent.Slot;
import com.xiaomi.ai.api.intent.general;

import com.fasterxml.jackson.databind.node.ObjectNode;

import optional.Optional;

import java.lang.reflect.InvocationTargetException;

public class Weibo<T extends EntityType> extends IntentionEntity<T, general> {
    @Override
    public T entityType() {
        // Returns the stored type, unlike classes that build a fresh general on each call; it is
        // null when the no-argument constructor was used and no setter ran.
        return entity_type;
    }

    @Required
    private T entity_type;
    @Required
    private Slot<String> package_name;

    @Required
    public T getEntityType() {
        return entity_type;
    }

    @Required
    public Slot<String> getPackageName() {
        return package_name;
    }

    @Required
    public Weibo setEntityType(T entityType) {
        this.entity_type = entityType;
        return this;
    }

    @Required
    public Weibo setPackageName(Slot<String> packageName) {
        this.package_name = packageName;
        return this;
    }

    public Weibo(T entity_type) {
        this.entity_type = entity_type;
    }

    public Weibo(T entity_type, Slot<String> package_name) {
        this.entity_type = entity_type;
        this.package_name = package_name;
    }

    /**
     * Leaves both required fields null; set them before calling write, which reads them without
     * checks.
     */
    public Weibo() {
    }

    public static Weibo read(JsonNode root, Optional<String> nlu) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        // The literal domain name and nlu are handed to readEntityType, which supplies the type
        // instance that the constructor stores as entity_type.
        Weibo entity = new Weibo(IntentUtils.readEntityType(root, "Weibo", nlu));
        // Unlike the optional slots below, there is no has check here: root.get returns null for
        // an absent key, and that null goes straight to readSlot.
        entity.setPackageName(IntentUtils.readSlot(root.get("package_name"), java.lang.String.class));
        return entity;
    }

    public static JsonNode write(Weibo entity) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        // The cast assumes writeEntityType yields an object node, so that package_name can be
        // added to it.
        ObjectNode root = (ObjectNode) IntentUtils.writeEntityType(entity.entity_type);
        root.set("package_name", IntentUtils.writeSlot(entity.package_name));
        return root;
    }

    /**
     * Its keyword is optional, so both methods skip it when the key or the value is absent.
     */
    public static class text implements EntityType {
        private Optional<Slot<String>> keyword = Optional.empty();

        public Optional<Slot<String>> getKeyword() {
            return keyword;
        }

        public text setKeyword(Slot<String> keyword) {
            this.keyword = Optional.ofNullable(keyword);
            return this;
        }

        public static text read(JsonNode root) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            text entity = new text();
            if (root.has("keyword")) {
                entity.setKeyword(IntentUtils.readSlot(root.get("keyword"), java.lang.String.class));
            }
            return entity;
        }

        /**
         * Returns an empty object when keyword is empty, so reading that object back yields a text
         * with no keyword.
         */
        public static ObjectNode write(text entity) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode root = IntentUtils.objectMapper.createObjectNode();
            if (entity.keyword.isPresent()) {
                root.set("keyword", IntentUtils.writeSlot(entity.keyword.get()));
            }
            return root;
        }
    }

    /**
     * Its keyword is required: read always calls readSlot on the keyword node, and write always
     * sets the key.
     */
    public static class search implements EntityType {
        @Required
        private Slot<String> keyword;

        @Required
        public Slot<String> getKeyword() {
            return keyword;
        }

        @Required
        public search setKeyword(Slot<String> keyword) {
            this.keyword = keyword;
            return this;
        }

        public search(Slot<String> keyword) {
            this.keyword = keyword;
        }

        /**
         * Leaves keyword null; read fills it through the setter.
         */
        public search() {
        }

        public static search read(JsonNode root) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            search entity = new search();
            entity.setKeyword(IntentUtils.readSlot(root.get("keyword"), java.lang.String.class));
            return entity;
        }

        public static ObjectNode write(search entity) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode root = IntentUtils.objectMapper.createObjectNode();
            root.set("keyword", IntentUtils.writeSlot(entity.keyword));
            return root;
        }
    }

    /**
     * Follows the same optional pattern as text, keyed by name.
     */
    public static class page implements EntityType {
        private Optional<Slot<String>> name = Optional.empty();

        public Optional<Slot<String>> getName() {
            return name;
        }

        public page setName(Slot<String> name) {
            this.name = Optional.ofNullable(name);
            return this;
        }

        public static page read(JsonNode root) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            page entity = new page();
            if (root.has("name")) {
                entity.setName(IntentUtils.readSlot(root.get("name"), java.lang.String.class));
            }
            return entity;
        }

        public static ObjectNode write(page entity) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode root = IntentUtils.objectMapper.createObjectNode();
            if (entity.name.isPresent()) {
                root.set("name", IntentUtils.writeSlot(entity.name.get()));
            }
            return root;
        }
    }

    /**
     * Follows the same required pattern as search: keyword is read and written with no presence
     * check.
     */
    public static class moments implements EntityType {
        @Required
        private Slot<String> keyword;

        @Required
        public Slot<String> getKeyword() {
            return keyword;
        }

        @Required
        public moments setKeyword(Slot<String> keyword) {
            this.keyword = keyword;
            return this;
        }

        public moments(Slot<String> keyword) {
            this.keyword = keyword;
        }

        public moments() {
        }

        public static moments read(JsonNode root) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            moments entity = new moments();
            entity.setKeyword(IntentUtils.readSlot(root.get("keyword"), java.lang.String.class));
            return entity;
        }

        public static ObjectNode write(moments entity) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode root = IntentUtils.objectMapper.createObjectNode();
            root.set("keyword", IntentUtils.writeSlot(entity.keyword));
            return root;
        }
    }

    /**
     * Follows the same optional pattern as text; a null passed to setKeyword becomes an empty
     * Optional and is then omitted on write.
     */
    public static class image implements EntityType {
        private Optional<Slot<String>> keyword = Optional.empty();

        public Optional<Slot<String>> getKeyword() {
            return keyword;
        }

        public image setKeyword(Slot<String> keyword) {
            this.keyword = Optional.ofNullable(keyword);
            return this;
        }

        public static image read(JsonNode root) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            image entity = new image();
            if (root.has("keyword")) {
                entity.setKeyword(IntentUtils.readSlot(root.get("keyword"), java.lang.String.class));
            }
            return entity;
        }

        public static ObjectNode write(image entity) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode root = IntentUtils.objectMapper.createObjectNode();
            if (entity.keyword.isPresent()) {
                root.set("keyword", IntentUtils.writeSlot(entity.keyword.get()));
            }
            return root;
        }
    }
}
