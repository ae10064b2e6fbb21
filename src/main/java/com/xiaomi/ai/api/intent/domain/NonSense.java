/*
 * Models an intention whose only payload is one entity-type variant, taken from the nested classes
 * below, and converts it to and from Jackson JSON. read passes the node, the tag "NonSense" and
 * the optional domain to IntentUtils.readEntityType, which yields the variant. write passes the
 * stored variant back to IntentUtils.writeEntityType. Each nested variant has its own static read
 * and write pair over its own fields. Two of them carry nothing and serialize as an empty object;
 * the others hold one string slot under a fixed key.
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

public class NonSense<T extends EntityType> extends IntentionEntity<T, general> {

  @Required
  private T entity_type;

  public NonSense() {
  }

  public NonSense(T entity_type) {
    this.entity_type = entity_type;
  }

  /**
   * Wraps whatever variant IntentUtils.readEntityType resolves for this tag and domain, and passes
   * on its reflective exceptions unchanged.
   */
  public static NonSense read(JsonNode node, Optional<String> domain)
      throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
    return new NonSense<>(
        IntentUtils.readEntityType(node, "NonSense", domain));
  }

  public static JsonNode write(NonSense ne)
      throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
    // Only the variant is serialized, with no wrapper key of its own. The cast throws
    // ClassCastException if writeEntityType returns any node other than an ObjectNode.
    return (ObjectNode) IntentUtils.writeEntityType(ne.entity_type);
  }

  /**
   * Returns the same field as getEntityType; this override is the accessor the IntentionEntity
   * base declares.
   */
  @Override
  public T entityType() {
    return entity_type;
  }

  @Required
  public T getEntityType() {
    return entity_type;
  }

  @Required
  public NonSense setEntityType(T entityType) {
    // Returns this so calls can be chained.
    this.entity_type = entityType;
    return this;
  }

  public static class indistinctAudio implements EntityType {

    /**
     * The node is ignored because this variant has no fields, so any input yields a fresh
     * instance.
     */
    public static indistinctAudio read(JsonNode node) {
      return new indistinctAudio();
    }

    /**
     * Always a new empty object, which matches read, since read takes nothing back out of the
     * node.
     */
    public static ObjectNode write(indistinctAudio ne) {
      return IntentUtils.objectMapper.createObjectNode();
    }
  }

  public static class nonHuman implements EntityType {

    public static nonHuman read(JsonNode node) {
      return new nonHuman();
    }

    public static ObjectNode write(nonHuman ne) {
      return IntentUtils.objectMapper.createObjectNode();
    }
  }

  public static class nonComplete implements EntityType {

    /**
     * Set from the "sub_type" key on read and written back under the same key, so a read followed
     * by a write keeps that key.
     */
    @Required
    private Slot<String> sub_type;

    public nonComplete(Slot<String> sub_type) {
      this.sub_type = sub_type;
    }

    /**
     * Builds the instance through the no-argument constructor and then the setter. If the node
     * lacks a "sub_type" key, Jackson's get returns null, and readSlot receives that null.
     */
    public static nonComplete read(JsonNode node)
        throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
      nonComplete nonComplete = new nonComplete();
      nonComplete.setSubType(
          IntentUtils.readSlot(node.get("sub_type"), String.class));
      return nonComplete;
    }

    public static ObjectNode write(nonComplete ne)
        throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
      ObjectNode obj = IntentUtils.objectMapper.createObjectNode();
      // The key must stay "sub_type" so that read can find it again.
      obj.set("sub_type", IntentUtils.writeSlot(ne.sub_type));
      return obj;
    }

    @Required
    public Slot<String> getSubType() {
      return sub_type;
    }

    @Required
    public nonComplete setSubType(Slot<String> value) {
      this.sub_type = value;
      return this;
    }

    public nonComplete() {
    }
  }

  /**
   * <h3>跨领域意图，即当前领域无法完成的指令</h3>
   */
  public static class outOfDomain implements EntityType {

    /**
     * Read from and written to the JSON key "domain"; it is unrelated to the Optional domain
     * passed to the outer read.
     */
    @Required
    private Slot<String> domain;

    public outOfDomain(Slot<String> domain) {
      this.domain = domain;
    }

    public static outOfDomain read(JsonNode node)
        throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
      outOfDomain outOfDomain = new outOfDomain();
      outOfDomain.setDomain(
          IntentUtils.readSlot(node.get("domain"), String.class));
      return outOfDomain;
    }

    public static ObjectNode write(outOfDomain ne)
        throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
      ObjectNode obj = IntentUtils.objectMapper.createObjectNode();
      obj.set("domain", IntentUtils.writeSlot(ne.domain));
      return obj;
    }

    @Required
    public Slot<String> getDomain() {
      return domain;
    }

    @Required
    public outOfDomain setDomain(Slot<String> value) {
      this.domain = value;
      return this;
    }

    public outOfDomain() {
    }
  }

  /**
   * Same shape as nonComplete: one string slot stored under "sub_type".
   */
  public static class meaningless implements EntityType {

    @Required
    private Slot<String> sub_type;

    public meaningless(Slot<String> sub_type) {
      this.sub_type = sub_type;
    }

    public static meaningless read(JsonNode node)
        throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
      meaningless meaningless = new meaningless();
      meaningless.setSubType(
          IntentUtils.readSlot(node.get("sub_type"), String.class));
      return meaningless;
    }

    public static ObjectNode write(meaningless ne)
        throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
      ObjectNode obj = IntentUtils.objectMapper.createObjectNode();
      obj.set("sub_type", IntentUtils.writeSlot(ne.sub_type));
      return obj;
    }

    @Required
    public Slot<String> getSubType() {
      return sub_type;
    }

    @Required
    public meaningless setSubType(Slot<String> value) {
      this.sub_type = value;
      return this;
    }

    public meaningless() {
    }
  }

  /**
   * <h3>不确定意图</h3>
   */
  public static class uncertain implements EntityType {

    /**
     * Same shape as nonComplete: one string slot stored under "sub_type".
     */
    @Required
    private Slot<String> sub_type;

    public uncertain(Slot<String> sub_type) {
      this.sub_type = sub_type;
    }

    public static uncertain read(JsonNode node)
        throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
      uncertain uncertain = new uncertain();
      uncertain.setSubType(
          IntentUtils.readSlot(node.get("sub_type"), String.class));
      return uncertain;
    }

    public static ObjectNode write(uncertain ne)
        throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
      ObjectNode obj = IntentUtils.objectMapper.createObjectNode();
      obj.set("sub_type", IntentUtils.writeSlot(ne.sub_type));
      return obj;
    }

    @Required
    public Slot<String> getSubType() {
      return sub_type;
    }

    @Required
    public uncertain setSubType(Slot<String> value) {
      this.sub_type = value;
      return this;
    }

    public uncertain() {
    }
  }
}
