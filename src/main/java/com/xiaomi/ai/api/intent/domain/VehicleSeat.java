/*
 * Models a seat-control intent entity: a required entity type plus required position and seat-part
 * slots, with several nested entity types that each carry their own payload. Static read methods
 * build objects from a Jackson JsonNode, and static write methods turn them back into ObjectNodes;
 * slot encoding is delegated to IntentUtils.readSlot and writeSlot. The outer read resolves the
 * entity type first and then fills position and unit. The outer write starts from the node
 * produced for the entity type and adds the two slots to it. Two nested enums list seat parts and
 * seat modes, with the same name lookup and fallback as VehiclePosition.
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

import com.fasterxml.jackson.databind.node.ObjectNode;
import optional.Optional;

import java.lang.reflect.InvocationTargetException;

/** 交互意图 */
public class VehicleSeat<T extends EntityType> extends IntentionEntity<T, general> {
  /**
   * The EntityType this entity carries. entityType() and getEntityType() both return it, and write
   * uses it to produce the base JSON node.
   */
  @Required private T entity_type;

  /* 座位位置 */
  @Required private Slot<VehiclePosition> position;

  /* 调节座椅的部位 */
  @Required private Slot<SeatUnit> unit;

  /* 通风 */
  public static class ventilation implements EntityType {
    /**
     * ventilation carries no data: read ignores the node and write returns an empty JSON object.
     */
    public static VehicleSeat.ventilation read(JsonNode node) {
      return new ventilation();
    }

    public static ObjectNode write(VehicleSeat.ventilation obj) {
      return IntentUtils.objectMapper.createObjectNode();
    }
  }

  /* 温度调节 */
  public static class temperature implements EntityType {
    @Required private Slot<Double> value;

    /**
     * Reads the value key unconditionally because the slot is required. When the key is absent,
     * node.get returns null and that null goes straight to readSlot.
     */
    public static VehicleSeat.temperature read(JsonNode node)
        throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
      VehicleSeat.temperature entity = new VehicleSeat.temperature();
      entity.setValue(IntentUtils.<Double>readSlot(node.get("value"), Double.class));
      return entity;
    }

    /**
     * Writes under the same value key that read expects, decoded and encoded as Double.
     */
    public static ObjectNode write(VehicleSeat.temperature obj)
        throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
      ObjectNode node = IntentUtils.objectMapper.createObjectNode();
      node.set("value", IntentUtils.<Double>writeSlot(obj.value));
      return node;
    }

    @Required
    public Slot<Double> getValue() {
      return this.value;
    }

    @Required
    public VehicleSeat.temperature setValue(Slot<Double> value) {
      this.value = value;
      return this;
    }

    public temperature(Slot<Double> value) {
      this.value = value;
    }

    public temperature() {}
  }

  /* 座椅角度 */
  public static class reclineDegree implements EntityType {
    @Required private Slot<Integer> value;

    /**
     * Same shape as temperature, but the slot is decoded as Integer.
     */
    public static VehicleSeat.reclineDegree read(JsonNode node)
        throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
      VehicleSeat.reclineDegree entity = new VehicleSeat.reclineDegree();
      entity.setValue(IntentUtils.<Integer>readSlot(node.get("value"), Integer.class));
      return entity;
    }

    public static ObjectNode write(VehicleSeat.reclineDegree obj)
        throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
      ObjectNode node = IntentUtils.objectMapper.createObjectNode();
      node.set("value", IntentUtils.<Integer>writeSlot(obj.value));
      return node;
    }

    @Required
    public Slot<Integer> getValue() {
      return this.value;
    }

    @Required
    public VehicleSeat.reclineDegree setValue(Slot<Integer> value) {
      this.value = value;
      return this;
    }

    public reclineDegree(Slot<Integer> value) {
      this.value = value;
    }

    public reclineDegree() {}
  }

  /* 模式 */
  public static class mode implements EntityType {
    @Required private Slot<SeatMode> name;

    /**
     * Uses the key name rather than value, and decodes the slot as a SeatMode.
     */
    public static VehicleSeat.mode read(JsonNode node)
        throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
      VehicleSeat.mode entity = new VehicleSeat.mode();
      entity.setName(IntentUtils.<SeatMode>readSlot(node.get("name"), SeatMode.class));
      return entity;
    }

    public static ObjectNode write(VehicleSeat.mode obj)
        throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
      ObjectNode node = IntentUtils.objectMapper.createObjectNode();
      node.set("name", IntentUtils.<SeatMode>writeSlot(obj.name));
      return node;
    }

    @Required
    public Slot<SeatMode> getName() {
      return this.name;
    }

    @Required
    public VehicleSeat.mode setName(Slot<SeatMode> name) {
      this.name = name;
      return this;
    }

    public mode(Slot<SeatMode> name) {
      this.name = name;
    }

    public mode() {}
  }

  /* 座椅加热 */
  public static class heating implements EntityType {
    /**
     * Optional rather than required: it starts empty and stays empty unless read finds a value key
     * or setValue gets a non-null slot.
     */
    private Optional<Slot<Integer>> value = Optional.empty();

    public static VehicleSeat.heating read(JsonNode root)
        throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
      VehicleSeat.heating entity = new VehicleSeat.heating();
      // has() is checked first, so a missing key leaves value empty instead of passing null to
      // readSlot.
      if (root.has("value")) {
        entity.setValue(IntentUtils.<Integer>readSlot(root.get("value"), Integer.class));
      }
      return entity;
    }

    public static ObjectNode write(VehicleSeat.heating obj)
        throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
      ObjectNode node = IntentUtils.objectMapper.createObjectNode();
      // Omits the key entirely when the value is empty, so reading this output back again gives an
      // empty value.
      if (obj.value.isPresent()) {
        node.set("value", IntentUtils.<Integer>writeSlot(obj.value.get()));
      }
      return node;
    }

    public Optional<Slot<Integer>> getValue() {
      return this.value;
    }

    /**
     * Optional.ofNullable turns a null argument into empty, so setValue(null) clears the field.
     */
    public VehicleSeat.heating setValue(Slot<Integer> value) {
      this.value = Optional.ofNullable(value);
      return this;
    }
  }

  /* 风速 */
  public static class fanLevel implements EntityType {
    @Required private Slot<Integer> value;

    public static VehicleSeat.fanLevel read(JsonNode node)
        throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
      VehicleSeat.fanLevel entity = new VehicleSeat.fanLevel();
      entity.setValue(IntentUtils.<Integer>readSlot(node.get("value"), Integer.class));
      return entity;
    }

    public static ObjectNode write(VehicleSeat.fanLevel obj)
        throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
      ObjectNode node = IntentUtils.objectMapper.createObjectNode();
      node.set("value", IntentUtils.<Integer>writeSlot(obj.value));
      return node;
    }

    @Required
    public Slot<Integer> getValue() {
      return this.value;
    }

    @Required
    public VehicleSeat.fanLevel setValue(Slot<Integer> value) {
      this.value = value;
      return this;
    }

    public fanLevel(Slot<Integer> value) {
      this.value = value;
    }

    public fanLevel() {}
  }

  /**
   * The entity is created first from the entity type that IntentUtils.readEntityType resolves from
   * the root, the class name and the optional type hint; the setters then fill it. Position and
   * unit are read with no has() check because both are required.
   */
  public static VehicleSeat read(JsonNode root, Optional<String> entityType)
      throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
    VehicleSeat reflection = new VehicleSeat(IntentUtils.readEntityType(root, "VehicleSeat", entityType));
    reflection.setPosition(IntentUtils.<VehiclePosition>readSlot(root.get("position"), VehiclePosition.class));
    reflection.setUnit(IntentUtils.<SeatUnit>readSlot(root.get("unit"), SeatUnit.class));
    return reflection;
  }

  public static JsonNode write(VehicleSeat obj)
      throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
    // The cast expects writeEntityType to return an object node; any other node type throws
    // ClassCastException. Position and unit are then set on that same node, next to whatever the
    // entity type wrote.
    ObjectNode root = (ObjectNode)IntentUtils.writeEntityType(obj.entity_type);
    root.set("position", IntentUtils.<VehiclePosition>writeSlot(obj.position));
    root.set("unit", IntentUtils.<SeatUnit>writeSlot(obj.unit));
    return root;
  }

  /**
   * Returns the same field as getEntityType; this is the override declared by the IntentionEntity
   * base.
   */
  @Override
  public T entityType() {
    return this.entity_type;
  }

  @Required
  public T getEntityType() {
    return this.entity_type;
  }

  @Required
  public Slot<VehiclePosition> getPosition() {
    return this.position;
  }

  @Required
  public Slot<SeatUnit> getUnit() {
    return this.unit;
  }

  @Required
  public VehicleSeat setEntityType(T entity_type) {
    this.entity_type = entity_type;
    return this;
  }

  @Required
  public VehicleSeat setPosition(Slot<VehiclePosition> position) {
    this.position = position;
    return this;
  }

  @Required
  public VehicleSeat setUnit(Slot<SeatUnit> unit) {
    this.unit = unit;
    return this;
  }

  /**
   * Leaves position and unit null; read fills them straight after calling this.
   */
  public VehicleSeat(T entity_type) {
    this.entity_type = entity_type;
  }

  public VehicleSeat(T entity_type, Slot<VehiclePosition> position, Slot<SeatUnit> unit) {
    this.entity_type = entity_type;
    this.position = position;
    this.unit = unit;
  }

  /* 调节座椅的部位 */
  public enum SeatUnit {
    /* 位置未知 */
    @JsonEnumDefaultValue
    UNKNOWN(-1, "UNKNOWN"),

    /* 靠背 */
    BACK(0, "BACK"),

    /* 腰托 */
    LUMBAR(1, "LUMBAR"),

    /* 前后 */
    FRONT_BACK(2, "FRONT_BACK");

    private int id;

    private String name;

    SeatUnit(int id, String name) {
      this.id = id;
      this.name = name;
    }

    /**
     * Unmatched or null names fall back to UNKNOWN, the first constant. For example, find("SEAT")
     * gives UNKNOWN and find("LUMBAR") gives LUMBAR.
     */
    public static SeatUnit find(String name) {
      for (SeatUnit m : SeatUnit.values()) {
        if (m.name.equals(name)) {
          return m;
        }
      }
      return SeatUnit.values().length > 0 ? SeatUnit.values()[0] : null;
    }

    public static SeatUnit read(String json) {
      return SeatUnit.find(json);
    }

    public static String write(SeatUnit obj) {
      return obj.getName();
    }

    public int getId() {
      return this.id;
    }

    public String getName() {
      return this.name;
    }
  }

  /* 座椅模式 */
  public enum SeatMode {
    /* 默认 */
    @JsonEnumDefaultValue
    DEFAULT(0, "DEFAULT");

    private int id;

    private String name;

    SeatMode(int id, String name) {
      this.id = id;
      this.name = name;
    }

    /**
     * DEFAULT is the only constant, so every input, matched or not, yields DEFAULT.
     */
    public static SeatMode find(String name) {
      for (SeatMode m : SeatMode.values()) {
        if (m.name.equals(name)) {
          return m;
        }
      }
      return SeatMode.values().length > 0 ? SeatMode.values()[0] : null;
    }

    public static SeatMode read(String json) {
      return SeatMode.find(json);
    }

    public static String write(SeatMode obj) {
      return obj.getName();
    }

    public int getId() {
      return this.id;
    }

    public String getName() {
      return this.name;
    }
  }

  /**
   * Leaves every field null, including the required entity type.
   */
  public VehicleSeat() {}
}
