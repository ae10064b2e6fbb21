/*
 * Holds integer identifiers for XML resources as compile-time constants, letting code refer to
 * each resource by field name.
 */
package com.jalririx.alraren;

/** Resource IDs. */
public final class R$xml {
  /**
   * Private constructor blocks instantiation; fields are used statically.
   */
  private R$xml() {}
  
  /**
   * Constant ints are inlined into callers, so changing a value needs callers recompiled.
   */
  public static final int accessory_filter = 0x7f140002;
  public static final int passport_provider_file_paths = 0x7f140009;
  public static final int standalone_badge = 0x7f14000b;
  public static final int standalone_badge_gravity_bottom_end = 0x7f14000c;
  public static final int standalone_badge_gravity_bottom_start = 0x7f14000d;
  public static final int standalone_badge_gravity_top_start = 0x7f14000e;
  public static final int standalone_badge_offset = 0x7f14000f;
  public static final int util_code_provider_paths = 0x7f14002d;
  public static final int xiaomi_update_sdk_file_paths = 0x7f14002e;
}
