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

import node.ObjectNode;

/**
 * Outlet control intent; only the entity type is required, every slot is optional and starts
 * empty.
 */
public class Outlet<T extends EntityType> extends IntentionEntity<T, general> {
  /**
   * 设备名称
   */
  private Optional<Slot<String>> device = Optional.a();
  /**
   * 房间
   */
  private Optional<Slot<String>> room = Optional.a();
  /**
   * 设备数量指示
   */
  private Optional<Slot<Boolean>> is_all_to_operate = Optional.a();
  /**
   * 子品类
   */
  private Optional<Slot<String>> sub_category = Optional.a();
  /**
   * 服务实例
   */
  private Optional<Slot<String>> service_entity = Optional.a();
  /**
   * 自定义描述
   */
  private Optional<Slot<String>> description = Optional.a();
  /**
   * 排期
   */
  private Optional<Slot<Miai.Datetime>> timing = Optional.a();
  @Required
  private T entity_type;

  public static class usbPower implements EntityType {
    public static usbPower read(JsonNode r) {
      return new usbPower();
    }

    public static ObjectNode write(usbPower q) {
      return IntentUtils.objectMapper.createObjectNode();
    }
  }

  /**
   * The double underscore prefix keeps this name from clashing with the Java keyword switch.
   */
  public static class __switch implements EntityType {
    public static __switch read(JsonNode r) {
      return new __switch();
    }

    public static ObjectNode write(__switch q) {
      return IntentUtils.objectMapper.createObjectNode();
    }
  }

  public Outlet() {
  }

  /**
   * Resolves the entity type under the name "Outlet", then reads each slot only when its key is
   * present, so absent keys leave it empty.
   */
  public static Outlet read(
      JsonNode r, Optional<String> _defaultName) throws IllegalAccessException,
        NoSuchMethodException, InvocationTargetException {
    Outlet q = new Outlet(
        IntentUtils.readEntityType(r, "Outlet", _defaultName));
    if (r.t("device")) {
      q.setDevice(IntentUtils.readSlot(r.r("device"), String.class));
    }
    if (r.t("room")) {
      q.setRoom(IntentUtils.readSlot(r.r("room"), String.class));
    }
    if (r.t("is_all_to_operate")) {
      q.setIsAllToOperate(IntentUtils.readSlot(r.r("is_all_to_operate"), Boolean.class));
    }
    if (r.t("sub_category")) {
      q.setSubCategory(IntentUtils.readSlot(r.r("sub_category"), String.class));
    }
    if (r.t("service_entity")) {
      q.setServiceEntity(IntentUtils.readSlot(r.r("service_entity"), String.class));
    }
    if (r.t("description")) {
      q.setDescription(IntentUtils.readSlot(r.r("description"), String.class));
    }
    // The timing slot is parsed as a Miai.Datetime value instead of a plain string.
    if (r.t("timing")) {
      q.setTiming(IntentUtils.readSlot(r.r("timing"), Miai.Datetime.class));
    }
    return q;
  }

  /**
   * Builds the entity type object first, then adds only the slots that are set; unset slots
   * produce no key at all.
   */
  public static JsonNode write(Outlet q) throws IllegalAccessException,
        NoSuchMethodException, InvocationTargetException {
    ObjectNode w = (ObjectNode) IntentUtils.writeEntityType(q.entity_type);
    if (q.device.c()) {
      w.S("device", IntentUtils.writeSlot((Slot) q.device.b()));
    }
    if (q.room.c()) {
      w.S("room", IntentUtils.writeSlot((Slot) q.room.b()));
    }
    if (q.is_all_to_operate.c()) {
      w.S("is_all_to_operate", IntentUtils.writeSlot((Slot) q.is_all_to_operate.b()));
    }
    if (q.sub_category.c()) {
      w.S("sub_category", IntentUtils.writeSlot((Slot) q.sub_category.b()));
    }
    if (q.service_entity.c()) {
      w.S("service_entity", IntentUtils.writeSlot((Slot) q.service_entity.b()));
    }
    if (q.description.c()) {
      w.S("description", IntentUtils.writeSlot((Slot) q.description.b()));
    }
    if (q.timing.c()) {
      w.S("timing", IntentUtils.writeSlot((Slot) q.timing.b()));
    }
    return w;
  }

  @Override
  public T entityType() {
    return entity_type;
  }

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
   * Setters wrap their argument with Optional.e and return this for chaining.
   */
  public Outlet setDescription(Slot<String> description) {
    this.description = Optional.e(description);
    return this;
  }

  public Outlet setDevice(Slot<String> device) {
    this.device = Optional.e(device);
    return this;
  }

  @Required
  public Outlet setEntityType(T entity_type) {
    this.entity_type = entity_type;
    return this;
  }

  public Outlet setIsAllToOperate(Slot<Boolean> is_all_to_operate) {
    this.is_all_to_operate = Optional.e(is_all_to_operate);
    return this;
  }

  public Outlet setRoom(Slot<String> room) {
    this.room = Optional.e(room);
    return this;
  }

  public Outlet setServiceEntity(Slot<String> service_entity) {
    this.service_entity = Optional.e(service_entity);
    return this;
  }

  public Outlet setSubCategory(Slot<String> sub_category) {
    this.sub_category = Optional.e(sub_category);
    return this;
  }

  public Outlet setTiming(Slot<Miai.Datetime> timing) {
    this.timing = Optional.e(timing);
    return this;
  }

  /**
   * Only the entity type is set here; there is no required "type" slot in this class.
   */
  public Outlet(
      T entity_type) {
    this.entity_type = entity_type;
  }
}
