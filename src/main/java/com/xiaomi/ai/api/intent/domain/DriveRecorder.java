/*
 * Represents a drive-recorder intent that has no slots of its own, only a required entity type.
 * read and write do nothing beyond resolving that type through IntentUtils with the name
 * "DriveRecorder" and returning its JSON. The nested directive type carries one required name slot
 * typed as Vehicle.DRDirective, read and written without a presence check.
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

/**
 * 行车记录仪
 */

public class DriveRecorder<T extends EntityType> extends IntentionEntity<T, com.xiaomi.ai.api.intent.general> {

    @Required
    private T entity_type;

    public DriveRecorder() {
    }

    /**
     * Operation type whose data is a directive name; the empty constructor lets read start from a
     * blank instance, and the one-argument constructor builds a complete one directly.
     */
    public static class directive implements EntityType {

        @Required
        private Slot<Vehicle.DRDirective> name;

        public directive(Slot<Vehicle.DRDirective> name) {
            this.name = name;
        }

        public static directive read(JsonNode input) throws IllegalAccessException, NoSuchMethodException,
            InvocationTargetException {
            // Starts empty and sets name next; get returns null for a missing key, and that null
            // goes on to readSlot.
            directive ret = new directive();

            ret.setName(IntentUtils.readSlot(input.get("name"), Vehicle.DRDirective.class));

            return ret;
        }

        public static ObjectNode write(directive input) throws IllegalAccessException, NoSuchMethodException,
            InvocationTargetException {
            ObjectNode result = IntentUtils.objectMapper.createObjectNode();

            // name is written unconditionally, even if it was never set.
            result.put("name", IntentUtils.writeSlot(input.name));

            return result;
        }

        @Required
        public Slot<Vehicle.DRDirective> getName() {
            return name;
        }

        @Required
        public directive setName(Slot<Vehicle.DRDirective> value) {
            this.name = value;
            return this;
        }

        public directive() {
        }
    }

    public static DriveRecorder read(JsonNode input, Optional<String> type) throws
            IllegalAccessException,
            NoSuchMethodException,
            InvocationTargetException {
        // Keys beyond those readEntityType uses are ignored, since this domain defines no slots.
        DriveRecorder ret = new DriveRecorder(
                IntentUtils.readEntityType(input, "DriveRecorder", type));

        return ret;
    }

    public static JsonNode write(DriveRecorder input) throws IllegalAccessException,
            NoSuchMethodException, InvocationTargetException {
        // The cast requires writeEntityType to return an object node.
        ObjectNode result = (ObjectNode) IntentUtils.writeEntityType(input.entity_type);

        return result;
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
    public DriveRecorder setEntityType(T value) {
        this.entity_type = value;
        return this;
    }

    public DriveRecorder(T entity_type) {
        this.entity_type = entity_type;
    }

}
