/*
 * Repeat rules for reminders, each pairing a numeric id with its serialized string; find and read
 * map a string to a constant, and write maps it back.
 */
package com.xiaomi.ai.api.intent.domain;

import com.fasterxml.jackson.annotation.JsonEnumDefaultValue;

public enum NoteCircle {
  @JsonEnumDefaultValue
  Unknown(0, "Unknown"),
  /**
   * <h3>提醒按一次</h3>
   */
  Once(1, "Once"),
  /**
   * <h3>提醒按每天</h3>
   */
  Everyday(2, "Everyday"),
  /**
   * <h3>提醒按工作日</h3>
   */
  Workday(3, "Workday"),
  /**
   * <h3>提醒按节假日</h3>
   */
  Holiday(4, "Holiday"),
  /**
   * <h3>提醒按周一到周五</h3>
   */
  MonToFri(5, "MonToFri"),
  /**
   * <h3>提醒按周末</h3>
   */
  Weekend(6, "Weekend"),
  /**
   * <h3>提醒按每周</h3>
   */
  Weekly(7, "Weekly"),
  /**
   * <h3>提醒按每月</h3>
   */
  Monthly(8, "Monthly"),
  /**
   * <h3>提醒按每年</h3>
   */
  Yearly(9, "Yearly");

  /**
   * The ids run from 0 to 9 in declaration order.
   */
  private int id;

  private String name;

  NoteCircle(int id, String name) {
    this.id = id;
    this.name = name;
  }

  public int getId() {
    return id;
  }

  public String getName() {
    return name;
  }

  /**
   * Exact, case-sensitive match on name. Anything else, null included, gives the first constant:
   * find("Weekly") gives Weekly, but find("weekly") gives Unknown, which is also the Jackson
   * default.
   */
  public static NoteCircle find(String name) {
    for (NoteCircle type : NoteCircle.values()) {
      if (type.name.equals(name)) {
        return type;
      }
    }
    return NoteCircle.values().length > 0 ? NoteCircle.values()[0] : null;
  }

  public static NoteCircle read(String name) {
    return find(name);
  }

  /**
   * item must be non-null, because getName is called on it.
   */
  public static String write(NoteCircle item) {
    return item.getName();
  }

}
