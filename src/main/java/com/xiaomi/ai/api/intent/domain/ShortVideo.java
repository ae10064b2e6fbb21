/*
 * Maps a short-video intent between JSON and a typed object holding an entity type and four
 * optional slots: trunk query, keyword tag, content provider and features. read resolves the
 * entity type under the intent name "ShortVideo", then reads each slot only when its key is
 * present. write starts from the entity type's node and adds each slot only when present, so
 * absent slots stay absent in the written node. The nested content type uses the same
 * optional-slot pattern for category, tag, keyword and type, but writes into a fresh empty object.
 */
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

import com.fasterxml.jackson.databind.node.ObjectNode;

/**
 * 短视频相关意图<br>
 *
 */
public class ShortVideo<T extends EntityType> extends IntentionEntity<T, general> {
  private Optional<Slot<String>> trunk_query = Optional.empty();

  private Optional<Slot<String>> keyword_tag = Optional.empty();

  /**
   * Read as Miai.ContentProvider values, and features as VideoFeature, so these two slots carry
   * typed values rather than strings.
   */
  private Optional<Slot<Miai.ContentProvider>> content_provider = Optional.empty();

  private Optional<Slot<VideoFeature>> features = Optional.empty();

  @Required
  private T entity_type;

  public ShortVideo() {}

  public ShortVideo(T entity_type) {
    this.entity_type = entity_type;
  }

  /**
   * Each presence check here has a matching branch in write under the same key, so a new slot
   * needs the same key string in both methods.
   */
  public static ShortVideo read(JsonNode jsonNode, Optional<String> slotName) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
    ShortVideo shortVideo = new ShortVideo(IntentUtils.readEntityType(jsonNode, "ShortVideo", slotName));
    if (jsonNode.has("trunk_query")) {
      shortVideo.setTrunkQuery(IntentUtils.readSlot(jsonNode.get("trunk_query"), String.class));
    }

    if (jsonNode.has("keyword_tag")) {
      shortVideo.setKeywordTag(IntentUtils.readSlot(jsonNode.get("keyword_tag"), String.class));
    }

    if (jsonNode.has("content_provider")) {
      shortVideo.setContentProvider(IntentUtils.readSlot(jsonNode.get("content_provider"), Miai.ContentProvider.class));
    }

    if (jsonNode.has("features")) {
      shortVideo.setFeatures(IntentUtils.readSlot(jsonNode.get("features"), VideoFeature.class));
    }

    return shortVideo;
  }

  public static JsonNode write(ShortVideo shortVideo) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
    // The cast assumes writeEntityType returns an ObjectNode, since keys are added to it below.
    ObjectNode node = (ObjectNode)IntentUtils.writeEntityType(shortVideo.entity_type);
    if (shortVideo.trunk_query.isPresent()) {
      node.set("trunk_query", IntentUtils.writeSlot((Slot<String>)shortVideo.trunk_query.get()));
    }

    if (shortVideo.keyword_tag.isPresent()) {
      node.set("keyword_tag", IntentUtils.writeSlot((Slot<String>)shortVideo.keyword_tag.get()));
    }

    if (shortVideo.content_provider.isPresent()) {
      node.set("content_provider", IntentUtils.writeSlot((Slot<Miai.ContentProvider>)shortVideo.content_provider.get()));
    }

    if (shortVideo.features.isPresent()) {
      node.set("features", IntentUtils.writeSlot((Slot<VideoFeature>)shortVideo.features.get()));
    }

    return node;
  }

  @Override
  public T entityType() {
    return this.entity_type;
  }

  /**
   * Getters return the Optional itself; empty means the key was absent or the slot was set to
   * null.
   */
  public Optional<Slot<Miai.ContentProvider>> getContentProvider() {
    return this.content_provider;
  }

  @Required
  public T getEntityType() {
    return this.entity_type;
  }

  public Optional<Slot<VideoFeature>> getFeatures() {
    return this.features;
  }

  public Optional<Slot<String>> getKeywordTag() {
    return this.keyword_tag;
  }

  public Optional<Slot<String>> getTrunkQuery() {
    return this.trunk_query;
  }

  /**
   * Wrapping with ofNullable means null clears the slot, and write then skips its key; every
   * setter returns this for chaining.
   */
  public ShortVideo setContentProvider(Slot<Miai.ContentProvider> slot) {
    this.content_provider = Optional.ofNullable(slot);
    return this;
  }

  @Required
  public ShortVideo setEntityType(T t) {
    this.entity_type = t;
    return this;
  }

  public ShortVideo setFeatures(Slot<VideoFeature> slot) {
    this.features = Optional.ofNullable(slot);
    return this;
  }

  public ShortVideo setKeywordTag(Slot<String> slot) {
    this.keyword_tag = Optional.ofNullable(slot);
    return this;
  }

  public ShortVideo setTrunkQuery(Slot<String> slot) {
    this.trunk_query = Optional.ofNullable(slot);
    return this;
  }

  /**
   * Entity type with four optional string slots that all start empty, so a content read from an
   * empty object writes back as an empty object.
   */
  public static class content implements EntityType {
    private Optional<Slot<String>> category = Optional.empty();

    private Optional<Slot<String>> tag = Optional.empty();

    private Optional<Slot<String>> keyword = Optional.empty();

    private Optional<Slot<String>> type = Optional.empty();

    /**
     * Each key is checked before reading, and a missing key leaves its slot empty.
     */
    public static content read(JsonNode jsonNode) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
      content param = new content();
      if (jsonNode.has("category")) {
        param.setCategory(IntentUtils.readSlot(jsonNode.get("category"), String.class));
      }

      if (jsonNode.has("tag")) {
        param.setTag(IntentUtils.readSlot(jsonNode.get("tag"), String.class));
      }

      if (jsonNode.has("keyword")) {
        param.setKeyword(IntentUtils.readSlot(jsonNode.get("keyword"), String.class));
      }

      if (jsonNode.has("type")) {
        param.setType(IntentUtils.readSlot(jsonNode.get("type"), String.class));
      }

      return param;
    }

    public static ObjectNode write(content param) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
      // A new empty object is the base because content has no entity-type node of its own; keys
      // are added in the order category, tag, keyword, type.
      ObjectNode node = IntentUtils.objectMapper.createObjectNode();
      if (param.category.isPresent()) {
        node.set("category", IntentUtils.writeSlot(param.category.get()));
      }

      if (param.tag.isPresent()) {
        node.set("tag", IntentUtils.writeSlot(param.tag.get()));
      }

      if (param.keyword.isPresent()) {
        node.set("keyword", IntentUtils.writeSlot(param.keyword.get()));
      }

      if (param.type.isPresent()) {
        node.set("type", IntentUtils.writeSlot(param.type.get()));
      }

      return node;
    }

    public Optional<Slot<String>> getCategory() {
      return this.category;
    }

    public Optional<Slot<String>> getKeyword() {
      return this.keyword;
    }

    public Optional<Slot<String>> getTag() {
      return this.tag;
    }

    public Optional<Slot<String>> getType() {
      return this.type;
    }

    /**
     * Null clears the slot so write omits "category"; the other three setters behave the same way.
     */
    public content setCategory(Slot<String> slot) {
      this.category = Optional.ofNullable(slot);
      return this;
    }

    public content setKeyword(Slot<String> slot) {
      this.keyword = Optional.ofNullable(slot);
      return this;
    }

    public content setTag(Slot<String> slot) {
      this.tag = Optional.ofNullable(slot);
      return this;
    }

    public content setType(Slot<String> slot) {
      this.type = Optional.ofNullable(slot);
      return this;
    }
  }
}
