/*
 * Models a radio station intent entity with four optional slots (radio name, a string sound name,
 * artist and content provider) plus a required entity type. It also defines nested entity-type
 * variants: content, artist and seasonEpisode. The static read first resolves the entity type
 * through IntentUtils.readEntityType under the name "StationInfo", then copies each slot whose key
 * exists in the JSON. The static write starts from the node that writeEntityType builds for that
 * type and adds each present slot. Every optional field starts empty, and the constructors chain
 * so both creation paths leave these fields non-null before read or write touch them.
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

public class StationInfo<T extends EntityType /* required */> extends IntentionEntity<T, general> {
  private Optional<Slot<Miai.RadioName>> name;
  private Optional<Slot<String>> sound_name;
  private Optional<Slot<Miai.Artist>> artist;
  private Optional<Slot<Miai.ContentProvider>> content_provider;
  /**
   * Required, but the no-argument constructor leaves it null; read always sets it through the
   * one-argument constructor.
   */
  @Required
  private T entity_type;

  /**
   * 嵌套类：
   * content
   */
  public static class content implements EntityType {
    /**
     * Both slots are optional: read sets each only when its key exists, and write emits each only
     * when present. For example, input with only "type" reads back with type present and tag
     * empty, and writes back as an object holding only "type".
     */
    private Optional<Slot<String>> type;
    private Optional<Slot<String>> tag;

    public content() {
      this.type = Optional.empty();
      this.tag = Optional.empty();
    }

    public Optional<Slot<String>> getType() {
      return this.type;
    }

    public content setType(Slot<String> type) {
      this.type = Optional.ofNullable(type);
      return this;
    }

    public Optional<Slot<String>> getTag() {
      return this.tag;
    }

    public content setTag(Slot<String> tag) {
      this.tag = Optional.ofNullable(tag);
      return this;
    }

    /**
     * 反序列化类方法
     */
    public static content read(JsonNode node)
        throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
      content obj = new content();
      if (node.has("type")) {
        obj.setType(IntentUtils.readSlot(node.get("type"), String.class));
      }
      if (node.has("tag")) {
        obj.setTag(IntentUtils.readSlot(node.get("tag"), String.class));
      }
      return obj;
    }

    /**
     * 序列化类方法
     */
    public static ObjectNode write(content obj)
        throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
      ObjectNode node = IntentUtils.objectMapper.createObjectNode();
      if (obj.type.isPresent()) {
        node.set("type", IntentUtils.writeSlot(obj.type.get()));
      }
      if (obj.tag.isPresent()) {
        node.set("tag", IntentUtils.writeSlot(obj.tag.get()));
      }
      return node;
    }
  }

  /**
   * 嵌套类：
   * artist
   */
  public static class artist implements EntityType {

    /**
     * Carries no slots: read ignores its node, and write always returns an empty object.
     */
    public artist() {
    }

    /**
     * 反序列化类方法
     */
    public static artist read(JsonNode node) {
      artist obj = new artist();
      return obj;
    }

    /**
     * 序列化类方法
     */
    public static ObjectNode write(artist obj) {
      ObjectNode node = IntentUtils.objectMapper.createObjectNode();
      return node;
    }
  }

  /**
   * 嵌套类：
   * seasonepisode
   */
  public static class seasonEpisode implements EntityType {
    /**
     * Each slot is independent: input with only "episode" yields an empty season and a present
     * episode, and write then emits only "episode".
     */
    private Optional<Slot<Miai.Season>> season;
    private Optional<Slot<Miai.Episode>> episode;

    public seasonEpisode() {
      this.season = Optional.empty();
      this.episode = Optional.empty();
    }

    public Optional<Slot<Miai.Season>> getSeason() {
      return this.season;
    }

    public seasonEpisode setSeason(Slot<Miai.Season> season) {
      this.season = Optional.ofNullable(season);
      return this;
    }

    public Optional<Slot<Miai.Episode>> getEpisode() {
      return this.episode;
    }

    public seasonEpisode setEpisode(Slot<Miai.Episode> episode) {
      this.episode = Optional.ofNullable(episode);
      return this;
    }

    /**
     * 反序列化类方法
     */
    public static seasonEpisode read(JsonNode node)
        throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
      seasonEpisode obj = new seasonEpisode();
      if (node.has("season")) {
        obj.setSeason(IntentUtils.readSlot(node.get("season"), Miai.Season.class));
      }
      if (node.has("episode")) {
        obj.setEpisode(IntentUtils.readSlot(node.get("episode"), Miai.Episode.class));
      }
      return obj;
    }

    /**
     * 序列化类方法
     */
    public static ObjectNode write(seasonEpisode obj)
        throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
      ObjectNode node = IntentUtils.objectMapper.createObjectNode();
      if (obj.season.isPresent()) {
        node.set("season", IntentUtils.writeSlot(obj.season.get()));
      }
      if (obj.episode.isPresent()) {
        node.set("episode", IntentUtils.writeSlot(obj.episode.get()));
      }
      return node;
    }
  }

  /**
   * Constructors for deserializer
   */
  public StationInfo() {
    // Every optional field starts empty rather than null, since write calls isPresent() on each of
    // them; entity_type is left unset here.
    this.name = Optional.empty();
    this.sound_name = Optional.empty();
    this.artist = Optional.empty();
    this.content_provider = Optional.empty();
  }
  /**
   * 电台名
   */
  public Optional<Slot<Miai.RadioName>> getName() {
    return this.name;
  }

  /**
   * 电台名
   */
  public StationInfo setName(Slot<Miai.RadioName> name) {
    this.name = Optional.ofNullable(name);
    return this;
  }
  /**
   * 电台音
   */
  public Optional<Slot<String>> getSoundName() {
    return this.sound_name;
  }

  /**
   * 电台音
   */
  public StationInfo setSoundName(Slot<String> sound_name) {
    this.sound_name = Optional.ofNullable(sound_name);
    return this;
  }
  /**
   * 艺人
   */
  public Optional<Slot<Miai.Artist>> getArtist() {
    return this.artist;
  }

  /**
   * 艺人
   */
  public StationInfo setArtist(Slot<Miai.Artist> artist) {
    this.artist = Optional.ofNullable(artist);
    return this;
  }
  /**
   * 内容提供方
   */
  public Optional<Slot<Miai.ContentProvider>> getContentProvider() {
    return this.content_provider;
  }

  /**
   * 内容提供方
   */
  public StationInfo setContentProvider(Slot<Miai.ContentProvider> content_provider) {
    this.content_provider = Optional.ofNullable(content_provider);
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
  public StationInfo setEntityType(T entity_type) {
    this.entity_type = entity_type;
    return this;
  }

  /**
   * 构造方法
   * 给定对应过来的那个具体的 intent 进行构造
   */
  public StationInfo(T entity_type) {
    // Chaining to this() initializes the four Optional fields; without it they would stay null and
    // write would throw a NullPointerException at its first isPresent() check.
    this();
    this.entity_type = entity_type;
  }

  /**
   * Entity deserializer from json
   */
  public static StationInfo read(JsonNode node, Optional<String> entityType)
      throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
    // The entity type is resolved before any slot is read, so the object exists with entity_type
    // set even when none of the slot keys are present.
    StationInfo obj = new StationInfo(IntentUtils.readEntityType(node, "StationInfo", entityType));

    // Each key is copied only if it is present; for example, input with only "name" and "artist"
    // leaves sound_name and content_provider empty.
    if (node.has("name")) {
      obj.setName(IntentUtils.readSlot(node.get("name"), Miai.RadioName.class));
    }
    if (node.has("sound_name")) {
      obj.setSoundName(IntentUtils.readSlot(node.get("sound_name"), String.class));
    }
    if (node.has("artist")) {
      obj.setArtist(IntentUtils.readSlot(node.get("artist"), Miai.Artist.class));
    }
    if (node.has("content_provider")) {
      obj.setContentProvider(IntentUtils.readSlot(node.get("content_provider"), Miai.ContentProvider.class));
    }
    return obj;
  }

  /**
   * Entity serializer
   */
  public static JsonNode write(StationInfo obj)
      throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
    // The cast assumes writeEntityType yields an object node. Slot keys are then added to it, and
    // ObjectNode.set replaces any same-named key the entity type output already held.
    ObjectNode node = (ObjectNode) IntentUtils.writeEntityType(obj.entity_type);
    // Keys are emitted in the order name, sound_name, artist, content_provider, and only for
    // present slots, mirroring the has() checks in read.
    if (obj.name.isPresent()) {
      node.set("name", IntentUtils.writeSlot((Slot) obj.name.get()));
    }
    if (obj.sound_name.isPresent()) {
      node.set("sound_name", IntentUtils.writeSlot((Slot) obj.sound_name.get()));
    }
    if (obj.artist.isPresent()) {
      node.set("artist", IntentUtils.writeSlot((Slot) obj.artist.get()));
    }
    if (obj.content_provider.isPresent()) {
      node.set("content_provider", IntentUtils.writeSlot((Slot) obj.content_provider.get()));
    }
    return node;
  }
}
