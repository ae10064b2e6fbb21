/*
 * Models one MiChat intent as a generic entity type plus string, enum, date-time, duration and
 * boolean slots, and converts it to and from Jackson JSON. The static read resolves the entity
 * type through IntentUtils.readEntityType, builds the object with the one-argument constructor,
 * then fills each slot through the chained setters. The static write reverses this: it starts from
 * the node that IntentUtils.writeEntityType returns and adds one key per slot. Both methods use
 * the same keys, so a written object read back keeps the same set of optional keys. The nested
 * EntityType classes carry no data of their own.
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

/**
 * T is the entity type kept in entity_type, which entityType and getEntityType return; the second
 * IntentionEntity type argument is always general here.
 */
public class MiChat<T extends EntityType> extends IntentionEntity<T, general> {
    /**
     * Has no fields: read ignores its JSON argument and write returns a new empty ObjectNode, so
     * this entity type adds no keys of its own when serialized; the other nested types in this
     * class follow the same pattern.
     */
    public static class interaction implements EntityType {
        public interaction() {
        }

        public static interaction read(JsonNode json) {
            return new interaction();
        }

        public static ObjectNode write(interaction obj) {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }

    public static class emotionUser implements EntityType {
        public emotionUser() {
        }

        public static emotionUser read(JsonNode json) {
            return new emotionUser();
        }

        public static ObjectNode write(emotionUser obj) {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }

    public static class emotionUserToSelteto implements EntityType {
        public emotionUserToSelteto() {
        }

        public static emotionUserToSelteto read(JsonNode json) {
            return new emotionUserToSelteto();
        }

        public static ObjectNode write(emotionUserToSelteto obj) {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }

    public static class memoryUserState implements EntityType {
        public memoryUserState() {
        }

        public static memoryUserState read(JsonNode json) {
            return new memoryUserState();
        }

        public static ObjectNode write(memoryUserState obj) {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }

    public static class personaUser implements EntityType {
        public personaUser() {
        }

        public static personaUser read(JsonNode json) {
            return new personaUser();
        }

        public static ObjectNode write(personaUser obj) {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }

    public static class personaSelteto implements EntityType {
        public personaSelteto() {
        }

        public static personaSelteto read(JsonNode json) {
            return new personaSelteto();
        }

        public static ObjectNode write(personaSelteto obj) {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }

    public static class competitor implements EntityType {
        public competitor() {
        }

        public static competitor read(JsonNode json) {
            return new competitor();
        }

        public static ObjectNode write(competitor obj) {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }

    /**
     * Leaves entity_type and all seven required slots null, with every optional field empty, until
     * the setters or read fill them.
     */
    public MiChat() {
    }

    /**
     * Reads the required keys sub_type, parser_type, source, emotion, persona and reaction_emotion
     * without checking for them; it reads each optional key only when it is present. The
     * reflective exceptions declared here come from the IntentUtils calls.
     */
    public static MiChat read(JsonNode json, Optional<String> optionalName)
            throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        // The entity type is resolved before any slot is read. The constructor call is raw, so the
        // result is assigned to MiChat<EntityType> without a compile-time type check.
        MiChat<EntityType> obj = new MiChat(IntentUtils.readEntityType(json, "MiChat", optionalName));
        // Jackson's get returns null when a key is missing, so a missing required key passes null
        // to readSlot, and readSlot decides the result.
        obj.setSubType(IntentUtils.readSlot(json.get("sub_type"), String.class));
        obj.setParserType(IntentUtils.readSlot(json.get("parser_type"), String.class));
        obj.setSource(IntentUtils.readSlot(json.get("source"), String.class));
        // The has guard keeps an absent key from reaching readSlot. The field then stays
        // Optional.empty. For example, input without "topic_name" gives getTopicName().isPresent()
        // == false, and write then omits "topic_name".
        if (json.has("topic_name")) {
            obj.setTopicName(IntentUtils.readSlot(json.get("topic_name"), String.class));
        }
        obj.setEmotion(IntentUtils.readSlot(json.get("emotion"), String.class));
        obj.setPersona(IntentUtils.readSlot(json.get("persona"), String.class));
        obj.setReactionEmotion(IntentUtils.readSlot(json.get("reaction_emotion"), String.class));
        if (json.has("keyword_type")) {
            // The slot value type here is the MichatAlarmKeywordType enum, not a String like most
            // slots in this class.
            obj.setKeywordType(IntentUtils.readSlot(json.get("keyword_type"), MichatAlarmKeywordType.class));
        }
        if (json.has("date_time")) {
            obj.setDateTime(IntentUtils.readSlot(json.get("date_time"), Miai.Datetime.class));
        }
        if (json.has("duration")) {
            obj.setDuration(IntentUtils.readSlot(json.get("duration"), Miai.Duration.class));
        }
        if (json.has("event")) {
            obj.setEvent(IntentUtils.readSlot(json.get("event"), String.class));
        }
        if (json.has("nick_name")) {
            obj.setNickName(IntentUtils.readSlot(json.get("nick_name"), String.class));
        }
        if (json.has("relationship")) {
            obj.setRelationship(IntentUtils.readSlot(json.get("relationship"), String.class));
        }
        if (json.has("time_is_lunar")) {
            // time_is_lunar is the only Boolean slot; the other optional slots hold strings, the
            // keyword enum, or Miai date-time and duration values.
            obj.setTimeIsLunar(IntentUtils.readSlot(json.get("time_is_lunar"), Boolean.class));
        }
        if (json.has("scene")) {
            obj.setScene(IntentUtils.readSlot(json.get("scene"), String.class));
        }
        return obj;
    }

    /**
     * Produces the same keys that read consumes. Required slots are always set, and optional slots
     * only when present. The unchecked warning comes from using the raw MiChat parameter.
     */
    @SuppressWarnings("unchecked")
    public static JsonNode write(MiChat obj)
            throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        // The cast requires writeEntityType to return an ObjectNode, because slot keys are added
        // to that same node next to whatever the entity type wrote.
        ObjectNode json = (ObjectNode) IntentUtils.writeEntityType(obj.getEntityType());
        // Required slots are written even when unset, and writeSlot decides how a null slot is
        // rendered.
        json.set("sub_type", IntentUtils.writeSlot(obj.getSubType()));
        json.set("parser_type", IntentUtils.writeSlot(obj.getParserType()));
        json.set("source", IntentUtils.writeSlot(obj.getSource()));
        if (obj.getTopicName().isPresent()) {
            // obj is a raw MiChat, so get() on the Optional returns Object, and the (Slot) cast is
            // needed to call writeSlot.
            json.set("topic_name", IntentUtils.writeSlot((Slot) obj.getTopicName().get()));
        }
        json.set("emotion", IntentUtils.writeSlot(obj.getEmotion()));
        json.set("persona", IntentUtils.writeSlot(obj.getPersona()));
        json.set("reaction_emotion", IntentUtils.writeSlot(obj.getReactionEmotion()));
        if (obj.getKeywordType().isPresent()) {
            json.set("keyword_type", IntentUtils.writeSlot((Slot) obj.getKeywordType().get()));
        }
        if (obj.getDateTime().isPresent()) {
            json.set("date_time", IntentUtils.writeSlot((Slot) obj.getDateTime().get()));
        }
        if (obj.getDuration().isPresent()) {
            json.set("duration", IntentUtils.writeSlot((Slot) obj.getDuration().get()));
        }
        if (obj.getEvent().isPresent()) {
            json.set("event", IntentUtils.writeSlot((Slot) obj.getEvent().get()));
        }
        if (obj.getNickName().isPresent()) {
            json.set("nick_name", IntentUtils.writeSlot((Slot) obj.getNickName().get()));
        }
        if (obj.getRelationship().isPresent()) {
            json.set("relationship", IntentUtils.writeSlot((Slot) obj.getRelationship().get()));
        }
        if (obj.getTimeIsLunar().isPresent()) {
            json.set("time_is_lunar", IntentUtils.writeSlot((Slot) obj.getTimeIsLunar().get()));
        }
        if (obj.getScene().isPresent()) {
            json.set("scene", IntentUtils.writeSlot((Slot) obj.getScene().get()));
        }
        return json;
    }

    @Required
    private T entity_type;
    @Required
    private Slot<String> sub_type;
    @Required
    private Slot<String> parser_type;
    @Required
    private Slot<String> source;
    /**
     * Optional fields are assigned only here and through Optional.ofNullable in their setters, so
     * they are never null themselves. Absence is always shown as Optional.empty().
     */
    private Optional<Slot<String>> topic_name = Optional.empty();
    @Required
    private Slot<String> emotion;
    @Required
    private Slot<String> persona;
    @Required
    private Slot<String> reaction_emotion;
    private Optional<Slot<MichatAlarmKeywordType>> keyword_type = Optional.empty();
    private Optional<Slot<Miai.Datetime>> date_time = Optional.empty();
    private Optional<Slot<Miai.Duration>> duration = Optional.empty();
    private Optional<Slot<String>> event = Optional.empty();
    private Optional<Slot<String>> nick_name = Optional.empty();
    private Optional<Slot<String>> relationship = Optional.empty();
    private Optional<Slot<Boolean>> time_is_lunar = Optional.empty();
    private Optional<Slot<String>> scene = Optional.empty();

    /**
     * Returns the same field as getEntityType; this is the IntentionEntity override.
     */
    @Override
    public T entityType() {
        return entity_type;
    }

    public Optional<Slot<Miai.Datetime>> getDateTime() {
        return date_time;
    }

    public Optional<Slot<Miai.Duration>> getDuration() {
        return duration;
    }

    @Required
    public Slot<String> getEmotion() {
        return emotion;
    }

    @Required
    public T getEntityType() {
        return entity_type;
    }

    public Optional<Slot<String>> getEvent() {
        return event;
    }

    public Optional<Slot<MichatAlarmKeywordType>> getKeywordType() {
        return keyword_type;
    }

    public Optional<Slot<String>> getNickName() {
        return nick_name;
    }

    @Required
    public Slot<String> getParserType() {
        return parser_type;
    }

    @Required
    public Slot<String> getPersona() {
        return persona;
    }

    @Required
    public Slot<String> getReactionEmotion() {
        return reaction_emotion;
    }

    public Optional<Slot<String>> getRelationship() {
        return relationship;
    }

    public Optional<Slot<String>> getScene() {
        return scene;
    }

    @Required
    public Slot<String> getSource() {
        return source;
    }

    @Required
    public Slot<String> getSubType() {
        return sub_type;
    }

    public Optional<Slot<Boolean>> getTimeIsLunar() {
        return time_is_lunar;
    }

    public Optional<Slot<String>> getTopicName() {
        return topic_name;
    }

    /**
     * Optional setters wrap their argument with ofNullable, so passing null resets the field to
     * empty instead of storing null. For example, setDateTime(null) makes
     * getDateTime().isPresent() false, and write then omits "date_time".
     */
    public MiChat setDateTime(Slot<Miai.Datetime> dateTime) {
        this.date_time = Optional.ofNullable(dateTime);
        return this;
    }

    public MiChat setDuration(Slot<Miai.Duration> duration) {
        this.duration = Optional.ofNullable(duration);
        return this;
    }

    /**
     * Required setters store the argument as is, including null. Like every setter here, they
     * return this for chaining, as in new MiChat(t).setSubType(a).setSource(b).
     */
    @Required
    public MiChat setEmotion(Slot<String> emotion) {
        this.emotion = emotion;
        return this;
    }

    @Required
    public MiChat setEntityType(T entity_type) {
        this.entity_type = entity_type;
        return this;
    }

    public MiChat setEvent(Slot<String> event) {
        this.event = Optional.ofNullable(event);
        return this;
    }

    public MiChat setKeywordType(Slot<MichatAlarmKeywordType> keywordType) {
        this.keyword_type = Optional.ofNullable(keywordType);
        return this;
    }

    public MiChat setNickName(Slot<String> nickName) {
        this.nick_name = Optional.ofNullable(nickName);
        return this;
    }

    @Required
    public MiChat setParserType(Slot<String> parser_type) {
        this.parser_type = parser_type;
        return this;
    }

    @Required
    public MiChat setPersona(Slot<String> persona) {
        this.persona = persona;
        return this;
    }

    @Required
    public MiChat setReactionEmotion(Slot<String> reaction_emotion) {
        this.reaction_emotion = reaction_emotion;
        return this;
    }

    public MiChat setRelationship(Slot<String> relationship) {
        this.relationship = Optional.ofNullable(relationship);
        return this;
    }

    public MiChat setScene(Slot<String> scene) {
        this.scene = Optional.ofNullable(scene);
        return this;
    }

    @Required
    public MiChat setSource(Slot<String> source) {
        this.source = source;
        return this;
    }

    @Required
    public MiChat setSubType(Slot<String> sub_type) {
        this.sub_type = sub_type;
        return this;
    }

    public MiChat setTimeIsLunar(Slot<Boolean> timeIsLunar) {
        this.time_is_lunar = Optional.ofNullable(timeIsLunar);
        return this;
    }

    public MiChat setTopicName(Slot<String> topicName) {
        this.topic_name = Optional.ofNullable(topicName);
        return this;
    }

    /**
     * read uses this constructor. It sets only the entity type, leaving required slots null and
     * optional slots empty until the setters run.
     */
    public MiChat(T entity_type) {
        this.entity_type = entity_type;
    }

    /**
     * Sets the entity type and all seven required slots in one call; every optional slot stays
     * empty until its setter is used.
     */
    public MiChat(T entity_type, Slot<String> sub_type, Slot<String> parser_type, Slot<String> source, Slot<String> emotion, Slot<String> persona, Slot<String> reaction_emotion) {
        this.entity_type = entity_type;
        this.sub_type = sub_type;
        this.parser_type = parser_type;
        this.source = source;
        this.emotion = emotion;
        this.persona = persona;
        this.reaction_emotion = reaction_emotion;
    }
}
