/*
 * Models a tourism-guide intent: an entity type, a required name slot, and optional location,
 * guideline-tag and tour-concept slots. read builds the object from the entity type, always reads
 * name, and reads each optional slot only when its key is present. write mirrors this: it always
 * emits name and emits an optional key only when its Optional holds a value, so whether a key is
 * present survives a round trip. TourConcept is the typed payload of the tour_concept slot, and
 * season, food and duration are stateless entity-type markers.
 */
package com.xiaomi.ai.api.intent.domain;

import com.fasterxml.jackson.databind.JsonNode;
import com.xiaomi.ai.api.common.Required;
import com.xiaomi.ai.api.intent.DomainType;
import com.xiaomi.ai.api.intent.EntityType;
import com.xiaomi.ai.api.intent.IntentUtils;
import com.xiaomi.ai.api.intent.IntentionEntity;
import com.xiaomi.ai.api.intent.Slot;
import com.xiaomi.ai.api.intent.general;

import optional.Optional;

import java.lang.reflect.InvocationTargetException;
import java.util.List;

import com.fasterxml.jackson.databind.node.ObjectNode;

public class TourismGuide<T extends EntityType> extends IntentionEntity<T, general> {

    /**
     * Null until a constructor or setEntityType sets it; write passes it to writeEntityType
     * unchanged.
     */
    @Required
    private T entity_type;
    /**
     * No default is given, so the no-argument and one-argument constructors leave this null.
     */
    @Required
    private Slot<String> name;
    /**
     * The three optional slots start as Optional.empty() rather than null, so write can call
     * isPresent on them without a null check.
     */
    private Optional<Slot<String>> location = Optional.empty();
    private Optional<Slot<String>> guideline_tag = Optional.empty();
    private Optional<Slot<TourismGuide.TourConcept>> tour_concept = Optional.empty();

    public TourismGuide() {
    }

    public static TourismGuide read(
        JsonNode jsonNode, Optional<String> enumValue) throws
        IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        TourismGuide result = (new TourismGuide<>(
            IntentUtils.readEntityType(jsonNode, "TourismGuide",
                enumValue)));
        // Jackson's get returns null when name is absent, and that null reaches readSlot
        // unchecked, unlike the has-guarded optional keys below.
        result.setName(IntentUtils.readSlot(jsonNode.get("name"),
            String.class));
        if (jsonNode.has("location")) {
            result.setLocation(IntentUtils.readSlot(
                jsonNode.get("location"), String.class));
        }

        if (jsonNode.has("guideline_tag")) {
            result.setGuidelineTag(IntentUtils.readSlot(
                jsonNode.get("guideline_tag"), String.class));
        }

        // This slot is read with TourConcept as its value class, not String.
        if (jsonNode.has("tour_concept")) {
            result.setTourConcept(
                IntentUtils.readSlot(jsonNode.get("tour_concept"),
                    TourismGuide.TourConcept.class));
        }

        return result;
    }

    /**
     * value is a raw TourismGuide, so its Optional fields are raw and get() yields Object. The
     * (Slot) casts below recover the type that writeSlot takes.
     */
    public static JsonNode write(TourismGuide value) throws
        IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        ObjectNode result = (ObjectNode) IntentUtils.writeEntityType(
            value.entity_type);
        // name is written with no presence check, so a null name is handed to writeSlot.
        result.set("name", IntentUtils.writeSlot(value.name));
        if (value.location.isPresent()) {
            result.set("location",
                IntentUtils.writeSlot((Slot) value.location.get()));
        }

        if (value.guideline_tag.isPresent()) {
            result.set("guideline_tag",
                IntentUtils.writeSlot((Slot) value.guideline_tag.get()));
        }

        if (value.tour_concept.isPresent()) {
            result.set("tour_concept", IntentUtils.writeSlot(
                (Slot) value.tour_concept.get()));
        }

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

    public Optional<Slot<String>> getGuidelineTag() {
        return this.guideline_tag;
    }

    public Optional<Slot<String>> getLocation() {
        return this.location;
    }

    @Required
    public Slot<String> getName() {
        return this.name;
    }

    public Optional<Slot<TourismGuide.TourConcept>> getTourConcept() {
        return this.tour_concept;
    }

    @Required
    public TourismGuide setEntityType(T entityType) {
        this.entity_type = entityType;
        return this;
    }

    public TourismGuide setGuidelineTag(Slot<String> slot) {
        // Wraps the slot with ofNullable instead of assigning it, so the field keeps its Optional
        // type and write decides from isPresent whether to emit the key.
        this.guideline_tag = Optional.ofNullable(slot);
        return this;
    }

    public TourismGuide setLocation(Slot<String> slot) {
        this.location = Optional.ofNullable(slot);
        return this;
    }

    @Required
    public TourismGuide setName(Slot<String> name) {
        this.name = name;
        return this;
    }

    public TourismGuide setTourConcept(Slot<TourismGuide.TourConcept> slot) {
        this.tour_concept = Optional.ofNullable(slot);
        return this;
    }

    public TourismGuide(T entity_type) {
        this.entity_type = entity_type;
    }

    /**
     * Fills both required fields at once. read instead uses the one-argument form and sets name
     * afterwards.
     */
    public TourismGuide(T entity_type, Slot<String> name) {
        this.entity_type = entity_type;
        this.name = name;
    }

    public static class season implements EntityType {

        public static season read(JsonNode jsonNode) {
            return new season();
        }

        public static ObjectNode write(season value) {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }

    public static class food implements EntityType {

        public static food read(JsonNode jsonNode) {
            return new food();
        }

        public static ObjectNode write(food value) {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }

    public static class duration implements EntityType {

        public static duration read(JsonNode jsonNode) {
            return new duration();
        }

        public static ObjectNode write(duration value) {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }

    /**
     * A domain value, a name with a list of values, used as the payload type of the tour_concept
     * slot.
     */
    public static class TourConcept implements DomainType {

        @Required
        private String name;
        @Required
        private List<String> values;

        public TourConcept() {
        }

        /**
         * Keeps the given list reference without copying it, so later changes to that list show
         * through getValues().
         */
        public TourConcept(String name, List<String> values) {
            this.name = name;
            this.values = values;
        }

        @Required
        public String getName() {
            return this.name;
        }

        @Required
        public List<String> getValues() {
            return this.values;
        }

        @Required
        public TourismGuide.TourConcept setName(String name) {
            this.name = name;
            return this;
        }

        @Required
        public TourismGuide.TourConcept setValues(List<String> values) {
            this.values = values;
            return this;
        }
    }
}
