/*
 * Models a robot intent as a wrapper around one action-specific entity type, with a nested class
 * per action and enums for the values those actions' slots can take, all mapped to and from
 * Jackson JSON trees. Robot.read hands the node to IntentUtils.readEntityType under the literal
 * "Robot", and Robot.write hands the held entity to IntentUtils.writeEntityType. Each nested class
 * offers a static read(JsonNode) that fills a fresh instance key by key through
 * IntentUtils.readSlot, and a static write that builds a new ObjectNode from the shared
 * IntentUtils.objectMapper with one key per field that is set. The enums turn constants into their
 * wire strings and back through find, read and write, falling back to their first constant for
 * unknown strings.
 */
package com.xiaomi.ai.api.intent.domain;

import com.fasterxml.jackson.annotation.JsonEnumDefaultValue;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.xiaomi.ai.api.common.Required;
import com.xiaomi.ai.api.intent.IntentUtils;
import com.xiaomi.ai.api.intent.IntentionEntity;
import com.xiaomi.ai.api.intent.Slot;

import optional.Optional;

/**
 * Generic over the entity type so a single Robot can carry any of the nested action classes below;
 * the second type argument of IntentionEntity is fixed to general.
 */
public class Robot<T extends com.xiaomi.ai.api.intent.EntityType> extends IntentionEntity<T, com.xiaomi.ai.api.intent.general>  {

  /**
   * The only state a Robot holds; the no-arg constructor leaves it null until setEntityType or the
   * one-argument constructor supplies a value.
   */
  @Required
  private T entity_type;

  /**
   * Leaves entity_type null, so a caller must set it before write, which passes the field as is to
   * writeEntityType.
   */
  public Robot() {
  }

  /**
   * All parsing is delegated to IntentUtils.readEntityType, given the literal "Robot" and the
   * optional type field name, and the result is wrapped in a new Robot; the reflection exceptions
   * in the signature come from that call and propagate uncaught.
   */
  static public Robot read(JsonNode node, Optional<String> typeField)
    throws IllegalAccessException, NoSuchMethodException, java.lang.reflect.InvocationTargetException{
    return new Robot<>(IntentUtils.readEntityType(node, "Robot", typeField));
  }

  /**
   * Serialises only the held entity type, not a Robot wrapper around it, so the returned tree is
   * whatever writeEntityType builds; a null obj throws NullPointerException when its entity_type
   * is read.
   */
  static public JsonNode write(Robot obj)
    throws IllegalAccessException, NoSuchMethodException, java.lang.reflect.InvocationTargetException{
    return (ObjectNode) IntentUtils.writeEntityType(obj.entity_type);
  }

  /**
   * Returns the same field as getEntityType, so the IntentionEntity view and the bean getter
   * always agree.
   */
  @Override
  public T entityType() {
    return entity_type;
  }

  @Required
  public T getEntityType() {
    return entity_type;
  }
  /**
   * Stores the argument without any check, so null is accepted and replaces the previous value; it
   * returns this so calls can be chained.
   */
  @Required
  public Robot setEntityType(T obj) {
    this.entity_type = obj;
    return this;
  }

  /**
   * Stores the given entity directly; read uses this constructor to wrap what readEntityType
   * returns.
   */
  public Robot(T entity_type) {
    this.entity_type = entity_type;
  }

  /**
   * Carries three independent optional slots, and any subset may be present; read and write keep
   * that subset, so input holding only a "step" key writes back out with only "step".
   */
  static public class walk implements com.xiaomi.ai.api.intent.EntityType {

    private Optional<Slot<WalkWays>> ways;

    private Optional<Slot<WhichDirec>> direction;

    private Optional<Slot<Integer>> step;

    /**
     * Every field starts as Optional.empty() rather than null, which write relies on, since it
     * calls isPresent on each field with no null check.
     */
    public walk() {
      this.ways = Optional.empty();
      this.direction = Optional.empty();
      this.step = Optional.empty();
    }
    /**
     * Sets only the keys node actually contains, each through IntentUtils.readSlot with the slot's
     * value class; missing keys leave the field empty and keys other than these three are ignored.
     * A null node throws NullPointerException at the first has call.
     */
    static public walk read(JsonNode node)
      throws IllegalAccessException, NoSuchMethodException, java.lang.reflect.InvocationTargetException {
      walk m = new walk();
      if(node.has("ways")) {
        m.setWays(IntentUtils.<WalkWays>readSlot(node.get("ways"), WalkWays.class));
      }
      if(node.has("direction")) {
        m.setDirection(IntentUtils.<WhichDirec>readSlot(node.get("direction"), WhichDirec.class));
      }
      if(node.has("step")) {
        m.setStep(IntentUtils.<Integer>readSlot(node.get("step"), Integer.class));
      }
      return m;
    }

    /**
     * Adds a key only for each present field, in the order ways, direction, step, to an ObjectNode
     * created from the shared IntentUtils.objectMapper; a walk with every field empty yields an
     * empty object.
     */
    static public ObjectNode write(walk obj)
      throws IllegalAccessException, NoSuchMethodException, java.lang.reflect.InvocationTargetException {
      com.fasterxml.jackson.databind.node.ObjectNode r = IntentUtils.objectMapper.createObjectNode();

      if(obj.ways.isPresent()) {
        r.set("ways", IntentUtils.writeSlot(obj.ways.get()));
      }

      if(obj.direction.isPresent()) {
        r.set("direction", IntentUtils.writeSlot(obj.direction.get()));
      }

      if(obj.step.isPresent()) {
        r.set("step", IntentUtils.writeSlot(obj.step.get()));
      }

      return r;
    }

    /**
     * Returns the Optional itself, so callers must check presence before reading the slot.
     */
    public Optional<Slot<WhichDirec>> getDirection() {
      return this.direction;
    }

    public Optional<Slot<Integer>> getStep() {
      return this.step;
    }

    public Optional<Slot<WalkWays>> getWays() {
      return this.ways;
    }
    /**
     * Each setter wraps the slot with Optional.ofNullable and returns this; read goes through
     * these setters, so parsed slots get the same wrapping as ones set by hand.
     */
    public walk setDirection(Slot<WhichDirec> obj) {
      this.direction = Optional.ofNullable(obj);
      return this;
    }

    public walk setStep(Slot<Integer> obj) {
      this.step = Optional.ofNullable(obj);
      return this;
    }

    public walk setWays(Slot<WalkWays> obj) {
      this.ways = Optional.ofNullable(obj);
      return this;
    }

  }
  /**
   * Same read/write pattern as walk, reduced to a single optional "step" slot holding an Integer.
   */
  static public class back implements com.xiaomi.ai.api.intent.EntityType {

    private Optional<Slot<Integer>> step;

    public back() {
      this.step = Optional.empty();
    }
    /**
     * A node without a "step" key produces a back whose step stays empty, and write then emits an
     * empty object for it.
     */
    static public back read(JsonNode node)
      throws IllegalAccessException, NoSuchMethodException, java.lang.reflect.InvocationTargetException {
      back m = new back();
      if(node.has("step")) {
        m.setStep(IntentUtils.<Integer>readSlot(node.get("step"), Integer.class));
      }
      return m;
    }

    /**
     * Emits "step" only when it is present, so a default back serialises to an empty object.
     */
    static public ObjectNode write(back obj)
      throws IllegalAccessException, NoSuchMethodException, java.lang.reflect.InvocationTargetException {
      com.fasterxml.jackson.databind.node.ObjectNode r = IntentUtils.objectMapper.createObjectNode();

      if(obj.step.isPresent()) {
        r.set("step", IntentUtils.writeSlot(obj.step.get()));
      }

      return r;
    }

    public Optional<Slot<Integer>> getStep() {
      return this.step;
    }
    /**
     * Wraps the argument with ofNullable rather than storing it raw, matching the Optional type of
     * the field.
     */
    public back setStep(Slot<Integer> obj) {
      this.step = Optional.ofNullable(obj);
      return this;
    }

  }
  /**
   * One optional "ways" slot whose values come from the BowWays enum.
   */
  static public class bow implements com.xiaomi.ai.api.intent.EntityType {

    private Optional<Slot<BowWays>> ways;

    public bow() {
      this.ways = Optional.empty();
    }
    /**
     * Reads "ways" only when the key exists, converting its value as a BowWays slot through
     * readSlot.
     */
    static public bow read(JsonNode node)
      throws IllegalAccessException, NoSuchMethodException, java.lang.reflect.InvocationTargetException {
      bow m = new bow();
      if(node.has("ways")) {
        m.setWays(IntentUtils.<BowWays>readSlot(node.get("ways"), BowWays.class));
      }
      return m;
    }

    /**
     * Writes "ways" only when present; otherwise the result is an empty object.
     */
    static public ObjectNode write(bow obj)
      throws IllegalAccessException, NoSuchMethodException, java.lang.reflect.InvocationTargetException {
      com.fasterxml.jackson.databind.node.ObjectNode r = IntentUtils.objectMapper.createObjectNode();

      if(obj.ways.isPresent()) {
        r.set("ways", IntentUtils.writeSlot(obj.ways.get()));
      }

      return r;
    }

    public Optional<Slot<BowWays>> getWays() {
      return this.ways;
    }
    public bow setWays(Slot<BowWays> obj) {
      this.ways = Optional.ofNullable(obj);
      return this;
    }

  }
  /**
   * Takes no parameters: read ignores node entirely and write always returns a new empty object,
   * so any content under this action is dropped on a round trip.
   */
  static public class changeHand implements com.xiaomi.ai.api.intent.EntityType {

    public changeHand() {
    }
    /**
     * Declares no checked exceptions because, unlike the parameterised classes, it never calls
     * IntentUtils.readSlot.
     */
    static public changeHand read(JsonNode node) {
      changeHand m = new changeHand();
      return m;
    }

    static public ObjectNode write(changeHand obj) {
      com.fasterxml.jackson.databind.node.ObjectNode r = IntentUtils.objectMapper.createObjectNode();
      return r;
    }

  }
  /**
   * The only nested class with a required slot: actions is a plain Slot rather than an Optional,
   * and both read and write treat it as always there.
   */
  static public class changeSteelMesh implements com.xiaomi.ai.api.intent.EntityType {

    @Required
    private Slot<SteelMeshActions> actions;

    /**
     * Sets actions at construction; read instead uses the no-arg constructor further down and
     * fills actions afterwards through setActions.
     */
    public changeSteelMesh(Slot<SteelMeshActions> actions) {
      this.actions = actions;
    }
    /**
     * Reads "actions" without a has check, unlike the optional slots elsewhere; Jackson's get
     * returns null for a missing key, and that null goes straight to readSlot, so the outcome for
     * absent actions is decided there.
     */
    static public changeSteelMesh read(JsonNode node)
      throws IllegalAccessException, NoSuchMethodException, java.lang.reflect.InvocationTargetException {
      changeSteelMesh m = new changeSteelMesh();
      m.setActions(IntentUtils.<SteelMeshActions>readSlot(node.get("actions"), SteelMeshActions.class));
      return m;
    }

    /**
     * Always writes the "actions" key, passing the field to writeSlot whether or not it was ever
     * set.
     */
    static public ObjectNode write(changeSteelMesh obj)
      throws IllegalAccessException, NoSuchMethodException, java.lang.reflect.InvocationTargetException {
      com.fasterxml.jackson.databind.node.ObjectNode r = IntentUtils.objectMapper.createObjectNode();

      // No isPresent check is possible here because the field is not an Optional.
      r.set("actions", IntentUtils.writeSlot(obj.actions));

      return r;
    }

    @Required
    public Slot<SteelMeshActions> getActions() {
      return this.actions;
    }
    /**
     * Stores the slot directly with no Optional wrapping, so a null argument leaves actions null.
     */
    @Required
    public changeSteelMesh setActions(Slot<SteelMeshActions> obj) {
      this.actions = obj;
      return this;
    }

    /**
     * The no-arg form that read needs before it can call setActions; it leaves actions null.
     */
    public changeSteelMesh() {
    }

  }
  /**
   * Parameterless action: read returns a fresh instance regardless of node, and write returns a
   * new empty object.
   */
  static public class come implements com.xiaomi.ai.api.intent.EntityType {

    public come() {
    }
    static public come read(JsonNode node) {
      come m = new come();
      return m;
    }

    static public ObjectNode write(come obj) {
      com.fasterxml.jackson.databind.node.ObjectNode r = IntentUtils.objectMapper.createObjectNode();
      return r;
    }

  }
  /**
   * The "ways" slot holds DanceWays, whose wire names are capitalised, unlike most other enums
   * here.
   */
  static public class dance implements com.xiaomi.ai.api.intent.EntityType {

    private Optional<Slot<DanceWays>> ways;

    public dance() {
      this.ways = Optional.empty();
    }
    /**
     * Reads "ways" only when present, converting it as a DanceWays slot.
     */
    static public dance read(JsonNode node)
      throws IllegalAccessException, NoSuchMethodException, java.lang.reflect.InvocationTargetException {
      dance m = new dance();
      if(node.has("ways")) {
        m.setWays(IntentUtils.<DanceWays>readSlot(node.get("ways"), DanceWays.class));
      }
      return m;
    }

    /**
     * Omits "ways" when it is empty, so a default dance serialises to an empty object.
     */
    static public ObjectNode write(dance obj)
      throws IllegalAccessException, NoSuchMethodException, java.lang.reflect.InvocationTargetException {
      com.fasterxml.jackson.databind.node.ObjectNode r = IntentUtils.objectMapper.createObjectNode();

      if(obj.ways.isPresent()) {
        r.set("ways", IntentUtils.writeSlot(obj.ways.get()));
      }

      return r;
    }

    public Optional<Slot<DanceWays>> getWays() {
      return this.ways;
    }
    public dance setWays(Slot<DanceWays> obj) {
      this.ways = Optional.ofNullable(obj);
      return this;
    }

  }
  /**
   * Both slots hold plain strings, so readSlot is given String.class and no enum lookup is
   * involved; name and code are independent and either may be missing.
   */
  static public class doTask implements com.xiaomi.ai.api.intent.EntityType {

    private Optional<Slot<String>> name;

    private Optional<Slot<String>> code;

    public doTask() {
      this.name = Optional.empty();
      this.code = Optional.empty();
    }
    /**
     * Checks each key separately, so input holding only "code" yields a doTask with an empty name
     * and a set code.
     */
    static public doTask read(JsonNode node)
      throws IllegalAccessException, NoSuchMethodException, java.lang.reflect.InvocationTargetException {
      doTask m = new doTask();
      if(node.has("name")) {
        m.setName(IntentUtils.<String>readSlot(node.get("name"), String.class));
      }
      if(node.has("code")) {
        m.setCode(IntentUtils.<String>readSlot(node.get("code"), String.class));
      }
      return m;
    }

    /**
     * When both slots are present the keys appear in the order name, code.
     */
    static public ObjectNode write(doTask obj)
      throws IllegalAccessException, NoSuchMethodException, java.lang.reflect.InvocationTargetException {
      com.fasterxml.jackson.databind.node.ObjectNode r = IntentUtils.objectMapper.createObjectNode();

      if(obj.name.isPresent()) {
        r.set("name", IntentUtils.writeSlot(obj.name.get()));
      }

      if(obj.code.isPresent()) {
        r.set("code", IntentUtils.writeSlot(obj.code.get()));
      }

      return r;
    }

    public Optional<Slot<String>> getCode() {
      return this.code;
    }

    public Optional<Slot<String>> getName() {
      return this.name;
    }
    public doTask setCode(Slot<String> obj) {
      this.code = Optional.ofNullable(obj);
      return this;
    }

    public doTask setName(Slot<String> obj) {
      this.name = Optional.ofNullable(obj);
      return this;
    }

  }
  /**
   * Another parameterless action whose read ignores node and whose write returns a new empty
   * object.
   */
  static public class goDie implements com.xiaomi.ai.api.intent.EntityType {

    public goDie() {
    }
    static public goDie read(JsonNode node) {
      goDie m = new goDie();
      return m;
    }

    static public ObjectNode write(goDie obj) {
      com.fasterxml.jackson.databind.node.ObjectNode r = IntentUtils.objectMapper.createObjectNode();
      return r;
    }

  }
  /**
   * times is an Integer slot and ways a GoRoundWays slot; that enum has one constant, so any ways
   * value resolved through its find is that constant.
   */
  static public class goRound implements com.xiaomi.ai.api.intent.EntityType {

    private Optional<Slot<Integer>> times;

    private Optional<Slot<GoRoundWays>> ways;

    public goRound() {
      this.times = Optional.empty();
      this.ways = Optional.empty();
    }
    /**
     * Reads times and ways independently; each is set only if its key exists in node.
     */
    static public goRound read(JsonNode node)
      throws IllegalAccessException, NoSuchMethodException, java.lang.reflect.InvocationTargetException {
      goRound m = new goRound();
      if(node.has("times")) {
        m.setTimes(IntentUtils.<Integer>readSlot(node.get("times"), Integer.class));
      }
      if(node.has("ways")) {
        m.setWays(IntentUtils.<GoRoundWays>readSlot(node.get("ways"), GoRoundWays.class));
      }
      return m;
    }

    /**
     * Keys are written in the order times, ways, and only for present fields.
     */
    static public ObjectNode write(goRound obj)
      throws IllegalAccessException, NoSuchMethodException, java.lang.reflect.InvocationTargetException {
      com.fasterxml.jackson.databind.node.ObjectNode r = IntentUtils.objectMapper.createObjectNode();

      if(obj.times.isPresent()) {
        r.set("times", IntentUtils.writeSlot(obj.times.get()));
      }

      if(obj.ways.isPresent()) {
        r.set("ways", IntentUtils.writeSlot(obj.ways.get()));
      }

      return r;
    }

    public Optional<Slot<Integer>> getTimes() {
      return this.times;
    }

    public Optional<Slot<GoRoundWays>> getWays() {
      return this.ways;
    }
    public goRound setTimes(Slot<Integer> obj) {
      this.times = Optional.ofNullable(obj);
      return this;
    }

    public goRound setWays(Slot<GoRoundWays> obj) {
      this.ways = Optional.ofNullable(obj);
      return this;
    }

  }
  /**
   * Parameterless action; round-tripping any node through read and write yields an empty object.
   */
  static public class goSleep implements com.xiaomi.ai.api.intent.EntityType {

    public goSleep() {
    }
    static public goSleep read(JsonNode node) {
      goSleep m = new goSleep();
      return m;
    }

    static public ObjectNode write(goSleep obj) {
      com.fasterxml.jackson.databind.node.ObjectNode r = IntentUtils.objectMapper.createObjectNode();
      return r;
    }

  }
  /**
   * Parameterless action with the same empty read and write as come.
   */
  static public class halfSquat implements com.xiaomi.ai.api.intent.EntityType {

    public halfSquat() {
    }
    static public halfSquat read(JsonNode node) {
      halfSquat m = new halfSquat();
      return m;
    }

    static public ObjectNode write(halfSquat obj) {
      com.fasterxml.jackson.databind.node.ObjectNode r = IntentUtils.objectMapper.createObjectNode();
      return r;
    }

  }
  /**
   * Parameterless action; read does not touch node, so even a null node returns a new instance.
   */
  static public class highFive implements com.xiaomi.ai.api.intent.EntityType {

    public highFive() {
    }
    static public highFive read(JsonNode node) {
      highFive m = new highFive();
      return m;
    }

    static public ObjectNode write(highFive obj) {
      com.fasterxml.jackson.databind.node.ObjectNode r = IntentUtils.objectMapper.createObjectNode();
      return r;
    }

  }
  /**
   * The "ways" slot uses JumpWays, whose first constant is the fallback for unknown names.
   */
  static public class jump implements com.xiaomi.ai.api.intent.EntityType {

    private Optional<Slot<JumpWays>> ways;

    public jump() {
      this.ways = Optional.empty();
    }
    /**
     * Reads "ways" only when present, converting it as a JumpWays slot.
     */
    static public jump read(JsonNode node)
      throws IllegalAccessException, NoSuchMethodException, java.lang.reflect.InvocationTargetException {
      jump m = new jump();
      if(node.has("ways")) {
        m.setWays(IntentUtils.<JumpWays>readSlot(node.get("ways"), JumpWays.class));
      }
      return m;
    }

    /**
     * Writes "ways" only when present; a default jump serialises to an empty object.
     */
    static public ObjectNode write(jump obj)
      throws IllegalAccessException, NoSuchMethodException, java.lang.reflect.InvocationTargetException {
      com.fasterxml.jackson.databind.node.ObjectNode r = IntentUtils.objectMapper.createObjectNode();

      if(obj.ways.isPresent()) {
        r.set("ways", IntentUtils.writeSlot(obj.ways.get()));
      }

      return r;
    }

    public Optional<Slot<JumpWays>> getWays() {
      return this.ways;
    }
    public jump setWays(Slot<JumpWays> obj) {
      this.ways = Optional.ofNullable(obj);
      return this;
    }

  }
  /**
   * Parameterless action with empty read and write.
   */
  static public class lyingDown implements com.xiaomi.ai.api.intent.EntityType {

    public lyingDown() {
    }
    static public lyingDown read(JsonNode node) {
      lyingDown m = new lyingDown();
      return m;
    }

    static public ObjectNode write(lyingDown obj) {
      com.fasterxml.jackson.databind.node.ObjectNode r = IntentUtils.objectMapper.createObjectNode();
      return r;
    }

  }
  /**
   * Parameterless action with empty read and write.
   */
  static public class nod implements com.xiaomi.ai.api.intent.EntityType {

    public nod() {
    }
    static public nod read(JsonNode node) {
      nod m = new nod();
      return m;
    }

    static public ObjectNode write(nod obj) {
      com.fasterxml.jackson.databind.node.ObjectNode r = IntentUtils.objectMapper.createObjectNode();
      return r;
    }

  }
  /**
   * Parameterless action; read ignores node and write returns a new empty object.
   */
  static public class reset implements com.xiaomi.ai.api.intent.EntityType {

    public reset() {
    }
    static public reset read(JsonNode node) {
      reset m = new reset();
      return m;
    }

    static public ObjectNode write(reset obj) {
      com.fasterxml.jackson.databind.node.ObjectNode r = IntentUtils.objectMapper.createObjectNode();
      return r;
    }

  }
  /**
   * The "name" slot uses the NickName enum, which has a single constant, so its find returns that
   * constant for every input.
   */
  static public class robotName implements com.xiaomi.ai.api.intent.EntityType {

    private Optional<Slot<NickName>> name;

    public robotName() {
      this.name = Optional.empty();
    }
    /**
     * Reads "name" only when the key exists, converting it as a NickName slot.
     */
    static public robotName read(JsonNode node)
      throws IllegalAccessException, NoSuchMethodException, java.lang.reflect.InvocationTargetException {
      robotName m = new robotName();
      if(node.has("name")) {
        m.setName(IntentUtils.<NickName>readSlot(node.get("name"), NickName.class));
      }
      return m;
    }

    /**
     * Writes "name" only when present.
     */
    static public ObjectNode write(robotName obj)
      throws IllegalAccessException, NoSuchMethodException, java.lang.reflect.InvocationTargetException {
      com.fasterxml.jackson.databind.node.ObjectNode r = IntentUtils.objectMapper.createObjectNode();

      if(obj.name.isPresent()) {
        r.set("name", IntentUtils.writeSlot(obj.name.get()));
      }

      return r;
    }

    public Optional<Slot<NickName>> getName() {
      return this.name;
    }
    public robotName setName(Slot<NickName> obj) {
      this.name = Optional.ofNullable(obj);
      return this;
    }

  }
  /**
   * times is an Integer slot and ways uses RollWays, which has a single constant.
   */
  static public class roll implements com.xiaomi.ai.api.intent.EntityType {

    private Optional<Slot<Integer>> times;

    private Optional<Slot<RollWays>> ways;

    public roll() {
      this.times = Optional.empty();
      this.ways = Optional.empty();
    }
    /**
     * Parses times and ways independently; each absent key leaves its field empty.
     */
    static public roll read(JsonNode node)
      throws IllegalAccessException, NoSuchMethodException, java.lang.reflect.InvocationTargetException {
      roll m = new roll();
      if(node.has("times")) {
        m.setTimes(IntentUtils.<Integer>readSlot(node.get("times"), Integer.class));
      }
      if(node.has("ways")) {
        m.setWays(IntentUtils.<RollWays>readSlot(node.get("ways"), RollWays.class));
      }
      return m;
    }

    /**
     * Keys appear in the order times, ways, and only for present fields.
     */
    static public ObjectNode write(roll obj)
      throws IllegalAccessException, NoSuchMethodException, java.lang.reflect.InvocationTargetException {
      com.fasterxml.jackson.databind.node.ObjectNode r = IntentUtils.objectMapper.createObjectNode();

      if(obj.times.isPresent()) {
        r.set("times", IntentUtils.writeSlot(obj.times.get()));
      }

      if(obj.ways.isPresent()) {
        r.set("ways", IntentUtils.writeSlot(obj.ways.get()));
      }

      return r;
    }

    public Optional<Slot<Integer>> getTimes() {
      return this.times;
    }

    public Optional<Slot<RollWays>> getWays() {
      return this.ways;
    }
    public roll setTimes(Slot<Integer> obj) {
      this.times = Optional.ofNullable(obj);
      return this;
    }

    public roll setWays(Slot<RollWays> obj) {
      this.ways = Optional.ofNullable(obj);
      return this;
    }

  }
  /**
   * One optional Integer slot, "times"; nothing here limits its range, so zero or negative counts
   * pass through unchanged.
   */
  static public class shakeHand implements com.xiaomi.ai.api.intent.EntityType {

    private Optional<Slot<Integer>> times;

    public shakeHand() {
      this.times = Optional.empty();
    }
    /**
     * Reads "times" only when present.
     */
    static public shakeHand read(JsonNode node)
      throws IllegalAccessException, NoSuchMethodException, java.lang.reflect.InvocationTargetException {
      shakeHand m = new shakeHand();
      if(node.has("times")) {
        m.setTimes(IntentUtils.<Integer>readSlot(node.get("times"), Integer.class));
      }
      return m;
    }

    /**
     * Writes "times" only when present, so a default shakeHand serialises to an empty object.
     */
    static public ObjectNode write(shakeHand obj)
      throws IllegalAccessException, NoSuchMethodException, java.lang.reflect.InvocationTargetException {
      com.fasterxml.jackson.databind.node.ObjectNode r = IntentUtils.objectMapper.createObjectNode();

      if(obj.times.isPresent()) {
        r.set("times", IntentUtils.writeSlot(obj.times.get()));
      }

      return r;
    }

    public Optional<Slot<Integer>> getTimes() {
      return this.times;
    }
    public shakeHand setTimes(Slot<Integer> obj) {
      this.times = Optional.ofNullable(obj);
      return this;
    }

  }
  /**
   * The "ways" slot uses SitWays, whose fallback constant is BowBehindBody.
   */
  static public class sit implements com.xiaomi.ai.api.intent.EntityType {

    private Optional<Slot<SitWays>> ways;

    public sit() {
      this.ways = Optional.empty();
    }
    /**
     * Reads "ways" only when present, converting it as a SitWays slot.
     */
    static public sit read(JsonNode node)
      throws IllegalAccessException, NoSuchMethodException, java.lang.reflect.InvocationTargetException {
      sit m = new sit();
      if(node.has("ways")) {
        m.setWays(IntentUtils.<SitWays>readSlot(node.get("ways"), SitWays.class));
      }
      return m;
    }

    static public ObjectNode write(sit obj)
      throws IllegalAccessException, NoSuchMethodException, java.lang.reflect.InvocationTargetException {
      com.fasterxml.jackson.databind.node.ObjectNode r = IntentUtils.objectMapper.createObjectNode();

      if(obj.ways.isPresent()) {
        r.set("ways", IntentUtils.writeSlot(obj.ways.get()));
      }

      return r;
    }

    public Optional<Slot<SitWays>> getWays() {
      return this.ways;
    }
    public sit setWays(Slot<SitWays> obj) {
      this.ways = Optional.ofNullable(obj);
      return this;
    }

  }
  /**
   * The "ways" slot uses StandWays, whose fallback constant is StayStill.
   */
  static public class stand implements com.xiaomi.ai.api.intent.EntityType {

    private Optional<Slot<StandWays>> ways;

    public stand() {
      this.ways = Optional.empty();
    }
    /**
     * Reads "ways" only when present, converting it as a StandWays slot.
     */
    static public stand read(JsonNode node)
      throws IllegalAccessException, NoSuchMethodException, java.lang.reflect.InvocationTargetException {
      stand m = new stand();
      if(node.has("ways")) {
        m.setWays(IntentUtils.<StandWays>readSlot(node.get("ways"), StandWays.class));
      }
      return m;
    }

    static public ObjectNode write(stand obj)
      throws IllegalAccessException, NoSuchMethodException, java.lang.reflect.InvocationTargetException {
      com.fasterxml.jackson.databind.node.ObjectNode r = IntentUtils.objectMapper.createObjectNode();

      if(obj.ways.isPresent()) {
        r.set("ways", IntentUtils.writeSlot(obj.ways.get()));
      }

      return r;
    }

    public Optional<Slot<StandWays>> getWays() {
      return this.ways;
    }
    public stand setWays(Slot<StandWays> obj) {
      this.ways = Optional.ofNullable(obj);
      return this;
    }

  }
  /**
   * Parameterless action with empty read and write.
   */
  static public class standUp implements com.xiaomi.ai.api.intent.EntityType {

    public standUp() {
    }
    static public standUp read(JsonNode node) {
      standUp m = new standUp();
      return m;
    }

    static public ObjectNode write(standUp obj) {
      com.fasterxml.jackson.databind.node.ObjectNode r = IntentUtils.objectMapper.createObjectNode();
      return r;
    }

  }
  /**
   * Parameterless action; read ignores node and write returns a new empty object.
   */
  static public class touch implements com.xiaomi.ai.api.intent.EntityType {

    public touch() {
    }
    static public touch read(JsonNode node) {
      touch m = new touch();
      return m;
    }

    static public ObjectNode write(touch obj) {
      com.fasterxml.jackson.databind.node.ObjectNode r = IntentUtils.objectMapper.createObjectNode();
      return r;
    }

  }
  /**
   * Shares the WhichDirec enum with walk, so the same four direction names apply to both actions.
   */
  static public class turnDirection implements com.xiaomi.ai.api.intent.EntityType {

    private Optional<Slot<WhichDirec>> direction;

    public turnDirection() {
      this.direction = Optional.empty();
    }
    /**
     * Reads "direction" only when present, converting it as a WhichDirec slot.
     */
    static public turnDirection read(JsonNode node)
      throws IllegalAccessException, NoSuchMethodException, java.lang.reflect.InvocationTargetException {
      turnDirection m = new turnDirection();
      if(node.has("direction")) {
        m.setDirection(IntentUtils.<WhichDirec>readSlot(node.get("direction"), WhichDirec.class));
      }
      return m;
    }

    static public ObjectNode write(turnDirection obj)
      throws IllegalAccessException, NoSuchMethodException, java.lang.reflect.InvocationTargetException {
      com.fasterxml.jackson.databind.node.ObjectNode r = IntentUtils.objectMapper.createObjectNode();

      if(obj.direction.isPresent()) {
        r.set("direction", IntentUtils.writeSlot(obj.direction.get()));
      }

      return r;
    }

    public Optional<Slot<WhichDirec>> getDirection() {
      return this.direction;
    }
    public turnDirection setDirection(Slot<WhichDirec> obj) {
      this.direction = Optional.ofNullable(obj);
      return this;
    }

  }
  /**
   * The field and its JSON key are both spelled WagPart, matching the enum type name; inside this
   * class the identifier means the field after obj. and the enum in type positions such as
   * WagPart.class.
   */
  static public class wag implements com.xiaomi.ai.api.intent.EntityType {

    private Optional<Slot<WagPart>> WagPart;

    public wag() {
      this.WagPart = Optional.empty();
    }
    /**
     * Looks up the capitalised key "WagPart", so input spelled "wagPart" is ignored and the field
     * stays empty.
     */
    static public wag read(JsonNode node)
      throws IllegalAccessException, NoSuchMethodException, java.lang.reflect.InvocationTargetException {
      wag m = new wag();
      if(node.has("WagPart")) {
        m.setWagPart(IntentUtils.<WagPart>readSlot(node.get("WagPart"), WagPart.class));
      }
      return m;
    }

    /**
     * Writes the same capitalised key that read expects, so a round trip keeps the slot.
     */
    static public ObjectNode write(wag obj)
      throws IllegalAccessException, NoSuchMethodException, java.lang.reflect.InvocationTargetException {
      com.fasterxml.jackson.databind.node.ObjectNode r = IntentUtils.objectMapper.createObjectNode();

      if(obj.WagPart.isPresent()) {
        r.set("WagPart", IntentUtils.writeSlot(obj.WagPart.get()));
      }

      return r;
    }

    public Optional<Slot<WagPart>> getWagPart() {
      return this.WagPart;
    }
    public wag setWagPart(Slot<WagPart> obj) {
      this.WagPart = Optional.ofNullable(obj);
      return this;
    }

  }

  /**
  * direction
  *
  */
  public enum WhichDirec {
    /**
     * Jackson falls back to this constant for unrecognised values when its default-value feature
     * is enabled, and find also falls back to it because it is declared first.
     */
    @JsonEnumDefaultValue
    Forward(0, "forward"),
    Left(1, "left"),
    Right(2, "right"),
    Backward(3, "backward")
    ;

    /**
     * Runs from 0 to 3 in declaration order; this enum uses it only through getId.
     */
    private int id;
    /**
     * The wire string, distinct from the constant name: Forward is written as "forward".
     */
    private String name;

    WhichDirec(int id, String name) {
      this.id = id;
      this.name = name;
    }

    /**
     * Linear, case-sensitive scan over values(). When nothing matches, including a null argument
     * since equals(null) is false, it returns the first constant instead of null. For example,
     * find("left") gives Left, but find("Left") gives Forward.
     */
    public static WhichDirec find(String name) {
      for(WhichDirec v : WhichDirec.values()) {
        if(v.name.equals(name)) {
          return v;
        }
      }
      // values() is never empty for this enum, so the null branch cannot be reached here.
      return values().length > 0 ? values()[0] : null;
    }

    /**
     * An alias for find, so it shares the fallback to Forward.
     */
    public static WhichDirec read(String name) {
      return WhichDirec.find(name);
    }

    /**
     * Returns the wire string; because the names are distinct, read(write(x)) returns x for every
     * constant. A null obj throws NullPointerException.
     */
    public static String write(WhichDirec obj) {
      return obj.getName();
    }

    public int getId() {
      return this.id;
    }

    public String getName() {
      return this.name;
    }
  }
  /**
  * ways
  *
  */
  public enum WalkWays {
    /**
     * The fallback constant, so find("run") or any other unknown name yields DownWalking.
     */
    @JsonEnumDefaultValue
    DownWalking(0, "downWalking"),
    OneLegFastWalk(1, "oneLegFastWalk"),
    BodyTwisting(2, "bodyTwisting"),
    Lightly(3, "lightly"),
    Follow(4, "follow")
    ;

    /**
     * Runs from 0 to 4 in declaration order.
     */
    private int id;
    private String name;

    WalkWays(int id, String name) {
      this.id = id;
      this.name = name;
    }

    /**
     * Exact-match scan over the lowercase-initial wire names; "Follow" misses "follow" and falls
     * back to DownWalking.
     */
    public static WalkWays find(String name) {
      for(WalkWays v : WalkWays.values()) {
        if(v.name.equals(name)) {
          return v;
        }
      }
      return values().length > 0 ? values()[0] : null;
    }

    public static WalkWays read(String name) {
      return WalkWays.find(name);
    }

    /**
     * Emits the wire name, for example "oneLegFastWalk" for OneLegFastWalk.
     */
    public static String write(WalkWays obj) {
      return obj.getName();
    }

    public int getId() {
      return this.id;
    }

    public String getName() {
      return this.name;
    }
  }
  /**
  * wag
  *
  */
  public enum WagPart {
    /**
     * The fallback for unknown names is Head, so an unrecognised part such as "ear" reads as head.
     */
    @JsonEnumDefaultValue
    Head(0, "head"),
    Tail(1, "tail")
    ;

    private int id;
    private String name;

    WagPart(int id, String name) {
      this.id = id;
      this.name = name;
    }

    /**
     * Compares against "head" and "tail" exactly; "Tail" with a capital letter falls back to Head.
     */
    public static WagPart find(String name) {
      for(WagPart v : WagPart.values()) {
        if(v.name.equals(name)) {
          return v;
        }
      }
      return values().length > 0 ? values()[0] : null;
    }

    public static WagPart read(String name) {
      return WagPart.find(name);
    }

    /**
     * Returns the lowercase wire name; a null obj throws NullPointerException.
     */
    public static String write(WagPart obj) {
      return obj.getName();
    }

    public int getId() {
      return this.id;
    }

    public String getName() {
      return this.name;
    }
  }
  /**
  * actions
  *
  */
  public enum SteelMeshActions {
    /**
     * The wire names equal the constant names exactly, capitals included, so find("pullSteelMesh")
     * misses PullSteelMesh and falls back to EndToEnd.
     */
    @JsonEnumDefaultValue
    EndToEnd(0, "EndToEnd"),
    NavigateToSMT(1, "NavigateToSMT"),
    IdentifySMT(2, "IdentifySMT"),
    AdjustPosition(3, "AdjustPosition"),
    OpenHatch(4, "OpenHatch"),
    IdentifySteelMesh(5, "IdentifySteelMesh"),
    PickUpSteelMesh(6, "PickUpSteelMesh"),
    PullSteelMesh(7, "PullSteelMesh"),
    RecognizeQRcode(8, "RecognizeQRcode"),
    AlignmentSteelMesh(9, "AlignmentSteelMesh"),
    PushSteelMesh(10, "PushSteelMesh"),
    CloseHatch(11, "CloseHatch"),
    IdentifyPlacementRack(12, "IdentifyPlacementRack"),
    NavigateToPlacementRack(13, "NavigateToPlacementRack"),
    PutDownSteelMesh(14, "PutDownSteelMesh"),
    NavigateToSteelMeshCollectionSite(15, "NavigateToSteelMeshCollectionSite")
    ;

    /**
     * Runs from 0 to 15 in declaration order.
     */
    private int id;
    private String name;

    SteelMeshActions(int id, String name) {
      this.id = id;
      this.name = name;
    }

    /**
     * Scans all sixteen constants in order; the first exact match wins, and with no match the
     * result is EndToEnd.
     */
    public static SteelMeshActions find(String name) {
      for(SteelMeshActions v : SteelMeshActions.values()) {
        if(v.name.equals(name)) {
          return v;
        }
      }
      return values().length > 0 ? values()[0] : null;
    }

    public static SteelMeshActions read(String name) {
      return SteelMeshActions.find(name);
    }

    /**
     * Returns the name unchanged from the constant spelling, so read(write(x)) returns x for every
     * constant.
     */
    public static String write(SteelMeshActions obj) {
      return obj.getName();
    }

    public int getId() {
      return this.id;
    }

    public String getName() {
      return this.name;
    }
  }
  /**
  * ways
  *
  */
  public enum StandWays {
    /**
     * The fallback for unknown names is StayStill.
     */
    @JsonEnumDefaultValue
    StayStill(0, "stayStill"),
    RaiseOneLeg(1, "raiseOneLeg"),
    OnFeet(2, "onFeet"),
    Welcome(3, "welcome")
    ;

    private int id;
    private String name;

    StandWays(int id, String name) {
      this.id = id;
      this.name = name;
    }

    /**
     * Exact, case-sensitive match on names such as "onFeet"; a miss returns StayStill.
     */
    public static StandWays find(String name) {
      for(StandWays v : StandWays.values()) {
        if(v.name.equals(name)) {
          return v;
        }
      }
      return values().length > 0 ? values()[0] : null;
    }

    public static StandWays read(String name) {
      return StandWays.find(name);
    }

    /**
     * Returns the wire name; a null obj throws NullPointerException.
     */
    public static String write(StandWays obj) {
      return obj.getName();
    }

    public int getId() {
      return this.id;
    }

    public String getName() {
      return this.name;
    }
  }
  /**
  * ways
  *
  */
  public enum SitWays {
    /**
     * The fallback for unknown names is BowBehindBody, not Normal, so find("sitting") yields
     * BowBehindBody.
     */
    @JsonEnumDefaultValue
    BowBehindBody(0, "bowBehindBody"),
    Normal(1, "normal")
    ;

    private int id;
    private String name;

    SitWays(int id, String name) {
      this.id = id;
      this.name = name;
    }

    /**
     * Only two names can match, "bowBehindBody" and "normal"; anything else returns the first
     * constant.
     */
    public static SitWays find(String name) {
      for(SitWays v : SitWays.values()) {
        if(v.name.equals(name)) {
          return v;
        }
      }
      return values().length > 0 ? values()[0] : null;
    }

    public static SitWays read(String name) {
      return SitWays.find(name);
    }

    public static String write(SitWays obj) {
      return obj.getName();
    }

    public int getId() {
      return this.id;
    }

    public String getName() {
      return this.name;
    }
  }
  /**
  * ways
  *
  */
  public enum RollWays {
    /**
     * The single constant, so find returns it for every input and read can never yield another
     * value.
     */
    @JsonEnumDefaultValue
    BackSomersault(0, "backSomersault")
    ;

    private int id;
    private String name;

    RollWays(int id, String name) {
      this.id = id;
      this.name = name;
    }

    /**
     * The loop matches at most "backSomersault", but a miss returns the same constant, so the
     * result does not depend on name.
     */
    public static RollWays find(String name) {
      for(RollWays v : RollWays.values()) {
        if(v.name.equals(name)) {
          return v;
        }
      }
      return values().length > 0 ? values()[0] : null;
    }

    public static RollWays read(String name) {
      return RollWays.find(name);
    }

    public static String write(RollWays obj) {
      return obj.getName();
    }

    public int getId() {
      return this.id;
    }

    public String getName() {
      return this.name;
    }
  }
  /**
  * name
  *
  */
  public enum NickName {
    /**
     * The single constant, so find returns it whatever string it is given.
     */
    @JsonEnumDefaultValue
    Doubao(0, "doubao")
    ;

    private int id;
    private String name;

    NickName(int id, String name) {
      this.id = id;
      this.name = name;
    }

    /**
     * A match and a miss both return the only constant.
     */
    public static NickName find(String name) {
      for(NickName v : NickName.values()) {
        if(v.name.equals(name)) {
          return v;
        }
      }
      return values().length > 0 ? values()[0] : null;
    }

    public static NickName read(String name) {
      return NickName.find(name);
    }

    public static String write(NickName obj) {
      return obj.getName();
    }

    public int getId() {
      return this.id;
    }

    public String getName() {
      return this.name;
    }
  }
  /**
  * ways
  *
  */
  public enum JumpWays {
    /**
     * Forward shares the wire name "forward" with WhichDirec and BowWays, but each enum's find
     * searches only its own constants.
     */
    @JsonEnumDefaultValue
    Forward(0, "forward"),
    InPlace(1, "inPlace"),
    Normal(2, "normal")
    ;

    private int id;
    private String name;

    JumpWays(int id, String name) {
      this.id = id;
      this.name = name;
    }

    /**
     * Exact match on "forward", "inPlace" and "normal"; "inplace" in lower case misses and returns
     * Forward.
     */
    public static JumpWays find(String name) {
      for(JumpWays v : JumpWays.values()) {
        if(v.name.equals(name)) {
          return v;
        }
      }
      return values().length > 0 ? values()[0] : null;
    }

    public static JumpWays read(String name) {
      return JumpWays.find(name);
    }

    public static String write(JumpWays obj) {
      return obj.getName();
    }

    public int getId() {
      return this.id;
    }

    public String getName() {
      return this.name;
    }
  }
  /**
  * ways
  *
  */
  public enum GoRoundWays {
    /**
     * The single constant, so find returns it for every input.
     */
    @JsonEnumDefaultValue
    InPlace(0, "inPlace")
    ;

    private int id;
    private String name;

    GoRoundWays(int id, String name) {
      this.id = id;
      this.name = name;
    }

    /**
     * Any name, matched or not, resolves to the only constant.
     */
    public static GoRoundWays find(String name) {
      for(GoRoundWays v : GoRoundWays.values()) {
        if(v.name.equals(name)) {
          return v;
        }
      }
      return values().length > 0 ? values()[0] : null;
    }

    public static GoRoundWays read(String name) {
      return GoRoundWays.find(name);
    }

    public static String write(GoRoundWays obj) {
      return obj.getName();
    }

    public int getId() {
      return this.id;
    }

    public String getName() {
      return this.name;
    }
  }
  /**
  * ways
  *
  */
  public enum DanceWays {
    /**
     * The wire names are capitalised, so find("ballet") misses Ballet and yields Default.
     */
    @JsonEnumDefaultValue
    Default(0, "Default"),
    Ballet(1, "Ballet"),
    Skywalk(2, "Skywalk")
    ;

    private int id;
    private String name;

    DanceWays(int id, String name) {
      this.id = id;
      this.name = name;
    }

    /**
     * Exact match on "Default", "Ballet" and "Skywalk"; a miss returns Default.
     */
    public static DanceWays find(String name) {
      for(DanceWays v : DanceWays.values()) {
        if(v.name.equals(name)) {
          return v;
        }
      }
      return values().length > 0 ? values()[0] : null;
    }

    public static DanceWays read(String name) {
      return DanceWays.find(name);
    }

    /**
     * Emits the capitalised wire name, for example "Skywalk".
     */
    public static String write(DanceWays obj) {
      return obj.getName();
    }

    public int getId() {
      return this.id;
    }

    public String getName() {
      return this.name;
    }
  }
  /**
  * ways
  *
  */
  public enum BowWays {
    /**
     * The fallback for unknown names is Forward.
     */
    @JsonEnumDefaultValue
    Forward(0, "forward"),
    Newyear(1, "newyear")
    ;

    private int id;
    private String name;

    BowWays(int id, String name) {
      this.id = id;
      this.name = name;
    }

    /**
     * Exact match on "forward" or "newyear"; "newYear" with a capital Y misses and returns
     * Forward.
     */
    public static BowWays find(String name) {
      for(BowWays v : BowWays.values()) {
        if(v.name.equals(name)) {
          return v;
        }
      }
      return values().length > 0 ? values()[0] : null;
    }

    public static BowWays read(String name) {
      return BowWays.find(name);
    }

    /**
     * Returns the wire name; a null obj throws NullPointerException.
     */
    public static String write(BowWays obj) {
      return obj.getName();
    }

    public int getId() {
      return this.id;
    }

    public String getName() {
      return this.name;
    }
  }
}
