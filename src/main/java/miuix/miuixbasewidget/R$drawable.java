/*
 * Holds integer identifiers for drawable resources as named constants, so a caller can pass a
 * symbolic name wherever an Android API expects a drawable resource ID, such as
 * Resources.getDrawable(int) or View.setBackgroundResource(int). The class has no state and no
 * behavior beyond its 297 constants, and the private constructor keeps it from being instantiated.
 * Values rise strictly in the same order as the names sort alphabetically. They skip ranges
 * between name groups, so each ID must be treated as an opaque key and never computed from
 * another.
 */
package miuix.miuixbasewidget;

/**
 * Declared final with only static members, so it serves purely as a namespace. Each field is a
 * static final int with a literal initializer, which makes it a compile-time constant. The Java
 * compiler therefore copies the value into every class that reads it, so a changed number here
 * only reaches callers once they are recompiled. The same property lets these names appear as
 * switch case labels.
 */
public final class R$drawable {
    /**
     * From here through abc_vector_test the values run contiguously: 79 names map to 2131231101
     * through 2131231179, one apart, in alphabetical order of name. Adjacent values reflect only
     * that sort order. For example, abc_btn_check_to_on_mtrl_000 is 2131231106 and
     * abc_btn_check_to_on_mtrl_015 is 2131231107, and that difference of one says nothing beyond
     * their order.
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
    public static final int abc_spinner_textfield_background_material = 2131231163;
    public static final int abc_star_black_48dp = 2131231164;
    public static final int abc_star_half_black_48dp = 2131231165;
    public static final int abc_switch_thumb_material = 2131231166;
    public static final int abc_switch_track_mtrl_alpha = 2131231167;
    public static final int abc_tab_indicator_material = 2131231168;
    public static final int abc_tab_indicator_mtrl_alpha = 2131231169;
    public static final int abc_text_cursor_material = 2131231170;
    public static final int abc_text_select_handle_left_mtrl = 2131231171;
    public static final int abc_text_select_handle_middle_mtrl = 2131231172;
    public static final int abc_text_select_handle_right_mtrl = 2131231173;
    public static final int abc_textfield_activated_mtrl_alpha = 2131231174;
    public static final int abc_textfield_default_mtrl_alpha = 2131231175;
    public static final int abc_textfield_search_activated_mtrl_alpha = 2131231176;
    public static final int abc_textfield_search_default_mtrl_alpha = 2131231177;
    public static final int abc_textfield_search_material = 2131231178;
    public static final int abc_vector_test = 2131231179;
    /**
     * Numbering jumps here. abc_vector_test ends at 2131231179 and this group starts at
     * 2131231374, a gap of 195, so adding an offset to an earlier ID does not land on these
     * entries. The eight btn_ names run from 2131231374 to 2131231381.
     */
    public static final int btn_checkbox_checked_mtrl = 2131231374;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131231375;
    public static final int btn_checkbox_unchecked_mtrl = 2131231376;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131231377;
    public static final int btn_radio_off_mtrl = 2131231378;
    public static final int btn_radio_off_to_on_mtrl_animation = 2131231379;
    public static final int btn_radio_on_mtrl = 2131231380;
    public static final int btn_radio_on_to_off_mtrl_animation = 2131231381;
    /**
     * The miuix_action_icon constants occupy 2131231861 through 2131231960, 100 consecutive
     * values. Most come as _dark/_light pairs in which the dark entry is one below the light
     * entry, only because "dark" sorts before "light".
     */
    public static final int miuix_action_icon_add_secret_dark = 2131231861;
    public static final int miuix_action_icon_add_secret_light = 2131231862;
    public static final int miuix_action_icon_back_dark = 2131231863;
    public static final int miuix_action_icon_back_light = 2131231864;
    public static final int miuix_action_icon_blocklist_dark = 2131231865;
    public static final int miuix_action_icon_blocklist_light = 2131231866;
    public static final int miuix_action_icon_cancel_dark = 2131231867;
    public static final int miuix_action_icon_cancel_light = 2131231868;
    public static final int miuix_action_icon_confirm_dark = 2131231869;
    public static final int miuix_action_icon_confirm_light = 2131231870;
    public static final int miuix_action_icon_copy_dark = 2131231871;
    public static final int miuix_action_icon_copy_light = 2131231872;
    public static final int miuix_action_icon_cut_dark = 2131231873;
    public static final int miuix_action_icon_cut_light = 2131231874;
    public static final int miuix_action_icon_delete_dark = 2131231875;
    public static final int miuix_action_icon_delete_light = 2131231876;
    public static final int miuix_action_icon_deselect_all_dark = 2131231877;
    public static final int miuix_action_icon_deselect_all_light = 2131231878;
    public static final int miuix_action_icon_discard_dark = 2131231879;
    public static final int miuix_action_icon_discard_light = 2131231880;
    public static final int miuix_action_icon_edit_dark = 2131231881;
    public static final int miuix_action_icon_edit_light = 2131231882;
    public static final int miuix_action_icon_edit_message_dark = 2131231883;
    public static final int miuix_action_icon_edit_message_light = 2131231884;
    /**
     * Pairing by offset breaks inside this cluster. favorite_dark is 2131231885 but favorite_light
     * is 2131231888, because favorite_disable_dark and favorite_disable_light sort between them. A
     * light ID must therefore be looked up by name, never taken as the dark ID plus one.
     */
    public static final int miuix_action_icon_favorite_dark = 2131231885;
    public static final int miuix_action_icon_favorite_disable_dark = 2131231886;
    public static final int miuix_action_icon_favorite_disable_light = 2131231887;
    public static final int miuix_action_icon_favorite_light = 2131231888;
    public static final int miuix_action_icon_favorite_normal_dark = 2131231889;
    public static final int miuix_action_icon_favorite_normal_light = 2131231890;
    public static final int miuix_action_icon_immersion_close_dark = 2131231891;
    public static final int miuix_action_icon_immersion_close_light = 2131231892;
    public static final int miuix_action_icon_immersion_confirm_dark = 2131231893;
    public static final int miuix_action_icon_immersion_confirm_light = 2131231894;
    public static final int miuix_action_icon_immersion_delete_dark = 2131231895;
    public static final int miuix_action_icon_immersion_delete_light = 2131231896;
    public static final int miuix_action_icon_immersion_done_dark = 2131231897;
    public static final int miuix_action_icon_immersion_done_light = 2131231898;
    public static final int miuix_action_icon_immersion_more_dark = 2131231899;
    public static final int miuix_action_icon_immersion_more_light = 2131231900;
    public static final int miuix_action_icon_info_dark = 2131231901;
    public static final int miuix_action_icon_info_light = 2131231902;
    public static final int miuix_action_icon_more_dark = 2131231903;
    public static final int miuix_action_icon_more_light = 2131231904;
    public static final int miuix_action_icon_move_dark = 2131231905;
    public static final int miuix_action_icon_move_light = 2131231906;
    public static final int miuix_action_icon_navigator_switch_dark = 2131231907;
    public static final int miuix_action_icon_navigator_switch_light = 2131231908;
    public static final int miuix_action_icon_new_dark = 2131231909;
    public static final int miuix_action_icon_new_light = 2131231910;
    public static final int miuix_action_icon_order_dark = 2131231911;
    public static final int miuix_action_icon_order_light = 2131231912;
    public static final int miuix_action_icon_paste_dark = 2131231913;
    public static final int miuix_action_icon_paste_light = 2131231914;
    public static final int miuix_action_icon_pause_dark = 2131231915;
    public static final int miuix_action_icon_pause_light = 2131231916;
    public static final int miuix_action_icon_personal_dark = 2131231917;
    public static final int miuix_action_icon_personal_light = 2131231918;
    public static final int miuix_action_icon_play_dark = 2131231919;
    public static final int miuix_action_icon_play_light = 2131231920;
    public static final int miuix_action_icon_redo_dark = 2131231921;
    public static final int miuix_action_icon_redo_light = 2131231922;
    public static final int miuix_action_icon_refresh_dark = 2131231923;
    public static final int miuix_action_icon_refresh_light = 2131231924;
    public static final int miuix_action_icon_remove_blocklist_dark = 2131231925;
    public static final int miuix_action_icon_remove_blocklist_light = 2131231926;
    public static final int miuix_action_icon_remove_secret_dark = 2131231927;
    public static final int miuix_action_icon_remove_secret_light = 2131231928;
    public static final int miuix_action_icon_rename_dark = 2131231929;
    public static final int miuix_action_icon_rename_light = 2131231930;
    public static final int miuix_action_icon_restore_dark = 2131231931;
    public static final int miuix_action_icon_restore_light = 2131231932;
    public static final int miuix_action_icon_save_dark = 2131231933;
    public static final int miuix_action_icon_save_light = 2131231934;
    public static final int miuix_action_icon_scan_dark = 2131231935;
    public static final int miuix_action_icon_scan_light = 2131231936;
    public static final int miuix_action_icon_search_dark = 2131231937;
    public static final int miuix_action_icon_search_light = 2131231938;
    public static final int miuix_action_icon_select_all_dark = 2131231939;
    public static final int miuix_action_icon_select_all_light = 2131231940;
    public static final int miuix_action_icon_send_dark = 2131231941;
    public static final int miuix_action_icon_send_light = 2131231942;
    public static final int miuix_action_icon_settings_dark = 2131231943;
    public static final int miuix_action_icon_settings_light = 2131231944;
    public static final int miuix_action_icon_share_dark = 2131231945;
    public static final int miuix_action_icon_share_light = 2131231946;
    public static final int miuix_action_icon_stick_dark = 2131231947;
    public static final int miuix_action_icon_stick_light = 2131231948;
    public static final int miuix_action_icon_undo_dark = 2131231949;
    public static final int miuix_action_icon_undo_light = 2131231950;
    /**
     * Same interleaving as the favorite cluster: unfavorite_dark is 2131231951 and
     * unfavorite_light is 2131231954, three apart, with the two disable variants sorted between
     * them.
     */
    public static final int miuix_action_icon_unfavorite_dark = 2131231951;
    public static final int miuix_action_icon_unfavorite_disable_dark = 2131231952;
    public static final int miuix_action_icon_unfavorite_disable_light = 2131231953;
    public static final int miuix_action_icon_unfavorite_light = 2131231954;
    public static final int miuix_action_icon_unfavorite_normal_dark = 2131231955;
    public static final int miuix_action_icon_unfavorite_normal_light = 2131231956;
    public static final int miuix_action_icon_unstick_dark = 2131231957;
    public static final int miuix_action_icon_unstick_light = 2131231958;
    public static final int miuix_action_icon_update_dark = 2131231959;
    public static final int miuix_action_icon_update_light = 2131231960;
    /**
     * These two use the prefix miuix_appcomat exactly as written, so a lookup by name must match
     * that spelling. Sorted that way they come before every miuix_appcompat entry and take
     * 2131231961 and 2131231962, directly after the action icons.
     */
    public static final int miuix_appcomat_page_indicator_bg_dark = 2131231961;
    public static final int miuix_appcomat_page_indicator_bg_light = 2131231962;
    /**
     * Values jump from 2131231962 to 2131232108. The plain bg entry has no _light suffix while its
     * counterpart carries _dark, whereas the overlay pair below uses both suffixes, so names here
     * do not follow one pattern.
     */
    public static final int miuix_appcompat_alphabet_indexer_bg = 2131232108;
    public static final int miuix_appcompat_alphabet_indexer_bg_dark = 2131232109;
    public static final int miuix_appcompat_alphabet_indexer_overlay_dark = 2131232110;
    public static final int miuix_appcompat_alphabet_indexer_overlay_light = 2131232111;
    /**
     * Values resume at 2131232120 after 2131232111, giving 12 consecutive
     * arrow_filter_sort_tab_view entries through 2131232131. The view2 names sort before the view_
     * names because the character '2' precedes '_' in character order.
     */
    public static final int miuix_appcompat_arrow_filter_sort_tab_view2_activated_dark = 2131232120;
    public static final int miuix_appcompat_arrow_filter_sort_tab_view2_activated_light = 2131232121;
    public static final int miuix_appcompat_arrow_filter_sort_tab_view2_dark = 2131232122;
    public static final int miuix_appcompat_arrow_filter_sort_tab_view2_light = 2131232123;
    public static final int miuix_appcompat_arrow_filter_sort_tab_view2_normal_dark = 2131232124;
    public static final int miuix_appcompat_arrow_filter_sort_tab_view2_normal_light = 2131232125;
    public static final int miuix_appcompat_arrow_filter_sort_tab_view_dark = 2131232126;
    public static final int miuix_appcompat_arrow_filter_sort_tab_view_light = 2131232127;
    public static final int miuix_appcompat_arrow_filter_sort_tab_view_selected_dark = 2131232128;
    public static final int miuix_appcompat_arrow_filter_sort_tab_view_selected_light = 2131232129;
    public static final int miuix_appcompat_arrow_filter_sort_tab_view_selector_dark = 2131232130;
    public static final int miuix_appcompat_arrow_filter_sort_tab_view_selector_light = 2131232131;
    /**
     * The largest run in the class starts at 2131232378 and covers 52 consecutive values up to
     * 2131232429. It spans the fab holder, the hover background and the filter_sort background and
     * foreground variants.
     */
    public static final int miuix_appcompat_fab_empty_holder = 2131232378;
    public static final int miuix_appcompat_filter_sort_hover_bg = 2131232379;
    public static final int miuix_appcompat_filter_sort_tab_view2_bg_blur_normal_dark = 2131232380;
    public static final int miuix_appcompat_filter_sort_tab_view2_bg_blur_normal_light = 2131232381;
    public static final int miuix_appcompat_filter_sort_tab_view2_bg_blur_selected_dark = 2131232382;
    public static final int miuix_appcompat_filter_sort_tab_view2_bg_blur_selected_light = 2131232383;
    public static final int miuix_appcompat_filter_sort_tab_view2_bg_dark = 2131232384;
    public static final int miuix_appcompat_filter_sort_tab_view2_bg_dark_secondary = 2131232385;
    public static final int miuix_appcompat_filter_sort_tab_view2_bg_light = 2131232386;
    public static final int miuix_appcompat_filter_sort_tab_view2_bg_light_secondary = 2131232387;
    public static final int miuix_appcompat_filter_sort_tab_view2_bg_normal_dark = 2131232388;
    public static final int miuix_appcompat_filter_sort_tab_view2_bg_normal_dark_secondary = 2131232389;
    public static final int miuix_appcompat_filter_sort_tab_view2_bg_normal_light = 2131232390;
    public static final int miuix_appcompat_filter_sort_tab_view2_bg_normal_light_secondary = 2131232391;
    public static final int miuix_appcompat_filter_sort_tab_view2_bg_selected_dark = 2131232392;
    public static final int miuix_appcompat_filter_sort_tab_view2_bg_selected_dark_secondary = 2131232393;
    public static final int miuix_appcompat_filter_sort_tab_view2_bg_selected_light = 2131232394;
    public static final int miuix_appcompat_filter_sort_tab_view2_bg_selected_light_secondary = 2131232395;
    /**
     * Here dark and light partners sit far apart. fg_blur_dark (2131232396) and fg_blur_light
     * (2131232401) are five apart, and fg_dark (2131232404) and fg_light (2131232414) are ten
     * apart, because hovered and pressed variants sort between each pair.
     */
    public static final int miuix_appcompat_filter_sort_tab_view2_fg_blur_dark = 2131232396;
    public static final int miuix_appcompat_filter_sort_tab_view2_fg_blur_hovered_activated_dark = 2131232397;
    public static final int miuix_appcompat_filter_sort_tab_view2_fg_blur_hovered_activated_light = 2131232398;
    public static final int miuix_appcompat_filter_sort_tab_view2_fg_blur_hovered_dark = 2131232399;
    public static final int miuix_appcompat_filter_sort_tab_view2_fg_blur_hovered_light = 2131232400;
    public static final int miuix_appcompat_filter_sort_tab_view2_fg_blur_light = 2131232401;
    public static final int miuix_appcompat_filter_sort_tab_view2_fg_blur_pressed_dark = 2131232402;
    public static final int miuix_appcompat_filter_sort_tab_view2_fg_blur_pressed_light = 2131232403;
    public static final int miuix_appcompat_filter_sort_tab_view2_fg_dark = 2131232404;
    public static final int miuix_appcompat_filter_sort_tab_view2_fg_dark_secondary = 2131232405;
    public static final int miuix_appcompat_filter_sort_tab_view2_fg_hovered_activated_dark = 2131232406;
    public static final int miuix_appcompat_filter_sort_tab_view2_fg_hovered_activated_dark_secondary = 2131232407;
    public static final int miuix_appcompat_filter_sort_tab_view2_fg_hovered_activated_light = 2131232408;
    public static final int miuix_appcompat_filter_sort_tab_view2_fg_hovered_activated_light_secondary = 2131232409;
    public static final int miuix_appcompat_filter_sort_tab_view2_fg_hovered_dark = 2131232410;
    public static final int miuix_appcompat_filter_sort_tab_view2_fg_hovered_dark_secondary = 2131232411;
    public static final int miuix_appcompat_filter_sort_tab_view2_fg_hovered_light = 2131232412;
    public static final int miuix_appcompat_filter_sort_tab_view2_fg_hovered_light_secondary = 2131232413;
    public static final int miuix_appcompat_filter_sort_tab_view2_fg_light = 2131232414;
    public static final int miuix_appcompat_filter_sort_tab_view2_fg_normal_dark = 2131232415;
    public static final int miuix_appcompat_filter_sort_tab_view2_fg_normal_dark_secondary = 2131232416;
    public static final int miuix_appcompat_filter_sort_tab_view2_fg_normal_light = 2131232417;
    public static final int miuix_appcompat_filter_sort_tab_view2_fg_normal_light_secondary = 2131232418;
    public static final int miuix_appcompat_filter_sort_tab_view2_fg_pressed_dark = 2131232419;
    public static final int miuix_appcompat_filter_sort_tab_view2_fg_pressed_dark_secondary = 2131232420;
    public static final int miuix_appcompat_filter_sort_tab_view2_fg_pressed_light = 2131232421;
    public static final int miuix_appcompat_filter_sort_tab_view2_fg_pressed_light_secondary = 2131232422;
    /**
     * This name ends in hover_normal_light_secondary, and no constant in this class carries the
     * matching dark name. Code that pairs dark and light IDs by name finds no partner for this
     * one.
     */
    public static final int miuix_appcompat_filter_sort_tab_view2_hover_normal_light_secondary = 2131232423;
    public static final int miuix_appcompat_filter_sort_tab_view_bg_dark = 2131232424;
    public static final int miuix_appcompat_filter_sort_tab_view_bg_light = 2131232425;
    public static final int miuix_appcompat_filter_sort_tab_view_bg_normal = 2131232426;
    public static final int miuix_appcompat_filter_sort_view2_bg_translucent = 2131232427;
    public static final int miuix_appcompat_filter_sort_view_bg_dark = 2131232428;
    public static final int miuix_appcompat_filter_sort_view_bg_light = 2131232429;
    /**
     * Message-view icon IDs start at 2131232446, after a gap from 2131232429. The guide arrow has
     * a plain name at 2131232450 where its siblings carry a _dark suffix, while the guide close
     * icon does use _dark, at 2131232458.
     */
    public static final int miuix_appcompat_ic_message_view_arrow_default_dark = 2131232446;
    public static final int miuix_appcompat_ic_message_view_arrow_default_light = 2131232447;
    public static final int miuix_appcompat_ic_message_view_arrow_error_dark = 2131232448;
    public static final int miuix_appcompat_ic_message_view_arrow_error_light = 2131232449;
    public static final int miuix_appcompat_ic_message_view_arrow_guide = 2131232450;
    public static final int miuix_appcompat_ic_message_view_arrow_guide_light = 2131232451;
    public static final int miuix_appcompat_ic_message_view_arrow_warning_dark = 2131232452;
    public static final int miuix_appcompat_ic_message_view_arrow_warning_light = 2131232453;
    public static final int miuix_appcompat_ic_message_view_close_default_dark = 2131232454;
    public static final int miuix_appcompat_ic_message_view_close_default_light = 2131232455;
    public static final int miuix_appcompat_ic_message_view_close_error_dark = 2131232456;
    public static final int miuix_appcompat_ic_message_view_close_error_light = 2131232457;
    public static final int miuix_appcompat_ic_message_view_close_guide_dark = 2131232458;
    public static final int miuix_appcompat_ic_message_view_close_guide_light = 2131232459;
    public static final int miuix_appcompat_ic_message_view_close_warning_dark = 2131232460;
    public static final int miuix_appcompat_ic_message_view_close_warning_light = 2131232461;
    /**
     * The message-view backgrounds jump to 2131232536. The eight names cover default, error, guide
     * and warning, each in dark and light. Within this block each dark value is exactly one below
     * its light value, for example error_dark 2131232538 and error_light 2131232539.
     */
    public static final int miuix_appcompat_message_view_bg_default_dark = 2131232536;
    public static final int miuix_appcompat_message_view_bg_default_light = 2131232537;
    public static final int miuix_appcompat_message_view_bg_error_dark = 2131232538;
    public static final int miuix_appcompat_message_view_bg_error_light = 2131232539;
    public static final int miuix_appcompat_message_view_bg_guide_dark = 2131232540;
    public static final int miuix_appcompat_message_view_bg_guide_light = 2131232541;
    public static final int miuix_appcompat_message_view_bg_warning_dark = 2131232542;
    public static final int miuix_appcompat_message_view_bg_warning_light = 2131232543;
    /**
     * Two omit icons take 2131232669 and 2131232670, with the selected variant directly after the
     * plain one.
     */
    public static final int miuix_ic_omit = 2131232669;
    public static final int miuix_ic_omit_selected = 2131232670;
    /**
     * The notification names span 2131232774 through 2131232784, eleven consecutive values in sort
     * order.
     */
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
    /**
     * The sequence skips 2131232785 here. notify_panel_notification_icon_bg is 2131232786, two
     * above notification_tile_bg, so continuing the notification run by one does not reach this
     * constant.
     */
    public static final int notify_panel_notification_icon_bg = 2131232786;
    /**
     * The tooltip frames hold the highest values in the class, 2131233069 and 2131233070, with
     * dark first and light second.
     */
    public static final int tooltip_frame_dark = 2131233069;
    public static final int tooltip_frame_light = 2131233070;

    /**
     * Private and empty, so no instance can be created from outside the class, and every member is
     * reached statically as R$drawable.name.
     */
    private R$drawable() {
    }
}
