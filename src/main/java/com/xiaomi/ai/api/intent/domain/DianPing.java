/*
 * Converts a DianPing intent to and from JSON. The intent holds its entity type, which read gets
 * through IntentUtils.readEntityType under the name "DianPing", plus an optional package_name
 * slot. write starts from the node of the entity type and adds package_name only when it is set.
 * The nested page and search classes are entity-type variants, each with one optional String slot
 * handled the same way.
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

public class DianPing<T extends EntityType> extends IntentionEntity<T,general> {
  /**
   * Starts empty, so a read without a "package_name" key leaves it empty and write then omits the
   * key.
   */
  private Optional<Slot<String>> package_name = Optional.empty();
  @Required
  private T entity_type;

  public DianPing() {
  }

  public Optional<Slot<String>> getPackageName() {
    return package_name;
  }

  public DianPing setPackageName(Slot<String> value) {
    // Passing null resets the slot to empty.
    this.package_name = Optional.ofNullable(value);
    return this;
  }

  @Required
  public T getEntityType() {
    return entity_type;
  }

  @Required
  public DianPing setEntityType(T value) {
    this.entity_type = value;
    return this;
  }


  public static DianPing read(JsonNode json, Optional<String> id) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
    // The entity type is decoded first and handed to the constructor; the id goes along with the
    // name "DianPing".
    final DianPing result = new DianPing(IntentUtils.readEntityType(json, "DianPing",id));
    if (json.has("package_name")) {
      result.setPackageName(IntentUtils.readSlot(json.get("package_name"),String.class));
    }
    
    
    return result;
  }

  public static JsonNode write(DianPing value) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
    // Cast to ObjectNode so the slot key can be added to the entity-type node; set would replace a
    // key of the same name coming from it.
    final ObjectNode root = (ObjectNode)IntentUtils.writeEntityType(value.entity_type);

    if (value.package_name.isPresent()) {
      root.set("package_name", IntentUtils.writeSlot((Slot) value.package_name.get()));
    }
    
    
    return root;
  }


  @Override
  public T entityType() {
    // Returns the stored field, which is null for an instance made with the no-argument
    // constructor and never set.
    return entity_type;
  }

  public static class page implements EntityType {
    private Optional<Slot<String>> name = Optional.empty();

    public page() {
    }

    public Optional<Slot<String>> getName() {
      return name;
    }

    public page setName(Slot<String> value) {
      this.name = Optional.ofNullable(value);
      return this;
    }

    public static page read(JsonNode json) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
      final page result = new page();

      // When the key is absent, name stays empty and write then produces an empty object for this
      // variant.
      if (json.has("name")) {
        result.setName(IntentUtils.readSlot(json.get("name"),String.class));
      }

      return result;
    }

    public static ObjectNode write(page value) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
      final ObjectNode root = IntentUtils.objectMapper.createObjectNode();

      if (value.name.isPresent()) {
        root.set("name", IntentUtils.writeSlot(value.name.get()));
      }

      return root;
    }
  }

  public static class search implements EntityType {
    private Optional<Slot<String>> keyword = Optional.empty();

    public search() {
    }

    public Optional<Slot<String>> getKeyword() {
      return keyword;
    }

    public search setKeyword(Slot<String> value) {
      this.keyword = Optional.ofNullable(value);
      return this;
    }

    public static search read(JsonNode json) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
      final search result = new search();

      // Same rule as page: a search without "keyword" reads back empty and writes as an empty
      // object.
      if (json.has("keyword")) {
        result.setKeyword(IntentUtils.readSlot(json.get("keyword"),String.class));
      }

      return result;
    }

    public static ObjectNode write(search value) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
      final ObjectNode root = IntentUtils.objectMapper.createObjectNode();

      if (value.keyword.isPresent()) {
        root.set("keyword", IntentUtils.writeSlot(value.keyword.get()));
      }

      return root;
    }
  }

  /**
   * Stores the entity type only; package_name stays empty until set.
   */
  public DianPing(T type) {
    this.entity_type = type;
  }
}
