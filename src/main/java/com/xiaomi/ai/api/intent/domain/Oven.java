/*
 * Models an oven entity: a required entity type plus seven optional slots (device, room,
 * is_all_to_operate, sub_category, service_entity, description and a Miai.Datetime timing). Static
 * read first gets the entity type from IntentUtils.readEntityType under the name "Oven". It then
 * fills each optional slot only when its key exists in the JSON. Static write starts from the JSON
 * object of the entity type and appends each present slot in the same order. Of the seven nested
 * entity types, four carry no data; temperature, cooking and cookTime each hold one optional slot.
 * The OvenMode enum maps mode names to constants, with a fallback for unknown names.
 */
package com.xiaomi.ai.api.intent.domain;

import com.fasterxml.jackson.annotation.JsonEnumDefaultValue;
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

/**
 * 烤箱
 */
public class Oven<T extends EntityType> extends IntentionEntity<T, general> {

    /**
     * Required, and set only by the one-argument constructor or setEntityType. Read fills it
     * before touching any optional slot.
     */
    @Required
    private T entity_type;

    /**
     * Each optional slot starts as Optional.empty(). An Oven built by hand, or read from JSON that
     * lacks the key, therefore omits that key on write.
     */
    private Optional<Slot<String>> device = Optional.empty();
    private Optional<Slot<String>> room = Optional.empty();
    private Optional<Slot<Boolean>> is_all_to_operate = Optional.empty();
    private Optional<Slot<String>> sub_category = Optional.empty();
    private Optional<Slot<String>> service_entity = Optional.empty();
    private Optional<Slot<String>> description = Optional.empty();
    private Optional<Slot<Miai.Datetime>> timing = Optional.empty();

    // __switch
    public static class __switch implements EntityType {

        /**
         * Marker type with no fields: read ignores the context and write returns an empty object,
         * so only the chosen class carries meaning. childLock, leftTime and filterLife are built
         * the same way.
         */
        public static __switch read(JsonNode context) {
            __switch entityType = new __switch();
            return entityType;
        }

        public static ObjectNode write(__switch entityType) {
            ObjectNode entityTypeNode = IntentUtils.objectMapper.createObjectNode();
            return entityTypeNode;
        }
    }

    // temperature
    public static class temperature implements EntityType {

        // 温度值
        private Optional<Slot<Miai.Number>> value = Optional.empty();

        public static temperature read(JsonNode context) throws IllegalAccessException, NoSuchMethodException,
                InvocationTargetException {
            temperature entityType = new temperature();
            // The key is read only when present. Without it, value stays empty and write later
            // omits "value", so absence survives a round trip.
            if (context.has("value")) {
                entityType.setValue(IntentUtils.readSlot(context.get("value"), Miai.Number.class));
            }
            return entityType;
        }

        public static ObjectNode write(temperature entityType)
                throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode entityTypeNode = IntentUtils.objectMapper.createObjectNode();
            // With no value, the entity type serializes to an empty object rather than to a null
            // field.
            if (entityType.value.isPresent()) {
                entityTypeNode.put("value", IntentUtils.writeSlot(entityType.value.get()));
            }
            return entityTypeNode;
        }

        public temperature() {
        }

        /**
         * 温度值
         *
         * @return
         */
        public Optional<Slot<Miai.Number>> getValue() {
            return value;
        }

        /**
         * 温度值
         *
         * @return
         */
        public temperature setValue(Slot<Miai.Number> value) {
            this.value = Optional.ofNullable(value);
            return this;
        }
    }

    // childLock
    public static class childLock implements EntityType {

        public static childLock read(JsonNode context) {
            childLock entityType = new childLock();
            return entityType;
        }

        public static ObjectNode write(childLock entityType) {
            ObjectNode entityTypeNode = IntentUtils.objectMapper.createObjectNode();
            return entityTypeNode;
        }
    }

    // leftTime
    public static class leftTime implements EntityType {

        public static leftTime read(JsonNode context) {
            leftTime entityType = new leftTime();
            return entityType;
        }

        public static ObjectNode write(leftTime entityType) {
            ObjectNode entityTypeNode = IntentUtils.objectMapper.createObjectNode();
            return entityTypeNode;
        }
    }

    // filterLife
    public static class filterLife implements EntityType {

        public static filterLife read(JsonNode context) {
            filterLife entityType = new filterLife();
            return entityType;
        }

        public static ObjectNode write(filterLife entityType) {
            ObjectNode entityTypeNode = IntentUtils.objectMapper.createObjectNode();
            return entityTypeNode;
        }
    }

    public enum OvenMode {
        @JsonEnumDefaultValue
        AirFry(1, "AirFry"),
        Bake(2, "Bake"),
        Roast(3, "Roast"),
        AirDrying(4, "AirDrying"),
        Ferment(5, "Ferment"),
        KeepWarm(6, "KeepWarm"),
        Defrost(7, "Defrost"),
        CavitySterilize(8, "CavitySterilize");

        private int id;
        private String name;

        OvenMode(int id, String name) {
            this.id = id;
            this.name = name;
        }

        /**
         * Linear, case-sensitive match on the stored name. For example, find("Bake") gives Bake,
         * but find("bake") falls through the loop.
         */
        public static OvenMode find(String name) {
            for (OvenMode e : OvenMode.values()) {
                if (e.name.equals(name)) {
                    return e;
                }
            }

            // Unknown input returns the first constant. For example, find("Grill") or find(null)
            // gives AirFry, because e.name.equals(null) is false for every constant. The null
            // branch is reached only for an enum with no constants, which this enum is not.
            return OvenMode.values().length > 0 ? OvenMode.values()[0] : null;
        }

        /**
         * Delegates to find, so reading never yields null here and an unrecognized mode quietly
         * becomes AirFry.
         */
        public static OvenMode read(String name) {
            return find(name);
        }

        /**
         * Writes the string name, not the id. A null argument throws NullPointerException from
         * e.getName().
         */
        public static String write(OvenMode e) {
            return e.getName();
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }

    // cooking
    public static class cooking implements EntityType {

        // 烹饪模式
        private Optional<Slot<OvenMode>> mode = Optional.empty();

        public static cooking read(JsonNode context)
                throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            cooking entityType = new cooking();
            if (context.has("mode")) {
                // The mode slot is parsed with OvenMode as the target class; converting the raw
                // value into a constant is left to readSlot.
                entityType.setMode(IntentUtils.readSlot(context.get("mode"), OvenMode.class));
            }
            return entityType;
        }

        public static ObjectNode write(cooking entityType)
                throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode entityTypeNode = IntentUtils.objectMapper.createObjectNode();
            if (entityType.mode.isPresent()) {
                entityTypeNode.put("mode", IntentUtils.writeSlot(entityType.mode.get()));
            }
            return entityTypeNode;
        }

        public cooking() {
        }

        /**
         * 烹饪模式
         *
         * @return
         */
        public Optional<Slot<OvenMode>> getMode() {
            return mode;
        }

        /**
         * 烹饪模式
         *
         * @return
         */
        public cooking setMode(Slot<OvenMode> mode) {
            this.mode = Optional.ofNullable(mode);
            return this;
        }
    }

    // cookTime
    public static class cookTime implements EntityType {

        // 烹饪时间
        private Optional<Slot<Miai.Number>> value = Optional.empty();

        public static cookTime read(JsonNode context) throws IllegalAccessException, NoSuchMethodException,
                InvocationTargetException {
            cookTime entityType = new cookTime();
            // Same presence rule as temperature: "value" is read only if the key exists.
            if (context.has("value")) {
                entityType.setValue(IntentUtils.readSlot(context.get("value"), Miai.Number.class));
            }
            return entityType;
        }

        public static ObjectNode write(cookTime entityType)
                throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode entityTypeNode = IntentUtils.objectMapper.createObjectNode();
            if (entityType.value.isPresent()) {
                entityTypeNode.put("value", IntentUtils.writeSlot(entityType.value.get()));
            }
            return entityTypeNode;
        }

        public cookTime() {
        }

        /**
         * 烹饪时间
         *
         * @return
         */
        public Optional<Slot<Miai.Number>> getValue() {
            return value;
        }

        /**
         * 烹饪时间
         *
         * @return
         */
        public cookTime setValue(Slot<Miai.Number> value) {
            this.value = Optional.ofNullable(value);
            return this;
        }
    }

    public static Oven read(JsonNode context, Optional<String> matchedString)
            throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        // The entity type is resolved first because the constructor needs it. The optional keys
        // are then checked independently, so any subset of them may appear.
        Oven node = new Oven(IntentUtils.readEntityType(context, "Oven", matchedString));
        // Jackson's has() is true for a key whose value is JSON null, so such a key still reaches
        // readSlot.
        if (context.has("device")) {
            node.setDevice(IntentUtils.readSlot(context.get("device"), String.class));
        }
        if (context.has("room")) {
            node.setRoom(IntentUtils.readSlot(context.get("room"), String.class));
        }
        if (context.has("is_all_to_operate")) {
            node.setIsAllToOperate(IntentUtils.readSlot(context.get("is_all_to_operate"), Boolean.class));
        }
        if (context.has("sub_category")) {
            node.setSubCategory(IntentUtils.readSlot(context.get("sub_category"), String.class));
        }
        if (context.has("service_entity")) {
            node.setServiceEntity(IntentUtils.readSlot(context.get("service_entity"), String.class));
        }
        if (context.has("description")) {
            node.setDescription(IntentUtils.readSlot(context.get("description"), String.class));
        }
        if (context.has("timing")) {
            node.setTiming(IntentUtils.readSlot(context.get("timing"), Miai.Datetime.class));
        }
        return node;
    }

    public static JsonNode write(Oven node)
            throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        // The cast requires writeEntityType to return a JSON object. The slot keys below are added
        // to that same node, next to whatever fields the entity type wrote.
        ObjectNode rootNode = (ObjectNode) IntentUtils.writeEntityType(node.entity_type);
        if (node.device.isPresent()) {
            // The (Slot) cast is needed because node is a raw Oven, which erases device to a raw
            // Optional whose get() returns Object.
            rootNode.put("device", IntentUtils.writeSlot((Slot) node.device.get()));
        }
        if (node.room.isPresent()) {
            rootNode.put("room", IntentUtils.writeSlot((Slot) node.room.get()));
        }
        if (node.is_all_to_operate.isPresent()) {
            rootNode.put("is_all_to_operate", IntentUtils.writeSlot((Slot) node.is_all_to_operate.get()));
        }
        if (node.sub_category.isPresent()) {
            rootNode.put("sub_category", IntentUtils.writeSlot((Slot) node.sub_category.get()));
        }
        if (node.service_entity.isPresent()) {
            rootNode.put("service_entity", IntentUtils.writeSlot((Slot) node.service_entity.get()));
        }
        if (node.description.isPresent()) {
            rootNode.put("description", IntentUtils.writeSlot((Slot) node.description.get()));
        }
        if (node.timing.isPresent()) {
            rootNode.put("timing", IntentUtils.writeSlot((Slot) node.timing.get()));
        }
        return rootNode;
    }

    @Override
    public T entityType() {
        // Null on an Oven made by the no-arg constructor until setEntityType is called.
        return entity_type;
    }

    /**
     * Leaves entity_type null, so write would pass null to writeEntityType unless setEntityType
     * runs first.
     */
    public Oven() {
    }

    public Oven(T entity_type) {
        this.entity_type = entity_type;
    }

    @Required
    public T getEntityType() {
        return entity_type;
    }

    /**
     * 被控制设备
     *
     * @return
     */
    public Optional<Slot<String>> getDevice() {
        return device;
    }

    /**
     * 该设备所在区域
     *
     * @return
     */
    public Optional<Slot<String>> getRoom() {
        return room;
    }

    /**
     * 是否全部操作
     *
     * @return
     */
    public Optional<Slot<Boolean>> getIsAllToOperate() {
        return is_all_to_operate;
    }

    /**
     * 子分类
     *
     * @return
     */
    public Optional<Slot<String>> getSubCategory() {
        return sub_category;
    }

    /**
     * 服务实体
     *
     * @return
     */
    public Optional<Slot<String>> getServiceEntity() {
        return service_entity;
    }

    /**
     * 描述
     *
     * @return
     */
    public Optional<Slot<String>> getDescription() {
        return description;
    }

    /**
     * 定时
     *
     * @return
     */
    public Optional<Slot<Miai.Datetime>> getTiming() {
        return timing;
    }

    @Required
    public Oven setEntityType(T entity_type) {
        this.entity_type = entity_type;
        return this;
    }

    public Oven setDevice(Slot<String> device) {
        // Optional.ofNullable turns a null argument into empty, so write then skips "device"
        // instead of emitting it. The other optional setters behave the same way.
        this.device = Optional.ofNullable(device);
        return this;
    }

    public Oven setRoom(Slot<String> room) {
        this.room = Optional.ofNullable(room);
        return this;
    }

    public Oven setIsAllToOperate(Slot<Boolean> is_all_to_operate) {
        this.is_all_to_operate = Optional.ofNullable(is_all_to_operate);
        return this;
    }

    public Oven setSubCategory(Slot<String> sub_category) {
        this.sub_category = Optional.ofNullable(sub_category);
        return this;
    }

    public Oven setServiceEntity(Slot<String> service_entity) {
        this.service_entity = Optional.ofNullable(service_entity);
        return this;
    }

    public Oven setDescription(Slot<String> description) {
        this.description = Optional.ofNullable(description);
        return this;
    }

    public Oven setTiming(Slot<Miai.Datetime> timing) {
        this.timing = Optional.ofNullable(timing);
        return this;
    }
}
