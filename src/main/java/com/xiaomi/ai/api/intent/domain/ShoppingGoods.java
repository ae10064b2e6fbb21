/*
 * Maps a shopping-goods intent between a Jackson JSON tree and a typed object whose entity type is
 * one of the nested EntityType classes. read first resolves the entity type through
 * IntentUtils.readEntityType under the intent name "ShoppingGoods", then sets the brand slot and,
 * only when the JSON has a "name" key, the optional name slot. write goes the other way, starting
 * from the node IntentUtils.writeEntityType builds for the entity type and adding "brand" and,
 * when present, "name". Each nested type has its own static read and write pair; review and
 * parameter carry string slots, and the rest carry no fields.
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

/**
 * 购物相关意图
 *
 */
public class ShoppingGoods<T extends EntityType> extends IntentionEntity<T, general> {
  /**
   * Starts empty, so goods built without a name write no "name" key; setName(null) also returns it
   * to empty.
   */
  private Optional<Slot<String>> name = Optional.empty();

  /**
   * read always sets this from the "brand" key, while name is read only when its key exists.
   */
  @Required
  private Slot<String> brand;

  @Required
  private T entity_type;

  public ShoppingGoods() {}

  public ShoppingGoods(T entity_type) {
    this.entity_type = entity_type;
  }

  public ShoppingGoods(T entity_type, Slot<String> brand) {
    this.entity_type = entity_type;
    this.brand = brand;
  }

  /**
   * slotName is passed unchanged to IntentUtils.readEntityType together with the intent name; the
   * checked reflection exceptions can only come from the IntentUtils calls, since nothing else
   * here throws them.
   */
  public static ShoppingGoods read(JsonNode jsonNode, Optional<String> slotName) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
    ShoppingGoods shoppingGoods = new ShoppingGoods(IntentUtils.readEntityType(jsonNode, "ShoppingGoods", slotName));
    shoppingGoods.setBrand(IntentUtils.readSlot(jsonNode.get("brand"), String.class));
    // has() checks only that the key exists, so a "name" key holding JSON null still reaches
    // readSlot; an absent key leaves name empty.
    if (jsonNode.has("name")) {
      shoppingGoods.setName(IntentUtils.readSlot(jsonNode.get("name"), String.class));
    }
    return shoppingGoods;
  }

  public static JsonNode write(ShoppingGoods shoppingGoods) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
    // brand and name are added to the node built for the entity type rather than to a fresh
    // object; the cast assumes that node is an ObjectNode.
    ObjectNode node = (ObjectNode)IntentUtils.writeEntityType(shoppingGoods.entity_type);
    node.set("brand", IntentUtils.writeSlot(shoppingGoods.brand));
    // Written only when present, mirroring read, so a goods object read without "name" also writes
    // without it.
    if (shoppingGoods.name.isPresent()) {
      node.set("name", IntentUtils.writeSlot((Slot<String>)shoppingGoods.name.get()));
    }
    return node;
  }

  @Override
  public T entityType() {
    return this.entity_type;
  }

  @Required
  public Slot<String> getBrand() {
    return this.brand;
  }

  @Required
  public T getEntityType() {
    return this.entity_type;
  }

  public Optional<Slot<String>> getName() {
    return this.name;
  }

  @Required
  public ShoppingGoods setBrand(Slot<String> slot) {
    this.brand = slot;
    return this;
  }

  @Required
  public ShoppingGoods setEntityType(T t) {
    this.entity_type = t;
    return this;
  }

  public ShoppingGoods setName(Slot<String> slot) {
    // ofNullable turns a null slot into empty, which later makes write skip the "name" key.
    this.name = Optional.ofNullable(slot);
    return this;
  }

  /**
   * Carries no data: read ignores its input and returns a new instance, and write returns an empty
   * object node.
   */
  public static class stock implements EntityType {
    public static stock read(JsonNode jsonNode) {
      return new stock();
    }

    public static ObjectNode write(stock param) {
      return IntentUtils.objectMapper.createObjectNode();
    }
  }

  /**
   * Holds two required string slots, moved through the IntentUtils slot helpers under the keys
   * "source_name" and "object_name".
   */
  public static class review implements EntityType {
    @Required
    private Slot<String> object_name;

    @Required
    private Slot<String> source_name;

    /**
     * The first argument becomes source_name and the second object_name, so swapping the arguments
     * swaps the two names.
     */
    public review(Slot<String> slot, Slot<String> slot2) {
      this.source_name = slot;
      this.object_name = slot2;
    }

    public static review read(JsonNode jsonNode) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
      // Built with the no-argument constructor and then the setters; both keys are read with no
      // presence check.
      review param = new review();
      param.setSourceName(IntentUtils.readSlot(jsonNode.get("source_name"), String.class));
      param.setObjectName(IntentUtils.readSlot(jsonNode.get("object_name"), String.class));
      return param;
    }

    public static ObjectNode write(review param) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
      ObjectNode node = IntentUtils.objectMapper.createObjectNode();
      node.set("source_name", IntentUtils.writeSlot(param.source_name));
      node.set("object_name", IntentUtils.writeSlot(param.object_name));
      return node;
    }

    @Required
    public Slot<String> getObjectName() {
      return this.object_name;
    }

    @Required
    public Slot<String> getSourceName() {
      return this.source_name;
    }

    @Required
    public review setObjectName(Slot<String> slot) {
      this.object_name = slot;
      return this;
    }

    @Required
    public review setSourceName(Slot<String> slot) {
      this.source_name = slot;
      return this;
    }

    public review() {}
  }

  /**
   * Same field-less pattern as stock.
   */
  public static class price implements EntityType {
    public static price read(JsonNode jsonNode) {
      return new price();
    }

    public static ObjectNode write(price param) {
      return IntentUtils.objectMapper.createObjectNode();
    }
  }

  /**
   * One required string slot; read and write both use the key "name".
   */
  public static class parameter implements EntityType {
    @Required
    private Slot<String> name;

    public parameter(Slot<String> slot) {
      this.name = slot;
    }

    public static parameter read(JsonNode jsonNode) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
      parameter param = new parameter();
      param.setName(IntentUtils.readSlot(jsonNode.get("name"), String.class));
      return param;
    }

    public static ObjectNode write(parameter param) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
      ObjectNode node = IntentUtils.objectMapper.createObjectNode();
      node.set("name", IntentUtils.writeSlot(param.name));
      return node;
    }

    @Required
    public Slot<String> getName() {
      return this.name;
    }

    @Required
    public parameter setName(Slot<String> slot) {
      this.name = slot;
      return this;
    }

    public parameter() {}
  }

  /**
   * Field-less, like stock.
   */
  public static class panicBuying implements EntityType {
    public static panicBuying read(JsonNode jsonNode) {
      return new panicBuying();
    }

    public static ObjectNode write(panicBuying param) {
      return IntentUtils.objectMapper.createObjectNode();
    }
  }

  /**
   * Field-less, like stock.
   */
  public static class newProd implements EntityType {
    public static newProd read(JsonNode jsonNode) {
      return new newProd();
    }

    public static ObjectNode write(newProd param) {
      return IntentUtils.objectMapper.createObjectNode();
    }
  }

  /**
   * Field-less, like stock.
   */
  public static class howBuy implements EntityType {
    public static howBuy read(JsonNode jsonNode) {
      return new howBuy();
    }

    public static ObjectNode write(howBuy param) {
      return IntentUtils.objectMapper.createObjectNode();
    }
  }

  /**
   * Field-less, like stock.
   */
  public static class evaluation implements EntityType {
    public static evaluation read(JsonNode jsonNode) {
      return new evaluation();
    }

    public static ObjectNode write(evaluation param) {
      return IntentUtils.objectMapper.createObjectNode();
    }
  }

  /**
   * Field-less, like stock.
   */
  public static class config implements EntityType {
    public static config read(JsonNode jsonNode) {
      return new config();
    }

    public static ObjectNode write(config param) {
      return IntentUtils.objectMapper.createObjectNode();
    }
  }
}
