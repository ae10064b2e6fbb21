/*
 * Holds one recognized intent: its category, sub_category and name, its meta information, slots of
 * type S, an optional dialog task kept as raw JSON, and an id. The factories take the intent name
 * from the action's ActionName, pass the action itself in as the slots, and in two forms also take
 * category and sub-category from it. The slot accessors first serialize the whole intention with
 * IntentUtils.writeIntention and then read its "slots" field. They therefore behave the same
 * whether slots hold a typed action or a JsonNode. Jackson reads and writes this class through
 * IntentionSerializer and IntentionDeserializer.
 */
package com.xiaomi.ai.api.intent;

import com.xiaomi.ai.api.intent.action.ActionName;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import optional.Optional;

@JsonSerialize(using = IntentionSerializer.class)
@JsonDeserialize(using = IntentionDeserializer.class)
public class Intention<S> {
  /** Dialog task of intention (object) */
  private Optional<JsonNode> task = Optional.empty();
  /** Supported category */
  private String category;
  private String sub_category;
  /** Supported intents */
  private String name;
  /** Intent meta information */
  private IntentionInfo info;
  /** Slots of Intent. */
  private S slots;
  /** intention id */
  private String id;

  /**
   * Concatenates the two 64-bit halves of a random UUID in hex. Long.toHexString drops leading
   * zeros, so the length varies up to 32 characters; for example, halves 0x1f and 0xabc give
   * "1fabc".
   */
  private static String genRequestId() {
    UUID uuid = UUID.randomUUID();
    return Long.toHexString(uuid.getMostSignificantBits())
        + Long.toHexString(uuid.getLeastSignificantBits());
  }

  /**
   * Leaves task empty and every other field null, and generates no id.
   */
  public Intention() {}

  /**
   * Creates an intention instance from a specific domain and action definition.
   *
   * @param info intent meta information
   * @param action action
   * @param category intent category(domain)
   * @param sub_category intent sub_category
   * @return Intent instance
   */
  public static <A extends IntentionAction, S> Intention<S> newInstance(
      IntentionInfo info, A action, String category, String sub_category) {
    // Uses the raw constructor so the action A can stand in as the slots S, which is an unchecked
    // conversion. The caller's category and sub_category are used instead of those on the
    // ActionName.
    return new Intention(action.actionName().intentName(), info, action, category, sub_category);
  }

  /**
   * Creates an intention instance from a specific action definition.
   *
   * @param info intent meta information
   * @param action action
   * @return Intent instance
   */
  public static <A extends IntentionAction, S> Intention<S> newInstance(
      IntentionInfo info, A action) {
    return new Intention(
        action.actionName().intentName(),
        info,
        action,
        action.actionName().getCategory(),
        action.actionName().getSubCategory());
  }

  /**
   * Creates an intention instance from a specific action, dialogTask.
   *
   * @param info intent meta information
   * @param action action
   * @param task DialogTask
   * @return Intent instance
   */
  public static <A extends IntentionAction, S> Intention<S> newInstance(
      IntentionInfo info, A action, DialogTask task)
      throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
    // Converts the task to JSON before construction; a null result becomes an empty Optional.
    JsonNode taskNode = IntentUtils.writeDialogTask(task);
    return new Intention(
        action.actionName().intentName(),
        info,
        action,
        action.actionName().getCategory(),
        action.actionName().getSubCategory(),
        Optional.ofNullable(taskNode));
  }

  /**
   * Generates a fresh id on each construction; the task is stored exactly as passed.
   */
  public Intention(
      String name,
      IntentionInfo info,
      S slots,
      String category,
      String sub_category,
      Optional<JsonNode> task) {

    this.name = name;
    this.info = info;
    this.slots = slots;
    this.category = category;
    this.sub_category = sub_category;
    this.task = task;
    id = genRequestId();
  }

  /**
   * The task stays at its default empty Optional, and a fresh id is generated.
   */
  public Intention(String name, IntentionInfo info, S slots, String category, String sub_category) {
    this.name = name;
    this.info = info;
    this.slots = slots;
    this.category = category;
    this.sub_category = sub_category;
    id = genRequestId();
  }

  /**
   * Takes the id as given instead of generating one, and leaves the task empty.
   */
  public Intention(
      String name, IntentionInfo info, S slots, String category, String sub_category, String id) {
    this.name = name;
    this.info = info;
    this.slots = slots;
    this.category = category;
    this.sub_category = sub_category;
    this.id = id;
  }

  public Optional<JsonNode> getTask() {
    return task;
  }

  public void setTask(Optional<JsonNode> task) {
    this.task = task;
  }

  public void setDialogTask(DialogTask dialogTask)
      throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
    // A null JSON result from writeDialogTask is stored as an empty Optional, not as null.
    this.task = Optional.ofNullable(IntentUtils.writeDialogTask(dialogTask));
  }

  public String getId() {
    return id;
  }

  public String getCategory() {
    return category;
  }

  public String getSubCategory() {
    return sub_category;
  }

  public String getName() {
    return name;
  }

  public IntentionInfo getInfo() {
    return info;
  }

  public S getSlots() {
    return slots;
  }

  public void setSubCategory(String sub_category) {
    this.sub_category = sub_category;
  }

  public void setName(String intentName) {
    this.name = intentName;
  }

  public void setSlots(S slots) {
    this.slots = slots;
  }

  public void setCategory(String category) {
    this.category = category;
  }

  public void setInfo(IntentionInfo info) {
    this.info = info;
  }

  public Optional<ActionName> actionName()
      throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
    // Returns empty when the name has no registry entry. Otherwise it casts the slots to JsonNode,
    // so slots must hold a JsonNode here. It then reports the name of the parsed action, not the
    // registry entry.
    Optional<ActionName> opt = ActionFormatRegistry.findActionName(name);
    if (!opt.isPresent()) {
      return Optional.empty();
    }
    return Optional.of(IntentUtils.readAction((JsonNode) slots, opt.get()).actionName());
  }

  /**
   * The caller chooses A through an unchecked cast. JSON slots with a registered name are parsed
   * into an action; in every other case the slots come back as they are, so a type mismatch
   * surfaces only where the caller assigns the result.
   */
  public <A> A slotAs()
      throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
    Optional<ActionName> opt = ActionFormatRegistry.findActionName(getName());
    if (slots instanceof JsonNode && opt.isPresent()) {
      return (A) IntentUtils.readAction((JsonNode) slots, opt.get());
    }
    return (A) slots;
  }

  public Optional<DialogTask> dialogTask() {
    // Empty when no task is stored or when readDialogTask returns null.
    if (!task.isPresent()) {
      return Optional.empty();
    }
    return Optional.ofNullable(IntentUtils.readDialogTask(task.get()));
  }

  public <V> Optional<Slot<V>> slot(String slotName, Class<?> valueClass)
      throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
    // Serializes the entire intention to reach the slot's JSON form. JsonNode.get returns null for
    // a field name that is not present, and that null is handed to readSlot.
    JsonNode slotNode = IntentUtils.writeIntention(this).get("slots").get(slotName);
    return Optional.ofNullable(IntentUtils.readSlot(slotNode, valueClass));
  }

  public <V> List<V> slotValue(String name)
      throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
    // The chained get calls throw NullPointerException if the named slot is absent. Otherwise the
    // "values" array is read into a raw List.
    JsonNode valuesNode = IntentUtils.writeIntention(this).get("slots").get(name).get("values");
    return IntentUtils.fromJsonNode(valuesNode, List.class);
  }

  public Map<String, Slot<JsonNode>> slotMap()
      throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
    JsonNode slotsNode = IntentUtils.writeIntention(this).get("slots");
    // Keyed by each field name under "slots", and each value is read as a Slot of JsonNode.
    // HashMap keeps no field order.
    Map<String, Slot<JsonNode>> map = new HashMap<>();
    Iterator<Map.Entry<String, JsonNode>> iterator = slotsNode.fields();
    while (iterator.hasNext()) {
      Map.Entry<String, JsonNode> entry = iterator.next();
      Slot<JsonNode> slot = IntentUtils.readSlot(entry.getValue(), JsonNode.class);
      map.put(entry.getKey(), slot);
    }
    return map;
  }

  public String toJsonString() throws JsonProcessingException {
    return IntentUtils.toJsonString(this);
  }

  /**
   * Gets the signature of intention by category, sub_category and name.
   *
   * @return the signature of intention
   */
  public String signature() {
    // Null parts print as "null", e.g. "music.null.play".
    return category + "." + sub_category + "." + name;
  }

  @Override
  public String toString() {
    // Wraps each checked exception in a RuntimeException so the method can keep Object.toString's
    // signature.
    String result = "";
    try {
      JsonNode valud = IntentUtils.writeIntention(this);
      result = IntentUtils.toJsonString(valud);
    } catch (JsonProcessingException e) {
      throw new RuntimeException(e);
    } catch (InvocationTargetException e) {
      throw new RuntimeException(e);
    } catch (NoSuchMethodException e) {
      throw new RuntimeException(e);
    } catch (IllegalAccessException e) {
      throw new RuntimeException(e);
    }
    return result;
  }
}
