package com.xiaomi.ai.api.intent.domain;

import com.fasterxml.jackson.databind.JsonNode;
import com.xiaomi.ai.api.common.Required;
import com.xiaomi.ai.api.intent.EntityType;
import com.xiaomi.ai.api.intent.IntentUtils;
import com.xiaomi.ai.api.intent.IntentionEntity;
import com.xiaomi.ai.api.intent.general;

import optional.Optional;

import java.lang.reflect.InvocationTargetException;

import com.fasterxml.jackson.databind.node.ObjectNode;

/**
 * T is bound to EntityType, so only a marker class such as those below can be stored, while the
 * second type argument is fixed to general for every instance.
 */
public class TodoFeature<T extends EntityType> extends IntentionEntity<T, general> {

    /**
     * The no-argument constructor does not set this field, so it stays null until setEntityType or
     * the one-argument constructor fills it. write hands it to writeEntityType as it is, null
     * included.
     */
    @Required
    private T entity_type;

    public TodoFeature() {
    }

    /**
     * Only the entity type is taken from the node, so any other keys in jsonNode are ignored. The
     * enum value is passed through unchanged, and the declared reflection exceptions are not
     * caught here but left to the caller.
     */
    public static TodoFeature read(
        JsonNode jsonNode, Optional<String> enumValue) throws
        IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        return new TodoFeature<>(
            IntentUtils.readEntityType(jsonNode, "TodoFeature",
                enumValue));
    }

    /**
     * A null value throws NullPointerException, because value.entity_type is read before anything
     * else happens.
     */
    public static JsonNode write(TodoFeature value) throws
        IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        // The cast to ObjectNode throws ClassCastException if writeEntityType yields any other
        // kind of JsonNode; the node is then returned under the wider JsonNode type.
        return (ObjectNode) IntentUtils.writeEntityType(
            value.entity_type);
    }

    /**
     * This is the IntentionEntity override and reads the same field as getEntityType(), so the two
     * always agree and both return null on a fresh no-argument instance.
     */
    @Override
    public T entityType() {
        return entity_type;
    }

    @Required
    public T getEntityType() {
        return entity_type;
    }

    /**
     * Returns this so calls can be chained. The raw return type means that a chained call loses T.
     */
    @Required
    public TodoFeature setEntityType(T entity_type) {
        this.entity_type = entity_type;
        return this;
    }

    /**
     * This is the constructor that read uses. It fills the only field, so the object is complete
     * right after construction.
     */
    public TodoFeature(T entity_type) {
        this.entity_type = entity_type;
    }

    /**
     * A stateless marker with no fields. The implicit no-argument constructor is its only one, and
     * any two instances carry identical content.
     */
    public static class alarm implements EntityType {

        /**
         * Never touches jsonNode, so a null node or a node of any shape still yields a new alarm.
         * Nothing in the input can make this read fail.
         */
        public static alarm read(JsonNode jsonNode) {
            return new alarm();
        }

        /**
         * Ignores value, even when it is null, and asks the shared IntentUtils.objectMapper for a
         * new empty ObjectNode on each call. A caller can therefore add fields to the returned
         * node without affecting later writes.
         */
        public static ObjectNode write(alarm value) {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }

    /**
     * Has the same read and write pair as alarm. Every marker in this class shares the static
     * shape read(JsonNode) returning its own type and write(ownType) returning ObjectNode.
     */
    public static class ancientPoem implements EntityType {

        public static ancientPoem read(JsonNode jsonNode) {
            return new ancientPoem();
        }

        public static ObjectNode write(ancientPoem value) {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }

    public static class appControl implements EntityType {

        /**
         * Each call builds a separate instance, so two reads never return the same object.
         */
        public static appControl read(JsonNode jsonNode) {
            return new appControl();
        }

        public static ObjectNode write(appControl value) {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }

    /**
     * Does not override equals, so equality is object identity, and two instances read from
     * identical JSON compare unequal.
     */
    public static class attraction implements EntityType {

        public static attraction read(JsonNode jsonNode) {
            return new attraction();
        }

        public static ObjectNode write(attraction value) {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }

    public static class auto implements EntityType {

        public static auto read(JsonNode jsonNode) {
            return new auto();
        }

        /**
         * The output is {} with a size of zero, whichever auto instance is passed in.
         */
        public static ObjectNode write(auto value) {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }

    public static class camera implements EntityType {

        public static camera read(JsonNode jsonNode) {
            return new camera();
        }

        public static ObjectNode write(camera value) {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }

    public static class classSchedule implements EntityType {

        /**
         * The argument exists only so that the signature matches the other readers; its content,
         * fields and type are never inspected.
         */
        public static classSchedule read(JsonNode jsonNode) {
            return new classSchedule();
        }

        public static ObjectNode write(classSchedule value) {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }

    /**
     * Round trip: write gives {}, and reading {} back gives a new commonControl, so only the
     * choice of class survives.
     */
    public static class commonControl implements EntityType {

        public static commonControl read(JsonNode jsonNode) {
            return new commonControl();
        }

        public static ObjectNode write(commonControl value) {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }

    public static class composition implements EntityType {

        public static composition read(JsonNode jsonNode) {
            return new composition();
        }

        /**
         * Because value is unused, the result does not depend on which composition instance, or
         * whether any, is supplied.
         */
        public static ObjectNode write(composition value) {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }

    public static class constellation implements EntityType {

        public static constellation read(JsonNode jsonNode) {
            return new constellation();
        }

        public static ObjectNode write(constellation value) {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }

    /**
     * Exposes no getters or setters, since it has no state to hold.
     */
    public static class dictionary implements EntityType {

        public static dictionary read(JsonNode jsonNode) {
            return new dictionary();
        }

        public static ObjectNode write(dictionary value) {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }

    public static class dujitang implements EntityType {

        public static dujitang read(JsonNode jsonNode) {
            return new dujitang();
        }

        public static ObjectNode write(dujitang value) {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }

    public static class film implements EntityType {

        public static film read(JsonNode jsonNode) {
            return new film();
        }

        public static ObjectNode write(film value) {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }

    public static class findphone implements EntityType {

        /**
         * Creates a new marker and does not check that jsonNode is an object or holds any key.
         */
        public static findphone read(JsonNode jsonNode) {
            return new findphone();
        }

        public static ObjectNode write(findphone value) {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }

    public static class fitnessHealth implements EntityType {

        public static fitnessHealth read(JsonNode jsonNode) {
            return new fitnessHealth();
        }

        public static ObjectNode write(fitnessHealth value) {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }

    public static class folkcustom implements EntityType {

        public static folkcustom read(JsonNode jsonNode) {
            return new folkcustom();
        }

        /**
         * The empty node comes from IntentUtils.objectMapper, the same mapper the other writers
         * here use.
         */
        public static ObjectNode write(folkcustom value) {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }

    public static class game implements EntityType {

        public static game read(JsonNode jsonNode) {
            return new game();
        }

        public static ObjectNode write(game value) {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }

    /**
     * Another stateless marker, interchangeable in content with the others; only the class
     * distinguishes it.
     */
    public static class joke implements EntityType {

        public static joke read(JsonNode jsonNode) {
            return new joke();
        }

        public static ObjectNode write(joke value) {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }

    public static class leisurefood implements EntityType {

        public static leisurefood read(JsonNode jsonNode) {
            return new leisurefood();
        }

        public static ObjectNode write(leisurefood value) {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }

    public static class lottery implements EntityType {

        /**
         * Succeeds for a missing, null or non-object node alike, because the parameter is never
         * read.
         */
        public static lottery read(JsonNode jsonNode) {
            return new lottery();
        }

        public static ObjectNode write(lottery value) {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }

    public static class map implements EntityType {

        public static map read(JsonNode jsonNode) {
            return new map();
        }

        public static ObjectNode write(map value) {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }

    public static class medical implements EntityType {

        public static medical read(JsonNode jsonNode) {
            return new medical();
        }

        public static ObjectNode write(medical value) {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }

    public static class message implements EntityType {

        public static message read(JsonNode jsonNode) {
            return new message();
        }

        public static ObjectNode write(message value) {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }

    public static class miot implements EntityType {

        public static miot read(JsonNode jsonNode) {
            return new miot();
        }

        public static ObjectNode write(miot value) {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }

    public static class music implements EntityType {

        /**
         * Returns a new music object on each call, so the caller owns it and may store it freely.
         */
        public static music read(JsonNode jsonNode) {
            return new music();
        }

        public static ObjectNode write(music value) {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }

    public static class news implements EntityType {

        public static news read(JsonNode jsonNode) {
            return new news();
        }

        public static ObjectNode write(news value) {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }

    public static class openClass implements EntityType {

        public static openClass read(JsonNode jsonNode) {
            return new openClass();
        }

        public static ObjectNode write(openClass value) {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }

    /**
     * Has the same empty read and write pair; no payment-specific data is carried.
     */
    public static class payment implements EntityType {

        public static payment read(JsonNode jsonNode) {
            return new payment();
        }

        public static ObjectNode write(payment value) {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }

    public static class person implements EntityType {

        public static person read(JsonNode jsonNode) {
            return new person();
        }

        public static ObjectNode write(person value) {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }

    public static class phoneCall implements EntityType {

        public static phoneCall read(JsonNode jsonNode) {
            return new phoneCall();
        }

        /**
         * Writing never fails, since neither value nor any field is dereferenced.
         */
        public static ObjectNode write(phoneCall value) {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }

    public static class picture implements EntityType {

        public static picture read(JsonNode jsonNode) {
            return new picture();
        }

        public static ObjectNode write(picture value) {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }

    public static class playControl implements EntityType {

        public static playControl read(JsonNode jsonNode) {
            return new playControl();
        }

        public static ObjectNode write(playControl value) {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }

    /**
     * A stateless marker, so equality between two recipe objects holds only for the very same
     * instance.
     */
    public static class recipe implements EntityType {

        public static recipe read(JsonNode jsonNode) {
            return new recipe();
        }

        public static ObjectNode write(recipe value) {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }

    public static class regimen implements EntityType {

        public static regimen read(JsonNode jsonNode) {
            return new regimen();
        }

        public static ObjectNode write(regimen value) {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }

    public static class restriction implements EntityType {

        public static restriction read(JsonNode jsonNode) {
            return new restriction();
        }

        public static ObjectNode write(restriction value) {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }

    /**
     * With no fields there is nothing to validate, and every instance is in the same state.
     */
    public static class shopping implements EntityType {

        public static shopping read(JsonNode jsonNode) {
            return new shopping();
        }

        public static ObjectNode write(shopping value) {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }

    public static class songlist implements EntityType {

        public static songlist read(JsonNode jsonNode) {
            return new songlist();
        }

        public static ObjectNode write(songlist value) {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }

    public static class sport implements EntityType {

        public static sport read(JsonNode jsonNode) {
            return new sport();
        }

        public static ObjectNode write(sport value) {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }

    public static class station implements EntityType {

        public static station read(JsonNode jsonNode) {
            return new station();
        }

        public static ObjectNode write(station value) {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }

    public static class stock implements EntityType {

        /**
         * Input is ignored, so malformed JSON under this entity type is not detected at this
         * point.
         */
        public static stock read(JsonNode jsonNode) {
            return new stock();
        }

        public static ObjectNode write(stock value) {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }

    public static class takeaway implements EntityType {

        public static takeaway read(JsonNode jsonNode) {
            return new takeaway();
        }

        public static ObjectNode write(takeaway value) {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }

    public static class ticket implements EntityType {

        public static ticket read(JsonNode jsonNode) {
            return new ticket();
        }

        public static ObjectNode write(ticket value) {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }

    /**
     * Its write output carries no field that identifies it as time; {} is indistinguishable from
     * the output of any other marker here.
     */
    public static class time implements EntityType {

        public static time read(JsonNode jsonNode) {
            return new time();
        }

        public static ObjectNode write(time value) {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }

    /**
     * Passing one to setEntityType makes entityType() return that exact instance.
     */
    public static class todolist implements EntityType {

        public static todolist read(JsonNode jsonNode) {
            return new todolist();
        }

        public static ObjectNode write(todolist value) {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }

    public static class tongueTwisters implements EntityType {

        public static tongueTwisters read(JsonNode jsonNode) {
            return new tongueTwisters();
        }

        /**
         * Returns a new ObjectNode each time, so results from separate calls are separate nodes.
         */
        public static ObjectNode write(tongueTwisters value) {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }

    public static class translation implements EntityType {

        public static translation read(JsonNode jsonNode) {
            return new translation();
        }

        public static ObjectNode write(translation value) {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }

    public static class video implements EntityType {

        public static video read(JsonNode jsonNode) {
            return new video();
        }

        public static ObjectNode write(video value) {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }

    /**
     * Like the others, it reads nothing and writes nothing.
     */
    public static class voice implements EntityType {

        public static voice read(JsonNode jsonNode) {
            return new voice();
        }

        public static ObjectNode write(voice value) {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }

    /**
     * The last marker in this class. A new one would follow the same shape: a static
     * read(JsonNode) returning the type and a static write(type) returning an ObjectNode.
     */
    public static class weather implements EntityType {

        public static weather read(JsonNode jsonNode) {
            return new weather();
        }

        public static ObjectNode write(weather value) {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }
}
