/*
 * Enumerates positions in a vehicle that a slot can name, each with a numeric id and a string
 * name, and converts between those names and constants. read parses by delegating to find, and
 * write emits the constant's name, so a written value read back yields the same constant.
 */
package com.xiaomi.ai.api.intent.domain;

import com.fasterxml.jackson.annotation.JsonEnumDefaultValue;

/** Slot Type */
public enum VehiclePosition {
  /* 位置未知 */
  @JsonEnumDefaultValue
  UNKNOWN(-1, "UNKNOWN"),

  /* 驾驶座 */
  DRIVER(0, "DRIVER"),

  /* 副驾驶座 */
  PASSENGER(1, "PASSENGER"),

  /* 前面 */
  FRONT(2, "FRONT"),

  /* 后面 */
  REAR(3, "REAR"),

  /* 整个车 */
  WHOLE(4, "WHOLE"),

  /* 第二排左座 */
  LEFT_SEAT_OF_SECOND_ROW(5, "LEFT_SEAT_OF_SECOND_ROW"),

  /* 第二排右座 */
  RIGHT_SEAT_OF_SECOND_ROW(6, "RIGHT_SEAT_OF_SECOND_ROW"),

  /* 左前 */
  FRONT_LEFT(7, "FRONT_LEFT"),

  /* 右前 */
  FRONT_RIGHT(8, "FRONT_RIGHT"),

  /* 左后 */
  REAR_LEFT(9, "REAR_LEFT"),

  /* 右后 */
  REAR_RIGHT(10, "REAR_RIGHT"),

  /* 左边车窗 */
  LEFT_WINDOW(11, "LEFT_WINDOW"),

  /* 右边车窗 */
  RIGHT_WINDOW(12, "RIGHT_WINDOW"),

  /* 内侧 */
  INSIDE(13, "INSIDE"),

  /* 外侧 */
  OUTSIDE(14, "OUTSIDE"),

  /* 内外侧 */
  INSIDE_OUTSIDE(15, "INSIDE_OUTSIDE");

  /**
   * Numeric code: -1 for UNKNOWN, then 0 upward in declaration order; find, read and write never
   * use it.
   */
  private int id;

  private String name;

  VehiclePosition(int id, String name) {
    this.id = id;
    this.name = name;
  }

  public static VehiclePosition find(String name) {
    for (VehiclePosition m : VehiclePosition.values()) {
      if (m.name.equals(name)) {
        return m;
      }
    }
    // No match falls back to the first constant, UNKNOWN. A null name also lands here, since
    // equals(null) is false. For example, find("ROOF") returns UNKNOWN.
    return VehiclePosition.values().length > 0 ? VehiclePosition.values()[0] : null;
  }

  public static VehiclePosition read(String json) {
    return VehiclePosition.find(json);
  }

  public static String write(VehiclePosition obj) {
    return obj.getName();
  }

  public int getId() {
    return this.id;
  }

  public String getName() {
    return this.name;
  }
}
