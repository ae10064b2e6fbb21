/*
 * Models a network intent with a type-parameter entity type and two optional slots, a NetworkType
 * and a Miai.Duration. The static read resolves the entity type through IntentUtils.readEntityType
 * from the node, the name "Network" and the optional intent name, then reads each slot only when
 * its key is present. The static write reverses this: it starts from the node
 * IntentUtils.writeEntityType gives for the entity type and adds only the slots that are set. The
 * six nested entity types carry no fields and map to and from empty JSON objects.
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
import com.xiaomi.ai.api.intent.slots.Miai;

import optional.Optional;

import java.lang.reflect.InvocationTargetException;

import com.fasterxml.jackson.databind.node.ObjectNode;

public class Network <T extends EntityType> extends IntentionEntity<T, general> {
    /**
     * Set only by the one-argument constructor or setEntityType; the no-argument constructor
     * leaves it null, and write passes it to IntentUtils.writeEntityType unchanged.
     */
    @Required
    private T entity_type;

    @Override
    public T entityType() {
        return this.entity_type;
    }

    /**
     * Network kinds a type slot can hold. Each constant keeps a numeric id from 1 to 4 and a name
     * string equal to its constant name, and lookups match on that name field.
     */
    public enum NetworkType {
        /**
         * Jackson picks Wifi for unrecognized values when its
         * read-unknown-enum-values-using-default-value feature is enabled.
         */
        @JsonEnumDefaultValue
        Wifi(1, "Wifi"),
        PersonalHotspot(2, "PersonalHotspot"),
        Cellular(3, "Cellular"),
        Network5G(4, "Network5G"),
        ;

        private int id;
        private String name;

        NetworkType(int id, String name) {
            this.id = id;
            this.name = name;
        }

        // Unknown names fall back to the first constant
        public static NetworkType find(String name) {
            // Matching is case-sensitive. find("Cellular") returns Cellular, while
            // find("cellular"), find("LTE") and find(null) match nothing, because equals(null) is
            // false, so each returns Wifi.
            for (NetworkType type: NetworkType.values()) {
                if (type.name.equals(name)) {
                    return type;
                }
            }
            return NetworkType.values().length > 0 ? NetworkType.values()[0] : null;
        }

        public static NetworkType read(String name) {
            return find(name);
        }

        /**
         * Returns the name field, so write(Network5G) gives "Network5G"; a null element throws
         * NullPointerException.
         */
        public static String write(NetworkType element) {
            return element.getName();
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * Both slots start empty, and write emits a key only for a slot that is present.
     */
    private Optional<Slot<NetworkType>> type= Optional.empty();
    private Optional<Slot<Miai.Duration>> delay= Optional.empty();

    public static class status implements EntityType {
    	/**
    	 * Ignores the node and returns a fresh instance because the type has no fields; write
    	 * likewise yields an empty object, and the other five nested types follow the same
    	 * pattern.
    	 */
    	public static status read(JsonNode op) {
    		status od = new status();
    		
            return od;
    	}
    	
    	public static ObjectNode write(status od) {
    		ObjectNode out = IntentUtils.objectMapper.createObjectNode();
    		
            return out;
    	}
    	
    }

    public static class settings implements EntityType {
    	public static settings read(JsonNode op) {
    		settings od = new settings();
    		
            return od;
    	}
    	
    	public static ObjectNode write(settings od) {
    		ObjectNode out = IntentUtils.objectMapper.createObjectNode();
    		
            return out;
    	}
    	
    }

    public static class internetSpeed implements EntityType {
    	public static internetSpeed read(JsonNode op) {
    		internetSpeed od = new internetSpeed();
    		
            return od;
    	}
    	
    	public static ObjectNode write(internetSpeed od) {
    		ObjectNode out = IntentUtils.objectMapper.createObjectNode();
    		
            return out;
    	}
    	
    }

    public static class dualWifiSpeedUp implements EntityType {
    	public static dualWifiSpeedUp read(JsonNode op) {
    		dualWifiSpeedUp od = new dualWifiSpeedUp();
    		
            return od;
    	}
    	
    	public static ObjectNode write(dualWifiSpeedUp od) {
    		ObjectNode out = IntentUtils.objectMapper.createObjectNode();
    		
            return out;
    	}
    	
    }

    public static class dual4G implements EntityType {
    	public static dual4G read(JsonNode op) {
    		dual4G od = new dual4G();
    		
            return od;
    	}
    	
    	public static ObjectNode write(dual4G od) {
    		ObjectNode out = IntentUtils.objectMapper.createObjectNode();
    		
            return out;
    	}
    	
    }

    public static class additionalSetting implements EntityType {
    	public static additionalSetting read(JsonNode op) {
    		additionalSetting od = new additionalSetting();
    		
            return od;
    	}
    	
    	public static ObjectNode write(additionalSetting od) {
    		ObjectNode out = IntentUtils.objectMapper.createObjectNode();
    		
            return out;
    	}
    	
    }
    public Optional<Slot<NetworkType>> getType(){
        return this.type;
    }

    @Required
    public T getEntityType() {
        return this.entity_type;
    }

    @Required
    public Network setEntityType(T entity_type) {
        this.entity_type = entity_type;
        return this;
    }

    /**
     * A null slot becomes an empty Optional, which clears the value so that write omits "type";
     * setDelay treats "delay" the same way.
     */
    public Network setType(Slot<NetworkType> slot) {
        this.type = Optional.ofNullable(slot);
        return this;
    }

    public Optional<Slot<Miai.Duration>> getDelay(){
        return this.delay;
    }

    public Network setDelay(Slot<Miai.Duration> slot) {
        this.delay = Optional.ofNullable(slot);
        return this;
    }

    public Network(T entity_type) {
        this.entity_type = entity_type;
    }

    public Network() {
    }

    public static Network read(JsonNode rootNode, Optional<String> intent_name) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
       // A key missing from the node leaves its slot empty rather than failing. A key that holds
       // JSON null still passes has and is handed to readSlot.
       Network intent = new Network(IntentUtils.readEntityType(rootNode, "Network", intent_name));
            if (rootNode.has("type")) {
                intent.setType(IntentUtils.readSlot(rootNode.get("type"), NetworkType.class));
            }
            if (rootNode.has("delay")) {
                intent.setDelay(IntentUtils.readSlot(rootNode.get("delay"), Miai.Duration.class));
            }
        return intent;
    }

    public static JsonNode write(Network intent) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        // The cast requires writeEntityType to return an ObjectNode, otherwise a
        // ClassCastException is thrown; the slot keys are then added to that same node.
        ObjectNode objectNode = (ObjectNode)IntentUtils.writeEntityType(intent.entity_type);
        if(intent.type.isPresent()) {
            objectNode.set("type", IntentUtils.writeSlot((Slot) intent.type.get()));
        }

        if(intent.delay.isPresent()) {
            objectNode.set("delay", IntentUtils.writeSlot((Slot) intent.delay.get()));
        }

        return objectNode;
    }

}
