/*
 * Models the Film intent domain: an entity type T taken from nested markers such as upcoming,
 * showtime, review, rating, onShow, duration and boxOffice. It adds three optional slots for a
 * film name, an artist and a play time. read builds the entity around the type returned by
 * IntentUtils.readEntityType for the domain name and tag, then copies in each slot whose key
 * exists. write starts from the serialized entity type and adds only the slots that are present,
 * so absent slots stay absent in both directions.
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

public class Film<T extends EntityType> extends IntentionEntity<T, general> {
  @Required
  private T entity_type;
  /**
   * All three slots start empty, and write emits one only after a setter or read has stored a
   * value in it.
   */
  private Optional<Slot<String>> name = Optional.empty();
  private Optional<Slot<Miai.Artist>> artist = Optional.empty();
  private Optional<Slot<Miai.Datetime>> playtime = Optional.empty();

  @Override
  public T entityType() {
    return entity_type;
  }

  public Film(T v) {
    entity_type = v;
  }

  /**
   * The entity is created first so the optional setters can fill it; each slot key is read only
   * when the node has it, and Jackson's has() also counts a key whose value is JSON null.
   */
  public static Film read(JsonNode jsonNode, Optional<String> tag) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
    Film<?> entity = new Film(IntentUtils.readEntityType(jsonNode,"Film", tag));
    if (jsonNode.has("name")) {
      entity.setName(IntentUtils.readSlot(jsonNode.get("name"), String.class));
    }

    if (jsonNode.has("artist")) {
      entity.setArtist(IntentUtils.readSlot(jsonNode.get("artist"), Miai.Artist.class));
    }

    if (jsonNode.has("playtime")) {
      entity.setPlaytime(IntentUtils.readSlot(jsonNode.get("playtime"), Miai.Datetime.class));
    }

    return entity;
  }

  public static JsonNode write(Film v) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
    // The serialized entity type is the base object the slot keys are added to, so this cast
    // requires writeEntityType to return an object node.
    ObjectNode rtv = (ObjectNode)IntentUtils.writeEntityType(v.entity_type);
    if (v.name.isPresent()) {
      rtv.set("name", IntentUtils.writeSlot((Slot) v.name.get()));
    }

    if (v.artist.isPresent()) {
      rtv.set("artist", IntentUtils.writeSlot((Slot) v.artist.get()));
    }

    if (v.playtime.isPresent()) {
      rtv.set("playtime", IntentUtils.writeSlot((Slot) v.playtime.get()));
    }

    return rtv;
  }

  /**
   * Marker entity types: this class and those below up to boxOffice each ignore the node in read
   * and emit an empty object in write, so only the chosen class tells them apart.
   */
  public static class upcoming implements EntityType {
    public static upcoming read(JsonNode jsonNode) {
      return new upcoming();
    }

    public static ObjectNode write(upcoming v) {
      return IntentUtils.objectMapper.createObjectNode();
    }
  }

  public static class showtime implements EntityType {
    public static showtime read(JsonNode jsonNode) {
      return new showtime();
    }

    public static ObjectNode write(showtime v) {
      return IntentUtils.objectMapper.createObjectNode();
    }
  }

  public static class review implements EntityType {
    public static review read(JsonNode jsonNode) {
      return new review();
    }

    public static ObjectNode write(review v) {
      return IntentUtils.objectMapper.createObjectNode();
    }
  }

  public static class rating implements EntityType {
    public static rating read(JsonNode jsonNode) {
      return new rating();
    }

    public static ObjectNode write(rating v) {
      return IntentUtils.objectMapper.createObjectNode();
    }
  }

  public static class onShow implements EntityType {
    public static onShow read(JsonNode jsonNode) {
      return new onShow();
    }

    public static ObjectNode write(onShow v) {
      return IntentUtils.objectMapper.createObjectNode();
    }
  }

  public static class duration implements EntityType {
    public static duration read(JsonNode jsonNode) {
      return new duration();
    }

    public static ObjectNode write(duration v) {
      return IntentUtils.objectMapper.createObjectNode();
    }
  }

  public static class boxOffice implements EntityType {
    public static boxOffice read(JsonNode jsonNode) {
      return new boxOffice();
    }

    public static ObjectNode write(boxOffice v) {
      return IntentUtils.objectMapper.createObjectNode();
    }
  }

  /**
   * Leaves entity_type null and every slot empty.
   */
  public Film() {
  }

  public Optional<Slot<Miai.Artist>> getArtist() {
    return artist;
  }

  @Required
  public T getEntityType() {
    return entity_type;
  }

  public Optional<Slot<String>> getName() {
    return name;
  }

  public Optional<Slot<Miai.Datetime>> getPlaytime() {
    return playtime;
  }

  /**
   * The optional setters store the slot through ofNullable and return this, so calls can be
   * chained.
   */
  public Film setArtist(Slot<Miai.Artist> v) {
    this.artist = Optional.ofNullable(v);
    return this;
  }

  /**
   * Replaces the entity type without touching any slot.
   */
  @Required
  public Film setEntityType(T v) {
    this.entity_type = v;
    return this;
  }

  public Film setName(Slot<String> v) {
    this.name = Optional.ofNullable(v);
    return this;
  }

  public Film setPlaytime(Slot<Miai.Datetime> v) {
    this.playtime = Optional.ofNullable(v);
    return this;
  }



}
