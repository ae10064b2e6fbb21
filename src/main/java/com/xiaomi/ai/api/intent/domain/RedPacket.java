package com.xiaomi.ai.api.intent.domain;

import com.fasterxml.jackson.annotation.JsonEnumDefaultValue;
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

public class RedPacket<T extends EntityType> extends IntentionEntity<T, general> {
    @Required
    private T entity_type;
    /**
     * Empty by default, so "source" is omitted on write until setSource receives a non-null slot.
     */
    private Optional<Slot<RedPacketSource>> source = Optional.empty();
    
    private Optional<Slot<Boolean>> received = Optional.empty();

    public RedPacket(T entity_type) {
        this.entity_type = entity_type;
    }

    public RedPacket() {
    }

    @Override
    public T entityType() {
        return entity_type;
    }

    public static RedPacket read(JsonNode jsonNode, Optional<String> breakWhenUnknown) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        // The variant must be read first because the optional fields are set on the entity it
        // creates. Keys absent from jsonNode leave those fields empty.
        RedPacket entity = new RedPacket(IntentUtils.readEntityType(jsonNode, "RedPacket", breakWhenUnknown));
        if (jsonNode.has("source")) {
            entity.setSource(IntentUtils.readSlot(jsonNode.get("source"), RedPacketSource.class));
        }

        if (jsonNode.has("received")) {
            entity.setReceived(IntentUtils.readSlot(jsonNode.get("received"), Boolean.class));
        }

        return entity;
    }

    public static JsonNode write(RedPacket data) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        // The optional keys are added into the variant's own node, so they sit beside its fields
        // in one object. If writeEntityType returns a node that is not an ObjectNode, the cast
        // throws ClassCastException.
        ObjectNode objectNode = (ObjectNode)IntentUtils.writeEntityType(data.entity_type);
        if (data.source.isPresent()) {
            objectNode.set("source", IntentUtils.writeSlot((Slot)data.source.get()));
        }

        if (data.received.isPresent()) {
            objectNode.set("received", IntentUtils.writeSlot((Slot)data.received.get()));
        }

        return objectNode;
    }

    @Required
    public T getEntityType() {
        return this.entity_type;
    }

    @Required
    public RedPacket setEntityType(T entity_type) {
        this.entity_type = entity_type;
        return this;
    }

    public Optional<Slot<RedPacketSource>> getSource() {
        return this.source;
    }

    /**
     * ofNullable makes setSource(null) clear the field rather than hold a null slot.
     */
    public RedPacket setSource(Slot<RedPacketSource> source) {
        this.source = Optional.ofNullable(source);
        return this;
    }

    public Optional<Slot<Boolean>> getReceived() {
        return this.received;
    }

    public RedPacket setReceived(Slot<Boolean> received) {
        this.received = Optional.ofNullable(received);
        return this;
    }

    public static enum RedPacketSource {
        /**
         * Wechat is first, so find's fallback to values()[0] returns it. Reordering the constants
         * changes that fallback, not only the annotated default.
         */
        @JsonEnumDefaultValue
        Wechat(1, "wechat"),
        QQ(2, "QQ");

        private int id;
        private String name;

        RedPacketSource(int id, String name) {
            this.id = id;
            this.name = name;
        }

        /**
         * Linear search comparing the stored name with equals, which is case-sensitive. find("QQ")
         * returns QQ, but find("qq") and find(null) match nothing and fall back to Wechat.
         */
        public static RedPacketSource find(String name) {
            for (RedPacketSource entity : RedPacketSource.values()) {
                if (entity.name.equals(name)) {
                    return entity;
                }
            }

            if (RedPacketSource.values().length > 0) {
                return RedPacketSource.values()[0];
            } else {
                return null;
            }
        }

        public static RedPacketSource read(String name) {
            return find(name);
        }

        /**
         * Writes the name field, not the constant name; for Wechat that gives "wechat".
         */
        public static String write(RedPacketSource data) {
            return data.getName();
        }

        public int getId() {
            return this.id;
        }

        public String getName() {
            return this.name;
        }
    }

    /**
     * Fieldless variant: read ignores its node and write always returns {}.
     */
    public static class sum implements EntityType {


        
        public static sum read(JsonNode jsonNode) {
            sum entity = new sum();
            return entity;
        }

        public static ObjectNode write(sum data) {
            ObjectNode objectNode = IntentUtils.objectMapper.createObjectNode();
            return objectNode;
        }

    }

    /**
     * Also fieldless, with the same empty read and write as sum.
     */
    public static class number implements EntityType {


        
        public static number read(JsonNode jsonNode) {
            number entity = new number();
            return entity;
        }

        public static ObjectNode write(number data) {
            ObjectNode objectNode = IntentUtils.objectMapper.createObjectNode();
            return objectNode;
        }

    }
}
