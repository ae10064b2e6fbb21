/*
 * Holds a skill intent made of an entity type plus optional slots for an IntentType, a skill id
 * and name, a LocationType and a location name, and converts it to and from Jackson JSON trees.
 * read resolves the entity type via IntentUtils and fills each slot whose key is present, parsing
 * the two enum slots with their enum classes. write starts from the entity type's node and adds
 * only the set slots under the same keys. Both enums resolve names case-sensitively and fall back
 * to their first constant. The four nested entity types carry no fields.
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

public class TrainingSkill<T extends EntityType> extends IntentionEntity<T, general> {
    /**
     * The no-argument constructor leaves this null until setEntityType is called, despite the
     * required marker.
     */
    @Required
    private T    entity_type;

    /**
     * Every slot starts empty, so read and write can call isPresent without null checks.
     */
    private Optional<Slot<IntentType>> intent_type   = Optional.empty();
    private Optional<Slot<String>> skill_id      = Optional.empty();
    private Optional<Slot<String>> skill_name    = Optional.empty();
    private Optional<Slot<LocationType>> location_type = Optional.empty();
    private Optional<Slot<String>> location_name = Optional.empty();

    public TrainingSkill() {
    }

    public TrainingSkill(T entity_type) {
        this.entity_type = entity_type;
    }

    @Required
    public T getEntityType() {
        return this.entity_type;
    }

    public Optional<Slot<IntentType>> getIntentType() {
        return intent_type;
    }

    public Optional<Slot<String>> getSkillId() {
        return skill_id;
    }

    public Optional<Slot<String>> getSkillName() {
        return skill_name;
    }

    public Optional<Slot<LocationType>> getLocationType() {
        return location_type;
    }

    public Optional<Slot<String>> getLocationName() {
        return location_name;
    }

    /**
     * Returns the raw type for chaining, as the other setters do; each call replaces the earlier
     * slot.
     */
    @Required
    public TrainingSkill setEntityType(T entity_type) {
        this.entity_type = entity_type;
        return this;
    }

    public TrainingSkill setIntentType(Slot<IntentType> intent_type) {
        this.intent_type = Optional.ofNullable(intent_type);
        return this;
    }

    public TrainingSkill setSkillId(Slot<String> skill_id) {
        this.skill_id = Optional.ofNullable(skill_id);
        return this;
    }

    public TrainingSkill setSkillName(Slot<String> skill_name) {
        this.skill_name = Optional.ofNullable(skill_name);
        return this;
    }

    public TrainingSkill setLocationType(Slot<LocationType> location_type) {
        this.location_type = Optional.ofNullable(location_type);
        return this;
    }

    public TrainingSkill setLocationName(Slot<String> location_name) {
        this.location_name = Optional.ofNullable(location_name);
        return this;
    }

    @Override
    public T entityType(){
        return this.entity_type;
    }

    /**
     * parentNamespace is used only by readEntityType, along with the literal class name.
     * JsonNode.has is true even for an explicit JSON null, so a null-valued key still reaches
     * readSlot. Keys not listed here are ignored.
     */
    public static TrainingSkill read(JsonNode jsonNode, Optional <String> parentNamespace) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        EntityType entityType = IntentUtils.readEntityType(jsonNode, "TrainingSkill", parentNamespace);
        TrainingSkill obj = new TrainingSkill<>(entityType);
        // intent_type and location_type are read with their enum classes, and the other three
        // slots with String.class.
        if (jsonNode.has("intent_type")) {
            obj.setIntentType(IntentUtils.readSlot(jsonNode.get("intent_type"), IntentType.class));
        }
        if (jsonNode.has("skill_id")) {
            obj.setSkillId(IntentUtils.readSlot(jsonNode.get("skill_id"), String.class));
        }
        if (jsonNode.has("skill_name")) {
            obj.setSkillName(IntentUtils.readSlot(jsonNode.get("skill_name"), String.class));
        }
        if (jsonNode.has("location_type")) {
            obj.setLocationType(IntentUtils.readSlot(jsonNode.get("location_type"), LocationType.class));
        }
        if (jsonNode.has("location_name")) {
            obj.setLocationName(IntentUtils.readSlot(jsonNode.get("location_name"), String.class));
        }
        return obj;
    }

    /**
     * Keys follow the entity-type fields in the order intent_type, skill_id, skill_name,
     * location_type, location_name; empty slots add none.
     */
    public static JsonNode write(TrainingSkill obj) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        JsonNode jsonNode = IntentUtils.writeEntityType(obj.entity_type);

        // The ObjectNode cast requires writeEntityType to return an object node, or the first
        // present slot throws ClassCastException; the raw Slot cast lets one writeSlot call take
        // any slot type.
        if(obj.intent_type.isPresent()){
            ((ObjectNode)jsonNode).set("intent_type", IntentUtils.writeSlot((Slot) obj.intent_type.get()));
        }
        if(obj.skill_id.isPresent()){
            ((ObjectNode)jsonNode).set("skill_id", IntentUtils.writeSlot((Slot) obj.skill_id.get()));
        }
        if(obj.skill_name.isPresent()){
            ((ObjectNode)jsonNode).set("skill_name", IntentUtils.writeSlot((Slot) obj.skill_name.get()));
        }
        if(obj.location_type.isPresent()){
            ((ObjectNode)jsonNode).set("location_type", IntentUtils.writeSlot((Slot) obj.location_type.get()));
        }
        if(obj.location_name.isPresent()){
            ((ObjectNode)jsonNode).set("location_name", IntentUtils.writeSlot((Slot) obj.location_name.get()));
        }
        return jsonNode;
    }


    /**
     * Default is both Jackson's default for unknown values and the fallback of find, so an
     * unmatched name such as "home" in lower case yields Default, not Home.
     */
    public enum LocationType {
        @JsonEnumDefaultValue
        Default (0,"Default"),
        Home (1,"Home"),
        Car (2,"Car"),
        ;
        private int id;
        private String name;
        
        private LocationType(int id, String name) {
            this.id = id;
            this.name = name;
        }
        
        /**
         * Linear, case-sensitive match on the stored name; a null name matches nothing and so also
         * yields the first constant.
         */
        public static LocationType find(String name) {
            for(LocationType v : values()) {
                if(v.name.equals(name)) {
                    return v;
                }
            }
            return values().length > 0 ? values()[0] : null;
        }
        
        public static LocationType read(String name) {
            return find(name);
        }
        
        /**
         * Emits the stored name, which equals the constant identifier; the id is not written.
         */
        public static String write(LocationType v) {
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
     * Ids start at 1 here, unlike LocationType, and are never read or written. Open is the
     * fallback for unknown or null names, so find("Cancel") returns Open.
     */
    public enum IntentType {
        @JsonEnumDefaultValue
        Open (1,"Open"),
        Inform (2,"Inform"),
        Close (3,"Close"),
        ;
        private int id;
        private String name;
        
        private IntentType(int id, String name) {
            this.id = id;
            this.name = name;
        }
        
        public static IntentType find(String name) {
            for(IntentType v : values()) {
                if(v.name.equals(name)) {
                    return v;
                }
            }
            return values().length > 0 ? values()[0] : null;
        }
        
        public static IntentType read(String name) {
            return find(name);
        }
        
        public static String write(IntentType v) {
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
     * Marker entity type with no fields: read discards its node and write returns a new empty
     * object. __public, scene and personal behave the same way.
     */
    public static class automation implements EntityType {

        public static automation read(JsonNode jsonNode){
            return new automation();
        }

        public static ObjectNode write(automation obj){
            return IntentUtils.objectMapper.createObjectNode();
        }
    }

    public static class __public implements EntityType {

        public static __public read(JsonNode jsonNode){
            return new __public();
        }

        public static ObjectNode write(__public obj){
            return IntentUtils.objectMapper.createObjectNode();
        }
    }

    public static class scene implements EntityType {

        public static scene read(JsonNode jsonNode){
            return new scene();
        }

        public static ObjectNode write(scene obj){
            return IntentUtils.objectMapper.createObjectNode();
        }
    }

    public static class personal implements EntityType {

        public static personal read(JsonNode jsonNode){
            return new personal();
        }

        public static ObjectNode write(personal obj){
            return IntentUtils.objectMapper.createObjectNode();
        }
    }

}
