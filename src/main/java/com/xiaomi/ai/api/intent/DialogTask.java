/*
 * Models one dialog turn: a task name, a DialogAction, an optional error type, the names of the
 * slots in focus, and generic slots of type T. Slots may hold either a typed object or raw JSON,
 * and slotAs turns JSON into a typed value through IntentUtils.readEntityType, keyed by the
 * action. The nested enums map fixed names to integer ids. The nested select class reads and
 * writes its ordinal and keyword slots through IntentUtils.
 */
package com.xiaomi.ai.api.intent;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

import com.fasterxml.jackson.databind.JsonNode;

import optional.Optional;
import com.fasterxml.jackson.databind.node.ObjectNode;

public class DialogTask<T> {
  /**
   * Slots start as a general instance under an unchecked cast to T, so a type mismatch surfaces
   * only where a caller uses the value as its own type.
   */
  private T slots = (T)new general();
  private Optional<ErrorType> error_type = Optional.empty();
  private List<String> focus_slots = new ArrayList<>();
  private String name;
  private DialogAction action;

  public DialogTask() {
  }

  public DialogAction getAction() {
    return action;
  }

  public Optional<ErrorType> getError_type() {
    return error_type;
  }

  public List<String> getFocus_slots() {
    return focus_slots;
  }

  public String getName() {
    return name;
  }

  public T getSlots() {
    return slots;
  }

  public void setAction(DialogAction action) {
    this.action = action;
  }

  public void setError_type(Optional<ErrorType> error_type) {
    this.error_type = error_type;
  }

  public void setFocus_slots(List<String> focus_slots) {
    this.focus_slots = focus_slots;
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setSlots(T slots) {
    this.slots = slots;
  }

  /**
   * JSON slots are decoded under the label "DialogTask" with the action's name in lower case, so
   * SELECT gives "select". Any other slots object is cast unchecked to A. When slots is JSON and
   * action is null, this throws NullPointerException.
   */
  public <A> A slotAs() throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
    if (slots instanceof JsonNode) {
      return IntentUtils.readEntityType(((JsonNode)slots), "DialogTask", Optional.ofNullable(action.toString().toLowerCase()));
    }
    return (A)slots;
  }

  /**
   * Slots keep the default general instance and error_type stays empty.
   */
  public DialogTask(String name, DialogAction action) {
    this.name = name;
    this.action = action;
  }

  public DialogTask(String name, DialogAction action, T slots) {
    this.name = name;
    this.action = action;
    this.slots = slots;
  }

  /**
   * Slots keep the default general instance here.
   */
  public DialogTask(String name, DialogAction action, Optional<ErrorType> error_type) {
    this.name = name;
    this.action = action;
    this.error_type = error_type;
  }

  public enum ErrorType {
    OUT_OF_DOMAIN(1, "OUT_OF_DOMAIN"),
    IRRELEVANT(2, "IRRELEVANT"),
    EMPTY(3, "EMPTY");

    private int id;
    private String name;

    ErrorType(int i, String str) {
      id = i;
      name = str;
    }

    /**
     * Matches the exact, case-sensitive name and gives an empty Optional when nothing matches,
     * including for null.
     */
    public static Optional<ErrorType> find(String slot) {
      for (ErrorType pattern : ErrorType.values()) {
        if (pattern.name.equals(slot))
          return Optional.ofNullable(pattern);
      }
      return Optional.empty();
    }

    public static Optional<ErrorType> read(String n) {
      return find(n);
    }

    /**
     * A null argument throws NullPointerException.
     */
    public static String write(ErrorType e) {
      return e.getName();
    }

    public int getId() {
      return id;
    }

    public String getName() {
      return name;
    }
  }

  public enum DialogAction {
    INVOKE(1, "INVOKE"),
    INFORM(2, "INFORM"),
    SELECT(3, "SELECT"),
    AFFIRM(4, "AFFIRM"),
    DENY(5, "DENY"),
    NEGATE(6, "NEGATE"),
    CANCEL(7, "CANCEL"),
    CLOSE(8, "CLOSE"),
    EXIT(9, "EXIT"),
    BACK(10, "BACK");

    private int id;
    private String name;

    DialogAction(int i, String str) {
      id = i;
      name = str;
    }

    /**
     * Matching is exact and case-sensitive, so "CANCEL" gives CANCEL, while "cancel" or null falls
     * back to INVOKE. ErrorType.find returns an empty Optional in the same cases instead.
     */
    public static DialogAction find(String slot) {
      for (DialogAction pattern : DialogAction.values()) {
        if (pattern.name.equals(slot))
          return pattern;
      }
      // default
      return DialogAction.INVOKE;
    }

    public static DialogAction read(String n) {
      return find(n);
    }

    public static String write(DialogAction e) {
      return e.getName();
    }

    public int getId() {
      return id;
    }

    public String getName() {
      return name;
    }
  }

  public static class select implements EntityType {
    private Optional<Slot<Integer>> ordinal = Optional.empty();
    private Optional<Slot<String>> keyword = Optional.empty();

    /**
     * Reads the "ordinal" and "keyword" slots from JSON when present.
     */
    public static select read(JsonNode node) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
      select t = new select();
      if (node.has("ordinal")) {
        // ofNullable turns a null result from readSlot into an empty Optional instead of a stored
        // null.
        t.setOrdinal(Optional.ofNullable(IntentUtils.readSlot(node.get("ordinal"), Integer.class)));
      }
      if (node.has("keyword")) {
        t.setKeyword(Optional.ofNullable(IntentUtils.readSlot(node.get("keyword"), String.class)));
      }

      return t;
    }

    /**
     * Only present slots become keys, so an absent slot stays absent after reading back what was
     * written.
     */
    public static ObjectNode write(select writeTarget) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
      ObjectNode node = IntentUtils.objectMapper.createObjectNode();
      if (writeTarget.getOrdinal().isPresent()) {
        node.set("ordinal", IntentUtils.writeSlot(writeTarget.ordinal.get()));
      }
      if (writeTarget.getKeyword().isPresent()) {
        node.set("keyword", IntentUtils.writeSlot(writeTarget.keyword.get()));
      }
      return node;
    }

    public Optional<Slot<String>> getKeyword() {
      return keyword;
    }

    public Optional<Slot<Integer>> getOrdinal() {
      return ordinal;
    }

    public void setKeyword(Optional<Slot<String>> keyword) {
      this.keyword = keyword;
    }

    public void setOrdinal(Optional<Slot<Integer>> ordinal) {
      this.ordinal = ordinal;
    }
  }
}
