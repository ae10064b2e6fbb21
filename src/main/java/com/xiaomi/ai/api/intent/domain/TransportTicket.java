/*
 * Maps the transport_ticket intent between a Jackson JSON tree and typed slots, with enums for
 * transport and ticket kinds and a set of slotless entity types. read wraps the entity type from
 * IntentUtils.readEntityType and sets the required transport_type and round slots. Only when their
 * keys exist does it also set the ticket type, the two Miai.City slots and the two Miai.Datetime
 * slots. write mirrors this onto the entity type's node, emitting optional keys only for non-empty
 * Optionals. TransportType and TicketType share the same name-based lookup, which falls back to
 * their first constant.
 */
package com.xiaomi.ai.api.intent.domain;

import com.fasterxml.jackson.annotation.JsonEnumDefaultValue;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.xiaomi.ai.api.common.Required;
import com.xiaomi.ai.api.intent.EntityType;
import com.xiaomi.ai.api.intent.IntentUtils;
import com.xiaomi.ai.api.intent.IntentionEntity;
import com.xiaomi.ai.api.intent.Slot;
import com.xiaomi.ai.api.intent.general;
import com.xiaomi.ai.api.intent.slots.Miai;

import optional.Optional;

import java.lang.reflect.InvocationTargetException;

/**
 * The transport_ticket domain
 */

public class TransportTicket<T extends EntityType> extends IntentionEntity<T, general> {

  /**
   * The two required slots are read unconditionally, before any optional one, and each of the five
   * optional keys is checked with has(). For input with transport_type, round and to_city, only
   * to_city is set among the optional slots, and from_city, ticket_type and both times stay empty.
   */
  public static TransportTicket read(JsonNode jsonNode, Optional<String> name)
      throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
    TransportTicket domain = new TransportTicket(IntentUtils.readEntityType(jsonNode, "TransportTicket", name));
    domain.setTransportType(IntentUtils.readSlot(jsonNode.get("transport_type"), TransportType.class));
    domain.setRound(IntentUtils.readSlot(jsonNode.get("round"), Integer.class));
    if (jsonNode.has("ticket_type"))
      domain.setTicketType(IntentUtils.readSlot(jsonNode.get("ticket_type"), TicketType.class));
    // from_city and to_city both decode as Miai.City, so only the key tells departure from
    // destination.
    if (jsonNode.has("from_city"))
      domain.setFromCity(IntentUtils.readSlot(jsonNode.get("from_city"), Miai.City.class));
    if (jsonNode.has("to_city"))
      domain.setToCity(IntentUtils.readSlot(jsonNode.get("to_city"), Miai.City.class));
    // begin_time and end_time are read independently, so either can be present without the other.
    if (jsonNode.has("begin_time"))
      domain.setBeginTime(IntentUtils.readSlot(jsonNode.get("begin_time"), Miai.Datetime.class));
    if (jsonNode.has("end_time"))
      domain.setEndTime(IntentUtils.readSlot(jsonNode.get("end_time"), Miai.Datetime.class));
    return domain;
  }

  public static JsonNode write(TransportTicket domain)
      throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
    // Keys are added to the entity type's own node, so the returned object holds both its fields
    // and the ticket slots. The ObjectNode cast requires writeEntityType to return an object node.
    ObjectNode jsonNode = (ObjectNode)IntentUtils.writeEntityType(domain.entity_type);
    jsonNode.set("transport_type", IntentUtils.writeSlot(domain.transport_type));
    jsonNode.set("round", IntentUtils.writeSlot(domain.round));
    // The raw TransportTicket parameter makes Optional.get() return Object, hence each cast back
    // to Slot before writeSlot.
    if (domain.ticket_type.isPresent())
      jsonNode.set("ticket_type", IntentUtils.writeSlot((Slot) domain.ticket_type.get()));
    if (domain.from_city.isPresent())
      jsonNode.set("from_city", IntentUtils.writeSlot((Slot) domain.from_city.get()));
    if (domain.to_city.isPresent())
      jsonNode.set("to_city", IntentUtils.writeSlot((Slot) domain.to_city.get()));
    if (domain.begin_time.isPresent())
      jsonNode.set("begin_time", IntentUtils.writeSlot((Slot) domain.begin_time.get()));
    if (domain.end_time.isPresent())
      jsonNode.set("end_time", IntentUtils.writeSlot((Slot) domain.end_time.get()));
    return jsonNode;
  }

  public enum TransportType {
    /**
     * Train, id 1, is annotated as Jackson's unknown-enum default and is also what find returns
     * for an unmatched name.
     */
    @JsonEnumDefaultValue
    Train(1, "Train"), Flight(2, "Flight"), Bus(3, "Bus");
    private int id;
    private String name;

    private TransportType(int id, String name) {
      this.id = id;
      this.name = name;
    }

    /**
     * Case-sensitive linear match against the stored name. find("Flight") gives Flight, while
     * find("flight"), find("Ship") or find(null) gives Train.
     */
    public static TransportType find(String name) {
      for (TransportType value : TransportType.values()) {
        if (value.name.equals(name)) {
          return value;
        }
      }
      TransportType[] values = TransportType.values();
      return values.length > 0 ? values[0] : null;
    }

    public static TransportType read(String name) {
      return find(name);
    }

    /**
     * Returns the stored name, which equals the constant's identifier, so read(write(Bus)) is Bus.
     * A null argument throws NullPointerException.
     */
    public static String write(TransportType value) {
      return value.getName();
    }

    /**
     * Ids run 1 to 3 in declaration order and differ from ordinal(), which starts at 0. For
     * example, Bus has id 3 but ordinal 2.
     */
    public int getId() {
      return this.id;
    }

    public String getName() {
      return this.name;
    }
  }

  public enum TicketType {
    /**
     * NormalTicket, id 1, is both the Jackson default for unknown values and the fallback find
     * returns for any unmatched name.
     */
    @JsonEnumDefaultValue
    NormalTicket(1, "NormalTicket"), BusinessClassSeat(2, "BusinessClassSeat"), FirstClassSeat(3, "FirstClassSeat"), EconomyClassSeat(4, "EconomyClassSeat"), HighSpeedRail(5, "HighSpeedRail");
    private int id;
    private String name;

    private TicketType(int id, String name) {
      this.id = id;
      this.name = name;
    }

    /**
     * Same lookup as TransportType.find: find("FirstClassSeat") gives FirstClassSeat, and an
     * unmatched or null name gives NormalTicket.
     */
    public static TicketType find(String name) {
      for (TicketType value : TicketType.values()) {
        if (value.name.equals(name)) {
          return value;
        }
      }
      TicketType[] values = TicketType.values();
      return values.length > 0 ? values[0] : null;
    }

    public static TicketType read(String name) {
      return find(name);
    }

    /**
     * A null value throws NullPointerException from getName().
     */
    public static String write(TicketType value) {
      return value.getName();
    }

    public int getId() {
      return this.id;
    }

    public String getName() {
      return this.name;
    }
  }

  /**
   * The five optional slots start empty. A ticket built only through the three-argument
   * constructor writes just the entity type's fields, transport_type and round.
   */
  private Optional<Slot<TicketType>> ticket_type = Optional.empty();

  private Optional<Slot<Miai.City>> from_city = Optional.empty();

  private Optional<Slot<Miai.City>> to_city = Optional.empty();

  private Optional<Slot<Miai.Datetime>> begin_time = Optional.empty();

  private Optional<Slot<Miai.Datetime>> end_time = Optional.empty();

  /**
   * read sets and write emits these two slots on every call, with no presence check.
   */
  @Required private Slot<TransportType> transport_type;
  @Required private Slot<Integer> round;

  /**
   * Set through a constructor or setEntityType. The no-argument constructor leaves it null.
   */
  @Required private T entity_type;


  @Override
  public T entityType() {
    return entity_type;
  }

  public Optional<Slot<Miai.Datetime>> getBeginTime() {
    return begin_time;
  }

  public Optional<Slot<Miai.Datetime>> getEndTime() {
    return end_time;
  }

  @SuppressWarnings("unused")
  @Required
  public T getEntityType() {
    return entity_type;
  }

  public Optional<Slot<Miai.City>> getFromCity() {
    return from_city;
  }

  @Required
  public Slot<Integer> getRound() {
    return round;
  }

  public Optional<Slot<TicketType>> getTicketType() {
    return ticket_type;
  }

  public Optional<Slot<Miai.City>> getToCity() {
    return to_city;
  }

  @Required
  public Slot<TransportType> getTransportType() {
    return transport_type;
  }

  /**
   * Each optional setter wraps its argument with Optional.ofNullable, so passing null clears the
   * slot and write then omits its key.
   */
  public TransportTicket setBeginTime(Slot<Miai.Datetime> begin_time) {
    this.begin_time = Optional.ofNullable(begin_time);
    return this;
  }

  public TransportTicket setEndTime(Slot<Miai.Datetime> end_time) {
    this.end_time = Optional.ofNullable(end_time);
    return this;
  }

  @SuppressWarnings("unused")
  @Required
  public TransportTicket setEntityType(T entity_type) {
    this.entity_type = entity_type;
    return this;
  }

  public TransportTicket setFromCity(Slot<Miai.City> from_city) {
    this.from_city = Optional.ofNullable(from_city);
    return this;
  }

  @Required
  public TransportTicket setRound(Slot<Integer> round) {
    this.round = round;
    return this;
  }

  public TransportTicket setTicketType(Slot<TicketType> ticket_type) {
    this.ticket_type = Optional.ofNullable(ticket_type);
    return this;
  }

  public TransportTicket setToCity(Slot<Miai.City> to_city) {
    this.to_city = Optional.ofNullable(to_city);
    return this;
  }

  @Required
  public TransportTicket setTransportType(Slot<TransportType> transport_type) {
    this.transport_type = transport_type;
    return this;
  }

  /**
   * Leaves every required field null until the chained setters fill them.
   */
  public TransportTicket() {
  }

  /**
   * Used by read, which then supplies transport_type and round through setters.
   */
  public TransportTicket(T entity_type) {
    this.entity_type = entity_type;
  }

  /**
   * Sets all three required fields at once, while the optional slots stay empty.
   */
  public TransportTicket(T entity_type, Slot<TransportType> transport_type, Slot<Integer> round) {
    this.entity_type = entity_type;
    this.transport_type = transport_type;
    this.round = round;
  }

  /**
   * The bought entity
   */
  public static class bought implements EntityType {

    /**
     * Carries no slots: read ignores its node and write returns an empty JSON object. Every other
     * nested entity type in this class follows the same pattern.
     */
    public static bought read(JsonNode jsonNode) {
      bought entityType = new bought();
      return entityType;
    }

    public static ObjectNode write(bought entityType) {
      ObjectNode jsonNode = IntentUtils.objectMapper.createObjectNode();
      return jsonNode;
    }
  }

  public static class availableTime implements EntityType {

    public static availableTime read(JsonNode jsonNode) {
      availableTime entityType = new availableTime();
      return entityType;
    }

    public static ObjectNode write(availableTime entityType) {
      ObjectNode jsonNode = IntentUtils.objectMapper.createObjectNode();
      return jsonNode;
    }
  }

  public static class boardingGate implements EntityType {

    public static boardingGate read(JsonNode jsonNode) {
      boardingGate entityType = new boardingGate();
      return entityType;
    }

    public static ObjectNode write(boardingGate entityType) {
      ObjectNode jsonNode = IntentUtils.objectMapper.createObjectNode();
      return jsonNode;
    }
  }

  public static class daysToSale implements EntityType {

    public static daysToSale read(JsonNode jsonNode) {
      daysToSale entityType = new daysToSale();
      return entityType;
    }

    public static ObjectNode write(daysToSale entityType) {
      ObjectNode jsonNode = IntentUtils.objectMapper.createObjectNode();
      return jsonNode;
    }
  }

  public static class delayInfo implements EntityType {

    public static delayInfo read(JsonNode jsonNode) {
      delayInfo entityType = new delayInfo();
      return entityType;
    }

    public static ObjectNode write(delayInfo entityType) {
      ObjectNode jsonNode = IntentUtils.objectMapper.createObjectNode();
      return jsonNode;
    }
  }

  public static class departureTime implements EntityType {

    public static departureTime read(JsonNode jsonNode) {
      departureTime entityType = new departureTime();
      return entityType;
    }

    public static ObjectNode write(departureTime entityType) {
      ObjectNode jsonNode = IntentUtils.objectMapper.createObjectNode();
      return jsonNode;
    }
  }

  public static class itinerary implements EntityType {

    public static itinerary read(JsonNode jsonNode) {
      itinerary entityType = new itinerary();
      return entityType;
    }

    public static ObjectNode write(itinerary entityType) {
      ObjectNode jsonNode = IntentUtils.objectMapper.createObjectNode();
      return jsonNode;
    }
  }

  public static class panic implements EntityType {

    public static panic read(JsonNode jsonNode) {
      panic entityType = new panic();
      return entityType;
    }

    public static ObjectNode write(panic entityType) {
      ObjectNode jsonNode = IntentUtils.objectMapper.createObjectNode();
      return jsonNode;
    }
  }

  public static class saleDate implements EntityType {

    public static saleDate read(JsonNode jsonNode) {
      saleDate entityType = new saleDate();
      return entityType;
    }

    public static ObjectNode write(saleDate entityType) {
      ObjectNode jsonNode = IntentUtils.objectMapper.createObjectNode();
      return jsonNode;
    }
  }

  public static class seatNumber implements EntityType {

    /**
     * write builds its empty node from the shared IntentUtils.objectMapper rather than creating a
     * mapper of its own.
     */
    public static seatNumber read(JsonNode jsonNode) {
      seatNumber entityType = new seatNumber();
      return entityType;
    }

    public static ObjectNode write(seatNumber entityType) {
      ObjectNode jsonNode = IntentUtils.objectMapper.createObjectNode();
      return jsonNode;
    }
  }

  public static class timeCost implements EntityType {

    public static timeCost read(JsonNode jsonNode) {
      timeCost entityType = new timeCost();
      return entityType;
    }

    public static ObjectNode write(timeCost entityType) {
      ObjectNode jsonNode = IntentUtils.objectMapper.createObjectNode();
      return jsonNode;
    }
  }

  public static class trafficNumber implements EntityType {

    public static trafficNumber read(JsonNode jsonNode) {
      trafficNumber entityType = new trafficNumber();
      return entityType;
    }

    public static ObjectNode write(trafficNumber entityType) {
      ObjectNode jsonNode = IntentUtils.objectMapper.createObjectNode();
      return jsonNode;
    }
  }

  /**
   * Holds no state, so read accepts any node, even one with unrelated keys, and returns a fresh
   * instance on each call.
   */
  public static class arrivalTime implements EntityType {

    public static arrivalTime read(JsonNode jsonNode) {
      arrivalTime entityType = new arrivalTime();
      return entityType;
    }

    public static ObjectNode write(arrivalTime entityType) {
      ObjectNode jsonNode = IntentUtils.objectMapper.createObjectNode();
      return jsonNode;
    }
  }
}
