/*
 * Defines the Calendar intent entity and converts it between the Jackson JSON tree and Java
 * objects. The type parameter T picks one of the nested entity-type classes, and each of them has
 * a static read/write pair. Calendar.read builds the entity type first, then sets the required
 * calendar type, then each optional slot whose key is in the node. Calendar.write starts from the
 * entity type's JSON object and adds the required type, then only the optional slots that are
 * present. The two enums map fixed wire names to constants and fall back to their first constant
 * on an unknown name.
 */
package com.xiaomi.ai.api.intent.domain;

import com.fasterxml.jackson.annotation.JsonEnumDefaultValue;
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
 * Holds two required members, the entity type and the calendar type, plus a set of optional slots
 * that all start empty.
 */
public class Calendar<T extends EntityType> extends IntentionEntity<T,general> {
	/**
	 * Sets both required members in one call, so the entity is complete without a later setType.
	 */
	public Calendar(T entity_type, Slot<CalendarType> type) {
		this.entity_type = entity_type;
		this.type = type;
	}
	
	/**
	 * Like most variants below, this one carries no fields: read ignores the node it is given, and
	 * write always returns a new empty object.
	 */
	public static class age implements EntityType {
		public static age read(JsonNode node) { return new age(); }
		public static ObjectNode write(age entity) { return IntentUtils.objectMapper.createObjectNode(); }
	}
	
	public static class birthday implements EntityType {
		/**
		 * The age key is optional, so a node without it gives a birthday whose getAge() is empty
		 * rather than null.
		 */
		public static birthday read(JsonNode node) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
			birthday entity = new birthday();
			if (node.has("age")) entity.setAge(IntentUtils.readSlot(node.get("age"), Integer.class));
			return entity;
		}
		/**
		 * Mirrors read: an empty age writes {} and reading {} gives an empty age again, so a round
		 * trip keeps the entity unchanged.
		 */
		public static ObjectNode write(birthday entity) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
			ObjectNode node = IntentUtils.objectMapper.createObjectNode();
			if (entity.age.isPresent()) node.set("age", IntentUtils.writeSlot(entity.age.get()));
			return node;
		}
		/**
		 * Starts as an empty Optional rather than null, so write can call isPresent() with no null
		 * check.
		 */
		private Optional<Slot<Integer>> age = Optional.empty();
		public Optional<Slot<Integer>> getAge() { return age; }
		/**
		 * Returns this so calls can be chained, and because of ofNullable, passing null stores an
		 * empty Optional.
		 */
		public birthday setAge(Slot<Integer> slot) { this.age = Optional.ofNullable(slot); return this; }
	}
	
	public static class abroadWeekDay implements EntityType {
		public static abroadWeekDay read(JsonNode node) { return new abroadWeekDay(); }
		public static ObjectNode write(abroadWeekDay day) { return IntentUtils.objectMapper.createObjectNode(); }
	}
	
	public static class tgdz implements EntityType {
		public static tgdz read(JsonNode node) { return new tgdz(); }
		public static ObjectNode write(tgdz entity) { return IntentUtils.objectMapper.createObjectNode(); }
	}
	
	public static class shujiu implements EntityType {
		/**
		 * Same shape as birthday.read, with index as the only optional key.
		 */
		public static shujiu read(JsonNode node) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
			shujiu entity = new shujiu();
			if (node.has("index")) entity.setIndex(IntentUtils.readSlot(node.get("index"), Integer.class));
			return entity;
		}
		/**
		 * Writes index only when it is set, so an entity without one writes {}.
		 */
		public static ObjectNode write(shujiu entity) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
			ObjectNode node = IntentUtils.objectMapper.createObjectNode();
			if (entity.index.isPresent()) node.set("index", IntentUtils.writeSlot(entity.index.get()));
			return node;
		}
		private Optional<Slot<Integer>> index = Optional.empty();
		public Optional<Slot<Integer>> getIndex() { return index; }
		public shujiu setIndex(Slot<Integer> slot) { this.index = Optional.ofNullable(slot); return this; }
	}
	
	public static class dateExist implements EntityType {
		public static dateExist read(JsonNode node) { return new dateExist(); }
		public static ObjectNode write(dateExist exist) { return IntentUtils.objectMapper.createObjectNode(); }
	}
	
	public static class interval implements EntityType {
		public static interval read(JsonNode node) { return new interval(); }
		public static ObjectNode write(interval entity) { return IntentUtils.objectMapper.createObjectNode(); }
	}
	
	public static class intervalToFutureDate implements EntityType {
		public static intervalToFutureDate read(JsonNode node) { return new intervalToFutureDate(); }
		public static ObjectNode write(intervalToFutureDate date) { return IntentUtils.objectMapper.createObjectNode(); }
	}
	
	public static class intervalToFutureFestival implements EntityType {
		public static intervalToFutureFestival read(JsonNode node) { return new intervalToFutureFestival(); }
		public static ObjectNode write(intervalToFutureFestival festival) { return IntentUtils.objectMapper.createObjectNode(); }
	}
	
	public static class intervalToFutureTime implements EntityType {
		public static intervalToFutureTime read(JsonNode node) { return new intervalToFutureTime(); }
		public static ObjectNode write(intervalToFutureTime time) { return IntentUtils.objectMapper.createObjectNode(); }
	}
	
	public static class intervalToPastDate implements EntityType {
		public static intervalToPastDate read(JsonNode node) { return new intervalToPastDate(); }
		public static ObjectNode write(intervalToPastDate date) { return IntentUtils.objectMapper.createObjectNode(); }
	}
	
	public static class intervalToPastFestival implements EntityType {
		public static intervalToPastFestival read(JsonNode node) { return new intervalToPastFestival(); }
		public static ObjectNode write(intervalToPastFestival festival) { return IntentUtils.objectMapper.createObjectNode(); }
	}
	
	public static class intervalToPastTime implements EntityType {
		public static intervalToPastTime read(JsonNode node) { return new intervalToPastTime(); }
		public static ObjectNode write(intervalToPastTime time) { return IntentUtils.objectMapper.createObjectNode(); }
	}
	
	public static class leapMonth implements EntityType {
		public static leapMonth read(JsonNode node) { return new leapMonth(); }
		public static ObjectNode write(leapMonth month) { return IntentUtils.objectMapper.createObjectNode(); }
	}
	
	public static class leapYear implements EntityType {
		public static leapYear read(JsonNode node) { return new leapYear(); }
		public static ObjectNode write(leapYear year) { return IntentUtils.objectMapper.createObjectNode(); }
	}
	
	public static class localDate implements EntityType {
		public static localDate read(JsonNode node) { return new localDate(); }
		public static ObjectNode write(localDate date) { return IntentUtils.objectMapper.createObjectNode(); }
	}
	
	public static class localTime implements EntityType {
		public static localTime read(JsonNode node) { return new localTime(); }
		public static ObjectNode write(localTime time) { return IntentUtils.objectMapper.createObjectNode(); }
	}
	
	public static class localWeekDay implements EntityType {
		public static localWeekDay read(JsonNode node) { return new localWeekDay(); }
		public static ObjectNode write(localWeekDay day) { return IntentUtils.objectMapper.createObjectNode(); }
	}
	
	public static class nearestFestival implements EntityType {
		public static nearestFestival read(JsonNode node) { return new nearestFestival(); }
		public static ObjectNode write(nearestFestival festival) { return IntentUtils.objectMapper.createObjectNode(); }
	}
	
	public static class solarLunarConversion implements EntityType {
		public static solarLunarConversion read(JsonNode node) { return new solarLunarConversion(); }
		public static ObjectNode write(solarLunarConversion conversion) { return IntentUtils.objectMapper.createObjectNode(); }
	}
	
	public static class weekOfDuration implements EntityType {
		public static weekOfDuration read(JsonNode node) { return new weekOfDuration(); }
		public static ObjectNode write(weekOfDuration duration) { return IntentUtils.objectMapper.createObjectNode(); }
	}
	
	public static class workday implements EntityType {
		public static workday read(JsonNode node) { return new workday(); }
		public static ObjectNode write(workday entity) { return IntentUtils.objectMapper.createObjectNode(); }
	}
	
	public static class worldDate implements EntityType {
		public static worldDate read(JsonNode node) { return new worldDate(); }
		public static ObjectNode write(worldDate date) { return IntentUtils.objectMapper.createObjectNode(); }
	}
	
	public static class worldTime implements EntityType {
		public static worldTime read(JsonNode node) { return new worldTime(); }
		public static ObjectNode write(worldTime time) { return IntentUtils.objectMapper.createObjectNode(); }
	}
	
	/**
	 * Maps each calendar kind to a numeric id and a lowercase wire name. read and write go through
	 * the wire name, not the constant's Java name.
	 */
	public enum CalendarType {
		/**
		 * Lunar is marked as Jackson's default for unknown enum values when that Jackson feature
		 * is on, and this matches the fallback in find.
		 */
		@JsonEnumDefaultValue Lunar(1, "lunar"), Solar(2, "solar"), Factoid_lunar(3, "factoid_lunar");
		
		private int id;
		private String name;
		/**
		 * Linear scan that compares the name exactly, case included: find("solar") returns Solar,
		 * but find("Solar"), find("gregorian") and find(null) all get no match, because
		 * equals(null) is false.
		 */
		public static CalendarType find(String name) {
			for (CalendarType item : values()) {
				if (item.name.equals(name)) return item;
			}
			// The enum declares three constants, so this branch always returns Lunar and the null
			// arm is never reached.
			return values().length > 0 ? values()[0] : null;
		}
		public static CalendarType read(String name) {
			return CalendarType.find(name);
		}
		/**
		 * Returns the wire name, so a known name round-trips through read and write, while an
		 * unknown input such as "gregorian" comes back as "lunar". A null item throws
		 * NullPointerException.
		 */
		public static String write(CalendarType item) {
			return item.getName();
		}
		public int getId() { return id; }
		public String getName() { return name; }
		CalendarType(int id, String name) { this.id = id; this.name = name; }
	}
	
	public static class holidayArrangements implements EntityType {
		public static holidayArrangements read(JsonNode node) { return new holidayArrangements(); }
		public static ObjectNode write(holidayArrangements arrangements) { return IntentUtils.objectMapper.createObjectNode(); }
	}
	
	public static class festivalDate implements EntityType {
		public static festivalDate read(JsonNode node) { return new festivalDate(); }
		public static ObjectNode write(festivalDate date) { return IntentUtils.objectMapper.createObjectNode(); }
	}
	
	public static class festivalTime implements EntityType {
		public static festivalTime read(JsonNode node) { return new festivalTime(); }
		public static ObjectNode write(festivalTime time) { return IntentUtils.objectMapper.createObjectNode(); }
	}
	
	/**
	 * Same lookup and fallback scheme as CalendarType, used for the start and end time-type slots.
	 */
	public enum TimeType {
		/**
		 * LunarDate's wire name keeps its capitals, so find("LunarDate") returns LunarDate, while
		 * find("lunardate") matches nothing and falls back to Date.
		 */
		@JsonEnumDefaultValue Date(1, "date"), Duration(2, "duration"), LunarDate(3, "LunarDate");
		
		private int id;
		private String name;
		public static TimeType find(String name) {
			for (TimeType item : values()) {
				if (item.name.equals(name)) return item;
			}
			// With three constants, an unmatched name always gives Date.
			return values().length > 0 ? values()[0] : null;
		}
		public static TimeType read(String name) {
			return TimeType.find(name);
		}
		public static String write(TimeType item) {
			return item.getName();
		}
		public int getId() { return id; }
		public String getName() { return name; }
		TimeType(int id, String name) { this.id = id; this.name = name; }
	}
	
	/**
	 * Each optional slot defaults to empty, and write leaves out any slot that is empty, so absent
	 * keys stay absent on output.
	 */
	private Optional<Slot<Miai.Datetime>> start_time = Optional.empty();
	private Optional<Slot<Miai.Datetime>> end_time = Optional.empty();
	private Optional<Slot<TimeType>> start_time_type = Optional.empty();
	private Optional<Slot<TimeType>> end_time_type = Optional.empty();
	private Optional<Slot<Boolean>> is_start_time_festival = Optional.empty();
	private Optional<Slot<Boolean>> is_end_time_festival = Optional.empty();
	/**
	 * read takes this key without a has() check, and write emits it without an isPresent() check.
	 */
	@Required
	private Slot<CalendarType> type;
	private Optional<Slot<Miai.Timezone>> timezone = Optional.empty();
	private Optional<Slot<String>> target = Optional.empty();
	private Optional<Slot<Integer>> day_index = Optional.empty();
	private Optional<Slot<String>> season = Optional.empty();
	private Optional<Slot<String>> festival_tag = Optional.empty();
	private Optional<Slot<String>> unit = Optional.empty();
	private Optional<Slot<Boolean>> remains = Optional.empty();

	/**
	 * Resolved first in read and used by write as the base object that every other key is added
	 * to.
	 */
	@Required
	private T entity_type;
	@Required
	public T getEntityType() { return entity_type; }
	@Required
	public Calendar setEntityType(T entity_type) { this.entity_type = entity_type; return this; }
	/**
	 * Each optional getter returns the stored Optional itself, and each setter wraps its slot with
	 * ofNullable and returns this for chaining.
	 */
	public Optional<Slot<Miai.Datetime>> getStartTime() { return start_time; }
	public Calendar setStartTime(Slot<Miai.Datetime> slot) { this.start_time = Optional.ofNullable(slot); return this; }
	public Optional<Slot<TimeType>> getStartTimeType() { return start_time_type; }
	public Calendar setStartTimeType(Slot<TimeType> slot) { this.start_time_type = Optional.ofNullable(slot); return this; }
	public Optional<Slot<Boolean>> getIsStartTimeFestival() { return is_start_time_festival; }
	public Calendar setIsStartTimeFestival(Slot<Boolean> slot) { this.is_start_time_festival = Optional.ofNullable(slot); return this; }
	public Optional<Slot<Miai.Datetime>> getEndTime() { return end_time; }
	public Calendar setEndTime(Slot<Miai.Datetime> slot) { this.end_time = Optional.ofNullable(slot); return this; }
	public Optional<Slot<TimeType>> getEndTimeType() { return end_time_type; }
	public Calendar setEndTimeType(Slot<TimeType> slot) { this.end_time_type = Optional.ofNullable(slot); return this; }
	public Optional<Slot<Boolean>> getIsEndTimeFestival() { return is_end_time_festival; }
	public Calendar setIsEndTimeFestival(Slot<Boolean> slot) { this.is_end_time_festival = Optional.ofNullable(slot); return this; }
	@Required
	public Slot<CalendarType> getType() { return type; }
	/**
	 * Unlike the optional setters, this stores the slot unwrapped, so passing null leaves type
	 * null.
	 */
	@Required
	public Calendar setType(Slot<CalendarType> type) { this.type = type; return this; }
	public Optional<Slot<Miai.Timezone>> getTimezone() { return timezone; }
	public Calendar setTimezone(Slot<Miai.Timezone> slot) { this.timezone = Optional.ofNullable(slot); return this; }
	public Optional<Slot<String>> getTarget() { return target; }
	public Calendar setTarget(Slot<String> slot) { this.target = Optional.ofNullable(slot); return this; }
	public Optional<Slot<Integer>> getDayIndex() { return day_index; }
	public Calendar setDayIndex(Slot<Integer> slot) { this.day_index = Optional.ofNullable(slot); return this; }
	public Optional<Slot<String>> getSeason() { return season; }
	public Calendar setSeason(Slot<String> slot) { this.season = Optional.ofNullable(slot); return this; }
	public Optional<Slot<String>> getFestivalTag() { return festival_tag; }
	public Calendar setFestivalTag(Slot<String> slot) { this.festival_tag = Optional.ofNullable(slot); return this; }
	public Optional<Slot<String>> getUnit() { return unit; }
	public Calendar setUnit(Slot<String> slot) { this.unit = Optional.ofNullable(slot); return this; }
	public Optional<Slot<Boolean>> getRemains() { return remains; }
	public Calendar setRemains(Slot<Boolean> slot) { this.remains = Optional.ofNullable(slot); return this; }
	/**
	 * Leaves both required members null until setEntityType and setType are called.
	 */
	public Calendar() { }
	/**
	 * Leaves type null. read uses this constructor and then calls setType straight after.
	 */
	public Calendar(T entity_type) {
		this.entity_type = entity_type;
	}
	@Override
	public T entityType() {
		return entity_type;
	}
	
	/**
	 * Builds the entity from one JSON object node whose keys match the field names. entityTypeName
	 * is passed on with the domain name "Calendar" to pick the variant.
	 */
	public static Calendar read(JsonNode node, Optional<String> entityTypeName) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
		Calendar entity = new Calendar(IntentUtils.readEntityType(node, "Calendar", entityTypeName));
		// Always read, even when the key is missing, in which case Jackson's get returns null and
		// that null goes to readSlot.
		entity.setType(IntentUtils.readSlot(node.get("type"), CalendarType.class));
		// Each optional key is read only when the node has it, so a missing key leaves that slot
		// empty rather than set from null.
		if (node.has("start_time")) entity.setStartTime(IntentUtils.readSlot(node.get("start_time"), Miai.Datetime.class));
		if (node.has("start_time_type")) entity.setStartTimeType(IntentUtils.readSlot(node.get("start_time_type"), TimeType.class));
		if (node.has("is_start_time_festival")) entity.setIsStartTimeFestival(IntentUtils.readSlot(node.get("is_start_time_festival"), Boolean.class));
		if (node.has("end_time")) entity.setEndTime(IntentUtils.readSlot(node.get("end_time"), Miai.Datetime.class));
		if (node.has("end_time_type")) entity.setEndTimeType(IntentUtils.readSlot(node.get("end_time_type"), TimeType.class));
		if (node.has("is_end_time_festival")) entity.setIsEndTimeFestival(IntentUtils.readSlot(node.get("is_end_time_festival"), Boolean.class));
		if (node.has("timezone")) entity.setTimezone(IntentUtils.readSlot(node.get("timezone"), Miai.Timezone.class));
		if (node.has("target")) entity.setTarget(IntentUtils.readSlot(node.get("target"), String.class));
		if (node.has("day_index")) entity.setDayIndex(IntentUtils.readSlot(node.get("day_index"), Integer.class));
		if (node.has("season")) entity.setSeason(IntentUtils.readSlot(node.get("season"), String.class));
		if (node.has("festival_tag")) entity.setFestivalTag(IntentUtils.readSlot(node.get("festival_tag"), String.class));
		if (node.has("unit")) entity.setUnit(IntentUtils.readSlot(node.get("unit"), String.class));
		if (node.has("remains")) entity.setRemains(IntentUtils.readSlot(node.get("remains"), Boolean.class));
		// Keys in the node that are not listed above are ignored.
		return entity;
	}
	
	/**
	 * Writes type first and then the optional slots in a fixed order. ObjectNode keeps insertion
	 * order, so the output key order is stable.
	 */
	public static JsonNode write(Calendar<?> entity) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
		// The cast assumes writeEntityType returns an object node, and it throws
		// ClassCastException if it does not.
		ObjectNode node = (ObjectNode)IntentUtils.writeEntityType(entity.entity_type);
		// If the entity-type object already has a "type" key, set replaces it here.
		node.set("type", IntentUtils.writeSlot(entity.type));
		if (entity.start_time.isPresent()) node.set("start_time", IntentUtils.writeSlot(entity.start_time.get()));
		if (entity.start_time_type.isPresent()) node.set("start_time_type", IntentUtils.writeSlot(entity.start_time_type.get()));
		if (entity.is_start_time_festival.isPresent()) node.set("is_start_time_festival", IntentUtils.writeSlot(entity.is_start_time_festival.get()));
		if (entity.end_time.isPresent()) node.set("end_time", IntentUtils.writeSlot(entity.end_time.get()));
		if (entity.end_time_type.isPresent()) node.set("end_time_type", IntentUtils.writeSlot(entity.end_time_type.get()));
		if (entity.is_end_time_festival.isPresent()) node.set("is_end_time_festival", IntentUtils.writeSlot(entity.is_end_time_festival.get()));
		if (entity.timezone.isPresent()) node.set("timezone", IntentUtils.writeSlot(entity.timezone.get()));
		if (entity.target.isPresent()) node.set("target", IntentUtils.writeSlot(entity.target.get()));
		if (entity.day_index.isPresent()) node.set("day_index", IntentUtils.writeSlot(entity.day_index.get()));
		if (entity.season.isPresent()) node.set("season", IntentUtils.writeSlot(entity.season.get()));
		if (entity.festival_tag.isPresent()) node.set("festival_tag", IntentUtils.writeSlot(entity.festival_tag.get()));
		if (entity.unit.isPresent()) node.set("unit", IntentUtils.writeSlot(entity.unit.get()));
		if (entity.remains.isPresent()) node.set("remains", IntentUtils.writeSlot(entity.remains.get()));
		// The returned node is the same object that came from writeEntityType, with the slot keys
		// added.
		return node;
	}
}
