/*
 * Maps drawable resource names to int identifiers, so Java code can refer to packaged images,
 * shapes and selectors by name instead of by raw number. Each initialized member is a public
 * static final int holding a hex value whose top byte is 0x7f and next byte is 0x08, with the low
 * 16 bits rising from entry to entry. The class has no methods, instances or mutable state, and
 * callers only read the constants. Because these are compile-time constants, their numbers are
 * copied into the reading classes when those classes are compiled.
 */
package com.jalririx.launcher;

/**
 * The class is final and has only static members, so it is never extended and needs no instance;
 * members are read as R$drawable.name. Any class that reads an initialized field here carries that
 * number in its own bytecode. If a value here changes and those readers are not recompiled, they
 * keep pointing at the old resource.
 */
public final class R$drawable {
        /**
         * This value follows the standard Android resource-ID layout 0xPPTTEEEE: 0x7f is the
         * package byte, 0x08 the type byte and 0x0796 the entry index. Traced out, 0x7f000000 is
         * 2130706432, plus 0x080000 (524288), plus 0x0796 (1942), gives 2131232662. That is below
         * Integer.MAX_VALUE (2147483647), so the ID is a positive int.
         */
        public static final int miuix_default_card_drawable_press_fg_dark = 0x7f080796;
        /**
         * This value is one above the previous entry (0x7f080797 after 0x7f080796), and the values
         * rise down the list. A new name inserted between two entries therefore cannot reuse a
         * neighbour's number; if two names held the same value, both would open the same resource.
         */
        public static final int miuix_default_card_drawable_press_fg_light = 0x7f080797;
        public static final int miuix_default_card_drawable_press_top_radius_fg = 0x7f080798;
        public static final int miuix_default_card_fg_dark = 0x7f080799;
        public static final int miuix_default_card_fg_light = 0x7f08079a;
        /**
         * Dark and light variants, such as this pair, are separate constants with adjacent values
         * (0x7f08079b and 0x7f08079c). Nothing in this class links the two, so code that wants the
         * variant matching the theme has to name that field itself.
         */
        public static final int miuix_hyper_material_card_group_background_dark = 0x7f08079b;
        public static final int miuix_hyper_material_card_group_background_light = 0x7f08079c;
        public static final int miuix_ic_omit = 0x7f08079d;
        public static final int miuix_ic_omit_selected = 0x7f08079e;
        public static final int miuix_ic_preference_connected_bg = 0x7f08079f;
        public static final int miuix_ic_preference_disconnected_bg = 0x7f0807a0;
        public static final int miuix_main_preference_item_background = 0x7f0807a1;
        public static final int miuix_popup_window_list_item_fg = 0x7f0807a2;
        public static final int miuix_preference_app_layout_background = 0x7f0807a3;
        public static final int miuix_preference_btn_radio_arrow_dark = 0x7f0807a4;
        public static final int miuix_preference_btn_radio_arrow_light = 0x7f0807a5;
        public static final int miuix_preference_btn_radio_arrow_off = 0x7f0807a6;
        public static final int miuix_preference_btn_radio_arrow_on_dark = 0x7f0807a7;
        public static final int miuix_preference_btn_radio_arrow_on_dark_static = 0x7f0807a8;
        public static final int miuix_preference_btn_radio_arrow_on_light = 0x7f0807a9;
        public static final int miuix_preference_btn_radio_arrow_on_light_static = 0x7f0807aa;
        public static final int miuix_preference_card_group_background_dark = 0x7f0807ab;
        public static final int miuix_preference_card_group_background_light = 0x7f0807ac;
        public static final int miuix_preference_card_page_background_dark = 0x7f0807ad;
        public static final int miuix_preference_card_page_background_light = 0x7f0807ae;
        public static final int miuix_preference_category_background = 0x7f0807af;
        public static final int miuix_preference_category_background_dark = 0x7f0807b0;
        public static final int miuix_preference_category_background_dark_selector = 0x7f0807b1;
        public static final int miuix_preference_category_background_light = 0x7f0807b2;
        public static final int miuix_preference_category_background_light_selector = 0x7f0807b3;
        public static final int miuix_preference_category_bg_dark = 0x7f0807b4;
        public static final int miuix_preference_category_bg_first_dark = 0x7f0807b5;
        public static final int miuix_preference_category_bg_first_light = 0x7f0807b6;
        public static final int miuix_preference_category_bg_first_no_title_dark = 0x7f0807b7;
        public static final int miuix_preference_category_bg_first_no_title_light = 0x7f0807b8;
        public static final int miuix_preference_category_bg_light = 0x7f0807b9;
        public static final int miuix_preference_category_bg_no_title_dark = 0x7f0807ba;
        public static final int miuix_preference_category_bg_no_title_light = 0x7f0807bb;
        public static final int miuix_preference_comment_background = 0x7f0807bc;
        public static final int miuix_preference_divider_background = 0x7f0807bd;
        public static final int miuix_preference_first_last_divider_line_dark = 0x7f0807be;
        public static final int miuix_preference_first_last_divider_line_light = 0x7f0807bf;
        public static final int miuix_preference_gallery_background = 0x7f0807c0;
        public static final int miuix_preference_ic_bg_connect = 0x7f0807c1;
        public static final int miuix_preference_ic_connecting_translation = 0x7f0807c2;
        public static final int miuix_preference_ic_detail_connected = 0x7f0807c3;
        public static final int miuix_preference_ic_detail_disconnected_dark = 0x7f0807c4;
        public static final int miuix_preference_ic_detail_disconnected_light = 0x7f0807c5;
        public static final int miuix_preference_item_background_dark = 0x7f0807c6;
        public static final int miuix_preference_item_background_light = 0x7f0807c7;
        public static final int miuix_preference_item_bg_normal = 0x7f0807c8;
        public static final int miuix_preference_item_foreground_dark = 0x7f0807c9;
        public static final int miuix_preference_item_foreground_light = 0x7f0807ca;
        public static final int miuix_preference_item_radio_background_dark = 0x7f0807cb;
        public static final int miuix_preference_item_radio_background_light = 0x7f0807cc;
        public static final int miuix_preference_item_radio_two_state_background = 0x7f0807cd;
        public static final int miuix_preference_item_radio_two_state_bg = 0x7f0807ce;
        public static final int miuix_preference_item_seekbar_background = 0x7f0807cf;
        public static final int miuix_preference_navigation_item_background = 0x7f0807d0;
        public static final int miuix_preference_navigation_item_bg = 0x7f0807d1;
        public static final int miuix_preference_navigation_item_fg_dark = 0x7f0807d2;
        public static final int miuix_preference_navigation_item_fg_light = 0x7f0807d3;
        public static final int miuix_preference_navigation_item_foreground_dark = 0x7f0807d4;
        public static final int miuix_preference_navigation_item_foreground_light = 0x7f0807d5;
        public static final int miuix_preference_radio_item_bg_normal = 0x7f0807d6;
        public static final int miuix_preference_seekbar_item_bg = 0x7f0807d7;
        public static final int miuix_preference_seekbar_item_bg_normal = 0x7f0807d8;
        public static final int miuix_preference_single_choice_background = 0x7f0807d9;
        public static final int miuix_preference_single_choice_foregorund_dark = 0x7f0807da;
        public static final int miuix_preference_single_choice_foregorund_light = 0x7f0807db;
        public static final int miuix_recyclerview_card_background_dark = 0x7f0807dc;
        public static final int miuix_recyclerview_card_background_light = 0x7f0807dd;
        public static final int miuix_recyclerview_card_item_press_fg_dark = 0x7f0807de;
        public static final int miuix_recyclerview_card_item_press_fg_light = 0x7f0807df;
        public static final int miuix_sbl_loading_progress_bg_light = 0x7f0807e0;
        public static final int miuix_sbl_loading_progress_circle_light = 0x7f0807e1;
        public static final int miuix_sbl_loading_progress_circle_light_svg = 0x7f0807e2;
        public static final int miuix_sbl_simple_indicator_locked_body_blue = 0x7f0807e3;
        public static final int miuix_sbl_simple_indicator_locked_body_gray = 0x7f0807e4;
        public static final int miuix_sbl_simple_indicator_locked_header_blue = 0x7f0807e5;
        public static final int miuix_sbl_simple_indicator_locked_header_gray = 0x7f0807e6;
        public static final int miuix_sbl_tracking_progress_circle_bg = 0x7f0807e7;
        public static final int miuix_sbl_tracking_progress_ellipse_bg = 0x7f0807e8;
        public static final int miuix_stretchable_widget_state_collapse = 0x7f0807e9;
        public static final int miuix_stretchable_widget_state_expand = 0x7f0807ea;
        /**
         * The name prefix changes here, but the numbering runs on without a break, from 0x7f0807ea
         * on the line before to 0x7f0807eb. Every prefix shares the same type byte, so the prefix
         * is only part of the name and does not select a different number range.
         */
        public static final int mtrl_dialog_background = 0x7f0807eb;
        public static final int mtrl_dropdown_arrow = 0x7f0807ec;
        public static final int mtrl_ic_arrow_drop_down = 0x7f0807ed;
        public static final int mtrl_ic_arrow_drop_up = 0x7f0807ee;
        public static final int mtrl_ic_cancel = 0x7f0807ef;
        public static final int mtrl_ic_error = 0x7f0807f0;
        public static final int mtrl_navigation_bar_item_background = 0x7f0807f1;
        public static final int mtrl_popupmenu_background = 0x7f0807f2;
        public static final int mtrl_popupmenu_background_dark = 0x7f0807f3;
        public static final int mtrl_tabs_default_indicator = 0x7f0807f4;
        public static final int music1a;
        public static final int music2a111;
        public static final int music3a;
        public static final int music3a_land;
        public static final int music_2a_land;
        public static final int music_2a_port;
        public static final int music_3a;
        public static final int music_3a_land;
        public static final int music_button_click_bg = 0x7f0807fd;
        public static final int music_mix_2a_port;
        public static final int music_pause_gray = 0x7f0807ff;
        /**
         * This entry crosses a 256-entry boundary: the low half goes from 0x07ff on the line
         * before to 0x0800 here, that is, from index 2047 to 2048. The carry stays inside the
         * 16-bit entry field, so the type byte is still 0x08. That field holds indexes up to
         * 0xffff (65535) before a carry would spill into the type byte.
         */
        public static final int music_pause_n_v3 = 0x7f080800;
        public static final int music_play_gray = 0x7f080801;
        public static final int music_play_n_v3 = 0x7f080802;
        public static final int navigation_empty_icon = 0x7f080803;
        public static final int no_call_log = 0x7f080804;
        public static final int no_call_log1 = 0x7f080805;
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
        public static final int notify_item_close_icon = 0x7f080811;
        public static final int notify_panel_notification_icon_bg = 0x7f080812;
        public static final int operate_phone = 0x7f080813;
        public static final int outgoing_call_hang_up_button = 0x7f080814;
        public static final int page_indicator_normal;
        public static final int page_indicator_selected;
        public static final int passport_action_bar_back_light = 0x7f080817;
        public static final int passport_action_bar_back_normal_light = 0x7f080818;
        public static final int passport_action_bar_back_pressed_light = 0x7f080819;
        public static final int passport_action_bar_bg_light = 0x7f08081a;
        public static final int passport_action_mode_bg_dialog_light = 0x7f08081b;
        public static final int passport_action_mode_split_bg_dialog_light = 0x7f08081c;
        public static final int passport_alphabet_indexer_bg = 0x7f08081d;
        public static final int passport_alphabet_indexer_overlay = 0x7f08081e;
        public static final int passport_alphabet_indexer_text_highlight_bg = 0x7f08081f;
        public static final int passport_area_code_select_arrow_enable = 0x7f080820;
        public static final int passport_auth_logo = 0x7f080821;
        public static final int passport_back_icon = 0x7f080822;
        public static final int passport_checkbox_bg = 0x7f080823;
        public static final int passport_common_round_button_bg = 0x7f080824;
        public static final int passport_common_round_button_bg_disabled = 0x7f080825;
        public static final int passport_common_round_button_bg_normal = 0x7f080826;
        public static final int passport_common_round_button_bg_pressed = 0x7f080827;
        public static final int passport_default_avatar = 0x7f080828;
        public static final int passport_dialog_bg = 0x7f080829;
        public static final int passport_dialog_close_icon = 0x7f08082a;
        public static final int passport_edit_text_clear_all = 0x7f08082b;
        public static final int passport_edit_text_cursor = 0x7f08082c;
        public static final int passport_edit_text_layout_bg = 0x7f08082d;
        public static final int passport_edit_text_layout_bg_focused = 0x7f08082e;
        public static final int passport_edit_text_layout_bg_normal = 0x7f08082f;
        public static final int passport_highlight_round_button_bg = 0x7f080830;
        public static final int passport_highlight_round_button_bg_disabled = 0x7f080831;
        public static final int passport_highlight_round_button_bg_normal = 0x7f080832;
        public static final int passport_highlight_round_button_bg_pressed = 0x7f080833;
        public static final int passport_ic_account_xiaomi = 0x7f080834;
        public static final int passport_ic_checkbox_checked = 0x7f080835;
        public static final int passport_ic_checkbox_unchecked = 0x7f080836;
        public static final int passport_ic_sns_facebook = 0x7f080837;
        public static final int passport_ic_sns_google = 0x7f080838;
        public static final int passport_ic_sns_qq = 0x7f080839;
        public static final int passport_ic_sns_wechat = 0x7f08083a;
        public static final int passport_ic_sns_weibo = 0x7f08083b;
        public static final int passport_ic_sound_wave = 0x7f08083c;
        public static final int passport_ic_sound_wave_retry = 0x7f08083d;
        public static final int passport_ic_user_avatar_default = 0x7f08083e;
        public static final int passport_ic_user_avatar_sim = 0x7f08083f;
        public static final int passport_ic_user_avatar_sim1 = 0x7f080840;
        public static final int passport_ic_user_avatar_sim2 = 0x7f080841;
        public static final int passport_list_item_selected = 0x7f080842;
        public static final int passport_mi_to = 0x7f080843;
        public static final int passport_no_network = 0x7f080844;
        public static final int passport_password_not_show = 0x7f080845;
        public static final int passport_password_show = 0x7f080846;
        public static final int passport_password_toggle = 0x7f080847;
        public static final int passport_phone_number_card_bg = 0x7f080848;
        public static final int passport_preference_item_arrow = 0x7f080849;
        public static final int passport_progress_bar = 0x7f08084a;
        public static final int passport_progressbar_indeterminate_drawable = 0x7f08084b;
        public static final int passport_verification_def_dialog_bg = 0x7f08084c;
        public static final int passport_window_bg_light = 0x7f08084d;
        public static final int phone_audio_channel_selected = 0x7f08084e;
        public static final int phone_info_permission_icon = 0x7f08084f;
        public static final int phone_mirror_1a;
        public static final int phone_mirror_2a;
        public static final int phone_mirror_bg_1a;
        public static final int phone_mirror_bg_1a_dark;
        public static final int phone_mirror_bg_2a;
        public static final int phone_mirror_bg_2a_dark;
        public static final int phone_mirror_dark = 0x7f080856;
        public static final int phone_mirror_icon;
        public static final int phone_mirror_icon_dark = 0x7f080858;
        public static final int phonecall_permission_icon = 0x7f080859;
        public static final int photo_1a;
        public static final int photo_2a;
        public static final int photo_3a;
        public static final int photo_6a;
        public static final int photo_album_card_edit_btn = 0x7f08085e;
        public static final int photo_album_edit_icon;
        public static final int photo_album_not_edit_icon;
        public static final int photo_collection_bm_selected;
        public static final int photo_collection_edit_btn;
        public static final int photo_collection_not_edit_btn;
        public static final int photo_collection_select_icon;
        public static final int play_background = 0x7f080865;
        public static final int popup_menu_divider_line = 0x7f080866;
        public static final int popwindow_bg = 0x7f080867;
        public static final int preference_list_divider_material = 0x7f080868;
        public static final int preveiw_map_small_icon;
        public static final int preview_big_map;
        public static final int preview_big_map_icon;
        public static final int preview_small_map;
        public static final int progress_horizontal = 0x7f08086d;
        public static final int progress_music_bg;
        public static final int progress_music_bg1;
        public static final int quick_app1a;
        public static final int quick_app1a_land;
        public static final int quick_app2a;
        public static final int quick_app2a_land;
        public static final int quick_app_add = 0x7f080874;
        public static final int quick_app_remove = 0x7f080875;
        public static final int quick_app_setting = 0x7f080876;
        public static final int quick_app_setting1 = 0x7f080877;
        public static final int quick_app_setting_icon;
        public static final int quick_app_setting_icon_dark;
        public static final int quick_nav_1a;
        public static final int quick_nav_2a;
        public static final int quick_setting_1a;
        public static final int quick_setting_1a_land;
        public static final int quick_setting_2a;
        public static final int quick_setting_2a_land;
        public static final int quick_setting_cruise;
        public static final int quick_setting_cruise_dark;
        public static final int quick_setting_cruise_select;
        public static final int quick_setting_dock;
        public static final int quick_setting_dock_dark;
        public static final int quick_setting_dock_select;
        public static final int quick_setting_light;
        public static final int quick_setting_light_select;
        public static final int quick_setting_map;
        public static final int quick_setting_map_dark;
        public static final int quick_setting_map_select;
        public static final int quick_settings_card_background = 0x7f08088b;
        public static final int quick_start_icon = 0x7f08088c;
        public static final int quickapp1a = 0x7f08088d;
        public static final int quit1 = 0x7f08088e;
        public static final int quit2 = 0x7f08088f;
        /**
         * This field is a constant expression, so it can serve as a case label in a switch over
         * resource IDs, and javac checks at compile time that no two labels collide. Giving two
         * labelled fields the same number would turn such a switch into a compile error rather
         * than a silent mismatch.
         */
        public static final int radio_button_select = 0x7f080890;
        public static final int rec_background = 0x7f080891;
        public static final int rec_icon = 0x7f080892;
        public static final int receive_dialog_thumb_error = 0x7f080893;
        public static final int recommend_text_selector = 0x7f080894;
        public static final int recording_close = 0x7f080895;
        public static final int recording_start;
        public static final int recording_stop;
        public static final int reset_dock_bottom = 0x7f080898;
        public static final int reset_dock_left = 0x7f080899;
        public static final int ripple_active_call_function_button_bg = 0x7f08089a;
        public static final int ripple_active_call_function_button_bg2 = 0x7f08089b;
        public static final int ripple_active_call_function_button_bg3 = 0x7f08089c;
        public static final int ripple_active_call_hang_up_button_bg = 0x7f08089d;
        public static final int ripple_card_click_bg = 0x7f08089e;
        public static final int ripple_dialer_pager_title_bg = 0x7f08089f;
        public static final int ripple_dialog_choose_an_app_bg = 0x7f0808a0;
        public static final int ripple_dialpad_call_button_bg = 0x7f0808a1;
        public static final int ripple_dialpad_delete_button_bg = 0x7f0808a2;
        public static final int ripple_dialpad_number_button_click_bg = 0x7f0808a3;
        public static final int ripple_dialpad_number_button_click_bg1 = 0x7f0808a4;
        public static final int ripple_dialpad_number_button_click_bg2 = 0x7f0808a5;
        public static final int ripple_dialpad_number_button_click_bg3 = 0x7f0808a6;
        public static final int ripple_function_button_bg = 0x7f0808a7;
        public static final int ripple_incall_float_answer_button_bg = 0x7f0808a8;
        public static final int ripple_incall_float_hang_up_button_bg = 0x7f0808a9;
        public static final int ripple_keyboard_button_bg = 0x7f0808aa;
        public static final int ripple_media_item_bg;
        public static final int ripple_media_item_bg_select;
        public static final int ripple_media_play_back_bg = 0x7f0808ad;
        public static final int ripple_media_style_dialog_button;
        public static final int ripple_media_style_dialog_button1;
        public static final int ripple_select_button = 0x7f0808b0;
        public static final int ripple_settings_item_bg = 0x7f0808b1;
        public static final int rounded_corner_background = 0x7f0808b2;
        public static final int rounded_corner_background1 = 0x7f0808b3;
        public static final int save_permission_icon = 0x7f0808b4;
        public static final int screenshot = 0x7f0808b5;
        public static final int screenshot1 = 0x7f0808b6;
        public static final int seekbar_background = 0x7f0808b7;
        public static final int seekbar_progress = 0x7f0808b8;
        public static final int seekbar_secondary = 0x7f0808b9;
        public static final int seekbar_thumb_story = 0x7f0808ba;
        public static final int select_app_item = 0x7f0808bb;
        public static final int select_disable;
        public static final int select_disable1;
        public static final int select_enable;
        public static final int select_enable_focused;
        /**
         * The parts of an ID can be recovered with shifts and masks, shown here on 0x7f0808c0. id
         * >>> 24 gives 0x7f, (id >>> 16) & 0xFF gives 0x08, and id & 0xFFFF gives 0x08c0, which is
         * 2048 + 192 = 2240. The result is the same whichever field is used, since every value
         * here shares the top two bytes.
         */
        public static final int selected = 0x7f0808c0;
        public static final int selector_galdera_buttom_text_color = 0x7f0808c1;
        public static final int selector_music_thumb_bar = 0x7f0808c2;
        public static final int selector_screen_show_text_color = 0x7f0808c3;
        public static final int set_left_icon;
        public static final int set_left_icon2;
        public static final int setting_img_card_type1;
        public static final int setting_img_card_type2;
        public static final int setting_img_card_type3;
        public static final int setting_img_card_type_light1;
        public static final int setting_img_card_type_light2;
        public static final int setting_img_card_type_light3;
        public static final int settings_card_manager;
        public static final int shape_button = 0x7f0808cd;
        public static final int shape_corner = 0x7f0808ce;
        public static final int shape_dialog_bg_theme = 0x7f0808cf;
        public static final int shape_img_bg;
        public static final int shape_img_bg1;
        public static final int shape_img_bg2;
        public static final int shape_pin_code_bg = 0x7f0808d3;
        public static final int shape_pin_code_select_bg = 0x7f0808d4;
        public static final int shape_privacy_mode_dot_select_bg = 0x7f0808d5;
        public static final int shape_privacy_mode_dot_unselect_bg = 0x7f0808d6;
        public static final int shape_privacy_mode_user_list_bg = 0x7f0808d7;
        public static final int shape_seekbar_btn;
        public static final int shape_seekbar_btn1;
        public static final int shape_wx_text_bg_corner = 0x7f0808da;
        public static final int share_float_icon = 0x7f0808db;
        public static final int signal1_strength_bg = 0x7f0808dc;
        public static final int signal2_strength_bg = 0x7f0808dd;
        /**
         * The numbered names (sim_car1, sim_car2) and the worded ones (sim_card_one, sim_card_two)
         * are separate constants with separate values, 0x7f0808de and 0x7f0808e2. A caller has to
         * use the exact field it needs; the two naming schemes share no number.
         */
        public static final int sim_car1 = 0x7f0808de;
        public static final int sim_car2 = 0x7f0808df;
        public static final int sim_card_bg = 0x7f0808e0;
        public static final int sim_card_dark_bg = 0x7f0808e1;
        public static final int sim_card_one = 0x7f0808e2;
        public static final int sim_card_one_dark = 0x7f0808e3;
        public static final int sim_card_two = 0x7f0808e4;
        public static final int sim_card_two_dark = 0x7f0808e5;
        public static final int sim_item_bg = 0x7f0808e6;
        public static final int small_map;
        public static final int sound_record_permission_icon = 0x7f0808e8;
        public static final int splash_cancel_btn_bg = 0x7f0808e9;
        public static final int splash_cancel_btn_bg_icon = 0x7f0808ea;
        public static final int splash_content_bg;
        public static final int splash_content_bg_1440;
        public static final int splash_content_card_bg = 0x7f0808ed;
        public static final int splash_content_image1 = 0x7f0808ee;
        public static final int splash_content_image1_1080;
        public static final int splash_content_image1_1440;
        public static final int splash_content_image1_480;
        public static final int splash_content_image1_720;
        public static final int splash_content_image2 = 0x7f0808f3;
        public static final int splash_content_image2_1080;
        public static final int splash_content_image2_1440;
        public static final int splash_content_image2_480;
        public static final int splash_content_image2_720;
        public static final int splash_vertical_content_bg = 0x7f0808f8;
        public static final int splash_vertical_content_bg_image = 0x7f0808f9;
        public static final int splash_vertical_content_image1 = 0x7f0808fa;
        public static final int splash_vertical_content_image2 = 0x7f0808fb;
        public static final int splash_vertical_map_icon = 0x7f0808fc;
        public static final int split_line_contact_item = 0x7f0808fd;
        public static final int stat_sys_call_record = 0x7f0808fe;
        public static final int stat_sys_no_card = 0x7f0808ff;
        public static final int stat_sys_signal_0_day;
        public static final int stat_sys_signal_0_night;
        public static final int stat_sys_signal_1_day;
        public static final int stat_sys_signal_1_night;
        public static final int stat_sys_signal_2_day;
        public static final int stat_sys_signal_2_night;
        public static final int stat_sys_signal_3_day;
        public static final int stat_sys_signal_3_night;
        public static final int stat_sys_signal_4_day;
        public static final int stat_sys_signal_4_night;
        public static final int stat_sys_signal_5_day;
        public static final int stat_sys_signal_5_night;
        /**
         * The value 0x7f08090c has entry index 0x090c, which is 2304 + 12 = 2316. It stays within
         * the same package and type bytes as the entries far above it, so plain int comparisons
         * between any two initialized fields here reflect only their entry order.
         */
        public static final int step_indicator_background = 0x7f08090c;
        public static final int store_bg = 0x7f08090d;
        public static final int subtract_icon_focus_drawable = 0x7f08090e;
        public static final int success_state = 0x7f08090f;
        public static final int switch_bg_thumb = 0x7f080910;
        public static final int switch_focused_style;
        public static final int switch_immersion_thumb = 0x7f080912;
        public static final int switch_immersion_track = 0x7f080913;
        public static final int switch_on_focusd = 0x7f080914;
        public static final int switch_select_off = 0x7f080915;
        public static final int switch_select_off1 = 0x7f080916;
        public static final int switch_select_on = 0x7f080917;
        public static final int switch_select_style;
        public static final int switch_select_style1;
        public static final int switch_source_cancel_bg = 0x7f08091a;
        public static final int switch_source_confirm_bg = 0x7f08091b;
        public static final int system_right_in;
        public static final int system_right_in_white;
        /**
         * This is the highest value in the class, 0x7f08091e, with entry index 0x091e (2304 + 30 =
         * 2334). Together with the first entry's index 1942, the initialized values here fall in
         * the index range 1942 to 2334, spanning 393 slots. A name added after this one would take
         * an index above 2334, inside the same 0x7f08 prefix.
         */
        public static final int tele_bg = 0x7f08091e;
    }
