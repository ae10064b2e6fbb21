/*
 * Converts a device-control intent to and from JSON, where the only state is the entity type. read
 * obtains it from IntentUtils.readEntityType under the name "DeviceControl" and passes it to the
 * constructor. write returns the node produced for that entity type without adding keys. The
 * nested classes are the entity-type variants: notSupported carries one required name slot, while
 * pureNumber and mistakeWakeUp carry nothing.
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

public class DeviceControl<T extends EntityType> extends IntentionEntity<T,general> {
  /**
   * Left null by the no-argument constructor; write passes whatever is stored to writeEntityType.
   */
  @Required
  private T entity_type;

  public DeviceControl() {
  }

  @Required
  public T getEntityType() {
    return entity_type;
  }

  @Required
  public DeviceControl setEntityType(T value) {
    this.entity_type = value;
    return this;
  }


  public static DeviceControl read(JsonNode json, Optional<String> id) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
    // The id is forwarded together with the intent name; nothing else is read from json at this
    // level.
    final DeviceControl result = new DeviceControl(IntentUtils.readEntityType(json, "DeviceControl",id));

    
    return result;
  }

  public static JsonNode write(DeviceControl value) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
    // No keys are added after the cast, so the output is exactly the entity-type node.
    final ObjectNode root = (ObjectNode)IntentUtils.writeEntityType(value.entity_type);

    
    return root;
  }


  @Override
  public T entityType() {
    return entity_type;
  }

  public static class notSupported implements EntityType {
    /**
     * Required: read fills it from "name" without checking for the key, and write emits it
     * unconditionally.
     */
    @Required
    private Slot<String> name;

    public notSupported(Slot<String> name) {
      this.name = name;
    }

    public notSupported() {
    }

    @Required
    public Slot<String> getName() {
      return name;
    }

    @Required
    public notSupported setName(Slot<String> value) {
      this.name = value;
      return this;
    }

    public static notSupported read(JsonNode json) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
      final notSupported result = new notSupported();

      result.setName(IntentUtils.readSlot(json.get("name"),String.class));

      return result;
    }

    public static ObjectNode write(notSupported value) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
      final ObjectNode root = IntentUtils.objectMapper.createObjectNode();

      root.set("name", IntentUtils.writeSlot(value.name));

      return root;
    }
  }

  /**
   * Field-less variant: read returns a new instance and write an empty object, and mistakeWakeUp
   * does the same.
   */
  public static class pureNumber implements EntityType {
    

    public static pureNumber read(JsonNode json) {
      final pureNumber result = new pureNumber();

      

      return result;
    }

    public static ObjectNode write(pureNumber value) {
      final ObjectNode root = IntentUtils.objectMapper.createObjectNode();

      

      return root;
    }
  }

  public static class mistakeWakeUp implements EntityType {
    public static mistakeWakeUp read(JsonNode json) {
      final mistakeWakeUp result = new mistakeWakeUp();

      

      return result;
    }

    public static ObjectNode write(mistakeWakeUp value) {
      final ObjectNode root = IntentUtils.objectMapper.createObjectNode();

      

      return root;
    }
  }

  /**
   * Used by read to build an instance around an already decoded entity type.
   */
  public DeviceControl(T type) {
    this.entity_type = type;
  }
}
