/*
 * Maps a connection-sharing intent between JSON and objects. The intent itself holds only an
 * entity type, resolved under the label "ConnectionSharing". That type is one of three nested
 * classes. apn and vpn carry no data. setting carries an optional page slot whose values come from
 * ConnectionSharingPage. Reading and writing of the outer intent delegate entirely to IntentUtils
 * for the entity type, so all payload lives inside the chosen nested type.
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

import java.lang.reflect.InvocationTargetException;

import com.fasterxml.jackson.databind.node.ObjectNode;
import optional.Optional;

public class ConnectionSharing<T extends EntityType> extends IntentionEntity<T, general> {

    @Required
    private T entity_type;

    public ConnectionSharing() {

    }

    public ConnectionSharing(T entity_type) {
        this.entity_type = entity_type;
    }

    /**
     * Field-less entity type: read ignores the node and write returns an empty object.
     */
    public static class apn implements EntityType {

        public static apn read(JsonNode node) {
            return new apn();
        }

        public static ObjectNode write(apn entity) {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }

    public static class setting implements EntityType {

        /**
         * Starts empty, so a setting read from a node without a page key writes back without one.
         */
        private Optional<Slot<ConnectionSharingPage>> page = Optional.empty();


        /**
         * Reads page only when the key exists; its value is converted through readSlot into a
         * ConnectionSharingPage.
         */
        public static setting read(JsonNode node) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            setting instance = new setting();

            if (node.has("page")) {
                instance.setPage(IntentUtils.readSlot(node.get("page"), ConnectionSharingPage.class));
            }
            return instance;
        }

        public static ObjectNode write(setting instance) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode node = IntentUtils.objectMapper.createObjectNode();

            if (instance.page.isPresent()) {
                // No raw cast is needed here because the page field keeps its generic slot type.
                node.set("page", IntentUtils.writeSlot(instance.page.get()));
            }
            return node;
        }

        public Optional<Slot<ConnectionSharingPage>> getPage(){
            return page;
        }

        public setting setPage(Slot<ConnectionSharingPage> page) {
            this.page = Optional.ofNullable(page);
            return this;
        }

    }

    /**
     * Each constant pairs a numeric id with the JSON name; find, read and write work only with the
     * name, so the id is never consulted during conversion.
     */
    public enum ConnectionSharingPage {

        @JsonEnumDefaultValue Hotspot(1, "hotspot"),
        PersonalDNS(2, "personalDNS"),
        MiMutualTrans(3, "miMutualTrans");

        private int id;
        private String name;

        ConnectionSharingPage(int id, String name) {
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
         * Matches by exact, case-sensitive name. Any unmatched value, including null, since
         * String.equals(null) is false, returns the first constant, Hotspot; for example
         * find("hotspot") gives Hotspot, find("personalDNS") gives PersonalDNS, and
         * find("PersonalDNS") falls back to Hotspot.
         */
        public static ConnectionSharingPage find(String value) {
            for (ConnectionSharingPage item: values()) {
                if (item.name.equals(value)) return item;
            }
            //判断一下是否设置了默认值
            if (values().length > 0) {
                return values()[0];
            }

            return null;
        }

        public static ConnectionSharingPage read(String value) {
            return find(value);
        }

        /**
         * Emits the name, not the constant identifier, so PersonalDNS is written as "personalDNS";
         * a null item throws when getName is called.
         */
        public static String write(ConnectionSharingPage item) {
            return item.getName();
        }
    }

    public static class vpn implements EntityType {

        public static vpn read(JsonNode node) {
            return new vpn();
        }

        public static ObjectNode write(vpn entity) {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }

    /**
     * Everything beyond the entity type is ignored; the resolved type object holds whatever page
     * data the node carried.
     */
    public static ConnectionSharing read(JsonNode node, Optional<String> defaultEntityType) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        ConnectionSharing instance = new ConnectionSharing(IntentUtils.readEntityType(node, "ConnectionSharing", defaultEntityType));
        return instance;
    }

    public static JsonNode write(ConnectionSharing instance) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        ObjectNode node = (ObjectNode)IntentUtils.writeEntityType(instance.entity_type);
        
        return node;
    }
    
    @Required
    public T getEntityType() {
        return entity_type;
    }

    @Override
    public T entityType() {
        return entity_type;
    }

    @Required
    public ConnectionSharing setEntityType(T entity_type) {
        this.entity_type = entity_type;
        return this;
    }

}
