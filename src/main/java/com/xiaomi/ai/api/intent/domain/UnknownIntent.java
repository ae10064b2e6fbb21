/*
 * Holds the entity type of an intent named UnknownIntent and declares the marker entity types that
 * value may take, from weather to alarm. Each marker has no fields: its read ignores the JSON node
 * and returns a new instance, and its write returns a new empty object node from
 * IntentUtils.objectMapper, so every marker is written as {}. The outer read and write delegate to
 * IntentUtils.readEntityType and writeEntityType, and only the read side passes the literal name
 * "UnknownIntent". entity_type is the only state; it stays null after the no-argument constructor
 * until setEntityType is called.
 */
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

public class UnknownIntent<T extends EntityType> extends IntentionEntity<T, general> {
    /**
     * Carries no data, so an instance only records which marker class was chosen.
     */
    public static class weather implements EntityType {
        /**
         * The node is never inspected: read(null) and read of any object both return a new
         * weather.
         */
        public static weather read(JsonNode node) {
            return new weather();
        }

        /**
         * value is unused, so write(null) also yields {}. Each call allocates a new node from the
         * shared mapper, so a caller may change the result without affecting later calls.
         */
        public static ObjectNode write(weather value) {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }

    /**
     * Nothing in the JSON written for a voice sets it apart from the other markers here, because
     * each of them writes {}.
     */
    public static class voice implements EntityType {
        public static voice read(JsonNode node) {
            return new voice();
        }

        public static ObjectNode write(voice value) {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }

    /**
     * Round trip: write(new video()) gives {}, and read({}) gives a new video, so no data is lost
     * because the class holds none.
     */
    public static class video implements EntityType {
        public static video read(JsonNode node) {
            return new video();
        }

        public static ObjectNode write(video value) {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }

    /**
     * read does no validation, so a node with unexpected fields still yields a transportTicket
     * without error.
     */
    public static class transportTicket implements EntityType {
        public static transportTicket read(JsonNode node) {
            return new transportTicket();
        }

        public static ObjectNode write(transportTicket value) {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }

    /**
     * Unlike the outer write, this write declares no checked exceptions and cannot fail on its
     * input.
     */
    public static class translation implements EntityType {
        public static translation read(JsonNode node) {
            return new translation();
        }

        public static ObjectNode write(translation value) {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }

    /**
     * Has only the implicit no-argument constructor, which read relies on to build each instance.
     */
    public static class time implements EntityType {
        public static time read(JsonNode node) {
            return new time();
        }

        public static ObjectNode write(time value) {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }

    /**
     * Instances from separate read calls are distinct objects, and with no equals override they
     * compare unequal under equals.
     */
    public static class systemControl implements EntityType {
        public static systemControl read(JsonNode node) {
            return new systemControl();
        }

        public static ObjectNode write(systemControl value) {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }

    public static class stock implements EntityType {
        public static stock read(JsonNode node) {
            return new stock();
        }

        public static ObjectNode write(stock value) {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }

    public static class station implements EntityType {
        public static station read(JsonNode node) {
            return new station();
        }

        public static ObjectNode write(station value) {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }

    /**
     * read and write are static and receive the marker explicitly, so neither needs an existing
     * instance.
     */
    public static class sport implements EntityType {
        public static sport read(JsonNode node) {
            return new sport();
        }

        public static ObjectNode write(sport value) {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }

    /**
     * Reading back a written songlist gives a new object, not the one that was written.
     */
    public static class songlist implements EntityType {
        public static songlist read(JsonNode node) {
            return new songlist();
        }

        public static ObjectNode write(songlist value) {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }

    public static class shopping implements EntityType {
        public static shopping read(JsonNode node) {
            return new shopping();
        }

        public static ObjectNode write(shopping value) {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }

    /**
     * Because the node is ignored, a JSON array or text node still reads as search.
     */
    public static class search implements EntityType {
        public static search read(JsonNode node) {
            return new search();
        }

        public static ObjectNode write(search value) {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }

    public static class restriction implements EntityType {
        public static restriction read(JsonNode node) {
            return new restriction();
        }

        public static ObjectNode write(restriction value) {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }

    public static class repeatme implements EntityType {
        public static repeatme read(JsonNode node) {
            return new repeatme();
        }

        /**
         * The returned node starts empty; any field a caller adds appears only in that one result.
         */
        public static ObjectNode write(repeatme value) {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }

    public static class recipe implements EntityType {
        public static recipe read(JsonNode node) {
            return new recipe();
        }

        public static ObjectNode write(recipe value) {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }

    public static class qabot implements EntityType {
        public static qabot read(JsonNode node) {
            return new qabot();
        }

        public static ObjectNode write(qabot value) {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }

    public static class playControl implements EntityType {
        public static playControl read(JsonNode node) {
            return new playControl();
        }

        public static ObjectNode write(playControl value) {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }

    /**
     * Follows the same contract as weather: read ignores its node, and write returns a new empty
     * node.
     */
    public static class picture implements EntityType {
        public static picture read(JsonNode node) {
            return new picture();
        }

        public static ObjectNode write(picture value) {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }

    public static class phoneCall implements EntityType {
        public static phoneCall read(JsonNode node) {
            return new phoneCall();
        }

        public static ObjectNode write(phoneCall value) {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }

    public static class person implements EntityType {
        public static person read(JsonNode node) {
            return new person();
        }

        public static ObjectNode write(person value) {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }

    public static class news implements EntityType {
        public static news read(JsonNode node) {
            return new news();
        }

        public static ObjectNode write(news value) {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }

    public static class music implements EntityType {
        public static music read(JsonNode node) {
            return new music();
        }

        public static ObjectNode write(music value) {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }

    /**
     * A read of {} and a read of a populated object give the same result here: a new, empty miot.
     */
    public static class miot implements EntityType {
        public static miot read(JsonNode node) {
            return new miot();
        }

        public static ObjectNode write(miot value) {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }

    public static class michat implements EntityType {
        public static michat read(JsonNode node) {
            return new michat();
        }

        public static ObjectNode write(michat value) {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }

    public static class medical implements EntityType {
        public static medical read(JsonNode node) {
            return new medical();
        }

        public static ObjectNode write(medical value) {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }

    /**
     * This nested map is a marker type and not java.util.Map; code in this file that refers to map
     * gets this class.
     */
    public static class map implements EntityType {
        public static map read(JsonNode node) {
            return new map();
        }

        public static ObjectNode write(map value) {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }

    public static class lottery implements EntityType {
        public static lottery read(JsonNode node) {
            return new lottery();
        }

        public static ObjectNode write(lottery value) {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }

    public static class leisurefood implements EntityType {
        public static leisurefood read(JsonNode node) {
            return new leisurefood();
        }

        public static ObjectNode write(leisurefood value) {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }

    public static class joke implements EntityType {
        public static joke read(JsonNode node) {
            return new joke();
        }

        public static ObjectNode write(joke value) {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }

    public static class help implements EntityType {
        public static help read(JsonNode node) {
            return new help();
        }

        public static ObjectNode write(help value) {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }

    /**
     * The game read is static, so it takes no receiver and can be called before any UnknownIntent
     * exists.
     */
    public static class game implements EntityType {
        public static game read(JsonNode node) {
            return new game();
        }

        public static ObjectNode write(game value) {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }

    public static class folkcustom implements EntityType {
        public static folkcustom read(JsonNode node) {
            return new folkcustom();
        }

        public static ObjectNode write(folkcustom value) {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }

    public static class findphone implements EntityType {
        public static findphone read(JsonNode node) {
            return new findphone();
        }

        public static ObjectNode write(findphone value) {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }

    public static class dictionary implements EntityType {
        public static dictionary read(JsonNode node) {
            return new dictionary();
        }

        public static ObjectNode write(dictionary value) {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }

    public static class constellation implements EntityType {
        public static constellation read(JsonNode node) {
            return new constellation();
        }

        public static ObjectNode write(constellation value) {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }

    /**
     * composition.write(null) returns {} rather than throwing, since the argument is never
     * dereferenced.
     */
    public static class composition implements EntityType {
        public static composition read(JsonNode node) {
            return new composition();
        }

        public static ObjectNode write(composition value) {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }

    public static class commonControl implements EntityType {
        public static commonControl read(JsonNode node) {
            return new commonControl();
        }

        public static ObjectNode write(commonControl value) {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }

    public static class camera implements EntityType {
        public static camera read(JsonNode node) {
            return new camera();
        }

        public static ObjectNode write(camera value) {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }

    public static class baike implements EntityType {
        public static baike read(JsonNode node) {
            return new baike();
        }

        public static ObjectNode write(baike value) {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }

    /**
     * The nested auto keeps a plain class name; the reserved word auto belongs to other languages,
     * not Java.
     */
    public static class auto implements EntityType {
        public static auto read(JsonNode node) {
            return new auto();
        }

        public static ObjectNode write(auto value) {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }

    public static class attraction implements EntityType {
        public static attraction read(JsonNode node) {
            return new attraction();
        }

        public static ObjectNode write(attraction value) {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }

    public static class arith implements EntityType {
        public static arith read(JsonNode node) {
            return new arith();
        }

        public static ObjectNode write(arith value) {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }

    public static class appControl implements EntityType {
        public static appControl read(JsonNode node) {
            return new appControl();
        }

        public static ObjectNode write(appControl value) {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }

    public static class ancientPoem implements EntityType {
        public static ancientPoem read(JsonNode node) {
            return new ancientPoem();
        }

        public static ObjectNode write(ancientPoem value) {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }

    /**
     * The last marker declared; like the others it maps to {} when written and to a new instance
     * when read.
     */
    public static class alarm implements EntityType {
        public static alarm read(JsonNode node) {
            return new alarm();
        }

        public static ObjectNode write(alarm value) {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }

    /**
     * The chosen marker, typed by T. It is null after the no-argument constructor until
     * setEntityType or the one-argument constructor supplies it.
     */
    @Required
    private T entity_type;

    /**
     * Leaves entity_type null, so write on such an instance hands null to
     * IntentUtils.writeEntityType.
     */
    public UnknownIntent() {
    }

    /**
     * Returns the same reference as getEntityType; both read the one field with no copy.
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
     * Replaces the field and returns this as a raw UnknownIntent, so a chained call loses the type
     * argument T.
     */
    @Required
    public UnknownIntent setEntityType(T entity_type) {
        this.entity_type = entity_type;
        return this;
    }

    /**
     * Stores the argument as given; null is accepted.
     */
    public UnknownIntent(T entity_type) {
        this.entity_type = entity_type;
    }

    /**
     * Passes the whole data node, the literal name "UnknownIntent" and path to
     * IntentUtils.readEntityType. Whatever comes back is wrapped through the one-argument
     * constructor, and the diamond infers T from it. The reflection exceptions declared here
     * propagate unchanged.
     */
    public static UnknownIntent read(JsonNode data, Optional<String> path) throws
            IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        return new UnknownIntent<>(IntentUtils.readEntityType(data, "UnknownIntent", path));
    }

    public static JsonNode write(UnknownIntent value) throws
            IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        // Reads the field directly rather than through getEntityType. A null value throws
        // NullPointerException, and the cast throws ClassCastException if the returned node is not
        // an ObjectNode.
        return (ObjectNode) IntentUtils.writeEntityType(value.entity_type);
    }
}
