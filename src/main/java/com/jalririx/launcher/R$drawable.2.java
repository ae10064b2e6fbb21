/*
 * Holds 251 named int constants, one per drawable name, whose values form one unbroken ascending
 * run from 0x7f08069b to 0x7f080795. The class has no methods or state, so there is no call order
 * to keep. Callers only read the fields. Each field is a static final int set to a literal, so the
 * Java compiler copies its value into every class that references it, and changing a value here
 * reaches callers only when they are recompiled. Nothing checks the values at run time, so the run
 * stays unique and gap-free only as long as edits keep it that way.
 */
package com.jalririx.launcher;

/**
 * Drawable resource ID constants for the miuix_appcompat resources.
 */
public final class R$drawable {
    /**
     * Start of the run. Each later field equals this value plus its distance in lines below this
     * one, so the value rises by exactly one per field, and the last field sits 250 above this
     * (0x7f08069b + 0xfa = 0x7f080795). Adding a field in the middle while keeping the run
     * gap-free means shifting every value after it by one.
     */
    public static final int miuix_appcompat_filter_sort_tab_view2_fg_hovered_dark_secondary = 0x7f08069b;
    public static final int miuix_appcompat_filter_sort_tab_view2_fg_hovered_light = 0x7f08069c;
    public static final int miuix_appcompat_filter_sort_tab_view2_fg_hovered_light_secondary = 0x7f08069d;
    public static final int miuix_appcompat_filter_sort_tab_view2_fg_light = 0x7f08069e;
    public static final int miuix_appcompat_filter_sort_tab_view2_fg_normal_dark = 0x7f08069f;
    /**
     * Names ending in _secondary get their own value, not a fixed offset from the base name. For
     * example, fg_normal_dark is 0x7f08069f and fg_normal_dark_secondary is 0x7f0806a0, one apart
     * only because they are neighbours in the listing.
     */
    public static final int miuix_appcompat_filter_sort_tab_view2_fg_normal_dark_secondary = 0x7f0806a0;
    public static final int miuix_appcompat_filter_sort_tab_view2_fg_normal_light = 0x7f0806a1;
    public static final int miuix_appcompat_filter_sort_tab_view2_fg_normal_light_secondary = 0x7f0806a2;
    public static final int miuix_appcompat_filter_sort_tab_view2_fg_pressed_dark = 0x7f0806a3;
    public static final int miuix_appcompat_filter_sort_tab_view2_fg_pressed_dark_secondary = 0x7f0806a4;
    public static final int miuix_appcompat_filter_sort_tab_view2_fg_pressed_light = 0x7f0806a5;
    public static final int miuix_appcompat_filter_sort_tab_view2_fg_pressed_light_secondary = 0x7f0806a6;
    /**
     * This name has only a light form with no matching dark field, so building a name by swapping
     * _light for _dark finds nothing here.
     */
    public static final int miuix_appcompat_filter_sort_tab_view2_hover_normal_light_secondary = 0x7f0806a7;
    /**
     * Every tab_view_ name follows every tab_view2_ name because the digit 2 sorts before the
     * underscore character. The values carry straight on across that change, from 0x7f0806a7 to
     * 0x7f0806a8.
     */
    public static final int miuix_appcompat_filter_sort_tab_view_bg_dark = 0x7f0806a8;
    public static final int miuix_appcompat_filter_sort_tab_view_bg_light = 0x7f0806a9;
    public static final int miuix_appcompat_filter_sort_tab_view_bg_normal = 0x7f0806aa;
    public static final int miuix_appcompat_filter_sort_view2_bg_translucent = 0x7f0806ab;
    public static final int miuix_appcompat_filter_sort_view_bg_dark = 0x7f0806ac;
    public static final int miuix_appcompat_filter_sort_view_bg_light = 0x7f0806ad;
    public static final int miuix_appcompat_floating_action_bar_split_bg_dark = 0x7f0806ae;
    public static final int miuix_appcompat_floating_action_bar_split_bg_expanded_dark = 0x7f0806af;
    public static final int miuix_appcompat_floating_action_bar_split_bg_expanded_light = 0x7f0806b0;
    public static final int miuix_appcompat_floating_action_bar_split_bg_light = 0x7f0806b1;
    /**
     * Every value here is below 0x80000000, so each is a positive int. Comparing two of these
     * fields with < gives the same order as the listing, with no sign flip.
     */
    public static final int miuix_appcompat_floating_action_mode_bg_dark = 0x7f0806b2;
    public static final int miuix_appcompat_floating_action_mode_bg_light = 0x7f0806b3;
    public static final int miuix_appcompat_floating_list_menu_bg_dark = 0x7f0806b4;
    public static final int miuix_appcompat_floating_list_menu_bg_light = 0x7f0806b5;
    /**
     * No light twin exists for this name. Its value 0x7f0806b6 is followed directly by the
     * floating window pair at 0x7f0806b7 and 0x7f0806b8.
     */
    public static final int miuix_appcompat_floating_suspend_menu_bg_dark = 0x7f0806b6;
    public static final int miuix_appcompat_floating_window_bg_dark = 0x7f0806b7;
    public static final int miuix_appcompat_floating_window_bg_light = 0x7f0806b8;
    public static final int miuix_appcompat_group_buttons_divider = 0x7f0806b9;
    public static final int miuix_appcompat_ic_edit_text_search_dark = 0x7f0806ba;
    public static final int miuix_appcompat_ic_edit_text_search_dark_with_padding = 0x7f0806bb;
    public static final int miuix_appcompat_ic_edit_text_search_light = 0x7f0806bc;
    /**
     * This name carries neither _dark nor _light, unlike the three fields above it, so no other
     * name in the group reaches it by suffix replacement.
     */
    public static final int miuix_appcompat_ic_edit_text_search_with_padding = 0x7f0806bd;
    public static final int miuix_appcompat_ic_message_view_arrow_default_dark = 0x7f0806be;
    public static final int miuix_appcompat_ic_message_view_arrow_default_light = 0x7f0806bf;
    public static final int miuix_appcompat_ic_message_view_arrow_error_dark = 0x7f0806c0;
    public static final int miuix_appcompat_ic_message_view_arrow_error_light = 0x7f0806c1;
    public static final int miuix_appcompat_ic_message_view_arrow_guide = 0x7f0806c2;
    public static final int miuix_appcompat_ic_message_view_arrow_guide_light = 0x7f0806c3;
    public static final int miuix_appcompat_ic_message_view_arrow_warning_dark = 0x7f0806c4;
    public static final int miuix_appcompat_ic_message_view_arrow_warning_light = 0x7f0806c5;
    public static final int miuix_appcompat_ic_message_view_close_default_dark = 0x7f0806c6;
    public static final int miuix_appcompat_ic_message_view_close_default_light = 0x7f0806c7;
    public static final int miuix_appcompat_ic_message_view_close_error_dark = 0x7f0806c8;
    public static final int miuix_appcompat_ic_message_view_close_error_light = 0x7f0806c9;
    public static final int miuix_appcompat_ic_message_view_close_guide_dark = 0x7f0806ca;
    public static final int miuix_appcompat_ic_message_view_close_guide_light = 0x7f0806cb;
    public static final int miuix_appcompat_ic_message_view_close_warning_dark = 0x7f0806cc;
    public static final int miuix_appcompat_ic_message_view_close_warning_light = 0x7f0806cd;
    public static final int miuix_appcompat_ic_visibility_selector_dark = 0x7f0806ce;
    public static final int miuix_appcompat_ic_visibility_selector_light = 0x7f0806cf;
    /**
     * Here the dark and light forms do sit side by side, at 0x7f0806d0 and 0x7f0806d1. That
     * adjacency comes from the sorted placement of the names, not from a rule the class enforces.
     */
    public static final int miuix_appcompat_icon_favorite_dark = 0x7f0806d0;
    public static final int miuix_appcompat_icon_favorite_light = 0x7f0806d1;
    public static final int miuix_appcompat_icon_settings_dark = 0x7f0806d2;
    public static final int miuix_appcompat_icon_settings_light = 0x7f0806d3;
    public static final int miuix_appcompat_immersion_item_bg_dark = 0x7f0806d4;
    public static final int miuix_appcompat_immersion_item_bg_light = 0x7f0806d5;
    public static final int miuix_appcompat_immersion_window_bg_dark = 0x7f0806d6;
    public static final int miuix_appcompat_immersion_window_bg_light = 0x7f0806d7;
    public static final int miuix_appcompat_immersion_window_fg_dark = 0x7f0806d8;
    public static final int miuix_appcompat_immersion_window_fg_light = 0x7f0806d9;
    public static final int miuix_appcompat_intent_arrow_right = 0x7f0806da;
    public static final int miuix_appcompat_item_press_effect_fg_dark = 0x7f0806db;
    public static final int miuix_appcompat_item_press_effect_fg_light = 0x7f0806dc;
    public static final int miuix_appcompat_list_item_bg_dark = 0x7f0806dd;
    public static final int miuix_appcompat_list_item_bg_dialog_dark = 0x7f0806de;
    public static final int miuix_appcompat_list_item_bg_dialog_light = 0x7f0806df;
    /**
     * The plain dark popup name at 0x7f0806e0 and the plain light one at 0x7f0806e5 are 5 apart.
     * The first and last variants fall between them because dark sorts before first, and last
     * sorts before light.
     */
    public static final int miuix_appcompat_list_item_bg_dropdown_popup_dark = 0x7f0806e0;
    public static final int miuix_appcompat_list_item_bg_dropdown_popup_first_dark = 0x7f0806e1;
    public static final int miuix_appcompat_list_item_bg_dropdown_popup_first_light = 0x7f0806e2;
    public static final int miuix_appcompat_list_item_bg_dropdown_popup_last_dark = 0x7f0806e3;
    public static final int miuix_appcompat_list_item_bg_dropdown_popup_last_light = 0x7f0806e4;
    public static final int miuix_appcompat_list_item_bg_dropdown_popup_light = 0x7f0806e5;
    public static final int miuix_appcompat_list_item_bg_dropdown_popup_middle_dark = 0x7f0806e6;
    public static final int miuix_appcompat_list_item_bg_dropdown_popup_middle_light = 0x7f0806e7;
    public static final int miuix_appcompat_list_item_bg_dropdown_popup_single_dark = 0x7f0806e8;
    public static final int miuix_appcompat_list_item_bg_dropdown_popup_single_light = 0x7f0806e9;
    public static final int miuix_appcompat_list_item_bg_light = 0x7f0806ea;
    public static final int miuix_appcompat_list_item_bg_multichoice_dark = 0x7f0806eb;
    public static final int miuix_appcompat_list_item_bg_multichoice_light = 0x7f0806ec;
    public static final int miuix_appcompat_list_item_bg_normal_dark = 0x7f0806ed;
    public static final int miuix_appcompat_list_item_bg_normal_light = 0x7f0806ee;
    public static final int miuix_appcompat_list_item_bg_pressed_dark = 0x7f0806ef;
    public static final int miuix_appcompat_list_item_bg_pressed_light = 0x7f0806f0;
    public static final int miuix_appcompat_list_item_bg_selected_dark = 0x7f0806f1;
    public static final int miuix_appcompat_list_item_bg_selected_light = 0x7f0806f2;
    public static final int miuix_appcompat_list_item_fg_dropdown_popup_dark = 0x7f0806f3;
    public static final int miuix_appcompat_list_item_fg_dropdown_popup_light = 0x7f0806f4;
    public static final int miuix_appcompat_list_item_fg_multichoice_dark = 0x7f0806f5;
    public static final int miuix_appcompat_list_item_fg_multichoice_light = 0x7f0806f6;
    public static final int miuix_appcompat_list_item_multichoice_press_effect_fg_dark = 0x7f0806f7;
    public static final int miuix_appcompat_list_item_multichoice_press_effect_fg_light = 0x7f0806f8;
    public static final int miuix_appcompat_list_menu_bg_dark = 0x7f0806f9;
    public static final int miuix_appcompat_list_menu_bg_light = 0x7f0806fa;
    public static final int miuix_appcompat_list_popup_first_item_bg_normal_dark = 0x7f0806fb;
    public static final int miuix_appcompat_list_popup_first_item_bg_normal_light = 0x7f0806fc;
    public static final int miuix_appcompat_list_popup_first_item_bg_pressed_dark = 0x7f0806fd;
    public static final int miuix_appcompat_list_popup_first_item_bg_pressed_light = 0x7f0806fe;
    /**
     * The value here ends in 0x06ff and the next line's ends in 0x0700. The run simply carries
     * into the next hex digit, and nothing about the sequence resets at that boundary.
     */
    public static final int miuix_appcompat_list_popup_item_bg_dark = 0x7f0806ff;
    public static final int miuix_appcompat_list_popup_item_bg_light = 0x7f080700;
    public static final int miuix_appcompat_list_popup_last_item_bg_normal_dark = 0x7f080701;
    public static final int miuix_appcompat_list_popup_last_item_bg_normal_light = 0x7f080702;
    public static final int miuix_appcompat_list_popup_last_item_bg_pressed_dark = 0x7f080703;
    public static final int miuix_appcompat_list_popup_last_item_bg_pressed_light = 0x7f080704;
    public static final int miuix_appcompat_list_popup_middle_item_bg_normal_dark = 0x7f080705;
    public static final int miuix_appcompat_list_popup_middle_item_bg_normal_light = 0x7f080706;
    public static final int miuix_appcompat_list_popup_middle_item_bg_pressed_dark = 0x7f080707;
    public static final int miuix_appcompat_list_popup_middle_item_bg_pressed_light = 0x7f080708;
    public static final int miuix_appcompat_list_popup_single_item_bg_normal_dark = 0x7f080709;
    public static final int miuix_appcompat_list_popup_single_item_bg_normal_light = 0x7f08070a;
    public static final int miuix_appcompat_list_popup_single_item_bg_pressed_dark = 0x7f08070b;
    public static final int miuix_appcompat_list_popup_single_item_bg_pressed_light = 0x7f08070c;
    /**
     * Small item names exist only in light forms. The eight positional fields from 0x7f08070e to
     * 0x7f080715 follow the base name here at 0x7f08070d, so there are no dark fields to pair them
     * with.
     */
    public static final int miuix_appcompat_list_small_item_bg_light = 0x7f08070d;
    public static final int miuix_appcompat_list_small_item_first_bg_normal_light = 0x7f08070e;
    public static final int miuix_appcompat_list_small_item_first_bg_pressed_light = 0x7f08070f;
    public static final int miuix_appcompat_list_small_item_last_bg_normal_light = 0x7f080710;
    public static final int miuix_appcompat_list_small_item_last_bg_pressed_light = 0x7f080711;
    public static final int miuix_appcompat_list_small_item_middle_bg_normal_light = 0x7f080712;
    public static final int miuix_appcompat_list_small_item_middle_bg_pressed_light = 0x7f080713;
    public static final int miuix_appcompat_list_small_item_single_bg_normal_light = 0x7f080714;
    public static final int miuix_appcompat_list_small_item_single_bg_pressed_light = 0x7f080715;
    public static final int miuix_appcompat_list_view_item_group_header_bg_dark = 0x7f080716;
    public static final int miuix_appcompat_list_view_item_group_header_bg_light = 0x7f080717;
    /**
     * Four message view styles in two themes take eight straight values, 0x7f080718 through
     * 0x7f08071f. They run in the order default, error, guide, warning, with dark before light
     * inside each style.
     */
    public static final int miuix_appcompat_message_view_bg_default_dark = 0x7f080718;
    public static final int miuix_appcompat_message_view_bg_default_light = 0x7f080719;
    public static final int miuix_appcompat_message_view_bg_error_dark = 0x7f08071a;
    public static final int miuix_appcompat_message_view_bg_error_light = 0x7f08071b;
    public static final int miuix_appcompat_message_view_bg_guide_dark = 0x7f08071c;
    public static final int miuix_appcompat_message_view_bg_guide_light = 0x7f08071d;
    public static final int miuix_appcompat_message_view_bg_warning_dark = 0x7f08071e;
    public static final int miuix_appcompat_message_view_bg_warning_light = 0x7f08071f;
    public static final int miuix_appcompat_navigation_rearrange_icon = 0x7f080720;
    /**
     * bg at 0x7f080721 comes before bg_dark at 0x7f080722 and bg_normal at 0x7f080723 because a
     * name that is a prefix of another sorts first. The big_ names then repeat the same four-step
     * shape from 0x7f080725.
     */
    public static final int miuix_appcompat_number_picker_bg = 0x7f080721;
    public static final int miuix_appcompat_number_picker_bg_dark = 0x7f080722;
    public static final int miuix_appcompat_number_picker_bg_normal = 0x7f080723;
    public static final int miuix_appcompat_number_picker_bg_normal_dark = 0x7f080724;
    public static final int miuix_appcompat_number_picker_big_bg = 0x7f080725;
    public static final int miuix_appcompat_number_picker_big_bg_dark = 0x7f080726;
    public static final int miuix_appcompat_number_picker_big_bg_normal = 0x7f080727;
    public static final int miuix_appcompat_number_picker_big_bg_normal_dark = 0x7f080728;
    public static final int miuix_appcompat_pairing_dialog_closable_icon = 0x7f080729;
    /**
     * The four numbered masks hold 0x7f08072a to 0x7f08072d, so for these four mask_n equals
     * mask_1 plus n minus 1. That holds only while no other name sorts between them, since the
     * class keeps no index of its own.
     */
    public static final int miuix_appcompat_popup_mask_1 = 0x7f08072a;
    public static final int miuix_appcompat_popup_mask_2 = 0x7f08072b;
    public static final int miuix_appcompat_popup_mask_3 = 0x7f08072c;
    public static final int miuix_appcompat_popup_mask_4 = 0x7f08072d;
    /**
     * Horizontal and indeterminate progress bar names take twelve values, 0x7f08072e to
     * 0x7f080739. Each sub-group lists dark before light.
     */
    public static final int miuix_appcompat_progressbar_horizontal_bg_dark = 0x7f08072e;
    public static final int miuix_appcompat_progressbar_horizontal_bg_light = 0x7f08072f;
    public static final int miuix_appcompat_progressbar_horizontal_dark = 0x7f080730;
    public static final int miuix_appcompat_progressbar_horizontal_light = 0x7f080731;
    public static final int miuix_appcompat_progressbar_horizontal_primary_dark = 0x7f080732;
    public static final int miuix_appcompat_progressbar_horizontal_primary_light = 0x7f080733;
    public static final int miuix_appcompat_progressbar_indeterminate_bg_dark = 0x7f080734;
    public static final int miuix_appcompat_progressbar_indeterminate_bg_light = 0x7f080735;
    public static final int miuix_appcompat_progressbar_indeterminate_circle_dark = 0x7f080736;
    public static final int miuix_appcompat_progressbar_indeterminate_circle_light = 0x7f080737;
    public static final int miuix_appcompat_progressbar_indeterminate_dark = 0x7f080738;
    public static final int miuix_appcompat_progressbar_indeterminate_light = 0x7f080739;
    /**
     * The bare ratingbar name sorts before its longer _indicator and _star names, and the ten
     * fields span 0x7f08073a to 0x7f080743.
     */
    public static final int miuix_appcompat_ratingbar = 0x7f08073a;
    public static final int miuix_appcompat_ratingbar_indicator = 0x7f08073b;
    public static final int miuix_appcompat_ratingbar_indicator_large = 0x7f08073c;
    public static final int miuix_appcompat_ratingbar_indicator_small = 0x7f08073d;
    public static final int miuix_appcompat_ratingbar_star_large_off = 0x7f08073e;
    public static final int miuix_appcompat_ratingbar_star_large_on = 0x7f08073f;
    public static final int miuix_appcompat_ratingbar_star_off = 0x7f080740;
    public static final int miuix_appcompat_ratingbar_star_on = 0x7f080741;
    public static final int miuix_appcompat_ratingbar_star_small_off = 0x7f080742;
    public static final int miuix_appcompat_ratingbar_star_small_on = 0x7f080743;
    /**
     * Each _anim field sits right after its base: dark at 0x7f080744 and 0x7f080745, light at
     * 0x7f080746 and 0x7f080747.
     */
    public static final int miuix_appcompat_scrollbar_thumb_vertical_dark = 0x7f080744;
    public static final int miuix_appcompat_scrollbar_thumb_vertical_dark_anim = 0x7f080745;
    public static final int miuix_appcompat_scrollbar_thumb_vertical_light = 0x7f080746;
    public static final int miuix_appcompat_scrollbar_thumb_vertical_light_anim = 0x7f080747;
    public static final int miuix_appcompat_search_mode_bg_dark = 0x7f080748;
    public static final int miuix_appcompat_search_mode_bg_light = 0x7f080749;
    public static final int miuix_appcompat_search_mode_edit_text_bg_dark = 0x7f08074a;
    public static final int miuix_appcompat_search_mode_edit_text_bg_light = 0x7f08074b;
    public static final int miuix_appcompat_search_mode_input_bg_dark = 0x7f08074c;
    public static final int miuix_appcompat_search_mode_input_bg_light = 0x7f08074d;
    public static final int miuix_appcompat_search_mode_trans_bg = 0x7f08074e;
    public static final int miuix_appcompat_secondary_menu_header_arrow_right = 0x7f08074f;
    /**
     * custom forms come ahead of the plain ones in both the bg and the progress groups
     * (bg_custom_dark at 0x7f080750 before bg_dark at 0x7f080752) because c sorts before d.
     */
    public static final int miuix_appcompat_seekbar_progress_bg_custom_dark = 0x7f080750;
    public static final int miuix_appcompat_seekbar_progress_bg_custom_light = 0x7f080751;
    public static final int miuix_appcompat_seekbar_progress_bg_dark = 0x7f080752;
    public static final int miuix_appcompat_seekbar_progress_bg_light = 0x7f080753;
    public static final int miuix_appcompat_seekbar_progress_custom_dark = 0x7f080754;
    public static final int miuix_appcompat_seekbar_progress_custom_light = 0x7f080755;
    public static final int miuix_appcompat_seekbar_progress_dark = 0x7f080756;
    public static final int miuix_appcompat_seekbar_progress_light = 0x7f080757;
    public static final int miuix_appcompat_settings_window_bg_dark = 0x7f080758;
    public static final int miuix_appcompat_settings_window_bg_light = 0x7f080759;
    /**
     * The sliding_btn names form the largest block here, 26 fields from 0x7f08075a through
     * 0x7f080773 (0x773 minus 0x75a is 25, plus one).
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
     * Within the slider off names, dark at 0x7f080762 and light at 0x7f080765 are three apart
     * because the disable pair sorts between them. The normal and pressed forms follow after the
     * light one.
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
    public static final int miuix_appcompat_sliding_btn_slider_shadow = 0x7f080772;
    public static final int miuix_appcompat_sliding_btn_slider_stroke_light = 0x7f080773;
    /**
     * spinner_bg has a dark form at 0x7f080775 but no name ending in _light. The fg and popup item
     * names that follow do come in dark and light pairs.
     */
    public static final int miuix_appcompat_spinner_bg = 0x7f080774;
    public static final int miuix_appcompat_spinner_bg_dark = 0x7f080775;
    public static final int miuix_appcompat_spinner_fg_dark = 0x7f080776;
    public static final int miuix_appcompat_spinner_fg_light = 0x7f080777;
    public static final int miuix_appcompat_spinner_popup_item_bg_dark = 0x7f080778;
    public static final int miuix_appcompat_spinner_popup_item_bg_light = 0x7f080779;
    /**
     * with_border sorts directly after its base name in both themes, giving dark 0x7f08077a,
     * dark_with_border 0x7f08077b, light 0x7f08077c and light_with_border 0x7f08077d.
     */
    public static final int miuix_appcompat_suspend_menu_bg_dark = 0x7f08077a;
    public static final int miuix_appcompat_suspend_menu_bg_dark_with_border = 0x7f08077b;
    public static final int miuix_appcompat_suspend_menu_bg_light = 0x7f08077c;
    public static final int miuix_appcompat_suspend_menu_bg_light_with_border = 0x7f08077d;
    public static final int miuix_appcompat_text_cursor_dark = 0x7f08077e;
    public static final int miuix_appcompat_text_cursor_light = 0x7f08077f;
    /**
     * The three handle positions each have three forms, making nine values from 0x7f080780 to
     * 0x7f080788. Inside each position the _mtrl_alpha name follows light because m sorts after l.
     */
    public static final int miuix_appcompat_text_select_handle_left_dark = 0x7f080780;
    public static final int miuix_appcompat_text_select_handle_left_light = 0x7f080781;
    public static final int miuix_appcompat_text_select_handle_left_mtrl_alpha = 0x7f080782;
    public static final int miuix_appcompat_text_select_handle_middle_dark = 0x7f080783;
    public static final int miuix_appcompat_text_select_handle_middle_light = 0x7f080784;
    public static final int miuix_appcompat_text_select_handle_middle_mtrl_alpha = 0x7f080785;
    public static final int miuix_appcompat_text_select_handle_right_dark = 0x7f080786;
    public static final int miuix_appcompat_text_select_handle_right_light = 0x7f080787;
    public static final int miuix_appcompat_text_select_handle_right_mtrl_alpha = 0x7f080788;
    /**
     * window_bg at 0x7f080789 is followed by its dark and light forms at 0x7f08078a and
     * 0x7f08078b. The navigation and secondary pairs then take the next four values.
     */
    public static final int miuix_appcompat_window_bg = 0x7f080789;
    public static final int miuix_appcompat_window_bg_dark = 0x7f08078a;
    public static final int miuix_appcompat_window_bg_light = 0x7f08078b;
    public static final int miuix_appcompat_window_bg_navigation_dark = 0x7f08078c;
    public static final int miuix_appcompat_window_bg_navigation_light = 0x7f08078d;
    public static final int miuix_appcompat_window_bg_secondary_dark = 0x7f08078e;
    public static final int miuix_appcompat_window_bg_secondary_light = 0x7f08078f;
    /**
     * The mask names take 0x7f080790 and 0x7f080791 here and 0x7f080794 and 0x7f080795 below, with
     * the dialog pair between them.
     */
    public static final int miuix_appcompat_window_content_mask_navigation = 0x7f080790;
    public static final int miuix_appcompat_window_content_mask_oled = 0x7f080791;
    public static final int miuix_appcompat_window_dialog_bg_dark = 0x7f080792;
    public static final int miuix_appcompat_window_dialog_bg_light = 0x7f080793;
    public static final int miuix_appcompat_window_search_mask = 0x7f080794;
    /**
     * This is the last and highest value, 0x7f080795. A field added after it must start at
     * 0x7f080796 to keep the run gap-free, and it must not reuse any value above. Equal values
     * make two names indistinguishable to any code that compares them, and the compiler rejects
     * them as duplicate case labels in a switch.
     */
    public static final int miuix_appcompat_window_search_mask_navigation = 0x7f080795;
}
