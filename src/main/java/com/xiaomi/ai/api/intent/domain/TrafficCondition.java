/*
 * Holds a traffic-query intent made of one entity type and seven optional slots, six string slots
 * and an integer offset, and converts it to and from Jackson JSON trees. read resolves the entity
 * type through IntentUtils, then fills each slot whose key is present. write starts from the node
 * IntentUtils builds for the entity type and adds only the slots that are set, under the same
 * keys, so a read followed by a write keeps the same slot keys. The nested classes are entity
 * types with no fields: their read ignores its input and their write yields an empty object.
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

public class TrafficCondition<T extends EntityType> extends IntentionEntity<T, general> {
    /**
     * Marked required, yet the no-argument constructor leaves it null until setEntityType is
     * called; write passes it straight to IntentUtils.writeEntityType.
     */
    @Required
    private T    entity_type;

    /**
     * Every slot starts as empty rather than null, so read and write can call isPresent on any
     * slot of a freshly built object without a null check.
     */
    private Optional<Slot<String>> direct_mode   = Optional.empty();
    private Optional<Slot<String>> origin        = Optional.empty();
    private Optional<Slot<String>> destination   = Optional.empty();
    private Optional<Slot<String>> travel_prefer = Optional.empty();
    private Optional<Slot<String>> tag           = Optional.empty();
    /**
     * The only numeric slot: read parses it with Integer.class, while every other slot here uses
     * String.class.
     */
    private Optional<Slot<Integer>> offset        = Optional.empty();
    private Optional<Slot<String>> relative_loc  = Optional.empty();

    public TrafficCondition() {
    }

    public TrafficCondition(T entity_type) {
        this.entity_type = entity_type;
    }

    @Required
    public T getEntityType() {
        return this.entity_type;
    }

    public Optional<Slot<String>> getDirectMode() {
        return direct_mode;
    }

    public Optional<Slot<String>> getOrigin() {
        return origin;
    }

    public Optional<Slot<String>> getDestination() {
        return destination;
    }

    public Optional<Slot<String>> getTravelPrefer() {
        return travel_prefer;
    }

    public Optional<Slot<String>> getTag() {
        return tag;
    }

    public Optional<Slot<Integer>> getOffset() {
        return offset;
    }

    public Optional<Slot<String>> getRelativeLoc() {
        return relative_loc;
    }

    /**
     * Returns the raw type so calls can be chained, as every setter below does; each setter
     * replaces the previous slot value rather than merging with it.
     */
    @Required
    public TrafficCondition setEntityType(T entity_type) {
        this.entity_type = entity_type;
        return this;
    }

    public TrafficCondition setDirectMode(Slot<String> direct_mode) {
        this.direct_mode = Optional.ofNullable(direct_mode);
        return this;
    }

    public TrafficCondition setOrigin(Slot<String> origin) {
        this.origin = Optional.ofNullable(origin);
        return this;
    }

    public TrafficCondition setDestination(Slot<String> destination) {
        this.destination = Optional.ofNullable(destination);
        return this;
    }

    public TrafficCondition setTravelPrefer(Slot<String> travel_prefer) {
        this.travel_prefer = Optional.ofNullable(travel_prefer);
        return this;
    }

    public TrafficCondition setTag(Slot<String> tag) {
        this.tag = Optional.ofNullable(tag);
        return this;
    }

    public TrafficCondition setOffset(Slot<Integer> offset) {
        this.offset = Optional.ofNullable(offset);
        return this;
    }

    public TrafficCondition setRelativeLoc(Slot<String> relative_loc) {
        this.relative_loc = Optional.ofNullable(relative_loc);
        return this;
    }

    /**
     * Gives the same value as getEntityType, exposed through the IntentionEntity override.
     */
    @Override
    public T entityType(){
        return this.entity_type;
    }

    /**
     * parentNamespace is passed only to readEntityType, together with the literal class name, to
     * pick the entity type. Slot keys are checked with JsonNode.has, which is true even for an
     * explicit JSON null, so {"origin": null} still reaches readSlot with a null node. Keys not
     * listed here are ignored.
     */
    public static TrafficCondition read(JsonNode jsonNode, Optional <String> parentNamespace) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        EntityType entityType = IntentUtils.readEntityType(jsonNode, "TrafficCondition", parentNamespace);
        TrafficCondition obj = new TrafficCondition<>(entityType);
        // Each key is independent: a document holding only destination yields an object whose
        // other six slots stay empty.
        if (jsonNode.has("direct_mode")) {
            obj.setDirectMode(IntentUtils.readSlot(jsonNode.get("direct_mode"), String.class));
        }
        if (jsonNode.has("origin")) {
            obj.setOrigin(IntentUtils.readSlot(jsonNode.get("origin"), String.class));
        }
        if (jsonNode.has("destination")) {
            obj.setDestination(IntentUtils.readSlot(jsonNode.get("destination"), String.class));
        }
        if (jsonNode.has("travel_prefer")) {
            obj.setTravelPrefer(IntentUtils.readSlot(jsonNode.get("travel_prefer"), String.class));
        }
        if (jsonNode.has("tag")) {
            obj.setTag(IntentUtils.readSlot(jsonNode.get("tag"), String.class));
        }
        if (jsonNode.has("offset")) {
            obj.setOffset(IntentUtils.readSlot(jsonNode.get("offset"), Integer.class));
        }
        if (jsonNode.has("relative_loc")) {
            obj.setRelativeLoc(IntentUtils.readSlot(jsonNode.get("relative_loc"), String.class));
        }
        return obj;
    }

    /**
     * Slots are added in a fixed order after the entity-type fields. An empty slot produces no key
     * at all, so absence and emptiness look the same to a reader.
     */
    public static JsonNode write(TrafficCondition obj) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        JsonNode jsonNode = IntentUtils.writeEntityType(obj.entity_type);

        // The cast needs writeEntityType to return an ObjectNode; otherwise the first present slot
        // throws ClassCastException. The raw Slot cast lets one writeSlot call serve every slot
        // value type.
        if(obj.direct_mode.isPresent()){
            ((ObjectNode)jsonNode).set("direct_mode", IntentUtils.writeSlot((Slot) obj.direct_mode.get()));
        }
        if(obj.origin.isPresent()){
            ((ObjectNode)jsonNode).set("origin", IntentUtils.writeSlot((Slot) obj.origin.get()));
        }
        if(obj.destination.isPresent()){
            ((ObjectNode)jsonNode).set("destination", IntentUtils.writeSlot((Slot) obj.destination.get()));
        }
        if(obj.travel_prefer.isPresent()){
            ((ObjectNode)jsonNode).set("travel_prefer", IntentUtils.writeSlot((Slot) obj.travel_prefer.get()));
        }
        if(obj.tag.isPresent()){
            ((ObjectNode)jsonNode).set("tag", IntentUtils.writeSlot((Slot) obj.tag.get()));
        }
        if(obj.offset.isPresent()){
            ((ObjectNode)jsonNode).set("offset", IntentUtils.writeSlot((Slot) obj.offset.get()));
        }
        if(obj.relative_loc.isPresent()){
            ((ObjectNode)jsonNode).set("relative_loc", IntentUtils.writeSlot((Slot) obj.relative_loc.get()));
        }
        return jsonNode;
    }


    /**
     * Marker entity type with no fields: read discards the node it is given and write returns a
     * new empty object. route, distance and arrivalTime below work the same way.
     */
    public static class timeCost implements EntityType {

        public static timeCost read(JsonNode jsonNode){
            return new timeCost();
        }

        public static ObjectNode write(timeCost obj){
            return IntentUtils.objectMapper.createObjectNode();
        }
    }

    public static class route implements EntityType {

        public static route read(JsonNode jsonNode){
            return new route();
        }

        public static ObjectNode write(route obj){
            return IntentUtils.objectMapper.createObjectNode();
        }
    }

    public static class distance implements EntityType {

        public static distance read(JsonNode jsonNode){
            return new distance();
        }

        public static ObjectNode write(distance obj){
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

}
