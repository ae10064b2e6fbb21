/*
 * Models the Outlet intent entity, which holds an entity type marker plus seven optional slots and
 * converts them to and from Jackson trees. The slots cover device, room, scope, sub-category,
 * service entity, description and timing. read resolves the marker through
 * IntentUtils.readEntityType and then reads each slot whose key is present. write starts from the
 * marker's object and adds only the slots that hold a value. Since every other field is optional,
 * an instance with just a marker is complete. The two nested classes are field-less markers.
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

public class Outlet<T extends EntityType> extends IntentionEntity<T, general> {
  /**
   * 设备名称
   */
  private Optional<Slot<String>> device = Optional.empty();
  /**
   * 房间
   */
  private Optional<Slot<String>> room = Optional.empty();
  /**
   * 设备数量指示
   */
  private Optional<Slot<Boolean>> is_all_to_operate = Optional.empty();
  /**
   * 子品类
   */
  private Optional<Slot<String>> sub_category = Optional.empty();
  /**
   * 服务实例
   */
  private Optional<Slot<String>> service_entity = Optional.empty();
  /**
   * 自定义描述
   */
  private Optional<Slot<String>> description = Optional.empty();
  /**
   * 排期
   */
  private Optional<Slot<Miai.Datetime>> timing = Optional.empty();
  /**
   * The only required field; read and write both go through it before any slot is handled.
   */
  @Required
  private T entity_type;

  /**
   * Data-less marker, as is __switch below: read ignores r and write returns an empty object.
   */
  public static class usbPower implements EntityType {
    public static usbPower read(JsonNode r) {
      return new usbPower();
    }

    public static ObjectNode write(usbPower q) {
      return IntentUtils.objectMapper.createObjectNode();
    }
  }

  public static class __switch implements EntityType {
    public static __switch read(JsonNode r) {
      return new __switch();
    }

    public static ObjectNode write(__switch q) {
      return IntentUtils.objectMapper.createObjectNode();
    }
  }

  /**
   * Leaves entity_type null and all slots empty.
   */
  public Outlet() {
  }

  /**
   * Every slot here is optional, so each read is guarded by has(). An explicit JSON null still
   * passes has() and reaches readSlot as a NullNode, while a missing key leaves the slot empty.
   */
  public static Outlet read(
      JsonNode r, Optional<String> _defaultName) throws IllegalAccessException,
        NoSuchMethodException, InvocationTargetException {
    Outlet q = new Outlet(
        IntentUtils.readEntityType(r, "Outlet", _defaultName));
    if (r.has("device")) {
      q.setDevice(IntentUtils.readSlot(r.get("device"), String.class));
    }
    if (r.has("room")) {
      q.setRoom(IntentUtils.readSlot(r.get("room"), String.class));
    }
    if (r.has("is_all_to_operate")) {
      q.setIsAllToOperate(IntentUtils.readSlot(r.get("is_all_to_operate"), Boolean.class));
    }
    if (r.has("sub_category")) {
      q.setSubCategory(IntentUtils.readSlot(r.get("sub_category"), String.class));
    }
    if (r.has("service_entity")) {
      q.setServiceEntity(IntentUtils.readSlot(r.get("service_entity"), String.class));
    }
    if (r.has("description")) {
      q.setDescription(IntentUtils.readSlot(r.get("description"), String.class));
    }
    // timing is the one slot whose value type is Miai.Datetime rather than String or Boolean, so
    // its parsing depends on how readSlot handles that class.
    if (r.has("timing")) {
      q.setTiming(IntentUtils.readSlot(r.get("timing"), Miai.Datetime.class));
    }
    return q;
  }

  /**
   * Output key order follows the set calls: marker fields first, then device through timing. A
   * slot left empty adds no key. The cast requires writeEntityType to return an ObjectNode.
   */
  public static JsonNode write(Outlet q) throws IllegalAccessException,
        NoSuchMethodException, InvocationTargetException {
    ObjectNode w = (ObjectNode) IntentUtils.writeEntityType(q.entity_type);
    if (q.device.isPresent()) {
      w.set("device", IntentUtils.writeSlot((Slot) q.device.get()));
    }
    if (q.room.isPresent()) {
      w.set("room", IntentUtils.writeSlot((Slot) q.room.get()));
    }
    if (q.is_all_to_operate.isPresent()) {
      w.set("is_all_to_operate", IntentUtils.writeSlot((Slot) q.is_all_to_operate.get()));
    }
    if (q.sub_category.isPresent()) {
      w.set("sub_category", IntentUtils.writeSlot((Slot) q.sub_category.get()));
    }
    if (q.service_entity.isPresent()) {
      w.set("service_entity", IntentUtils.writeSlot((Slot) q.service_entity.get()));
    }
    if (q.description.isPresent()) {
      w.set("description", IntentUtils.writeSlot((Slot) q.description.get()));
    }
    if (q.timing.isPresent()) {
      w.set("timing", IntentUtils.writeSlot((Slot) q.timing.get()));
    }
    return w;
  }

  @Override
  public T entityType() {
    return entity_type;
  }

  /**
   * Each getter hands back the stored Optional; test isPresent() before calling get().
   */
  public Optional<Slot<String>> getDescription() {
    return this.description;
  }

  public Optional<Slot<String>> getDevice() {
    return this.device;
  }

  @Required
  public T getEntityType() {
    return this.entity_type;
  }

  public Optional<Slot<Boolean>> getIsAllToOperate() {
    return this.is_all_to_operate;
  }

  public Optional<Slot<String>> getRoom() {
    return this.room;
  }

  public Optional<Slot<String>> getServiceEntity() {
    return this.service_entity;
  }

  public Optional<Slot<String>> getSubCategory() {
    return this.sub_category;
  }

  public Optional<Slot<Miai.Datetime>> getTiming() {
    return this.timing;
  }

  /**
   * Each setter wraps its argument with Optional.ofNullable and returns this for chaining; write
   * checks isPresent() on the result.
   */
  public Outlet setDescription(Slot<String> description) {
    this.description = Optional.ofNullable(description);
    return this;
  }

  public Outlet setDevice(Slot<String> device) {
    this.device = Optional.ofNullable(device);
    return this;
  }

  /**
   * Stored directly, with no Optional wrapper.
   */
  @Required
  public Outlet setEntityType(T entity_type) {
    this.entity_type = entity_type;
    return this;
  }

  public Outlet setIsAllToOperate(Slot<Boolean> is_all_to_operate) {
    this.is_all_to_operate = Optional.ofNullable(is_all_to_operate);
    return this;
  }

  public Outlet setRoom(Slot<String> room) {
    this.room = Optional.ofNullable(room);
    return this;
  }

  public Outlet setServiceEntity(Slot<String> service_entity) {
    this.service_entity = Optional.ofNullable(service_entity);
    return this;
  }

  public Outlet setSubCategory(Slot<String> sub_category) {
    this.sub_category = Optional.ofNullable(sub_category);
    return this;
  }

  public Outlet setTiming(Slot<Miai.Datetime> timing) {
    this.timing = Optional.ofNullable(timing);
    return this;
  }

  /**
   * The constructor used by read; all seven slots start empty and are filled through the setters.
   */
  public Outlet(
      T entity_type) {
    this.entity_type = entity_type;
  }
}
