/*
 * Fixed set of calendar-note kinds, each pairing a numeric id with the string used when reading
 * and writing; read and find map a string to a constant, and write maps it back.
 */
package com.xiaomi.ai.api.intent.domain;

import com.fasterxml.jackson.annotation.JsonEnumDefaultValue;

public enum NoteCalendarType {
  /**
   * <h3>缺省值</h3>
   */
  @JsonEnumDefaultValue
  DEFAULT(0, "DEFAULT"),
  EXAM_SPECIAL(1, "EXAM_SPECIAL"),
  /**
   * <h3>普通考试日程</h3>
   */
  EXAM_ORDINARY(2, "EXAM_ORDINARY"),
  /**
   * <h3>生日日程</h3>
   */
  BIRTHDAY(3, "BIRTHDAY"),
  /**
   * <h3>情人节日程</h3>
   */
  LOVEDAY(4, "LOVEDAY"),
  /**
   * <h3>婚庆纪念日日程</h3>
   */
  WEDDINGDAY(5, "WEDDINGDAY"),
  /**
   * <h3>经期日程</h3>
   */
  PERIOD(6, "PERIOD"),
  /**
   * <h3>核酸日程</h3>
   */
  NUCLEIN(7, "NUCLEIN");

  /**
   * The ids run from 0 to 7 in declaration order.
   */
  private int id;

  private String name;

  NoteCalendarType(int id, String name) {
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
   * Linear, case-sensitive scan over name. Any unmatched string, null included, falls back to the
   * first constant: find("BIRTHDAY") gives BIRTHDAY, but find("birthday") gives DEFAULT.
   */
  public static NoteCalendarType find(String name) {
    for (NoteCalendarType type : NoteCalendarType.values()) {
      if (type.name.equals(name)) {
        return type;
      }
    }
    return NoteCalendarType.values().length > 0 ? NoteCalendarType.values()[0] : null;
  }

  public static NoteCalendarType read(String name) {
    return find(name);
  }

  /**
   * item must be non-null, because getName is called on it.
   */
  public static String write(NoteCalendarType item) {
    return item.getName();
  }

}
