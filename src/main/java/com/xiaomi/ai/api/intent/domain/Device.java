/*
 * Converts a device intent to and from JSON. The intent stores its own entity type, which read
 * gets through IntentUtils.readEntityType under the name "Device". It also holds a required
 * device_type slot and optional device_name and device_id slots, and write starts from the node
 * produced for the entity type and adds the slots onto it. The nested classes are the entity-type
 * variants, each reading and writing its own fields. The two enums map wire strings to constants
 * and fall back to their first constant on unknown input.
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

public class Device<T extends EntityType> extends IntentionEntity<T,general> {
  /**
   * Optional slots start empty, so an instance from either constructor writes neither key until a
   * setter is called.
   */
  private Optional<Slot<String>> device_name = Optional.empty();
  private Optional<Slot<String>> device_id = Optional.empty();
  /**
   * Required and not wrapped in Optional: it stays null until set, and write passes it to
   * writeSlot unconditionally.
   */
  @Required
  private Slot<Device.DeviceType> device_type;
  /**
   * Held here and returned by entityType, unlike intents that build a new general on each call.
   */
  @Required
  private T entity_type;

  public Device() {
  }

  @Required
  public Slot<Device.DeviceType> getDeviceType() {
    return device_type;
  }

  @Required
  public Device setDeviceType(Slot<Device.DeviceType>  value) {
    this.device_type = value;
    return this;
  }

  public Optional<Slot<String>> getDeviceName() {
    return device_name;
  }

  public Optional<Slot<String>> getDeviceId() {
    return device_id;
  }

  public Device setDeviceName(Slot<String> value) {
    this.device_name = Optional.ofNullable(value);
    return this;
  }

  public Device setDeviceId(Slot<String> value) {
    this.device_id = Optional.ofNullable(value);
    return this;
  }

  @Required
  public T getEntityType() {
    return entity_type;
  }

  @Required
  public Device setEntityType(T value) {
    this.entity_type = value;
    return this;
  }


  public static Device read(JsonNode json, Optional<String> id) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
    // The entity type is read first so the instance can be constructed with it; the id is passed
    // to readEntityType together with the name "Device".
    final Device result = new Device(IntentUtils.readEntityType(json, "Device",id));
    // device_type has no has() check, unlike the optional keys below, so it is always handed to
    // readSlot, even when the key is missing and json.get returns null.
    result.setDeviceType(IntentUtils.readSlot(json.get("device_type"),DeviceType.class));
    if (json.has("device_name")) {
      result.setDeviceName(IntentUtils.readSlot(json.get("device_name"),String.class));
    }
    if (json.has("device_id")) {
      result.setDeviceId(IntentUtils.readSlot(json.get("device_id"),String.class));
    }

    
    return result;
  }

  public static JsonNode write(Device value) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
    // The entity-type node becomes the root, so its fields and the slot keys end up in one JSON
    // object; set replaces any key of the same name already placed there.
    final ObjectNode root = (ObjectNode)IntentUtils.writeEntityType(value.entity_type);

    root.set("device_type", IntentUtils.writeSlot(value.device_type));
    if (value.device_name.isPresent()) {
      root.set("device_name", IntentUtils.writeSlot((Slot) value.device_name.get()));
    }
    if (value.device_id.isPresent()) {
      root.set("device_id", IntentUtils.writeSlot((Slot) value.device_id.get()));
    }
    
    
    return root;
  }


  @Override
  public T entityType() {
    return entity_type;
  }

  /**
   * Entity-type variant with no fields: read ignores the JSON and write returns an empty object.
   * flashlight, bluetooth, systemVersion, ringtone, storage, screen and mic follow the same
   * pattern.
   */
  public static class setting implements EntityType {
    

    public static setting read(JsonNode json) {
      final setting result = new setting();

      

      return result;
    }

    public static ObjectNode write(setting value) {
      final ObjectNode root = IntentUtils.objectMapper.createObjectNode();

      

      return root;
    }
  }

  /**
   * Entity-type variant carrying one optional info slot whose values are DeviceInfo constants.
   */
  public static class status implements EntityType {
    private Optional<Slot<Device.DeviceInfo>> info = Optional.empty();

    public status() {
    }

    public Optional<Slot<Device.DeviceInfo>> getInfo() {
      return info;
    }

    public status setInfo(Slot<Device.DeviceInfo> value) {
      this.info = Optional.ofNullable(value);
      return this;
    }

    public static status read(JsonNode json) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
      final status result = new status();

      // When the key is absent, info stays empty and write omits it.
      if (json.has("info")) {
        result.setInfo(IntentUtils.readSlot(json.get("info"),Device.DeviceInfo.class));
      }

      return result;
    }

    public static ObjectNode write(status value) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
      final ObjectNode root = IntentUtils.objectMapper.createObjectNode();

      if (value.info.isPresent()) {
        root.set("info", IntentUtils.writeSlot(value.info.get()));
      }

      return root;
    }
  }

  public static class flashlight implements EntityType {
    public static flashlight read(JsonNode json) {
      final flashlight result = new flashlight();

      

      return result;
    }

    public static ObjectNode write(flashlight value) {
      final ObjectNode root = IntentUtils.objectMapper.createObjectNode();

      

      return root;
    }
  }

  public static class bluetooth implements EntityType {
    

    public static bluetooth read(JsonNode json) {
      final bluetooth result = new bluetooth();

      

      return result;
    }

    public static ObjectNode write(bluetooth value) {
      final ObjectNode root = IntentUtils.objectMapper.createObjectNode();

      

      return root;
    }
  }

  public static class systemVersion implements EntityType {
    public static systemVersion read(JsonNode json) {
      final systemVersion result = new systemVersion();

      

      return result;
    }

    public static ObjectNode write(systemVersion value) {
      final ObjectNode root = IntentUtils.objectMapper.createObjectNode();

      

      return root;
    }
  }

  public static class ringtone implements EntityType {
    

    public static ringtone read(JsonNode json) {
      final ringtone result = new ringtone();

      

      return result;
    }

    public static ObjectNode write(ringtone value) {
      final ObjectNode root = IntentUtils.objectMapper.createObjectNode();

      

      return root;
    }
  }

  public static class storage implements EntityType {
    

    public static storage read(JsonNode json) {
      final storage result = new storage();

      

      return result;
    }

    public static ObjectNode write(storage value) {
      final ObjectNode root = IntentUtils.objectMapper.createObjectNode();

      

      return root;
    }
  }

  public static class screen implements EntityType {
    

    public static screen read(JsonNode json) {
      final screen result = new screen();

      

      return result;
    }

    public static ObjectNode write(screen value) {
      final ObjectNode root = IntentUtils.objectMapper.createObjectNode();

      

      return root;
    }
  }

  public static class mic implements EntityType {
    public static mic read(JsonNode json) {
      final mic result = new mic();

      

      return result;
    }

    public static ObjectNode write(mic value) {
      final ObjectNode root = IntentUtils.objectMapper.createObjectNode();

      

      return root;
    }
  }

  /**
   * Device kinds, each with a numeric id and the exact string used on the wire; Default is the
   * fallback for unmatched strings.
   */
  public enum DeviceType {
    @JsonEnumDefaultValue
    Default(0, "Default"),
    Phone(1, "Phone"),
    SoundBox(2, "SoundBox"),
    HeadPhone(3, "HeadPhone"),
    TV(4, "TV"),
    Alarm(5, "Alarm"),
    Watch(6, "Watch"),
    Bluetooth(7, "Bluetooth"),
    PersonalComputer(8, "PersonalComputer"),
    Pad(9, "Pad"),
    ScreenSoundBox(10, "ScreenSoundBox"),
    Vehicle(11, "Vehicle");

    private int id;
    private String name;

    DeviceType(int i, String s) {
      this.id = i;
      this.name = s;
    }

    /**
     * Linear, case-sensitive scan over the names; with no match the first constant is returned. So
     * find("Phone") gives Phone, while find("phone") or a null argument gives Default. The length
     * check always passes because the enum has constants.
     */
    public static DeviceType find(String temp) {
      for (DeviceType e : values()){
        if (e.name.equals(temp)){
          return e;
        }
      }
      return values().length > 0 ? values()[0] : null;
    }


    public static DeviceType read(String json) {
      return find(json);
    }

    /**
     * Emits the stored name, which find accepts, so read(write(x)) returns x; value must be
     * non-null.
     */
    public static String write(DeviceType value) {
      return value.getName();
    }

    public int getId() {
      return this.id;
    }

    public String getName() {
      return this.name;
    }

  }

  /**
   * Device properties that can be asked for; their wire names are lowercase, unlike the constant
   * names.
   */
  public enum DeviceInfo {
    @JsonEnumDefaultValue
    Imei(1, "imei"),
    Model(2, "model"),
    Cpu(3, "cpu");

    private int id;
    private String name;

    DeviceInfo(int i, String s) {
      this.id = i;
      this.name = s;
    }

    /**
     * Same matching as DeviceType.find, using exact, case-sensitive names. find("cpu") gives Cpu,
     * while find("Cpu") or any unknown string falls back to Imei, the first constant.
     */
    public static DeviceInfo find(String temp) {
      for (DeviceInfo e : values()){
        if (e.name.equals(temp)){
          return e;
        }
      }
      return values().length > 0 ? values()[0] : null;
    }


    public static DeviceInfo read(String json) {
      return find(json);
    }

    public static String write(DeviceInfo value) {
      return value.getName();
    }

    public int getId() {
      return this.id;
    }

    public String getName() {
      return this.name;
    }

  }

  /**
   * Sets only the entity type; device_type stays null until setDeviceType or read assigns it.
   */
  public Device(T type) {
    this.entity_type = type;
  }

  /**
   * Sets both required fields at once; the optional slots still start empty.
   */
  public Device(T type, Slot<DeviceType> devicetype) {
    this.entity_type = type;
    this.device_type = devicetype;
  }
}
