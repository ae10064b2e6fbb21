/*
 * Models a course-schedule intent entity with optional slots and a required entity-type variant T.
 * The slots are name, teacher, room, class number, week, weekday, day time, datetime, previous and
 * next class, and course type. The static read first resolves the variant with
 * IntentUtils.readEntityType, then copies each slot key the node has through IntentUtils.readSlot
 * into the matching setter. The static write reverses this: it starts from the object produced for
 * the variant and adds one key per present slot, so slot keys absent on read stay absent on write.
 * The nested empty classes are the variants, and DayTimeTag maps the strings of the day_time slot
 * to constants.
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

public class Course<T extends EntityType> extends IntentionEntity<T, general> {

    /**
     * Every slot field starts as Optional.empty(), so a freshly built Course reports each slot
     * absent until its setter is called.
     */
    private Optional<Slot<String>> name = Optional.empty();

    private Optional<Slot<String>> teacher = Optional.empty();

    private Optional<Slot<String>> room = Optional.empty();

    private Optional<Slot<Integer>> class_num = Optional.empty();

    private Optional<Slot<Integer>> week = Optional.empty();

    private Optional<Slot<Integer>> weekday = Optional.empty();

    private Optional<Slot<DayTimeTag>> day_time = Optional.empty();

    private Optional<Slot<Miai.Datetime>> datetime = Optional.empty();

    private Optional<Slot<String>> previous_class = Optional.empty();

    private Optional<Slot<String>> next_class = Optional.empty();

    private Optional<Slot<String>> course_type = Optional.empty();

    /**
     * Variant chosen when reading; read passes it through the constructor, and write hands it to
     * IntentUtils.writeEntityType to get the base JSON object.
     */
    @Required
    private T entity_type;

    /**
     * Leaves entity_type null until setEntityType is called.
     */
    public Course() {
    }

    public Course(T entity_type) {
        this.entity_type = entity_type;
    }

    /**
     * Variant with no data: read returns a new instance whatever the node holds, and write returns
     * an empty ObjectNode from the shared IntentUtils.objectMapper. content, count, input,
     * location, teacher and time follow the same pattern.
     */
    public static class camera implements EntityType {

        public static camera read(JsonNode node) {
            return new camera();
        }

        public static ObjectNode write(camera entity) {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }

    public static class content implements EntityType {

        public static content read(JsonNode node) {
            return new content();
        }

        public static ObjectNode write(content entity) {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }

    public static class count implements EntityType {

        public static count read(JsonNode node) {
            return new count();
        }

        public static ObjectNode write(count entity) {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }

    /**
     * Values of the day_time slot; each constant carries a numeric id and the string used in JSON.
     * Morning is marked as Jackson's default for unrecognised enum values, which Jackson applies
     * only when the reader enables its unknown-enum-as-default feature.
     */
    public enum DayTimeTag {
        @JsonEnumDefaultValue
        Morning(1, "Morning"),
        Noon(2, "Noon"),
        AfterNoon(3, "AfterNoon"),
        Night(4, "Night");

        private int id;
        private String name;

        DayTimeTag(int id, String name) {
            this.id = id;
            this.name = name;
        }

        /**
         * Serialises to the name string, e.g. Noon gives "Noon"; a null tag throws
         * NullPointerException at the getName call.
         */
        public static String write(Course.DayTimeTag tag) {
            return tag.getName();
        }

        public static Course.DayTimeTag read(String s) {
            return find(s);
        }

        /**
         * Matches by exact, case-sensitive equality on the name field: find("AfterNoon") returns
         * AfterNoon, while find("afternoon"), find("Evening") or find(null) match nothing. With
         * four constants the length check always holds, so those cases return Morning.
         */
        public static Course.DayTimeTag find(String s) {
            for (Course.DayTimeTag tag : DayTimeTag.values()) {
                if (tag.name.equals(s)) {
                    return tag;
                }
            }

            // Unknown names fall back to the first constant
            return DayTimeTag.values().length > 0 ? DayTimeTag.values()[0] : null;
        }

        public int getId() {
            return this.id;
        }

        public String getName() {
            return this.name;
        }
    }

    public static class input implements EntityType {

        public static input read(JsonNode node) {
            return new input();
        }

        public static ObjectNode write(input entity) {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }

    public static class location implements EntityType {

        public static location read(JsonNode node) {
            return new location();
        }

        public static ObjectNode write(location entity) {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }

    public static class teacher implements EntityType {

        public static teacher read(JsonNode node) {
            return new teacher();
        }

        public static ObjectNode write(teacher entity) {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }

    public static class time implements EntityType {

        public static time read(JsonNode node) {
            return new time();
        }

        public static ObjectNode write(time entity) {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }

    /**
     * Reads the variant before any slot because the Course constructor takes it; the literal
     * "Course" and the optional name are passed to IntentUtils.readEntityType to pick it. Each
     * slot key is then read only when node.has reports it, so a missing key leaves that Optional
     * empty. Each readSlot call passes the class matching the field's slot type, e.g. Integer for
     * class_num and Course.DayTimeTag for day_time.
     */
    public static Course read(JsonNode node, Optional<String> name) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        Course course = new Course<>(IntentUtils.readEntityType(node, "Course", name));

        if (node.has("name")) {
            course.setName(IntentUtils.readSlot(node.get("name"), String.class));
        }

        if (node.has("teacher")) {
            course.setTeacher(IntentUtils.readSlot(node.get("teacher"), String.class));
        }

        if (node.has("room")) {
            course.setRoom(IntentUtils.readSlot(node.get("room"), String.class));
        }

        if (node.has("class_num")) {
            course.setClassNum(IntentUtils.readSlot(node.get("class_num"), Integer.class));
        }

        if (node.has("week")) {
            course.setWeek(IntentUtils.readSlot(node.get("week"), Integer.class));
        }

        if (node.has("weekday")) {
            course.setWeekday(IntentUtils.readSlot(node.get("weekday"), Integer.class));
        }

        if (node.has("day_time")) {
            course.setDayTime(IntentUtils.readSlot(node.get("day_time"), Course.DayTimeTag.class));
        }

        if (node.has("datetime")) {
            course.setDatetime(IntentUtils.readSlot(node.get("datetime"), Miai.Datetime.class));
        }

        if (node.has("previous_class")) {
            course.setPreviousClass(IntentUtils.readSlot(node.get("previous_class"), String.class));
        }

        if (node.has("next_class")) {
            course.setNextClass(IntentUtils.readSlot(node.get("next_class"), String.class));
        }

        if (node.has("course_type")) {
            course.setCourseType(IntentUtils.readSlot(node.get("course_type"), String.class));
        }

        return course;
    }

    /**
     * Casts the result of IntentUtils.writeEntityType to ObjectNode so slot keys can be added with
     * set; the cast throws ClassCastException if another JsonNode kind comes back. Because the
     * parameter is the raw Course type, each getter's Optional yields Object, hence the (Slot)
     * casts before IntentUtils.writeSlot. Keys use the same snake_case names read looks for, so
     * the slot keys present on read are the ones written back.
     */
    public static JsonNode write(Course entity) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        ObjectNode node = (ObjectNode) IntentUtils.writeEntityType(entity.getEntityType());
        if (entity.getName().isPresent()) {
            node.set("name", IntentUtils.writeSlot((Slot) entity.getName().get()));
        }
        if (entity.getTeacher().isPresent()) {
            node.set("teacher", IntentUtils.writeSlot((Slot) entity.getTeacher().get()));
        }
        if (entity.getRoom().isPresent()) {
            node.set("room", IntentUtils.writeSlot((Slot) entity.getRoom().get()));
        }
        if (entity.getClassNum().isPresent()) {
            node.set("class_num", IntentUtils.writeSlot((Slot) entity.getClassNum().get()));
        }
        if (entity.getWeek().isPresent()) {
            node.set("week", IntentUtils.writeSlot((Slot) entity.getWeek().get()));
        }
        if (entity.getWeekday().isPresent()) {
            node.set("weekday", IntentUtils.writeSlot((Slot) entity.getWeekday().get()));
        }
        if (entity.getDayTime().isPresent()) {
            node.set("day_time", IntentUtils.writeSlot((Slot) entity.getDayTime().get()));
        }
        if (entity.getDatetime().isPresent()) {
            node.set("datetime", IntentUtils.writeSlot((Slot) entity.getDatetime().get()));
        }
        if (entity.getPreviousClass().isPresent()) {
            node.set("previous_class", IntentUtils.writeSlot((Slot) entity.getPreviousClass().get()));
        }
        if (entity.getNextClass().isPresent()) {
            node.set("next_class", IntentUtils.writeSlot((Slot) entity.getNextClass().get()));
        }
        if (entity.getCourseType().isPresent()) {
            node.set("course_type", IntentUtils.writeSlot((Slot) entity.getCourseType().get()));
        }
        return node;
    }

    /**
     * Returns the same field as getEntityType; this override is what the IntentionEntity base
     * sees.
     */
    @Override
    public T entityType() {
        return this.entity_type;
    }

    public Optional<Slot<Integer>> getClassNum() {
        return this.class_num;
    }

    public Optional<Slot<String>> getCourseType() {
        return this.course_type;
    }

    public Optional<Slot<Miai.Datetime>> getDatetime() {
        return this.datetime;
    }

    public Optional<Slot<DayTimeTag>> getDayTime() {
        return this.day_time;
    }

    @Required
    public T getEntityType() {
        return this.entity_type;
    }

    public Optional<Slot<String>> getName() {
        return this.name;
    }

    public Optional<Slot<String>> getNextClass() {
        return this.next_class;
    }

    public Optional<Slot<String>> getPreviousClass() {
        return this.previous_class;
    }

    public Optional<Slot<String>> getRoom() {
        return this.room;
    }

    public Optional<Slot<String>> getTeacher() {
        return this.teacher;
    }

    public Optional<Slot<Integer>> getWeek() {
        return this.week;
    }

    public Optional<Slot<Integer>> getWeekday() {
        return this.weekday;
    }

    /**
     * Setters wrap the slot so the getter reports it present, and return this so calls chain, e.g.
     * new Course<>(type).setRoom(r).setWeek(w).
     */
    public Course setClassNum(Slot<Integer> slot) {
        this.class_num = Optional.of(slot);
        return this;
    }

    public Course setCourseType(Slot<String> slot) {
        this.course_type = Optional.of(slot);
        return this;
    }

    public Course setDatetime(Slot<Miai.Datetime> slot) {
        this.datetime = Optional.of(slot);
        return this;
    }

    public Course setDayTime(Slot<DayTimeTag> slot) {
        this.day_time = Optional.of(slot);
        return this;
    }

    /**
     * Stores the variant directly with no Optional wrapper; it replaces what write passes to
     * IntentUtils.writeEntityType.
     */
    @Required
    public Course setEntityType(T entity_type) {
        this.entity_type = entity_type;
        return this;
    }

    public Course setName(Slot<String> slot) {
        this.name = Optional.of(slot);
        return this;
    }

    public Course setNextClass(Slot<String> slot) {
        this.next_class = Optional.of(slot);
        return this;
    }

    public Course setPreviousClass(Slot<String> slot) {
        this.previous_class = Optional.of(slot);
        return this;
    }

    public Course setRoom(Slot<String> slot) {
        this.room = Optional.of(slot);
        return this;
    }

    public Course setTeacher(Slot<String> slot) {
        this.teacher = Optional.of(slot);
        return this;
    }

    public Course setWeek(Slot<Integer> slot) {
        this.week = Optional.of(slot);
        return this;
    }

    public Course setWeekday(Slot<Integer> slot) {
        this.weekday = Optional.of(slot);
        return this;
    }
}
