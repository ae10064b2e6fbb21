package com.xiaomi.ai.api.intent;

import com.fasterxml.jackson.databind.JsonNode;

import optional.a_2;
import l7.p_2;

/**
 * Each field stays an empty a_2 unless its key is present in the JSON, keeping "absent" separate
 * from any value.
 */
public class IntentExecutor {
  private a_2<CategoryType> device_category = a_2.a();
  private a_2<String> device_alias_name = a_2.a();
  private a_2<String> home_alias_name = a_2.a();
  private a_2<RoomLocation> room_location = a_2.a();
  private a_2<String> room_alias_name = a_2.a();

  public static IntentExecutor read(JsonNode node) {
    IntentExecutor t = new IntentExecutor();
    if (node.t("device_category")) {
      // Category and room location are read from the node's text via their own read methods; the
      // alias fields go through the generic converter.
      t.setDevice_category(a_2.e(CategoryType.read(node.r("device_category").j())));
    }
    if (node.t("device_alias_name")) {
      t.setDevice_alias_name(a_2.e(IntentUtils.fromJsonNode(node.r("device_alias_name"), String.class)));
    }
    if (node.t("home_alias_name")) {
      t.setHome_alias_name(a_2.e(IntentUtils.fromJsonNode(node.r("home_alias_name"), String.class)));
    }
    if (node.t("room_location")) {
      t.setRoom_location(a_2.e(RoomLocation.read(node.r("room_location").j())));
    }
    if (node.t("room_alias_name")) {
      t.setRoom_alias_name(a_2.e(IntentUtils.fromJsonNode(node.r("room_alias_name"), String.class)));
    }

    return t;
  }

  /**
   * Only present fields become keys, so read of the written node brings back the same set of
   * present fields.
   */
  public static JsonNode write(IntentExecutor writeTarget) {
    p_2 node = IntentUtils.objectMapper.createObjectNode();
    if (writeTarget.device_category.c()) {
      node.S("device_category", IntentUtils.toJsonNode(writeTarget.getDevice_category().b()));
    }
    if (writeTarget.device_alias_name.c()) {
      node.S("device_alias_name", IntentUtils.toJsonNode(writeTarget.getDevice_alias_name().b()));
    }
    if (writeTarget.home_alias_name.c()) {
      node.S("home_alias_name", IntentUtils.toJsonNode(writeTarget.getHome_alias_name().b()));
    }
    if (writeTarget.room_location.c()) {
      node.S("room_location", IntentUtils.toJsonNode(writeTarget.getRoom_location().b()));
    }
    if (writeTarget.room_alias_name.c()) {
      node.S("room_alias_name", IntentUtils.toJsonNode(writeTarget.getRoom_alias_name().b()));
    }
    return node;
  }

  public a_2<String> getDevice_alias_name() {
    return device_alias_name;
  }

  public a_2<CategoryType> getDevice_category() {
    return device_category;
  }

  public a_2<String> getHome_alias_name() {
    return home_alias_name;
  }

  public a_2<String> getRoom_alias_name() {
    return room_alias_name;
  }

  public a_2<RoomLocation> getRoom_location() {
    return room_location;
  }

  public void setDevice_alias_name(a_2<String> device_alias_name) {
    this.device_alias_name = device_alias_name;
  }

  public void setDevice_category(a_2<CategoryType> device_category) {
    this.device_category = device_category;
  }

  public void setHome_alias_name(a_2<String> home_alias_name) {
    this.home_alias_name = home_alias_name;
  }

  public void setRoom_alias_name(a_2<String> room_alias_name) {
    this.room_alias_name = room_alias_name;
  }

  public void setRoom_location(a_2<RoomLocation> room_location) {
    this.room_location = room_location;
  }
}
