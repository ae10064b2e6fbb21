/*
 * Models a PinDuoDuo intent as an entity type plus a package_name slot that is handled without any
 * presence check, unlike the optional slots of the nested types. read gets the entity type through
 * IntentUtils.readEntityType with the name "PinDuoDuo", then reads package_name unconditionally.
 * write starts from writeEntityType's object and always sets package_name. Two nested entity types
 * fill T: search carries an optional keyword and page an optional name, each written only when
 * present.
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

public class PinDuoDuo<T extends EntityType> extends IntentionEntity<T, general> {
    @Required
    private T entity_type;

    @Required
    private Slot<String> package_name;

    @Override
    public T entityType() {
        return entity_type;
    }

    @Required
    public T getEntityType() {
        return entity_type;
    }

    @Required
    public Slot<String> getPackageName() {
        return package_name;
    }

    @Required
    public PinDuoDuo setEntityType(T entity_type) {
        this.entity_type = entity_type;
        return this;
    }

    @Required
    public PinDuoDuo setPackageName(Slot<String> package_name) {
        this.package_name = package_name;
        return this;
    }
    
    public PinDuoDuo() {
    }

    public PinDuoDuo(T entity_type) {
        this.entity_type = entity_type;
    }

    /**
     * Only constructor that fills both fields; read uses the one-argument form and then calls
     * setPackageName.
     */
    public PinDuoDuo(T entity_type, Slot<String> package_name) {
        this.entity_type = entity_type;
        this.package_name = package_name;
    }

    public static PinDuoDuo read(JsonNode node, Optional<String> valueName) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        PinDuoDuo ret = new PinDuoDuo(
                IntentUtils.readEntityType(node, "PinDuoDuo", valueName)
        );
        // There is no has() check here: Jackson's get returns null for a missing key, so readSlot
        // receives null when package_name is absent.
        ret.setPackageName(IntentUtils.readSlot(node.get("package_name"), String.class));
        return ret;
    }

    public static JsonNode write(PinDuoDuo value) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        // The cast needs writeEntityType to return an ObjectNode, or it throws ClassCastException.
        ObjectNode node = (ObjectNode) IntentUtils.writeEntityType(value.entity_type);
        // Set without a presence test, so whatever package_name holds, including null, goes to
        // writeSlot.
        node.set("package_name", IntentUtils.writeSlot(value.package_name));
        return node;
    }


    /**
     * Entity type with an optional string keyword. It is read only when the "keyword" key exists
     * and written only when present, so {} round-trips to {}.
     */
    public static class search implements EntityType{
        private Optional<Slot<String>> keyword = Optional.empty();

        public Optional<Slot<String>> getKeyword() {
            return keyword;
        }

        public search setKeyword(Slot<String> keyword) {
            this.keyword = Optional.ofNullable(keyword);
            return this;
        }
        public static search read(JsonNode node) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            search ret = new search();
            if(node.has("keyword")){
                ret.setKeyword(IntentUtils.readSlot(node.get("keyword"), String.class));
            }
            return ret;
        }

        public static ObjectNode write(search entity) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode entityNode = IntentUtils.objectMapper.createObjectNode();
            if(entity.keyword.isPresent()){
                entityNode.set("keyword", IntentUtils.writeSlot(entity.keyword.get()));
            }
            return entityNode;
        }
    }
    /**
     * Entity type with an optional string slot under "name". It follows the same present-only
     * read/write rule as search.
     */
    public static class page implements EntityType{
        private Optional<Slot<String>> name = Optional.empty();

        public Optional<Slot<String>> getName() {
            return name;
        }

        public page setName(Slot<String> name) {
            this.name = Optional.ofNullable(name);
            return this;
        }
        public static page read(JsonNode node) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            page ret = new page();
            if(node.has("name")){
                ret.setName(IntentUtils.readSlot(node.get("name"), String.class));
            }
            return ret;
        }

        public static ObjectNode write(page entity) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode entityNode = IntentUtils.objectMapper.createObjectNode();
            if(entity.name.isPresent()){
                entityNode.set("name", IntentUtils.writeSlot(entity.name.get()));
            }
            return entityNode;
        }
    }
}
