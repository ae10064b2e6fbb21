/*
 * Models a housing-estate intent entity: an entity-type object plus up to four optional slots,
 * name, city, district and area, kept under the same JSON keys. read builds the entity type
 * through IntentUtils.readEntityType and then copies each slot whose key the node contains. write
 * reverses this: it starts from the node returned by writeEntityType and adds only the slots that
 * are present. The nested types all implement EntityType and carry no data, so each reads from any
 * node and writes an empty object.
 */
package com.xiaomi.ai.api.intent.domain;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.xiaomi.ai.api.common.Required;
import com.xiaomi.ai.api.intent.EntityType;
import com.xiaomi.ai.api.intent.IntentUtils;
import com.xiaomi.ai.api.intent.IntentionEntity;
import com.xiaomi.ai.api.intent.Slot;
import com.xiaomi.ai.api.intent.general;
import com.xiaomi.ai.api.intent.slots.Miai;

import optional.Optional;

import java.lang.reflect.InvocationTargetException;

@SuppressWarnings({"WeakerAccess", "NullableProblems"})
public class HousingEstate<T extends EntityType> extends IntentionEntity<T, general> {
    // Hands readEntityType the class name "HousingEstate" and the caller's optional type name, and
    // uses the result as the constructor's entity type; that result is raw, hence the unchecked
    // suppression. The reflection exceptions in the signature come from the IntentUtils calls,
    // since this method does none itself.
    @SuppressWarnings("unchecked")
    public static HousingEstate read(JsonNode node, Optional<String> entityType) throws IllegalAccessException,
            NoSuchMethodException, InvocationTargetException {
        HousingEstate entity = new HousingEstate(IntentUtils.readEntityType(node,
                "HousingEstate", entityType));
        // Each key is tested with has() before reading. An input with only name and city leaves
        // district and area as Optional.empty(). A key whose value is JSON null still passes has()
        // and goes to readSlot.
        if (node.has("name")) {
            entity.setName(IntentUtils.readSlot(node.get("name"), String.class));
        }
        if (node.has("city")) {
            entity.setCity(IntentUtils.readSlot(node.get("city"), Miai.City.class));
        }
        if (node.has("district")) {
            entity.setDistrict(IntentUtils.readSlot(node.get("district"), Miai.District.class));
        }
        if (node.has("area")) {
            entity.setArea(IntentUtils.readSlot(node.get("area"), String.class));
        }
        return entity;
    }

    // The parameter is a raw HousingEstate, so entity.name and the other slots are raw Optionals
    // whose get() returns Object. The (Slot) casts restore the type that writeSlot takes. Slots
    // are added in the fixed order name, city, district, area, and an empty slot adds no key at
    // all.
    @SuppressWarnings({"WeakerAccess", "unchecked"})
    public static JsonNode write(HousingEstate entity) throws IllegalAccessException,
            NoSuchMethodException, InvocationTargetException {
        // The cast assumes writeEntityType yields an object node that slot keys can be added to.
        // entity_type must already be set, which the no-arg constructor does not do.
        ObjectNode node = (ObjectNode) IntentUtils.writeEntityType(entity.entity_type);
        if (entity.name.isPresent()) {
            node.put("name", IntentUtils.writeSlot((Slot) entity.name.get()));
        }
        if (entity.city.isPresent()) {
            node.put("city", IntentUtils.writeSlot((Slot) entity.city.get()));
        }
        if (entity.district.isPresent()) {
            node.put("district", IntentUtils.writeSlot((Slot) entity.district.get()));
        }
        if (entity.area.isPresent()) {
            node.put("area", IntentUtils.writeSlot((Slot) entity.area.get()));
        }
        return node;
    }

    // The constructor used by read; the slot fields start empty through their initialisers, so
    // only the setters read finds keys for change them.
    public HousingEstate(T entity_type) {
        this.entity_type = entity_type;
    }

    @Override
    public T entityType() {
        return entity_type;
    }

    // Optional makes absence explicit: an empty slot is skipped by write, and only a setter call
    // or a matching key in read fills it.
    private Optional<Slot<String>> name = Optional.empty();
    private Optional<Slot<Miai.City>> city = Optional.empty();
    private Optional<Slot<Miai.District>> district = Optional.empty();
    private Optional<Slot<String>> area = Optional.empty();
    // Marked @Required. read always supplies it through the constructor, but the no-arg
    // constructor leaves it null until setEntityType runs.
    @Required
    private T entity_type;

    // Empty marker entity type. read ignores its node and write returns an empty object, so any
    // input, such as one with extra keys, reads back as the same valueless instance.
    public static class address implements EntityType {
        public static address read(JsonNode node) {
            return new address();
        }

        @SuppressWarnings("WeakerAccess")
        public static ObjectNode write(address entity) {
            // createObjectNode gives a new node on each call from the shared objectMapper, so a
            // caller can add to the result without touching other results.
            ObjectNode node = IntentUtils.objectMapper.createObjectNode();
            return node;
        }

        public address() {
        }
    }

    // Same empty-marker pattern as address; every nested type from here through questionAnswer
    // repeats it unchanged.
    public static class community implements EntityType {
        public static community read(JsonNode node) {
            return new community();
        }

        @SuppressWarnings("WeakerAccess")
        public static ObjectNode write(community entity) {
            ObjectNode node = IntentUtils.objectMapper.createObjectNode();
            return node;
        }

        public community() {
        }
    }

    public static class communityProperty implements EntityType {
        public static communityProperty read(JsonNode node) {
            return new communityProperty();
        }

        @SuppressWarnings("WeakerAccess")
        public static ObjectNode write(communityProperty entity) {
            ObjectNode node = IntentUtils.objectMapper.createObjectNode();
            return node;
        }

        public communityProperty() {
        }
    }

    public static class communitySupporting implements EntityType {
        public static communitySupporting read(JsonNode node) {
            return new communitySupporting();
        }

        @SuppressWarnings("WeakerAccess")
        public static ObjectNode write(communitySupporting entity) {
            ObjectNode node = IntentUtils.objectMapper.createObjectNode();
            return node;
        }

        public communitySupporting() {
        }
    }

    public static class communityType implements EntityType {
        public static communityType read(JsonNode node) {
            return new communityType();
        }

        @SuppressWarnings("WeakerAccess")
        public static ObjectNode write(communityType entity) {
            ObjectNode node = IntentUtils.objectMapper.createObjectNode();
            return node;
        }

        public communityType() {
        }
    }

    public static class dateBuilt implements EntityType {
        public static dateBuilt read(JsonNode node) {
            return new dateBuilt();
        }

        @SuppressWarnings("WeakerAccess")
        public static ObjectNode write(dateBuilt entity) {
            ObjectNode node = IntentUtils.objectMapper.createObjectNode();
            return node;
        }

        public dateBuilt() {
        }
    }

    public static class developer implements EntityType {
        public static developer read(JsonNode node) {
            return new developer();
        }

        @SuppressWarnings("WeakerAccess")
        public static ObjectNode write(developer entity) {
            ObjectNode node = IntentUtils.objectMapper.createObjectNode();
            return node;
        }

        public developer() {
        }
    }

    public static class info implements EntityType {
        public static info read(JsonNode node) {
            return new info();
        }

        @SuppressWarnings("WeakerAccess")
        public static ObjectNode write(info entity) {
            ObjectNode node = IntentUtils.objectMapper.createObjectNode();
            return node;
        }

        public info() {
        }
    }

    public static class intro implements EntityType {
        public static intro read(JsonNode node) {
            return new intro();
        }

        @SuppressWarnings("WeakerAccess")
        public static ObjectNode write(intro entity) {
            ObjectNode node = IntentUtils.objectMapper.createObjectNode();
            return node;
        }

        public intro() {
        }
    }

    public static class numberBuildings implements EntityType {
        public static numberBuildings read(JsonNode node) {
            return new numberBuildings();
        }

        @SuppressWarnings("WeakerAccess")
        public static ObjectNode write(numberBuildings entity) {
            ObjectNode node = IntentUtils.objectMapper.createObjectNode();
            return node;
        }

        public numberBuildings() {
        }
    }

    public static class price implements EntityType {
        public static price read(JsonNode node) {
            return new price();
        }

        @SuppressWarnings("WeakerAccess")
        public static ObjectNode write(price entity) {
            ObjectNode node = IntentUtils.objectMapper.createObjectNode();
            return node;
        }

        public price() {
        }
    }

    public static class questionAnswer implements EntityType {
        public static questionAnswer read(JsonNode node) {
            return new questionAnswer();
        }

        @SuppressWarnings("WeakerAccess")
        public static ObjectNode write(questionAnswer entity) {
            ObjectNode node = IntentUtils.objectMapper.createObjectNode();
            return node;
        }

        public questionAnswer() {
        }
    }

    // Returns the same field as entityType(). It is null after the no-arg constructor until
    // setEntityType is called.
    @Required
    public T getEntityType() {
        return entity_type;
    }

    // Leaves entity_type null and every slot empty. Call setEntityType before write.
    public HousingEstate() {
    }

    public Optional<Slot<String>> getName() {
        return name;
    }

    // Optional.ofNullable means passing null clears the slot, so a later write drops the name key.
    // Returning this allows chains such as setName(n).setCity(c).
    public HousingEstate setName(Slot<String> newName) {
        name = Optional.ofNullable(newName);
        return this;
    }

    public Optional<Slot<Miai.City>> getCity() {
        return city;
    }

    // Same rule as setName: null empties the slot, and the method returns this for chaining.
    public HousingEstate setCity(Slot<Miai.City> newCity) {
        city = Optional.ofNullable(newCity);
        return this;
    }

    public Optional<Slot<Miai.District>> getDistrict() {
        return district;
    }

    public HousingEstate setDistrict(Slot<Miai.District> newDistrict) {
        district = Optional.ofNullable(newDistrict);
        return this;
    }

    public Optional<Slot<String>> getArea() {
        return area;
    }

    public HousingEstate setArea(Slot<String> newArea) {
        area = Optional.ofNullable(newArea);
        return this;
    }

    // Stores the value as given, null included, unlike the slot setters, which wrap their argument
    // in an Optional.
    @Required
    public HousingEstate setEntityType(T newEntityType) {
        entity_type = newEntityType;
        return this;
    }
}
