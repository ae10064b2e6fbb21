/*
 * Models the indoor-environment intent entity and converts it to and from Jackson JSON nodes. read
 * builds an instance around the entity type returned by IntentUtils.readEntityType, which is given
 * the node, the name "IndoorEnvironment" and the optional type name. It then fills each of three
 * optional slots only when its key is present. write starts from the node
 * IntentUtils.writeEntityType produces for the held entity type and adds only the slots that are
 * present. The nested classes are entity-type markers that carry no data: their read ignores the
 * node and their write yields an empty object, so only their class tells them apart.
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

// 室内环境
public class IndoorEnvironment<T extends EntityType> extends IntentionEntity<T, general> {
    /**
     * Marker entity type, like every nested type below it: it has no fields, so read discards its
     * input and write always returns a fresh empty object.
     */
    public static class vocDensity implements EntityType {
        // 挥发性有机化合物浓度
        public static vocDensity read(JsonNode node) {
            return new vocDensity();
        }

        public static ObjectNode write(vocDensity me) {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }

    public static class tvocDensity implements EntityType {
        // 总挥发性有机化合物浓度
        public static tvocDensity read(JsonNode node) {
            return new tvocDensity();
        }

        public static ObjectNode write(tvocDensity me) {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }

    public static class temperature implements EntityType {
        // 温度
        public static temperature read(JsonNode node) {
            return new temperature();
        }

        public static ObjectNode write(temperature me) {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }

    public static class relativeHumidity implements EntityType {
        // 相对湿度
        public static relativeHumidity read(JsonNode node) {
            return new relativeHumidity();
        }

        public static ObjectNode write(relativeHumidity me) {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }

    public static class pm25Density implements EntityType {
        // PM2.5浓度
        public static pm25Density read(JsonNode node) {
            return new pm25Density();
        }

        public static ObjectNode write(pm25Density me) {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }

    public static class pm10Density implements EntityType {
        // PM10浓度
        public static pm10Density read(JsonNode node) {
            return new pm10Density();
        }

        public static ObjectNode write(pm10Density me) {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }

    public static class hchoDensity implements EntityType {
        // 空气中甲醛浓度
        public static hchoDensity read(JsonNode node) {
            return new hchoDensity();
        }

        public static ObjectNode write(hchoDensity me) {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }

    public static class co2Density implements EntityType {
        // 二氧化碳浓度
        public static co2Density read(JsonNode node) {
            return new co2Density();
        }

        public static ObjectNode write(co2Density me) {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }

    public static class airQuality implements EntityType {
        // 空气质量
        public static airQuality read(JsonNode node) {
            return new airQuality();
        }

        public static ObjectNode write(airQuality me) {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }

    /**
     * Each slot starts empty and stays empty unless its setter is called; write tests presence, so
     * an unset slot leaves its key out of the output entirely.
     */
    private Optional<Slot<String>> device = Optional.empty();
    private Optional<Slot<String>> room = Optional.empty();
    private Optional<Slot<Boolean>> is_all_to_operate = Optional.empty();
    /**
     * Marked required, yet the no-argument constructor leaves it unset; read always supplies it
     * through the one-argument constructor before any slot is filled.
     */
    @Required
    private T entity_type;

    /**
     * Works in two steps: the entity type first, because it is fixed at construction, then the
     * three slots, each read as a typed Slot (String, String, Boolean) only if its key exists. A
     * node holding a room key but no device key yields an instance whose device is still empty.
     */
    public static IndoorEnvironment read(JsonNode node, Optional<String> entityType)
        throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        IndoorEnvironment obj = new IndoorEnvironment<>(
                IntentUtils.readEntityType(node, "IndoorEnvironment", entityType));
        if (node.has("device")) {
            obj.setDevice(IntentUtils.<String>readSlot(node.get("device"), String.class));
        }
        if (node.has("room")) {
            obj.setRoom(IntentUtils.<String>readSlot(node.get("room"), String.class));
        }
        if (node.has("is_all_to_operate")) {
            obj.setIsAllToOperate(IntentUtils.<Boolean>readSlot(node.get("is_all_to_operate"), Boolean.class));
        }
        return obj;
    }

    public static JsonNode write(IndoorEnvironment obj)
            throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        // The cast requires writeEntityType to return an ObjectNode; any other JsonNode kind
        // throws ClassCastException here before any slot is written. Slots are then added with
        // set, which replaces a key of the same name already in the node.
        ObjectNode node = (ObjectNode) IntentUtils.writeEntityType(obj.entity_type);
        if (obj.device.isPresent()) {
            node.set("device", IntentUtils.writeSlot((Slot) obj.device.get()));
        }
        if (obj.room.isPresent()) {
            node.set("room", IntentUtils.writeSlot((Slot) obj.room.get()));
        }
        if (obj.is_all_to_operate.isPresent()) {
            node.set("is_all_to_operate", IntentUtils.writeSlot((Slot) obj.is_all_to_operate.get()));
        }
        return node;
    }

    /**
     * Returns the field directly, so it is null on an instance made with the no-argument
     * constructor until setEntityType is called.
     */
    @Override
    public T entityType() {
        return this.entity_type;
    }

    public IndoorEnvironment() {
    }

    public IndoorEnvironment(T entityType) {
        this.entity_type = entityType;
    }

    /**
     * Setters replace the stored Optional and return this, so calls chain, e.g. new
     * IndoorEnvironment<>(t).setDevice(d).setRoom(r).
     */
    public IndoorEnvironment setDevice(Slot<String> s) {
        this.device = Optional.ofNullable(s);
        return this;
    }

    public IndoorEnvironment setRoom(Slot<String> s) {
        this.room = Optional.ofNullable(s);
        return this;
    }

    public IndoorEnvironment setIsAllToOperate(Slot<Boolean> s) {
        this.is_all_to_operate = Optional.ofNullable(s);
        return this;
    }

    @Required
    public IndoorEnvironment setEntityType(T t) {
        this.entity_type = t;
        return this;
    }

    public Optional<Slot<String>> getDevice() {
        return this.device;
    }

    public Optional<Slot<String>> getRoom() {
        return this.room;
    }

    public Optional<Slot<Boolean>> getIsAllToOperate() {
        return this.is_all_to_operate;
    }

    @Required
    public T getEntityType() {
        return this.entity_type;
    }
}
