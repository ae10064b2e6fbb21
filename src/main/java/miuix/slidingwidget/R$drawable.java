/*
 * Maps drawable resource names to fixed int ids, so code can pass a name-checked constant wherever
 * an Android API expects a drawable resource id. Each field is a public static final int
 * initialised with a literal, which makes it a compile-time constant that javac copies into every
 * class that reads it. The class therefore holds no mutable state and needs no call order. Names
 * run in alphabetical order and their values rise with them, all sharing the upper half 0x7f08.
 */
package miuix.slidingwidget;

/**
 * Declared final with only a private constructor, so it can be neither subclassed nor
 * instantiated, and its members are read purely as static fields such as
 * R$drawable.abc_vector_test. The dollar sign is an ordinary legal character in a Java identifier,
 * so the name needs no escaping when referenced.
 */
public final class R$drawable {
  /**
   * An Android resource id packs three parts into 32 bits: the top byte is the package id, the
   * next byte the type id, and the low 16 bits the entry index within that type. Here 0x7f08017d
   * splits into 0x7f, 0x08 and 0x017d, which is entry 381. Every field below shares the same top
   * two bytes and differs only in the entry index.
   */
  public static final int abc_ab_share_pack_mtrl_alpha = 0x7f08017d;
  public static final int abc_action_bar_item_background_material = 0x7f08017e;
  public static final int abc_btn_borderless_material = 0x7f08017f;
  public static final int abc_btn_check_material = 0x7f080180;
  public static final int abc_btn_check_material_anim = 0x7f080181;
  /**
   * Names that differ only in a numeric suffix, as _000 and _015 here, still get their own ids,
   * 0x0182 and 0x0183. The class records no relation between such entries beyond their adjacent
   * values.
   */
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
  /**
   * Because these fields are compile-time constants, a class compiled against an earlier copy
   * keeps the old number inlined in its own bytecode. Changing a value here without recompiling
   * every user leaves those users passing whatever entry now sits at the old index.
   */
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
   * abc_vector_test closes the abc_ run at entry 0x01cb. The next field jumps to 0x028e, so
   * entries 0x01cc through 0x028d have no name in this class and cannot be reached through it.
   */
  public static final int abc_vector_test = 0x7f0801cb;
  /**
   * The btn_ entries fill eight consecutive ids, 0x028e through 0x0295. They are named in
   * checked/unchecked and off/on groups, each with a plain state entry and a _to_ entry between
   * states, ordered by full name rather than grouped by state.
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
   * The miuix_action_icon_ entries come in _dark and _light pairs, and most pairs sit on adjacent
   * ids with the _dark member one lower. For example, back_dark is 0x0477 and back_light is
   * 0x0478. Choosing between the two members of a pair is left to whatever code reads these ids.
   */
  public static final int miuix_action_icon_add_secret_dark = 0x7f080475;
  public static final int miuix_action_icon_add_secret_light = 0x7f080476;
  public static final int miuix_action_icon_back_dark = 0x7f080477;
  public static final int miuix_action_icon_back_light = 0x7f080478;
  public static final int miuix_action_icon_blocklist_dark = 0x7f080479;
  public static final int miuix_action_icon_blocklist_light = 0x7f08047a;
  public static final int miuix_action_icon_cancel_dark = 0x7f08047b;
  public static final int miuix_action_icon_cancel_light = 0x7f08047c;
  public static final int miuix_action_icon_confirm_dark = 0x7f08047d;
  public static final int miuix_action_icon_confirm_light = 0x7f08047e;
  public static final int miuix_action_icon_copy_dark = 0x7f08047f;
  public static final int miuix_action_icon_copy_light = 0x7f080480;
  public static final int miuix_action_icon_cut_dark = 0x7f080481;
  public static final int miuix_action_icon_cut_light = 0x7f080482;
  public static final int miuix_action_icon_delete_dark = 0x7f080483;
  public static final int miuix_action_icon_delete_light = 0x7f080484;
  public static final int miuix_action_icon_deselect_all_dark = 0x7f080485;
  public static final int miuix_action_icon_deselect_all_light = 0x7f080486;
  public static final int miuix_action_icon_discard_dark = 0x7f080487;
  public static final int miuix_action_icon_discard_light = 0x7f080488;
  public static final int miuix_action_icon_edit_dark = 0x7f080489;
  public static final int miuix_action_icon_edit_light = 0x7f08048a;
  public static final int miuix_action_icon_edit_message_dark = 0x7f08048b;
  public static final int miuix_action_icon_edit_message_light = 0x7f08048c;
  /**
   * Sorting by full name interleaves the favorite variants. favorite_dark at 0x048d and
   * favorite_light at 0x0490 sit three apart, with the two favorite_disable_ entries between them.
   * Code that derives a _light id by adding one to a _dark id would land on favorite_disable_dark
   * here.
   */
  public static final int miuix_action_icon_favorite_dark = 0x7f08048d;
  public static final int miuix_action_icon_favorite_disable_dark = 0x7f08048e;
  public static final int miuix_action_icon_favorite_disable_light = 0x7f08048f;
  public static final int miuix_action_icon_favorite_light = 0x7f080490;
  public static final int miuix_action_icon_favorite_normal_dark = 0x7f080491;
  public static final int miuix_action_icon_favorite_normal_light = 0x7f080492;
  public static final int miuix_action_icon_immersion_close_dark = 0x7f080493;
  public static final int miuix_action_icon_immersion_close_light = 0x7f080494;
  public static final int miuix_action_icon_immersion_confirm_dark = 0x7f080495;
  public static final int miuix_action_icon_immersion_confirm_light = 0x7f080496;
  public static final int miuix_action_icon_immersion_delete_dark = 0x7f080497;
  public static final int miuix_action_icon_immersion_delete_light = 0x7f080498;
  public static final int miuix_action_icon_immersion_done_dark = 0x7f080499;
  public static final int miuix_action_icon_immersion_done_light = 0x7f08049a;
  public static final int miuix_action_icon_immersion_more_dark = 0x7f08049b;
  public static final int miuix_action_icon_immersion_more_light = 0x7f08049c;
  public static final int miuix_action_icon_info_dark = 0x7f08049d;
  public static final int miuix_action_icon_info_light = 0x7f08049e;
  public static final int miuix_action_icon_more_dark = 0x7f08049f;
  public static final int miuix_action_icon_more_light = 0x7f0804a0;
  public static final int miuix_action_icon_move_dark = 0x7f0804a1;
  public static final int miuix_action_icon_move_light = 0x7f0804a2;
  public static final int miuix_action_icon_navigator_switch_dark = 0x7f0804a3;
  public static final int miuix_action_icon_navigator_switch_light = 0x7f0804a4;
  public static final int miuix_action_icon_new_dark = 0x7f0804a5;
  public static final int miuix_action_icon_new_light = 0x7f0804a6;
  public static final int miuix_action_icon_order_dark = 0x7f0804a7;
  public static final int miuix_action_icon_order_light = 0x7f0804a8;
  public static final int miuix_action_icon_paste_dark = 0x7f0804a9;
  public static final int miuix_action_icon_paste_light = 0x7f0804aa;
  public static final int miuix_action_icon_pause_dark = 0x7f0804ab;
  public static final int miuix_action_icon_pause_light = 0x7f0804ac;
  public static final int miuix_action_icon_personal_dark = 0x7f0804ad;
  public static final int miuix_action_icon_personal_light = 0x7f0804ae;
  public static final int miuix_action_icon_play_dark = 0x7f0804af;
  public static final int miuix_action_icon_play_light = 0x7f0804b0;
  public static final int miuix_action_icon_redo_dark = 0x7f0804b1;
  public static final int miuix_action_icon_redo_light = 0x7f0804b2;
  public static final int miuix_action_icon_refresh_dark = 0x7f0804b3;
  public static final int miuix_action_icon_refresh_light = 0x7f0804b4;
  public static final int miuix_action_icon_remove_blocklist_dark = 0x7f0804b5;
  public static final int miuix_action_icon_remove_blocklist_light = 0x7f0804b6;
  public static final int miuix_action_icon_remove_secret_dark = 0x7f0804b7;
  public static final int miuix_action_icon_remove_secret_light = 0x7f0804b8;
  public static final int miuix_action_icon_rename_dark = 0x7f0804b9;
  public static final int miuix_action_icon_rename_light = 0x7f0804ba;
  public static final int miuix_action_icon_restore_dark = 0x7f0804bb;
  public static final int miuix_action_icon_restore_light = 0x7f0804bc;
  public static final int miuix_action_icon_save_dark = 0x7f0804bd;
  public static final int miuix_action_icon_save_light = 0x7f0804be;
  public static final int miuix_action_icon_scan_dark = 0x7f0804bf;
  public static final int miuix_action_icon_scan_light = 0x7f0804c0;
  public static final int miuix_action_icon_search_dark = 0x7f0804c1;
  public static final int miuix_action_icon_search_light = 0x7f0804c2;
  public static final int miuix_action_icon_select_all_dark = 0x7f0804c3;
  public static final int miuix_action_icon_select_all_light = 0x7f0804c4;
  public static final int miuix_action_icon_send_dark = 0x7f0804c5;
  public static final int miuix_action_icon_send_light = 0x7f0804c6;
  public static final int miuix_action_icon_settings_dark = 0x7f0804c7;
  public static final int miuix_action_icon_settings_light = 0x7f0804c8;
  public static final int miuix_action_icon_share_dark = 0x7f0804c9;
  public static final int miuix_action_icon_share_light = 0x7f0804ca;
  public static final int miuix_action_icon_stick_dark = 0x7f0804cb;
  public static final int miuix_action_icon_stick_light = 0x7f0804cc;
  public static final int miuix_action_icon_undo_dark = 0x7f0804cd;
  public static final int miuix_action_icon_undo_light = 0x7f0804ce;
  /**
   * The unfavorite group repeats the favorite interleaving. unfavorite_dark is 0x04cf and
   * unfavorite_light is 0x04d2, again three apart.
   */
  public static final int miuix_action_icon_unfavorite_dark = 0x7f0804cf;
  public static final int miuix_action_icon_unfavorite_disable_dark = 0x7f0804d0;
  public static final int miuix_action_icon_unfavorite_disable_light = 0x7f0804d1;
  public static final int miuix_action_icon_unfavorite_light = 0x7f0804d2;
  public static final int miuix_action_icon_unfavorite_normal_dark = 0x7f0804d3;
  public static final int miuix_action_icon_unfavorite_normal_light = 0x7f0804d4;
  public static final int miuix_action_icon_unstick_dark = 0x7f0804d5;
  public static final int miuix_action_icon_unstick_light = 0x7f0804d6;
  /**
   * update_light at 0x04d8 ends the action icons. From 0x0475 to 0x04d8 inclusive is 0x63 + 1 =
   * 100 ids, and every one of them is named in this run with no gap.
   */
  public static final int miuix_action_icon_update_dark = 0x7f0804d7;
  public static final int miuix_action_icon_update_light = 0x7f0804d8;
  /**
   * The sliding-button entries start at 0x075a after a gap from 0x04d8 and run without a break to
   * 0x0773. That is 0x19 + 1 = 26 ids, matching the 26 names in this block.
   */
  public static final int miuix_appcompat_sliding_btn_bar_off_dark = 0x7f08075a;
  public static final int miuix_appcompat_sliding_btn_bar_off_light = 0x7f08075b;
  public static final int miuix_appcompat_sliding_btn_bar_on_dark = 0x7f08075c;
  public static final int miuix_appcompat_sliding_btn_bar_on_light = 0x7f08075d;
  public static final int miuix_appcompat_sliding_btn_bg_dark = 0x7f08075e;
  public static final int miuix_appcompat_sliding_btn_bg_light = 0x7f08075f;
  public static final int miuix_appcompat_sliding_btn_frame_dark = 0x7f080760;
  public static final int miuix_appcompat_sliding_btn_frame_light = 0x7f080761;
  /**
   * Within the slider entries, a state's dark and light forms are not always neighbours, because
   * suffixes such as _disable_, _normal_ and _pressed_ sort between them. slider_off_dark is
   * 0x0762 while slider_off_light is 0x0765.
   */
  public static final int miuix_appcompat_sliding_btn_slider_off_dark = 0x7f080762;
  public static final int miuix_appcompat_sliding_btn_slider_off_disable_dark = 0x7f080763;
  public static final int miuix_appcompat_sliding_btn_slider_off_disable_light = 0x7f080764;
  public static final int miuix_appcompat_sliding_btn_slider_off_light = 0x7f080765;
  public static final int miuix_appcompat_sliding_btn_slider_off_normal_dark = 0x7f080766;
  public static final int miuix_appcompat_sliding_btn_slider_off_normal_light = 0x7f080767;
  public static final int miuix_appcompat_sliding_btn_slider_off_pressed_dark = 0x7f080768;
  public static final int miuix_appcompat_sliding_btn_slider_off_pressed_light = 0x7f080769;
  public static final int miuix_appcompat_sliding_btn_slider_on_dark = 0x7f08076a;
  public static final int miuix_appcompat_sliding_btn_slider_on_disable_dark = 0x7f08076b;
  public static final int miuix_appcompat_sliding_btn_slider_on_disable_light = 0x7f08076c;
  public static final int miuix_appcompat_sliding_btn_slider_on_light = 0x7f08076d;
  public static final int miuix_appcompat_sliding_btn_slider_on_normal_dark = 0x7f08076e;
  public static final int miuix_appcompat_sliding_btn_slider_on_normal_light = 0x7f08076f;
  public static final int miuix_appcompat_sliding_btn_slider_on_pressed_dark = 0x7f080770;
  public static final int miuix_appcompat_sliding_btn_slider_on_pressed_light = 0x7f080771;
  /**
   * slider_shadow carries no theme suffix, and slider_stroke has only a _light form. These two
   * break the dark/light pairing seen in the rest of the block, so lookups that assume a matching
   * _dark name have no field to find for them.
   */
  public static final int miuix_appcompat_sliding_btn_slider_shadow = 0x7f080772;
  public static final int miuix_appcompat_sliding_btn_slider_stroke_light = 0x7f080773;
  /**
   * The notification_ entries run contiguously from 0x0806 to 0x0810, eleven ids in all, after a
   * gap that starts just past 0x0773.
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
   * notify_panel_notification_icon_bg takes 0x0812, skipping 0x0811. No field in this class names
   * that skipped entry.
   */
  public static final int notify_panel_notification_icon_bg = 0x7f080812;
  /**
   * The two tooltip_frame_ entries, at 0x092d and 0x092e, hold the highest ids in the class. Each
   * field keeps a distinct value, and that rule must hold for any field added: two names sharing
   * one id would be indistinguishable to any API that receives only the int.
   */
  public static final int tooltip_frame_dark = 0x7f08092d;
  public static final int tooltip_frame_light = 0x7f08092e;

  /**
   * The private empty constructor means no instance is created through normal code, and it
   * performs no work even if invoked by reflection. With no instance fields, every member above is
   * reached statically.
   */
  private R$drawable() {
  }
}
