/*
 * Models a news intent with a type-parameter entity type and two optional Boolean slots, is_hot
 * and is_new, plus seven nested entity types that each convert themselves to and from a JSON
 * object. Each nested type pairs a static read, which fills fields from a JsonNode through
 * IntentUtils.readSlot, with a static write, which builds a fresh ObjectNode through
 * IntentUtils.writeSlot. morningPost, eveningPost and combination hold only optional slots, which
 * are read and written only when present. area, keyword, datetime and newsType each hold one
 * required name slot, which is read and written without a presence check. The root read and write
 * apply the same present-only rule to the two Boolean slots, on top of the node for the entity
 * type.
 */
package com.xiaomi.ai.api.intent.domain;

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

public class News <T extends EntityType> extends IntentionEntity<T, general> {
    /**
     * Null after the no-argument constructor until setEntityType is called; write hands it to
     * IntentUtils.writeEntityType unchanged.
     */
    @Required
    private T entity_type;

    @Override
    public T entityType() {
        return this.entity_type;
    }

    /**
     * Both flags start empty and are emitted by write only when set, so an intent read from a node
     * with neither key writes back neither key.
     */
    private Optional<Slot<Boolean>> is_hot= Optional.empty();
    private Optional<Slot<Boolean>> is_new= Optional.empty();

    public static class morningPost implements EntityType {
    	/**
    	 * Only the optional "area" key is consulted. Any other keys in the node are ignored and do
    	 * not survive a read followed by a write.
    	 */
    	public static morningPost read(JsonNode op) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
    		morningPost od = new morningPost();
            if (op.has("area")) {
                od.setArea(IntentUtils.readSlot(op.get("area"), String.class));
            }
            return od;
    	}
    	
    	public static ObjectNode write(morningPost od) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
    		ObjectNode out = IntentUtils.objectMapper.createObjectNode();
    		
            // The output holds "area" only when the slot is set; otherwise write returns an empty
            // object.
            if (od.area.isPresent()) {
                out.set("area", IntentUtils.writeSlot(od.area.get()));
            }
            return out;
    	}
    	
    	/**
    	 * Empty by default; setArea(null) resets it to empty, so write leaves the key out.
    	 */
    	private Optional<Slot<String>> area= Optional.empty();
        public Optional<Slot<String>> getArea(){
            return this.area;
        }

        public morningPost setArea(Slot<String> slot) {
            this.area = Optional.ofNullable(slot);
            return this;
        }

    }

    public static class eveningPost implements EntityType {
    	/**
    	 * Same shape as morningPost: only "area" is read, and when that key is absent the slot
    	 * stays empty.
    	 */
    	public static eveningPost read(JsonNode op) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
    		eveningPost od = new eveningPost();
            if (op.has("area")) {
                od.setArea(IntentUtils.readSlot(op.get("area"), String.class));
            }
            return od;
    	}
    	
    	public static ObjectNode write(eveningPost od) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
    		ObjectNode out = IntentUtils.objectMapper.createObjectNode();
    		
            if (od.area.isPresent()) {
                out.set("area", IntentUtils.writeSlot(od.area.get()));
            }
            return out;
    	}
    	
    	private Optional<Slot<String>> area= Optional.empty();
        public Optional<Slot<String>> getArea(){
            return this.area;
        }

        public eveningPost setArea(Slot<String> slot) {
            this.area = Optional.ofNullable(slot);
            return this;
        }

    }

    public static class area implements EntityType {
    	/**
    	 * Reads "name" without checking has, so for a node lacking the key op.get returns null and
    	 * that null goes to IntentUtils.readSlot. keyword and newsType do the same with String
    	 * slots, and datetime does it with a Miai.Datetime slot.
    	 */
    	public static area read(JsonNode op) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
    		area od = new area();
            od.setName(IntentUtils.readSlot(op.get("name"), String.class));
            return od;
    	}
    	
    	public static ObjectNode write(area od) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
    		ObjectNode out = IntentUtils.objectMapper.createObjectNode();
    		
            // Writes the slot directly, with no Optional around it, so the result depends on name
            // having been set by the one-argument constructor, setName or read; the no-argument
            // constructor leaves it null.
            out.set("name", IntentUtils.writeSlot(od.name));
            return out;
    	}
    	
    	@Required
    	private Slot<String> name;
        @Required
        public Slot<String> getName(){
            return this.name;
        }

        @Required
        public area setName(Slot<String> slot) {
            this.name = slot;
            return this;
        }

        public area(Slot<String> slot) {
            this.name = slot;
        }

        public area() {
        }

    }

    public static class keyword implements EntityType {
    	public static keyword read(JsonNode op) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
    		// Same pattern as area: one required String name slot, read without a presence check.
    		keyword od = new keyword();
            od.setName(IntentUtils.readSlot(op.get("name"), String.class));
            return od;
    	}
    	
    	public static ObjectNode write(keyword od) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
    		ObjectNode out = IntentUtils.objectMapper.createObjectNode();
    		
            out.set("name", IntentUtils.writeSlot(od.name));
            return out;
    	}
    	
    	@Required
    	private Slot<String> name;
        @Required
        public Slot<String> getName(){
            return this.name;
        }

        @Required
        public keyword setName(Slot<String> slot) {
            this.name = slot;
            return this;
        }

        public keyword(Slot<String> slot) {
            this.name = slot;
        }

        public keyword() {
        }

    }

    public static class datetime implements EntityType {
    	public static datetime read(JsonNode op) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
    		datetime od = new datetime();
            // The name slot here is typed Miai.Datetime rather than String, so readSlot is given
            // that class to convert the value.
            od.setName(IntentUtils.readSlot(op.get("name"), Miai.Datetime.class));
            return od;
    	}
    	
    	public static ObjectNode write(datetime od) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
    		ObjectNode out = IntentUtils.objectMapper.createObjectNode();
    		
            out.set("name", IntentUtils.writeSlot(od.name));
            return out;
    	}
    	
    	@Required
    	private Slot<Miai.Datetime> name;
        @Required
        public Slot<Miai.Datetime> getName(){
            return this.name;
        }

        @Required
        public datetime setName(Slot<Miai.Datetime> slot) {
            this.name = slot;
            return this;
        }

        public datetime(Slot<Miai.Datetime> slot) {
            this.name = slot;
        }

        public datetime() {
        }

    }

    public static class newsType implements EntityType {
    	/**
    	 * Same pattern as area and keyword, with a required String name slot read without a
    	 * presence check.
    	 */
    	public static newsType read(JsonNode op) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
    		newsType od = new newsType();
            od.setName(IntentUtils.readSlot(op.get("name"), String.class));
            return od;
    	}
    	
    	public static ObjectNode write(newsType od) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
    		ObjectNode out = IntentUtils.objectMapper.createObjectNode();
    		
            out.set("name", IntentUtils.writeSlot(od.name));
            return out;
    	}
    	
    	@Required
    	private Slot<String> name;
        @Required
        public Slot<String> getName(){
            return this.name;
        }

        @Required
        public newsType setName(Slot<String> slot) {
            this.name = slot;
            return this;
        }

        public newsType(Slot<String> slot) {
            this.name = slot;
        }

        public newsType() {
        }

    }

    public static class combination implements EntityType {
    	/**
    	 * Carries up to six optional slots. All are String except datetime, which is
    	 * Miai.Datetime. Each is read only when its key exists, so a node with none of the keys
    	 * yields an instance with every slot empty.
    	 */
    	public static combination read(JsonNode op) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
    		combination od = new combination();
            if (op.has("type")) {
                od.setType(IntentUtils.readSlot(op.get("type"), String.class));
            }
            if (op.has("area")) {
                od.setArea(IntentUtils.readSlot(op.get("area"), String.class));
            }
            if (op.has("datetime")) {
                od.setDatetime(IntentUtils.readSlot(op.get("datetime"), Miai.Datetime.class));
            }
            if (op.has("keyword")) {
                od.setKeyword(IntentUtils.readSlot(op.get("keyword"), String.class));
            }
            if (op.has("publisher")) {
                od.setPublisher(IntentUtils.readSlot(op.get("publisher"), String.class));
            }
            if (op.has("program")) {
                od.setProgram(IntentUtils.readSlot(op.get("program"), String.class));
            }
            return od;
    	}
    	
    	public static ObjectNode write(combination od) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
    		// Keys are added in a fixed order: type, area, datetime, keyword, publisher, program.
    		// Jackson's ObjectNode keeps insertion order, so reading {"program":p,"type":t} and
    		// writing it back puts type before program.
    		ObjectNode out = IntentUtils.objectMapper.createObjectNode();
    		
            if (od.type.isPresent()) {
                out.set("type", IntentUtils.writeSlot(od.type.get()));
            }
            if (od.area.isPresent()) {
                out.set("area", IntentUtils.writeSlot(od.area.get()));
            }
            if (od.datetime.isPresent()) {
                out.set("datetime", IntentUtils.writeSlot(od.datetime.get()));
            }
            if (od.keyword.isPresent()) {
                out.set("keyword", IntentUtils.writeSlot(od.keyword.get()));
            }
            if (od.publisher.isPresent()) {
                out.set("publisher", IntentUtils.writeSlot(od.publisher.get()));
            }
            if (od.program.isPresent()) {
                out.set("program", IntentUtils.writeSlot(od.program.get()));
            }
            return out;
    	}
    	
    	private Optional<Slot<String>> type= Optional.empty();
    	private Optional<Slot<String>> area= Optional.empty();
    	private Optional<Slot<Miai.Datetime>> datetime= Optional.empty();
    	private Optional<Slot<String>> keyword= Optional.empty();
    	private Optional<Slot<String>> publisher= Optional.empty();
    	private Optional<Slot<String>> program= Optional.empty();
        public Optional<Slot<String>> getType(){
            return this.type;
        }

        public combination setType(Slot<String> slot) {
            this.type = Optional.ofNullable(slot);
            return this;
        }

        public Optional<Slot<String>> getArea(){
            return this.area;
        }

        public combination setArea(Slot<String> slot) {
            this.area = Optional.ofNullable(slot);
            return this;
        }

        public Optional<Slot<Miai.Datetime>> getDatetime(){
            return this.datetime;
        }

        public combination setDatetime(Slot<Miai.Datetime> slot) {
            this.datetime = Optional.ofNullable(slot);
            return this;
        }

        public Optional<Slot<String>> getKeyword(){
            return this.keyword;
        }

        public combination setKeyword(Slot<String> slot) {
            this.keyword = Optional.ofNullable(slot);
            return this;
        }

        public Optional<Slot<String>> getPublisher(){
            return this.publisher;
        }

        public combination setPublisher(Slot<String> slot) {
            this.publisher = Optional.ofNullable(slot);
            return this;
        }

        public Optional<Slot<String>> getProgram(){
            return this.program;
        }

        public combination setProgram(Slot<String> slot) {
            this.program = Optional.ofNullable(slot);
            return this;
        }

        /**
         * The only constructor. Slots are filled afterwards through the chaining setters, each of
         * which turns a null slot into an empty one.
         */
        public combination() {
        }

    }

    @Required
    public T getEntityType() {
        return this.entity_type;
    }

    public Optional<Slot<Boolean>> getIsHot(){
        return this.is_hot;
    }

    public Optional<Slot<Boolean>> getIsNew(){
        return this.is_new;
    }

    @Required
    public News setEntityType(T entity_type) {
        this.entity_type = entity_type;
        return this;
    }

    public News setIsHot(Slot<Boolean> slot) {
        this.is_hot = Optional.ofNullable(slot);
        return this;
    }

    public News setIsNew(Slot<Boolean> slot) {
        this.is_new = Optional.ofNullable(slot);
        return this;
    }

    public News(T entity_type) {
        this.entity_type = entity_type;
    }

    public News() {
    }

    public static News read(JsonNode rootNode, Optional<String> intent_name) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
       // The entity type is resolved first from the node, the name "News" and the optional intent
       // name; the two flags are then read only when their keys exist.
       News intent = new News(IntentUtils.readEntityType(rootNode, "News", intent_name));
            if (rootNode.has("is_hot")) {
                intent.setIsHot(IntentUtils.readSlot(rootNode.get("is_hot"), Boolean.class));
            }
            if (rootNode.has("is_new")) {
                intent.setIsNew(IntentUtils.readSlot(rootNode.get("is_new"), Boolean.class));
            }
        return intent;
    }

    public static JsonNode write(News intent) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        // The cast requires writeEntityType to return an ObjectNode, or a ClassCastException is
        // thrown; the flag keys are then added to that node.
        ObjectNode objectNode = (ObjectNode)IntentUtils.writeEntityType(intent.entity_type);
        if(intent.is_hot.isPresent()) {
            objectNode.set("is_hot", IntentUtils.writeSlot((Slot) intent.is_hot.get()));
        }

        if(intent.is_new.isPresent()) {
            objectNode.set("is_new", IntentUtils.writeSlot((Slot) intent.is_new.get()));
        }

        return objectNode;
    }

}
