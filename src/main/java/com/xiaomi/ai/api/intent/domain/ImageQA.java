/*
 * Holds an entity type of generic type T, together with a Direction enum and a nested entity type,
 * VehicleRecognize, that carries direction, color and vehicle-model slots. The top-level read and
 * write handle only the entity type, through readEntityType and writeEntityType. The vehicle slots
 * pass through VehicleRecognize's own read and write. Both the enum and the nested class follow
 * shared conventions: names map to constants with a fallback to the first constant, and slots are
 * read and written only when present.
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

import optional.Optional;

import java.lang.reflect.InvocationTargetException;

import com.fasterxml.jackson.databind.node.ObjectNode;

public class ImageQA<T extends EntityType> extends IntentionEntity<T, general> {

    @Required
    private T entity_type;

    /**
     * Nine directions, matched by exact name. The ids run 0 to 8 in declaration order, but lookup
     * never uses them.
     */
    public enum Direction {
        @JsonEnumDefaultValue
        Front(0, "Front"),
        Left(1, "Left"),
        LeftFront(2, "LeftFront"),
        LeftBehind(3, "LeftBehind"),
        Right(4, "Right"),
        RightFront(5, "RightFront"),
        RightBehind(6, "RightBehind"),
        Behind(7, "Behind"),
        Side(8, "Side"),
        ;
        private int id;
        private String name;
        Direction(int id, String name) {
            this.id = id;
            this.name = name;
        }

        public int getId() {
            return this.id;
        }

        public String getName() {
            return this.name;
        }

        /**
         * For example, find("RightBehind") returns RightBehind (id 6), while find("rightbehind")
         * or find(null) match nothing and return Front. Front is the first constant and also the
         * one marked as Jackson's default.
         */
        public static Direction find(String name) {
            for(Direction enumObj: Direction.values()) {
                if (enumObj.getName().equals(name)) {
                    return enumObj;
                }
            }
            // 未匹配时返回第一个枚举值
            if(Direction.values().length > 0) {
                return Direction.values()[0];
            } else {
                return null;
            }
        }
        public static Direction read(String name) {
            return find(name);
        }
        public static String write(Direction entity) {
            return entity.getName();
        }
    }

    /**
     * Three independent optional slots: direction is decoded with Direction.class as the payload
     * type, and color and vehicleModel are decoded as strings.
     */
    public static class VehicleRecognize implements EntityType {

        private Optional<Slot<Direction>> direction;
        private Optional<Slot<String>> color;
        private Optional<Slot<String>> vehicleModel;

        public VehicleRecognize() {
            direction = Optional.empty();
            color = Optional.empty();
            vehicleModel = Optional.empty();
        }

        /**
         * Reads each key only if it exists. For example, JSON holding only "color" leaves
         * direction and vehicleModel empty, and write then emits only color.
         */
        public static VehicleRecognize read(JsonNode jsonEntity)
                throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            VehicleRecognize obj = new VehicleRecognize();
            if (jsonEntity.has("direction")) {
                obj.setDirection(IntentUtils.readSlot(jsonEntity.get("direction"), Direction.class));
            }
            if (jsonEntity.has("color")) {
                obj.setColor(IntentUtils.readSlot(jsonEntity.get("color"), String.class));
            }
            if (jsonEntity.has("vehicleModel")) {
                obj.setVehicleModel(IntentUtils.readSlot(jsonEntity.get("vehicleModel"), String.class));
            }
            return obj;
        }

        /**
         * Writes the slots in the order direction, color, vehicleModel, skipping empty ones, under
         * the keys read expects.
         */
        public static ObjectNode write(VehicleRecognize obj)
            throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode jsonObject = IntentUtils.objectMapper.createObjectNode();
            if(obj.direction.isPresent()) {
                jsonObject.set("direction", IntentUtils.writeSlot(obj.direction.get()));
            }
            if(obj.color.isPresent()) {
                jsonObject.set("color", IntentUtils.writeSlot(obj.color.get()));
            }
            if(obj.vehicleModel.isPresent()) {
                jsonObject.set("vehicleModel", IntentUtils.writeSlot(obj.vehicleModel.get()));
            }
            return jsonObject;
        }

        public Optional<Slot<String>> getColor() {
                 return this.color;
        }
        public Optional<Slot<Direction>> getDirection() {
                 return this.direction;
        }
        public Optional<Slot<String>> getVehicleModel() {
                 return this.vehicleModel;
        }
        /**
         * Setters turn null into an empty slot and return this for chaining.
         */
        public VehicleRecognize setColor(Slot<String> color) {
            this.color = Optional.ofNullable(color);
            return this;
        }
        public VehicleRecognize setDirection(Slot<Direction> direction) {
            this.direction = Optional.ofNullable(direction);
            return this;
        }
        public VehicleRecognize setVehicleModel(Slot<String> vehicleModel) {
            this.vehicleModel = Optional.ofNullable(vehicleModel);
            return this;
        }
    }

    /**
     * Leaves entity_type null until setEntityType is called.
     */
    public ImageQA() {
    }

    public ImageQA(T entityType) {
        this.entity_type = entityType;
    }

    /**
     * Reads no slots at this level. Only the entity type is built, from the JSON, the literal
     * "ImageQA" and the optional type string.
     */
    public static ImageQA read(JsonNode jsonEntity, Optional<String> entityTypeStr)
            throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        ImageQA obj = new ImageQA(IntentUtils.readEntityType(jsonEntity, "ImageQA", entityTypeStr));
        return obj;
    }

    /**
     * Output is just the node writeEntityType returns, cast to an object node.
     */
    public static JsonNode write(ImageQA obj)
        throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        ObjectNode rawObject = (ObjectNode) IntentUtils.writeEntityType(obj.entity_type);
        return rawObject;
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
    public ImageQA setEntityType(T entityType) {
        this.entity_type = entityType;
        return this;
    }
}
