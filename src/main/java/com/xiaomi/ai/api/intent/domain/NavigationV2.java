/*
 * Models a navigation intent as a typed entity: it holds a required travel mode, a required
 * entity-type payload taken from the nested builtin types, and optional slots for origin,
 * destination, pass point, route, map app and features. The static read resolves the entity type
 * through IntentUtils.readEntityType and hands it to the constructor. It then fills direct_mode,
 * and then each optional slot whose key exists in the JSON. The static write goes the other way:
 * it starts from the node IntentUtils.writeEntityType produces and adds keys. Every nested entity
 * type and enum converts to and from JSON through its own static read/write pair of the same
 * shape.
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

import optional.Optional;

import java.lang.reflect.InvocationTargetException;

import com.fasterxml.jackson.databind.node.ObjectNode;

/**
 * T fixes which nested EntityType the instance holds in entity_type, while the second
 * IntentionEntity type argument is fixed to general for every instantiation.
 */
public class NavigationV2<T extends EntityType> extends IntentionEntity<T, general> {
    /**
     * Builtin Entity Type: alongPoint
     */
    public static class alongPoint implements EntityType {
        /**
         * Reads nothing from the node: this entity type has no fields, so any input yields a fresh
         * empty instance.
         */
        public static alongPoint read(JsonNode jsonNode) {
            return new alongPoint();
        }

        /**
         * Counterpart of read: the output is always an empty JSON object, so a read/write round
         * trip of any node gives {}.
         */
        public static ObjectNode write(alongPoint instance) {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }

    /**
     * Builtin Entity Type: route
     */
    public static class route implements EntityType {
        /**
         * Stays empty until read finds a route key or setRoute is called; write skips the key
         * while it is empty.
         */
        private Optional<Slot<Route>> route = Optional.empty();

        /**
         * The routes
         */
        public Optional<Slot<Route>> getRoute() {
            return this.route;
        }

        /**
         * The routes
         */
        public route setRoute(Slot<Route> newValue) {
            this.route = Optional.ofNullable(newValue);
            return this;
        }

        /**
         * Only the route key is examined and any other key is ignored; when route is absent, the
         * field keeps its empty Optional.
         */
        public static route read(JsonNode jsonNode) throws IllegalAccessException, NoSuchMethodException,
                InvocationTargetException {
            route instance = new route();
            if (jsonNode.has("route")) {
                instance.setRoute(IntentUtils.readSlot(jsonNode.get("route"), Route.class));
            }
            return instance;
        }

        /**
         * Emits route only when it is present, so an instance read from {} writes back as {}.
         */
        public static ObjectNode write(route instance) throws IllegalAccessException, NoSuchMethodException,
                InvocationTargetException {
            ObjectNode node = IntentUtils.objectMapper.createObjectNode();
            if (instance.route.isPresent()) {
                node.set("route", IntentUtils.writeSlot(instance.route.get()));
            }
            return node;
        }
    }

    /**
     * Builtin Entity Type: speed
     */
    public static class speed implements EntityType {
        /**
         * A marker type with no state, shaped like alongPoint: read ignores the node and write
         * returns an empty object.
         */
        public static speed read(JsonNode jsonNode) {
            return new speed();
        }

        public static ObjectNode write(speed instance) {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }

    /**
     * Builtin Entity Type: routePoint
     */
    public static class routePoint implements EntityType {
        /**
         * Holds the point as a PoiLocation slot under the JSON key name; read and write both use
         * that key.
         */
        private Optional<Slot<PoiLocation>> name = Optional.empty();
    
        /**
         * Point Name. 导航沿途的车辆位置，分经过的地点和起始及目的地，可以是区域位置
         */
        public Optional<Slot<PoiLocation>> getName() {
            return this.name;
        }
    
        /**
         * Point Name. 导航沿途的车辆位置，分经过的地点和起始及目的地，可以是区域位置
         */
        public routePoint setName(Slot<PoiLocation> newValue) {
            this.name = Optional.ofNullable(newValue);
            return this;
        }
    
        public static routePoint read(JsonNode jsonNode) throws IllegalAccessException, NoSuchMethodException,
                InvocationTargetException {
            routePoint instance = new routePoint();
            // The has() check keeps name empty for input without the key, instead of passing a
            // missing node to readSlot.
            if (jsonNode.has("name")) {
                instance.setName(IntentUtils.readSlot(jsonNode.get("name"), PoiLocation.class));
            }
            return instance;
        }
    
        public static ObjectNode write(routePoint instance) throws IllegalAccessException, NoSuchMethodException,
                InvocationTargetException {
            ObjectNode node = IntentUtils.objectMapper.createObjectNode();
            if (instance.name.isPresent()) {
                node.set("name", IntentUtils.writeSlot(instance.name.get()));
            }
            return node;
        }
    }

    /**
     * builtin entity type: destination
     */
    public static class destination implements EntityType {
        /**
         * source and target are independent optional slots, and either one, both or neither may be
         * set.
         */
        private Optional<Slot<PoiLocation>> source = Optional.empty();
    
        /**
         * from
         */
        public Optional<Slot<PoiLocation>> getSource() {
            return this.source;
        }
    
        /**
         * from
         */
        public destination setSource(Slot<PoiLocation> newValue) {
            this.source = Optional.ofNullable(newValue);
            return this;
        }
        private Optional<Slot<PoiLocation>> target = Optional.empty();
    
        /**
         * to
         */
        public Optional<Slot<PoiLocation>> getTarget() {
            return this.target;
        }
    
        /**
         * to
         */
        public destination setTarget(Slot<PoiLocation> newValue) {
            this.target = Optional.ofNullable(newValue);
            return this;
        }
    
        /**
         * Each key is checked separately: for example, a node holding only target reads back with
         * getTarget() present and getSource() empty.
         */
        public static destination read(JsonNode jsonNode) throws IllegalAccessException, NoSuchMethodException,
                InvocationTargetException {
            destination instance = new destination();
            if (jsonNode.has("source")) {
                instance.setSource(IntentUtils.readSlot(jsonNode.get("source"), PoiLocation.class));
            }
    
            if (jsonNode.has("target")) {
                instance.setTarget(IntentUtils.readSlot(jsonNode.get("target"), PoiLocation.class));
            }
            return instance;
        }
    
        /**
         * Writes source before target and emits a key only for a present slot, so the output
         * carries zero, one or two keys.
         */
        public static ObjectNode write(destination instance) throws IllegalAccessException, NoSuchMethodException,
                InvocationTargetException {
            ObjectNode node = IntentUtils.objectMapper.createObjectNode();
            if (instance.source.isPresent()) {
                node.set("source", IntentUtils.writeSlot(instance.source.get()));
            }
    
            if (instance.target.isPresent()) {
                node.set("target", IntentUtils.writeSlot(instance.target.get()));
            }
            return node;
        }
    }

    /**
     * Builtin Entity Type: overSpeed
     */
    public static class overSpeed implements EntityType {
        /**
         * A marker type like speed: it has no fields, and both read and write produce empty
         * results.
         */
        public static overSpeed read(JsonNode jsonNode) {
            return new overSpeed();
        }

        public static ObjectNode write(overSpeed instance) {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }

    /**
     * Builtin Entity Type: origin
     */
    public static class origin implements EntityType {
        public static origin read(JsonNode jsonNode) {
            return new origin();
        }

        public static ObjectNode write(origin instance) {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }

    /**
     * Builtin Entity Type: originLocation
     */
    public static class originLocation implements EntityType {
        public static originLocation read(JsonNode jsonNode) {
            return new originLocation();
        }

        public static ObjectNode write(originLocation instance) {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }

    /**
     * Builtin Entity Type: electricity
     */
    public static class electricity implements EntityType {
        public static electricity read(JsonNode jsonNode) {
            return new electricity();
        }

        public static ObjectNode write(electricity instance) {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }

    /**
     * Builtin Entity Type: backToLastNavi
     */
    public static class backToLastNavi implements EntityType {
        public static backToLastNavi read(JsonNode jsonNode) {
            return new backToLastNavi();
        }

        public static ObjectNode write(backToLastNavi instance) {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }

    /**
     * Builtin Entity Type: guide
     */
    public static class guide implements EntityType {
        public static guide read(JsonNode jsonNode) {
            return new guide();
        }

        public static ObjectNode write(guide instance) {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }

    /**
     * Builtin Entity Type: vehicleViolation
     */
    public static class vehicleViolation implements EntityType {
        public static vehicleViolation read(JsonNode jsonNode) {
            return new vehicleViolation();
        }

        public static ObjectNode write(vehicleViolation instance) {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }

    /**
     * Navigation Direct Mode: Driving,Walking,Riding,Transit,Taxi,Other
     */
    public enum DirectMode {
        /**
         * Marks Driving as the constant Jackson uses for unrecognized values when unknown-enum
         * defaulting is on. find falls back to Driving as well, because Driving is declared first.
         */
        @JsonEnumDefaultValue
        Driving(0, "Driving"),
        /**
         * The ids run from 0 to 5 in declaration order, but find, read and write match only on the
         * name string.
         */
        Walking(1, "Walking"),
        Riding(2, "Riding"),
        Transit(3, "Transit"),
        Taxi(4, "Taxi"),
        // 其他类型
        Other(5, "Other"),
        ;

        /**
         * A linear scan that compares each stored name with equals, so matching is case-sensitive:
         * find("Walking") returns Walking, while find("walking") or find(null) falls through to
         * Driving.
         */
        public static DirectMode find(final String name) {
            for (final DirectMode type : values()) {
                if (type.name.equals(name)) {
                    return type;
                }
            }

            // The enum declares constants, so length is positive and the first constant is
            // returned for any unmatched name.
            return values().length > 0 ? values()[0] : null;
        }

        /**
         * Delegates to find, so it shares the fallback to Driving for unknown input.
         */
        public static DirectMode read(String name) {
            return find(name);
        }

        /**
         * Returns the stored name, which is the string find matches on, so write followed by read
         * gives back the same constant; a null instance throws NullPointerException.
         */
        public static String write(DirectMode instance) {
            return instance.getName();
        }

        /**
         * Only the constructor assigns id and name, so each constant keeps the values given in its
         * declaration.
         */
        private int id;
        private String name;

        DirectMode(int id, String name) {
            this.id = id;
            this.name = name;
        }

        public int getId() {
            return this.id;
        }

        public String getName() {
            return this.name;
        }
    }

    /**
     * Navigation Map Application Type: Gaode,Baidu,Tencent,Other
     */
    public enum MapAppType {
        /**
         * Gaode is Jackson's default for unknown values and, as the first constant, also find's
         * fallback: for example, find("Other") returns Other, but find("other") returns Gaode.
         */
        @JsonEnumDefaultValue
        // 高德地图
        Gaode(0, "Gaode"),
        Baidu(1, "Baidu"),
        Tencent(2, "Tencent"),
        // 其他地图
        Other(3, "Other"),
        ;

        /**
         * Same exact, case-sensitive name match as DirectMode.find, scanning Gaode, Baidu, Tencent
         * and Other in that order.
         */
        public static MapAppType find(final String name) {
            for (final MapAppType type : values()) {
                if (type.name.equals(name)) {
                    return type;
                }
            }

            return values().length > 0 ? values()[0] : null;
        }

        public static MapAppType read(String name) {
            return find(name);
        }

        public static String write(MapAppType instance) {
            return instance.getName();
        }

        private int id;
        private String name;

        MapAppType(int id, String name) {
            this.id = id;
            this.name = name;
        }

        public int getId() {
            return this.id;
        }

        public String getName() {
            return this.name;
        }
    }

    /**
     * Address categories with ids 0 to 12 that follow the same name-based find/read/write rules as
     * DirectMode, with Normal as the fallback.
     */
    public enum AddressType {
        @JsonEnumDefaultValue
        Normal(0, "Normal"),
        PoiTag(1, "PoiTag"),
        Home(2, "Home"),
        Company(3, "Company"),
        Here(4, "Here"),
        Favorite(5, "Favorite"),
        Region(6, "Region"),
        Destination(7, "Destination"),
        PassPoint(8, "PassPoint"),
        Road(9, "Road"),
        Origin(10, "Origin"),
        ForeignPoi(11, "ForeignPoi"),
        Screen(12, "Screen"),
        ;

        public static AddressType find(final String name) {
            for (final AddressType type : values()) {
                if (type.name.equals(name)) {
                    return type;
                }
            }

            return values().length > 0 ? values()[0] : null;
        }

        public static AddressType read(String name) {
            return find(name);
        }

        public static String write(AddressType instance) {
            return instance.getName();
        }

        private int id;
        private String name;

        AddressType(int id, String name) {
            this.id = id;
            this.name = name;
        }

        public int getId() {
            return this.id;
        }

        public String getName() {
            return this.name;
        }
    }

    /**
     * Optional, unlike direct_mode: it stays empty unless read sees a destination key or
     * setDestination is called.
     */
    private Optional<Slot<PoiLocation>> destination = Optional.empty();
    /**
     * 目的地列表
     */
    public Optional<Slot<PoiLocation>> getDestination() {
        return this.destination;
    }

    /**
     * 目的地列表
     */
    public NavigationV2 setDestination(Slot<PoiLocation> newValue) {
        // Returns this as a raw NavigationV2, so setter calls can be chained.
        this.destination = Optional.ofNullable(newValue);
        return this;
    }

    /**
     * Held as a bare Slot rather than an Optional, so it is null until a constructor or
     * setDirectMode assigns it; write passes it to writeSlot without any presence check.
     */
    @Required
    private Slot<DirectMode> direct_mode;
    /**
     * 出行方式（必须参数）
     */
    @Required
    public Slot<DirectMode> getDirectMode() {
        return this.direct_mode;
    }

    /**
     * 出行方式（必须参数）
     */
    @Required
    public NavigationV2 setDirectMode(Slot<DirectMode> newValue) {
        this.direct_mode = newValue;
        return this;
    }

    /**
     * Selects which nested entity type this instance represents; read supplies it through the
     * constructor and write serializes it before any other key.
     */
    @Required
    private T entity_type;
    @Required
    public T getEntityType() {
        return this.entity_type;
    }
    /**
     * Overrides the IntentionEntity accessor and returns the same field as getEntityType.
     */
    @Override
    public T entityType() {
        return this.entity_type;
    }

    @Required
    public NavigationV2 setEntityType(T newValue) {
        this.entity_type = newValue;
        return this;
    }

    /**
     * Written and read under the JSON key origin, with the same presence rules as destination.
     */
    private Optional<Slot<PoiLocation>> origin = Optional.empty();
    /**
     * 起点列表, 用户的起始位置，可以是“我家”、“当前位置”等
     */
    public Optional<Slot<PoiLocation>> getOrigin() {
        return this.origin;
    }

    /**
     * 起点列表, 用户的起始位置，可以是“我家”、“当前位置”等
     */
    public NavigationV2 setOrigin(Slot<PoiLocation> newValue) {
        this.origin = Optional.ofNullable(newValue);
        return this;
    }

    private Optional<Slot<PoiLocation>> pass_point = Optional.empty();
    /**
     * 导航沿途的车辆位置
     */
    public Optional<Slot<PoiLocation>> getPassPoint() {
        return this.pass_point;
    }

    /**
     * 导航沿途的车辆位置
     */
    public NavigationV2 setPassPoint(Slot<PoiLocation> newValue) {
        this.pass_point = Optional.ofNullable(newValue);
        return this;
    }

    /**
     * Same Route slot type as the nested route entity type, but stored here on the intent itself.
     */
    private Optional<Slot<Route>> route = Optional.empty();
    /**
     * 路线偏好
     */
    public Optional<Slot<Route>> getRoute() {
        return this.route;
    }

    /**
     * 路线偏好
     */
    public NavigationV2 setRoute(Slot<Route> newValue) {
        this.route = Optional.ofNullable(newValue);
        return this;
    }

    private Optional<Slot<MapAppType>> app = Optional.empty();
    /**
     * 指定使用的地图应用程序
     */
    public Optional<Slot<MapAppType>> getApp() {
        return this.app;
    }

    /**
     * 指定使用的地图应用程序
     */
    public NavigationV2 setApp(Slot<MapAppType> newValue) {
        this.app = Optional.ofNullable(newValue);
        return this;
    }

    private Optional<Slot<MapFeature>> features = Optional.empty();
    /**
     * 用户使用地图应用程序期望的功能
     */
    public Optional<Slot<MapFeature>> getFeatures() {
        return this.features;
    }

    /**
     * 用户使用地图应用程序期望的功能
     */
    public NavigationV2 setFeatures(Slot<MapFeature> newValue) {
        this.features = Optional.ofNullable(newValue);
        return this;
    }

    /**
     * Leaves entity_type and direct_mode null and every optional slot empty.
     */
    public NavigationV2() {
    }

    public NavigationV2(T entityType) {
        this.entity_type = entityType;
    }

    /**
     * Sets both required fields at once; the optional slots start empty.
     */
    public NavigationV2(T entityType, Slot<DirectMode> directMode) {
        this.entity_type = entityType;
        this.direct_mode = directMode;
    }

    /**
     * Works in a fixed order: the entity type first, through the constructor, then direct_mode,
     * then each optional key that is present. slotName is passed only to readEntityType.
     */
    public static NavigationV2 read(JsonNode jsonNode, Optional<String> slotName) throws IllegalAccessException,
            NoSuchMethodException, InvocationTargetException {
        NavigationV2 builtinEntity = new NavigationV2(
                IntentUtils.readEntityType(jsonNode, "NavigationV2", slotName));
        // Read without a has() check: when direct_mode is missing, Jackson's get returns null, and
        // that null goes to readSlot as is.
        builtinEntity.setDirectMode(
                IntentUtils.readSlot(jsonNode.get("direct_mode"), DirectMode.class));
        // Each optional key goes through has() first, so an absent key leaves its slot empty; for
        // example, a node holding only direct_mode and app yields getApp() present and getRoute()
        // empty.
        if (jsonNode.has("destination")) {
            builtinEntity.setDestination(
                    IntentUtils.readSlot(jsonNode.get("destination"), PoiLocation.class));
        }

        if (jsonNode.has("origin")) {
            builtinEntity.setOrigin(
                    IntentUtils.readSlot(jsonNode.get("origin"), PoiLocation.class));
        }

        if (jsonNode.has("pass_point")) {
            builtinEntity.setPassPoint(
                    IntentUtils.readSlot(jsonNode.get("pass_point"), PoiLocation.class));
        }

        if (jsonNode.has("route")) {
            builtinEntity.setRoute(
                    IntentUtils.readSlot(jsonNode.get("route"), Route.class));
        }

        if (jsonNode.has("app")) {
            builtinEntity.setApp(
                    IntentUtils.readSlot(jsonNode.get("app"), MapAppType.class));
        }

        // features is read as a MapFeature slot, the one value type here not declared in this
        // class.
        if (jsonNode.has("features")) {
            builtinEntity.setFeatures(IntentUtils.readSlot(jsonNode.get("features"), MapFeature.class));
        }
        return builtinEntity;
    }

    /**
     * The node from writeEntityType is cast to ObjectNode so keys can be added; the required direct_mode
     * is written first and the optional keys follow in a fixed order.
     */
    public static JsonNode write(NavigationV2 builtinEntity) throws IllegalAccessException,
            NoSuchMethodException, InvocationTargetException {
        ObjectNode node = (ObjectNode) IntentUtils.writeEntityType(builtinEntity.entity_type);
        // Added without a presence check, mirroring read, which always calls setDirectMode.
        node.set("direct_mode", IntentUtils.writeSlot(builtinEntity.direct_mode));
        if (builtinEntity.destination.isPresent()) {
            // builtinEntity is a raw NavigationV2, so its Optional fields lose their type
            // arguments and get() returns Object; the (Slot) cast restores the type that writeSlot
            // takes.
            node.set("destination", IntentUtils.writeSlot((Slot) builtinEntity.destination.get()));
        }
        if (builtinEntity.origin.isPresent()) {
            node.set("origin", IntentUtils.writeSlot((Slot) builtinEntity.origin.get()));
        }
        if (builtinEntity.pass_point.isPresent()) {
            node.set("pass_point", IntentUtils.writeSlot((Slot) builtinEntity.pass_point.get()));
        }
        if (builtinEntity.route.isPresent()) {
            node.set("route", IntentUtils.writeSlot((Slot) builtinEntity.route.get()));
        }
        if (builtinEntity.app.isPresent()) {
            node.set("app", IntentUtils.writeSlot((Slot) builtinEntity.app.get()));
        }
        if (builtinEntity.features.isPresent()) {
            node.set("features", IntentUtils.writeSlot((Slot) builtinEntity.features.get()));
        }
        // Holds direct_mode plus only the optional keys that were present, so read followed by
        // write keeps the same set of optional keys.
        return node;
    }
}
