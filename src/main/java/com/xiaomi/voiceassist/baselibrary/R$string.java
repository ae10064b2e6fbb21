/*
 * Gives each string resource a named int id, so callers pass a field such as cancel or monday to
 * Android's Context or Resources text lookups instead of a raw number. Most fields have a literal
 * initializer, which makes them constant variables, so classes that read them are compiled with
 * the number itself. A few are blank finals filled in by the static initializer at the end, and
 * they are read from this class at run time. Ids rise with the string order of the field names, so
 * months, weekdays and similar families land in alphabetical order, not natural order. Nothing
 * changes after class initialization.
 */
package com.xiaomi.voiceassist.baselibrary;

/**
 * Being final with only a private constructor, the class can't be extended or instantiated and
 * holds ids only. A value here just selects an entry. The text, its translations and any format
 * placeholders come from the resource table. If a value here changes without the same change
 * there, lookups reach whatever entry carries the new number, and Resources.getString throws
 * Resources.NotFoundException when no entry has it.
 */
public final class R$string {
    /**
     * The abc_ ids run without a gap from 2131820545 to 2131820571: 27 fields, each one above the
     * last. The next field, accessibility_sliding_button_state_description_off, jumps to
     * 2131820578, so a gapless run in one prefix says nothing about where the next prefix starts.
     * Look each id up by its field name.
     */
    public static final int abc_action_bar_home_description = 2131820545;
    public static final int abc_action_bar_up_description = 2131820546;
    public static final int abc_action_menu_overflow_description = 2131820547;
    public static final int abc_action_mode_done = 2131820548;
    public static final int abc_activity_chooser_view_see_all = 2131820549;
    public static final int abc_activitychooserview_choose_application = 2131820550;
    public static final int abc_capital_off = 2131820551;
    public static final int abc_capital_on = 2131820552;
    public static final int abc_menu_alt_shortcut_label = 2131820553;
    public static final int abc_menu_ctrl_shortcut_label = 2131820554;
    public static final int abc_menu_delete_shortcut_label = 2131820555;
    public static final int abc_menu_enter_shortcut_label = 2131820556;
    public static final int abc_menu_function_shortcut_label = 2131820557;
    public static final int abc_menu_meta_shortcut_label = 2131820558;
    public static final int abc_menu_shift_shortcut_label = 2131820559;
    public static final int abc_menu_space_shortcut_label = 2131820560;
    public static final int abc_menu_sym_shortcut_label = 2131820561;
    public static final int abc_prepend_shortcut_label = 2131820562;
    public static final int abc_search_hint = 2131820563;
    public static final int abc_searchview_description_clear = 2131820564;
    public static final int abc_searchview_description_query = 2131820565;
    public static final int abc_searchview_description_search = 2131820566;
    public static final int abc_searchview_description_submit = 2131820567;
    public static final int abc_searchview_description_voice = 2131820568;
    public static final int abc_shareactionprovider_share_with = 2131820569;
    public static final int abc_shareactionprovider_share_with_application = 2131820570;
    public static final int abc_toolbar_collapse_description = 2131820571;
    /**
     * The off entry gets 2131820578 and the on entry 2131820579 only because "off" sorts before
     * "on". Code that picks one from a boolean should name both fields in a conditional rather
     * than add the boolean to the off id.
     */
    public static final int accessibility_sliding_button_state_description_off = 2131820578;
    public static final int accessibility_sliding_button_state_description_on = 2131820579;
    public static final int accessibility_tab_state_description_unselect = 2131820580;
    public static final int accessibility_tab_statedesc_unselect = 2131820581;
    public static final int action_go_now = 2131820582;
    public static final int action_go_to_settings = 2131820583;
    public static final int actionbar_button_up_description = 2131820584;
    public static final int address_navigation_hint = 2131820589;
    public static final int address_not_recognized = 2131820590;
    /**
     * Period-of-day ids are spread by name, not by hour: afternoon is 2131820592, am 2131820643,
     * early_morning 2131821116, evening 2131821177, midnight 2131821470, morning 2131821599, night
     * 2131821657, noon 2131821675 and pm 2131821982. Turning an hour into a label therefore needs
     * explicit branches that name each field.
     */
    public static final int afternoon = 2131820592;
    public static final int am = 2131820643;
    public static final int androidx_startup = 2131820644;
    /**
     * app_name is a blank final: it has no initializer and gets 2131820648 in the static
     * initializer below. Java requires exactly one assignment there, so removing or repeating that
     * assignment fails to compile. It is not a constant expression, so it can't be a switch case
     * label or an annotation argument, and every read goes through this class at run time.
     */
    public static final int app_name;
    public static final int appbar_scrolling_view_behavior = 2131820664;
    public static final int bottom_sheet_behavior = 2131820720;
    public static final int bottomsheet_action_expand_halfway = 2131820721;
    public static final int calender_permission_apply_context = 2131820727;
    public static final int call_log_permission_explain = 2131820732;
    /**
     * car_connecting is declared ahead of cancel, but its id, 2131820768, is above cancel's
     * 2131820752. Declaration order of these constant fields has no effect. By value, the three
     * cancel fields (2131820752 to 2131820754) come first, which matches the string order of the
     * names.
     */
    public static final int car_connecting = 2131820768;
    public static final int cancel = 2131820752;
    public static final int cancel_collect_song_fail = 2131820753;
    public static final int cancel_collect_song_success = 2131820754;
    public static final int change_mode_fail = 2131820901;
    public static final int change_mode_success = 2131820902;
    public static final int character_counter_content_description = 2131820903;
    public static final int character_counter_overflowed_content_description = 2131820904;
    public static final int character_counter_pattern = 2131820905;
    /**
     * checkUpdateSdkVersion is in camel case but still follows character-code order. Uppercase 'U'
     * (85) sorts before lowercase 'b' (98), so it gets 2131820906 and checkbox_do_not_remind gets
     * 2131820907, while the character_counter_ fields before it end at 2131820905.
     */
    public static final int checkUpdateSdkVersion = 2131820906;
    public static final int checkbox_do_not_remind = 2131820907;
    /**
     * The chinese_day_ fields are numbered in string order, so chinese_day_10 through
     * chinese_day_19 sit between chinese_day_1 and chinese_day_2. chinese_day_1 is 2131820910 but
     * chinese_day_2 is 2131820921, eleven higher, so day n can't be found as chinese_day_1 + n -
     * 1. A caller needs a 30-element array of these fields in day order.
     */
    public static final int chinese_day_1 = 2131820910;
    public static final int chinese_day_10 = 2131820911;
    public static final int chinese_day_11 = 2131820912;
    public static final int chinese_day_12 = 2131820913;
    public static final int chinese_day_13 = 2131820914;
    public static final int chinese_day_14 = 2131820915;
    public static final int chinese_day_15 = 2131820916;
    public static final int chinese_day_16 = 2131820917;
    public static final int chinese_day_17 = 2131820918;
    public static final int chinese_day_18 = 2131820919;
    public static final int chinese_day_19 = 2131820920;
    public static final int chinese_day_2 = 2131820921;
    public static final int chinese_day_20 = 2131820922;
    public static final int chinese_day_21 = 2131820923;
    public static final int chinese_day_22 = 2131820924;
    public static final int chinese_day_23 = 2131820925;
    public static final int chinese_day_24 = 2131820926;
    public static final int chinese_day_25 = 2131820927;
    public static final int chinese_day_26 = 2131820928;
    public static final int chinese_day_27 = 2131820929;
    public static final int chinese_day_28 = 2131820930;
    public static final int chinese_day_29 = 2131820931;
    public static final int chinese_day_3 = 2131820932;
    public static final int chinese_day_30 = 2131820933;
    public static final int chinese_day_4 = 2131820934;
    public static final int chinese_day_5 = 2131820935;
    public static final int chinese_day_6 = 2131820936;
    public static final int chinese_day_7 = 2131820937;
    public static final int chinese_day_8 = 2131820938;
    public static final int chinese_day_9 = 2131820939;
    /**
     * chinese_day_elementary sorts after every numbered day because 'e' comes after the digits. It
     * gets 2131820940, right after chinese_day_9 at 2131820939.
     */
    public static final int chinese_day_elementary = 2131820940;
    /**
     * Digit ids follow the English digit names: chinese_digit_eight is 2131820941, one is
     * 2131820945, ten is 2131820948, two is 2131820950 and zero is 2131820951. A digit-to-text
     * lookup must index a table built from these fields in numeric order. Adding an offset to
     * chinese_digit_zero lands on wrong entries or leaves the run.
     */
    public static final int chinese_digit_eight = 2131820941;
    public static final int chinese_digit_five = 2131820942;
    public static final int chinese_digit_four = 2131820943;
    public static final int chinese_digit_nine = 2131820944;
    public static final int chinese_digit_one = 2131820945;
    public static final int chinese_digit_seven = 2131820946;
    public static final int chinese_digit_six = 2131820947;
    public static final int chinese_digit_ten = 2131820948;
    public static final int chinese_digit_three = 2131820949;
    public static final int chinese_digit_two = 2131820950;
    public static final int chinese_digit_zero = 2131820951;
    /**
     * chinese_leap (2131820952) and chinese_month (2131820953) come before the chinese_month_
     * names because a shorter name sorts ahead of its extensions. That puts them between the
     * digits and the month names.
     */
    public static final int chinese_leap = 2131820952;
    public static final int chinese_month = 2131820953;
    /**
     * The twelve chinese_month_ ids cover 2131820954 to 2131820965 in English alphabetical order:
     * april is first, september last, and january sits at 2131820958. A month index from 1 to 12
     * therefore needs its own mapping table.
     */
    public static final int chinese_month_april = 2131820954;
    public static final int chinese_month_august = 2131820955;
    public static final int chinese_month_december = 2131820956;
    public static final int chinese_month_february = 2131820957;
    public static final int chinese_month_january = 2131820958;
    public static final int chinese_month_july = 2131820959;
    public static final int chinese_month_june = 2131820960;
    public static final int chinese_month_march = 2131820961;
    public static final int chinese_month_may = 2131820962;
    public static final int chinese_month_november = 2131820963;
    public static final int chinese_month_october = 2131820964;
    public static final int chinese_month_september = 2131820965;
    /**
     * The twelve animal ids span 2131820966 to 2131820977, with chicken lowest and tiger highest,
     * again by name. Any cycle a caller walks, such as by year modulo 12, must use an explicit
     * array of these fields in cycle order, because id order is not that order.
     */
    public static final int chinese_symbol_animals_chicken = 2131820966;
    public static final int chinese_symbol_animals_cow = 2131820967;
    public static final int chinese_symbol_animals_dog = 2131820968;
    public static final int chinese_symbol_animals_dragon = 2131820969;
    public static final int chinese_symbol_animals_horse = 2131820970;
    public static final int chinese_symbol_animals_monkey = 2131820971;
    public static final int chinese_symbol_animals_mouse = 2131820972;
    public static final int chinese_symbol_animals_pig = 2131820973;
    public static final int chinese_symbol_animals_rabbit = 2131820974;
    public static final int chinese_symbol_animals_sheep = 2131820975;
    public static final int chinese_symbol_animals_snake = 2131820976;
    public static final int chinese_symbol_animals_tiger = 2131820977;
    public static final int chip_text = 2131820980;
    public static final int clear_text_end_icon_content_description = 2131820988;
    public static final int clearable_edittext_clear_description = 2131820989;
    public static final int close = 2131820991;
    /**
     * close is 2131820991 and close_wifi is 2131820992, but close_wifi_tip is 2131820994, two
     * higher. Neighbouring names don't promise neighbouring ids, even inside one short family.
     */
    public static final int close_wifi = 2131820992;
    public static final int close_wifi_tip = 2131820994;
    public static final int collect_diagnosis_log = 2131820999;
    public static final int collect_song_fail = 2131821000;
    public static final int collect_song_success = 2131821001;
    public static final int confirm = 2131821010;
    public static final int copy = 2131821017;
    /**
     * The date picker labels take 2131821032 to 2131821034 in the order day, month, year, followed
     * by date_picker_lunar at 2131821035 and date_time_picker_dialog_title at 2131821036. This
     * sequence is alphabetical and says nothing about the order of picker columns.
     */
    public static final int date_picker_label_day = 2131821032;
    public static final int date_picker_label_month = 2131821033;
    public static final int date_picker_label_year = 2131821034;
    public static final int date_picker_lunar = 2131821035;
    public static final int date_time_picker_dialog_title = 2131821036;
    public static final int desc_overlay_permission_usage = 2131821042;
    public static final int detected_address_count = 2131821043;
    public static final int detecting_address_info = 2131821044;
    /**
     * The diagnosis-related fields are scattered because the first word of each name fixes its
     * place. collect_diagnosis_log is 2131820999, diagnosis_log_send_failed 2131821047,
     * diagnosis_log_sent_format 2131821048, for_diagnosis_usage_only 2131821253 and
     * send_diagnosis_log 2131822144.
     */
    public static final int diagnosis_log_send_failed = 2131821047;
    public static final int diagnosis_log_sent_format = 2131821048;
    public static final int dialog_title = 2131821087;
    /**
     * dianpin_detail_key and dianpin_map_key are consecutive at 2131821091 and 2131821092. Further
     * down, redbook_detail_key and redbook_map_key form the same detail-then-map pair at
     * 2131822113 and 2131822114.
     */
    public static final int dianpin_detail_key = 2131821091;
    public static final int dianpin_map_key = 2131821092;
    public static final int display_field_des_str = 2131821094;
    public static final int display_field_out_str = 2131821095;
    public static final int display_text_title = 2131821096;
    public static final int early_morning = 2131821116;
    /**
     * The twelve earthly_branches_ ids run from chen at 2131821118 to zi at 2131821129 in
     * alphabetical order of the names. Any cyclic order a calendar calculation relies on has to be
     * written out as a table of these fields, since zi carries the highest id here.
     */
    public static final int earthly_branches_chen = 2131821118;
    public static final int earthly_branches_chou = 2131821119;
    public static final int earthly_branches_hai = 2131821120;
    public static final int earthly_branches_mao = 2131821121;
    public static final int earthly_branches_shen = 2131821122;
    public static final int earthly_branches_si = 2131821123;
    public static final int earthly_branches_wei = 2131821124;
    public static final int earthly_branches_wu = 2131821125;
    public static final int earthly_branches_xu = 2131821126;
    public static final int earthly_branches_yin = 2131821127;
    public static final int earthly_branches_you = 2131821128;
    public static final int earthly_branches_zi = 2131821129;
    public static final int empty = 2131821138;
    /**
     * eras_ad is 2131821140 and eras_bc is 2131821141. A caller that picks an era from the sign of
     * a year should reference each field directly, not rely on this order.
     */
    public static final int eras_ad = 2131821140;
    public static final int eras_bc = 2131821141;
    public static final int error_icon_content_description = 2131821175;
    public static final int evening = 2131821177;
    public static final int expand_button_title = 2131821183;
    public static final int exposed_dropdown_menu_content_description = 2131821186;
    public static final int fab_transformation_scrim_behavior = 2131821188;
    public static final int fab_transformation_sheet_behavior = 2131821189;
    public static final int facebook_application_id = 2131821190;
    public static final int facebook_login_protocol_scheme = 2131821191;
    /**
     * The fmt_ ids form one unbroken run from 2131821199 to 2131821250, 52 fields. Whether an
     * entry takes arguments is set by its text in the resource table. getString(int, Object...)
     * formats with String.format rules: surplus arguments are ignored, but
     * MissingFormatArgumentException is thrown when the text asks for more than were given.
     */
    public static final int fmt_chinese_date = 2131821199;
    public static final int fmt_date = 2131821200;
    public static final int fmt_date_day = 2131821201;
    public static final int fmt_date_long_month = 2131821202;
    public static final int fmt_date_long_month_day = 2131821203;
    public static final int fmt_date_long_year_month = 2131821204;
    public static final int fmt_date_long_year_month_day = 2131821205;
    public static final int fmt_date_numeric_day = 2131821206;
    public static final int fmt_date_numeric_month = 2131821207;
    public static final int fmt_date_numeric_month_day = 2131821208;
    public static final int fmt_date_numeric_year = 2131821209;
    public static final int fmt_date_numeric_year_month = 2131821210;
    public static final int fmt_date_numeric_year_month_day = 2131821211;
    public static final int fmt_date_short_month = 2131821212;
    public static final int fmt_date_short_month_day = 2131821213;
    public static final int fmt_date_short_year_month = 2131821214;
    public static final int fmt_date_short_year_month_day = 2131821215;
    public static final int fmt_date_time = 2131821216;
    public static final int fmt_date_time_timezone = 2131821217;
    public static final int fmt_date_timezone = 2131821218;
    public static final int fmt_date_year = 2131821219;
    public static final int fmt_time = 2131821220;
    /**
     * The _pm variants of the 12-hour family are not next to their plain forms. fmt_time_12hour is
     * 2131821221 but fmt_time_12hour_pm is 2131821228, because every fmt_time_12hour_minute name
     * sorts between them. Pick a variant by naming its field, not by offset.
     */
    public static final int fmt_time_12hour = 2131821221;
    public static final int fmt_time_12hour_minute = 2131821222;
    public static final int fmt_time_12hour_minute_pm = 2131821223;
    public static final int fmt_time_12hour_minute_second = 2131821224;
    public static final int fmt_time_12hour_minute_second_millis = 2131821225;
    public static final int fmt_time_12hour_minute_second_millis_pm = 2131821226;
    public static final int fmt_time_12hour_minute_second_pm = 2131821227;
    public static final int fmt_time_12hour_pm = 2131821228;
    /**
     * The 24-hour family has no _pm variants, so it has four ids, 2131821229 to 2131821232,
     * against eight for the 12-hour family. Code that switches between the two can't assume they
     * have matching members.
     */
    public static final int fmt_time_24hour = 2131821229;
    public static final int fmt_time_24hour_minute = 2131821230;
    public static final int fmt_time_24hour_minute_second = 2131821231;
    public static final int fmt_time_24hour_minute_second_millis = 2131821232;
    public static final int fmt_time_millis = 2131821233;
    public static final int fmt_time_minute = 2131821234;
    public static final int fmt_time_minute_second = 2131821235;
    public static final int fmt_time_minute_second_millis = 2131821236;
    public static final int fmt_time_second = 2131821237;
    public static final int fmt_time_second_millis = 2131821238;
    public static final int fmt_time_timezone = 2131821239;
    public static final int fmt_timezone = 2131821240;
    public static final int fmt_weekday = 2131821241;
    public static final int fmt_weekday_date = 2131821242;
    public static final int fmt_weekday_date_time = 2131821243;
    public static final int fmt_weekday_date_time_timezone = 2131821244;
    public static final int fmt_weekday_date_timezone = 2131821245;
    public static final int fmt_weekday_long = 2131821246;
    public static final int fmt_weekday_short = 2131821247;
    public static final int fmt_weekday_time = 2131821248;
    public static final int fmt_weekday_time_timezone = 2131821249;
    public static final int fmt_weekday_timezone = 2131821250;
    public static final int for_diagnosis_usage_only = 2131821253;
    /**
     * Each weekday has three ids in a row for the full, _short and _shortest names, here
     * 2131821264, 2131821265 and 2131821266. That holds for all seven weekdays shown, but the
     * weekdays themselves are far apart: friday starts at 2131821264 and monday at 2131821559.
     */
    public static final int friday = 2131821264;
    public static final int friday_short = 2131821265;
    public static final int friday_shortest = 2131821266;
    public static final int generate_all_field_str = 2131821270;
    public static final int generate_only_required_str = 2131821271;
    public static final int google_application_id = 2131821273;
    /**
     * The ten heavenly_stems_ ids run from bing at 2131821288 to yi at 2131821297 in name order,
     * with jia at 2131821293. A stem index computed from a year must go through an array of these
     * fields in the order the calculation uses.
     */
    public static final int heavenly_stems_bing = 2131821288;
    public static final int heavenly_stems_ding = 2131821289;
    public static final int heavenly_stems_geng = 2131821290;
    public static final int heavenly_stems_gui = 2131821291;
    public static final int heavenly_stems_ji = 2131821292;
    public static final int heavenly_stems_jia = 2131821293;
    public static final int heavenly_stems_ren = 2131821294;
    public static final int heavenly_stems_wu = 2131821295;
    public static final int heavenly_stems_xin = 2131821296;
    public static final int heavenly_stems_yi = 2131821297;
    public static final int hide_bottom_view_on_scroll_behavior = 2131821302;
    public static final int icon_content_description = 2131821312;
    public static final int item_view_role_description = 2131821317;
    public static final int map_to_car_content = 2131821389;
    public static final int map_to_car_title = 2131821390;
    /**
     * marketSdkVersion (2131821391) shows camel-case sorting again. "mar" comes after "map"
     * because 'r' follows 'p', and "mark" comes before "mate" because 'r' precedes 't'. That
     * places it between map_to_car_title at 2131821390 and the material_ fields.
     */
    public static final int marketSdkVersion = 2131821391;
    /**
     * The material_ ids are not one run. material_minute_suffix is 2131821425 and
     * material_slider_range_end is 2131821431, a gap of six, so any loop or range check over this
     * prefix would have to list the fields.
     */
    public static final int material_clock_display_divider = 2131821420;
    public static final int material_clock_toggle_content_description = 2131821421;
    public static final int material_hour_selection = 2131821422;
    public static final int material_hour_suffix = 2131821423;
    public static final int material_minute_selection = 2131821424;
    public static final int material_minute_suffix = 2131821425;
    public static final int material_slider_range_end = 2131821431;
    public static final int material_slider_range_start = 2131821432;
    /**
     * material_timepicker_am is 2131821433 and material_timepicker_pm is 2131821437, with three
     * entries between them. Both are separate from the plain am and pm fields.
     */
    public static final int material_timepicker_am = 2131821433;
    public static final int material_timepicker_clock_mode_description = 2131821434;
    public static final int material_timepicker_hour = 2131821435;
    public static final int material_timepicker_minute = 2131821436;
    public static final int material_timepicker_pm = 2131821437;
    public static final int material_timepicker_select_time = 2131821438;
    public static final int material_timepicker_text_input_mode_description = 2131821439;
    public static final int midnight = 2131821470;
    /**
     * The miuix_ ids start at 2131821478 and are consecutive up to miuix_indexer_collect at
     * 2131821528. miuix_pairing_dialog_closable_icon_description is 2131821530, so the run skips
     * one number there.
     */
    public static final int miuix_access_state_desc = 2131821478;
    public static final int miuix_accessibility_title = 2131821479;
    public static final int miuix_alphabet_indexer_name = 2131821480;
    public static final int miuix_appcompat_accessibility_collapse_state = 2131821481;
    public static final int miuix_appcompat_accessibility_expand_state = 2131821482;
    public static final int miuix_appcompat_accessibility_finish_edit_action_mode = 2131821483;
    public static final int miuix_appcompat_accessibility_new_message = 2131821484;
    public static final int miuix_appcompat_accessibility_start_edit_action_mode = 2131821485;
    public static final int miuix_appcompat_action_mode_deselect_all = 2131821486;
    public static final int miuix_appcompat_action_mode_select_all = 2131821487;
    public static final int miuix_appcompat_action_mode_title_empty = 2131821488;
    public static final int miuix_appcompat_actionbar_immersion_button_more_description = 2131821489;
    public static final int miuix_appcompat_cancel_description = 2131821490;
    public static final int miuix_appcompat_confirm_description = 2131821491;
    public static final int miuix_appcompat_delete_description = 2131821492;
    public static final int miuix_appcompat_deselect_all = 2131821493;
    public static final int miuix_appcompat_deselect_all_description = 2131821494;
    public static final int miuix_appcompat_edit = 2131821495;
    public static final int miuix_appcompat_search_action_mode_cancel = 2131821496;
    public static final int miuix_appcompat_search_input_description = 2131821497;
    public static final int miuix_appcompat_select_all = 2131821498;
    public static final int miuix_appcompat_select_all_description = 2131821499;
    public static final int miuix_appcompat_select_item = 2131821500;
    public static final int miuix_appcompat_show_dialog_description = 2131821501;
    /**
     * The font style and font weight fields are string ids too: getString returns text, and
     * turning that text into a Typeface or a numeric weight is up to the caller. The eleven style
     * ids run from 2131821502 to 2131821512 and the fifteen weight ids from 2131821513 to
     * 2131821527.
     */
    public static final int miuix_font_style_misans_bold_font_family = 2131821502;
    public static final int miuix_font_style_misans_demibold_font_family = 2131821503;
    public static final int miuix_font_style_misans_extralight_font_family = 2131821504;
    public static final int miuix_font_style_misans_font_family = 2131821505;
    public static final int miuix_font_style_misans_heavy_font_family = 2131821506;
    public static final int miuix_font_style_misans_light_font_family = 2131821507;
    public static final int miuix_font_style_misans_medium_font_family = 2131821508;
    public static final int miuix_font_style_misans_normal_font_family = 2131821509;
    public static final int miuix_font_style_misans_regular_font_family = 2131821510;
    public static final int miuix_font_style_misans_semibold_font_family = 2131821511;
    public static final int miuix_font_style_misans_thin_font_family = 2131821512;
    public static final int miuix_font_weight_body1 = 2131821513;
    public static final int miuix_font_weight_body2 = 2131821514;
    public static final int miuix_font_weight_button = 2131821515;
    public static final int miuix_font_weight_footnote1 = 2131821516;
    public static final int miuix_font_weight_footnote2 = 2131821517;
    public static final int miuix_font_weight_footnote3 = 2131821518;
    public static final int miuix_font_weight_headline1 = 2131821519;
    public static final int miuix_font_weight_headline2 = 2131821520;
    public static final int miuix_font_weight_subtitle = 2131821521;
    public static final int miuix_font_weight_subtitle2 = 2131821522;
    public static final int miuix_font_weight_subtitle3 = 2131821523;
    public static final int miuix_font_weight_title1 = 2131821524;
    public static final int miuix_font_weight_title2 = 2131821525;
    public static final int miuix_font_weight_title3 = 2131821526;
    public static final int miuix_font_weight_title4 = 2131821527;
    public static final int miuix_indexer_collect = 2131821528;
    public static final int miuix_pairing_dialog_closable_icon_description = 2131821530;
    public static final int miuix_progressbar_loading = 2131821531;
    /**
     * These eight ids, 2131821532 to 2131821539, share the prefix
     * miuix_sbl_tracking_progress_labe_ exactly as written. Callers must use that exact spelling.
     */
    public static final int miuix_sbl_tracking_progress_labe_pull_to_refresh = 2131821532;
    public static final int miuix_sbl_tracking_progress_labe_refreshed = 2131821533;
    public static final int miuix_sbl_tracking_progress_labe_refreshing = 2131821534;
    public static final int miuix_sbl_tracking_progress_labe_release_to_refresh = 2131821535;
    public static final int miuix_sbl_tracking_progress_labe_up_nodata = 2131821536;
    public static final int miuix_sbl_tracking_progress_labe_up_none = 2131821537;
    public static final int miuix_sbl_tracking_progress_labe_up_refresh = 2131821538;
    public static final int miuix_sbl_tracking_progress_labe_up_refresh_fail = 2131821539;
    public static final int miuix_show_password = 2131821540;
    public static final int miuix_stretchablewidget_collapsed = 2131821541;
    public static final int miuix_stretchablewidget_expanded = 2131821542;
    /**
     * mobile_first, mobile_first_not_show and mobile_first_tip are 2131821543 to 2131821545. The
     * next id, 2131821546, has no initializer in this list; the static initializer assigns it to
     * mobilecontrol_bluetooth.
     */
    public static final int mobile_first = 2131821543;
    public static final int mobile_first_not_show = 2131821544;
    public static final int mobile_first_tip = 2131821545;
    /**
     * The thirteen mobilecontrol_ fields are blank finals like app_name, set below in the same
     * name order. They can't be case labels when switching over a received id. Compare them with
     * if/else, or build a map at run time.
     */
    public static final int mobilecontrol_bluetooth;
    public static final int mobilecontrol_dataflow;
    public static final int mobilecontrol_directionlocked;
    public static final int mobilecontrol_eyeprotectionmode;
    public static final int mobilecontrol_flashlight;
    public static final int mobilecontrol_flymode;
    public static final int mobilecontrol_gps;
    public static final int mobilecontrol_hotspot;
    public static final int mobilecontrol_nointerferemode;
    public static final int mobilecontrol_shockmode;
    public static final int mobilecontrol_slientmode;
    public static final int mobilecontrol_synchronize;
    public static final int mobilecontrol_wifi;
    /**
     * Weekday ids follow English name order: friday 2131821264, monday 2131821559, saturday
     * 2131822130, sunday 2131822278, thursday 2131822414, tuesday 2131822499, wednesday
     * 2131822759. Converting a Calendar DAY_OF_WEEK value (SUNDAY is 1, SATURDAY is 7) needs an
     * explicit seven-entry table of these fields.
     */
    public static final int monday = 2131821559;
    public static final int monday_short = 2131821560;
    public static final int monday_shortest = 2131821561;
    /**
     * Each month has three consecutive ids, full, _short and _shortest, giving 36 ids from
     * 2131821562 to 2131821597. Calendar.JANUARY is 0, yet month_january is 2131821574 and
     * month_april is 2131821562. Neither a base id plus the month index nor base plus 3 times the
     * index lands on the right month.
     */
    public static final int month_april = 2131821562;
    public static final int month_april_short = 2131821563;
    public static final int month_april_shortest = 2131821564;
    public static final int month_august = 2131821565;
    public static final int month_august_short = 2131821566;
    public static final int month_august_shortest = 2131821567;
    public static final int month_december = 2131821568;
    public static final int month_december_short = 2131821569;
    public static final int month_december_shortest = 2131821570;
    public static final int month_february = 2131821571;
    public static final int month_february_short = 2131821572;
    public static final int month_february_shortest = 2131821573;
    public static final int month_january = 2131821574;
    public static final int month_january_short = 2131821575;
    public static final int month_january_shortest = 2131821576;
    public static final int month_july = 2131821577;
    public static final int month_july_short = 2131821578;
    public static final int month_july_shortest = 2131821579;
    public static final int month_june = 2131821580;
    public static final int month_june_short = 2131821581;
    public static final int month_june_shortest = 2131821582;
    public static final int month_march = 2131821583;
    public static final int month_march_short = 2131821584;
    public static final int month_march_shortest = 2131821585;
    public static final int month_may = 2131821586;
    public static final int month_may_short = 2131821587;
    public static final int month_may_shortest = 2131821588;
    public static final int month_november = 2131821589;
    public static final int month_november_short = 2131821590;
    public static final int month_november_shortest = 2131821591;
    public static final int month_october = 2131821592;
    public static final int month_october_short = 2131821593;
    public static final int month_october_shortest = 2131821594;
    public static final int month_september = 2131821595;
    public static final int month_september_short = 2131821596;
    public static final int month_september_shortest = 2131821597;
    /**
     * more (2131821598) and morning (2131821599) directly follow month_september_shortest. They
     * are unrelated names that happen to sort next.
     */
    public static final int more = 2131821598;
    public static final int morning = 2131821599;
    /**
     * The mtrl_ ids run without gaps from 2131821600 to 2131821634, 35 fields. mtrl_picker_ names
     * are grouped by their next word, such as date_header, range_header or text_input.
     */
    public static final int mtrl_badge_numberless_content_description = 2131821600;
    public static final int mtrl_chip_close_icon_content_description = 2131821601;
    public static final int mtrl_exceed_max_badge_number_content_description = 2131821602;
    public static final int mtrl_exceed_max_badge_number_suffix = 2131821603;
    public static final int mtrl_picker_a11y_next_month = 2131821604;
    public static final int mtrl_picker_a11y_prev_month = 2131821605;
    public static final int mtrl_picker_announce_current_selection = 2131821606;
    public static final int mtrl_picker_cancel = 2131821607;
    public static final int mtrl_picker_confirm = 2131821608;
    public static final int mtrl_picker_date_header_selected = 2131821609;
    public static final int mtrl_picker_date_header_title = 2131821610;
    public static final int mtrl_picker_date_header_unselected = 2131821611;
    public static final int mtrl_picker_day_of_week_column_header = 2131821612;
    public static final int mtrl_picker_invalid_format = 2131821613;
    public static final int mtrl_picker_invalid_format_example = 2131821614;
    public static final int mtrl_picker_invalid_format_use = 2131821615;
    public static final int mtrl_picker_invalid_range = 2131821616;
    public static final int mtrl_picker_navigate_to_year_description = 2131821617;
    public static final int mtrl_picker_out_of_range = 2131821618;
    public static final int mtrl_picker_range_header_only_end_selected = 2131821619;
    public static final int mtrl_picker_range_header_only_start_selected = 2131821620;
    public static final int mtrl_picker_range_header_selected = 2131821621;
    public static final int mtrl_picker_range_header_title = 2131821622;
    public static final int mtrl_picker_range_header_unselected = 2131821623;
    public static final int mtrl_picker_save = 2131821624;
    public static final int mtrl_picker_text_input_date_hint = 2131821625;
    public static final int mtrl_picker_text_input_date_range_end_hint = 2131821626;
    public static final int mtrl_picker_text_input_date_range_start_hint = 2131821627;
    public static final int mtrl_picker_text_input_day_abbr = 2131821628;
    public static final int mtrl_picker_text_input_month_abbr = 2131821629;
    public static final int mtrl_picker_text_input_year_abbr = 2131821630;
    public static final int mtrl_picker_toggle_to_calendar_input_mode = 2131821631;
    public static final int mtrl_picker_toggle_to_day_selection = 2131821632;
    public static final int mtrl_picker_toggle_to_text_input_mode = 2131821633;
    public static final int mtrl_picker_toggle_to_year_selection = 2131821634;
    public static final int nav_not_change_address = 2131821647;
    public static final int night = 2131821657;
    public static final int noon = 2131821675;
    public static final int not_set = 2131821679;
    public static final int not_support_mode = 2131821681;
    public static final int ok = 2131821688;
    /**
     * pasport_register_dialog_message is spelled as shown and gets 2131821702, one below the
     * passport_ run, because "pasp" sorts before "pass". A search for the passport_ prefix won't
     * find it.
     */
    public static final int pasport_register_dialog_message = 2131821702;
    /**
     * The passport_ ids run without a gap from 2131821703 to 2131821911, 209 fields, and
     * password_toggle_content_description and the path_password_ fields continue the run to
     * 2131821916. Several names differ only slightly, such as passport_error_empty_password and
     * passport_error_empty_pwd, or passport_unknown_error and passport_error_unknown. Pick by
     * exact name.
     */
    public static final int passport_access_denied = 2131821703;
    public static final int passport_account_crop_user_avatar = 2131821704;
    public static final int passport_account_empty_user_name = 2131821705;
    public static final int passport_account_error_all_space_user_name = 2131821706;
    public static final int passport_account_error_invalid_user_name = 2131821707;
    public static final int passport_account_error_longer_user_name = 2131821708;
    public static final int passport_account_error_shorter_user_name = 2131821709;
    public static final int passport_account_error_user_name = 2131821710;
    public static final int passport_account_invalid_user_avatar = 2131821711;
    public static final int passport_account_name = 2131821712;
    public static final int passport_account_no_set = 2131821713;
    public static final int passport_account_none_bind_info = 2131821714;
    public static final int passport_account_none_user_name = 2131821715;
    public static final int passport_account_secure_info_pref_title = 2131821716;
    public static final int passport_account_security_info_pref_title = 2131821717;
    public static final int passport_account_user_avatar = 2131821718;
    public static final int passport_account_user_avatar_from_album = 2131821719;
    public static final int passport_account_user_avatar_from_camera = 2131821720;
    public static final int passport_account_user_base_info = 2131821721;
    public static final int passport_account_user_details = 2131821722;
    public static final int passport_account_user_email = 2131821723;
    public static final int passport_account_user_gender = 2131821724;
    public static final int passport_account_user_id = 2131821725;
    public static final int passport_account_user_name = 2131821726;
    public static final int passport_account_user_name_dialog_title = 2131821727;
    public static final int passport_account_user_phone = 2131821728;
    public static final int passport_activity_not_found_notice = 2131821729;
    public static final int passport_agree = 2131821730;
    public static final int passport_area_code_title = 2131821731;
    public static final int passport_attention = 2131821732;
    public static final int passport_auth_fail_warning = 2131821733;
    public static final int passport_back = 2131821734;
    public static final int passport_bad_authentication = 2131821735;
    public static final int passport_can_not_recevie_verify_code = 2131821736;
    public static final int passport_change_password = 2131821737;
    public static final int passport_check_security = 2131821738;
    public static final int passport_checking_account = 2131821739;
    public static final int passport_clear_input = 2131821740;
    public static final int passport_copy_link = 2131821741;
    public static final int passport_copy_to_clipboard_successful = 2131821742;
    public static final int passport_dialog_captcha_title = 2131821743;
    public static final int passport_dialog_doing_login = 2131821744;
    public static final int passport_dialog_doing_register = 2131821745;
    public static final int passport_dialog_is_my_account = 2131821746;
    public static final int passport_dialog_is_your_mi_account = 2131821747;
    public static final int passport_dialog_loading = 2131821748;
    public static final int passport_dialog_nick_name_prefix = 2131821749;
    public static final int passport_dialog_phone_number_prefix = 2131821750;
    public static final int passport_dialog_register_other = 2131821751;
    public static final int passport_doing_query_account = 2131821752;
    public static final int passport_error_auth_fail = 2131821753;
    public static final int passport_error_device_id = 2131821754;
    public static final int passport_error_dup_binded_email = 2131821755;
    public static final int passport_error_empty_password = 2131821756;
    public static final int passport_error_empty_pwd = 2131821757;
    public static final int passport_error_empty_user_id = 2131821758;
    public static final int passport_error_invalid_bind_address = 2131821759;
    public static final int passport_error_length_limit = 2131821760;
    public static final int passport_error_network = 2131821761;
    public static final int passport_error_no_password_user = 2131821762;
    public static final int passport_error_phone = 2131821763;
    public static final int passport_error_server = 2131821764;
    public static final int passport_error_sms_limit = 2131821765;
    public static final int passport_error_ticket_invalid = 2131821766;
    public static final int passport_error_timeout_network_error = 2131821767;
    public static final int passport_error_token_expired = 2131821768;
    public static final int passport_error_unknow_error = 2131821769;
    public static final int passport_error_unknow_host_network_error = 2131821770;
    public static final int passport_error_unknow_network_error = 2131821771;
    public static final int passport_error_unknown = 2131821772;
    public static final int passport_error_user_name = 2131821773;
    public static final int passport_error_user_password = 2131821774;
    public static final int passport_exceed_binded_phone_times_notice = 2131821775;
    public static final int passport_facebook_login_btn_content_description = 2131821776;
    public static final int passport_frequency_try_later = 2131821777;
    public static final int passport_get_login_type_next = 2131821778;
    public static final int passport_get_phone_verifycode_exceed_limit = 2131821779;
    public static final int passport_google_login_btn_content_description = 2131821780;
    public static final int passport_help = 2131821781;
    public static final int passport_i_know = 2131821782;
    public static final int passport_identification_expired = 2131821783;
    public static final int passport_input_captcha_hint = 2131821784;
    public static final int passport_input_email_address_notice = 2131821785;
    public static final int passport_input_password_hint = 2131821786;
    public static final int passport_input_phone_number_hint = 2131821787;
    public static final int passport_input_verify_code = 2131821788;
    public static final int passport_input_voice_captcha_hint = 2131821789;
    public static final int passport_input_voice_hint = 2131821790;
    public static final int passport_login_by_local_phone_long_text = 2131821791;
    public static final int passport_login_by_local_phone_short_text = 2131821792;
    public static final int passport_login_other = 2131821793;
    public static final int passport_login_register_by_local_phone_long_text = 2131821794;
    public static final int passport_login_with_sns = 2131821795;
    public static final int passport_logout_account = 2131821796;
    public static final int passport_mi_account_title = 2131821797;
    public static final int passport_network_error = 2131821798;
    public static final int passport_network_error_hint = 2131821799;
    public static final int passport_network_timeout = 2131821800;
    public static final int passport_next = 2131821801;
    public static final int passport_no_account = 2131821802;
    public static final int passport_oauth_actionbar_title = 2131821803;
    public static final int passport_oauth_sucess_tip = 2131821804;
    public static final int passport_open_settings = 2131821805;
    public static final int passport_page_load_failed = 2131821806;
    public static final int passport_password_hide_show = 2131821807;
    public static final int passport_password_login_btn = 2131821808;
    public static final int passport_password_not_show = 2131821809;
    public static final int passport_password_show = 2131821810;
    public static final int passport_phone_auto_login_register_with_local_number = 2131821811;
    public static final int passport_photo_picker_not_found = 2131821812;
    public static final int passport_qq_login_btn_content_description = 2131821813;
    public static final int passport_querying_phone_info = 2131821814;
    public static final int passport_quick_login_title = 2131821815;
    public static final int passport_reging = 2131821816;
    public static final int passport_register_by_local_phone_long_text = 2131821817;
    public static final int passport_register_by_local_phone_short_text = 2131821818;
    public static final int passport_register_dialog_positive = 2131821819;
    public static final int passport_register_dialog_title = 2131821820;
    public static final int passport_register_restricted = 2131821821;
    public static final int passport_relogin_notice = 2131821822;
    public static final int passport_request_agree = 2131821823;
    public static final int passport_request_camera_permission_message = 2131821824;
    public static final int passport_request_cancel = 2131821825;
    public static final int passport_request_error_invalid_token = 2131821826;
    public static final int passport_request_error_network = 2131821827;
    public static final int passport_request_error_unknown = 2131821828;
    public static final int passport_request_gallery_permission_message = 2131821829;
    public static final int passport_request_permission_title = 2131821830;
    public static final int passport_resend_email_reach_limit_message = 2131821831;
    public static final int passport_resend_email_reach_limit_title = 2131821832;
    public static final int passport_resend_ticket = 2131821833;
    public static final int passport_retry = 2131821834;
    public static final int passport_same_new_and_old_pwd = 2131821835;
    public static final int passport_send_sms_to = 2131821836;
    public static final int passport_send_too_many_code = 2131821837;
    public static final int passport_sending_vcode = 2131821838;
    public static final int passport_service_error = 2131821839;
    public static final int passport_set_password_no_phone_msg = 2131821840;
    public static final int passport_skip_query_account = 2131821841;
    public static final int passport_sns_access_token_expired_warning = 2131821842;
    public static final int passport_sns_bind_limit = 2131821843;
    /**
     * The 34 passport_stat_tip_ fields occupy 2131821844 to 2131821877. Name order groups them by
     * page and then by action, so the _browse and _click entries of one page sit together.
     */
    public static final int passport_stat_tip_any_page_click_need_help = 2131821844;
    public static final int passport_stat_tip_confirm_credential_page_browse = 2131821845;
    public static final int passport_stat_tip_confirm_credential_page_click_cancel = 2131821846;
    public static final int passport_stat_tip_confirm_credential_page_click_ensure = 2131821847;
    public static final int passport_stat_tip_confirm_credential_page_click_forget_password = 2131821848;
    public static final int passport_stat_tip_double_sim_login_page_browse = 2131821849;
    public static final int passport_stat_tip_double_sim_login_page_click_login_other = 2131821850;
    public static final int passport_stat_tip_double_sim_login_page_click_sim_login = 2131821851;
    public static final int passport_stat_tip_input_login_ticket_page_browse = 2131821852;
    public static final int passport_stat_tip_input_login_ticket_page_click_un_receive_ticket = 2131821853;
    public static final int passport_stat_tip_login_page_login_request_result = 2131821854;
    public static final int passport_stat_tip_password_login_page_browse = 2131821855;
    public static final int passport_stat_tip_password_login_page_click_forget_password = 2131821856;
    public static final int passport_stat_tip_password_login_page_click_login = 2131821857;
    public static final int passport_stat_tip_password_login_page_click_phone_ticket_login = 2131821858;
    public static final int passport_stat_tip_password_login_page_click_register = 2131821859;
    public static final int passport_stat_tip_phone_ticket_login_page_browse = 2131821860;
    public static final int passport_stat_tip_phone_ticket_login_page_click_next_step = 2131821861;
    public static final int passport_stat_tip_phone_ticket_login_page_click_password_login = 2131821862;
    public static final int passport_stat_tip_single_sim_login_page_browse = 2131821863;
    public static final int passport_stat_tip_single_sim_login_page_click_login_now = 2131821864;
    public static final int passport_stat_tip_single_sim_login_page_click_login_other = 2131821865;
    public static final int passport_stat_tip_sns_login_page_click_facebook_login = 2131821866;
    public static final int passport_stat_tip_sns_login_page_click_google_login = 2131821867;
    public static final int passport_stat_tip_sns_login_page_click_qq_login = 2131821868;
    public static final int passport_stat_tip_sns_login_page_click_weibo_login = 2131821869;
    public static final int passport_stat_tip_sns_login_page_click_weixin_login = 2131821870;
    public static final int passport_stat_tip_user_info_page_browse = 2131821871;
    public static final int passport_stat_tip_user_info_page_click_avatar = 2131821872;
    public static final int passport_stat_tip_user_info_page_click_change_password = 2131821873;
    public static final int passport_stat_tip_user_info_page_click_login_out = 2131821874;
    public static final int passport_stat_tip_user_info_page_click_nickname = 2131821875;
    public static final int passport_stat_tip_user_info_page_click_safe_email = 2131821876;
    public static final int passport_stat_tip_user_info_page_click_safe_phone = 2131821877;
    public static final int passport_system_error = 2131821878;
    public static final int passport_talkback_image_captcha = 2131821879;
    public static final int passport_talkback_switch_image_captcha = 2131821880;
    public static final int passport_talkback_switch_voice_captcha = 2131821881;
    public static final int passport_talkback_voice_captcha = 2131821882;
    public static final int passport_third_sns_service_unavailable = 2131821883;
    public static final int passport_ticket_send_by_second = 2131821884;
    public static final int passport_to_forget_password = 2131821885;
    public static final int passport_to_password_login = 2131821886;
    public static final int passport_to_verify_code_login = 2131821887;
    public static final int passport_unknown_error = 2131821888;
    public static final int passport_unknown_host_network_error = 2131821889;
    /**
     * The nine passport_user_agreement_hint_ ids, 2131821890 to 2131821898, are separate entries.
     * Choosing among them happens in calling code, not here.
     */
    public static final int passport_user_agreement_hint_3rd_app = 2131821890;
    public static final int passport_user_agreement_hint_3rd_app_mobile = 2131821891;
    public static final int passport_user_agreement_hint_3rd_app_with_telecom = 2131821892;
    public static final int passport_user_agreement_hint_3rd_app_with_unicom = 2131821893;
    public static final int passport_user_agreement_hint_default = 2131821894;
    public static final int passport_user_agreement_hint_first_login = 2131821895;
    public static final int passport_user_agreement_hint_with_mobile = 2131821896;
    public static final int passport_user_agreement_hint_with_telecom = 2131821897;
    public static final int passport_user_agreement_hint_with_unicom = 2131821898;
    public static final int passport_user_avatar_update_title = 2131821899;
    public static final int passport_user_avatar_uploading = 2131821900;
    public static final int passport_user_id_hint = 2131821901;
    public static final int passport_user_name_phone_number = 2131821902;
    public static final int passport_user_password_hint = 2131821903;
    public static final int passport_vcode_what_app_send_prompt = 2131821904;
    public static final int passport_wechat_not_install = 2131821905;
    public static final int passport_weibo_login_btn_content_description = 2131821906;
    public static final int passport_weixin_login_btn_content_description = 2131821907;
    public static final int passport_wrong_captcha = 2131821908;
    public static final int passport_wrong_phone_number_format = 2131821909;
    public static final int passport_wrong_vcode = 2131821910;
    public static final int passport_wrong_voice = 2131821911;
    /**
     * password_toggle_content_description and the path_password_ fields are plain string ids like
     * the rest, 2131821912 to 2131821916. Nothing in this class makes them anything other than
     * entries looked up as text.
     */
    public static final int password_toggle_content_description = 2131821912;
    public static final int path_password_eye = 2131821913;
    public static final int path_password_eye_mask_strike_through = 2131821914;
    public static final int path_password_eye_mask_visible = 2131821915;
    public static final int path_password_strike_through = 2131821916;
    public static final int photo = 2131821958;
    public static final int please_use_the_mobile = 2131821981;
    /**
     * pm is 2131821982 and am is 2131820643, far apart. An AM/PM label must be chosen with a
     * conditional that names both fields.
     */
    public static final int pm = 2131821982;
    public static final int preference_copied = 2131821988;
    /**
     * qq_application_id is 2131822000 and qq_login_protocol_scheme is 2131822020, twenty higher.
     * No field in this class holds an id between them.
     */
    public static final int qq_application_id = 2131822000;
    public static final int qq_login_protocol_scheme = 2131822020;
    /**
     * recommend_item_position and recommend_item_visibility are blank finals set in the static
     * initializer. Reading either one initializes this class if that hasn't happened yet, and
     * neither can be a case label.
     */
    public static final int recommend_item_position;
    public static final int recommend_item_visibility;
    public static final int redbook_detail_key = 2131822113;
    public static final int redbook_map_key = 2131822114;
    public static final int saturday = 2131822130;
    public static final int saturday_short = 2131822131;
    public static final int saturday_shortest = 2131822132;
    public static final int search_menu_title = 2131822140;
    public static final int send = 2131822143;
    public static final int send_diagnosis_log = 2131822144;
    public static final int sending = 2131822146;
    /**
     * The seven socialize_ ids are consecutive, 2131822225 to 2131822231, in name order: the login
     * entry, then the three install entries, then the three share toasts.
     */
    public static final int socialize_login_cancel = 2131822225;
    public static final int socialize_need_install_qq = 2131822226;
    public static final int socialize_need_install_wb = 2131822227;
    public static final int socialize_need_install_wx = 2131822228;
    public static final int socialize_share_toast_cancel = 2131822229;
    public static final int socialize_share_toast_error = 2131822230;
    public static final int socialize_share_toast_success = 2131822231;
    /**
     * The 24 solar_term_ ids span 2131822232 to 2131822255 by English name, starting with
     * autumn_begins and ending with winter_solstice. A calendar that walks the terms in seasonal
     * order needs its own 24-entry table of these fields.
     */
    public static final int solar_term_autumn_begins = 2131822232;
    public static final int solar_term_autumn_equinox = 2131822233;
    public static final int solar_term_clear_and_bright = 2131822234;
    public static final int solar_term_cold_dews = 2131822235;
    public static final int solar_term_grain_buds = 2131822236;
    public static final int solar_term_grain_in_ear = 2131822237;
    public static final int solar_term_grain_rain = 2131822238;
    public static final int solar_term_great_cold = 2131822239;
    public static final int solar_term_great_heat = 2131822240;
    public static final int solar_term_heavy_snow = 2131822241;
    public static final int solar_term_hoar_frost_falls = 2131822242;
    public static final int solar_term_insects_awaken = 2131822243;
    public static final int solar_term_light_snow = 2131822244;
    public static final int solar_term_slight_cold = 2131822245;
    public static final int solar_term_slight_heat = 2131822246;
    public static final int solar_term_spring_begins = 2131822247;
    public static final int solar_term_stopping_the_heat = 2131822248;
    public static final int solar_term_summer_begins = 2131822249;
    public static final int solar_term_summer_solstice = 2131822250;
    public static final int solar_term_the_rains = 2131822251;
    public static final int solar_term_vernal_equinox = 2131822252;
    public static final int solar_term_white_dews = 2131822253;
    public static final int solar_term_winter_begins = 2131822254;
    public static final int solar_term_winter_solstice = 2131822255;
    public static final int status_bar_notification_info_overflow = 2131822268;
    public static final int summary_collapsed_preference_list = 2131822273;
    public static final int sunday = 2131822278;
    public static final int sunday_short = 2131822279;
    public static final int sunday_shortest = 2131822280;
    public static final int temporary_not_available = 2131822305;
    /**
     * The the_ ids lie between 2131822365 and 2131822413 with holes. For example, the_armys_day at
     * 2131822369 is followed by the_childrens_day at 2131822371, and the_dragon_boat_festival at
     * 2131822376 by the_easter_day at 2131822378. Treat each as a separate name.
     */
    public static final int the_anniversary_of_lifting_martial_law = 2131822365;
    public static final int the_anti_aggression_day = 2131822366;
    public static final int the_arbor_day = 2131822367;
    public static final int the_armed_forces_day = 2131822368;
    public static final int the_armys_day = 2131822369;
    public static final int the_childrens_day = 2131822371;
    public static final int the_chinese_youth_day = 2131822372;
    public static final int the_christmas_day = 2131822373;
    public static final int the_double_ninth_festival = 2131822374;
    public static final int the_dragon_boat_festival = 2131822376;
    public static final int the_easter_day = 2131822378;
    public static final int the_eve_of_the_spring_festival = 2131822379;
    /**
     * Ordinal day names sort alphabetically as well: the_fifth_day 2131822380, the_forth_day
     * 2131822382, the_second_day 2131822401, the_seventh_day 2131822402, the_sixth_day 2131822403,
     * the_third_day 2131822408. A day number maps to one of them only through a table.
     */
    public static final int the_fifth_day = 2131822380;
    public static final int the_fools_day = 2131822381;
    public static final int the_forth_day = 2131822382;
    public static final int the_hksar_establishment_day = 2131822383;
    public static final int the_international_womens_day = 2131822384;
    public static final int the_laba_festival = 2131822385;
    public static final int the_labour_day = 2131822388;
    public static final int the_lantern_festival = 2131822389;
    public static final int the_mid_autumn_festival = 2131822390;
    public static final int the_national_day = 2131822392;
    public static final int the_national_father_day = 2131822393;
    public static final int the_new_years_day = 2131822394;
    public static final int the_night_of_sevens = 2131822395;
    public static final int the_partys_day = 2131822396;
    public static final int the_peace_day = 2131822397;
    public static final int the_retrocession_day = 2131822400;
    public static final int the_second_day = 2131822401;
    public static final int the_seventh_day = 2131822402;
    public static final int the_sixth_day = 2131822403;
    public static final int the_spirit_festival = 2131822404;
    public static final int the_spring_festival = 2131822405;
    public static final int the_teachers_day = 2131822407;
    public static final int the_third_day = 2131822408;
    public static final int the_tw_childrens_day = 2131822409;
    public static final int the_tw_youth_day = 2131822410;
    public static final int the_united_nations_day = 2131822411;
    public static final int the_valentines_day = 2131822412;
    public static final int the_water_lantern_festival = 2131822413;
    public static final int thursday = 2131822414;
    public static final int thursday_short = 2131822415;
    public static final int thursday_shortest = 2131822416;
    /**
     * time_picker_dialog_title (2131822419) comes before the hour and minute labels (2131822420
     * and 2131822421) because "dialog" sorts before "label".
     */
    public static final int time_picker_dialog_title = 2131822419;
    public static final int time_picker_label_hour = 2131822420;
    public static final int time_picker_label_minute = 2131822421;
    public static final int tip_enable_accessibility_for_map_control = 2131822422;
    public static final int tip_enable_accessibility_for_media_control = 2131822423;
    public static final int title_overlay_permission_request = 2131822424;
    public static final int toast_no_alert_window_permission = 2131822451;
    public static final int toast_wifi_speed_low = 2131822470;
    /**
     * today is the last blank final. It is set below to 2131822472, between toast_wifi_speed_low
     * at 2131822470 and tomorrow at 2131822474, while yesterday is 2131822870. A day offset of -1,
     * 0 or +1 must be mapped by naming yesterday, today and tomorrow, not by arithmetic.
     */
    public static final int today;
    public static final int tomorrow = 2131822474;
    public static final int tuesday = 2131822499;
    public static final int tuesday_short = 2131822500;
    public static final int tuesday_shortest = 2131822501;
    public static final int unsupport_playmode = 2131822685;
    /**
     * v7_preference_off is 2131822700 and v7_preference_on is 2131822701, with "off" again sorting
     * before "on" as in the accessibility pair.
     */
    public static final int v7_preference_off = 2131822700;
    public static final int v7_preference_on = 2131822701;
    /**
     * wechat_application_id, wechat_scope and wechat_state are consecutive, 2131822756 to
     * 2131822758. Like the other *_application_id fields, each holds only a resource id; the
     * configured text is read at run time through getString.
     */
    public static final int wechat_application_id = 2131822756;
    public static final int wechat_scope = 2131822757;
    public static final int wechat_state = 2131822758;
    public static final int wednesday = 2131822759;
    public static final int wednesday_short = 2131822760;
    public static final int wednesday_shortest = 2131822761;
    public static final int weibo_application_id = 2131822762;
    public static final int weibo_redirect_uri = 2131822763;
    public static final int write_contacts_permission_explain = 2131822799;
    /**
     * The update-dialog fields from 2131822856 to 2131822868 use two prefixes, and each has its
     * own cancel and ok entry: 2131822856 and 2131822857 for one, 2131822867 and 2131822868 for
     * the other. Code must reference the prefix it means.
     */
    public static final int xiaomi_market_sdk_update_dialog_cancel = 2131822856;
    public static final int xiaomi_market_sdk_update_dialog_ok = 2131822857;
    public static final int xiaomi_market_sdk_update_dialog_title = 2131822858;
    /**
     * The size-unit entries are not adjacent: bytes is 2131822859, kilobytes 2131822865 and
     * megabytes 2131822866. Picking a unit by magnitude needs an explicit branch for each field.
     */
    public static final int xiaomi_update_sdk_bytes_unit = 2131822859;
    public static final int xiaomi_update_sdk_connect_download_manager_fail = 2131822860;
    public static final int xiaomi_update_sdk_dialog_message = 2131822861;
    public static final int xiaomi_update_sdk_dialog_message_diff = 2131822862;
    public static final int xiaomi_update_sdk_dialog_title = 2131822863;
    public static final int xiaomi_update_sdk_external_storage_unavailable = 2131822864;
    public static final int xiaomi_update_sdk_kilobytes_unit = 2131822865;
    public static final int xiaomi_update_sdk_megabytes_unit = 2131822866;
    public static final int xiaomi_update_sdk_update_dialog_cancel = 2131822867;
    public static final int xiaomi_update_sdk_update_dialog_ok = 2131822868;
    /**
     * yesterday, at 2131822870, is the highest id in this class. The values declared here span
     * 2131820545 to 2131822870.
     */
    public static final int yesterday = 2131822870;

    static {
        // This initializer runs once, when the class is initialized. The first read of a blank
        // final such as app_name triggers that; reads of the literal-initialized fields are
        // compiled as constants and do not. Each value assigned here fits the name order of the
        // other fields. For example, app_name gets 2131820648, between androidx_startup at
        // 2131820644 and appbar_scrolling_view_behavior at 2131820664.
        app_name = 2131820648;
        // The thirteen mobilecontrol_ assignments are consecutive: 2131821546 plus 12 gives
        // 2131821558 for mobilecontrol_wifi. That exactly fills the gap between mobile_first_tip
        // at 2131821545 and monday at 2131821559.
        mobilecontrol_bluetooth = 2131821546;
        mobilecontrol_dataflow = 2131821547;
        mobilecontrol_directionlocked = 2131821548;
        mobilecontrol_eyeprotectionmode = 2131821549;
        mobilecontrol_flashlight = 2131821550;
        mobilecontrol_flymode = 2131821551;
        mobilecontrol_gps = 2131821552;
        mobilecontrol_hotspot = 2131821553;
        mobilecontrol_nointerferemode = 2131821554;
        mobilecontrol_shockmode = 2131821555;
        mobilecontrol_slientmode = 2131821556;
        mobilecontrol_synchronize = 2131821557;
        mobilecontrol_wifi = 2131821558;
        // recommend_item_position and recommend_item_visibility take 2131822076 and 2131822077.
        // That is above qq_login_protocol_scheme at 2131822020 and below redbook_detail_key at
        // 2131822113.
        recommend_item_position = 2131822076;
        recommend_item_visibility = 2131822077;
        // today gets 2131822472. tomorrow, at 2131822474, is two higher, so today + 1 would not
        // reach it.
        today = 2131822472;
    }

    /**
     * The constructor is empty and private, so only this class could create an instance, and it
     * never does. The static fields are the only members callers use.
     */
    private R$string() {
    }
}
