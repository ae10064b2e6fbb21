/*
 * Models a Bluetooth intent entity and its JSON mapping through IntentUtils. read wraps the entity
 * type resolved for the name "Bluetooth", then reads an optional "delay" slot as a Miai.Duration.
 * write starts from the entity type's own object node and adds "delay" only when it is set. Of the
 * four nested entity types, status, finding and setting hold nothing and serialize to an empty
 * object, while notification carries one optional Boolean slot.
 */
package com.xiaomi.ai.api.intent.domain;

import com.fasterxml.jackson.databind.JsonNode;
import com.xiaomi.ai.api.common.Required;
import com.xiaomi.ai.api.intent.EntityType;
import com.xiaomi.ai.api.intent.IntentUtils;
import com.xiaomi.ai.api.intent.IntentionEntity;
import com.xiaomi.ai.api.intent.Slot;
import com.xiaomi.ai.api.intent.general;
import com.xiaomi.ai.api.intent.slots.Miai;

import optional.Optional;

import java.lang.reflect.InvocationTargetException;

import com.fasterxml.jackson.databind.node.ObjectNode;

public class Bluetooth<T extends EntityType> extends IntentionEntity<T, general> {
    /**
     * status, finding and setting carry no fields: read ignores the node and write returns a new
     * empty object node.
     */
    public static class status implements EntityType {
        public static status read(JsonNode node) {
            return new status();
        }

        public static ObjectNode write(status status) {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }

    public static class finding implements EntityType {
        public static finding read(JsonNode node) {
            return new finding();
        }

        public static ObjectNode write(finding finding) {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }

    public static class setting implements EntityType {
        public static setting read(JsonNode node) {
            return new setting();
        }

        public static ObjectNode write(setting setting) {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }

    /**
     * The "disconnect" key is read as a Boolean slot only if the node has it and written only if
     * the slot is set, so its absence survives a round trip.
     */
    public static class notification implements EntityType {
        public static notification read(JsonNode node) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            notification notification = new notification();
            if (node.has("disconnect")) {
                notification.setDisconnect(IntentUtils.readSlot(node.get("disconnect"), Boolean.class));
            }
            return notification;
        }

        public static ObjectNode write(notification notification) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode objectNode = IntentUtils.objectMapper.createObjectNode();
            if (notification.disconnect.isPresent()) {
                objectNode.set("disconnect", IntentUtils.writeSlot(notification.disconnect.get()));
            }
            return objectNode;
        }

        private Optional<Slot<Boolean>> disconnect = Optional.empty();

        public Optional<Slot<Boolean>> getDisconnect() {
            return disconnect;
        }

        public notification setDisconnect(Slot<Boolean> disconnect) {
            this.disconnect = Optional.ofNullable(disconnect);
            return this;
        }
    }

    public static Bluetooth read(JsonNode node, Optional<String> pattern) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        Bluetooth bluetooth = new Bluetooth(IntentUtils.readEntityType(node, "Bluetooth", pattern));
        // A missing "delay" key leaves delay empty rather than failing. No keys beyond the entity
        // type and delay are consumed.
        if (node.has("delay")) {
            bluetooth.setDelay(IntentUtils.readSlot(node.get("delay"), Miai.Duration.class));
        }
        return bluetooth;
    }

    public static JsonNode write(Bluetooth bluetooth) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        // Requires writeEntityType to hand back an ObjectNode, since delay is added to that same
        // node; another node type would throw ClassCastException.
        ObjectNode objectNode = (ObjectNode) IntentUtils.writeEntityType(bluetooth.entity_type);
        if (bluetooth.delay.isPresent()) {
            // Bluetooth is used raw here, so delay.get() comes back as Object and is cast to Slot
            // for writeSlot.
            objectNode.set("delay", IntentUtils.writeSlot((Slot) bluetooth.delay.get()));
        }
        return objectNode;
    }

    private Optional<Slot<Miai.Duration>> delay = Optional.empty();

    /**
     * Both entityType and getEntityType return this field. The no-argument constructor leaves it
     * null until setEntityType is called.
     */
    @Required
    private T entity_type;

    public Bluetooth() {
    }

    public Bluetooth(T entityType) {
        this.entity_type = entityType;
    }

    @Override
    public T entityType() {
        return this.entity_type;
    }

    public Optional<Slot<Miai.Duration>> getDelay() {
        return this.delay;
    }

    @Required
    public T getEntityType() {
        return this.entity_type;
    }

    /**
     * Routes null through ofNullable rather than storing it directly, and returns this for
     * chaining.
     */
    public Bluetooth setDelay(Slot<Miai.Duration> delay) {
        this.delay = Optional.ofNullable(delay);
        return this;
    }

    @Required
    public Bluetooth setEntityType(T entityType) {
        this.entity_type = entityType;
        return this;
    }
}
