/*
 * Describes an IoT device command as a required entity type plus six optional slots: where the
 * device is, a target position, which device, which property, an operate-on-all flag and a timing.
 * read first resolves the entity type from the whole node, with the name IoTDevice and the hint.
 * It then copies in each slot whose key the node has, decoding the three nested groups into
 * IoTDevicePosition, IoTDeviceDevice and IoTDeviceProperty. write reverses this: it takes the
 * entity-type object as the base and adds a key for each present slot.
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

public class IoTDevice<T extends EntityType> extends IntentionEntity<T,
        general> {
    /**
     * The optional slots start empty so that write can test isPresent; entity_type, by contrast,
     * has no default and stays null until a constructor or setter assigns it.
     */
    private Optional<Slot<IoTDevicePosition>> position = Optional.empty();
    private Optional<Slot<TargetPosition>> target_position = Optional.empty();
    private Optional<Slot<IoTDeviceDevice>> device = Optional.empty();
    private Optional<Slot<IoTDeviceProperty>> property = Optional.empty();
    private Optional<Slot<Boolean>> is_all_operate = Optional.empty();
    private Optional<Slot<Miai.Datetime>> timing = Optional.empty();
    @Required
    private T entity_type;

    public IoTDevice() {
    }

    public static IoTDevice
    read(JsonNode node, Optional<String> hint) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        // The entity type is resolved before any slot so that the instance exists to receive them;
        // both are read from the same node, so the slot keys and the type data share one JSON
        // object.
        IoTDevice ret = new IoTDevice(IntentUtils.readEntityType(node, "IoTDevice", hint));
        if (node.has("position")) {
            ret.setPosition(IntentUtils.readSlot(node.get("position"), IoTDevicePosition.class));
        }
        if (node.has("target_position")) {
            ret.setTargetPosition(IntentUtils.readSlot(node.get("target_position"), TargetPosition.class));
        }
        if (node.has("device")) {
            ret.setDevice(IntentUtils.readSlot(node.get("device"), IoTDeviceDevice.class));
        }
        if (node.has("property")) {
            ret.setProperty(IntentUtils.readSlot(node.get("property"), IoTDeviceProperty.class));
        }
        if (node.has("is_all_operate")) {
            ret.setIsAllOperate(IntentUtils.readSlot(node.get("is_all_operate"), Boolean.class));
        }
        if (node.has("timing")) {
            // timing is decoded as Miai.Datetime, the only slot here whose type comes from the
            // shared slots package.
            ret.setTiming(IntentUtils.readSlot(node.get("timing"), Miai.Datetime.class));
        }
        return ret;
    }

    public static JsonNode write(IoTDevice entity) throws
            InvocationTargetException, NoSuchMethodException, IllegalAccessException {
        // Slot keys are added onto the entity-type object itself; Jackson's put replaces any field
        // of the same name already there, so a slot key overrides a like-named entry produced by
        // writeEntityType.
        ObjectNode node = (ObjectNode) IntentUtils.writeEntityType(entity.entity_type);
        if (entity.position.isPresent()) {
            node.put("position", IntentUtils.writeSlot((Slot) entity.position.get()));
        }
        if (entity.target_position.isPresent()) {
            node.put("target_position", IntentUtils.writeSlot((Slot) entity.target_position.get()));
        }
        if (entity.device.isPresent()) {
            node.put("device", IntentUtils.writeSlot((Slot) entity.device.get()));
        }
        if (entity.property.isPresent()) {
            node.put("property", IntentUtils.writeSlot((Slot) entity.property.get()));
        }
        if (entity.is_all_operate.isPresent()) {
            node.put("is_all_operate", IntentUtils.writeSlot((Slot) entity.is_all_operate.get()));
        }
        if (entity.timing.isPresent()) {
            node.put("timing", IntentUtils.writeSlot((Slot) entity.timing.get()));
        }
        return node;
    }

    @Override
    public T entityType() {
        return this.entity_type;
    }

    public Optional<Slot<IoTDeviceDevice>> getDevice() {
        return this.device;
    }

    @Required
    public T getEntityType() {
        return this.entity_type;
    }

    public Optional<Slot<Boolean>> getIsAllOperate() {
        return this.is_all_operate;
    }

    public Optional<Slot<IoTDevicePosition>> getPosition() {
        return this.position;
    }

    public Optional<Slot<IoTDeviceProperty>> getProperty() {
        return this.property;
    }

    public Optional<Slot<TargetPosition>> getTargetPosition() {
        return this.target_position;
    }

    public Optional<Slot<Miai.Datetime>> getTiming() {
        return this.timing;
    }

    public IoTDevice setDevice(Slot<IoTDeviceDevice> device) {
        this.device = Optional.ofNullable(device);
        return this;
    }

    @Required
    public IoTDevice setEntityType(T entity_type) {
        this.entity_type = entity_type;
        return this;
    }

    public IoTDevice setIsAllOperate(Slot<Boolean> is_all_operate) {
        this.is_all_operate = Optional.ofNullable(is_all_operate);
        return this;
    }

    public IoTDevice setPosition(Slot<IoTDevicePosition> position) {
        this.position = Optional.ofNullable(position);
        return this;
    }

    public IoTDevice setProperty(Slot<IoTDeviceProperty> property) {
        this.property = Optional.ofNullable(property);
        return this;
    }

    public IoTDevice setTargetPosition(Slot<TargetPosition> target_position) {
        this.target_position = Optional.ofNullable(target_position);
        return this;
    }

    public IoTDevice setTiming(Slot<Miai.Datetime> timing) {
        this.timing = Optional.ofNullable(timing);
        return this;
    }

    /**
     * Sets only the required type; the optional slots stay empty until their setters run, as they
     * do in read.
     */
    public IoTDevice(T entity_type) {
        this.entity_type = entity_type;
    }
}
