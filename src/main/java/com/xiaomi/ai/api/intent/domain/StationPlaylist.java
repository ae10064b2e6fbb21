/*
 * Models a station playlist intent entity with one optional string name slot and a required entity
 * type, plus a nested collect variant that carries no data. read resolves the entity type via
 * IntentUtils.readEntityType under "StationPlaylist", then copies "name" if that key exists. write
 * starts from the node writeEntityType produces and adds "name" only when it is present.
 */
package com.xiaomi.ai.api.intent.domain;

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

public class StationPlaylist<T extends EntityType /* required */> extends IntentionEntity<T, general> {
  private Optional<Slot<String>> name;
  @Required
  private T entity_type;

  /**
   * 嵌套类：
   * collect
   */
  public static class collect implements EntityType {

    public collect() {
    }

    /**
     * 反序列化类方法
     */
    public static collect read(JsonNode node) {
      // collect has no fields, so read ignores node and write always returns an empty object.
      collect obj = new collect();
      return obj;
    }

    /**
     * 序列化类方法
     */
    public static ObjectNode write(collect obj) {
      ObjectNode node = IntentUtils.objectMapper.createObjectNode();
      return node;
    }
  }

  /**
   * Constructors for deserializer
   */
  public StationPlaylist() {
    // Starting empty lets write test isPresent() on objects that never had a name set; entity_type
    // stays null until it is assigned.
    this.name = Optional.empty();
  }
  /**
   * 电台歌单名
   */
  public Optional<Slot<String>> getName() {
    return this.name;
  }

  /**
   * 电台歌单名
   */
  public StationPlaylist setName(Slot<String> name) {
    this.name = Optional.ofNullable(name);
    return this;
  }

  /**
   * entity 范型方法
   */
  @Override
  public T entityType() {
    return entity_type;
  }


  /**
   * 获取 对应过来的那个具体的 intent
   */
  @Required
  public T getEntityType() {
    return this.entity_type;
  }

  /**
   * 设置 对应过来的那个具体的 intent
   */
  @Required
  public StationPlaylist setEntityType(T entity_type) {
    this.entity_type = entity_type;
    return this;
  }

  /**
   * 构造方法
   * 给定对应过来的那个具体的 intent 进行构造
   */
  public StationPlaylist(T entity_type) {
    // this() runs first, so name is initialized to empty before entity_type is assigned.
    this();
    this.entity_type = entity_type;
  }

  /**
   * Entity deserializer from json
   */
  public static StationPlaylist read(JsonNode node, Optional<String> entityType)
      throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
    StationPlaylist obj = new StationPlaylist(IntentUtils.readEntityType(node, "StationPlaylist", entityType));

    if (node.has("name")) {
      obj.setName(IntentUtils.readSlot(node.get("name"), String.class));
    }
    return obj;
  }

  /**
   * Entity serializer
   */
  public static JsonNode write(StationPlaylist obj)
      throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
    ObjectNode node = (ObjectNode) IntentUtils.writeEntityType(obj.entity_type);
    if (obj.name.isPresent()) {
      // set() here replaces any "name" key that writeEntityType already placed in the node.
      node.set("name", IntentUtils.writeSlot((Slot) obj.name.get()));
    }
    return node;
  }
}
