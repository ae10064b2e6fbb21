package com.xiaomi.ai.api.intent.domain;

import com.fasterxml.jackson.databind.JsonNode;
import com.xiaomi.ai.api.common.Required;
import com.xiaomi.ai.api.intent.EntityType;
import com.xiaomi.ai.api.intent.IntentUtils;
import com.xiaomi.ai.api.intent.IntentionEntity;
import com.xiaomi.ai.api.intent.Slot;
import com.xiaomi.ai.api.intent.general;

import optional.a_2;

import java.lang.reflect.InvocationTargetException;

import l7.p_2;

/**
 * Intent with a required entity type and one optional package_name slot.
 */
public class DianPing<T extends EntityType> extends IntentionEntity<T,general> {
  private a_2<Slot<String>> package_name = a_2.a();
  @Required
  private T entity_type;

  public DianPing() {
  }

  public a_2<Slot<String>> getPackageName() {
    return package_name;
  }

  public DianPing setPackageName(Slot<String> value) {
    this.package_name = a_2.e(value);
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


  public static DianPing read(JsonNode json, a_2<String> id) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
    // The entity type is resolved before slots so the constructor can store it.
    final DianPing result = new DianPing(IntentUtils.readEntityType(json, "DianPing",id));
    // A missing package_name leaves the field empty so write omits the key.
    if (json.t("package_name")) {
      result.setPackageName(IntentUtils.readSlot(json.r("package_name"),String.class));
    }
    
    
    return result;
  }

  public static JsonNode write(DianPing value) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
    // Slot keys are added onto the node produced for the entity type.
    final p_2 root = (p_2)IntentUtils.writeEntityType(value.entity_type);

    if (value.package_name.c()) {
      root.S("package_name", IntentUtils.writeSlot((Slot) value.package_name.b()));
    }
    
    
    return root;
  }


  @Override
  public T entityType() {
    return entity_type;
  }

  /**
   * Entity type with an optional name slot; an absent key reads as empty and writes as omitted.
   */
  public static class page implements EntityType {
    private a_2<Slot<String>> name = a_2.a();

    public page() {
    }

    public a_2<Slot<String>> getName() {
      return name;
    }

    public page setName(Slot<String> value) {
      this.name = a_2.e(value);
      return this;
    }

    public static page read(JsonNode json) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
      final page result = new page();

      if (json.t("name")) {
        result.setName(IntentUtils.readSlot(json.r("name"),String.class));
      }

      return result;
    }

    public static p_2 write(page value) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
      final p_2 root = IntentUtils.objectMapper.createObjectNode();

      if (value.name.c()) {
        root.S("name", IntentUtils.writeSlot(value.name.b()));
      }

      return root;
    }
  }

  /**
   * Entity type with an optional keyword slot, read and written only when present.
   */
  public static class search implements EntityType {
    private a_2<Slot<String>> keyword = a_2.a();

    public search() {
    }

    public a_2<Slot<String>> getKeyword() {
      return keyword;
    }

    public search setKeyword(Slot<String> value) {
      this.keyword = a_2.e(value);
      return this;
    }

    public static search read(JsonNode json) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
      final search result = new search();

      if (json.t("keyword")) {
        result.setKeyword(IntentUtils.readSlot(json.r("keyword"),String.class));
      }

      return result;
    }

    public static p_2 write(search value) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
      final p_2 root = IntentUtils.objectMapper.createObjectNode();

      // Skipping empty keywords keeps the output free of null entries.
      if (value.keyword.c()) {
        root.S("keyword", IntentUtils.writeSlot(value.keyword.b()));
      }

      return root;
    }
  }

  public DianPing(T type) {
    this.entity_type = type;
  }
}
