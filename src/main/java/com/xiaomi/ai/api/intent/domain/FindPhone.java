/*
 * Models the FindPhone intent domain: an entity type T, with the nested setting marker as the one
 * type declared here, plus a required name slot. It also has optional resource id, phone brief and
 * device type slots. read gets T from IntentUtils.readEntityType using the domain name and tag,
 * always reads name, and reads each optional slot only when its key exists. write serializes T,
 * always adds name, and adds the optional slots only when present. DeviceType maps device names to
 * constants and falls back to Phone.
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

public class FindPhone<T extends EntityType> extends IntentionEntity<T, general> {
  @Required
  private T entity_type;
  /**
   * Required, yet only the two-argument constructor or setName fills it; the other constructors
   * leave it null.
   */
  @Required
  private Slot<String> name;
  private Optional<Slot<String>> resource_id = Optional.empty();
  private Optional<Slot<String>> phone_brief = Optional.empty();
  /**
   * The optional slots start empty, so write leaves out their keys until a value is stored.
   */
  private Optional<Slot<DeviceType>> device_type = Optional.empty();

  @Override
  public T entityType() {
    return entity_type;
  }

  /**
   * Sets both required parts at once; the optional slots stay empty.
   */
  public FindPhone(T entityType, Slot<String> nameSlot) {
    entity_type = entityType;
    name = nameSlot;
  }
  public FindPhone(T v) {
    entity_type = v;
  }

  public static FindPhone read(JsonNode jsonNode, Optional<String> tag) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
    FindPhone<?> entity = new FindPhone(IntentUtils.readEntityType(jsonNode,"FindPhone", tag));
    // name is read without a has() check: when the key is missing, Jackson's get returns null and
    // that null goes to readSlot, so inputs are expected to carry it.
    entity.setName(IntentUtils.readSlot(jsonNode.get("name"), String.class));

    if (jsonNode.has("resource_id")) {
      entity.setResourceId(IntentUtils.readSlot(jsonNode.get("resource_id"), String.class));
    }

    if (jsonNode.has("phone_brief")) {
      entity.setPhoneBrief(IntentUtils.readSlot(jsonNode.get("phone_brief"), String.class));
    }

    if (jsonNode.has("device_type")) {
      // Read as a DeviceType slot; DeviceType.read itself maps an unknown name to Phone.
      entity.setDeviceType(IntentUtils.readSlot(jsonNode.get("device_type"), DeviceType.class));
    }

    return entity;
  }

  public static JsonNode write(FindPhone v) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
    ObjectNode rtv = (ObjectNode)IntentUtils.writeEntityType(v.entity_type);
    // Always written, even when name was never set, matching the unconditional read.
    rtv.set("name", IntentUtils.writeSlot(v.name));
    if (v.resource_id.isPresent()) {
      rtv.set("resource_id", IntentUtils.writeSlot((Slot) v.resource_id.get()));
    }

    if (v.phone_brief.isPresent()) {
      rtv.set("phone_brief", IntentUtils.writeSlot((Slot) v.phone_brief.get()));
    }

    if (v.device_type.isPresent()) {
      rtv.set("device_type", IntentUtils.writeSlot((Slot) v.device_type.get()));
    }

    return rtv;
  }

  /**
   * Marker type: read ignores its node and write emits an empty object.
   */
  public static class setting implements EntityType {
    public static setting read(JsonNode jsonNode) {
      return new setting();
    }

    public static ObjectNode write(setting v) {
      return IntentUtils.objectMapper.createObjectNode();
    }
  }

  public FindPhone() {
  }

  public Optional<Slot<DeviceType>> getDeviceType() {
    return device_type;
  }

  @Required
  public T getEntityType() {
    return entity_type;
  }

  @Required
  public Slot<String> getName() {
    return name;
  }

  public Optional<Slot<String>> getPhoneBrief() {
    return phone_brief;
  }

  public Optional<Slot<String>> getResourceId() {
    return resource_id;
  }

  public FindPhone setDeviceType(Slot<DeviceType> v) {
    this.device_type = Optional.ofNullable(v);
    return this;
  }

  @Required
  public FindPhone setEntityType(T v) {
    this.entity_type = v;
    return this;
  }

  @Required
  public FindPhone setName(Slot<String> v) {
    this.name = v;
    return this;
  }

  public FindPhone setPhoneBrief(Slot<String> v) {
    this.phone_brief = Optional.ofNullable(v);
    return this;
  }

  public FindPhone setResourceId(Slot<String> v) {
    this.resource_id = Optional.ofNullable(v);
    return this;
  }


  /**
   * Device kinds; ids start at 1, so getId differs from the ordinal (Phone has ordinal 0 and id
   * 1).
   */
  public enum DeviceType {
    @JsonEnumDefaultValue
    Phone(1, "Phone"),
    Pad(2, "Pad");

    private int id;
    private String name;

    private DeviceType(int id, String name) {
      this.id = id;
      this.name = name;
    }

    /**
     * Case-sensitive scan: find("Pad") returns Pad, while "pad", an unknown name or null falls
     * back to Phone, the first constant.
     */
    public static DeviceType find(String name) {
      for (DeviceType e : values()) {
        if (e.name.equals(name)) {
          return e;
        }
      }
      // Unknown names fall back to the first constant.
      return values().length > 0 ? values()[0] : null;
    }

    public static DeviceType read(String name) {
      return find(name);
    }

    /**
     * Writes the name, not the id; a null element throws NullPointerException.
     */
    public static String write(DeviceType element)  {
      return element.getName();
    }

    public int getId() {
      return id;
    }

    public String getName() {
      return name;
    }
  }

}
