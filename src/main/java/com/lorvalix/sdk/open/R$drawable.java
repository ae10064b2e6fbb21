/*
 * Maps drawable resource names to the int IDs that Android resource lookups expect, for code in
 * this package that passes a name such as R$drawable.mtrl_ic_error to a resources or view call.
 * Each ID follows the platform's 0xPPTTEEEE layout: the package byte, then the type byte, then a
 * 16-bit entry index. Every constant here shares the 0x7f08 prefix, so they all share one package
 * and one type and differ only in the entry index. The class holds only static constants and is
 * never instantiated, so no call order or shared mutable state is involved.
 */
package com.lorvalix.sdk.open;

/**
 * Declared final with a private constructor, so the class acts only as a namespace for the
 * constants. Each field is a compile-time constant, so javac copies its value into every class
 * that reads it. Changing a value here therefore has no effect on callers until they are
 * recompiled too.
 */
public final class R$drawable {
  /**
   * Worked example of the layout: 0x7f08017d splits into package 0x7f, type 0x08 and entry index
   * 0x017d, which is 381. Declarations run in alphabetical order of name, and the values rise
   * strictly in the same order, so no two constants share an ID. A new entry should keep both
   * orders, or a lookup may land on the wrong image.
   */
  public static final int abc_ab_share_pack_mtrl_alpha = 0x7f08017d;

  /**
   * From here through abc_vector_test the entry indices run without gaps, from 0x017d to 0x01cb.
   * That makes 79 constants whose values each differ by exactly one from the constant before.
   */
  public static final int abc_action_bar_item_background_material = 0x7f08017e;

  public static final int abc_btn_borderless_material = 0x7f08017f;

  public static final int abc_btn_check_material = 0x7f080180;

  public static final int abc_btn_check_material_anim = 0x7f080181;

  public static final int abc_btn_check_to_on_mtrl_000 = 0x7f080182;

  public static final int abc_btn_check_to_on_mtrl_015 = 0x7f080183;

  public static final int abc_btn_colored_material = 0x7f080184;

  public static final int abc_btn_default_mtrl_shape = 0x7f080185;

  public static final int abc_btn_radio_material = 0x7f080186;

  public static final int abc_btn_radio_material_anim = 0x7f080187;

  public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f080188;

  public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f080189;

  public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f08018a;

  public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f08018b;

  public static final int abc_cab_background_internal_bg = 0x7f08018c;

  public static final int abc_cab_background_top_material = 0x7f08018d;

  public static final int abc_cab_background_top_mtrl_alpha = 0x7f08018e;

  public static final int abc_control_background_material = 0x7f08018f;

  public static final int abc_dialog_material_background = 0x7f080190;

  public static final int abc_edit_text_material = 0x7f080191;

  public static final int abc_ic_ab_back_material = 0x7f080192;

  public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f080193;

  public static final int abc_ic_clear_material = 0x7f080194;

  public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f080195;

  public static final int abc_ic_go_search_api_material = 0x7f080196;

  public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f080197;

  public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f080198;

  public static final int abc_ic_menu_overflow_material = 0x7f080199;

  public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f08019a;

  public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f08019b;

  public static final int abc_ic_menu_share_mtrl_alpha = 0x7f08019c;

  public static final int abc_ic_search_api_material = 0x7f08019d;

  public static final int abc_ic_voice_search_api_material = 0x7f08019e;

  public static final int abc_item_background_holo_dark = 0x7f08019f;

  public static final int abc_item_background_holo_light = 0x7f0801a0;

  public static final int abc_list_divider_material = 0x7f0801a1;

  public static final int abc_list_divider_mtrl_alpha = 0x7f0801a2;

  public static final int abc_list_focused_holo = 0x7f0801a3;

  public static final int abc_list_longpressed_holo = 0x7f0801a4;

  public static final int abc_list_pressed_holo_dark = 0x7f0801a5;

  public static final int abc_list_pressed_holo_light = 0x7f0801a6;

  public static final int abc_list_selector_background_transition_holo_dark = 0x7f0801a7;

  public static final int abc_list_selector_background_transition_holo_light = 0x7f0801a8;

  public static final int abc_list_selector_disabled_holo_dark = 0x7f0801a9;

  public static final int abc_list_selector_disabled_holo_light = 0x7f0801aa;

  public static final int abc_list_selector_holo_dark = 0x7f0801ab;

  public static final int abc_list_selector_holo_light = 0x7f0801ac;

  public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f0801ad;

  public static final int abc_popup_background_mtrl_mult = 0x7f0801ae;

  public static final int abc_ratingbar_indicator_material = 0x7f0801af;

  public static final int abc_ratingbar_material = 0x7f0801b0;

  public static final int abc_ratingbar_small_material = 0x7f0801b1;

  public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f0801b2;

  public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f0801b3;

  public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f0801b4;

  public static final int abc_scrubber_primary_mtrl_alpha = 0x7f0801b5;

  public static final int abc_scrubber_track_mtrl_alpha = 0x7f0801b6;

  public static final int abc_seekbar_thumb_material = 0x7f0801b7;

  public static final int abc_seekbar_tick_mark_material = 0x7f0801b8;

  public static final int abc_seekbar_track_material = 0x7f0801b9;

  public static final int abc_spinner_mtrl_am_alpha = 0x7f0801ba;

  public static final int abc_spinner_textfield_background_material = 0x7f0801bb;

  public static final int abc_star_black_48dp = 0x7f0801bc;

  public static final int abc_star_half_black_48dp = 0x7f0801bd;

  public static final int abc_switch_thumb_material = 0x7f0801be;

  public static final int abc_switch_track_mtrl_alpha = 0x7f0801bf;

  public static final int abc_tab_indicator_material = 0x7f0801c0;

  public static final int abc_tab_indicator_mtrl_alpha = 0x7f0801c1;

  public static final int abc_text_cursor_material = 0x7f0801c2;

  public static final int abc_text_select_handle_left_mtrl = 0x7f0801c3;

  public static final int abc_text_select_handle_middle_mtrl = 0x7f0801c4;

  public static final int abc_text_select_handle_right_mtrl = 0x7f0801c5;

  public static final int abc_textfield_activated_mtrl_alpha = 0x7f0801c6;

  public static final int abc_textfield_default_mtrl_alpha = 0x7f0801c7;

  public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f0801c8;

  public static final int abc_textfield_search_default_mtrl_alpha = 0x7f0801c9;

  public static final int abc_textfield_search_material = 0x7f0801ca;

  /**
   * This is the last constant of the unbroken abc_ run. Its entry index 0x01cb is 459.
   */
  public static final int abc_vector_test = 0x7f0801cb;

  /**
   * The index jumps from 0x01cb to 0x023b, which is 459 to 571. The 111 indices in between belong
   * to the same resource type but have no constant in this class, so they cannot be reached by
   * name here.
   */
  public static final int avd_hide_password = 0x7f08023b;

  public static final int avd_show_password = 0x7f08023c;

  /**
   * These eight btn_ constants take the consecutive indices 0x028e through 0x0295. Checkbox
   * entries and radio entries alternate between a static state and an animation, and that split
   * follows alphabetical name order.
   */
  public static final int btn_checkbox_checked_mtrl = 0x7f08028e;

  public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7f08028f;

  public static final int btn_checkbox_unchecked_mtrl = 0x7f080290;

  public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7f080291;

  public static final int btn_radio_off_mtrl = 0x7f080292;

  public static final int btn_radio_off_to_on_mtrl_animation = 0x7f080293;

  public static final int btn_radio_on_mtrl = 0x7f080294;

  public static final int btn_radio_on_to_off_mtrl_animation = 0x7f080295;

  /**
   * The design_ group takes the consecutive indices 0x02d7 through 0x02db.
   */
  public static final int design_fab_background = 0x7f0802d7;

  public static final int design_ic_visibility = 0x7f0802d8;

  public static final int design_ic_visibility_off = 0x7f0802d9;

  public static final int design_password_eye = 0x7f0802da;

  public static final int design_snackbar_background = 0x7f0802db;

  /**
   * These two constants are not adjacent: 0x036a and 0x038e are 36 entries apart. The indices
   * between them are not named here.
   */
  public static final int ic_clock_black_24dp = 0x7f08036a;

  public static final int ic_keyboard_black_24dp = 0x7f08038e;

  public static final int ic_mtrl_checked_circle = 0x7f0803e7;

  public static final int ic_mtrl_chip_checked_black = 0x7f0803e8;

  public static final int ic_mtrl_chip_checked_circle = 0x7f0803e9;

  public static final int ic_mtrl_chip_close_circle = 0x7f0803ea;

  /**
   * The material_ group fills ten consecutive indices, 0x0466 through 0x046f, in name order.
   */
  public static final int material_cursor_drawable = 0x7f080466;

  public static final int material_ic_calendar_black_24dp = 0x7f080467;

  public static final int material_ic_clear_black_24dp = 0x7f080468;

  public static final int material_ic_edit_black_24dp = 0x7f080469;

  public static final int material_ic_keyboard_arrow_left_black_24dp = 0x7f08046a;

  public static final int material_ic_keyboard_arrow_next_black_24dp = 0x7f08046b;

  public static final int material_ic_keyboard_arrow_previous_black_24dp = 0x7f08046c;

  public static final int material_ic_keyboard_arrow_right_black_24dp = 0x7f08046d;

  public static final int material_ic_menu_arrow_down_black_24dp = 0x7f08046e;

  public static final int material_ic_menu_arrow_up_black_24dp = 0x7f08046f;

  /**
   * The first six mtrl_ constants run from 0x07eb to 0x07f0.
   */
  public static final int mtrl_dialog_background = 0x7f0807eb;

  public static final int mtrl_dropdown_arrow = 0x7f0807ec;

  public static final int mtrl_ic_arrow_drop_down = 0x7f0807ed;

  public static final int mtrl_ic_arrow_drop_up = 0x7f0807ee;

  public static final int mtrl_ic_cancel = 0x7f0807ef;

  public static final int mtrl_ic_error = 0x7f0807f0;

  /**
   * Index 0x07f1 is skipped, so this constant is 0x07f2 rather than the next value after
   * mtrl_ic_error. The run then continues to 0x07f4.
   */
  public static final int mtrl_popupmenu_background = 0x7f0807f2;

  public static final int mtrl_popupmenu_background_dark = 0x7f0807f3;

  public static final int mtrl_tabs_default_indicator = 0x7f0807f4;

  public static final int navigation_empty_icon = 0x7f080803;

  /**
   * The notification_ group is unbroken from 0x0806 to 0x0810, which is eleven constants.
   */
  public static final int notification_action_background = 0x7f080806;

  public static final int notification_bg = 0x7f080807;

  public static final int notification_bg_low = 0x7f080808;

  public static final int notification_bg_low_normal = 0x7f080809;

  public static final int notification_bg_low_pressed = 0x7f08080a;

  public static final int notification_bg_normal = 0x7f08080b;

  public static final int notification_bg_normal_pressed = 0x7f08080c;

  public static final int notification_icon_background = 0x7f08080d;

  public static final int notification_template_icon_bg = 0x7f08080e;

  public static final int notification_template_icon_low_bg = 0x7f08080f;

  public static final int notification_tile_bg = 0x7f080810;

  /**
   * Index 0x0811 is skipped here, in the same way as 0x07f1, so this value is 0x0812.
   */
  public static final int notify_panel_notification_icon_bg = 0x7f080812;

  public static final int test_custom_background = 0x7f080928;

  /**
   * The two tooltip_ constants are adjacent to each other, at 0x092d and 0x092e. They also hold
   * the highest IDs in the class.
   */
  public static final int tooltip_frame_dark = 0x7f08092d;

  public static final int tooltip_frame_light = 0x7f08092e;

  /**
   * Private and empty, so nothing outside the class can create an instance. All access goes
   * through the static fields.
   */
  private R$drawable() {}
}
