/*
 * Models a picture request as an entity-type object plus one optional string "tag" slot, and
 * converts it to and from Jackson JSON trees. read gets the entity type by passing the whole node,
 * the name "Picture" and valueName to IntentUtils.readEntityType, then reads "tag" only when that
 * key exists. write starts from IntentUtils.writeEntityType's object and adds "tag" only when the
 * field is present, so a missing tag stays missing across a read/write round trip. The nested
 * classes are field-less entity types that can fill T.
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

public class Picture<T extends EntityType> extends IntentionEntity<T, general> {
    @Required
    private T entity_type;

    /**
     * Starts as an empty Optional so write can test isPresent without a null check; read replaces
     * it only when the JSON has a "tag" key.
     */
    private Optional<Slot<String>> tag = Optional.empty();

    @Override
    public T entityType() {
        return entity_type;
    }

    @Required
    public T getEntityType() {
        return entity_type;
    }

    public Optional<Slot<String>> getTag() {
        return tag;
    }

    @Required
    public Picture setEntityType(T entity_type) {
        this.entity_type = entity_type;
        return this;
    }

    /**
     * Wraps the slot with Optional.ofNullable and returns the raw Picture type, so chained calls
     * lose the T parameter.
     */
    public Picture setTag(Slot<String> tag) {
        this.tag = Optional.ofNullable(tag);
        return this;
    }

    public Picture() {
    }

    public Picture(T entity_type) {
        this.entity_type = entity_type;
    }

    /**
     * valueName is only forwarded to readEntityType; the tag is read separately from the same
     * node.
     */
    public static Picture read(JsonNode node, Optional<String> valueName) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        Picture ret = new Picture(
                IntentUtils.readEntityType(node, "Picture", valueName)
        );
        if (node.has("tag")) {
            ret.setTag(IntentUtils.readSlot(node.get("tag"), String.class));
        }
        return ret;
    }

    public static JsonNode write(Picture value) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        // The cast needs writeEntityType to return an ObjectNode, or it throws ClassCastException;
        // ObjectNode.set then replaces any "tag" key already in that output.
        ObjectNode node = (ObjectNode) IntentUtils.writeEntityType(value.entity_type);
        if (value.tag.isPresent()) {
            node.set("tag", IntentUtils.writeSlot((Slot) value.tag.get()));
        }
        return node;
    }


    /**
     * Field-less entity type: read discards its node and write returns an empty ObjectNode, so a
     * round trip carries no data for it. The six classes below follow the same pattern.
     */
    public static class wallpaper implements EntityType{
        public static wallpaper read(JsonNode node) {
            return new wallpaper();
        }

        public static ObjectNode write(wallpaper entity) {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }
    public static class stickFigure implements EntityType{
        public static stickFigure read(JsonNode node) {
            return new stickFigure();
        }

        public static ObjectNode write(stickFigure entity) {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }
    public static class __static implements EntityType{
        public static __static read(JsonNode node) {
            return new __static();
        }

        public static ObjectNode write(__static entity) {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }
    public static class map implements EntityType{
        public static map read(JsonNode node) {
            return new map();
        }

        public static ObjectNode write(map entity) {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }
    public static class handCopy implements EntityType{
        public static handCopy read(JsonNode node) {
            return new handCopy();
        }

        public static ObjectNode write(handCopy entity) {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }
    public static class emoticon implements EntityType{
        public static emoticon read(JsonNode node) {
            return new emoticon();
        }

        public static ObjectNode write(emoticon entity) {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }
    public static class dynamic implements EntityType{
        public static dynamic read(JsonNode node) {
            return new dynamic();
        }

        public static ObjectNode write(dynamic entity) {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }
}
