/*
 * Converts a vehicle-model intent entity between Java objects and Jackson trees. Beside the
 * generic entity type it holds two optional slots: a body part typed by the nested
 * VehicleModelPosition enum, and a free-text style. read fills each slot only when its key is
 * present, and write emits each only when it is set. Three nested classes act as entity types. The
 * enum converts its constants to and from their name strings through find, read and write.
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

import com.fasterxml.jackson.databind.node.ObjectNode;

import optional.Optional;

import java.lang.reflect.InvocationTargetException;

public class VehicleModel<T extends EntityType> extends IntentionEntity<T, general > {
  public static VehicleModel read(JsonNode n, Optional<String> ignore) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
    VehicleModel ret = new VehicleModel(IntentUtils.readEntityType(n, "VehicleModel", ignore));
    // Two guarded reads share this line. Each setter runs only when has() finds its key, so a
    // missing key leaves that slot as Optional.empty().
    if (n.has("vehicle_model_position")) ret.setVehicleModelPosition(IntentUtils.readSlot(n.get("vehicle_model_position"), (VehicleModelPosition.class)));    if (n.has("style")) ret.setStyle(IntentUtils.readSlot(n.get("style"), (String.class)));    return ret;
  }

  public static JsonNode write(VehicleModel o) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
    // Keys are added in the same order read consumes them: vehicle_model_position first, then
    // style.
    ObjectNode ret = (ObjectNode)IntentUtils.writeEntityType(o.entity_type);
    if (o.vehicle_model_position.isPresent()) {
      ret.set("vehicle_model_position", IntentUtils.writeSlot((Slot)o.vehicle_model_position.get()));
    }
    if (o.style.isPresent()) {
      ret.set("style", IntentUtils.writeSlot((Slot)o.style.get()));
    }
    return ret;
  }

  private Optional<Slot<VehicleModelPosition > > vehicle_model_position = Optional.empty();
  private Optional<Slot<String > > style = Optional.empty();

  @Required
  private T entity_type;

  public VehicleModel () {
  }

  @Override
  public T entityType() {
    return entity_type;
  }

   @Required
   public T getEntityType() {
    return entity_type;
  }

  /**
   * 风格
   **/

   public Optional<Slot<String> > getStyle() {
    return style;
  }

  /**
   * 车型部位
   **/

   public Optional<Slot<VehicleModelPosition> > getVehicleModelPosition() {
    return vehicle_model_position;
  }

  @Required
  public VehicleModel setEntityType(T entity_type) {
    this.entity_type = entity_type;
    return this;
  }

  /**
   * 风格
   **/

  public VehicleModel setStyle(Slot<String> style) {
    this.style = Optional.ofNullable(style);
    return this;
  }

  /**
   * 车型部位
   **/

  public VehicleModel setVehicleModelPosition(Slot<VehicleModelPosition> vehicle_model_position) {
    this.vehicle_model_position = Optional.ofNullable(vehicle_model_position);
    return this;
  }

  public VehicleModel (T entity_type) {
    this.entity_type = entity_type;
  }

  /**
   * Carries no slots: read ignores n entirely and write always returns a fresh empty ObjectNode.
   */
  public static class style implements EntityType {

  public static style read(JsonNode n) {
    style ret = new style();
    return ret;
  }

  public static ObjectNode write(style o) {
    ObjectNode ret = IntentUtils.objectMapper.createObjectNode();
    return ret;
  }

  public style () {
    }

   }
  public static class sticker implements EntityType {

  public static sticker read(JsonNode n) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
    sticker ret = new sticker();
    // content is optional. A missing key leaves it empty, and write then omits it, giving {}.
    if (n.has("content")) ret.setContent(IntentUtils.readSlot(n.get("content"), (String.class)));    return ret;
  }

  public static ObjectNode write(sticker o) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
    ObjectNode ret = IntentUtils.objectMapper.createObjectNode();
    if (o.content.isPresent()) {
      ret.set("content", IntentUtils.writeSlot(o.content.get()));
    }
    return ret;
  }

  private Optional<Slot<String > > content = Optional.empty();

  public sticker () {
    }

  public Optional<Slot<String> > getContent() {
    return content;
  }

  public sticker setContent(Slot<String> content) {
    this.content = Optional.ofNullable(content);
    return this;
  }

   }
  /**
   * Same empty-object read and write behaviour as style above.
   */
  public static class original implements EntityType {

  public static original read(JsonNode n) {
    original ret = new original();
    return ret;
  }

  public static ObjectNode write(original o) {
    ObjectNode ret = IntentUtils.objectMapper.createObjectNode();
    return ret;
  }

  public original () {
    }

   }
  
  /**
   * Each constant pairs an id equal to its declaration position, 0 through 8, with a name string
   * identical to its identifier. So getName matches name() for every constant.
   */
  public static enum  VehicleModelPosition {
    /**
     * When Jackson's READ_UNKNOWN_ENUM_VALUES_USING_DEFAULT_VALUE feature is on, unknown strings
     * deserialise to this constant. find applies the same fallback on its own.
     */
    @JsonEnumDefaultValue
    CarPainting(0, "CarPainting"),
    FrontTrunk(1, "FrontTrunk"),
    RearTrunk(2, "RearTrunk"),
    LeftRow1Door(3, "LeftRow1Door"),
    RightRow1Door(4, "RightRow1Door"),
    LeftRow2Door(5, "LeftRow2Door"),
    RightRow2Door(6, "RightRow2Door"),
    LeftRow3Door(7, "LeftRow3Door"),
    RightRow3Door(8, "RightRow3Door")   ;
    private int id;
    private String name;

    private VehicleModelPosition(int id, String name) {
      this.id = id;
      this.name = name;
    }

    public int getId() {
      return id;
    }

    public String getName() {
      return name;
    }

    /**
     * Linear scan with an exact, case-sensitive match on the stored name. For example,
     * find("RearTrunk") gives RearTrunk, while find("rearTrunk") or find(null) matches nothing and
     * returns values()[0], which is CarPainting. The null branch cannot be reached while the enum
     * declares constants.
     */
    public static VehicleModelPosition find(String name) {
      for (VehicleModelPosition value : VehicleModelPosition.values()) {
        if (value.name.equals(name)) {
          return value;
        }
      }
      return values().length > 0 ? values()[0] : null;
    }
    public static VehicleModelPosition read(String name) {
      return find(name);
    }
    /**
     * Emits the name field. A null argument throws NullPointerException from the getName call.
     */
    public static String write(VehicleModelPosition value) {
      return value.getName();
    }
  }

}
