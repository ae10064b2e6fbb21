/*
 * Gives named integer identifiers for drawable resources, so code in the account SSO package can
 * pass a symbol instead of a raw number wherever a drawable id is expected. The class has no
 * behaviour of its own: it holds one static final int per drawable and a private constructor. The
 * fields fall into two groups. The first group is initialized in its declarations, so compilers
 * copy those values into calling code. The second group is blank finals that the static block
 * fills in when the class is initialized, so callers read those fields at run time. Nothing in the
 * class changes any value after class initialization completes.
 */
package com.xiaomi.account.passportsdk.account_sso;

/**
 * Only static final int fields live here, and the private constructor stops instances from being
 * made. Every field must be reached statically, for example R$drawable.passport_back_icon, which
 * yields 2131232802.
 */
public final class R$drawable {
    /**
     * Each field from here to tooltip_frame_light is initialized with a literal, which makes it a
     * compile-time constant. Any class compiled against it stores the number itself, not a field
     * reference. If a value here changes, callers keep the old number until they are recompiled.
     * For example, a caller of abc_ab_share_pack_mtrl_alpha carries 2131231101 in its own
     * bytecode.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 2131231101;
    public static final int abc_action_bar_item_background_material = 2131231102;
    public static final int abc_btn_borderless_material = 2131231103;
    public static final int abc_btn_check_material = 2131231104;
    public static final int abc_btn_check_material_anim = 2131231105;
    public static final int abc_btn_check_to_on_mtrl_000 = 2131231106;
    public static final int abc_btn_check_to_on_mtrl_015 = 2131231107;
    public static final int abc_btn_colored_material = 2131231108;
    public static final int abc_btn_default_mtrl_shape = 2131231109;
    public static final int abc_btn_radio_material = 2131231110;
    public static final int abc_btn_radio_material_anim = 2131231111;
    public static final int abc_btn_radio_to_on_mtrl_000 = 2131231112;
    public static final int abc_btn_radio_to_on_mtrl_015 = 2131231113;
    public static final int abc_btn_switch_to_on_mtrl_00001 = 2131231114;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 2131231115;
    public static final int abc_cab_background_internal_bg = 2131231116;
    public static final int abc_cab_background_top_material = 2131231117;
    public static final int abc_cab_background_top_mtrl_alpha = 2131231118;
    public static final int abc_control_background_material = 2131231119;
    public static final int abc_dialog_material_background = 2131231120;
    public static final int abc_edit_text_material = 2131231121;
    public static final int abc_ic_ab_back_material = 2131231122;
    public static final int abc_ic_arrow_drop_right_black_24dp = 2131231123;
    public static final int abc_ic_clear_material = 2131231124;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 2131231125;
    public static final int abc_ic_go_search_api_material = 2131231126;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131231127;
    public static final int abc_ic_menu_cut_mtrl_alpha = 2131231128;
    public static final int abc_ic_menu_overflow_material = 2131231129;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131231130;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 2131231131;
    public static final int abc_ic_menu_share_mtrl_alpha = 2131231132;
    public static final int abc_ic_search_api_material = 2131231133;
    public static final int abc_ic_voice_search_api_material = 2131231134;
    public static final int abc_item_background_holo_dark = 2131231135;
    public static final int abc_item_background_holo_light = 2131231136;
    public static final int abc_list_divider_material = 2131231137;
    public static final int abc_list_divider_mtrl_alpha = 2131231138;
    public static final int abc_list_focused_holo = 2131231139;
    public static final int abc_list_longpressed_holo = 2131231140;
    public static final int abc_list_pressed_holo_dark = 2131231141;
    public static final int abc_list_pressed_holo_light = 2131231142;
    public static final int abc_list_selector_background_transition_holo_dark = 2131231143;
    public static final int abc_list_selector_background_transition_holo_light = 2131231144;
    public static final int abc_list_selector_disabled_holo_dark = 2131231145;
    public static final int abc_list_selector_disabled_holo_light = 2131231146;
    public static final int abc_list_selector_holo_dark = 2131231147;
    public static final int abc_list_selector_holo_light = 2131231148;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 2131231149;
    public static final int abc_popup_background_mtrl_mult = 2131231150;
    public static final int abc_ratingbar_indicator_material = 2131231151;
    public static final int abc_ratingbar_material = 2131231152;
    public static final int abc_ratingbar_small_material = 2131231153;
    public static final int abc_scrubber_control_off_mtrl_alpha = 2131231154;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131231155;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131231156;
    public static final int abc_scrubber_primary_mtrl_alpha = 2131231157;
    public static final int abc_scrubber_track_mtrl_alpha = 2131231158;
    public static final int abc_seekbar_thumb_material = 2131231159;
    public static final int abc_seekbar_tick_mark_material = 2131231160;
    public static final int abc_seekbar_track_material = 2131231161;
    public static final int abc_spinner_mtrl_am_alpha = 2131231162;
    /**
     * Values rise in declaration order but are not contiguous.
     * abc_spinner_textfield_background_material is 2131231163, and the next field,
     * abc_switch_thumb_material, is 2131231166. Never derive one id from another by adding an
     * offset. Always use the named field.
     */
    public static final int abc_spinner_textfield_background_material = 2131231163;
    public static final int abc_switch_thumb_material = 2131231166;
    public static final int abc_switch_track_mtrl_alpha = 2131231167;
    public static final int abc_tab_indicator_material = 2131231168;
    public static final int abc_tab_indicator_mtrl_alpha = 2131231169;
    public static final int abc_text_cursor_material = 2131231170;
    public static final int abc_textfield_activated_mtrl_alpha = 2131231174;
    public static final int abc_textfield_default_mtrl_alpha = 2131231175;
    public static final int abc_textfield_search_activated_mtrl_alpha = 2131231176;
    public static final int abc_textfield_search_default_mtrl_alpha = 2131231177;
    public static final int abc_textfield_search_material = 2131231178;
    public static final int abc_vector_test = 2131231179;
    /**
     * The jump from abc_vector_test (2131231179) to alphabet_indexer_overlay (2131231193) is
     * filled partly by account_preference_category_divider (2131231182), which is assigned in the
     * static block. Ordering by value therefore mixes the two groups.
     */
    public static final int alphabet_indexer_overlay = 2131231193;
    public static final int alphabetic_indexer_bg = 2131231194;
    public static final int btn_checkbox_checked_mtrl = 2131231374;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131231375;
    public static final int btn_checkbox_unchecked_mtrl = 2131231376;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131231377;
    public static final int btn_radio_off_mtrl = 2131231378;
    public static final int btn_radio_off_to_on_mtrl_animation = 2131231379;
    public static final int btn_radio_on_mtrl = 2131231380;
    public static final int btn_radio_on_to_off_mtrl_animation = 2131231381;
    /**
     * The gap between btn_radio_on_to_off_mtrl_animation (2131231381) and ic_list_az_focus
     * (2131231646) holds halfdialog_shape and the three ic_contact_photo values (2131231524,
     * 2131231598 to 2131231600). All of these are assigned in the static block, not here.
     */
    public static final int ic_list_az_focus = 2131231646;
    public static final int notification_action_background = 2131232774;
    public static final int notification_bg = 2131232775;
    public static final int notification_bg_low = 2131232776;
    public static final int notification_bg_low_normal = 2131232777;
    public static final int notification_bg_low_pressed = 2131232778;
    public static final int notification_bg_normal = 2131232779;
    public static final int notification_bg_normal_pressed = 2131232780;
    public static final int notification_icon_background = 2131232781;
    public static final int notification_template_icon_bg = 2131232782;
    public static final int notification_template_icon_low_bg = 2131232783;
    public static final int notification_tile_bg = 2131232784;
    public static final int notify_panel_notification_icon_bg = 2131232786;
    /**
     * The passport_ fields in this initialized group interleave by value with the passport_ blank
     * finals below. For example, passport_alphabet_indexer_bg = 2131232797 falls between
     * passport_action_mode_split_bg_dialog_light (2131232796) and
     * passport_area_code_select_arrow_enable (2131232800). Which group a name belongs to does not
     * follow from its value.
     */
    public static final int passport_action_bar_back_light = 2131232791;
    public static final int passport_action_bar_back_normal_light = 2131232792;
    public static final int passport_action_bar_back_pressed_light = 2131232793;
    public static final int passport_action_bar_bg_light = 2131232794;
    public static final int passport_action_mode_bg_dialog_light = 2131232795;
    public static final int passport_action_mode_split_bg_dialog_light = 2131232796;
    public static final int passport_area_code_select_arrow_enable = 2131232800;
    public static final int passport_back_icon = 2131232802;
    public static final int passport_checkbox_bg = 2131232803;
    public static final int passport_common_round_button_bg = 2131232804;
    public static final int passport_common_round_button_bg_disabled = 2131232805;
    public static final int passport_common_round_button_bg_normal = 2131232806;
    public static final int passport_common_round_button_bg_pressed = 2131232807;
    public static final int passport_dialog_bg = 2131232809;
    public static final int passport_dialog_close_icon = 2131232810;
    public static final int passport_edit_text_clear_all = 2131232811;
    public static final int passport_edit_text_cursor = 2131232812;
    /**
     * passport_edit_text_layout_bg (2131232813) and passport_highlight_round_button_bg
     * (2131232816) leave room for passport_edit_text_layout_bg_focused and
     * passport_edit_text_layout_bg_normal (2131232814 and 2131232815), which are set in the static
     * block.
     */
    public static final int passport_edit_text_layout_bg = 2131232813;
    public static final int passport_highlight_round_button_bg = 2131232816;
    public static final int passport_highlight_round_button_bg_disabled = 2131232817;
    public static final int passport_highlight_round_button_bg_normal = 2131232818;
    public static final int passport_highlight_round_button_bg_pressed = 2131232819;
    public static final int passport_ic_account_xiaomi = 2131232820;
    public static final int passport_ic_checkbox_checked = 2131232821;
    public static final int passport_ic_checkbox_unchecked = 2131232822;
    public static final int passport_ic_sns_facebook = 2131232823;
    public static final int passport_ic_sns_google = 2131232824;
    public static final int passport_ic_sns_qq = 2131232825;
    public static final int passport_ic_sns_wechat = 2131232826;
    public static final int passport_ic_sns_weibo = 2131232827;
    public static final int passport_ic_user_avatar_sim = 2131232831;
    public static final int passport_ic_user_avatar_sim1 = 2131232832;
    public static final int passport_ic_user_avatar_sim2 = 2131232833;
    public static final int passport_list_item_selected = 2131232834;
    public static final int passport_mi_to = 2131232835;
    public static final int passport_no_network = 2131232836;
    public static final int passport_password_toggle = 2131232839;
    public static final int passport_phone_number_card_bg = 2131232840;
    public static final int passport_preference_item_arrow = 2131232841;
    public static final int passport_progress_bar = 2131232842;
    public static final int passport_progressbar_indeterminate_drawable = 2131232843;
    public static final int passport_window_bg_light = 2131232845;
    /**
     * These two fields end the constant group and hold the highest values in the class. Both are
     * above passport_window_bg_light (2131232845), the largest passport_ value.
     */
    public static final int tooltip_frame_dark = 2131233069;
    public static final int tooltip_frame_light = 2131233070;
    /**
     * These fields are declared without an initializer. Java requires each blank static final to
     * be definitely assigned exactly once in a static initializer. A field added here without a
     * matching assignment below, or with two assignments, fails to compile. Because these are not
     * constant expressions, they cannot serve as case labels in a switch statement, and a caller
     * must compare them with if tests instead.
     */
    public static final int account_preference_category_divider;
    public static final int halfdialog_shape;
    public static final int ic_contact_photo_bg;
    public static final int ic_contact_photo_fg;
    public static final int ic_contact_photo_mask;
    public static final int passport_alphabet_indexer_bg;
    public static final int passport_alphabet_indexer_overlay;
    public static final int passport_alphabet_indexer_text_highlight_bg;
    public static final int passport_auth_logo;
    public static final int passport_default_avatar;
    public static final int passport_edit_text_layout_bg_focused;
    public static final int passport_edit_text_layout_bg_normal;
    public static final int passport_ic_sound_wave;
    public static final int passport_ic_sound_wave_retry;
    public static final int passport_ic_user_avatar_default;
    public static final int passport_password_not_show;
    public static final int passport_password_show;
    public static final int passport_verification_def_dialog_bg;

    // Assigned at class initialization so the values are not inlined as compile-time constants.
    static {
        // No assignment here reads another field, so the order of these statements does not affect
        // the results. Every value is distinct from every other field in the class, including the
        // constant group. Each one occupies a slot the constant group skips, for example
        // 2131232844 between 2131232843 and 2131232845. Reusing a number already taken above would
        // make two names refer to the same drawable.
        account_preference_category_divider = 2131231182;
        halfdialog_shape = 2131231524;
        ic_contact_photo_bg = 2131231598;
        ic_contact_photo_fg = 2131231599;
        ic_contact_photo_mask = 2131231600;
        passport_alphabet_indexer_bg = 2131232797;
        passport_alphabet_indexer_overlay = 2131232798;
        passport_alphabet_indexer_text_highlight_bg = 2131232799;
        // 2131232801 sits between passport_area_code_select_arrow_enable (2131232800) and
        // passport_back_icon (2131232802). This is one of several single-slot gaps in the constant
        // group that the static block fills.
        passport_auth_logo = 2131232801;
        passport_default_avatar = 2131232808;
        passport_edit_text_layout_bg_focused = 2131232814;
        passport_edit_text_layout_bg_normal = 2131232815;
        // The three sound-wave and avatar-default values (2131232828 to 2131232830) lie between
        // passport_ic_sns_weibo (2131232827) and passport_ic_user_avatar_sim (2131232831). That
        // keeps the passport_ic_ names contiguous by value across both groups.
        passport_ic_sound_wave = 2131232828;
        passport_ic_sound_wave_retry = 2131232829;
        passport_ic_user_avatar_default = 2131232830;
        passport_password_not_show = 2131232837;
        passport_password_show = 2131232838;
        passport_verification_def_dialog_bg = 2131232844;
    }

    /**
     * Declaring this constructor private suppresses the implicit public one, so no instance of
     * R$drawable can be created outside the class. No code inside the class creates an instance
     * either.
     */
    private R$drawable() {
    }
}
