/*
 * Models the integrated-stove intent entity and its fan-level entity type, converting both to and
 * from Jackson JSON. The outer read passes the node, the name "IntegratedStove" and the optional
 * type name to IntentUtils.readEntityType. It constructs the instance with the result, then copies
 * whichever of seven optional slots have keys. write starts from the entity type's node and adds
 * only the present slots. Unlike a data-free marker, fanLevel carries its own optional number and
 * name slots. The name slot is typed by the IntegratedStoveFanLevel enum, whose find maps a name
 * string to a constant and falls back to Low when nothing matches.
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

import com.fasterxml.jackson.databind.node.ObjectNode;

import optional.Optional;

import java.lang.reflect.InvocationTargetException;

// 集成灶
public class IntegratedStove<T extends EntityType> extends IntentionEntity<T, general> {
    /**
     * Two constants, each with an id and a matching name; conversion to and from strings goes by
     * name only, and id is exposed solely through getId.
     */
    public enum IntegratedStoveFanLevel {
        /**
         * Low carries Jackson's default-value annotation, used for unknown names when the reader
         * enables READ_UNKNOWN_ENUM_VALUES_USING_DEFAULT_VALUE; being first, it is also what find
         * falls back to.
         */
        @JsonEnumDefaultValue Low(0, "Low"),
        High(1, "High");

        private int id;
        private String name;

        IntegratedStoveFanLevel(int id, String name) {
            this.id = id;
            this.name = name;
        }

        // 找不到名称时返回第一个值
        public static IntegratedStoveFanLevel find(String name) {
            // Linear scan with case-sensitive equals: find("High") returns High, while
            // find("high"), find("Medium") or find(null) match nothing and fall through.
            for (IntegratedStoveFanLevel obj : IntegratedStoveFanLevel.values()) {
                if (obj.name.equals(name)) {
                    return obj;
                }
            }

            // With two constants the length test is always true, so this line returns Low and
            // never null.
            return (IntegratedStoveFanLevel.values().length > 0)?IntegratedStoveFanLevel.values()[0]:null;
        }

        public static IntegratedStoveFanLevel read(String s) {
            return IntegratedStoveFanLevel.find(s);
        }

        /**
         * Emits the name string, e.g. High becomes "High"; slot must be non-null, since getName is
         * called on it directly.
         */
        public static String write(IntegratedStoveFanLevel slot) {
            return slot.getName();
        }

        public int getId() {
            return this.id;
        }

        public String getName() {
            return this.name;
        }
    }

    /**
     * Entity type for fan strength; both slots are optional and independent, so an instance may
     * hold a number, a level name, both, or neither.
     */
    public static class fanLevel implements EntityType {
        // 风力大小
        private Optional<Slot<Miai.Number>> number = Optional.empty();
        private Optional<Slot<IntegratedStoveFanLevel>> name = Optional.empty();

        /**
         * Reads number as Miai.Number and name as the enum, each only if its key is present;
         * turning an enum slot's string into a constant is left to readSlot.
         */
        public static fanLevel read(JsonNode node) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            fanLevel e = new fanLevel();
            if (node.has("number")) {
                e.setNumber(IntentUtils.<Miai.Number>readSlot(node.get("number"), Miai.Number.class));
            }
            if (node.has("name")) {
                e.setName(IntentUtils.<IntegratedStoveFanLevel>readSlot(node.get("name"), IntegratedStoveFanLevel.class));
            }
            return e;
        }

        public fanLevel setNumber(Slot<Miai.Number> s) {
            this.number = Optional.ofNullable(s);
            return this;
        }

        public fanLevel setName(Slot<IntegratedStoveFanLevel> s) {
            this.name = Optional.ofNullable(s);
            return this;
        }

        public Optional<Slot<Miai.Number>> getNumber() {
            return this.number;
        }

        public Optional<Slot<IntegratedStoveFanLevel>> getName() {
            return this.name;
        }

        /**
         * Mirror of read: writes number then name when present, so an instance holding neither
         * becomes an empty object, like the data-free markers elsewhere.
         */
        public static ObjectNode write(fanLevel me) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode node = IntentUtils.objectMapper.createObjectNode();
            if (me.number.isPresent()) {
                node.set("number", IntentUtils.writeSlot(me.number.get()));
            }
            if (me.name.isPresent()) {
                node.set("name", IntentUtils.writeSlot(me.name.get()));
            }
            return node;
        }
    }

    private Optional<Slot<String>> device = Optional.empty();
    private Optional<Slot<String>> room = Optional.empty();
    private Optional<Slot<Boolean>> is_all_to_operate = Optional.empty();
    private Optional<Slot<String>> sub_category = Optional.empty();
    private Optional<Slot<String>> service_entity = Optional.empty();
    private Optional<Slot<String>> description = Optional.empty();
    private Optional<Slot<Miai.Datetime>> timing = Optional.empty();
    @Required
    private T entity_type;

    /**
     * Constructs with the entity type first, then fills slots by key presence; a node lacking
     * every slot key still yields an instance with only entity_type set.
     */
    public static IntegratedStove read(JsonNode node, Optional<String> entityType)
        throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        IntegratedStove obj = new IntegratedStove<>(
                IntentUtils.readEntityType(node, "IntegratedStove", entityType));
        if (node.has("device")) {
            obj.setDevice(IntentUtils.<String>readSlot(node.get("device"), String.class));
        }
        if (node.has("room")) {
            obj.setRoom(IntentUtils.<String>readSlot(node.get("room"), String.class));
        }
        if (node.has("is_all_to_operate")) {
            obj.setIsAllToOperate(IntentUtils.<Boolean>readSlot(node.get("is_all_to_operate"), Boolean.class));
        }
        if (node.has("sub_category")) {
            obj.setSubCategory(IntentUtils.<String>readSlot(node.get("sub_category"), String.class));
        }
        if (node.has("service_entity")) {
            obj.setServiceEntity(IntentUtils.<String>readSlot(node.get("service_entity"), String.class));
        }
        if (node.has("description")) {
            obj.setDescription(IntentUtils.<String>readSlot(node.get("description"), String.class));
        }
        if (node.has("timing")) {
            obj.setTiming(IntentUtils.<Miai.Datetime>readSlot(node.get("timing"), Miai.Datetime.class));
        }
        return obj;
    }

    public static JsonNode write(IntegratedStove obj)
            throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        // Requires writeEntityType to return an ObjectNode, or the cast throws ClassCastException;
        // slot keys are then added with set, which replaces an existing key of the same name.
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
        if (obj.sub_category.isPresent()) {
            node.set("sub_category", IntentUtils.writeSlot((Slot) obj.sub_category.get()));
        }
        if (obj.service_entity.isPresent()) {
            node.set("service_entity", IntentUtils.writeSlot((Slot) obj.service_entity.get()));
        }
        if (obj.description.isPresent()) {
            node.set("description", IntentUtils.writeSlot((Slot) obj.description.get()));
        }
        if (obj.timing.isPresent()) {
            node.set("timing", IntentUtils.writeSlot((Slot) obj.timing.get()));
        }
        return node;
    }

    /**
     * Returns the stored field, null after the no-argument constructor until setEntityType is
     * called.
     */
    @Override
    public T entityType() {
        return this.entity_type;
    }

    public IntegratedStove() {
    }

    public IntegratedStove(T entityType) {
        this.entity_type = entityType;
    }

    /**
     * Setters replace the stored Optional and return this, allowing chained calls such as
     * setRoom(r).setTiming(t).
     */
    public IntegratedStove setDevice(Slot<String> s) {
        this.device = Optional.ofNullable(s);
        return this;
    }

    public IntegratedStove setRoom(Slot<String> s) {
        this.room = Optional.ofNullable(s);
        return this;
    }

    public IntegratedStove setIsAllToOperate(Slot<Boolean> s) {
        this.is_all_to_operate = Optional.ofNullable(s);
        return this;
    }

    public IntegratedStove setSubCategory(Slot<String> s) {
        this.sub_category = Optional.ofNullable(s);
        return this;
    }

    public IntegratedStove setServiceEntity(Slot<String> s) {
        this.service_entity = Optional.ofNullable(s);
        return this;
    }

    public IntegratedStove setDescription(Slot<String> s) {
        this.description = Optional.ofNullable(s);
        return this;
    }

    public IntegratedStove setTiming(Slot<Miai.Datetime> s) {
        this.timing = Optional.ofNullable(s);
        return this;
    }

    @Required
    public IntegratedStove setEntityType(T t) {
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

    public Optional<Slot<String>> getSubCategory() {
        return this.sub_category;
    }

    public Optional<Slot<String>> getServiceEntity() {
        return this.service_entity;
    }

    public Optional<Slot<String>> getDescription() {
        return this.description;
    }

    public Optional<Slot<Miai.Datetime>> getTiming() {
        return this.timing;
    }

    @Required
    public T getEntityType() {
        return this.entity_type;
    }
}
