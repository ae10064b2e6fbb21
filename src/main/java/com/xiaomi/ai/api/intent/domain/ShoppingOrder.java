/*
 * Maps a shopping-order intent between JSON and a typed object holding an entity type and an
 * optional order source. read resolves the entity type under the intent name "ShoppingOrder" and
 * reads "source" as an OrderSource slot only when that key exists. write starts from the entity
 * type's node and adds "source" only when present. OrderSource turns text into its constants by
 * matching their name field.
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

/**
 * 用户购物订单问题的相关意图<br>
 *
 */
public class ShoppingOrder<T extends EntityType> extends IntentionEntity<T, general> {
  @Required
  private T entity_type;

  /**
   * Empty until set; setSource(null) also empties it, and write then omits the "source" key.
   */
  private Optional<Slot<OrderSource>> source = Optional.empty();

  public ShoppingOrder() {}

  public ShoppingOrder(T entity_type) {
    this.entity_type = entity_type;
  }

  public enum OrderSource {
    /**
     * With Jackson's read-unknown-enum-as-default feature enabled, unknown values deserialize to
     * this constant, which is also the first constant and so the one find falls back to.
     */
    @JsonEnumDefaultValue
    JingDong(1, "JingDong"),
    Taobao(2, "Taobao"),
    Xiaomi(3, "Xiaomi"),
    Cainiao(4, "Cainiao");
    
    private int id;
    private String name;

    private OrderSource(int id, String name) {
      this.id = id;
      this.name = name;
    }

    /**
     * Compares value case-sensitively with each constant's name in declaration order; for example
     * "Taobao" returns Taobao, while "taobao" or null matches nothing and returns JingDong.
     */
    public static ShoppingOrder.OrderSource find(String value) {
      ShoppingOrder.OrderSource[] sources = values();
      int length = sources.length;

      for(int i = 0; i < length; ++i) {
        ShoppingOrder.OrderSource source = sources[i];
        if (source.name.equals(value)) {
          return source;
        }
      }

      // 未匹配时返回第一个枚举值作为默认值
      return values().length > 0 ? values()[0] : null;
    }

    /**
     * read and write both work on the name field, so write(read(x)) returns x for each of the four
     * names.
     */
    public static ShoppingOrder.OrderSource read(String value) {
      return find(value);
    }

    public static String write(ShoppingOrder.OrderSource source) {
      return source.getName();
    }

    public int getId() {
      return this.id;
    }

    public String getName() {
      return this.name;
    }
  }

  public static ShoppingOrder read(JsonNode jsonNode, Optional<String> slotName) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
    ShoppingOrder shoppingOrder = new ShoppingOrder(IntentUtils.readEntityType(jsonNode, "ShoppingOrder", slotName));
    if (jsonNode.has("source")) {
      shoppingOrder.setSource(IntentUtils.readSlot(jsonNode.get("source"), OrderSource.class));
    }
    return shoppingOrder;
  }

  public static JsonNode write(ShoppingOrder shoppingOrder) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
    // The "source" key is added to the node produced for the entity type.
    ObjectNode node = (ObjectNode)IntentUtils.writeEntityType(shoppingOrder.entity_type);
    if (shoppingOrder.source.isPresent()) {
      node.set("source", IntentUtils.writeSlot((Slot<OrderSource>)shoppingOrder.source.get()));
    }
    return node;
  }

  @Override
  public T entityType() {
    return this.entity_type;
  }

  @Required
  public T getEntityType() {
    return this.entity_type;
  }

  public Optional<Slot<OrderSource>> getSource() {
    return this.source;
  }

  @Required
  public ShoppingOrder setEntityType(T t) {
    this.entity_type = t;
    return this;
  }

  public ShoppingOrder setSource(Slot<OrderSource> slot) {
    this.source = Optional.ofNullable(slot);
    return this;
  }

  public static class expressTrace implements EntityType {
    /**
     * Field-less entity type: read ignores its input and write gives an empty object.
     */
    public static expressTrace read(JsonNode jsonNode) {
      return new expressTrace();
    }

    public static ObjectNode write(expressTrace param) {
      return IntentUtils.objectMapper.createObjectNode();
    }
  }
}
