/*
 * Converts a general vehicle-module intent entity between Java objects and Jackson trees. Beside
 * the generic entity type it holds eleven optional slots: nine strings plus a Miai.Datetime and a
 * Miai.Duration. read creates the object from IntentUtils.readEntityType and sets each slot only
 * when its key is present. write starts from the entity-type node and adds each slot only when its
 * Optional holds a value, using the same snake_case key in both directions. The nested status,
 * mode and adjustment classes are entity types with their own optional slots, and every setter
 * returns this for chaining.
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

import com.fasterxml.jackson.databind.node.ObjectNode;

import optional.Optional;

import java.lang.reflect.InvocationTargetException;

public class VehicleModule<T extends EntityType> extends IntentionEntity<T, general > {
  public static VehicleModule read(JsonNode n, Optional<String> ignore) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
    VehicleModule ret = new VehicleModule(IntentUtils.readEntityType(n, "VehicleModule", ignore));
    // Eleven guarded reads sit on this one line in a fixed order. Each key string, setter and slot
    // class must agree with the matching write branch and field. A field added in only one place
    // is lost on the other side of the round trip. A key that is present with a JSON null value
    // still passes has() and goes to readSlot.
    if (n.has("attribute")) ret.setAttribute(IntentUtils.readSlot(n.get("attribute"), (String.class)));    if (n.has("attribute_type")) ret.setAttributeType(IntentUtils.readSlot(n.get("attribute_type"), (String.class)));    if (n.has("datetime")) ret.setDatetime(IntentUtils.readSlot(n.get("datetime"), (Miai.Datetime.class)));    if (n.has("duration")) ret.setDuration(IntentUtils.readSlot(n.get("duration"), (Miai.Duration.class)));    if (n.has("vehicle_device")) ret.setVehicleDevice(IntentUtils.readSlot(n.get("vehicle_device"), (String.class)));    if (n.has("position")) ret.setPosition(IntentUtils.readSlot(n.get("position"), (String.class)));    if (n.has("execution_device")) ret.setExecutionDevice(IntentUtils.readSlot(n.get("execution_device"), (String.class)));    if (n.has("execution_device_custom_name")) ret.setExecutionDeviceCustomName(IntentUtils.readSlot(n.get("execution_device_custom_name"), (String.class)));    if (n.has("relative_position")) ret.setRelativePosition(IntentUtils.readSlot(n.get("relative_position"), (String.class)));    if (n.has("select")) ret.setSelect(IntentUtils.readSlot(n.get("select"), (String.class)));    if (n.has("driver_range")) ret.setDriverRange(IntentUtils.readSlot(n.get("driver_range"), (String.class)));    return ret;
  }

  public static JsonNode write(VehicleModule o) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
    // The cast needs writeEntityType to return an ObjectNode so slots can be set onto it. Keys
    // then follow read's order, and Jackson's ObjectNode keeps insertion order when serialised.
    ObjectNode ret = (ObjectNode)IntentUtils.writeEntityType(o.entity_type);
    if (o.attribute.isPresent()) {
      // o is a raw VehicleModule, so the generic types of its fields are erased and get() returns
      // Object. The cast to Slot is what lets writeSlot accept it, and every branch below repeats
      // this pattern. The nested classes are not generic and need no cast.
      ret.set("attribute", IntentUtils.writeSlot((Slot)o.attribute.get()));
    }
    if (o.attribute_type.isPresent()) {
      ret.set("attribute_type", IntentUtils.writeSlot((Slot)o.attribute_type.get()));
    }
    if (o.datetime.isPresent()) {
      ret.set("datetime", IntentUtils.writeSlot((Slot)o.datetime.get()));
    }
    if (o.duration.isPresent()) {
      ret.set("duration", IntentUtils.writeSlot((Slot)o.duration.get()));
    }
    if (o.vehicle_device.isPresent()) {
      ret.set("vehicle_device", IntentUtils.writeSlot((Slot)o.vehicle_device.get()));
    }
    if (o.position.isPresent()) {
      ret.set("position", IntentUtils.writeSlot((Slot)o.position.get()));
    }
    if (o.execution_device.isPresent()) {
      ret.set("execution_device", IntentUtils.writeSlot((Slot)o.execution_device.get()));
    }
    if (o.execution_device_custom_name.isPresent()) {
      ret.set("execution_device_custom_name", IntentUtils.writeSlot((Slot)o.execution_device_custom_name.get()));
    }
    if (o.relative_position.isPresent()) {
      ret.set("relative_position", IntentUtils.writeSlot((Slot)o.relative_position.get()));
    }
    if (o.select.isPresent()) {
      ret.set("select", IntentUtils.writeSlot((Slot)o.select.get()));
    }
    if (o.driver_range.isPresent()) {
      ret.set("driver_range", IntentUtils.writeSlot((Slot)o.driver_range.get()));
    }
    return ret;
  }

  /**
   * Every optional slot starts as Optional.empty() rather than null, so write can call isPresent
   * on each one without a null check.
   */
  private Optional<Slot<String > > attribute = Optional.empty();
  private Optional<Slot<String > > attribute_type = Optional.empty();
  private Optional<Slot<Miai.Datetime > > datetime = Optional.empty();
  private Optional<Slot<Miai.Duration > > duration = Optional.empty();
  private Optional<Slot<String > > vehicle_device = Optional.empty();
  /**
   * A plain string slot here, whereas VehicleMicrophone reads the same "position" key as a
   * VehiclePosition slot.
   */
  private Optional<Slot<String > > position = Optional.empty();
  private Optional<Slot<String > > execution_device = Optional.empty();
  private Optional<Slot<String > > execution_device_custom_name = Optional.empty();
  private Optional<Slot<String > > relative_position = Optional.empty();
  private Optional<Slot<String > > select = Optional.empty();
  private Optional<Slot<String > > driver_range = Optional.empty();

  /**
   * Set only by the one-argument constructor or setEntityType. The no-argument constructor leaves
   * it null, and write then hands null to writeEntityType.
   */
  @Required
  private T entity_type;

  public VehicleModule () {
  }

  @Override
  public T entityType() {
    return entity_type;
  }

  /**
   * 属性(内部词表）
   **/

   public Optional<Slot<String> > getAttribute() {
    return attribute;
  }

  /**
   * 属性类型(内部词表）
   **/

   public Optional<Slot<String> > getAttributeType() {
    return attribute_type;
  }

  /**
   * miai.datetime
   **/

   public Optional<Slot<Miai.Datetime> > getDatetime() {
    return datetime;
  }

  /**
   * 指车内音响、空调区域取值：左侧、右侧、左右、前排、后排、一排、二排、前后排；
   **/

   public Optional<Slot<String> > getDriverRange() {
    return driver_range;
  }

  /**
   * miai.duration
   **/

   public Optional<Slot<Miai.Duration> > getDuration() {
    return duration;
  }

   @Required
   public T getEntityType() {
    return entity_type;
  }

  /**
   * 被控设备 (公共属性，如“音响”时，则"execution_device":"sound"）
   **/

   public Optional<Slot<String> > getExecutionDevice() {
    return execution_device;
  }

  /**
   * 用于存储被控制设备的自定义属性（如“车窗氛围灯”时，则"execution_device_custom_name":"车窗氛围灯"）
   **/

   public Optional<Slot<String> > getExecutionDeviceCustomName() {
    return execution_device_custom_name;
  }

  /**
   * 车位、音区
   **/

   public Optional<Slot<String> > getPosition() {
    return position;
  }

  /**
   * 相对位置，如排、侧
   **/

   public Optional<Slot<String> > getRelativePosition() {
    return relative_position;
  }

  /**
   * 离散项选择，枚举值；可采用内部统一定义枚举值
   **/

   public Optional<Slot<String> > getSelect() {
    return select;
  }

  /**
   * 车载设备如车门、阅读灯
   **/

   public Optional<Slot<String> > getVehicleDevice() {
    return vehicle_device;
  }

  /**
   * 属性(内部词表）
   **/

  public VehicleModule setAttribute(Slot<String> attribute) {
    // Every setter in this class has this shape. ofNullable turns a null argument into an empty
    // Optional, so passing null clears the slot and write omits its key.
    this.attribute = Optional.ofNullable(attribute);
    return this;
  }

  /**
   * 属性类型(内部词表）
   **/

  public VehicleModule setAttributeType(Slot<String> attribute_type) {
    this.attribute_type = Optional.ofNullable(attribute_type);
    return this;
  }

  /**
   * miai.datetime
   **/

  public VehicleModule setDatetime(Slot<Miai.Datetime> datetime) {
    this.datetime = Optional.ofNullable(datetime);
    return this;
  }

  /**
   * 指车内音响、空调区域取值：左侧、右侧、左右、前排、后排、一排、二排、前后排；
   **/

  public VehicleModule setDriverRange(Slot<String> driver_range) {
    this.driver_range = Optional.ofNullable(driver_range);
    return this;
  }

  /**
   * miai.duration
   **/

  public VehicleModule setDuration(Slot<Miai.Duration> duration) {
    this.duration = Optional.ofNullable(duration);
    return this;
  }

  @Required
  public VehicleModule setEntityType(T entity_type) {
    this.entity_type = entity_type;
    return this;
  }

  /**
   * 被控设备 (公共属性，如“音响”时，则"execution_device":"sound"）
   **/

  public VehicleModule setExecutionDevice(Slot<String> execution_device) {
    this.execution_device = Optional.ofNullable(execution_device);
    return this;
  }

  /**
   * 用于存储被控制设备的自定义属性（如“车窗氛围灯”时，则"execution_device_custom_name":"车窗氛围灯"）
   **/

  public VehicleModule setExecutionDeviceCustomName(Slot<String> execution_device_custom_name) {
    this.execution_device_custom_name = Optional.ofNullable(execution_device_custom_name);
    return this;
  }

  /**
   * 车位、音区
   **/

  public VehicleModule setPosition(Slot<String> position) {
    this.position = Optional.ofNullable(position);
    return this;
  }

  /**
   * 相对位置，如排、侧
   **/

  public VehicleModule setRelativePosition(Slot<String> relative_position) {
    this.relative_position = Optional.ofNullable(relative_position);
    return this;
  }

  /**
   * 离散项选择，枚举值；可采用内部统一定义枚举值
   **/

  public VehicleModule setSelect(Slot<String> select) {
    this.select = Optional.ofNullable(select);
    return this;
  }

  /**
   * 车载设备如车门、阅读灯
   **/

  public VehicleModule setVehicleDevice(Slot<String> vehicle_device) {
    this.vehicle_device = Optional.ofNullable(vehicle_device);
    return this;
  }

  /**
   * This is the constructor read uses: the entity type is fixed here, and slots are filled
   * afterwards through the chained setters.
   */
  public VehicleModule (T entity_type) {
    this.entity_type = entity_type;
  }

  /**
   * An entity type with one optional free-text slot, read and written under the key "sub_type".
   */
  public static class status implements EntityType {

  public static status read(JsonNode n) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
    status ret = new status();
    // A missing sub_type leaves the Optional empty; status reads no other keys of n.
    if (n.has("sub_type")) ret.setSubType(IntentUtils.readSlot(n.get("sub_type"), (String.class)));    return ret;
  }

  public static ObjectNode write(status o) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
    ObjectNode ret = IntentUtils.objectMapper.createObjectNode();
    if (o.sub_type.isPresent()) {
      // No Slot cast here, because status is not generic and o is not a raw type, so get() already
      // returns Slot<String>.
      ret.set("sub_type", IntentUtils.writeSlot(o.sub_type.get()));
    }
    return ret;
  }

  private Optional<Slot<String > > sub_type = Optional.empty();

  public status () {
    }

  public Optional<Slot<String> > getSubType() {
    return sub_type;
  }

  public status setSubType(Slot<String> sub_type) {
    this.sub_type = Optional.ofNullable(sub_type);
    return this;
  }

   }
  /**
   * Holds no slots: read ignores n and write returns an empty object.
   */
  public static class mode implements EntityType {

  public static mode read(JsonNode n) {
    mode ret = new mode();
    return ret;
  }

  public static ObjectNode write(mode o) {
    ObjectNode ret = IntentUtils.objectMapper.createObjectNode();
    return ret;
  }

  public mode () {
    }

   }
  /**
   * A value-adjustment entity type with five independent optional slots: a name string, a
   * Miai.Number, a percent held as Miai.Fraction, a Miai.Multiple, and a unit string. None is
   * required, so an empty JSON object reads into an adjustment with every slot empty.
   */
  public static class adjustment implements EntityType {

  public static adjustment read(JsonNode n) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
    adjustment ret = new adjustment();
    // Each JSON key maps to the setter of the same name, and percent is read with the
    // Miai.Fraction class. The five reads are independent, so any subset of keys may appear.
    if (n.has("name")) ret.setName(IntentUtils.readSlot(n.get("name"), (String.class)));    if (n.has("number")) ret.setNumber(IntentUtils.readSlot(n.get("number"), (Miai.Number.class)));    if (n.has("percent")) ret.setPercent(IntentUtils.readSlot(n.get("percent"), (Miai.Fraction.class)));    if (n.has("multiple")) ret.setMultiple(IntentUtils.readSlot(n.get("multiple"), (Miai.Multiple.class)));    if (n.has("unit")) ret.setUnit(IntentUtils.readSlot(n.get("unit"), (String.class)));    return ret;
  }

  public static ObjectNode write(adjustment o) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
    // Output keys follow the order name, number, percent, multiple, unit, each only if set. An
    // adjustment with nothing set writes {}.
    ObjectNode ret = IntentUtils.objectMapper.createObjectNode();
    if (o.name.isPresent()) {
      ret.set("name", IntentUtils.writeSlot(o.name.get()));
    }
    if (o.number.isPresent()) {
      ret.set("number", IntentUtils.writeSlot(o.number.get()));
    }
    if (o.percent.isPresent()) {
      ret.set("percent", IntentUtils.writeSlot(o.percent.get()));
    }
    if (o.multiple.isPresent()) {
      ret.set("multiple", IntentUtils.writeSlot(o.multiple.get()));
    }
    if (o.unit.isPresent()) {
      ret.set("unit", IntentUtils.writeSlot(o.unit.get()));
    }
    return ret;
  }

  private Optional<Slot<String > > name = Optional.empty();
  private Optional<Slot<Miai.Number > > number = Optional.empty();
  private Optional<Slot<Miai.Fraction > > percent = Optional.empty();
  private Optional<Slot<Miai.Multiple > > multiple = Optional.empty();
  private Optional<Slot<String > > unit = Optional.empty();

  public adjustment () {
    }

   /**
   * miai.multiple
   **/

   public Optional<Slot<Miai.Multiple> > getMultiple() {
    return multiple;
  }

  public Optional<Slot<String> > getName() {
    return name;
  }

   /**
   * 推断数值时回传该值，告诉用户已设定为该值
   **/

   public Optional<Slot<Miai.Number> > getNumber() {
    return number;
  }

   /**
   * miai.fraction
   **/

   public Optional<Slot<Miai.Fraction> > getPercent() {
    return percent;
  }

   /**
   * 百分比 % 
   **/

   public Optional<Slot<String> > getUnit() {
    return unit;
  }

   /**
   * miai.multiple
   **/

  public adjustment setMultiple(Slot<Miai.Multiple> multiple) {
    this.multiple = Optional.ofNullable(multiple);
    return this;
  }

  public adjustment setName(Slot<String> name) {
    this.name = Optional.ofNullable(name);
    return this;
  }

   /**
   * 推断数值时回传该值，告诉用户已设定为该值
   **/

  public adjustment setNumber(Slot<Miai.Number> number) {
    this.number = Optional.ofNullable(number);
    return this;
  }

   /**
   * miai.fraction
   **/

  public adjustment setPercent(Slot<Miai.Fraction> percent) {
    this.percent = Optional.ofNullable(percent);
    return this;
  }

   /**
   * 百分比 % 
   **/

  public adjustment setUnit(Slot<String> unit) {
    this.unit = Optional.ofNullable(unit);
    return this;
  }

   }
}
