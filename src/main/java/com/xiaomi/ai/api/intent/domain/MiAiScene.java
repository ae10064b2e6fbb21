/*
 * Maps the MiAiScene intent, made of a required entity type, a required control_domain string slot
 * and an optional scenes_type slot. read resolves the entity type under the domain name
 * "MiAiScene", then sets control_domain from its key unconditionally and scenes_type only when its
 * key exists. write starts from the entity type's node and adds the slots back in the same
 * pattern. The nested classes are entity types with no fields, so each read ignores its input and
 * each write returns an empty object.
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

public class MiAiScene<T extends EntityType> extends IntentionEntity<T, general> {

    private Optional<Slot<String>> scenes_type = Optional.empty();
    @Required
    private T entity_type;
    @Required
    private Slot<String> control_domain;

    public MiAiScene() {
    }

    /**
     * Leaves control_domain null. read uses this constructor and sets control_domain immediately
     * afterwards.
     */
    public MiAiScene(T entity_type) {
        this.entity_type = entity_type;
    }

    /**
     * Sets both required members at once, so an entity built this way has everything write emits
     * unconditionally.
     */
    public MiAiScene(T entity_type, Slot<String> control_domain) {
        this.entity_type = entity_type;
        this.control_domain = control_domain;
    }

    @Required
    public Slot<String> getControlDomain() {
        return control_domain;
    }

    @Required
    public T getEntityType() {
        return entity_type;
    }

    public Optional<Slot<String>> getScenesType() {
        return scenes_type;
    }

    @Required
    public MiAiScene setControlDomain(Slot<String> control_domain) {
        this.control_domain = control_domain;
        return this;
    }

    @Required
    public MiAiScene setEntityType(T entity_type) {
        this.entity_type = entity_type;
        return this;
    }

    public MiAiScene setScenesType(Slot<String> scenes_type) {
        this.scenes_type = Optional.ofNullable(scenes_type);
        return this;
    }

    @Override
    public T entityType() {
        // Returns the same field as getEntityType; it is the object write passes to
        // writeEntityType.
        return this.entity_type;
    }

    public static MiAiScene read(JsonNode jsonNode, Optional<String> entityName) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        // The entity type comes first because it is a constructor argument. control_domain is then
        // read without a has check, so a missing key reaches readSlot as Jackson's null.
        MiAiScene entity = new MiAiScene<>(IntentUtils.readEntityType(jsonNode, "MiAiScene", entityName));
        entity.setControlDomain(IntentUtils.readSlot(jsonNode.get("control_domain"), String.class));
        if (jsonNode.has("scenes_type")) {
            entity.setScenesType(IntentUtils.readSlot(jsonNode.get("scenes_type"), String.class));
        }
        return entity;
    }

    public static JsonNode write(MiAiScene entity) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        // control_domain is set onto the node from writeEntityType, which must be an object node
        // for the cast to hold. ObjectNode.set replaces any existing key with the same name.
        ObjectNode jsonNode = (ObjectNode) IntentUtils.writeEntityType(entity.entity_type);
        jsonNode.set("control_domain", IntentUtils.writeSlot(entity.control_domain));
        if (entity.scenes_type.isPresent()) {
            // The cast to Slot is needed because entity is raw, so scenes_type.get() is typed
            // Object.
            jsonNode.set("scenes_type", IntentUtils.writeSlot((Slot) entity.scenes_type.get()));
        }
        return jsonNode;
    }

    public static class sleep implements EntityType {

        /**
         * Returns a new instance without inspecting the node, since there is nothing to read.
         */
        public static sleep read(JsonNode jsonNode) {
            return new sleep();
        }

        /**
         * Creates a fresh empty ObjectNode on each call, so keys added to one result never appear
         * in another.
         */
        public static ObjectNode write(sleep entityType) {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }

    public static class needAir implements EntityType {

        public static needAir read(JsonNode jsonNode) {
            return new needAir();
        }

        public static ObjectNode write(needAir entityType) {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }

    /**
     * Distinct from mute only by its class; with no fields, the class itself is the whole value.
     */
    public static class muteoff implements EntityType {

        public static muteoff read(JsonNode jsonNode) {
            return new muteoff();
        }

        public static ObjectNode write(muteoff entityType) {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }

    public static class mute implements EntityType {

        public static mute read(JsonNode jsonNode) {
            return new mute();
        }

        public static ObjectNode write(mute entityType) {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }

    public static class leaveHome implements EntityType {

        public static leaveHome read(JsonNode jsonNode) {
            return new leaveHome();
        }

        public static ObjectNode write(leaveHome entityType) {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }

    public static class hot implements EntityType {

        public static hot read(JsonNode jsonNode) {
            return new hot();
        }

        public static ObjectNode write(hot entityType) {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }

    /**
     * Like its siblings, it is told apart from the other entity types only by its class.
     */
    public static class goodbye implements EntityType {

        public static goodbye read(JsonNode jsonNode) {
            return new goodbye();
        }

        public static ObjectNode write(goodbye entityType) {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }

    public static class goodNoon implements EntityType {

        public static goodNoon read(JsonNode jsonNode) {
            return new goodNoon();
        }

        public static ObjectNode write(goodNoon entityType) {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }

    public static class goodMorning implements EntityType {

        public static goodMorning read(JsonNode jsonNode) {
            return new goodMorning();
        }

        public static ObjectNode write(goodMorning entityType) {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }

    public static class goodEvening implements EntityType {

        public static goodEvening read(JsonNode jsonNode) {
            return new goodEvening();
        }

        public static ObjectNode write(goodEvening entityType) {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }

    public static class goodAfterNoon implements EntityType {

        public static goodAfterNoon read(JsonNode jsonNode) {
            return new goodAfterNoon();
        }

        public static ObjectNode write(goodAfterNoon entityType) {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }

    /**
     * Carries no data; read and write follow the same empty pattern as sleep.
     */
    public static class getUp implements EntityType {

        public static getUp read(JsonNode jsonNode) {
            return new getUp();
        }

        public static ObjectNode write(getUp entityType) {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }

    public static class festival implements EntityType {

        public static festival read(JsonNode jsonNode) {
            return new festival();
        }

        public static ObjectNode write(festival entityType) {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }

    public static class explore implements EntityType {

        public static explore read(JsonNode jsonNode) {
            return new explore();
        }

        public static ObjectNode write(explore entityType) {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }

    public static class dark implements EntityType {

        public static dark read(JsonNode jsonNode) {
            return new dark();
        }

        public static ObjectNode write(dark entityType) {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }

    public static class cold implements EntityType {

        public static cold read(JsonNode jsonNode) {
            return new cold();
        }

        public static ObjectNode write(cold entityType) {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }

    public static class birthday implements EntityType {

        public static birthday read(JsonNode jsonNode) {
            return new birthday();
        }

        public static ObjectNode write(birthday entityType) {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }

    public static class backHome implements EntityType {

        public static backHome read(JsonNode jsonNode) {
            return new backHome();
        }

        public static ObjectNode write(backHome entityType) {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }

    /**
     * Like the other nested types, read ignores its node and write returns a new empty object.
     */
    public static class aiPanel implements EntityType {

        public static aiPanel read(JsonNode jsonNode) {
            return new aiPanel();
        }

        public static ObjectNode write(aiPanel entityType) {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }
}
