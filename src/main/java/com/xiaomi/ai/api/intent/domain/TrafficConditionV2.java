/*
 * Holds the second form of the traffic intent, whose origin, destination and pass-point slots
 * carry PoiLocation values instead of strings, and converts it to and from Jackson JSON trees.
 * read resolves the entity type through IntentUtils and then reads each slot whose key is present;
 * write starts from the entity type's node and adds the set slots under the same keys. Unlike the
 * first form, several nested entity types carry their own slot: timeCost, mode and distance hold a
 * ModeType slot, route holds a Route slot and count holds a PoiLocation slot, each with its own
 * read and write. congestion, departureTime and arrivalTime have no fields. ModeType maps names to
 * constants and falls back to its first constant.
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

public class TrafficConditionV2<T extends EntityType> extends IntentionEntity<T, general> {
    /**
     * The no-argument constructor leaves this null until setEntityType is called, despite the
     * required marker.
     */
    @Required
    private T    entity_type;

    /**
     * All three slots start empty, so read and write can test isPresent without null checks;
     * pass_point is the one slot the first form lacks.
     */
    private Optional<Slot<PoiLocation>> origin      = Optional.empty();
    private Optional<Slot<PoiLocation>> destination = Optional.empty();
    private Optional<Slot<PoiLocation>> pass_point  = Optional.empty();

    public TrafficConditionV2() {
    }

    public TrafficConditionV2(T entity_type) {
        this.entity_type = entity_type;
    }

    @Required
    public T getEntityType() {
        return this.entity_type;
    }

    public Optional<Slot<PoiLocation>> getOrigin() {
        return origin;
    }

    public Optional<Slot<PoiLocation>> getDestination() {
        return destination;
    }

    public Optional<Slot<PoiLocation>> getPassPoint() {
        return pass_point;
    }

    /**
     * Returns the raw type for chaining, as the other setters do; each setter replaces the
     * previous slot value.
     */
    @Required
    public TrafficConditionV2 setEntityType(T entity_type) {
        this.entity_type = entity_type;
        return this;
    }

    public TrafficConditionV2 setOrigin(Slot<PoiLocation> origin) {
        this.origin = Optional.ofNullable(origin);
        return this;
    }

    public TrafficConditionV2 setDestination(Slot<PoiLocation> destination) {
        this.destination = Optional.ofNullable(destination);
        return this;
    }

    public TrafficConditionV2 setPassPoint(Slot<PoiLocation> pass_point) {
        this.pass_point = Optional.ofNullable(pass_point);
        return this;
    }

    @Override
    public T entityType(){
        return this.entity_type;
    }

    /**
     * parentNamespace goes only to readEntityType, along with the literal class name. JsonNode.has
     * is true for an explicit JSON null, so a null-valued key still reaches readSlot. Other keys
     * are ignored, and each slot value is read as a PoiLocation.
     */
    public static TrafficConditionV2 read(JsonNode jsonNode, Optional <String> parentNamespace) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        EntityType entityType = IntentUtils.readEntityType(jsonNode, "TrafficConditionV2", parentNamespace);
        TrafficConditionV2 obj = new TrafficConditionV2<>(entityType);
        if (jsonNode.has("origin")) {
            obj.setOrigin(IntentUtils.readSlot(jsonNode.get("origin"), PoiLocation.class));
        }
        if (jsonNode.has("destination")) {
            obj.setDestination(IntentUtils.readSlot(jsonNode.get("destination"), PoiLocation.class));
        }
        if (jsonNode.has("pass_point")) {
            obj.setPassPoint(IntentUtils.readSlot(jsonNode.get("pass_point"), PoiLocation.class));
        }
        return obj;
    }

    /**
     * The entity-type fields come first, then origin, destination and pass_point in that order;
     * empty slots add no key.
     */
    public static JsonNode write(TrafficConditionV2 obj) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        JsonNode jsonNode = IntentUtils.writeEntityType(obj.entity_type);

        // The ObjectNode cast requires writeEntityType to return an object node, or
        // ClassCastException is thrown on the first present slot; the raw Slot cast lets writeSlot
        // accept the typed slot.
        if(obj.origin.isPresent()){
            ((ObjectNode)jsonNode).set("origin", IntentUtils.writeSlot((Slot) obj.origin.get()));
        }
        if(obj.destination.isPresent()){
            ((ObjectNode)jsonNode).set("destination", IntentUtils.writeSlot((Slot) obj.destination.get()));
        }
        if(obj.pass_point.isPresent()){
            ((ObjectNode)jsonNode).set("pass_point", IntentUtils.writeSlot((Slot) obj.pass_point.get()));
        }
        return jsonNode;
    }


    /**
     * The name strings match the constant identifiers, so read and write round-trip by name. Each
     * constant keeps a numeric id, but neither read nor write uses it.
     */
    public enum ModeType {
        /**
         * Marks Jackson's default for unknown values when unknown-enum-as-default reading is
         * enabled; find falls back to this same first constant.
         */
        @JsonEnumDefaultValue
        NaviPref (0,"NaviPref"),
        NaviDone (1,"NaviDone"),
        NaviWhole (2,"NaviWhole"),
        NaviLeft (3,"NaviLeft"),
        ;
        private int id;
        private String name;
        
        private ModeType(int id, String name) {
            this.id = id;
            this.name = name;
        }
        
        /**
         * Case-sensitive linear scan. An unknown, misspelled or null name does not fail but
         * returns the first constant, so find("navidone") and find(null) both yield NaviPref.
         */
        public static ModeType find(String name) {
            for(ModeType v : values()) {
                if(v.name.equals(name)) {
                    return v;
                }
            }
            return values().length > 0 ? values()[0] : null;
        }
        
        public static ModeType read(String name) {
            return find(name);
        }
        
        /**
         * Throws NullPointerException for a null constant, since it calls getName on it directly.
         */
        public static String write(ModeType v) {
            return v.getName();
        }
        
        public int getId() {
            return id;
        }
        
        public String getName() {
            return name;
        }
    }

    /**
     * Entity type carrying an optional ModeType slot under the key time_type. read leaves the slot
     * empty when the key is missing, and write then returns an empty object.
     */
    public static class timeCost implements EntityType {

        private Optional<Slot<ModeType>>  time_type   = Optional.empty();

        public Optional<Slot<ModeType>> getTimeType() {
            return time_type;
        }

        public timeCost setTimeType(Slot<ModeType> time_type) {
            this.time_type = Optional.ofNullable(time_type);
            return this;
        }

        public static timeCost read(JsonNode jsonNode) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            timeCost obj = new timeCost();
            if (jsonNode.has("time_type")) {
                obj.setTimeType(IntentUtils.readSlot(jsonNode.get("time_type"), ModeType.class));
            }
            return obj;
        }

        public static ObjectNode write(timeCost obj) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode jsonNode = IntentUtils.objectMapper.createObjectNode();

            if(obj.time_type.isPresent()){
                // No cast is needed here because the ObjectNode is created locally and the slot is
                // already typed.
                jsonNode.set("time_type", IntentUtils.writeSlot(obj.time_type.get()));
            }
            return jsonNode;
        }
    }

    /**
     * Entity type wrapping an optional Route slot. The field shares the class name, which Java
     * allows because fields and types live in separate namespaces.
     */
    public static class route implements EntityType {

        private Optional<Slot<Route>>  route   = Optional.empty();

        public Optional<Slot<Route>> getRoute() {
            return route;
        }

        public route setRoute(Slot<Route> route) {
            this.route = Optional.ofNullable(route);
            return this;
        }

        public static route read(JsonNode jsonNode) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            route obj = new route();
            if (jsonNode.has("route")) {
                obj.setRoute(IntentUtils.readSlot(jsonNode.get("route"), Route.class));
            }
            return obj;
        }

        public static ObjectNode write(route obj) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode jsonNode = IntentUtils.objectMapper.createObjectNode();

            if(obj.route.isPresent()){
                jsonNode.set("route", IntentUtils.writeSlot(obj.route.get()));
            }
            return jsonNode;
        }
    }

    /**
     * Marker entity type with no fields: read discards its node and write returns a new empty
     * object, as departureTime and arrivalTime below also do.
     */
    public static class congestion implements EntityType {

        public static congestion read(JsonNode jsonNode){
            return new congestion();
        }

        public static ObjectNode write(congestion obj){
            return IntentUtils.objectMapper.createObjectNode();
        }
    }

    /**
     * Entity type whose single ModeType slot sits under the key value, read and written the same
     * way as timeCost's time_type.
     */
    public static class mode implements EntityType {

        private Optional<Slot<ModeType>>  value   = Optional.empty();

        public Optional<Slot<ModeType>> getValue() {
            return value;
        }

        public mode setValue(Slot<ModeType> value) {
            this.value = Optional.ofNullable(value);
            return this;
        }

        public static mode read(JsonNode jsonNode) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            mode obj = new mode();
            if (jsonNode.has("value")) {
                obj.setValue(IntentUtils.readSlot(jsonNode.get("value"), ModeType.class));
            }
            return obj;
        }

        public static ObjectNode write(mode obj) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode jsonNode = IntentUtils.objectMapper.createObjectNode();

            if(obj.value.isPresent()){
                jsonNode.set("value", IntentUtils.writeSlot(obj.value.get()));
            }
            return jsonNode;
        }
    }

    public static class departureTime implements EntityType {

        public static departureTime read(JsonNode jsonNode){
            return new departureTime();
        }

        public static ObjectNode write(departureTime obj){
            return IntentUtils.objectMapper.createObjectNode();
        }
    }

    public static class arrivalTime implements EntityType {

        public static arrivalTime read(JsonNode jsonNode){
            return new arrivalTime();
        }

        public static ObjectNode write(arrivalTime obj){
            return IntentUtils.objectMapper.createObjectNode();
        }
    }

    /**
     * Entity type whose slot is keyed name but holds a PoiLocation, not a string.
     */
    public static class count implements EntityType {

        private Optional<Slot<PoiLocation>>  name = Optional.empty();

        public Optional<Slot<PoiLocation>> getName() {
            return name;
        }

        public count setName(Slot<PoiLocation> name) {
            this.name = Optional.ofNullable(name);
            return this;
        }

        public static count read(JsonNode jsonNode) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            count obj = new count();
            if (jsonNode.has("name")) {
                obj.setName(IntentUtils.readSlot(jsonNode.get("name"), PoiLocation.class));
            }
            return obj;
        }

        public static ObjectNode write(count obj) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode jsonNode = IntentUtils.objectMapper.createObjectNode();

            if(obj.name.isPresent()){
                jsonNode.set("name", IntentUtils.writeSlot(obj.name.get()));
            }
            return jsonNode;
        }
    }

    /**
     * Entity type with a ModeType slot keyed distance_type, handled like timeCost's time_type, and
     * using the same ModeType as timeCost and mode.
     */
    public static class distance implements EntityType {

        private Optional<Slot<ModeType>>  distance_type   = Optional.empty();

        public Optional<Slot<ModeType>> getDistanceType() {
            return distance_type;
        }

        public distance setDistanceType(Slot<ModeType> distance_type) {
            this.distance_type = Optional.ofNullable(distance_type);
            return this;
        }

        public static distance read(JsonNode jsonNode) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            distance obj = new distance();
            if (jsonNode.has("distance_type")) {
                obj.setDistanceType(IntentUtils.readSlot(jsonNode.get("distance_type"), ModeType.class));
            }
            return obj;
        }

        public static ObjectNode write(distance obj) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode jsonNode = IntentUtils.objectMapper.createObjectNode();

            if(obj.distance_type.isPresent()){
                jsonNode.set("distance_type", IntentUtils.writeSlot(obj.distance_type.get()));
            }
            return jsonNode;
        }
    }

}
