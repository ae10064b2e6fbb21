/*
 * Converts a description of an executing device, home and room between Jackson JSON and Optional
 * fields. read copies each of five known keys that is present and ignores any other key. It parses
 * the two enums with CategoryType.read and RoomLocation.read from the node's text, and the three
 * strings with IntentUtils.fromJsonNode. write emits only the present fields, each through
 * IntentUtils.toJsonNode.
 */
package com.xiaomi.ai.api.intent;

import com.fasterxml.jackson.databind.JsonNode;

import optional.Optional;
import com.fasterxml.jackson.databind.node.ObjectNode;

/**
 * Each field stays an empty Optional unless its key is present in the JSON, keeping "absent" separate
 * from any value.
 */
public class IntentExecutor {
  private Optional<CategoryType> device_category = Optional.empty();
  private Optional<String> device_alias_name = Optional.empty();
  private Optional<String> home_alias_name = Optional.empty();
  private Optional<RoomLocation> room_location = Optional.empty();
  private Optional<String> room_alias_name = Optional.empty();

  /**
   * The node must be non-null; a key that is present overwrites the empty default even when it
   * parses to nothing.
   */
  public static IntentExecutor read(JsonNode node) {
    IntentExecutor t = new IntentExecutor();
    if (node.has("device_category")) {
      // asText gives the node's textual form before the enum lookup; ofNullable keeps a null
      // lookup result as an empty Optional.
      t.setDevice_category(Optional.ofNullable(CategoryType.read(node.get("device_category").asText())));
    }
    if (node.has("device_alias_name")) {
      t.setDevice_alias_name(Optional.ofNullable(IntentUtils.fromJsonNode(node.get("device_alias_name"), String.class)));
    }
    if (node.has("home_alias_name")) {
      t.setHome_alias_name(Optional.ofNullable(IntentUtils.fromJsonNode(node.get("home_alias_name"), String.class)));
    }
    if (node.has("room_location")) {
      // asText also turns a numeric node into text, so 3 becomes "3" before RoomLocation.read sees
      // it.
      t.setRoom_location(Optional.ofNullable(RoomLocation.read(node.get("room_location").asText())));
    }
    if (node.has("room_alias_name")) {
      t.setRoom_alias_name(Optional.ofNullable(IntentUtils.fromJsonNode(node.get("room_alias_name"), String.class)));
    }

    return t;
  }

  /**
   * The field checks and the getters read the same Optionals, so each present field is written
   * exactly once under its own key.
   */
  public static JsonNode write(IntentExecutor writeTarget) {
    ObjectNode node = IntentUtils.objectMapper.createObjectNode();
    if (writeTarget.device_category.isPresent()) {
      node.set("device_category", IntentUtils.toJsonNode(writeTarget.getDevice_category().get()));
    }
    if (writeTarget.device_alias_name.isPresent()) {
      node.set("device_alias_name", IntentUtils.toJsonNode(writeTarget.getDevice_alias_name().get()));
    }
    if (writeTarget.home_alias_name.isPresent()) {
      node.set("home_alias_name", IntentUtils.toJsonNode(writeTarget.getHome_alias_name().get()));
    }
    if (writeTarget.room_location.isPresent()) {
      node.set("room_location", IntentUtils.toJsonNode(writeTarget.getRoom_location().get()));
    }
    if (writeTarget.room_alias_name.isPresent()) {
      node.set("room_alias_name", IntentUtils.toJsonNode(writeTarget.getRoom_alias_name().get()));
    }
    return node;
  }

  public Optional<String> getDevice_alias_name() {
    return device_alias_name;
  }

  public Optional<CategoryType> getDevice_category() {
    return device_category;
  }

  public Optional<String> getHome_alias_name() {
    return home_alias_name;
  }

  public Optional<String> getRoom_alias_name() {
    return room_alias_name;
  }

  public Optional<RoomLocation> getRoom_location() {
    return room_location;
  }

  public void setDevice_alias_name(Optional<String> device_alias_name) {
    this.device_alias_name = device_alias_name;
  }

  public void setDevice_category(Optional<CategoryType> device_category) {
    this.device_category = device_category;
  }

  public void setHome_alias_name(Optional<String> home_alias_name) {
    this.home_alias_name = home_alias_name;
  }

  public void setRoom_alias_name(Optional<String> room_alias_name) {
    this.room_alias_name = room_alias_name;
  }

  public void setRoom_location(Optional<RoomLocation> room_location) {
    this.room_location = room_location;
  }
}
