/*
 * Holds six optional string slots describing a verse (poet, name, dynasty, type, tag and property)
 * and converts them to and from a Jackson JSON object. read copies each slot whose key is present
 * in the node and ignores the rule argument. write emits a fresh object containing only the
 * present slots. No entity type is stored; entityType builds a new general instance on each call.
 */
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

public class Verse<T extends EntityType> extends IntentionEntity<T, general> {
    private Optional<Slot<String>> poet = Optional.empty();
    private Optional<Slot<String>> name = Optional.empty();
    private Optional<Slot<String>> dynasty = Optional.empty();
    private Optional<Slot<String>> type = Optional.empty();
    private Optional<Slot<String>> tag = Optional.empty();
    private Optional<Slot<String>> property = Optional.empty();

    /**
     * Keys are copied independently. A node holding only poet and dynasty gives an entity with
     * just those two set, and keys outside the six are ignored.
     */
    public static Verse read(JsonNode node, Optional<String> rule) throws
            IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        Verse entity = new Verse<>();
        if(node.has("poet")) {
            entity.setPoet(IntentUtils.readSlot(node.get("poet"), String.class));
        }
        if(node.has("name")) {
            entity.setName(IntentUtils.readSlot(node.get("name"), String.class));
        }
        if(node.has("dynasty")) {
            entity.setDynasty(IntentUtils.readSlot(node.get("dynasty"), String.class));
        }
        if(node.has("type")) {
            entity.setType(IntentUtils.readSlot(node.get("type"), String.class));
        }
        if(node.has("tag")) {
            entity.setTag(IntentUtils.readSlot(node.get("tag"), String.class));
        }
        if(node.has("property")) {
            entity.setProperty(IntentUtils.readSlot(node.get("property"), String.class));
        }
        return entity;
    }

    public static JsonNode write(Verse entity) throws
            IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        // Output starts from an empty object rather than from entity-type JSON, so the written
        // JSON holds only slot keys.
        ObjectNode node = IntentUtils.objectMapper.createObjectNode();
        // The raw Slot cast is needed because entity is a raw Verse, so by erasure its Optional
        // fields return Object from get.
        if(entity.poet.isPresent()) {
            node.set("poet", IntentUtils.writeSlot((Slot) entity.poet.get()));
        }
        if(entity.name.isPresent()) {
            node.set("name", IntentUtils.writeSlot((Slot) entity.name.get()));
        }
        if(entity.dynasty.isPresent()) {
            node.set("dynasty", IntentUtils.writeSlot((Slot) entity.dynasty.get()));
        }
        if(entity.type.isPresent()) {
            node.set("type", IntentUtils.writeSlot((Slot) entity.type.get()));
        }
        if(entity.tag.isPresent()) {
            node.set("tag", IntentUtils.writeSlot((Slot) entity.tag.get()));
        }
        if(entity.property.isPresent()) {
            node.set("property", IntentUtils.writeSlot((Slot) entity.property.get()));
        }
        return node;
    }

    @Override
    public T entityType() {
        // Each call returns a new general object. The cast to T is unchecked, so the result fits
        // only callers whose T is general.
        return (T)new general();
    }

    public Optional<Slot<String>> getDynasty() { return this.dynasty; }
    public Optional<Slot<String>> getName() { return this.name; }
    public Optional<Slot<String>> getPoet() { return this.poet; }
    public Optional<Slot<String>> getProperty() { return this.property; }
    public Optional<Slot<String>> getTag() { return this.tag; }
    public Optional<Slot<String>> getType() { return this.type; }

    /**
     * The setters return this for chaining, and each one replaces only its own slot.
     */
    public Verse setDynasty(Slot<String> value) {
        this.dynasty = Optional.ofNullable(value);
        return this;
    }

    public Verse setName(Slot<String> value) {
        this.name = Optional.ofNullable(value);
        return this;
    }

    public Verse setPoet(Slot<String> value) {
        this.poet = Optional.ofNullable(value);
        return this;
    }

    public Verse setProperty(Slot<String> value) {
        this.property = Optional.ofNullable(value);
        return this;
    }

    public Verse setTag(Slot<String> value) {
        this.tag = Optional.ofNullable(value);
        return this;
    }

    public Verse setType(Slot<String> value) {
        this.type = Optional.ofNullable(value);
        return this;
    }
}
