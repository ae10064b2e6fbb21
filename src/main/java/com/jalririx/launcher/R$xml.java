/*
 * Holds the integer ids of the app's XML resources as compile-time constants. Every value shares
 * the top 16 bits 0x7F14, and the low 16 bits give the entry, from 2 for accessory_filter up to 46
 * for xiaomi_update_sdk_file_paths.
 */
package com.jalririx.launcher;

/**
 * Like the raw-resource holder, its static final int values are copied into the classes that read
 * them at compile time, so a changed value reaches callers only after they are rebuilt.
 */
public final class R$xml {
  /**
   * Entry 2: 2132017154 minus the base 2132017152 (0x7F140000).
   */
  public static final int accessory_filter = 2132017154;
  
  public static final int network_security_config = 2132017160;
  
  public static final int passport_provider_file_paths = 2132017161;
  
  public static final int standalone_badge = 2132017163;
  
  public static final int standalone_badge_gravity_bottom_end = 2132017164;
  
  public static final int standalone_badge_gravity_bottom_start = 2132017165;
  
  public static final int standalone_badge_gravity_top_start = 2132017166;
  
  public static final int standalone_badge_offset = 2132017167;
  
  /**
   * The twelve ucar_galdera fields take entries 17 to 28 in string order of their names.
   */
  public static final int ucar_galdera_ap_ap = 2132017169;
  
  public static final int ucar_galdera_ap_bluetooth = 2132017170;
  
  public static final int ucar_galdera_ap_connect = 2132017171;
  
  public static final int ucar_galdera_car_ap_ap = 2132017172;
  
  public static final int ucar_galdera_car_ap_bluetooth = 2132017173;
  
  public static final int ucar_galdera_car_ap_connect = 2132017174;
  
  public static final int ucar_galdera_connect = 2132017175;
  
  public static final int ucar_galdera_wired_connect = 2132017176;
  
  public static final int ucar_galdera_wireless_connect = 2132017177;
  
  public static final int ucar_galdera_wlan_bluetooth = 2132017178;
  
  public static final int ucar_galdera_wlan_connect = 2132017179;
  
  public static final int ucar_galdera_wlan_wifi = 2132017180;
  
  /**
   * Entry 29 follows ucar_galdera_wlan_wifi (28) even though "ucar_cast" sorts before
   * "ucar_galdera", so the numbering in this class cannot be read off the names alone.
   */
  public static final int ucar_cast_app_manager = 2132017181;
  
  public static final int ucar_connect_info = 2132017182;
  
  public static final int ucar_permission_mgr = 2132017183;
  
  public static final int ucar_phone_debug_settings = 2132017184;
  
  public static final int ucar_privacy = 2132017185;
  
  public static final int ucar_qr_code_wlan_scan_connect = 2132017186;
  
  public static final int ucar_screen_correction_settings = 2132017187;
  
  public static final int ucar_screen_settings = 2132017188;
  
  /**
   * The ucar_yi_lian fields take entries 37 to 43. ucar_yilian_qr_code_wlan_bluetooth comes after
   * them at 44 because '_' sorts before 'l'.
   */
  public static final int ucar_yi_lian_connect = 2132017189;
  
  public static final int ucar_yi_lian_qr_code_wifi = 2132017190;
  
  public static final int ucar_yi_lian_qr_code_wlan_connect = 2132017191;
  
  public static final int ucar_yi_lian_start_mode = 2132017192;
  
  public static final int ucar_yi_lian_wireless_connect = 2132017193;
  
  public static final int ucar_yi_lian_wlan_connect = 2132017194;
  
  public static final int ucar_yi_lian_wlan_wifi = 2132017195;
  
  public static final int ucar_yilian_qr_code_wlan_bluetooth = 2132017196;
  
  public static final int util_code_provider_paths = 2132017197;
  
  public static final int xiaomi_update_sdk_file_paths = 2132017198;
  
  /**
   * These five are listed out of order but keep their alphabetical slots. The driving_* entries
   * take 4 to 6 between accessory_filter and network_security_config, and
   * ucar_accessibility_authorization takes 0x10 just before ucar_galdera_ap_ap.
   */
  public static final int driving_mode_main_fragment = 2132017156;
  
  public static final int driving_model_blue_tooth_list = 2132017157;
  
  public static final int driving_model_setting = 2132017158;
  
  public static final int shake_switch_fragment = 2132017162;
  
  public static final int ucar_accessibility_authorization = 2132017168;
  
  /**
   * Private, so the class is never instantiated from outside.
   */
  private R$xml() {
  }
}
