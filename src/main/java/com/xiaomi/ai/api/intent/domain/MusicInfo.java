/*
 * Models a music-information intent entity whose only content is a required entity-type variant
 * chosen from seven nested classes, each with static read and write methods that convert it to and
 * from Jackson JSON. The song and lyric variants each carry one required Miai.Song slot under a
 * fixed JSON key, while the other five hold nothing and write an empty object. MusicInfo.read
 * passes the JSON, the "MusicInfo" name and an optional type string to IntentUtils.readEntityType
 * to get the variant, and write turns the stored variant back into JSON through
 * IntentUtils.writeEntityType.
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

public class MusicInfo<T extends EntityType>
    extends IntentionEntity<T, general> {
  /**
   * Holds the selected variant; the no-argument constructor leaves it null until setEntityType is
   * called.
   */
  @Required
  private T entity_type;

  /**
   * Has no fields, so read ignores its input and write returns a new empty object; a round trip
   * keeps only which variant it was.
   */
  public static class album implements EntityType {
    public static album read(JsonNode json) {
      return new album();
    }

    public static ObjectNode write(album entity) {
      return IntentUtils.objectMapper.createObjectNode();
    }
  }

  public static class song implements EntityType {
    @Required
    private Slot<Miai.Song> name;

    public song() {}

    public song(Slot<Miai.Song> name) {
      this.name = name;
    }

    @Required
    public Slot<Miai.Song> getName() {
      return this.name;
    }

    @Required
    public song setName(Slot<Miai.Song> name) {
      this.name = name;
      return this;
    }

    /**
     * Jackson's get returns null when "name" is absent, and that null is handed straight to
     * readSlot, since there is no has() check as for MusicPlaylist's optional slots.
     */
    public static song read(JsonNode json) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
      return new song()
          .setName(IntentUtils.readSlot(json.get("name"), Miai.Song.class));
    }

    public static ObjectNode write(song entity) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
      ObjectNode json = IntentUtils.objectMapper.createObjectNode();
      // Writes under the same "name" key that read looks up, so the output of write can be read
      // back into an equal song.
      json.set("name", IntentUtils.writeSlot((Slot) entity.getName()));
      return json;
    }
  }

  public static class artist implements EntityType {
    public static artist read(JsonNode json) {
      return new artist();
    }

    public static ObjectNode write(artist entity) {
      return IntentUtils.objectMapper.createObjectNode();
    }
  }

  public static class lyricist implements EntityType {
    public static lyricist read(JsonNode json) {
      return new lyricist();
    }

    public static ObjectNode write(lyricist entity) {
      return IntentUtils.objectMapper.createObjectNode();
    }
  }

  public static class composer implements EntityType {
    public static composer read(JsonNode json) {
      return new composer();
    }

    public static ObjectNode write(composer entity) {
      return IntentUtils.objectMapper.createObjectNode();
    }
  }

  public static class songwriter implements EntityType {
    public static songwriter read(JsonNode json) {
      return new songwriter();
    }

    public static ObjectNode write(songwriter entity) {
      return IntentUtils.objectMapper.createObjectNode();
    }
  }

  public static class lyric implements EntityType {
    @Required
    private Slot<Miai.Song> song;

    public lyric() {}

    public lyric(Slot<Miai.Song> song) {
      this.song = song;
    }

    @Required
    public Slot<Miai.Song> getSong() {
      return this.song;
    }

    @Required
    public lyric setSong(Slot<Miai.Song> song) {
      this.song = song;
      return this;
    }

    /**
     * Same pattern as song.read, but the slot sits under the "song" key, which write below also
     * uses.
     */
    public static lyric read(JsonNode json) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
      return new lyric()
          .setSong(IntentUtils.readSlot(json.get("song"), Miai.Song.class));
    }

    public static ObjectNode write(lyric entity) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
      ObjectNode json = IntentUtils.objectMapper.createObjectNode();
      json.set("song", IntentUtils.writeSlot((Slot) entity.getSong()));
      return json;
    }
  }

  /**
   * Only the variant is read, because MusicInfo has no other fields; any other keys in the JSON
   * are not looked at here.
   */
  public static MusicInfo read(JsonNode json, Optional<String> entityType) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
    MusicInfo res = new MusicInfo(IntentUtils.readEntityType(json, "MusicInfo", entityType));
    return res;
  }

  public static JsonNode write(MusicInfo entity) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
    // The cast requires writeEntityType to return an ObjectNode at runtime; any other node type
    // makes it throw ClassCastException.
    ObjectNode json = (ObjectNode) IntentUtils.writeEntityType(entity.entity_type);
    return json;
  }

  /**
   * Returns the same field as getEntityType, so both views of the variant always agree.
   */
  @Override
  public T entityType() {
    return this.entity_type;
  }

  @Required
  public T getEntityType() {
    return this.entity_type;
  }

  /**
   * Returns this so calls can be chained after the no-argument constructor.
   */
  @Required
  public MusicInfo setEntityType(T entity_type) {
    this.entity_type = entity_type;
    return this;
  }

  public MusicInfo() {}

  public MusicInfo(T entity_type) {
    this.entity_type = entity_type;
  }
}
