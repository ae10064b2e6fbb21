/*
 * Models an entity bound to an app package: a required entity type plus a required package_name
 * string slot, with two nested type variants, search with a required keyword and page with an
 * optional name. read resolves the entity type, passing its own class name and the hint, and then
 * reads package_name on every call. write starts from the entity-type object and adds package_name
 * on every call. The nested variants show the two field styles: required fields are read and
 * written unconditionally, optional ones only when present.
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

public class Jingdong<T extends EntityType> extends IntentionEntity<T,
        general> {
    @Required
    private T entity_type;
    @Required
    private Slot<String> package_name;

    public Jingdong() {
    }

    public static Jingdong
    read(JsonNode node, Optional<String> hint) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        Jingdong ret = new Jingdong(IntentUtils.readEntityType(node, "Jingdong", hint));
        // package_name is required, so it is read without a has check; a missing key gives
        // readSlot the null that Jackson's get returns.
        ret.setPackageName(IntentUtils.readSlot(node.get("package_name"), String.class));
        return ret;
    }

    public static JsonNode write(Jingdong entity) throws
            InvocationTargetException, NoSuchMethodException, IllegalAccessException {
        ObjectNode node = (ObjectNode) IntentUtils.writeEntityType(entity.entity_type);
        // Written on every call; an instance built with the one-argument constructor and never
        // given a package name passes null to writeSlot.
        node.put("package_name", IntentUtils.writeSlot(entity.package_name));
        return node;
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
    public Jingdong setEntityType(T entity_type) {
        this.entity_type = entity_type;
        return this;
    }

    @Required
    public Jingdong setPackageName(Slot<String> package_name) {
        this.package_name = package_name;
        return this;
    }

    public Jingdong(T entity_type) {
        this.entity_type = entity_type;
    }

    /**
     * Full constructor covering both required fields; the one-argument form leaves package_name
     * null until setPackageName runs.
     */
    public Jingdong(T entity_type, Slot<String> package_name) {
        this.entity_type = entity_type;
        this.package_name = package_name;
    }

    public static class search implements EntityType {
        @Required
        private Slot<String> keyword;

        public search() {
        }

        public static search
        read(JsonNode node) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            search ret = new search();
            // keyword is fetched without a has check, unlike page's optional name below.
            ret.setKeyword(IntentUtils.readSlot(node.get("keyword"), String.class));
            return ret;
        }

        public static ObjectNode write(search entity) throws
                InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode node = IntentUtils.objectMapper.createObjectNode();
            node.put("keyword", IntentUtils.writeSlot(entity.keyword));
            return node;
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

        public search(Slot<String> keyword) {
            this.keyword = keyword;
        }
    }

    public static class page implements EntityType {
        private Optional<Slot<String>> name = Optional.empty();

        public page() {
        }

        public static page
        read(JsonNode node) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            page ret = new page();
            // name is optional, so the key is read only when present and otherwise stays empty;
            // write mirrors this, so a page with no name is written as {}.
            if (node.has("name")) {
                ret.setName(IntentUtils.readSlot(node.get("name"), String.class));
            }
            return ret;
        }

        public static ObjectNode write(page entity) throws
                InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode node = IntentUtils.objectMapper.createObjectNode();
            if (entity.name.isPresent()) {
                node.put("name", IntentUtils.writeSlot(entity.name.get()));
            }
            return node;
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
