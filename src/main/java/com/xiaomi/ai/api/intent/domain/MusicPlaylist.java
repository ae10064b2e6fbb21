/*
 * Models a music-playlist intent entity: a required entity-type variant (collect is the only one
 * defined here) plus three optional slots for the playlist name, the music provider and a
 * self-built flag. read gets the variant from IntentUtils.readEntityType under the "MusicPlaylist"
 * name, then fills each slot only when its key is in the JSON. write starts from the variant's
 * JSON object and adds a slot key only when that slot is present. Setters wrap their argument with
 * Optional.ofNullable, so passing null empties a slot.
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

public class MusicPlaylist<T extends EntityType>
    extends IntentionEntity<T, general> {
  @Required
  private T entity_type;
  /**
   * Starts as an empty Optional rather than null, and the setters also never store null, so write
   * can call isPresent without a null check.
   */
  private Optional<Slot<String>> name = Optional.<Slot<String>>empty();
  private Optional<Slot<MusicPlayer>> media_player = Optional.<Slot<MusicPlayer>>empty();
  private Optional<Slot<Boolean>> self_build = Optional.<Slot<Boolean>>empty();

  public static class collect implements EntityType {
    public static collect read(JsonNode json) {
      return new collect();
    }

    public static ObjectNode write(collect entity) {
      return IntentUtils.objectMapper.createObjectNode();
    }
  }

  public static MusicPlaylist read(JsonNode json, Optional<String> entityType) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
    MusicPlaylist res = new MusicPlaylist(IntentUtils.readEntityType(json, "MusicPlaylist", entityType));
    // Jackson's has is also true for a key whose value is JSON null, so in that case a NullNode is
    // passed to readSlot.
    if (json.has("name")) {
      res.setName(IntentUtils.readSlot(json.get("name"), String.class));
    }
    if (json.has("media_player")) {
      // Read as the MusicPlayer enum type rather than as a raw string.
      res.setMediaPlayer(IntentUtils.readSlot(json.get("media_player"), MusicPlayer.class));
    }
    if (json.has("self_build")) {
      res.setSelfBuild(IntentUtils.readSlot(json.get("self_build"), Boolean.class));
    }
    return res;
  }

  public static JsonNode write(MusicPlaylist entity) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
    // Each slot key is set onto the object returned for the variant, so a key the variant already
    // wrote under the same name would be replaced.
    ObjectNode json = (ObjectNode) IntentUtils.writeEntityType(entity.entity_type);
    if (entity.name.isPresent()) {
      json.set("name", IntentUtils.writeSlot((Slot) entity.name.get()));
    }
    if (entity.media_player.isPresent()) {
      json.set("media_player", IntentUtils.writeSlot((Slot) entity.media_player.get()));
    }
    if (entity.self_build.isPresent()) {
      json.set("self_build", IntentUtils.writeSlot((Slot) entity.self_build.get()));
    }
    return json;
  }

  @Override
  public T entityType() {
    return this.entity_type;
  }

  @Required
  public T getEntityType() {
    return this.entity_type;
  }

  public Optional<Slot<MusicPlayer>> getMediaPlayer() {
    return this.media_player;
  }

  public Optional<Slot<String>> getName() {
    return this.name;
  }

  public Optional<Slot<Boolean>> getSelfBuild() {
    return this.self_build;
  }

  @Required
  public MusicPlaylist setEntityType(T entity_type) {
    this.entity_type = entity_type;
    return this;
  }

  public MusicPlaylist setMediaPlayer(Slot<MusicPlayer> media_player) {
    // Passing null makes the slot empty again; after setMediaPlayer(null), write leaves out the
    // "media_player" key.
    this.media_player = Optional.ofNullable(media_player);
    return this;
  }

  public MusicPlaylist setName(Slot<String> name) {
    this.name = Optional.ofNullable(name);
    return this;
  }

  public MusicPlaylist setSelfBuild(Slot<Boolean> slf_build) {
    this.self_build = Optional.ofNullable(slf_build);
    return this;
  }

  public MusicPlaylist() {}

  public MusicPlaylist(T entity_type) {
    this.entity_type = entity_type;
  }
}
